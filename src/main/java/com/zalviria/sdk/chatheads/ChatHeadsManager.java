/*
 * Keeps one draggable floating chat-head view per activity and adds it straight to that activity's
 * WindowManager at a screen edge. attach creates the view, wires its touch listener and a rebound
 * spring, adds it with retries, and snaps it to the nearer side; detach and destroy remove it. The
 * position lives in a shared two-element array that moveTo, the touch listener, the spring
 * listener and the snap logic all read and write, while currentActivity picks which view fades,
 * snaps and animates. Delayed work runs on a main-looper handler: after three idle seconds the
 * head dims to 70% alpha, and a tap fades it out and notifies the listener.
 */
package com.zalviria.sdk.chatheads;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.task.TaskBarActivity;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.log.SdkLogger;

import java.util.WeakHashMap;

public class ChatHeadsManager {
	/**
	 * Bitmap source for the head: the normal image after release, and the flipped arrow image
	 * while pressed.
	 */
	StudySettings           headImages;
	ChatHeadsViewFactory    viewFactory;
	SdkLogger               logger;
	DimensionConverter      sizeProvider;
	Context                 context;
	DisplayUtils            screen;
	/**
	 * Used to register the head as a sensitive view when it is added, and to drop it again when it
	 * is removed.
	 */
	Lazy<RecordManager>     windowRegistry;

	/**
	 * Time in ms for fades and press animations, and the delay for add retries and for the second
	 * initialization pass.
	 */
	private final int                 defaultDuration = 100;
	private ChatHeadsListener         listener;
	private WindowManager.LayoutParams layoutParams;
	/**
	 * Animates x after a drag release; it is replaced on every attach, so all touch listeners
	 * drive the newest spring.
	 */
	private Spring            positionTracker;
	/**
	 * Activity whose head fades, snaps and animates; attach sets it and only destroy clears it.
	 */
	private Activity                  currentActivity;
	/**
	 * Weak keys let a finished activity and its view be collected even if detach was never called.
	 */
	private WeakHashMap<Activity, View> viewsByActivity;
	private Runnable                  autoFadeTask;
	private GestureDetector.OnGestureListener gestureListener;
	private SpringSystem      sdkSession;
	/**
	 * x divided by screen width; above 0.5 the right edge wins, and computeEdgeX then sets it to
	 * exactly 0 or 1.
	 */
	private float                     horizontalRatio;
	private boolean                   initialized;
	/**
	 * Shared {x, y} in pixels; the starting {1, 1} marks y as unset, and initializePosition
	 * replaces it with a centered y.
	 */
	private int[]                     position;
	private Handler                   handler;

	/**
	 * Counts spring updates that landed exactly on the right edge; the second such update stops
	 * the spring, and reaching rest clears the count.
	 */
	private int offScreenCount = 0;

	/**
	 * True from the first fade until restore; while it is set, attach gives new heads 70% alpha
	 * instead of full.
	 */
	private boolean      fading     = false;
	/**
	 * Set by fadeOut; a fade that ends while this is set makes the view invisible, and attach
	 * keeps new heads invisible unless forced.
	 */
	private boolean      hidden     = false;
	private boolean      receiverRegistered = false;
	public BroadcastReceiver orientationReceiver;


