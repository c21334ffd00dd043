// Stand-in for the ads SDK's AdView, which is not served: once it holds a request it shows a plain
// placeholder banner, the word "Ad" on a grey strip, in place of an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.TextView;

public class AdView extends TextView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the placeholder at once, with no network call, no listener callback and no check of ad
     * size or unit ID. The real loadAd fetches an ad asynchronously.
     */
    public void loadAd(AdRequest request) {
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
        setText("Ad");
    }
}
