/*
 * Builds the checklist's parts: the manager plus CheckOk, CheckPermissions, CheckTutorial,
 * CheckMedia and CheckStorage. All six methods follow one pattern: construct with no arguments,
 * run the given MembersInjector, then return the object. Nothing is cached, so two calls give two
 * separate instances. CheckListManagerFactory calls provideCheckListManager from its get().
 */
package com.zalviria.sdk;

import com.zalviria.sdk.checklist.CheckListManager;
import com.zalviria.sdk.checklist.media.CheckMedia;
import com.zalviria.sdk.checklist.ok.CheckOk;
import com.zalviria.sdk.checklist.permissions.CheckPermissions;
import com.zalviria.sdk.checklist.storage.CheckStorage;
import com.zalviria.sdk.checklist.tutorial.CheckTutorial;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class ChecklistModule {
    public CheckOk provideCheckOk(MembersInjector<CheckOk> initializer) {
        final CheckOk checkOk = new CheckOk();
        initializer.injectMembers(checkOk);
        return checkOk;
    }

    public CheckPermissions provideCheckPermissions(MembersInjector<CheckPermissions> initializer) {
        final CheckPermissions checkPermissions = new CheckPermissions();
        initializer.injectMembers(checkPermissions);
        return checkPermissions;
    }

    public CheckTutorial provideCheckTutorial(MembersInjector<CheckTutorial> initializer) {
        final CheckTutorial checkTutorial = new CheckTutorial();
        initializer.injectMembers(checkTutorial);
        return checkTutorial;
    }

    public CheckMedia provideCheckMedia(MembersInjector<CheckMedia> initializer) {
        final CheckMedia checkMedia = new CheckMedia();
        initializer.injectMembers(checkMedia);
        return checkMedia;
    }

    public CheckStorage provideCheckStorage(MembersInjector<CheckStorage> initializer) {
        final CheckStorage checkStorage = new CheckStorage();
        initializer.injectMembers(checkStorage);
        return checkStorage;
    }

    /**
     * The injector runs after construction, so the manager's constructor cannot rely on injected
     * members.
     */
    public CheckListManager provideCheckListManager(MembersInjector<CheckListManager> initializer) {
        final CheckListManager checkListManager = new CheckListManager();
        initializer.injectMembers(checkListManager);
        return checkListManager;
    }
}
