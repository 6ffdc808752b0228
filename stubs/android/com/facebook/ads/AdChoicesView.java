/*
 * Stand-in for the Facebook Audience Network SDK (not served): it loads no ads. Every load ends
 * with the listener hearing AdError.NO_FILL on the main thread; the ad views stay empty.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
