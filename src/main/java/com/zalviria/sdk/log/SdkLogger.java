/*
 * Sends SDK messages to two places: Android logcat, filtered by logLevel, and a stored batch of
 * LogEntry JSON, filtered by storeLevel and by a per-event-code count. Stored entries go into the
 * dispatcher. register starts the dispatcher with this logger as its flush listener. onFlush then
 * hands each batch to the LogUploadTask from the shared component and enqueues that task on store.
 * skipCounts is shared by recordEntry and reportSkipped, and markTaskStart resets it.
 */
package com.zalviria.sdk.log;

import android.util.Log;

import com.zalviria.sdk.BufferedQueue;
import com.zalviria.sdk.LogComponent;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.coordinator.Coordinator;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;

public class SdkLogger implements BufferedQueue.FlushListener, Loggable {

    BufferedQueue dispatcher;
    OperationQueue store;
    Provider<LogEntry> entryProvider;

    // logLevel will set the *minimum* level sent to the associated log
    private LOG_LEVEL logLevel = LOG_LEVEL.SILENT;

    // storeLevel will set the *minimum* level stored as JSON object
    // to be sent using a log operation to the backend
    private LOG_LEVEL storeLevel = LOG_LEVEL.INFO;

    /**
     * LogEntry.populate maps this default "-" to 0. A value from setClientId must be null, "-" or
     * numeric, or populate throws.
     */
    private String clientId = "-";

    // To prevent repetitive log spam, each event code is recorded at most 5 times
    private Map<String,Integer> skipCounts = new HashMap();
    /**
     * Drawn once per logger from a time-seeded Random and sent, as text, with every entry this
     * logger records.
     */
    private int sessionId = new Random(System.currentTimeMillis()).nextInt();

    /**
     * The count rises before the limit check, so skipped calls keep counting. With seven calls for
     * one code, five entries are stored and the count reads 7.
     */
    private void recordEntry(int level, String ec, String message) {
        Integer currentSkipCount = this.skipCounts.get(ec);
        if (currentSkipCount == null) {
            currentSkipCount = 0;
        }
        currentSkipCount ++;
        this.skipCounts.put(ec, currentSkipCount);
        if (currentSkipCount > 5) {
            return;
        }
        // populate fills the entry and toJson takes a snapshot of it, so the dispatcher receives a
        // JSONObject rather than the entry itself.
        LogEntry entry = this.entryProvider.get();
        if (entry != null) {
            entry.populate(String.valueOf(sessionId), level, ec, message, clientId);
            this.dispatcher.add(entry.toJson());
        }
    }

    private String formatMessage(String ec, String m) {
        return ec + " - " + m;
    }

    /**
     * Reads the static shared component. Before that component exists the result is null, and
     * onFlush then drops the batch.
     */
    private LogUploadTask findUploadTask() {
        LogComponent component = Coordinator.sharedComponent;
        if (component != null) {
            return component.getEventLogEntry();
        } else {
            return null;
        }
    }

    /**
     * Lists every code counted at least five times. Counts of {A: 7, B: 2} give "Some logs were
     * skipped: A (7 times)" once the trailing comma is cut. HashMap order decides the listing
     * order. The warning is itself recorded under L09E009 before clear runs, so its own count is
     * wiped as well.
     */
    public void reportSkipped() {
        if (this.skipCounts.size() > 0) {
            String message = "";
            for (String ec : this.skipCounts.keySet()) {
                Integer count = this.skipCounts.get(ec);
                if (count >= 5) {
                    message += ec + " (" + count.toString() + " times),";
                }
            }
            if (message.length() > 1) {
                int messageLength = message.length();
                message = message.substring(0, messageLength - 1);
                this.warning("ZalviriaSDK", "L09E009", "Some logs were skipped: " + message);
            }
            this.skipCounts.clear();
        }

    }

    /**
     * A task starts: the skipped-entry counts of the one before are reported and begin anew, so
     * each task records its own events.
     */
    public void markTaskStart() {
        reportSkipped();
    }

