/*
 * Drives the four-counter main activity through its buttons under Robolectric and checks what the
 * user would see: counter text, the clipboard, toasts, sound playback, vibration and the banner.
 * Before every test, launch() builds the activity from the launcher intent and takes it to the
 * resumed state. The click and read helpers then work on that shared activity field. The
 * last-state test calls launch() a second time so that a new instance replaces the old one.
 */
package tokyo.itabasi.hosinoatusi.multicounter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These four parallel arrays are indexed by counter 0 to 3, and entry i of each must belong to
     * the same counter row, because the tests pair UP[i] with TEXTS[i].
     */
    private static final int[] TEXTS = {R.id.textView1, R.id.textView2, R.id.textView3, R.id.textView4};
    private static final int[] UP = {R.id.button1, R.id.button21, R.id.button31, R.id.button41};
    private static final int[] DOWN = {R.id.button2, R.id.button22, R.id.button32, R.id.button42};
    private static final int[] COPY = {R.id.button3, R.id.button23, R.id.button33, R.id.button43};
    private static final int[] RESET = {R.id.button4, R.id.button24, R.id.button34, R.id.button44};

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Confirms that the launcher intent resolves to MainActivity, so the app starts as the
        // home screen would start it and not only by class name.
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so views and listeners are
        // ready before any click.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        activity = controller.get();
    }

    /**
     * performClick runs the listener synchronously, so the state has changed before the next line
     * reads it.
     */
    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private String text(int counter) {
        return ((TextView) activity.findViewById(TEXTS[counter])).getText().toString();
    }

    private String clipboard() {
        return ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private ShadowSoundPool sounds() {
        // Reads the activity's private mSoundPool field by name, so renaming that field breaks
        // every sound assertion.
        return shadowOf((SoundPool) ReflectionHelpers.getField(activity, "mSoundPool"));
    }

    @Test
    public void startsFromLauncherWithZeroCounters() {
        for (int counter = 0; counter < 4; counter++) {
            assertEquals("0", text(counter));
        }
    }

    @Test
    public void countUpAddsOneToItsOwnCounter() {
        for (int counter = 0; counter < 4; counter++) {
            click(UP[counter], counter + 1);
        }
        for (int counter = 0; counter < 4; counter++) {
            assertEquals(Integer.toString(counter + 1), text(counter));
        }
    }

    @Test
    public void countDownTakesOneOffItsOwnCounterBelowZero() {
        // Each counter goes down one more time than it went up. For counter 2 that is 1 - 4 = -3,
        // which matches -counter - 1.
        for (int counter = 0; counter < 4; counter++) {
            click(UP[counter], 1);
            click(DOWN[counter], counter + 2);
        }
        for (int counter = 0; counter < 4; counter++) {
            assertEquals(Integer.toString(-counter - 1), text(counter));
        }
    }

    @Test
    public void resetOneClearsOnlyItsOwnCounter() {
        for (int counter = 0; counter < 4; counter++) {
            click(UP[counter], 1);
        }
        for (int counter = 0; counter < 4; counter++) {
            click(RESET[counter], 1);
            for (int other = 0; other < 4; other++) {
                // Resets happen in order, so counters up to the current one read 0 and later ones
                // still read 1. At counter 1, for example, the texts are 0, 0, 1, 1.
                assertEquals(other <= counter ? "0" : "1", text(other));
            }
            click(UP[counter], 1);
            assertEquals("1", text(counter));
            click(RESET[counter], 1);
        }
    }

    @Test
    public void resetAllClearsEveryCounterAndSoundsOnce() {
        for (int counter = 0; counter < 4; counter++) {
            click(UP[counter], counter + 1);
        }
        // The count-up clicks came before sound was switched on, so exactly one playback means the
        // toggle click and the reset-all click together sounded once.
        click(R.id.toggleButton1, 1);
        click(R.id.button5, 1);
        assertEquals(1, sounds().getResourcePlaybacks(R.raw.oto).size());
        for (int counter = 0; counter < 4; counter++) {
            assertEquals("0", text(counter));
            click(UP[counter], 1);
            assertEquals("1", text(counter));
        }
    }

    @Test
    public void copyOneAndCopyAllPutDigitsOnTheClipboardWithToast() {
        // Counter 1 is never clicked and stays 0, counter 2 drops below zero, and counter 3
        // reaches two digits. This covers zero, a sign and multi-digit text.
        click(UP[0], 5);
        click(DOWN[2], 2);
        click(UP[3], 12);
        String[] copied = {"5", "0", "-2", "12"};
        for (int counter = 0; counter < 4; counter++) {
            // Clearing the toasts before each click makes the checked toast come from this copy
            // and not from an earlier one.
            ShadowToast.reset();
            click(COPY[counter], 1);
            assertEquals(copied[counter], clipboard());
            assertEquals(activity.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
        }
        ShadowToast.reset();
        click(R.id.button6, 1);
        // Copy-all joins the counters in order, separated by commas with no spaces.
        assertEquals("5,0,-2,12", clipboard());
        assertEquals(activity.getString(R.string.toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clickSoundFollowsItsToggleAndSurvivesPauseAndResume() {
        // Volume keys are expected to adjust the music stream while this activity is in front.
        assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
        click(UP[0], 1);
        assertFalse(sounds().wasResourcePlayed(R.raw.oto));
        click(R.id.toggleButton1, 1);
        click(UP[0], 1);
        assertTrue(sounds().wasResourcePlayed(R.raw.oto));
        controller.pause().resume();
        click(DOWN[0], 1);
        assertTrue(sounds().wasResourcePlayed(R.raw.oto));
    }

    @Test
    public void vibrationFollowsItsToggle() {
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        click(UP[0], 1);
        assertFalse(shadowOf(vibrator).isVibrating());
        click(R.id.toggleButton2, 1);
        click(UP[0], 1);
        // 50 is the duration in milliseconds that a count-up click requests once vibration is on.
        assertEquals(50, shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void stateSurvivesStopAndIsRestoredOnTheNextStart() {
        click(UP[0], 5);
        click(DOWN[2], 2);
        click(R.id.toggleButton1, 1);
        click(R.id.toggleButton2, 1);
        // After a full teardown, launch() builds a fresh activity, so the values must come from
        // stored state. Counters 1 and 3 were never clicked and come back as 0.
        controller.pause().stop().destroy();
        launch();
        assertEquals("5", text(0));
        assertEquals("-2", text(2));
        assertTrue(((ToggleButton) activity.findViewById(R.id.toggleButton1)).isChecked());
        assertTrue(((ToggleButton) activity.findViewById(R.id.toggleButton2)).isChecked());
        click(R.id.button6, 1);
        assertEquals("5,0,-2,0", clipboard());
    }

    @Test
    public void bannerShowsTheLoadedAd() {
        // This passes only because the AdView stub sets the text on loadAd, so it shows that the
        // activity requested an ad for its banner.
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
    }
}
