/*
 * Drives session replay recording for an Android app. It tracks the resumed activity, focus on
 * password fields, touches and app or gesture events. On a timer it passes the frame buffer to the
 * recorder and hands batches to the sender. The calls need an order: setContext, applyConfig,
 * setInitialized(true) and setSessionActive(true) come first, then startWhenReady, which registers
 * the participant and starts recording. Event codes and touch state set by the callbacks are
 * consumed once by createPacket, and nested setPaused calls gate the timer's work.
 */
package com.zalviria.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalFocusChangeListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.zalviria.sdk.log.SdkLogger;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.Stack;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoManager {
	public static enum AppEvent {
	    LEFT_APP, NEW_TAB,
	    ROTATION, CONNECTIVITY_LOST,
	    TASKBAR_EXPANDED, TASKBAR_NORMAL,
	    TYPING_URL, BACK, FORWARD
	 };
	 
	public static enum GestureType {
	    TAP, TAP_LONG,
	    SWIPE_LEFT, SWIPE_RIGHT, SWIPE_UP, SWIPE_DOWN,
	    SCALE
	 };

     SessionReplayCapture recorder;
     
     ReplaySender sender;
     RequestBatch frameBuffer;

    private JSONObject config;
    private int maxWidth;
    private double frameTime;
    private int frameCount;
    private Float density = null;
    private Context context;


    private final String logTag = "VideoManager";
    private boolean initialized = false;

    protected View focusedView;

    protected boolean passwordFocused;

    private boolean sessionBlocked = false;
    private boolean privacyMode = false;

    /**
     * fpsMultiplier is the timer rate in ticks per second and fps the capture rate. With the
     * defaults 10 and 2 the timer fires every 100 ms and every fifth tick is sampled.
     */
    private int fps = 2;
    private int fpsMultiplier = 10;
    private int minSendFrames = 5;

    private int maxDuration;
    private int initialRotation;
    private int currentRotation;

    private int gzipEnabled;

    private String sessionKey;

    private boolean sessionActive;

    private boolean scrollsRecorded;

    private boolean tapsRecorded;

    private boolean pinchesRecorded;

    private File outputFile;
    public int[] touchPoints;

    private boolean touchReset;

    /**
     * Holds at most one pending event code; a newer app or gesture event overwrites an older one
     * that no packet has taken yet.
     */
    public int lastEventType = 0;

    private boolean sendEnabled = true;

    private boolean paused = false;

    private int jpegQuality = 30;


    private Subscription flushSubscription;
    
    private String replayUrl;

	Lazy<SdkLogger> loggerProvider;

    /**
     * Keys are held weakly, so a collected activity drops its entry without explicit removal.
     */
    WeakHashMap<Activity, ViewTreeObserver.OnGlobalFocusChangeListener> activityListeners = new WeakHashMap<Activity, ViewTreeObserver.OnGlobalFocusChangeListener>();
    public Activity currentActivity;
    

    private boolean captureEnabled = true;

    private ArrayList<View> recordedViews;

    private boolean replayPending;
    
    private SessionListener listener;
    
    private boolean isFrameSampled(int frameCount) {
        // The step uses integer division: with fpsMultiplier 10 and fps 3 it is 3, so ticks 0, 3
        // and 6 are sampled.
        return frameCount % (fpsMultiplier / fps) == 0;
    }

    public WebView getWebView() {
        return webView;
    }

    private WebView webView;


    public RecordingEvent createEvent(String url) {
    	return createPacket(url);
    }
    
    private RecordingEvent createPacket(String url) {
    	// frameCount and frameTime belong to the latest timer tick, so an event created between
    	// ticks carries that tick's values.
    	RecordingEvent packet = new RecordingEvent(url, frameCount, frameTime);
        packet.sendEnabled = sendEnabled;
        if(listener != null) {
        	packet.participantId = listener.getParticipantId();
        	packet.hidden = !listener.isBlocked(packet.participantId);
			packet.setStudyId(listener.getStudyId());
        }

        if(privacyMode) packet.hidden = true; // privacy mode

        // The timer reads sessionBlocked to decide whether sampled ticks upload captures, so every
        // packet built also updates that decision.
        sessionBlocked = packet.hidden;
        // The clone means later touches cannot change a packet already built. touchPoints must be
        // non-null, which startRecording ensures by setting an empty array.
        packet.touchPoints = touchPoints.clone();
        packet.scrollsRecorded = scrollsRecorded;
        packet.tapsRecorded = tapsRecorded;
        packet.pinchesRecorded = pinchesRecorded;
        packet.gzipped = gzipEnabled != 0;
        // Adding 360 keeps the result non-negative: an initial rotation of 270 and a current one
        // of 90 give (90 + 360 - 270) % 360 = 180.
        packet.rotationDelta = (currentRotation + 360 - initialRotation) % 360;
        if(touchReset) {
            touchPoints = new int[0];
            touchReset = false;
        }  
        if(lastEventType > 0)
            loggerProvider.get().debug(logTag, "lastEvent... " + lastEventType);
        packet.eventType = lastEventType;
        // Codes 501 and 502 are sent as type 50 with a name saying which one it was; TYPING_URL
        // becomes type 50 "from_address_bar".
        if(packet.eventType == 501 ||
           packet.eventType == 502) {
            packet.eventName = packet.eventType == 501 ?
                "from_address_bar" : "forward_back";
            packet.eventType = 50;
        }
        // Clearing the code makes each event appear in one packet only.
        lastEventType = 0;
        return packet;
    }
    
    private long getFrameIntervalMs() {
        // The default multiplier of 10 gives 100 ms; integer division truncates, so a multiplier
        // of 3 gives 333 ms.
        return 1000 / fpsMultiplier;
    }

    public float computeDensity(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float x = metrics.xdpi, y = metrics.ydpi;
        // DENSITY_DEFAULT is 160, so a screen with 320 dpi on both axes yields 0.5. The result is
        // also stored in density.
        return density = (metrics.DENSITY_DEFAULT) / ((x + y) / 2);
    }
    
    private void replaceFocusListener(final Activity activity, Activity lastActivity) {
        passwordFocused = false;
        focusedView = null;
        
        // The listener is attached to the root of the decor view, so focus changes anywhere in the
        // window reach it.
        View activityView = activity.getWindow().getDecorView().getRootView();
        OnGlobalFocusChangeListener newListener = new OnGlobalFocusChangeListener() {

            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus == null) {
                    passwordFocused = false;
                    focusedView = null;
                    return;
                }
                loggerProvider.get().debug(logTag, newFocus.toString());
                if (newFocus instanceof EditText) {
                    loggerProvider.get().debug(logTag, "isFocus on edittext...");
                    // When bit 128 of the input type is set, the field counts as a password field.
                    // Only then is the view remembered, for getFocusedView.
                    if ((((EditText) newFocus).getInputType() & (128)) == 128) {
                        loggerProvider.get().debug(logTag, "isFocus on Password...");
                        passwordFocused = true;
                        focusedView = newFocus;
                    } else {
                        passwordFocused = false;
                        focusedView = null;
                    }
                } else {
                    passwordFocused = false;
                    focusedView = null;
                }
            }
        };
        activityView.getViewTreeObserver().addOnGlobalFocusChangeListener(newListener);
        activityListeners.put(activity, newListener);

        // The old listener is looked up under currentActivity, which still holds the previous
        // activity because onActivityResumed calls this before reassigning it.
        if(currentActivity != null && activityListeners.containsKey(lastActivity)) {
            View lastActivityView = lastActivity.getWindow().getDecorView().getRootView();
            OnGlobalFocusChangeListener oldListener = activityListeners.get(currentActivity);
            lastActivityView.getViewTreeObserver().removeOnGlobalFocusChangeListener(oldListener);
        }
    }

    public float getDisplayDensity() {
    	return computeDensity(currentActivity);
    }

    public void setDensity(float value) {
    	density = value;
    };

    public void setCurrentRotation(int rotationDegrees) {
    	this.currentRotation = rotationDegrees;
    }

    public void onActivityResumed(Activity activity) {
        // Activities whose name contains the SDK package are skipped, so they never become current
        // or get a focus listener.
        if(activity.getLocalClassName().contains("com.zalviria.")) {
            // ignore our own sdk activities
            return;
        }
        
        replaceFocusListener(activity, currentActivity);
        
        currentActivity = activity;

    	// The first call computes and stores the density; later resumes reuse it.
    	if(recorder != null) recorder.setScale(getDensity());

    }

    public void onTouchEvent(Activity activity, MotionEvent ev) {
        // Touches from any other activity are ignored, so the points always belong to the window
        // being recorded.
        if(activity != currentActivity) return; // track only current
    	Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        int off = rect.top;

        int pointerUp = -1;
        // Only an exact ACTION_UP or ACTION_OUTSIDE counts as a lift, and for these the pointer
        // index bits are 0, so pointerUp becomes 0.
        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_OUTSIDE) {
        	pointerUp = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }

        int fingerCount = ev.getPointerCount();
        // For example, one finger lifting gives 1 - 1 = 0 pointers, an empty array and touchReset
        // set. Two fingers moving give [x1, y1, x2, y2].
        if(pointerUp > -1) fingerCount -= 1;

        // we will store fingerCount coordinates as [x1,y1,x2,y2,x3,y3,...]

        int[] points = new int[fingerCount * 2];
        for(int pidx = 0; pidx < fingerCount; pidx++) {
        	if(pidx != pointerUp) {
                int idx = pidx * 2;
                points[idx] = Math.round(ev.getX(pidx));
                points[idx + 1] = Math.round(ev.getY(pidx));
            }
        }

        if(points.length == 0) {
            touchReset = true;
        } else {
            // Only a non-empty set replaces touchPoints. After a lift, the next packet still
            // carries the last points and then clears them.
            touchPoints = points;
            loggerProvider.get().debug(logTag, "fingers: " + points);
        }
    }

    public void removeRecordedView(View view) {
        if(recordedViews == null || view == null) return;
        recordedViews.remove(view);
    }

    /**
     * Stores the code for the next packet. Codes 105 to 110 are sent as they are, while 501 and
     * 502 are renamed by createPacket.
     */
    public void onAppEvent(AppEvent event ) {
        int eventType;
    	switch(event) {
            case LEFT_APP:
                eventType = 105;
                break;
            case NEW_TAB:
                eventType = 106;
                break;
            case ROTATION:
                eventType = 107;
                break;
            case CONNECTIVITY_LOST:
                eventType = 108;
                break;
            case TASKBAR_EXPANDED:
                eventType = 109;
                break;
            case TASKBAR_NORMAL:
                eventType = 110;
                break;
            case TYPING_URL:
                eventType = 501;
                break;
            case BACK: case FORWARD:
                eventType = 502;
                break;
            default:
                return;
        }
        lastEventType = eventType;

    }

    public void onGestureEvent(GestureType event ) {
        int eventType;
    	switch(event) {
            case TAP:
                eventType = 101;
                // Gesture codes 101 to 104 share the slot used by app events, so whichever event
                // came last is sent.
                lastEventType = eventType;
                break;
            case TAP_LONG:
                eventType = 102;
                lastEventType = eventType;
                break;
            case SWIPE_DOWN: case SWIPE_UP: case SWIPE_LEFT: case SWIPE_RIGHT:
                eventType = 103;
                lastEventType = eventType;
                break;
            case SCALE:
                eventType = 104;
                lastEventType = eventType;
                break;
            default:
                break;
        }

        loggerProvider.get().debug(logTag, "LAST EVENT: " + lastEventType);

    }

    private boolean canRecord() {
        // Recording needs a current activity, an active session and no open pause; ticks that fail
        // this emit nothing.
        if(currentActivity == null) return false;
        if(!sessionActive) return false;
        if(!pauseStack.isEmpty()) return false;
        return true;
    }

    public void setListener(SessionListener listener){
        this.listener = listener;
    }
    public void setOutputFile(File file) {
    	outputFile = file;
        recorder.setStorageDir(outputFile);
    }
    
    
    
    public void applyConfig(JSONObject config) {
        this.config = config;

        // Missing keys fall back to the defaults, and these four are reread on every call.
        gzipEnabled = this.config.optInt("gzip", 0);
        fps = this.config.optInt("fps", 2);
        fpsMultiplier = this.config.optInt("fpsm", 10);
        minSendFrames = this.config.optInt("msov", 5);
        
        // A missing rec_all_v key reads as false, which turns off full capture and lets
        // addRecordedView collect chosen views.
        setCaptureEnabled(config.optBoolean("rec_all_v"));

        // maxWidth and maxDuration come from the first config that sets them; once nonzero, later
        // configs leave them alone.
        if(maxWidth == 0) {
            maxWidth = this.config.optInt("maxWidth", 1024);
        }

        if(maxDuration == 0) {
            maxDuration = this.config.optInt("maxtime", 600); // 10mins
        }
        
        // recorder and context must be set before this call, since both are used here.
        recorder.configure(false, maxWidth);
        
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int height = display.getHeight();
        int width = display.getWidth();
        try {
        	this.config.put("sw", "" + width);
        	this.config.put("sh", "" + height);
        }catch(Exception e){
        	loggerProvider.get().error(logTag, "L03E015", "Exception initializing SessionReplay");
        }
    }
    
    public void setCaptureEnabled(boolean enabled) {
    	captureEnabled = enabled;
    }
    
	public void setRecordFlags(boolean scrolls, boolean taps, boolean pinches) {
		this.scrollsRecorded = scrolls;
		this.tapsRecorded = taps;
		this.pinchesRecorded = pinches;
	}
    
    public void startRecording() {
        // Nothing starts until setInitialized(true). An unsupported SDK level reports a stop to
        // the listener instead.
        if(!initialized) return;

        if(!isValidDevice()) {
        	if(listener != null)
				listener.onRecordingStop();
            return;
        }

        
    	// A fresh start drops pauses, touches and pending events left from an earlier session.
    	if(pauseStack != null) pauseStack.clear();
        touchPoints = new int[0];
        lastEventType = 0;
        
        flushSubscription = Observable.interval(getFrameIntervalMs(), TimeUnit.MILLISECONDS).flatMap(new Func1<Long, Observable<CaptureResult>>() {
		@Override
		public Observable<CaptureResult> call(Long t) {


                        // frameCount follows the interval's tick index, which counts every tick
                        // and not only sampled ones.
                        frameCount = t.intValue();
                        frameTime = System.currentTimeMillis();

        	    if(!canRecord()) return Observable.empty();

                        // The limit is counted in ticks: with fpsm 10 and maxtime 600, recording
                        // stops at tick 6001, about 600 seconds in.
                        if(frameCount > fpsMultiplier * maxDuration) {
                            stopRecording();
                        }
        	    
        	    if(isFrameSampled(frameCount)) {
                    if(!sessionBlocked) {
                    	// Sampled ticks upload captures unless the last packet marked the session
                    	// hidden. All other ticks go through frameBuffer.requestAction(null)
                    	// instead.
                    	return recorder.uploadCaptures(frameBuffer);
                    } else {
                    	return frameBuffer.requestAction(null);
                    }
                } else {
                	return frameBuffer.requestAction(null);
                }
            }
        }).observeOn(Schedulers.io())
        .subscribe(new Subscriber<CaptureResult>() {

            @Override
            public void onCompleted() {
                if(recorder != null) recorder.clearCache();
            }
            
            @Override
            public void onNext(CaptureResult t) {
                // Once the buffer holds minSendFrames × fpsMultiplier entries, 50 with the
                // defaults, its drained contents are sent with the last argument false;
                // stopRecording passes true for its final send.
                if(frameBuffer.hasCount(minSendFrames * fpsMultiplier)) {
                	sender.send(frameBuffer.drain(), sessionKey, false);
                }
            }
            
            @Override
            public void onError(Throwable e) {
                if(recorder != null) recorder.clearCache();
            }
        });
        
        // The recording is starting. The listener shows views, so it is told on the main thread,
        // as onRecordingStop is.
		if(listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordingStart();
                }
            });
        }
    }

    

    private boolean registerParticipant() {
        // Returns false only when there is no config or no participant id under cu, which makes
        // startWhenReady wait for setParticipantId.
        if(config == null) return false;
        if(!config.has("cu")) return false;

        try {
            // A missing study key throws a JSONException, which is logged.
            String uriParams = String.format("t=0&s=%s&uc=%s&v=2",
            		config.getString("study"),
            		config.getString("cu"));

            URL replayUrlFull = new URL(replayUrl + "?" + uriParams);
            // Opening the input stream sends the GET without reading the reply. Failures are
            // logged but the method still returns true, so recording goes ahead.
            replayUrlFull.openConnection().getInputStream();
        }catch(IOException e){
            loggerProvider.get().error(logTag, "L03E016", "User not valid for Session Replay. Exception: " + e.getMessage());
        }catch(JSONException e){
            loggerProvider.get().debug(logTag, "setParticipantVideo " + e);
        }
        return true;
    }

    public void setContext(Context context) {
        this.context = context;
    }
    
    public void addRecordedView(View view) {
    	if(isCaptureEnabled()) return; // don't store any view on convention captureEnabled is true
    	// The list is created on first use; a null view is only logged.
    	if(view != null) {
            if(recordedViews == null) recordedViews = new ArrayList<View>();
            recordedViews.add(view);
        } else {
            loggerProvider.get().debug(logTag, "setViewToRecord: the view null");
        }
    }

    public void setParticipantId(String participantId) {
        // Only the first participant id is stored; later calls, or calls before any config exists,
        // change nothing.
        if(config != null && !config.has("cu")) {
            try {
                config.put("cu", participantId);
            }catch(JSONException e){
                e.printStackTrace();
            }
            // start a replay that was waiting for the participant id
            if(replayPending) startWhenReady();
        }
        
    }

    public void setSendEnabled(boolean sendEnabled) {
        this.sendEnabled = sendEnabled;
    }

    public void stopRecording() {
    	recorder.clearProcessedChecksums();
    	
        // Everything below runs only for a live subscription, so a second stop sends nothing and
        // does not notify the listener again.
        if(flushSubscription != null && !flushSubscription.isUnsubscribed()) {
            flushSubscription.unsubscribe();

            new AsyncTask<Void, Void, Void>() { 
                protected Void sendPending(Void[] params) {
                    // This final drain runs off the main thread, and sessionKey is cleared only
                    // after the send.
                    sender.send(frameBuffer.drain(), sessionKey, true); // send pending packages
                    sessionKey = "";
                    sender.finish();
                    return null;
                }
    
                @Override protected Void doInBackground(Void... params) {
                    return sendPending(params);            
                }
            }.execute();

        	if(!isCaptureEnabled()) {
	            if(recordedViews != null) {
	                recordedViews.clear();
	            }
        	}
    		if(pauseStack != null) pauseStack.clear();
            if(listener != null) {
                Handler mainHandler = new Handler(Looper.getMainLooper());

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    	listener.onRecordingStop();
                    }
                });
            }
        }
    }

	public void setReplayUrl(String replayUrl) {
		this.replayUrl = replayUrl;
	}
    
    /**
     * Pauses nest: two setPaused(true) calls and one setPaused(false) leave one entry, so
     * canRecord stays false until a second resume. A resume with no pause is ignored.
     */
    private Stack<Boolean> pauseStack = new Stack<Boolean>();
    public void setPaused(boolean value) {
    	if(value) pauseStack.push(true);
    	else if(!pauseStack.isEmpty()) {
    		try {
    			pauseStack.pop();
    		} catch(EmptyStackException e) {
    			// already empty
    		}
    	}
    }

	public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
	}

	public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

	public Object[] getRecordedViews() {
		if(recordedViews != null)
			return recordedViews.toArray();
		// Returns null rather than an empty array when no view was ever added.
		return null;
	}

	public JSONObject getConfig() {
        return config;
    }

    public void setSessionActive(boolean bool) {
        this.sessionActive = bool;
    }

    public void startWhenReady(){
        if(!registerParticipant()){
            // A pending start is retried by setParticipantId once the id arrives.
            replayPending = true;
        } else {
        	this.startRecording();
        }
    }
    
    public void setPrivacyMode(boolean value) {
    	privacyMode = value;
    }

	public boolean isValidDevice(){
		boolean isValidDevice = false;
		JSONArray validVersions;
		try {
			// validAndroid holds SDK levels as strings and needs a config from applyConfig. A
			// missing key is caught as a JSONException and treated as an invalid device.
			validVersions = config.getJSONArray("validAndroid");
			for (int i = 0; i < validVersions.length(); i++) {
				String intAndroid = validVersions.getString(i);
				int integerAndroid = Integer.parseInt(intAndroid);
				// For example, ["28", "29"] accepts a device whose SDK_INT is 29.
				if(integerAndroid == Build.VERSION.SDK_INT){
					isValidDevice = true;
				}
			}
		} catch (JSONException e) {
			loggerProvider.get().debug(logTag, "Error parsing JSON");
		}

		if(!isValidDevice){
			loggerProvider.get().warning(logTag, "L03E009", "Not recording due to reason: not valid device");
			return false;
		}
		return true;
	}

	public float getDensity() {
		// Returns 0, without storing it, while no activity is current. Otherwise density is
		// computed once and reused, including a value given through setDensity.
		if(currentActivity == null) return 0;
		if(density == null) density = getDisplayDensity();
		return density;
	}

	public View getFocusedView() {
		return focusedView;
	}

	public File getOutputFile() {
		return outputFile;
	}

	public int getFps() {
		return fps;
	}

	public int getFpsMultiplier() {
		return fpsMultiplier;
	}

	public int getMinSendFrames() {
		return minSendFrames;
	}

	public boolean isSessionActive() {
		return sessionActive;
	}

    public void setJpegQuality(int value) {
        jpegQuality = value;
    }
	
    public int getJpegQuality() {
        return jpegQuality;
    }

	public boolean isCaptureEnabled() {
		return captureEnabled;
	}


}
