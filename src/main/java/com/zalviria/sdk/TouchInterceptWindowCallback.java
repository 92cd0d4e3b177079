/*
 * Stands in for an activity window's callback and forwards every window event to the callback it
 * replaced. Touch events also go to a gesture tracker. When the window loses focus, the code looks
 * for a focused view among the window manager's root views, which it reads by reflection, and
 * reports alert or pop-up views through the tracking manager. The decor view lookup and the focus
 * scan run only when tracking is enabled.
 */
package com.zalviria.sdk;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import java.util.List;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.ReflectionUtils;

/**
 * Wraps the {@link Window.Callback} of an {@link Activity} in order to intercept its touch events
 * and to report alert dialogs or pop-up windows that take the focus.
 */
public class TouchInterceptWindowCallback implements Window.Callback {

  private Window.Callback wrappedCallback;
  private Activity activity;
  private GestureTracker touchHandler;
  private TrackingManager eventReporter;
  private SdkLogger logger;
  /**
   * Controls both the decor view lookup in the constructor and the focus scan; passing touches to
   * the handler does not depend on it.
   */
  private boolean enabled;
  /**
   * Stays null when tracking is disabled or the lookup fails, and is passed as is to the touch
   * handler.
   */
  private View decorView = null;

  /**
   * Creates a new wrapper for a {@link Window.Callback} in order to intercept touch events with
   * minimal disruption to the existing callback.
   *
   * @param touchHandler     The object that will receive the touch events.
   * @param callback        The existing {@link Window.Callback} that is currently in use by the original
   *                        {@link Window}. All callbacks are forwarded to it.
   * @param activity        The activity associated to the {@link Window.Callback}
   * @param enabled         flag for enabling or disabling the tracking of touch gestures
   * @param eventReporter   user events consumer
   * @param logger          logger object for notifying messages and exceptions
   */
  public TouchInterceptWindowCallback(GestureTracker touchHandler,
                                      Window.Callback callback, Activity activity, boolean enabled,
                                      TrackingManager eventReporter, SdkLogger logger) {
    this.touchHandler = touchHandler;
    this.wrappedCallback = callback;
    this.activity = activity;
    this.enabled = enabled;
    this.eventReporter = eventReporter;
    this.logger = logger;
    // Failure to reach the window is logged rather than thrown, so the wrapper can still be built.
    try {
      if (this.enabled) {
        this.decorView = this.activity.getWindow().getDecorView();
      }
    } catch (Exception e) {
      logger.error("AutomaticTouchInterceptWindowCallback",
              "L04E003",
              "Error getting decorView / window from current activity");

    }
  }

  /**
   * Matches substrings of the class description, so any class whose name contains
   * "AlertController" or "PopupWindow" is reported; other classes produce no event.
   */
  private void reportDialogAppear(String screenHint) {
    if(screenHint.contains("AlertController")) {
      eventReporter.trackEvent("UZ", "ALERT_CONTROLLER_APPEAR", screenHint);
    } else if(screenHint.contains("PopupWindow")) {
      eventReporter.trackEvent("UZ", "POP_UP_VIEW_APPEAR", screenHint);
    }
  }

  /**
   * Returns the views from the window manager's "mGlobal" object and its "mViews" field, accepting
   * either an array or a List. Any step that fails is logged and leaves the result as an empty
   * array, never null.
   */
  private Object[] getRootViews(Activity activity) {
    Object[] rootViews = new View[0];

    Object globalWindowManager = null;
    WindowManager manager = activity.getWindowManager();

    if (manager != null) {
      try {
        globalWindowManager = ReflectionUtils.getFieldValue(manager, "mGlobal");
      } catch (Exception windowManagerException) {

        logger.warning("LOGCAT",
                "L04E006",
                "Error obtaining root views: "
                        + windowManagerException.toString());
      }
    }
    // Also reached when the manager is null, in which case the result stays empty.
    if (globalWindowManager != null) {
      try {
        Object field = ReflectionUtils.getFieldValue(globalWindowManager, "mViews");
        if (field instanceof Object[]) {
          rootViews = (Object[]) field;
        } else if (field instanceof List) {
          rootViews = ((List) field).toArray();
        }
      } catch (Exception rootViewException) {

        logger.warning("LOGCAT",
                "L04E006",
                "Error obtaining root views: "
                        + rootViewException.toString());
      }
    }
    return rootViews;
  }

  /**
   * Clears the references to the wrapped callback and to the touch handler so that they can be
   * garbage collected.
   */
  public void clearCallbacks() {
    // After this, dispatchTouchEvent neither forwards nor tracks, since it checks each reference
    // for null.
    touchHandler = null;
    wrappedCallback = null;
  }