	{
		// Once show registers it, each configuration change re-snaps the head horizontally 800 ms
		// later, using the screen size at that moment.
		orientationReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String orientation = (ChatHeadsManager.this.context.getResources().getConfiguration()
						.orientation == Configuration.ORIENTATION_LANDSCAPE) ? "LANDSCAPE"
						: "PORTRAIT";
				logger.debug("ChatHeadsManager", orientation);
				snapToEdgeDelayed(800);
			}
		};

		// Receives events from the touch listener; only onDown and onSingleTapUp act.
		gestureListener = new GestureDetector.OnGestureListener() {
			@Override
			public boolean onDown(MotionEvent event) {
				// Returning true keeps the detector tracking the gesture so a tap can be
				// recognized.
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent event) {
				logger.debug("ChatHeadsManager", "Single Tap Up");

				// With a listener, fadeOut sets fading, so the auto-fade scheduled by the
				// following ACTION_UP finds fading true and leaves the alpha at zero.
				if (listener != null) {
					fadeOut();
					listener.onChatHeadTapped();
				}

				return false;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
								   float velocityY) {
				return false;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
									float distanceX, float distanceY) {
				return false;
			}

			@Override
			public void onShowPress(MotionEvent event) {
			}

			@Override
			public void onLongPress(MotionEvent event) {
			}
		};

		// Dims the head to 70% unless a fade is already active; scheduleAutoFade posts it three
		// seconds after the last touch or restore.
		autoFadeTask = new Runnable() {
			@Override
			public void run() {
				if (!fading) {
					fadeTo(0.7f);
				}
			}
		};

		// Main looper, so every posted snap, retry and fade runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
	}

	public ChatHeadsManager() {
		viewsByActivity = new WeakHashMap<Activity, View>();
		position = new int[] { 1, 1 };
		initialized = false;
	}

    /**
     * Stores and returns the y that centers the head below the status bar. For example, a 1920
     * screen, a 72 px status bar after dpToPx and a 120 px head give (1920 - 72) / 2 - 60 = 864.
     */
    private int computeCenteredY(final View chatHead) {
        position[1] = (screenHeight() -
                 sizeProvider.dpToPx(screen.getStatusBarHeight())) / 2
                - chatHead.getHeight() / 2;
        return position[1];
    }

    private void fadeTo(float fadeTo) {
		animateAlpha(fadeTo, defaultDuration);
	}

	/**
	 * fading becomes true before the null check, so it stays set even when there is no head to
	 * animate.
	 */
	private void animateAlpha(float fadeTo, int defaultDuration) {
		fading = true;

		final View view           = chatHeadFor(currentActivity);
		if (view == null) return;

		view.animate().alpha(fadeTo).setDuration(defaultDuration)
			.setListener(new Animator.AnimatorListener() {
				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// hidden is read when the fade ends, so a restore() before then keeps the view
					// visible; the listener is cleared only on this path.
					if (hidden) {
						view.setVisibility(View.INVISIBLE);
						view.animate().setListener(null);
					}
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}
			});
	}

	private void snapToEdgeDelayed(int delayMillis) {
		snapToEdgeAfter(false, delayMillis);
	}

	/**
	 * Writes the position into layoutParams and the shared array before updating the window. A
	 * failed update is ignored, so the array can differ from what is on screen.
	 */
	private void moveTo(int x, int y, WindowManager windowManager,
			final View chatheadView) {
		layoutParams.x = x;
		layoutParams.y = y;

		position[0] = x;
		position[1] = y;

		try {
			windowManager.updateViewLayout(chatheadView, layoutParams);
		} catch (Exception e) {
			return;
		}
	}

	private void registerOrientationReceiver(Context context) {
		IntentFilter orientationIntentFilter = new IntentFilter();
		orientationIntentFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
		context.registerReceiver(orientationReceiver,
				orientationIntentFilter);
	}

	/**
	 * Places the head at x = screen width, which gives a ratio of 1, so the settle that follows
	 * snaps it to the right edge. For example, a 1080 screen and a 120 head end at x 960.
	 */
	private void initializePosition(View chatheadView, WindowManager windowManager) {
		if (initialized) {
			return;
		}

		logger.debug("ChatHeadsManager", "Initializing chatheads.");

		position[0] = screenWidth();

		if (position[1] <= 1) {
			position[1] = computeCenteredY(chatheadView);
		}

		horizontalRatio = (float) position[0] / (float) screenWidth();

		moveTo(position[0], position[1], windowManager, chatheadView);
		settleOnEdge();
		initialized = true;
	}

	/**
	 * Positions the head now and posts a second call after defaultDuration; that call returns at
	 * once if the first one finished.
	 */
	private void initializeDelayed(final WindowManager windowManager, final View chatheadView) {
		initializePosition(chatheadView, windowManager);
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				initializePosition(chatheadView, windowManager);
			}
		}, defaultDuration);
	}

	private void addChatHead(final WindowManager windowManager, final Window window, final View chatheadView) {
		addChatHeadAttempt(windowManager, window, chatheadView, 0);
	}

	// Adds the view once the window is active, giving up after five delayed retries.
	private void addChatHeadAttempt(final WindowManager windowManager, final Window window,
									final View chatheadView, final int attempt) {

		if (attempt > 5) {
			return;
		}

		// A fresh LayoutParams on every try picks up the latest shared position.
		layoutParams = createLayoutParams();

		try {
			// addView is tried only on an active window; otherwise the next attempt is posted.
			if (window.isActive()) {
				windowManager.addView(chatheadView, layoutParams);
			} else {
				retryAddChatHead(windowManager, window, chatheadView, attempt);
				return;
			}
		} catch (IllegalStateException e) {
			// addView throws IllegalStateException for a view that is already added, so the view
			// is removed and added again; this path does not advance the attempt count.
			windowManager.removeViewImmediate(chatheadView);
			addChatHeadAttempt(windowManager, window, chatheadView, attempt);
		} catch (Exception e) {
			retryAddChatHead(windowManager, window, chatheadView, attempt);
		}		
	}


	private void snapToEdge(boolean force) {
		snapToEdgeAfter(force, null);
	}

	/**
	 * The delay is delayMillis when it is non-null and at least 0, otherwise 100 ms. The head is
	 * looked up now, but currentActivity is read when the task runs.
	 */
	private void snapToEdgeAfter(final boolean force, Integer delayMillis) {
		final View chatHead = chatHeadFor(currentActivity);
		int duration = 100;
		if (delayMillis != null && delayMillis >= 0) {
			duration = delayMillis;
		}

		if (chatHead == null) return;

		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (currentActivity == null) return;

				final int  chatHeadHeight   = chatHead.getHeight();
				final int  y        		= position[1];
				final int  statusBarHeight  = screen.getStatusBarHeight();
				final int  screenHeight     = screenHeight();
				final int  spacing          = 0;

				// Keeps y between the status bar height and the screen height minus the head
				// height; the log below still prints the unclamped y.
				if (y < statusBarHeight) {
					moveTo(position[0], statusBarHeight, currentActivity
						.getWindowManager(), chatHead);
				} else if (y > screenHeight - chatHeadHeight - spacing) {
					moveTo(position[0], screenHeight - chatHeadHeight - spacing,
							currentActivity.getWindowManager(), chatHead);
				}

				final int finalX = computeEdgeX(chatHead);

				logger.debug("ChatHeadsManager", "constraint! x: " + finalX
						+ " y: " + y);

				// force makes the spring glide x from its present value; otherwise x jumps
				// straight to the edge.
				if (force) {
					positionTracker.setCurrentValue(position[0]);
					positionTracker.setEndValue(finalX);
				} else {
					position[0] = finalX;
					layoutParams.x = position[0];
					try {
						currentActivity.getWindowManager().updateViewLayout(
								chatHeadFor(currentActivity), layoutParams);
					} catch (Exception e) {}
				}
			}
		}, duration);
	}

	// Returns the left x of the nearer horizontal edge and stores that edge as the ratio.
	private int computeEdgeX(View chatHead) {
		int halfWidth = chatHead.getWidth() / 2;
		int centerX;
		// A ratio of exactly 0.5 goes left. With a 1080 screen and a 120 head, ratio 0.7 gives
		// centre 1020 and x 960, while ratio 0.3 gives centre 60 and x 0.
		if (horizontalRatio > 0.5) {
			centerX = screenWidth() - halfWidth;
			horizontalRatio = 1f;
		} else {
			horizontalRatio = 0f;
			centerX = halfWidth;
		}

		return centerX - halfWidth;
	}

	/**
	 * Each event first copies the view's on-screen location into the shared array; unmatched
	 * actions return false.
	 */
	private View.OnTouchListener createTouchListener(final View chatHead, final WindowManager windowManager) {

		return new View.OnTouchListener() {
			int startX;
			int startY;
			float touchStartX;
			float touchStartY;
			// The same array as position, not a copy, so it sees the getLocationOnScreen writes.
			int[] headPosition = position;
			GestureDetector gestureDetector;

			{
				gestureDetector = new GestureDetector(context,
						gestureListener);
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getLocationOnScreen(position);
				gestureDetector.onTouchEvent(event);

				// getAction is compared unmasked, so only these four action values are handled.
				switch (event.getAction()) {
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// The release point decides the side, and the forced snap lets the spring
						// glide there.
						horizontalRatio = position[0] / (float) screenWidth();
						snapToEdge(true);

						if (v instanceof ChatHeadsFactory.ChatHeadsView) {
							ChatHeadsFactory.ChatHeadsView chatHeadsView = (ChatHeadsFactory.ChatHeadsView) v;
							chatHeadsView.getImageView().setImageBitmap(headImages.getBitmap());
						}

						scheduleAutoFade();

						return true;
				case MotionEvent.ACTION_DOWN:
					restore();
					handler.removeCallbacks(autoFadeTask);

					// The drag origin is the head position plus the raw finger position at press;
					// stopping the spring keeps a running snap from fighting the drag.
					startX = headPosition[0];
					startY = headPosition[1];
					touchStartX = event.getRawX();
					touchStartY = event.getRawY();
						positionTracker.setAtRest();

					if (v instanceof ChatHeadsFactory.ChatHeadsView) {
						ChatHeadsFactory.ChatHeadsView chatHeadsView = (ChatHeadsFactory.ChatHeadsView) v;
						chatHeadsView.getImageView().setImageBitmap(headImages.getArrowBgFlipped());
					}

					playPressAnimation();
					return true;
				case MotionEvent.ACTION_MOVE:
					// New position = start + finger delta. For example, a head at (960, 800) with
					// the finger moving from (1000, 850) to (700, 900) goes to (660, 850).
					int posX = startX + (int) (event.getRawX() - touchStartX);
					int posY = startY + (int) (event.getRawY() - touchStartY);
					moveTo(posX, posY, windowManager, chatHead);
					return true;
				}

				return false;
			}
		};
	}

    private View chatHeadFor(Activity activity) {
		// A null activity yields null without touching the map.
		return (activity == null) ? null : viewsByActivity.get(activity);
	}

	private void removeChatHead(Activity activity, boolean removeFromIndex) {

		// Exact class match, so subclasses of TaskBarActivity are still handled.
		if (activity.getClass() == TaskBarActivity.class) return;

		final WindowManager windowManager = activity.getWindowManager();
		final View line = chatHeadFor(activity);
		if (line != null) {
			try {
            	// removeViewImmediate is tried first, then removeView; if the fallback fails, the
            	// outer catches log it.
            	try {
                	windowManager.removeViewImmediate(line);
            	} catch (Exception e) {
                	logger.debug("ChatHeadsManager", "ERROR: removeViewImmediate falling back to removeView"
						+ e);
                	windowManager.removeView(line);
            	}

            	// destroy passes false because it iterates the key set and clears the map
            	// afterwards; removing entries inside that loop would throw
            	// ConcurrentModificationException.
            	if (removeFromIndex) viewsByActivity.remove(activity);
			} catch (IllegalArgumentException e) {
				logger.debug("ChatHeadsManager", "ERROR: removeViewImmediate" + e);
			} catch (IllegalStateException e) {
				logger.debug("ChatHeadsManager", "Error: IllegalStateException " + e);
			}
		}
		// The registry is told in every case except TaskBarActivity, including when no head was
		// found.
		windowRegistry.get().removeSensitiveView(line);
	}

	private void retryAddChatHead(final WindowManager windowManager, final Window window,
								  final View chatheadView, final int attempt) {
		logger.debug("ChatHeadsManager", "Error addView retry: " + attempt);

		// After defaultDuration, tries again with attempt + 1 and then settles on the edge.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				addChatHeadAttempt(windowManager, window, chatheadView, attempt + 1);
				settleOnEdge();
			}
		}, defaultDuration);
	}

	/**
	 * NOT_FOCUSABLE leaves key input with the activity, NOT_TOUCH_MODAL passes touches outside the
	 * head to windows behind, and LAYOUT_NO_LIMITS lets the head extend past the screen edges.
	 */
	private WindowManager.LayoutParams createLayoutParams() {
		WindowManager.LayoutParams params;

		params = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.LAST_SUB_WINDOW,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
						| WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
						| WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
				PixelFormat.TRANSLUCENT);

		// Top-left gravity makes x and y plain pixel offsets from the top-left corner.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.x = position[0];
		params.y = position[1];

		return params;
	}

	/**
	 * Shrinks the current head to 90% scale, then grows it back, each half taking defaultDuration.
	 */
	private void playPressAnimation() {
		final View chatHead = chatHeadFor(currentActivity);
		if (chatHead == null) return;

		final ObjectAnimator shrinkX = ObjectAnimator
				.ofFloat(chatHead, View.SCALE_X, 0.90f)
				.setDuration(defaultDuration);

		final ObjectAnimator shrinkY = ObjectAnimator
				.ofFloat(chatHead, View.SCALE_Y, 0.90f)
				.setDuration(defaultDuration);

		final ObjectAnimator normalX = ObjectAnimator
				.ofFloat(chatHead, View.SCALE_X, 1f)
				.setDuration(defaultDuration);

		final ObjectAnimator normalY = ObjectAnimator
				.ofFloat(chatHead, View.SCALE_Y, 1f)
				.setDuration(defaultDuration);

		AnimatorSet shrink = new AnimatorSet();
		final AnimatorSet grow = new AnimatorSet();

		shrink.playTogether(shrinkX, shrinkY);
		shrink.setInterpolator(new AccelerateDecelerateInterpolator());
		shrink.start();

		// Added after start(); the end callback still fires because the animation finishes on a
		// later frame.
		shrink.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {}
			@Override
			public void onAnimationEnd(Animator animation) {
				grow.playTogether(normalX, normalY);
				grow.setInterpolator(new AccelerateDecelerateInterpolator());
				grow.start();
			}
			@Override
			public void onAnimationCancel(Animator animation) {}
			@Override
			public void onAnimationRepeat(Animator animation) {}
		});
	}

	/**
	 * A plain 100 ms snap with no spring.
	 */
	private void settleOnEdge() {
		snapToEdgeAfter(false, null);
	}

	private int screenHeight() {
		return screen.getScreenSizePx().height();
	}

	private int screenWidth() {
		return screen.getScreenSizePx().width();
	}

	private View createChatHeadView() {
		return viewFactory.createView(context, headImages, sizeProvider);
	}

	private void scheduleAutoFade() {
		// Removing the pending task first means only the latest schedule runs, three seconds after
		// the last call.
		handler.removeCallbacks(autoFadeTask);
		handler.postDelayed(autoFadeTask, 3000);
	}
	
	public void show() {
		// unregisterOrientationReceiver relies on the flag set here.
		registerOrientationReceiver(context);
		receiverRegistered = true;
	}

	public void detach(Activity activity) {
		removeChatHead(activity, true);
	}

	public void attach(final Activity activity, boolean force) {
		// Skips activities the screen helper excludes and activities that already hold a head, so
		// each activity gets at most one view.
		if (screen.isZalviriaActivity(activity)) return;

		if (viewsByActivity.containsKey(activity)) return;

		final WindowManager windowManager = activity.getWindowManager();
		final View chatheadView = createChatHeadView();

		chatheadView.setOnTouchListener(createTouchListener(chatheadView, windowManager));

		// The view is stored and made current before it is added, because the retry path and
		// settleOnEdge look it up through currentActivity.
		viewsByActivity.put(activity, chatheadView);
		currentActivity = activity;
		layoutParams = createLayoutParams();
		addChatHead(windowManager, activity.getWindow(), chatheadView);

		// A new spring system on every attach; the positionTracker field now points here for every
		// existing touch listener.
		sdkSession = SpringSystem.create();
		positionTracker = sdkSession.createSpring();

		// The metrics are read once, here, so the edge test below uses the width at attach time.
		WindowManager wm = activity.getWindowManager();
		final DisplayMetrics metrics = new DisplayMetrics();
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);

		positionTracker.addListener(new SpringListener() {
			@Override
			public void onSpringUpdate(Spring spring) {

				// position[0] takes the spring value even when the window update fails.
				layoutParams.x = (int) spring.getCurrentValue();

				try {
					windowManager.updateViewLayout(chatheadView, layoutParams);
					
					if(layoutParams.x == (metrics.widthPixels - chatheadView.getWidth())) {
						offScreenCount++;
					}
					
					if(offScreenCount > 1) {
						spring.setAtRest();
					}

				} catch (Exception e) {
				}

				position[0] = layoutParams.x;
			}

			@Override
			public void onSpringAtRest(Spring spring) {
				logger.debug("ChatHeadsManager", "lastX " + position[0]);
				offScreenCount = 0;
			}

			@Override
			public void onSpringActivate(Spring spring) {
			}

			@Override
			public void onSpringEndStateChange(Spring spring) {
				// A new target, as a forced snap sets, also queues a plain 100 ms snap that jumps
				// x to the edge.
				snapToEdge(false);
			}
		});

		// Runs on the first attach, or the first one after destroy.
		if (!initialized) {
			initializeDelayed(windowManager, chatheadView);
		}

		int visibility = View.VISIBLE;
		// force shows the head and clears hidden; otherwise a hidden state carries over as
		// INVISIBLE.
		if (force) hidden = false;
		else if (hidden) visibility = View.INVISIBLE;
		chatheadView.setVisibility(visibility);

		// A dimmed state carries over to the new head at 70%; otherwise the head gets full alpha
		// and a fresh auto-fade timer.
		if (fading) {
			chatheadView.setAlpha(0.7f);
		} else {
			chatheadView.setAlpha(1f);
			scheduleAutoFade();
		}

		settleOnEdge();
		windowRegistry.get().addSensitiveView(chatheadView);
	}

	public void setListener(ChatHeadsListener listener) {
		this.listener = listener;
	}

	public void unregisterOrientationReceiver() {
		// The flag makes repeat calls harmless, since unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		if (receiverRegistered) {
			context.unregisterReceiver(orientationReceiver);
			receiverRegistered = false;
		}
	}

	public void destroy() {
		// The map is cleared after the loop. Resetting initialized makes the next attach position
		// the head again, but the position array is kept.
		for (Activity activity : viewsByActivity.keySet()) {
			removeChatHead(activity, false);
		}

		unregisterOrientationReceiver();
		viewsByActivity.clear();
		orientationReceiver = null;
		currentActivity	= null;
		initialized 	= false;
	}

	public Point getPosition() {
		// A new Point, so callers cannot move the head through it.
		return new Point(position[0],position[1]);
	}

	public int getCenteredY() {
		// Measures a freshly created view that is not attached, and overwrites position[1] as a
		// side effect.
		return computeCenteredY(createChatHeadView());
	}

	public void fadeOut() {
		// hidden makes the fade's end callback set the view INVISIBLE.
		hidden = true;
		fadeTo(0.0f);
	}
	
	/**
	 * Called on every ACTION_DOWN: shows the head at full alpha and restarts the three-second
	 * auto-fade.
	 */
	public void restore() {
		fading = false;
		hidden = false;

		final View chatHead = chatHeadFor(currentActivity);
		if (chatHead == null) return;

		chatHead.setVisibility(View.VISIBLE);
		chatHead.animate().alpha(1f).setDuration(defaultDuration);
		scheduleAutoFade();
	}
}
