package com.zalviria.phonegap;

import android.app.Activity;
import android.content.Context;

import com.zalviria.sdk.facade.ZalviriaSDKCallback;
import com.zalviria.sdk.intercept.custom.IInterceptCallback;
import com.zalviria.sdk.intercept.custom.IShowCustomInterceptCallback;
import com.zalviria.sdk.log.LOG_LEVEL;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.apache.cordova.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cordova bridge to the SDK facade. The facade has the same simple name as this class, so every
 * call to it is written fully qualified.
 */
public class ZalviriaSDK extends CordovaPlugin implements IShowCustomInterceptCallback, ZalviriaSDKCallback {

	private IInterceptCallback customInterceptCallback;
	private CallbackContext callbackContextForCustomIntercept;
	private CallbackContext callbackContextForZalviriaCallback;

	private static final String DEFAULT_SUCCESS_MESSAGE = "success";

	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if ("init".equalsIgnoreCase(action)) {
			Activity activity = cordova.getActivity();
			// No arguments calls the plain init, one argument is passed through as art, and any
			// other count is rejected.
			if (args.length() == 0) {
				init(activity, callbackContext);
				return true;
			} else if (args.length() == 1) {
				init(activity, args.getString(0), callbackContext);
				return true;
			}
			callbackContext.error("Invalid arguments provided for 'init'.");
			return false;
		} else if ("show".equalsIgnoreCase(action)) {
			Activity activity = cordova.getActivity();
			if (args.length() == 0) {
				show(activity, callbackContext);
				return true;
			} else if (args.length() == 1) {
				show(activity, args.getString(0), callbackContext);
				return true;
			}
			callbackContext.error("Invalid arguments provided for 'show'.");
			return false;
		} else if ("sendEvent".equalsIgnoreCase(action)) {
			// Missing arguments become empty strings and extra ones are ignored, so ["cat"] is
			// sent as ("cat", "", "").
			sendEvent(args.length() > 0 ? args.getString(0) : "", args.length() > 1 ? args.getString(1) : "",
					args.length() > 2 ? args.getString(2) : "", callbackContext);
			return true;
		} else if ("finalizeStudy".equalsIgnoreCase(action)) {
			finalizeStudy(callbackContext);
			return true;
		} else if ("blockRecord".equalsIgnoreCase(action)) {
			if (args.length() == 1) {
				try {
					blockRecord(args.getBoolean(0), callbackContext);
					return true;
				} catch (JSONException jex) {
					// Reached when the first argument cannot be read as a boolean.
					callbackContext.error("Argument must be an boolean.");
					return false;
				}
			}
			callbackContext.error("Invalid arguments provided for 'blockRecord'.");
			return false;
		} else if ("deactivateAppAfterStudy".equalsIgnoreCase(action)) {
			// Accepts either no arguments or exactly studyId and token. A single argument is
			// rejected. Both overloads receive the application context, not the activity.
			if (args.length() == 0) {
				deactivateAppAfterStudy(cordova.getActivity().getApplicationContext(), callbackContext);
				return true;
			} else if (args.length() == 2) {
				String studyId = args.getString(0);
				String token = args.getString(1);
				deactivateAppAfterStudy(cordova.getActivity().getApplicationContext(), studyId, token, callbackContext);
				return true;
			}
			callbackContext.error("Invalid arguments provided for 'deactivateAppAfterStudy'.");
			return false;
		} else if ("setCallback".equalsIgnoreCase(action)) {
			// The study and navigation callbacks at the bottom of the class report to this
			// context, once the plugin is the SDK's callback.
			this.callbackContextForZalviriaCallback = callbackContext;
			com.zalviria.sdk.facade.ZalviriaSDK.setCallback(this);
			return true;
		} else if ("setIconResourceNotification".equalsIgnoreCase(action)) {
			if (args.length() == 1) {
				try {
					setIconResourceNotification(args.getInt(0), callbackContext);
					return true;
				} catch (JSONException jex) {
					callbackContext.error("Argument must be an integer.");
					return false;
				}
			}
			callbackContext.error("Invalid arguments provided for 'setIconResourceNotification'.");
			return false;
		} else if ("getInfo".equalsIgnoreCase(action)) {
			getInfo(callbackContext);
			return true;
		} else if ("setDebugLevel".equalsIgnoreCase(action)) {
			// Needs at least one argument. An empty array makes getString throw JSONException out
			// of execute.
			setDebugLevel(args.getString(0), callbackContext);
			return true;
		} else if ("clearExpirationData".equalsIgnoreCase(action)) {
			clearExpirationData(callbackContext);
			return true;
		} else if ("useExitSurvey".equalsIgnoreCase(action)) {
			useExitSurvey(callbackContext);
			return true;
		} else if ("setShowCustomInterceptCallback".equalsIgnoreCase(action)) {
			//special case to work keeping callback
			callbackContextForCustomIntercept = callbackContext;
			// From here on the SDK calls showCustomIntercept on this plugin.
			com.zalviria.sdk.facade.ZalviriaSDK.setShowCustomInterceptCallback(this);
			return true;
		} else if ("customInterceptCancel".equalsIgnoreCase(action)) {
			customInterceptCancel();
			callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
			// Accept, cancel and close unregister the handler and drop the stored context. A later
			// intercept needs setShowCustomInterceptCallback again.
			com.zalviria.sdk.facade.ZalviriaSDK.setShowCustomInterceptCallback(null);
			callbackContextForCustomIntercept = null;
			return true;
		} else if ("customInterceptClose".equalsIgnoreCase(action)) {
			customInterceptClose();
			callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
			com.zalviria.sdk.facade.ZalviriaSDK.setShowCustomInterceptCallback(null);
			callbackContextForCustomIntercept = null;
			return true;
		} else if ("customInterceptAccept".equalsIgnoreCase(action)) {
			customInterceptAccept();
			callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
			com.zalviria.sdk.facade.ZalviriaSDK.setShowCustomInterceptCallback(null);
			callbackContextForCustomIntercept = null;
			return true;
		} else if ("customInterceptOpenPrivacyPolicy".equalsIgnoreCase(action)) {
			// Unlike the three actions above, this keeps the registration, so accept, cancel or
			// close can still follow.
			customInterceptOpenPrivacyPolicy();
			callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
			return true;
		}

