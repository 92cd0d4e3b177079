/*
 * Stores the intercept's HTML and callback in the injected InterceptState. It shows the intercept
 * either through an app-supplied custom callback or by launching InterceptActivity.
 */
package com.zalviria.sdk.intercept;

import android.content.Context;
import android.content.Intent;

import com.zalviria.sdk.Provider;
import com.zalviria.sdk.intercept.custom.IInterceptCallback;
import com.zalviria.sdk.intercept.custom.IShowCustomInterceptCallback;
import com.zalviria.sdk.log.SdkLogger;

public class InterceptManager
{
    InterceptState state;
    Context context;
    Provider<SdkLogger> logger;
    private IShowCustomInterceptCallback customCallback = null;

	private void launchActivity(  )
	{				
        Intent interceptActivity = new Intent(context, InterceptActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the context used to start an activity is
        // not itself an Activity.
        interceptActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(interceptActivity);
	}

	public void show( )
    {
        logger.get().verbose("InterceptManager", "L00E018", "Welcome Intercept will be shown right now");
        // A custom callback, once set, takes precedence and receives state.callback, so configure
        // should run before show. Passing null to setCustomCallback restores the built-in
        // activity.
        if ( customCallback != null )
        {
            customCallback.showCustomIntercept( state.callback );
        }
        else
        {
            launchActivity( );
        }
	}

    public void setCustomCallback(IShowCustomInterceptCallback shower)
    {
        customCallback = shower;
    }

	public void configure( String html, IInterceptCallback callback )
	{
		state.setHtml( html );
		state.setCallback( callback );
	}
}
