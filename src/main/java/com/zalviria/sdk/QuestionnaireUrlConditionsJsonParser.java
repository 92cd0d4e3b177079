/*
 * Turns each object of the "question_url_conditions" array into a group holding exactly one
 * MatchCondition, always with the group id "N/A".
 */
package com.zalviria.sdk;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.zalviria.sdk.log.SdkLogger;

public class QuestionnaireUrlConditionsJsonParser {
    Provider<SdkLogger> logger;

    /**
     * A JSONException ends parsing, is logged, and the groups built so far are returned, so a
     * missing array yields an empty list.
     */
    public ArrayList<InterceptConditionGroup> parse(JSONObject value) {
        ArrayList<InterceptConditionGroup> interceptQuestionData = new ArrayList<>();
        try {
            JSONArray interceptQuestionArr = value.getJSONArray("question_url_conditions");
            for(int i = 0; i < interceptQuestionArr.length(); i++) {
                JSONObject itcQuesObj = interceptQuestionArr.getJSONObject(i);
                ArrayList<MatchCondition> itcList = new ArrayList<>();

                // "condition" is an ordinal into RuleMatcher.MatchType.values(); a value outside
                // the enum throws ArrayIndexOutOfBoundsException, which the JSONException handler
                // does not catch.
                itcList.add(new MatchCondition(
                        itcQuesObj.getInt("id"),
                        RuleMatcher.MatchType.values()[itcQuesObj.getInt("condition")],
                        itcQuesObj.getString("url")));

                interceptQuestionData.add(
                        new InterceptConditionGroup("N/A",itcList));
            }
        } catch (JSONException e) {
            logger.get().error("QuestionnaireUrlConditionsJsonParser", "L10E005", "Invalid JSON from class QuestionnaireUrlConditionsJsonParser: " + e.getMessage());
        }
        return interceptQuestionData;
    }
}
