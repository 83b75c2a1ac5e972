// Stand-in for Google Mobile Ads' AdView (play-services-ads): an empty FrameLayout that inflates
// from XML and shows no ad. Not the real library.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
