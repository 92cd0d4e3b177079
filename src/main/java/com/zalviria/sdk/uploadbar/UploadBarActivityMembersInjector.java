/*
 * Copies the upload manager, the dimension converter, the display helper and the study settings
 * from their providers into an existing UploadBarActivity. Each provider is asked once per
 * injectMembers call. UploadBarActivity's onCreate relies on this having run before it reads any
 * of these fields.
 */
package com.zalviria.sdk.uploadbar;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.utils.DisplayUtils;

/**
 * Fills the package-private fields of an existing UploadBarActivity; it never constructs one.
 */
public final class UploadBarActivityMembersInjector implements MembersInjector<UploadBarActivity> {
    private final Provider<UploadProgressManager> uploadManagerProvider;
    private final Provider<DimensionConverter> dimensionsProvider;
    private final Provider<DisplayUtils> displayUtilsProvider;
    private final Provider<StudySettings> settingsProvider;

    public UploadBarActivityMembersInjector(Provider<UploadProgressManager> uploadManagerProvider, Provider<DimensionConverter> dimensionsProvider, Provider<DisplayUtils> displayUtilsProvider, Provider<StudySettings> settingsProvider) {
        // These assertions run only when assertions are enabled; otherwise a null provider fails
        // later, inside injectMembers.
        assert uploadManagerProvider != null;
        this.uploadManagerProvider = uploadManagerProvider;
        assert dimensionsProvider != null;
        this.dimensionsProvider = dimensionsProvider;
        assert displayUtilsProvider != null;
        this.displayUtilsProvider = displayUtilsProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
    }

    public static MembersInjector<UploadBarActivity> create(Provider<UploadProgressManager> uploadManagerProvider, Provider<DimensionConverter> dimensionsProvider, Provider<DisplayUtils> displayUtilsProvider, Provider<StudySettings> settingsProvider) {
        return new UploadBarActivityMembersInjector(uploadManagerProvider, dimensionsProvider, displayUtilsProvider, settingsProvider);
    }

    @Override
    public void injectMembers(UploadBarActivity instance) {
        // A null target fails with an explicit message before any provider is asked.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // All four fields are set in a fixed order, and none of them is wrapped, so every provider
        // is called here.
        instance.uploadManager = uploadManagerProvider.get();
        instance.dimensions = dimensionsProvider.get();
        instance.displayUtils = displayUtilsProvider.get();
        instance.settings = settingsProvider.get();
    }
}
