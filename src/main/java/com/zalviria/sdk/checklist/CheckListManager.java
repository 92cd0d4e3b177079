/*
 * Runs an ordered list of checks built from a JSON definition. loadChecks maps each entry's
 * "name", ignoring case, onto one of five injected check instances, skipping hidden and unknown
 * names. start launches the first check. Each check then reports to onCheckResult, which either
 * advances currentIndex to the next check or ends the flow: it notifies the flow listener and
 * closes the activity. showActivityIfNeeded decides whether the current check needs the checklist
 * activity on screen, carrying state across checks in permissionsSatisfied, mediaDone and
 * forceShow.
 */
package com.zalviria.sdk.checklist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.checklist.media.CheckMedia;
import com.zalviria.sdk.checklist.ok.CheckOk;
import com.zalviria.sdk.checklist.permissions.CheckPermissions;
import com.zalviria.sdk.checklist.storage.CheckStorage;
import com.zalviria.sdk.checklist.tutorial.CheckTutorial;
import com.zalviria.sdk.template.TemplateView;
import com.zalviria.sdk.utils.StudyUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckListManager implements CheckListHost {

    StudyUtils studyUtils;
    CheckOk okCheck;
    CheckPermissions permissionsCheck;
    CheckTutorial tutorialCheck;
    CheckMedia mediaCheck;
    CheckStorage storageCheck;
    SdkLogger logger;

    private CheckListFlowListener listener;
    private Activity activity;
    private TemplateView templateView;
    private PermissionListener permissionListener;
    private List<String> checkNames = new ArrayList<>();
    private List<CheckListItem> checks = new ArrayList<>();
    /**
     * Position of the check in progress within checks. At -1, or at or beyond checks.size(),
     * getCurrentCheck returns null.
     */
    private int currentIndex = -1;
    private boolean active;
    private boolean permissionsSatisfied = true; // In order to compute if OK screen should be shown
    private boolean mediaDone = false; // Set when a media check is listed; while false, the permissions screen is skipped if all permissions were given
    private boolean forceShow = false; // If true, show OK screen even if permissions are not given

    private void parseChecks(JSONObject checkDefinitions,
                             List<String> hiddenChecks,
                             boolean enabled,
                             CheckListFlowListener listener) {

        // A null definition returns before the listener is stored, so no finish or cancel callback
        // fires for this load.
        if (checkDefinitions == null) {
            return;
        }

        this.listener = listener;

        // When disabled, the flow is reported finished at once and the loop below is skipped, so
        // no checks are added.
        if (!enabled) {
            this.listener.onFinished();
        }

        JSONArray checkList = null;

        try {
            checkList = checkDefinitions.getJSONArray("list");
        } catch (JSONException e) {
            logger.error("CheckListManager", "L12E005",
                "Error parsing JSON array, checklist will be ignored");
        }

        if (checkList != null && enabled) {
            CheckListItem nextCheck = null;
            JSONObject checkDefinition;

            // Hidden names and names matching no injected check add nothing. A malformed entry is
            // logged and skipped without stopping the loop.
            for (int i = 0; i < checkList.length(); i++) {
                String checkName = "";
                try {
                    checkDefinition = checkList.getJSONObject(i);
                    checkName = checkDefinition.optString("name", "");

                    if (hiddenChecks != null && hiddenChecks.contains(checkName)) {
                        continue;
                    }            
                    
                    nextCheck = null;

                    if (checkName.equalsIgnoreCase(okCheck.getName())) {
                        nextCheck = okCheck;
                    } else if (checkName.equalsIgnoreCase(permissionsCheck.getName())) {
                        nextCheck = permissionsCheck;
                    } else if (checkName.equalsIgnoreCase(tutorialCheck.getName())) {
                        nextCheck = tutorialCheck;
                    }

                    else if (checkName.equalsIgnoreCase(mediaCheck.getName())) {
                        // Media is added directly and sets mediaDone for the whole list. It
                        // therefore changes the permissions decision even when the media entry
                        // comes after the permissions entry.
                        addCheck(mediaCheck, checkDefinition);
                        mediaDone = true;
                        continue;
                    }

                    else if (checkName.equalsIgnoreCase(storageCheck.getName())) {
                        nextCheck = storageCheck;
                    }

                    if (nextCheck != null) {
                        addCheck(nextCheck, checkDefinition);
                    }
                } catch (JSONException e) {
                    logger.error("CheckListManager", "L12E005",
                        "Error parsing JSON object, check '" + checkName
                        + "' will be ignored");
                }
            }
        }
    }

    private void closeActivity() {
        // The guard makes a second call after the flow ends do nothing. Closing drops the activity
        // reference, empties checks and puts currentIndex back to -1.
        if (active && activity != null) {
            active = false;
            activity.finish();
            activity = null;

            currentIndex = -1;
            checks.clear();
        }
    }

    public TemplateView getTemplateView() {
        return templateView;
    }

    /** @see com.zalviria.sdk.checklist.CheckListHost */
    public Context getContext() {
        return activity;
    }

    /** @see com.zalviria.sdk.checklist.CheckListHost */
    public void requestPermissions(boolean microphone, boolean camera) {
        permissionListener.requestPermissions(microphone, camera);
    }

    /**
     * Always starts checks.get(0), not the check at currentIndex. It stores cxt so
     * showActivityIfNeeded can launch the activity from it.
     */
    public void start(Activity cxt) {
        activity = cxt;
        if (checks.size() > 0) {
            logger.info("CheckListManager", "L12E001",
                "Checklist started with " + checks.size() + " checks : "
                + checkNames.toString());
            checks.get(0).start();
        } else {
            logger.error("CheckListManager", "L12E005",
                "Error parsing JSON, checklist will be ignored");
        }
    }

    public void activate() {
        active = true;
    }

    public void attach(Activity activity) {
        if (activity != null) {
            this.activity = activity;
        }
    }

    public void refreshPermissions() {
        // Only a permissions check is refreshed. Any other current check, or none, is left alone.
        if (getCurrentCheck() instanceof CheckPermissions) {
            ((CheckPermissions) getCurrentCheck()).refresh();
        }
    }

    public void setPermissionListener(PermissionListener listener) {
        this.permissionListener = listener;
    }

    public boolean isActive() {
        return active;
    }

    public void addCheck(CheckListItem newCheck, JSONObject checkDefinition) {
        // The first check added moves currentIndex from -1 to 0; later additions leave it. Each
        // check is loaded and given this manager as host before it is appended.
        if (newCheck != null && currentIndex < 0) {
            currentIndex = 0;
        }
        newCheck.load(checkDefinition);
        newCheck.setHost(this);
        checks.add(newCheck);
        checkNames.add(newCheck.getName());
    }

    public void resetCurrentCheck() {
        // Needs a current check. With an empty list, getCurrentCheck returns null.
        getCurrentCheck().reset();
    }

    public void setTemplateView(TemplateView view) {
        templateView = view;
        // Only the current check gets the view here. onCheckResult passes it to each following
        // check before starting it.
        getCurrentCheck().setTemplateView(templateView);
    }

    public void loadChecks(JSONObject checkDefinitions,
                           String queryParams,
                           boolean active,
                           CheckListFlowListener listener) {

        Map urlParams = studyUtils.parseQueryParams(queryParams);
        // Hidden check names are read from the parsed query map under the key "0". A missing key
        // yields null, which parseChecks treats as nothing hidden.
        List<String> hiddenChecks = (List<String>) urlParams.get("0");
        parseChecks(checkDefinitions, hiddenChecks, active, listener);
    }

    /** @see com.zalviria.sdk.checklist.CheckListHost */
    public void onCheckResult(boolean approved) {
        if (approved) {
            logger.verbose("CheckListManager", "L12E002", "Check "
                + checks.get(currentIndex).getName() + " passed!");
            // Example with three checks: approving at index 2 makes currentIndex 3, which equals
            // the size, so the flow is reported finished and the activity is closed.
            currentIndex++;
            if (currentIndex < checks.size()) {
                getCurrentCheck().setTemplateView(getTemplateView());
                getCurrentCheck().start();
            } else {
                logger.info("CheckListManager",
                    "L12E004", "Checklist passed successfully!");
                listener.onFinished();
                closeActivity();
            }
        } else {
            // A rejection at any index ends the whole list: the listener is told the run was
            // cancelled and no later check runs.
            logger.warning("CheckListManager", "L12E003",
                "User cancelled checklist on check "
                + checks.get(currentIndex).getName());
            listener.onCancelled();
            closeActivity();
        }
    }

    /** @see com.zalviria.sdk.checklist.CheckListHost */
    public boolean showActivityIfNeeded() {
        boolean show = true;
        CheckListItem nextCheck = checks.get(currentIndex);
        // Example: the permissions check is current, no media check is listed, and all permissions
        // are held. Then show becomes false and permissionsSatisfied true, so a later OK check
        // also stays hidden unless forceShow is set.
        if (nextCheck.getName() == permissionsCheck.getName() && !mediaDone) {
            if (((CheckPermissions) nextCheck).hasAllPermissions()) {
                // If all permissions were given, we shouldn't show permissions screen
                show = false;
            }
        }
        // Only the permissions and media checks update permissionsSatisfied, so an OK check
        // follows the outcome of the latest such check before it.
        if (nextCheck.getName() == permissionsCheck.getName()
                || nextCheck.getName() == mediaCheck.getName()) {
            permissionsSatisfied = !show;
        }
        if (nextCheck.getName() == okCheck.getName()) {
            show = !permissionsSatisfied;
            if (forceShow) {
                show = true;
            }
        }
        if (show) {
            // The activity is launched only when it is not already active; CheckListActivity sets
            // active in its onCreate.
            if (!isActive()) {
                Intent intent = new Intent(activity, CheckListActivity.class);
                activity.startActivity(intent);
            }
        }
        return show;
    }

    public final CheckListItem getCurrentCheck() {
        if (currentIndex >= 0 && currentIndex < checks.size()) {
            return checks.get(currentIndex);
        }
        return null;
    }

    public interface PermissionListener {
        void requestPermissions(boolean microphone, boolean camera);
    }
}
