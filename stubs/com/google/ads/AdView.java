/*
 * Stand-in for the ad service's banner view (not the real library): it shows nothing and loads
 * nothing, so the activity that adds it runs without the ad service.
 */
package com.google.ads;

import android.app.Activity;
import android.view.View;

public class AdView extends View {
    public AdView(Activity activity, g size, String publisherId) {
        super(activity);
        // The view hides itself at once, unlike the library's banner, which shows the ad.
        setVisibility(GONE);
    }

    /** Would load an ad for the request; the stand-in loads none. */
    public void a(d request) {
    }

    /** Would release the ad; the stand-in holds none. */
    public void a() {
    }
}
