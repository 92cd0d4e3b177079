/*
 * Holds the state of one study run behind plain getters and setters: the URL, session and study
 * ids, survey name, status and response codes, current task and its recording id, and the audio
 * and video flags. Helpers beside it turn URL query text into JSON or into a map of keys to
 * values, extract and URL-decode the first regex match, and make ids and timestamps. Only
 * parseJsonQuery uses the injected logger, and only when parsing fails.
 */
package com.zalviria.sdk.utils;

import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.log.SdkLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class StudyUtils{

    private static String TAG = "StudyUtils";

    /**
     * Package-private so the injector can set it. It must be set before parseJsonQuery meets a
     * parse error.
     */
    Lazy<SdkLogger> logger;

    private String url;
    private String sessionId;
    private String studyId;
    private String surveyName;
    private int statusCode;
    private int responseCode;
    private String taskId;
    private String taskCode;
    private String recordingId;
    private int faceTimeAudio;
    private int faceTimeVideo;

    public StudyUtils(){

    }


    /**
     * Copies the text after the last '?', or all of it when there is none, turning '=' into the
     * ":" and '&' into the "," between quoted pieces. Example: "x?a=1&b=2" gives
     * {"a":"1","b":"2"}, and "x?" gives {""}.
     */
    public static String buildJsonFromQuery(String value){
        String json = "{\"";
        char currentChar;

        int startIndex = value.lastIndexOf("?") + 1;
        for(int counter = startIndex; counter < value.length(); counter ++){
            currentChar = value.charAt(counter);
            if(currentChar == '='){
                json = json + "\":\"";
            }else if(value.charAt(counter) == '&'){
                json = json + "\",\"";
            }else {
                json = json + value.charAt(counter);
            }
        }
        return json + "\"}";
    }

    public String getUrl(){
        return this.url;
    }

    /**
     * With two or more groups it returns group 1. With exactly one group it returns group 0, the
     * whole match, so "id=(\\w+)" on "id=7" gives "id=7". A regex with no groups, or no match,
     * gives null.
     */
    public String findFirstGroup(String regex, String input){

        Matcher matcher = Pattern.compile(regex).matcher(input);

        if (matcher.find()) {
            if(matcher.groupCount() >= 2){
                return matcher.group(1);
            }else if(matcher.groupCount() > 0){
                return matcher.group(0);
            }
        }
        return null;
    }

    public void setStatusCode(int code){
        this.statusCode = code;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public int getStatusCode(){
        return this.statusCode;
    }

    public String decodeGroup(String regex, String value){

        String encoded = findFirstGroup(regex, value);

        String decoded = null;
        try {
            // UTF-8 support is required of every JVM, so the catch is not reached in practice. No
            // match gives null.
            decoded = encoded != null ? URLDecoder.decode(encoded, "UTF-8") : null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return decoded;
    }

    public Map<String, List<String>> parseQueryParams(String url){

        Map<String, List<String>> map = new LinkedHashMap<>();

        try {
            if (url != null && !url.isEmpty()) {
                String pairs[] = url.split("&");

                for (String pair : pairs) {
                    int idx = pair.indexOf("=");
                    // Only a key in front of an '=' is decoded. A pair with no '=', or one that
                    // starts with '=', becomes the key as written and has no value.
                    String key = idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair;

                    // Repeated keys share one list, so their values add up in order.
                    if (!map.containsKey(key)) {
                        map.put(key, new LinkedList<>());
                    }

                    String value = idx > 0 && pair.length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null;

                    // Values are split on commas. Example: "a=1,2&a=3&b" gives {a:[1,2,3], b:[]}.
                    // A key with a missing or empty value still gets an empty list.
                    if(value != null && !value.isEmpty()){
                        String [] splittedValues = value.split(",");
                        for(String _value : splittedValues) {
                            map.get(key).add(_value);
                        }
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return map;
    }

    public void setResponseCode(int code){
        this.responseCode = code;
    }

    public int getResponseCode(){
        return this.responseCode;
    }

    public JSONObject parseJsonQuery(String regex, String url){
        String encodedJsonQuery = findFirstGroup(regex, url);
        JSONObject jsonObject = null;
        if(encodedJsonQuery != null){
            try {
                String decoded = URLDecoder.decode(encodedJsonQuery,"UTF-8");
                jsonObject = new JSONObject(decoded);

            } catch (Exception e){
                // After the warning the method returns null.
                logger.get().warning(TAG, "L09E008", "Something went wrong parsing query: " + url);
            }
        }
        return jsonObject;
    }

    public String generateUuid(){
        // 32 upper-case hex digits: the 36-character UUID text without its four hyphens.
        return UUID.randomUUID().toString().toUpperCase().replace("-","");
    }
    public void setSessionId(String id){
        this.sessionId = id;
    }

    /*
     * Step 1.  Create first char with A-Z chars randomly
     * Step 2.  Get a random number between 0 - 9998
     * Step 3.  Get a timestamp in seconds
     * Step 4.  Get a random number between 0 - 9998
    */
    public String generateRandomId(){
        Random ran = new Random(System.currentTimeMillis());
        // nextDouble is in [0, 1), so floor(x * 26) is 0 to 25, and adding 65 gives a code from
        // 'A' to 'Z'. Example: 0.5 gives 78, which is 'N'.
        int code = (int) (Math.floor(ran.nextDouble() * 26) + 65);
        double ran1 = ran.nextDouble();
        double ran2 = ran.nextDouble();
        double pad1 = Math.floor(ran1 * 9999);
        double pad2 = Math.floor(ran2 * 9999);
        // The numbers are not zero-padded, so the length varies. Example: 'N', 42, the seconds and
        // 7 give "N42", then the seconds, then "7".
        return (char)code + String.valueOf((int)pad1) + (System.currentTimeMillis() / 1000) + String.valueOf((int)pad2);
    }

    public void setStudyId(String id){
        this.studyId = id;
    }

    public long getTimestampSeconds(){
        return  System.currentTimeMillis() / 1000;
    }

    public void setSurveyName(String name){
        this.surveyName = name;
    }

    public long getTimestampMillis(){
        return  System.currentTimeMillis();
    }

    public String getSessionIdOrDefault(){
        // Without a session id it falls back to the study id plus "_0", as in "S1_0". A null study
        // id gives "null_0".
        return this.sessionId != null ? this.sessionId : this.studyId + "_" + 0;
    }

    public String getStudyId(){
        return this.studyId;
    }

    public String getSurveyName(){
        return this.surveyName;
    }

    /**
     * A new task also gets a new recording id, which names its screen and face recordings.
     */
    public void setTaskId(String id){
        this.taskId = id;
        this.recordingId = generateUuid();
    }

    public void setTaskCode(String code){
        this.taskCode = code;
    }

    /**
     * The code of the task that runs now, or null before the first.
     */
    public String getCurrentTask(){
        return this.taskCode;
    }

    public String getRecordingId(){
        return this.recordingId;
    }

    /** 1 when the task records the participant's voice. */
    public void setFaceTimeAudio(int value){
        this.faceTimeAudio = value;
    }

    public int getFaceTimeAudio(){
        return this.faceTimeAudio;
    }

    /** 1 when the task records the front camera. */
    public void setFaceTimeVideo(int value){
        this.faceTimeVideo = value;
    }

    public int getFaceTimeVideo(){
        return this.faceTimeVideo;
    }
}
