package com.example.host;

import android.app.Activity;

/**
 * Screens of the example host app that the tests go through.
 */
public final class Screens {
    private Screens() {
    }

    public static class Home extends Activity {
    }

    public static class Cart extends Activity {
    }
}
