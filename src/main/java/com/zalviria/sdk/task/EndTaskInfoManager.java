package com.zalviria.sdk.task;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.log.SdkLogger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is responsible for returning a completed JSON with the form of the json describing information about the
 * user completing the task.
 */

public class EndTaskInfoManager {
    Lazy<SdkLogger> loggerLazy;

    /**
     * The number of visits done before completing the task.
     */
    private int visitCount;

    /**
     * The number of clicks done before completing the task.
     */
    private int clickCount;

    /**
     * This method creates a json object from the resultCode based on the {@link #clickCount}, {@link #visitCount}
     * and the given time
     *
     * @param resultCode   the value of the task result
     * @param taskResultKey the key for the value of the task result on the json object
     * @param timeInMillis the time in millis that the user spent on the task
     * @return the json as a string
     */
    public String buildEndTaskJson(String resultCode, String taskResultKey, float timeInMillis) {
        return buildEndTaskJsonWithExtras(resultCode, taskResultKey, null, timeInMillis);
    }

    /**
     * Extras are copied after the standard fields, so an extra with the same key as num_clicks,
     * num_visited, task_time or taskResultKey replaces it.
     */
    public String buildEndTaskJsonWithExtras(String resultCode, String taskResultKey, JSONObject extra, float timeInMillis) {
        String json;
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(taskResultKey, resultCode);
            jsonObject.put("num_clicks", this.clickCount);
            jsonObject.put("num_visited", this.visitCount);
            // The cast binds before the division, so this is integer division: 12999.7f becomes
            // 12999, then 12 seconds. A float holds exact whole milliseconds only up to
            // 16,777,216.
            jsonObject.put("task_time", (int) timeInMillis / 1000);

            if (extra != null) {

                Iterator<String> it = extra.keys();

                while (it.hasNext()) {
                    String extrasKey =  it.next();
                    jsonObject.put(extrasKey, extra.get(extrasKey));
                }

            }

        } catch (JSONException jsonex) {
            // Never throws. Whatever fields were put before the failure are still returned.
            this.loggerLazy.get().error("EndTaskInfoManager", "L03E013", "Could not build end task json because " + jsonex.getMessage());
        }
        json = jsonObject.toString();
        return json;

    }


    /**
     * Counts one more click.
     */
    public void recordClick() {
        this.clickCount++;
    }

    /**
     * Resets the click count and sets the visit count to 1 for a task, 0 otherwise.
     *
     * @param isATask is it a submission of yes no task?
     */
    public void resetTask(boolean isATask) {
        this.clickCount = 0;
        // A task starts with one visit, so the page shown at the start already counts.
        this.visitCount = isATask ? 1 : 0;
    }

    /**
     * Counts one more visit.
     */
    public void recordVisit() {
        this.visitCount++;
    }

}
