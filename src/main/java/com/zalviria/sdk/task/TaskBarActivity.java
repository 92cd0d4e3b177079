/*
 * Builds the task panel in code once the shared study component has filled its fields, and closes
 * at once without that component or without a task controller. Every button and the backdrop tap
 * call one method of taskConfig.faceTimeController, and collapse and back also finish the
 * activity. The study closes the panel by calling the completion listener installed here, which
 * onDestroy clears. While in the foreground the panel is registered as a sensitive view with the
 * record manager and listens for connectivity changes; onPause undoes both.
 */
package com.zalviria.sdk.task;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.connectivity.ConnectivityCoordinator;
import com.zalviria.sdk.coordinator.Coordinator;
import com.zalviria.sdk.facetime.FaceTimePhone;
import com.zalviria.sdk.facetime.FaceTimeTablet;
import com.zalviria.sdk.facetime.FaceTimeView;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AlertDialogs;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

import java.util.Observable;
import java.util.Observer;

/**
 * The expanded task panel over the app: the task's title, logo and description, success and give
 * up (when the task shows buttons), read more, leave the study, and collapse back to the chat
 * head. Each action goes to the study through the task's FaceTimeController; the study closes the
 * panel through the task's completion listener.
 */
public class TaskBarActivity extends Activity implements Observer {

    /**
     * Set only by Coordinator.sharedComponent.inject in onCreate; they stay null when the activity
     * finishes before injection.
     */
    SdkLogger logger;
    DimensionConverter dimensionConverter;
    TaskConfig taskConfig;
    StudySettings settings;
    DisplayUtils screenInfo;
    AlertDialogs alertDialogs;
    Lazy<RecordManager> recordManager;
    ConnectivityCoordinator connectivity;
    ChatHeadsManager chatHeads;

    private LinearLayout panel;
    private FaceTimeView faceTimeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Nothing can be built without the component, since every field above comes from it.
        if (Coordinator.sharedComponent == null) {
            finish();
            return;
        }
        Coordinator.sharedComponent.inject(this);
        // Every action on the panel goes through this controller, so there is nothing to show
        // without it.
        if (taskConfig.faceTimeController == null) {
            finish();
            return;
        }
        // Replaces whatever listener taskConfig held before, so the panel that set it last is the
        // one the study closes.
        taskConfig.completionListener = new TaskCompletionListener() {
            @Override
            public void onCompleted() {
                finish();
            }
        };

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(taskConfig.getOverlayColor());
        // A tap on the dim backdrop outside the panel collapses it, the same as the collapse
        // button and back.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        panel = new LinearLayout(this);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Making the panel clickable consumes its taps, so they do not fall through to the root's
        // collapse listener.
        panel.setClickable(true);
        int padding = dimensionConverter.dpToPx(16);
        // The top padding adds the status bar height so the header starts below it; if 16 dp
        // converts to 48 px and the status bar is 72 px, the top padding is 120 px.
        panel.setPadding(padding, padding + screenInfo.getStatusBarHeight(), padding, padding);
        panel.setBackgroundColor(Color.WHITE);

