/*
 * Builds one InterceptConditionGroup per entry of the "intercept_questions" array, using the
 * entry's "idq" as the group id and its "itc" array as the conditions.
 */
package com.zalviria.sdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalviria.sdk.log.SdkLogger;

public class InterceptQuestionnaireJsonParser {
    Provider<SdkLogger> logger;

    /**
     * A JSONException stops parsing and is logged, but groups completed earlier are kept: with
     * three entries where the second lacks "idq", only the first group is returned. A missing
     * array is logged and gives an empty list.
     */
    public ArrayList<InterceptConditionGroup> parse(JSONObject value) {
        ArrayList<InterceptConditionGroup> interceptQuestionData = new ArrayList<>();
        try {
            JSONArray interceptQuestionArr = value.getJSONArray("intercept_questions");
            for(int i = 0; i < interceptQuestionArr.length(); i++) {
                JSONObject interceptQObj = interceptQuestionArr.getJSONObject(i);
                JSONArray itcArr = interceptQObj.getJSONArray("itc");
                ArrayList<MatchCondition> itcList = new ArrayList<>();
                for(int j = 0; j < itcArr.length(); j++) {
                    // "condition" picks from RuleMatcher.MatchType.values() by ordinal, so the
                    // enum order must follow the numbering in the JSON. An out-of-range index
                    // throws ArrayIndexOutOfBoundsException, which the JSONException handler does
                    // not catch.
                    itcList.add(new MatchCondition(
                            itcArr.getJSONObject(j).getInt("id"),
                            RuleMatcher.MatchType.values()[itcArr.getJSONObject(j).getInt("condition")],
                            itcArr.getJSONObject(j).getString("url")));
                }
                // Read after the conditions, so a missing "idq" throws away the conditions just
                // parsed for this entry.
                String idq = interceptQObj.getString("idq");
                interceptQuestionData.add(
                        new InterceptConditionGroup(idq,itcList));
            }
        } catch (JSONException e) {
            logger.get().error("InterceptQuestionnaireJsonParser", "L10E005", "Invalid JSON from class InterceptQuestionnaireJsonParser: " + e.getMessage());
        }

        return interceptQuestionData;

    }
}
