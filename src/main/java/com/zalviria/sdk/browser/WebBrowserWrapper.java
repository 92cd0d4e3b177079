package com.zalviria.sdk.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.zalviria.sdk.ConditionMatch;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;

import org.json.JSONObject;

/**
 * Owns the study's one WebView, shared by the inner browser and the coordinators. Page commands
 * reach the listener through canOpen(command, query): a "command://NAME?QUERY" link or a link of
 * another non-web scheme ("sdk:show-queue") is a command and is not loaded; an http(s) navigation
 * is reported with its path as the command ("s/zalviria.aspx") and loads. A page that has not
 * finished loading after 10 s is reported as "10 seconds timeout".
 */
public class WebBrowserWrapper {
    static final long TIMEOUT_MS = 10000;

    SdkLogger logger;
    StudySettings session;
    AlertDialogs dialogs;

    private JavascriptBridge listener;
    private WebView webView;
    private ProgressBar loader;
    private VideoViewHandler customViewHandler;
    private String currentUrl;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            if (loader != null) {
                loader.setVisibility(View.GONE);
            }
            if (listener != null) {
                listener.showError("10 seconds timeout");
            }
        }
    };

    public void setListener(JavascriptBridge listener) {
        this.listener = listener;
    }

    public WebView getWebView() {
        return webView;
    }

    public void setCustomViewHandler(VideoViewHandler handler) {
        this.customViewHandler = handler;
    }

    /**
     * Creates the WebView once; later calls keep it (a page loaded before stays). The static
     * loader is a spinner shown until the page has loaded.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void createWebView(Context context, boolean showStaticLoader) {
        if (showStaticLoader && loader == null) {
            loader = new ProgressBar(context);
        }
        if (webView != null) {
            return;
        }
        webView = new WebView(context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUrl(request.getUrl().toString());
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                currentUrl = url;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                handler.removeCallbacks(timeout);
                if (loader != null) {
                    loader.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame() && listener != null) {
                    handler.removeCallbacks(timeout);
                    listener.showError(String.valueOf(error.getDescription()));
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (customViewHandler != null) {
                    customViewHandler.showCustomView(view, callback);
                } else {
                    callback.onCustomViewHidden();
                }
            }

            @Override
            public void onHideCustomView() {
                if (customViewHandler != null) {
                    customViewHandler.hideCustomView();
                }
            }
        });
    }

    /**
     * Hands a link the page follows to the listener; true when the WebView must not load it.
     */
    boolean handleUrl(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme();
        int queryStart = url.indexOf('?');
        String query = queryStart >= 0 ? url.substring(queryStart + 1) : "";
        if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
            String path = uri.getPath() == null ? "" : uri.getPath();
            if (listener != null) {
                listener.canOpen(path.startsWith("/") ? path.substring(1) : path, query);
            }
            return false;
        }
        String command = queryStart >= 0 ? url.substring(0, queryStart) : url;
        if (scheme.equalsIgnoreCase("command")) {
            command = command.substring("command://".length());
        }
        if (logger != null) {
            logger.debug("WebBrowserWrapper", "Command from page: " + command);
        }
        if (listener != null) {
            listener.canOpen(command, query);
        }
        return true;
    }

    /**
     * Puts the WebView (and the loader while a page loads) into the given layout.
     */
    public void attachTo(ViewGroup parent) {
        if (webView == null) {
            return;
        }
        detach(webView);
        parent.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        if (loader != null) {
            detach(loader);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
            FrameLayout holder = new FrameLayout(parent.getContext());
            holder.addView(loader, params);
            parent.addView(holder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private static void detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * Loads a page (timed) or runs a "javascript:" call on the current one, on the main thread
     * whichever thread asks.
     */
    public void loadUrl(final String url) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(url);
                }
            });
            return;
        }
        if (webView == null || url == null) {
            if (logger != null) {
                logger.debug("WebBrowserWrapper", "No web view to load " + url);
            }
            return;
        }
        if (!url.startsWith("javascript:")) {
            currentUrl = url;
            handler.removeCallbacks(timeout);
            handler.postDelayed(timeout, TIMEOUT_MS);
            if (loader != null) {
                loader.setVisibility(View.VISIBLE);
            }
        }
        webView.loadUrl(url);
    }

    /**
     * Hands a task's end result (the JSON EndTaskInfoManager builds) to the page.
     */
    public void sendTaskResult(String resultJson) {
        loadUrl("javascript:UZ.bridge.sdk.end_task(" + resultJson + ");");
    }

    /**
     * Tells the page that a question URL condition matched, so it shows its question.
     */
    public void showIntercept(ConditionMatch match, Activity activity) {
        loadUrl("javascript:UZ.bridge.sdk.intercpt_url_q({\"post_type\":104,\"intercpt_id\":"
                + match.getCondition().getIndex() + ",\"intercpt_url\":" + JSONObject.quote(match.getKey()) + "});");
    }

    /**
     * Shows a message to the participant over the page.
     */
    public void showMessage(String message) {
        if (webView != null) {
            AlertDialogs.showMessage(webView.getContext(), message, null, null);
        }
    }

    public void reloadCurrentUrl() {
        if (currentUrl != null) {
            loadUrl(currentUrl);
        }
    }

    /**
     * Takes the WebView out of the closed activity's layout; it is kept for the next one.
     */
    public void resetWebView() {
        if (webView != null) {
            detach(webView);
        }
        if (loader != null) {
            detach(loader);
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
        }
    }

    public void resume() {
        if (webView != null) {
            webView.onResume();
        }
    }

    /**
     * Stops the page at the study's end; the WebView stays.
     */
    public void close() {
        handler.removeCallbacks(timeout);
        if (webView != null) {
            webView.stopLoading();
        }
    }

    /**
     * Drops the WebView; the next createWebView makes a new one.
     */
    public void destroy() {
        close();
        if (webView != null) {
            detach(webView);
            webView.destroy();
            webView = null;
        }
        loader = null;
        currentUrl = null;
    }
}
