package com.zalviria.sdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalviria.sdk.log.SdkLogger;

public class InterceptValidationUrlJsonParser {
    Provider<SdkLogger> logger;

    /**
     * Reads "intercept_url" into one group per entry, with "idt" as the group id. A missing "itc"
     * array or a non-object entry ends parsing with a log, and completed groups are still
     * returned.
     */
    public ArrayList<InterceptConditionGroup> parse(JSONObject value) {
        ArrayList<InterceptConditionGroup> interceptUrlData = new ArrayList<>();
        try {
            JSONArray interceptTasks = value.getJSONArray("intercept_url");
            for(int i = 0; i < interceptTasks.length(); i++) {
                JSONObject interceptObj = interceptTasks.getJSONObject(i);
                JSONArray itcArr = interceptObj.getJSONArray("itc");
                // A missing "idt" gives an empty group id rather than an error.
                String idt = interceptObj.optString("idt","");
                ArrayList<MatchCondition> itcList = new ArrayList<>();
                for(int j = 0; j < itcArr.length(); j++) {
                    // Missing fields other than "condition" fall back to -1 or an empty string
                    // instead of throwing; a missing "end_task" therefore reads as not ending the task.
                    int id = itcArr.getJSONObject(j).optInt("id",-1);
                    String url = itcArr.getJSONObject(j).optString("url","");
                    int endTask = itcArr.getJSONObject(j).optInt("end_task",-1);
                    // "condition" is an ordinal into MatchType.values(), so the enum order must
                    // match the server's numbering. A missing one ends parsing with a log.
                    RuleMatcher.MatchType condition = RuleMatcher.MatchType.values()[itcArr.getJSONObject(j).getInt("condition")];
                    int delay = itcArr.getJSONObject(j).optInt("delay",-1);

                    itcList.add(new InterceptValidationUrl(endTask,delay,id,condition,url));
                }
                interceptUrlData.add(
                        new InterceptConditionGroup(idt,itcList));
            }
        } catch (JSONException e) {
            logger.get().error("InterceptValidationUrlJsonParser", "L10E005", "Invalid JSON from class InterceptValidationUrlJsonParser: " + e.getMessage());
        }
        return interceptUrlData;
    }
}
