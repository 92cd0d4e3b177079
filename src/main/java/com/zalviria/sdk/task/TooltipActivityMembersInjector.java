/*
 * Copies eight dependencies from their providers into a TooltipActivity that already exists, field
 * by field. The providers are fixed when the injector is built, by the constructor or the static
 * create factory. Each injectMembers call then asks every provider anew, except for the record
 * manager, which receives a wrapper made from its provider rather than a value. The activity has
 * to be passed in before it reads any of these fields, because they stay unset until then.
 */
package com.zalviria.sdk.task;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.browser.WebBrowserWrapper;
import com.zalviria.sdk.chatheads.ChatHeadsManager;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Fills the package-private fields of an existing TooltipActivity; it never constructs one.
 */
public final class TooltipActivityMembersInjector implements MembersInjector<TooltipActivity> {
    /**
     * One provider per injected field, held for the injector's lifetime; none of them is read
     * before injectMembers.
     */
    private final Provider<StudySettings> studySettingsProvider;
    private final Provider<DimensionConverter> dimensionConverterProvider;
    private final Provider<ChatHeadsManager> chatHeadsProvider;
    private final Provider<RecordManager> recordManagerProvider;
    private final Provider<DisplayUtils> screenInfoProvider;
    private final Provider<FeedbackTask> feedbackTaskProvider;
    private final Provider<WebBrowserWrapper> webBridgeProvider;
    private final Provider<SdkLogger> loggerProvider;

    public TooltipActivityMembersInjector(Provider<StudySettings> studySettingsProvider, Provider<DimensionConverter> dimensionConverterProvider, Provider<ChatHeadsManager> chatHeadsProvider, Provider<RecordManager> recordManagerProvider, Provider<DisplayUtils> screenInfoProvider, Provider<FeedbackTask> feedbackTaskProvider, Provider<WebBrowserWrapper> webBridgeProvider, Provider<SdkLogger> loggerProvider) {
        // These checks run only when assertions are enabled. Otherwise a null provider for any
        // field but the record manager surfaces later, inside injectMembers, as a
        // NullPointerException from get().
        assert studySettingsProvider != null;
        this.studySettingsProvider = studySettingsProvider;
        assert dimensionConverterProvider != null;
        this.dimensionConverterProvider = dimensionConverterProvider;
        assert chatHeadsProvider != null;
        this.chatHeadsProvider = chatHeadsProvider;
        assert recordManagerProvider != null;
        this.recordManagerProvider = recordManagerProvider;
        assert screenInfoProvider != null;
        this.screenInfoProvider = screenInfoProvider;
        assert feedbackTaskProvider != null;
        this.feedbackTaskProvider = feedbackTaskProvider;
        assert webBridgeProvider != null;
        this.webBridgeProvider = webBridgeProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Static factory that takes the same arguments in the same order as the constructor and only
     * forwards them.
     */
    public static MembersInjector<TooltipActivity> create(Provider<StudySettings> studySettingsProvider, Provider<DimensionConverter> dimensionConverterProvider, Provider<ChatHeadsManager> chatHeadsProvider, Provider<RecordManager> recordManagerProvider, Provider<DisplayUtils> screenInfoProvider, Provider<FeedbackTask> feedbackTaskProvider, Provider<WebBrowserWrapper> webBridgeProvider, Provider<SdkLogger> loggerProvider) {
        return new TooltipActivityMembersInjector(studySettingsProvider, dimensionConverterProvider, chatHeadsProvider, recordManagerProvider, screenInfoProvider, feedbackTaskProvider, webBridgeProvider, loggerProvider);
    }

    @Override
    public void injectMembers(TooltipActivity instance) {
        // A null target fails at once with an explicit message, before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.studySettings = studySettingsProvider.get();
        instance.dimensionConverter = dimensionConverterProvider.get();
        instance.chatHeads = chatHeadsProvider.get();
        // Unlike the other seven fields, this one gets a wrapper built by Providers.lazy from the
        // provider instead of a value from get().
        instance.recordManager = Providers.lazy(recordManagerProvider);
        instance.screenInfo = screenInfoProvider.get();
        instance.feedbackTask = feedbackTaskProvider.get();
        instance.webBridge = webBridgeProvider.get();
        instance.logger = loggerProvider.get();
    }
}
