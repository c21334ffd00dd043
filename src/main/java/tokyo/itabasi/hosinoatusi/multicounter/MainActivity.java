/*
 * Keeps four independent integer counters on screen, each with its own buttons to increment,
 * decrement, reset to zero and copy its value to the clipboard, plus one button that resets all
 * four and one that copies all four as a comma-separated line. Every click listener, after its own
 * work, vibrates if the second toggle is on and plays a sound if the first toggle is on. The
 * counters, their displayed texts and both toggle states are saved to the "CalcPrefs" preferences
 * in onStop and read back in onCreate before any listener is attached. The sound pool is built in
 * onResume and released in onPause, so it only exists while the activity is in the foreground.
 */
package tokyo.itabasi.hosinoatusi.multicounter;

import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {
    /**
     * Values of the four counters, shown in textView1 to textView4 and saved under keys of the
     * same names; Java int arithmetic wraps, so one increment past Integer.MAX_VALUE yields
     * Integer.MIN_VALUE.
     */
    public int kazu = 0;
    public int kazu2 = 0;
    public int kazu3 = 0;
    public int kazu4 = 0;
    private AdView mAdView;
    /**
     * Replaced on every onResume and released on every onPause; the listeners read this field at
     * click time, so they always use the pool from the latest resume.
     */
    private SoundPool mSoundPool;
    /**
     * Sample id returned by load on the current pool; it is reassigned together with mSoundPool
     * because an id only refers to the pool that produced it.
     */
    private int mSoundId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Makes the hardware volume keys adjust the music stream, the same stream the SoundPool
        // below plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        final TextView textview = findViewById(R.id.textView1);
        final TextView textview2 = findViewById(R.id.textView2);
        final TextView textview3 = findViewById(R.id.textView3);
        final TextView textview4 = findViewById(R.id.textView4);
        // Built once and reused by all five copy buttons.
        final Toast toast = Toast.makeText(this, R.string.toast, Toast.LENGTH_LONG);

        // tb1 gates the click sound and tb2 gates the vibration; each listener checks isChecked()
        // at click time, so flipping a toggle affects the very next click.
        final ToggleButton tb1 = findViewById(R.id.toggleButton1);
        final ToggleButton tb2 = findViewById(R.id.toggleButton2);

        // Must run after setContentView because it finds the views by id; running it before the
        // listeners are set means restored values are on screen before any click can change them.
        readPreferences();

        // The button ids follow one scheme: for counter n (first counter uses button1 to button4,
        // the others button n1 to n4), suffix 1 increments, 2 decrements, 3 copies and 4 resets;
        // e.g. kazu at 4, a click makes it 5 and the text "5".
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu++;
                textview.setText(Integer.toString(kazu));

                // A 50 ms vibration; play uses full left and right volume, priority 0, no loop and
                // rate 1.0.
                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });

        findViewById(R.id.button21).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu2++;
                textview2.setText(Integer.toString(kazu2));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });



        findViewById(R.id.button31).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu3++;
                textview3.setText(Integer.toString(kazu3));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });



        findViewById(R.id.button41).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu4++;
                textview4.setText(Integer.toString(kazu4));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });




        // Resets all four counters and rewrites each text so the saved strings and ints stay
        // equal.
        findViewById(R.id.button5).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        kazu = 0;
                        kazu2 = 0;
                        kazu3 = 0;
                        kazu4 = 0;
                        textview.setText(Integer.toString(kazu));
                        textview2.setText(Integer.toString(kazu2));
                        textview3.setText(Integer.toString(kazu3));
                        textview4.setText(Integer.toString(kazu4));

                        if (tb2.isChecked())
                            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                        if (tb1.isChecked())
                            mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
                    }
                });

        // Resets only the first counter, leaving the other three untouched.
        findViewById(R.id.button4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu = 0;
                textview.setText(Integer.toString(kazu));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });

        findViewById(R.id.button24).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu2 = 0;
                textview2.setText(Integer.toString(kazu2));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });



        findViewById(R.id.button34).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu3 = 0;
                textview3.setText(Integer.toString(kazu3));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });

        findViewById(R.id.button44).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu4 = 0;
                textview4.setText(Integer.toString(kazu4));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });



        findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Decrement has no lower bound: from 0 one click gives -1, shown as "-1".
                kazu--;
                textview.setText(Integer.toString(kazu));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });

        findViewById(R.id.button22).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu2--;
                textview2.setText(Integer.toString(kazu2));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });



        findViewById(R.id.button32).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu3--;
                textview3.setText(Integer.toString(kazu3));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });

        findViewById(R.id.button42).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                kazu4--;
                textview4.setText(Integer.toString(kazu4));

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });



        // Copies the decimal form of the int field rather than the TextView text; they match
        // because every listener writes the text from the counter.
        findViewById(R.id.button3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(Integer.toString(kazu));
                toast.show();

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });

        findViewById(R.id.button23).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(Integer.toString(kazu2));
                toast.show();

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });



        findViewById(R.id.button33).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(Integer.toString(kazu3));
                toast.show();

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });

        findViewById(R.id.button43).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(Integer.toString(kazu4));
                toast.show();

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });





        // Joins the four counters with commas in display order, e.g. counters 3, 0, -2, 7 give
        // "3,0,-2,7".
        findViewById(R.id.button6).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setText(kazu + "," + kazu2 + ","  + kazu3 + ","  + kazu4);
                toast.show();

                if (tb2.isChecked())
                    ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(50);
                if (tb1.isChecked())
                    mSoundPool.play(mSoundId, 1f, 1f, 0, 0, 1f);
            }
        });


        // Runs after all listeners are attached and requests a fresh banner each time the activity
        // is created.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    protected void onResume() {
        // The pool allows at most two sounds to overlap on the music stream; load returns the id
        // right away, and the sample is only playable once loading has finished.
        super.onResume();

        //SoundPool 初期化
        mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);

        //効果音ファイルをロード
        mSoundId = mSoundPool.load(this, R.raw.oto, 1);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Frees the pool each time the activity pauses; onResume builds a new one, so onCreate
        // followed by onResume guarantees a pool exists before the first click.
        mSoundPool.release();
    }

    //現在の変数・テキストの状態を保存
    void writePreferences() {
        // Uses the same file name and keys as readPreferences; renaming a key here without
        // changing it there makes that value fall back to its default.
        SharedPreferences.Editor editor =
                getSharedPreferences("CalcPrefs", MODE_PRIVATE).edit();

        editor.putInt("kazu", kazu);
        editor.putInt("kazu2", kazu2);
        editor.putInt("kazu3", kazu3);
        editor.putInt("kazu4", kazu4);

        // The displayed texts are saved separately from the ints, and readPreferences restores the
        // screen from these strings, not from the counters.
        editor.putString("textview",
        ((TextView) findViewById(R.id.textView1)).getText().toString());
                editor.putString("textview2",
                        ((TextView) findViewById(R.id.textView2)).getText().toString());
                        editor.putString("textview3",
                                ((TextView) findViewById(R.id.textView3)).getText().toString());
                                editor.putString("textview4",
                                        ((TextView) findViewById(R.id.textView4)).getText().toString());

                // 両方のトグルボタン状態を保存
                editor.putBoolean("tb1",
                ((ToggleButton) findViewById(R.id.toggleButton1)).isChecked());
                editor.putBoolean("tb2",
                        ((ToggleButton) findViewById(R.id.toggleButton2)).isChecked());

                // commit writes synchronously and returns a success flag, which is ignored here.
                editor.commit();    // 実際に書き込み
                }

                //保存した値を読み込む
                void readPreferences() {
                    // Missing keys fall back to 0, "0" and false, so a first launch shows four
                    // zeros with sound and vibration off.
                    SharedPreferences settings =
                            getSharedPreferences("CalcPrefs", MODE_PRIVATE);
                    kazu = settings.getInt("kazu", 0);
                    kazu2 = settings.getInt("kazu2", 0);
                    kazu3 = settings.getInt("kazu3", 0);
                    kazu4 = settings.getInt("kazu4", 0);
                    ((TextView) findViewById(R.id.textView1)).setText(
                            settings.getString("textview", "0"));
                    ((TextView) findViewById(R.id.textView2)).setText(
                            settings.getString("textview2", "0"));
                    ((TextView) findViewById(R.id.textView3)).setText(
                            settings.getString("textview3", "0"));
                    ((TextView) findViewById(R.id.textView4)).setText(
                            settings.getString("textview4", "0"));

                    // 両方のトグルボタン状態を復帰
                ((ToggleButton) findViewById(R.id.toggleButton1)).setChecked(
                            settings.getBoolean("tb1", false));
                ((ToggleButton) findViewById(R.id.toggleButton2)).setChecked(
                            settings.getBoolean("tb2", false));
                }

                @Override
                protected void onStop() {
                    super.onStop();
                    // Saving here stores the state whenever the activity stops being visible, and
                    // the next onCreate restores it through readPreferences.
                    writePreferences();
                }
}