  /**
   * Returns null after clearCallbacks.
   */
  public Window.Callback getWrappedCallback() {
    return wrappedCallback;
  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    return wrappedCallback.dispatchGenericMotionEvent(event);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    return wrappedCallback.dispatchKeyEvent(event);
  }

  @Override
  public boolean dispatchKeyShortcutEvent(KeyEvent event) {
    return wrappedCallback.dispatchKeyShortcutEvent(event);
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    return wrappedCallback.dispatchPopulateAccessibilityEvent(event);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    try {
      // The wrapped callback sees the event first and its result is ignored; an exception from it
      // is logged, so the touch handler still gets the event.
      if (wrappedCallback != null)
        wrappedCallback.dispatchTouchEvent(event);
    } catch (Exception e) {
      logger.error("AutomaticTouchInterceptWindowCallback",
              "L04E005",
              "Error dispatching touch event: " + e.toString());
    }
    if (touchHandler != null) {
      touchHandler.onTouch(event, this.decorView);
    }
    // Always reports the event as handled, whatever the wrapped callback returned.
    return true;
  }

  @Override
  public boolean dispatchTrackballEvent(MotionEvent event) {
    return wrappedCallback.dispatchTrackballEvent(event);
  }

  @Override
  public void onActionModeFinished(ActionMode mode) {
    wrappedCallback.onActionModeFinished(mode);
  }

  @Override
  public void onActionModeStarted(ActionMode mode) {
    wrappedCallback.onActionModeStarted(mode);
  }

  @Override
  public void onAttachedToWindow() {
    wrappedCallback.onAttachedToWindow();
  }

  @Override
  public void onContentChanged() {
    wrappedCallback.onContentChanged();
  }

  @Override
  public boolean onCreatePanelMenu(int featureId, Menu menu) {
    return wrappedCallback.onCreatePanelMenu(featureId, menu);
  }

  @Override
  public View onCreatePanelView(int featureId) {
    return wrappedCallback.onCreatePanelView(featureId);
  }

  @Override
  public void onDetachedFromWindow() {
    wrappedCallback.onDetachedFromWindow();
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    return wrappedCallback.onMenuItemSelected(featureId, item);
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    return wrappedCallback.onMenuOpened(featureId, menu);
  }

  @Override
  public void onPanelClosed(int featureId, Menu menu) {
    wrappedCallback.onPanelClosed(featureId, menu);
  }

  @Override
  public boolean onPreparePanel(int featureId, View view, Menu menu) {
    return wrappedCallback.onPreparePanel(featureId, view, menu);
  }

  @Override
  public boolean onSearchRequested() {
    return wrappedCallback.onSearchRequested();
  }

  /**
   * The platform invokes this overload only on releases that provide it; the annotation marks that
   * for lint.
   */
  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public boolean onSearchRequested(SearchEvent searchEvent) {
    return wrappedCallback.onSearchRequested(searchEvent);
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
    wrappedCallback.onWindowAttributesChanged(attrs);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Forwarded before the scan, so the wrapped callback is notified even if the scan fails.
    wrappedCallback.onWindowFocusChanged(hasFocus);
    try {
      // Only focus loss is scanned; gaining focus is just forwarded.
      if (this.activity != null && this.enabled && !hasFocus) {
        // Obtain reference to any focused view
        Object[] rootViews = getRootViews(this.activity);
        View currentView = null;
        // Each pass overwrites currentView, so the result is the focused view of the last root
        // view, even when that is null: with roots [activity, dialog], the dialog's focus wins.
        for (int i = 0; i < rootViews.length; i++) {
          // A root that is not a View throws ClassCastException here, which the outer catch logs.
          currentView = ((View) rootViews[i]).findFocus();
        }
        if (currentView != null) {
          try {
            // Class.toString gives "class " followed by the full name, and reportDialogAppear
            // searches that text.
            reportDialogAppear(currentView.getClass().toString());
          } catch (Exception getScreenNameException) {
            logger.error("LOGCAT",
                    "L04E006",
                    "Error obtaining root views: "
                            + getScreenNameException.toString());
          }
        }
      }
    } catch (Exception currentViewException) {
      logger.warning("LOGCAT",
              "L04E006",
              "Error obtaining root views: "
                      + currentViewException.toString());
    }
  }

  @Override
  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
    return wrappedCallback.onWindowStartingActionMode(callback);
  }

  @TargetApi(Build.VERSION_CODES.M)
  @Override
  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
    return wrappedCallback.onWindowStartingActionMode(callback, type);
  }
}
