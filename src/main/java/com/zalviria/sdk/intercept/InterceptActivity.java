package com.zalviria.sdk.intercept;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.SessionReplayCapture;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.facade.ZalviriaSDK;

public class InterceptActivity extends Activity
{
    InterceptState interceptState;
    Lazy<RecordManager> recordManager;
    private LinearLayout rootLayout;


    private void buildLayout()
    {
        // Tags the window's root view with SessionReplayCapture.viewTagKey before the content is
        // built.
        this.getWindow().getDecorView().setTag( SessionReplayCapture.viewTagKey );
        LinearLayout layout = new LinearLayout( this );
        layout.setOrientation( LinearLayout.VERTICAL );

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT );

        lp.gravity = Gravity.CENTER;
        layout.setLayoutParams(lp);
        layout.setGravity(Gravity.CENTER);

        // The WebView is created here, so interceptState must already be injected.
        WebView intercept = createWebView();
        intercept.requestFocus();
        intercept.setBackgroundColor(Color.TRANSPARENT);
        layout.addView(intercept);
        rootLayout = layout;
        this.setContentView( layout );
    }

    @SuppressLint("SetJavaScriptEnabled")
    private WebView createWebView()
    {
        WebView webView = new WebView( this );
        webView.getSettings().setJavaScriptEnabled(true);
        // Renders the stored HTML string directly, with no base URL.
        webView.loadDataWithBaseURL( null, interceptState.html, "text/html", "utf-8", null );
        webView.setWebViewClient( new InterceptWebViewClient() );
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT );
        lp.gravity = Gravity.CENTER;
        webView.setLayoutParams( lp );
        return webView;
    }

    private class InterceptWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String urlString )
        {            
            boolean result;

            if ( urlString.startsWith( "command://" ) )
            {
                // replace removes every occurrence of the prefix, not just the leading one.
                String command = urlString.replace( "command://", "" );
                if ( command.equalsIgnoreCase( "yes" ) )
                {
                    interceptState.callback.accept();
                }
                else if ( command.equalsIgnoreCase( "no" ) )
                {
                    interceptState.callback.cancel();
                }
                else if ( command.equalsIgnoreCase( "privacypolicy" ) )
                {
                    interceptState.callback.openPrivacyPolicy();
                    return true;
                }
                else if ( command.equalsIgnoreCase( "close" ) )
                {
                    interceptState.callback.close();
                }
                else
                {
                    // Unknown commands are consumed without closing the intercept
                    return true;
                }
                // Reached only after yes, no or close, so each of these closes the intercept after
                // its callback.
                finish();
                result = true;
            }
            else
            {
                // Other URLs get WebViewClient's default handling.
                result = super.shouldOverrideUrlLoading( view, urlString );
            }

            return result;
        }
    }

    protected void dismiss()
    {
        finish();
    }

    @Override
    public void finish()
    {
        super.finish();
        // Passing 0 and 0 removes the closing transition animation.
        this.overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed()
    {
        // Ends the study before closing; no callback method runs on this path.
        ZalviriaSDK.finalizeStudy();
        dismiss();
    }

    @Override
    protected void onCreate( Bundle savedState )
    {        
        // Without the shared component nothing can be injected, so the activity closes at once.
        // Android then skips onStart and onStop, which would otherwise use the uninjected
        // recordManager.
        if (Coordinator.sharedComponent == null)
        {
            super.onCreate( savedState );
            finish();
        }
        else
        {
            // Injection must come before buildLayout, which reads interceptState.html, and
            // rootLayout exists only after buildLayout has run.
            Coordinator.sharedComponent.inject(this);
            buildLayout();
            rootLayout.setBackgroundColor(interceptState.backgroundColor);
            super.onCreate( savedState );
        }
    }
    
    @Override
    protected void onStart()
    {
        super.onStart();        
        // Recording stays paused for as long as the intercept is started.
        this.recordManager.get().setPaused( true );
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        this.recordManager.get().setPaused( false );
    }
}
