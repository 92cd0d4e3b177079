/*
 * Builds the objects the coordinator layer needs, one fresh instance per call. Every provide
 * method follows the same three steps: construct with the no-argument constructor, pass the object
 * to the caller's MembersInjector, then return it. As a result, no caller ever receives an object
 * before injection has run. Factories such as EndTaskInfoManagerFactory hold this module and call
 * one provide method per get(). Separately, the module keeps a mutable coordinatorName, which
 * setCoordinatorName sets and useDefaultCoordinator resets to null.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.coordinator.AppCloseDetector;
import com.zalviria.sdk.coordinator.ExitSurveyCoordinator;
import com.zalviria.sdk.coordinator.SecondaryCoordinator;
import com.zalviria.sdk.coordinator.StudyCoordinator2;
import com.zalviria.sdk.coordinator.TaskBarManagedCoordinator;
import com.zalviria.sdk.task.EndTaskInfoManager;
import com.zalviria.sdk.uploadbar.UploadProgressManager;
import com.zalviria.sdk.utils.PermissionHelper;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class CoordinatorModule {
    /**
     * Null before any setter runs and again after useDefaultCoordinator, so null stands for the
     * default choice.
     */
    private String coordinatorName;

    /**
     * Stores the argument as given; passing null has the same effect as useDefaultCoordinator.
     */
    public void setCoordinatorName(String coordinatorName) {
        this.coordinatorName = coordinatorName;
    }

    public void useDefaultCoordinator() {
        this.coordinatorName = null;
    }

    /**
     * injectMembers is called on the injector without a check, so a null injector throws
     * NullPointerException after the object is constructed; if injection itself throws, the new
     * object is discarded.
     */
    public EndTaskInfoManager provideEndTaskInfoManager(MembersInjector<EndTaskInfoManager> initializer) {
        final EndTaskInfoManager endTaskInfoManager = new EndTaskInfoManager();
        // Injecting before returning means whatever the injector sets is already in place when the
        // caller first touches the manager.
        initializer.injectMembers(endTaskInfoManager);
        return endTaskInfoManager;
    }

    public UploadProgressManager provideUploadProgressManager(MembersInjector<UploadProgressManager> initializer) {
        final UploadProgressManager uploadProgressManager = new UploadProgressManager();
        initializer.injectMembers(uploadProgressManager);
        return uploadProgressManager;
    }

    public AppCloseDetector provideAppCloseDetector(MembersInjector<AppCloseDetector> initializer) {
        final AppCloseDetector appCloseDetector = new AppCloseDetector();
        initializer.injectMembers(appCloseDetector);
        return appCloseDetector;
    }

    public PermissionHelper providePermissionHelper(MembersInjector<PermissionHelper> initializer) {
        final PermissionHelper permissionHelper = new PermissionHelper();
        initializer.injectMembers(permissionHelper);
        return permissionHelper;
    }

    public StudyCoordinator2 provideStudyCoordinator2(MembersInjector<StudyCoordinator2> initializer) {
        final StudyCoordinator2 studyCoordinator2 = new StudyCoordinator2();
        initializer.injectMembers(studyCoordinator2);
        return studyCoordinator2;
    }

    /**
     * Returns a NavigationChronometer, which EndTaskViewFactory hands out under its own name.
     */
    public NavigationChronometer provideNavigationChronometer(MembersInjector<NavigationChronometer> initializer) {
        final NavigationChronometer navigationChronometer = new NavigationChronometer();
        initializer.injectMembers(navigationChronometer);
        return navigationChronometer;
    }

    public SecondaryCoordinator provideSecondaryCoordinator(MembersInjector<SecondaryCoordinator> initializer) {
        final SecondaryCoordinator secondaryCoordinator = new SecondaryCoordinator();
        initializer.injectMembers(secondaryCoordinator);
        return secondaryCoordinator;
    }

    public TaskBarManagedCoordinator provideTaskBarManagedCoordinator(MembersInjector<TaskBarManagedCoordinator> initializer) {
        final TaskBarManagedCoordinator taskBarManagedCoordinator = new TaskBarManagedCoordinator();
        initializer.injectMembers(taskBarManagedCoordinator);
        return taskBarManagedCoordinator;
    }

    public ExitSurveyCoordinator provideExitSurveyCoordinator(MembersInjector<ExitSurveyCoordinator> initializer) {
        final ExitSurveyCoordinator exitSurveyCoordinator = new ExitSurveyCoordinator();
        initializer.injectMembers(exitSurveyCoordinator);
        return exitSurveyCoordinator;
    }
}
