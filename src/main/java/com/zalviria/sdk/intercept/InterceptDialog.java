package com.zalviria.sdk.intercept;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zalviria.sdk.ExitNotifier;
import com.zalviria.sdk.StudySettings;

public class InterceptDialog
{
	ExitNotifier dialogs;
	StudySettings strings;

	public void showDialog( Activity forActivity, final InterceptChoiceListener listener )
	{
		dialogs.cancel();
		AlertDialog.Builder builder = new AlertDialog.Builder( forActivity );
		builder.setCancelable( false )
			   .setTitle(strings.getContinueTitle())
		       .setMessage(strings.getContinueText())
		       .setPositiveButton(strings.getContinueOk(), new DialogInterface.OnClickListener()
		       {
		           @Override
		           public void onClick(DialogInterface dialog, int id)
		           {
		               listener.onConfirm();
		           }
		       })
		       .setNegativeButton(strings.getContinueCancel(), new DialogInterface.OnClickListener()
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
