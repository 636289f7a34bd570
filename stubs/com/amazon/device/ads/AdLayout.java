// Stand-in for the Amazon Mobile Ads SDK's AdLayout: an empty view that shows no ad and calls no
// network, so the screens that hold one can run.
package com.amazon.device.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdLayout extends View {

    public AdLayout(Context context) {
        super(context);
    }

    public AdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdTargetingOptions options) {
    }

    public void destroy() {
    }
}