        LinearLayout header = new LinearLayout(this);
        header.setGravity(Gravity.CENTER_VERTICAL);
        if (taskConfig.getTaskBarLogo() != null) {
            ImageView logo = new ImageView(this);
            logo.setImageBitmap(taskConfig.getTaskBarLogo());
            header.addView(logo, new LinearLayout.LayoutParams(dimensionConverter.dpToPx(40), dimensionConverter.dpToPx(40)));
        }
        TextView title = text(taskConfig.getTaskBarTitle(), taskConfig.getSkinColor(), taskConfig.getTitleSize());
        title.setPadding(padding / 2, 0, padding / 2, 0);
        // Zero width with weight 1 lets the title take all the header width left after the logo
        // and the collapse button.
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button collapse = button("\u2013", taskConfig.getSkinColor(), Color.WHITE);
        collapse.setContentDescription("Collapse");
        collapse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collapse();
            }
        });
        header.addView(collapse);
        panel.addView(header);

        TextView description = text(taskConfig.getDescription(), taskConfig.getDescriptionColor(), taskConfig.getTaskDescSize());
        description.setPadding(0, padding, 0, padding);
        panel.addView(description);

        // Give up and success appear only when the task asks for buttons; read more and leave are
        // always added.
        if (taskConfig.isShowButtons()) {
            LinearLayout buttons = new LinearLayout(this);
            // The controller's method names differ from the actions: give up calls stop, success
            // calls pause, read more calls release, leave ends in resume and collapse calls start.
            Button giveUp = button(taskConfig.getGiveUpText(), taskConfig.getGiveUpBackgroundColor(), taskConfig.getGiveUpColor());
            giveUp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskConfig.faceTimeController.stop();
                }
            });
            Button success = button(taskConfig.getSuccessText(), taskConfig.getSuccessBackgroundColor(), taskConfig.getSuccessColor());
            success.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    taskConfig.faceTimeController.pause();
                }
            });
            buttons.addView(giveUp, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            buttons.addView(success, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            panel.addView(buttons);
        }

        LinearLayout links = new LinearLayout(this);
        Button readMore = button("Read more", Color.WHITE, taskConfig.getSkinColor());
        readMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskConfig.faceTimeController.release();
            }
        });
        // The leave label is the remove message when that is not empty, and the exit label
        // otherwise.
        Button quit = button(settings.getRemoveMessage().isEmpty() ? settings.getExitLabel() : settings.getRemoveMessage(),
                Color.WHITE, taskConfig.getFallbackColor());
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quit();
            }
        });
        links.addView(readMore, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        links.addView(quit, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        panel.addView(links);

        root.addView(panel, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        setContentView(root);

        // The face camera window exists only when the task records video or audio; tablets get the
        // larger bottom-corner window, phones the small top one. The window adds itself to this
        // activity's content, and attachView hands it to the controller until onDestroy detaches
        // and removes it.
        if (taskConfig.isFaceTimeVideo() || taskConfig.isFaceTimeAudio()) {
            faceTimeView = screenInfo.isTablet()
                    ? new FaceTimeTablet(this, taskConfig.isFaceTimeVideo(), taskConfig.isFaceTimeAudio())
                    : new FaceTimePhone(this, taskConfig.isFaceTimeVideo(), taskConfig.isFaceTimeAudio());
            taskConfig.faceTimeController.attachView(faceTimeView);
        }
    }

    private TextView text(String value, int color, int sizeSp) {
        TextView view = new TextView(this);
        view.setText(value);
        // -1 is the int value of opaque white (Color.WHITE), so a white text color, which would
        // vanish on the white panel, is drawn dark gray instead.
        view.setTextColor(color == -1 ? Color.DKGRAY : color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return view;
    }

    private Button button(String label, int background, int textColor) {
        Button button = new Button(this);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        shape.setStroke(dimensionConverter.dpToPx(1), Color.LTGRAY);
        shape.setCornerRadius(dimensionConverter.dpToPx(4));
        button.setBackground(shape);
        button.setText(label);
        // A label the same color as its background would be unreadable, so it falls back to dark
        // gray; for example read more with a white skin color.
        button.setTextColor(textColor == background ? Color.DKGRAY : textColor);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, taskConfig.getButtonSize());
        button.setAllCaps(false);
        return button;
    }

    /**
     * Leaving the study asks first when the study says so.
     */
    private void quit() {
        // When the study asks for confirmation, resume runs only from the dialog's runnable, with
        // the cancel-message text and the task's two labels; otherwise resume runs at once.
        if (taskConfig.isScmEnabled()) {
            AlertDialogs.showMessageWithCancel(this, settings.getCmKo(), taskConfig.getPrimaryLabel(),
                    taskConfig.getSecondaryLabel(), new Runnable() {
                        @Override
                        public void run() {
                            taskConfig.faceTimeController.resume();
                        }
                    });
        } else {
            taskConfig.faceTimeController.resume();
        }
    }

    private void collapse() {
        // Back press, the backdrop and the collapse button all come here: the controller hears
        // start first, then the panel closes.
        taskConfig.faceTimeController.start();
        finish();
    }

    @Override
    public void onBackPressed() {
        collapse();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // No null checks here: an activity finished during onCreate goes straight to onDestroy
        // without being resumed, so injection and the panel are in place.
        recordManager.get().addSensitiveView(panel);
        connectivity.addObserver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each field is checked so this teardown copes with fields that were never set.
        if (recordManager != null && panel != null) {
            recordManager.get().removeSensitiveView(panel);
        }
        if (connectivity != null) {
            connectivity.deleteObserver(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (faceTimeView != null) {
            taskConfig.faceTimeController.detachView(faceTimeView);
            faceTimeView.removeFromParent();
        }
        // taskConfig is null when onCreate finished before injection.
        if (taskConfig != null && taskConfig.completionListener != null) {
            taskConfig.completionListener = null;
        }
    }

    /**
     * While the panel is up the study leaves the lost-connection dialog to it.
     */
    @Override
    public void update(Observable observable, Object data) {
        // The cast assumes the connectivity coordinator notifies with a ConnectivityState, and a
        // null one is ignored. The dialog shows only while disconnected and not yet dismissed, and
        // only while this panel is registered between onResume and onPause.
        ConnectivityCoordinator.ConnectivityState state = (ConnectivityCoordinator.ConnectivityState) data;
        if (state != null && !state.isConnected() && !state.isDismissed()) {
            connectivity.showDialog(this);
        }
    }
}
