/*
 * Asks the user whether to continue, using the title, text and button labels from StudySettings,
 * and forwards the choice to an InterceptChoiceListener.
 */
package com.zalviria.sdk.intercept;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalviria.sdk.ExitNotifier;
import com.zalviria.sdk.StudySettings;

public class InterceptDialog
{
	ExitNotifier exitNotifier;
	StudySettings settings;

	/**
	 * Cancels the pending exit notification before showing anything. The dialog cannot be
	 * cancelled by back or outside taps, so it closes only through a button, which calls onConfirm
	 * or onDecline.
	 */
	public void showDialog( Activity forActivity, final InterceptChoiceListener listener )
	{
		exitNotifier.cancel();
		AlertDialog.Builder builder = new AlertDialog.Builder( forActivity );
		builder.setCancelable( false )
			   .setTitle(settings.getContinueTitle())
		       .setMessage(settings.getContinueText())
		       .setPositiveButton(settings.getContinueOk(), new DialogInterface.OnClickListener()
		       {
		           @Override
		           public void onClick(DialogInterface dialog, int id)
		           {
		               listener.onConfirm();
		           }
		       })
		       .setNegativeButton(settings.getContinueCancel(), new DialogInterface.OnClickListener()
		       {
		           @Override
		           public void onClick(DialogInterface dialog, int id)
		           {
		                listener.onDecline();
		           }
		       });
		AlertDialog alert = builder.create();
		alert.show();
	}
}
