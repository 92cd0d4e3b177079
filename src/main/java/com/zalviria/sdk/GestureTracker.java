/*
 * Records each touch event it receives, storing its coordinates and the resource name of the view
 * under it in sessionState, then fans the event out to every injected TouchListener. Listeners
 * receive raw events, plain down and up actions, and the gestures that four detectors recognise,
 * with detector results arriving through the private listener fields. The constructor creates the
 * detectors in a task posted to the main looper, so they exist only once that task has run.
 * listeners, sessionState and logger must be injected before onTouch is called.
 */
package com.zalviria.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.zalviria.sdk.log.SdkLogger;

import java.util.List;

public class GestureTracker {
    private LongPressGestureDetector longPressDetector;
    private FlingGestureDetector flingDetector;
    private ScaleGestureDetector scaleDetector;
    private TapGestureDetector tapDetector;

    /**
     * Injected list shared by onTouch and every detector callback; each event reaches the
     * listeners in list order.
     */
    List<TouchListener> listeners;

    TrackingData sessionState;

    SdkLogger logger;

    public GestureTracker(final Context context) {
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                flingDetector = new FlingGestureDetector(context, flingListener);
                longPressDetector = new LongPressGestureDetector(context, longPressListener);
                scaleDetector = new ScaleGestureDetector(context, scaleListener);
                tapDetector = new TapGestureDetector(context, tapListener);
            }
        });

    }

    /**
     * Depth-first search for a leaf view whose global visible rectangle contains the point. Among
     * siblings the last match wins, so a later child, drawn over earlier ones, takes precedence. A
     * ViewGroup is never returned itself, only a descendant, and an exception makes that call
     * return null.
     */
    private View findViewAt(View view, int x, int y) {
        try {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                View lastView = null;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    View child = viewGroup.getChildAt(i);
                    View childResult = findViewAt(child, x, y);
                    if (childResult != null) {
                        lastView = childResult;
                    }
                }
                return lastView;
            } else {
                Rect rect = new Rect();
                view.getGlobalVisibleRect(rect);
                if (rect.contains(x, y))
                    return view;
            }
        } catch (Exception ex) {
        }

        return null;
    }

    /**
     * Resource names containing ":id/emptyclass" become null, so they never replace the stored
     * view name.
     */
    private String filterViewName(String viewName) {
        if (viewName.contains(":id/emptyclass")) {
            return null;
        }
        return viewName;
    }

    public void onTouch(MotionEvent event, View activityView) {
        // Coordinates are truncated to int, so a getX() of 123.7 is stored as "123".
        int eventX = (int) event.getX();
        int eventY = (int) event.getY();

        sessionState.setTouchX("" + eventX);
        sessionState.setTouchY("" + eventY);

        if (activityView != null) {
            String viewName = null;
            View currentView = findViewAt(activityView,
                    (int) event.getX(), (int) event.getY());

            // Views without a resource id make getResourceName throw. That case, and finding no
            // view at the point, is logged at debug level and leaves the previously stored view
            // name in place.
            try {
                viewName = currentView.getResources().getResourceName(currentView.getId());
                viewName = filterViewName(viewName);
            } catch (Exception ex) {
                logger.debug("GestureManager", "Error getting lastView touched name");
            }

            if (viewName != null) {
                sessionState.setViewName(viewName);
                logger.debug("GestureManager", "Last view touched: " + viewName + currentView.getClass());
            }
        }

        //raw touch
        for (TouchListener listener : listeners) {
            listener.onTouchEvent(event);
        }

        //touch up
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // getAction is compared exactly, so only a plain ACTION_UP or ACTION_DOWN matches, and
            // for those getActionIndex is 0.
            for (TouchListener listener : listeners) {
                listener.onTouchUp(eventX, eventY, event.getActionIndex());
            }
        }

        //touch down
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (TouchListener listener : listeners) {
                listener.onTouchDown(eventX, eventY, event.getActionIndex());
            }
        }

        // Every event also goes to all four detectors, whatever its action, after the listeners
        // have seen it.
        flingDetector.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        longPressDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
    }

    private final FlingGestureDetector.OnFlingListener flingListener = new FlingGestureDetector.OnFlingListener() {
        @Override
        public void onFling(String direction, float x, float y) {
            for (TouchListener listener : listeners) {
                listener.onDrag(direction, (int) x, (int) y);
            }
        }
    };

    private final LongPressGestureDetector.OnLongPressListener longPressListener = new LongPressGestureDetector.OnLongPressListener() {
        @Override
        public void onLongPress(float x, float y) {
            for (TouchListener listener : listeners) {
                listener.onDoubleTap((int) x, (int) y);
            }
        }
    };

    /**
     * onScaleBegin returns true so the detector keeps tracking the gesture and onScaleEnd is
     * reached; only the focus point at the end is reported.
     */
    private ScaleGestureDetector.OnScaleGestureListener scaleListener = new ScaleGestureDetector.OnScaleGestureListener() {
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            int x = (int) detector.getFocusX();
            int y = (int) detector.getFocusY();
            for (TouchListener listener : listeners) {
                listener.onTap(x, y);
            }
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            return false;
        }
    };

    TapGestureDetector.OnTapListener tapListener = new TapGestureDetector.OnTapListener() {
        @Override
        public void onDoubleTap(float x, float y) {
            for (TouchListener listener : listeners) {
                listener.onScrollMove((int) x, (int) y, 0);
            }
        }

        @Override
        public void onSingleTap(float x, float y) {
            for (TouchListener listener : listeners) {
                listener.onScrollStart((int) x, (int) y, 0);
            }
        }
    };
}