		return false;
	}

	/**
	 * @see com.zalviria.sdk.facade.ZalviriaSDK#init(Activity
	 *      activity)
	 * @param callbackContext
	 */
	private void init(Activity activity, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.init(activity);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	/**
	 * @see com.zalviria.sdk.facade.ZalviriaSDK#init(Activity
	 *      activity, String art)
	 * @param callbackContext
	 * @param art
	 */
	private void init(Activity activity, String art, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.init(activity, art);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void show(Activity activity, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.show(activity);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void show(Activity activity, String art, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.show(activity, art);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void sendEvent(String category, String action, String label, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.sendEvent(category, action, label);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void finalizeStudy(CallbackContext callbackContext) {
		// Ending a study closes its screens, which needs the UI thread.
		cordova.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				com.zalviria.sdk.facade.ZalviriaSDK.finalizeStudy();
			}
		});
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void blockRecord(boolean blockRecording, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.blockRecord(blockRecording);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void deactivateAppAfterStudy(Context context, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.deactivateAppAfterStudy(context);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void deactivateAppAfterStudy(Context context, String studyId, String token, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.deactivateAppAfterStudy(context, studyId, token);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void setIconResourceNotification(int iconResource, CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.setIconResourceNotification(iconResource);
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	private void clearExpirationData(CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.clearExpirationData();
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	/**
	 * Level names are case-insensitive, and "developer" is another name for VERBOSE. Any other
	 * name leaves the SDK level unchanged and reports an error.
	 */
	private void setDebugLevel(String level, CallbackContext callbackContext) throws JSONException {
		LOG_LEVEL logLevel = null;
		boolean ok = false;
		if ("silent".equalsIgnoreCase(level)) {
			logLevel = LOG_LEVEL.SILENT;
			ok = true;
		} else if ("error".equalsIgnoreCase(level)) {
			logLevel = LOG_LEVEL.ERROR;
			ok = true;
		} else if ("warning".equalsIgnoreCase(level)) {
			logLevel = LOG_LEVEL.WARNING;
			ok = true;
		} else if ("info".equalsIgnoreCase(level)) {
			logLevel = LOG_LEVEL.INFO;
			ok = true;
		} else if ("verbose".equalsIgnoreCase(level)) {
			logLevel = LOG_LEVEL.VERBOSE;
			ok = true;
		} else if ("developer".equalsIgnoreCase(level)) {
			logLevel = LOG_LEVEL.VERBOSE;
			ok = true;
		}

		if (ok) {
			com.zalviria.sdk.facade.ZalviriaSDK.setDebugLevel(logLevel);
			callbackContext.success("Log level changed successfully");
		} else {
			callbackContext.error("Not valid key for log");
		}
	}

	private void getInfo(CallbackContext callbackContext) {
		callbackContext.success(com.zalviria.sdk.facade.ZalviriaSDK.getInfo());
	}

	private void useExitSurvey(CallbackContext callbackContext) {
		com.zalviria.sdk.facade.ZalviriaSDK.useExitSurvey();
		callbackContext.success(DEFAULT_SUCCESS_MESSAGE);
	}

	// ------------------------------------------------ custom intercept stuff
	// ------------------------------------------------
	@Override
	public void showCustomIntercept(IInterceptCallback callback) {
		// The stored callback is what the customIntercept* actions act on. The JS side gets an
		// empty success as the signal to show its own intercept. If no context was registered, the
		// callback is only stored.
		this.customInterceptCallback = callback;
		if (callbackContextForCustomIntercept != null) {
			callbackContextForCustomIntercept.success();
		}
	}

	/**
	 * These do nothing until the SDK has called showCustomIntercept. Cordova runs execute off the
	 * UI thread, and the study shows its screens from these answers, so they run on the UI thread.
	 */
	private void customInterceptCancel() {
		final IInterceptCallback answer = customInterceptCallback;
		if (answer != null) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					answer.cancel();
				}
			});
		}
	}

	private void customInterceptAccept() {
		final IInterceptCallback answer = customInterceptCallback;
		if (answer != null) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					answer.accept();
				}
			});
		}
	}

	private void customInterceptClose() {
		final IInterceptCallback answer = customInterceptCallback;
		if (answer != null) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					answer.close();
				}
			});
		}
	}

	private void customInterceptOpenPrivacyPolicy() {
		final IInterceptCallback answer = customInterceptCallback;
		if (answer != null) {
			cordova.getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					answer.openPrivacyPolicy();
				}
			});
		}
	}

	// ------------------------------------------------ ZalviriaSDK Callback stuff
	// ------------------------------------------------
	// send information to JS callback with success

	/**
	 * The context is kept open, so every later event reaches JavaScript too.
	 */
	private void sendStudyEvent(PluginResult result) {
		result.setKeepCallback(true);
		callbackContextForZalviriaCallback.sendPluginResult(result);
	}

	@Override
	public void onDeviceNotValid(String reason) {
		// This is the only SDK event sent through error. The others below arrive through success.
		// No event is delivered until setCallback has stored a context.
		if (callbackContextForZalviriaCallback != null) {
			sendStudyEvent(new PluginResult(PluginResult.Status.ERROR, "Device not valid: " + reason));
		}
	}

	@Override
	public void onStudyStarted() {
		if (callbackContextForZalviriaCallback != null) {
			// Each event is sent as a two-key object, e.g.
			// {"action":"study_started","message":"Study started"}. The JS side can switch on
			// "action".
			JSONObject callbackResult = new JSONObject();
			try {
				callbackResult.put("action", "study_started");
				callbackResult.put("message", "Study started");
				sendStudyEvent(new PluginResult(PluginResult.Status.OK, callbackResult));
			} catch (JSONException e) {
				//it should never happen
			}
		}
	}

	@Override
	public void onStudyFinalized() {
		if (callbackContextForZalviriaCallback != null) {
			JSONObject callbackResult = new JSONObject();
			try {
				callbackResult.put("action", "study_finalized");
				callbackResult.put("message", "Study finalized");
				sendStudyEvent(new PluginResult(PluginResult.Status.OK, callbackResult));
			} catch (JSONException e) {
				//it should never happen
			}
		}
	}

	@Override
	public void onNavigationTaskStart() {
		if (callbackContextForZalviriaCallback != null) {
			JSONObject callbackResult = new JSONObject();
			try {
				callbackResult.put("action", "task_start");
				callbackResult.put("message", "Navigation task started");
				sendStudyEvent(new PluginResult(PluginResult.Status.OK, callbackResult));
			} catch (JSONException e) {
				//it should never happen
			}
		}
	}

	@Override
	public void onNavigationTaskEnd() {
		if (callbackContextForZalviriaCallback != null) {
			JSONObject callbackResult = new JSONObject();
			try {
				callbackResult.put("action", "task_end");
				callbackResult.put("message", "Navigation task ended");
				sendStudyEvent(new PluginResult(PluginResult.Status.OK, callbackResult));
			} catch (JSONException e) {
				//it should never happen
			}
		}
	}
}