    public void setLogLevel(LOG_LEVEL level) {
        this.logLevel = level;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    /**
     * Debug output reaches logcat only, and only when logLevel's number is no greater than
     * DEVELOPER's and logLevel is not SILENT. It never records an entry.
     */
    public void debug(String tag, String message) {
        String usedTag = tag;
        if (usedTag == null) {
            usedTag = "ZalviriaSDK";
        }

        if (logLevel.getNumVal() <= LOG_LEVEL.DEVELOPER.getNumVal()) {
            if (logLevel != LOG_LEVEL.SILENT) {
                if (usedTag.equalsIgnoreCase("")) {
                    usedTag = "ZalviriaSDK";
                }
                Log.d(usedTag, message);
            }
        }
    }

    /**
     * A null or empty tag falls back to "ZalviriaSDK". Logcat gets "ec - m" when logLevel's number
     * is no greater than ERROR's and logLevel is not SILENT. The stored entry gets m alone, gated
     * separately by storeLevel, which no shown code changes from INFO.
     */
    public void error(String tag, String ec, String m) {
        String usedTag = tag;
        if (usedTag == null) {
            usedTag = "ZalviriaSDK";
        }
        if (logLevel.getNumVal() <= LOG_LEVEL.ERROR.getNumVal()) {
            if (logLevel != LOG_LEVEL.SILENT) {
                if (usedTag.equalsIgnoreCase("")) {
                    usedTag = "ZalviriaSDK";
                }
                String logMessage = this.formatMessage(ec, m);
                Log.e(usedTag, logMessage);
            }
        }
        if (storeLevel.getNumVal() <= LOG_LEVEL.ERROR.getNumVal()) {
            this.recordEntry(LOG_LEVEL.ERROR.getNumVal(), ec, m);
        }
    }

    @Override
    public void onFlush(JSONArray data) {
        LogUploadTask task = this.findUploadTask();
        if (task != null) {
            task.setPendingLogs(data);
            this.store.enqueue(task);
        }
    }

    /**
     * With no dispatcher nothing starts, so nothing will call onFlush.
     */
    public void register() {
        if (this.dispatcher != null) {
            this.dispatcher.start(this);
        }
    }

    public void info(String tag, String ec, String m) {
        String usedTag = tag;
        if (usedTag == null) {
            usedTag = "ZalviriaSDK";
        }

        if (logLevel.getNumVal() <= LOG_LEVEL.INFO.getNumVal()) {
            if (logLevel != LOG_LEVEL.SILENT) {
                if (usedTag.equalsIgnoreCase("")) {
                    usedTag = "ZalviriaSDK";
                }
                String logMessage = this.formatMessage(ec, m);
                Log.i(usedTag, logMessage);
            }
        }
        if (storeLevel.getNumVal() <= LOG_LEVEL.INFO.getNumVal()) {
            this.recordEntry(LOG_LEVEL.INFO.getNumVal(), ec, m);
        }
    }

    /**
     * Asks the dispatcher to flush what it holds. The listener set by start is not removed here.
     */
    public void unregister() {
        if (this.dispatcher != null) {
            this.dispatcher.flush();
        }
    }

    /**
     * Follows the same tag, logcat and storage rules as error, with VERBOSE as the threshold.
     */
    public void verbose(String tag, String ec, String m) {
        String usedTag = tag;
        if (usedTag == null) {
            usedTag = "ZalviriaSDK";
        }
        if (logLevel.getNumVal() <= LOG_LEVEL.VERBOSE.getNumVal()) {
            if (logLevel != LOG_LEVEL.SILENT) {
                if (usedTag.equalsIgnoreCase("")) {
                    usedTag = "ZalviriaSDK";
                }
                String logMessage = this.formatMessage(ec, m);
                Log.v(usedTag, logMessage);
            }
        }
        if (storeLevel.getNumVal() <= LOG_LEVEL.VERBOSE.getNumVal()) {
            this.recordEntry(LOG_LEVEL.VERBOSE.getNumVal(), ec, m);
        }
    }

    /**
     * Follows the same rules as error with WARNING as the threshold. reportSkipped also uses this
     * method to report counts.
     */
    public void warning(String tag, String ec, String m) {
        String usedTag = tag;
        if (usedTag == null) {
            usedTag = "ZalviriaSDK";
        }
        if (logLevel.getNumVal() <= LOG_LEVEL.WARNING.getNumVal()) {
            if (logLevel != LOG_LEVEL.SILENT) {
                if (usedTag.equalsIgnoreCase("")) {
                    usedTag = "ZalviriaSDK";
                }
                String logMessage = this.formatMessage(ec, m);
                Log.w(usedTag, logMessage);
            }
        }
        if (storeLevel.getNumVal() <= LOG_LEVEL.WARNING.getNumVal()) {
            this.recordEntry(LOG_LEVEL.WARNING.getNumVal(), ec, m);
        }
    }

}
