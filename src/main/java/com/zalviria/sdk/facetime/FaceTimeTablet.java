package com.zalviria.sdk.facetime;

import android.app.Activity;
import android.view.Gravity;

/**
 * The face camera window on a tablet: larger, in the bottom right corner.
 */
public class FaceTimeTablet extends FaceTimeView {

    public FaceTimeTablet(Activity activity, boolean video, boolean audio) {
        super(activity, video, audio, 160, Gravity.BOTTOM | Gravity.END);
    }
}
