package com.example.host;

import android.app.Activity;

import org.apache.cordova.CordovaBridge;
import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.engine.SystemWebViewEngine;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Cordova's own Android host with the SDK's plugin, driven the way Cordova's JavaScript drives
 * it: through the bridge's prompts ("gap_init:", "gap:[secret,service,action,callbackId]",
 * "gap_poll:").
 */
public class CordovaHost {
    static final String ORIGIN = "file:///android_asset/www/index.html";

    private final CordovaBridge bridge;
    private final String secret;

    public CordovaHost(Activity activity) throws Exception {
        CordovaPreferences preferences = new CordovaPreferences();
        CordovaWebViewEngine engine = CordovaWebViewImpl.createEngine(activity, preferences);
        CordovaWebViewImpl webView = new CordovaWebViewImpl(engine);
        webView.init(new CordovaInterfaceImpl(activity), Collections.singletonList(
                new PluginEntry("ZalviriaSDK", "com.zalviria.phonegap.ZalviriaSDK", false)), preferences);
        Field field = SystemWebViewEngine.class.getDeclaredField("bridge");
        field.setAccessible(true);
        bridge = (CordovaBridge) field.get(engine);
        secret = bridge.promptOnJsPrompt(ORIGIN, "", "gap_init:0");
    }

    /** Calls an action of the plugin as cordova.exec does; returns what Cordova queued for JS. */
    public String exec(String action, String argsJson, String callbackId) {
        return bridge.promptOnJsPrompt(ORIGIN, argsJson,
                "gap:[" + secret + ",\"ZalviriaSDK\",\"" + action + "\",\"" + callbackId + "\"]");
    }

    /** The results queued for JavaScript since the last call, as JavaScript polls them. */
    public String poll() {
        return bridge.promptOnJsPrompt(ORIGIN, "1", "gap_poll:" + secret);
    }
}
