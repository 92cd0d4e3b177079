/*
 * Holds the construction recipes for app-wide helpers. Each provide method calls the type's
 * constructor, lets the passed MembersInjector fill its injected members, and returns the object.
 * Nothing is cached, so every call yields a fresh object. Factory classes such as
 * AnalyticsProvider call these methods from their get().
 */
package com.zalviria.sdk;

import android.content.Context;
import com.zalviria.sdk.utils.AlertDialogs;
import com.zalviria.sdk.utils.AppInfo;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.FragmentStateParser;
import com.zalviria.sdk.utils.StorageSpaceChecker;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.TimedStringCache;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class AppModule {
    /**
     * Construct, inject, return: in that order the caller receives an object whose members are
     * already injected.
     */
    public StudyUtils provideStudyUtils(MembersInjector<StudyUtils> initializer) {
        final StudyUtils studyUtils = new StudyUtils();
        initializer.injectMembers(studyUtils);
        return studyUtils;
    }

    public AppInfo provideAppInfo(MembersInjector<AppInfo> initializer) {
        final AppInfo appInfo = new AppInfo();
        initializer.injectMembers(appInfo);
        return appInfo;
    }

    public DatacenterManager provideDatacenterManager(MembersInjector<DatacenterManager> initializer) {
        final DatacenterManager datacenterManager = new DatacenterManager();
        initializer.injectMembers(datacenterManager);
        return datacenterManager;
    }

    public UrlGenerator provideUrlGenerator(MembersInjector<UrlGenerator> initializer) {
        final UrlGenerator urlGenerator = new UrlGenerator();
        initializer.injectMembers(urlGenerator);
        return urlGenerator;
    }

    /**
     * Context goes to the constructor, so the constructor can use it; members filled by the
     * injector are not set until after construction.
     */
    public DisplayUtils provideDisplayUtils(MembersInjector<DisplayUtils> initializer, Context context) {
        final DisplayUtils displayUtils = new DisplayUtils(context);
        initializer.injectMembers(displayUtils);
        return displayUtils;
    }

    public StorageSpaceChecker provideStorageSpaceChecker(MembersInjector<StorageSpaceChecker> initializer, Context context) {
        final StorageSpaceChecker storageSpaceChecker = new StorageSpaceChecker(context);
        initializer.injectMembers(storageSpaceChecker);
        return storageSpaceChecker;
    }

    /**
     * Unlike the other methods, this one takes no MembersInjector, so a TimedStringCache comes
     * back with only what its no-argument constructor set.
     */
    public TimedStringCache provideTimedStringCache() {
        final TimedStringCache timedStringCache = new TimedStringCache();
        return timedStringCache;
    }

    public AlertDialogs provideAlertDialogs(MembersInjector<AlertDialogs> initializer) {
        final AlertDialogs alertDialogs = new AlertDialogs();
        initializer.injectMembers(alertDialogs);
        return alertDialogs;
    }

    public FragmentStateParser provideFragmentStateParser(MembersInjector<FragmentStateParser> initializer) {
        final FragmentStateParser fragmentStateParser = new FragmentStateParser();
        initializer.injectMembers(fragmentStateParser);
        return fragmentStateParser;
    }

    public PacketRatioTask providePacketRatioTask(MembersInjector<PacketRatioTask> initializer) {
        final PacketRatioTask packetRatioTask = new PacketRatioTask();
        initializer.injectMembers(packetRatioTask);
        return packetRatioTask;
    }

    public TrackingParams provideTrackingParams(MembersInjector<TrackingParams> initializer) {
        final TrackingParams trackingParams = new TrackingParams();
        initializer.injectMembers(trackingParams);
        return trackingParams;
    }

    public DimensionConverter provideDimensionConverter(MembersInjector<DimensionConverter> initializer, Context context) {
        final DimensionConverter dimensionConverter = new DimensionConverter(context);
        initializer.injectMembers(dimensionConverter);
        return dimensionConverter;
    }
}
