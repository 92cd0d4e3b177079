package com.zalviria.sdk.facetime;

import android.app.Activity;
import android.view.Gravity;

/**
 * The face camera window on a phone: small, in the top right corner.
 */
public class FaceTimePhone extends FaceTimeView {

    public FaceTimePhone(Activity activity, boolean video, boolean audio) {
        super(activity, video, audio, 90, Gravity.TOP | Gravity.END);
    }
}
