/*
 * Wires up an InterceptJson after it already exists. injectMembers pulls one value from each of
 * eight providers and assigns it to the matching field, while the checks provider is stored as
 * itself. The providers arrive through the constructor or create, both of which assert they are
 * non-null. As a result, one injector can serve many InterceptJson objects, and each injection
 * asks every provider again.
 */
package com.zalviria.sdk;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.StudyUtils;
import com.zalviria.sdk.utils.TimedStringCache;
import java.util.List;

/**
 * Fills the package-private fields of an existing InterceptJson; it never constructs one.
 */
public final class InterceptEvaluatorMembersInjector implements MembersInjector<InterceptJson> {
    private final Provider<UrlGenerator> urlGeneratorProvider;
    private final Provider<DisplayUtils> displayUtilsProvider;
    private final Provider<InterceptJsonModel> modelProvider;
    private final Provider<StudyUtils> studyUtilsProvider;
    /**
     * Handed over as a Provider and not resolved here, so the list of checks is produced whenever
     * the InterceptJson asks for it rather than at injection time.
     */
    private final Provider<List<InterceptCheck>> checksProvider;
    private final Provider<CookieFilter> cookieFilterProvider;
    private final Provider<SdkLogger> loggerProvider;
    private final Provider<HttpClient> httpClientProvider;
    private final Provider<TimedStringCache> cacheProvider;

    /**
     * Each provider is guarded by an assert only when assertions are enabled. Otherwise a null
     * provider other than checksProvider fails with NullPointerException at the first
     * injectMembers, and a null checksProvider is passed on to the InterceptJson as it is.
     */
    public InterceptEvaluatorMembersInjector(Provider<UrlGenerator> urlGeneratorProvider, Provider<DisplayUtils> displayUtilsProvider, Provider<InterceptJsonModel> modelProvider, Provider<StudyUtils> studyUtilsProvider, Provider<List<InterceptCheck>> checksProvider, Provider<CookieFilter> cookieFilterProvider, Provider<SdkLogger> loggerProvider, Provider<HttpClient> httpClientProvider, Provider<TimedStringCache> cacheProvider) {
        assert urlGeneratorProvider != null;
        this.urlGeneratorProvider = urlGeneratorProvider;
        assert displayUtilsProvider != null;
        this.displayUtilsProvider = displayUtilsProvider;
        assert modelProvider != null;
        this.modelProvider = modelProvider;
        assert studyUtilsProvider != null;
        this.studyUtilsProvider = studyUtilsProvider;
        assert checksProvider != null;
        this.checksProvider = checksProvider;
        assert cookieFilterProvider != null;
        this.cookieFilterProvider = cookieFilterProvider;
        assert loggerProvider != null;
        this.loggerProvider = loggerProvider;
        assert httpClientProvider != null;
        this.httpClientProvider = httpClientProvider;
        assert cacheProvider != null;
        this.cacheProvider = cacheProvider;
    }

    public static MembersInjector<InterceptJson> create(Provider<UrlGenerator> urlGeneratorProvider, Provider<DisplayUtils> displayUtilsProvider, Provider<InterceptJsonModel> modelProvider, Provider<StudyUtils> studyUtilsProvider, Provider<List<InterceptCheck>> checksProvider, Provider<CookieFilter> cookieFilterProvider, Provider<SdkLogger> loggerProvider, Provider<HttpClient> httpClientProvider, Provider<TimedStringCache> cacheProvider) {
        return new InterceptEvaluatorMembersInjector(urlGeneratorProvider, displayUtilsProvider, modelProvider, studyUtilsProvider, checksProvider, cookieFilterProvider, loggerProvider, httpClientProvider, cacheProvider);
    }

    @Override
    public void injectMembers(InterceptJson instance) {
        // Rejects null up front so the error names the cause, instead of failing on the first
        // field assignment.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are filled in this order, with one get() each; if a provider throws partway, the
        // fields already assigned stay set on the instance.
        instance.urlGenerator = urlGeneratorProvider.get();
        instance.displayUtils = displayUtilsProvider.get();
        instance.model = modelProvider.get();
        instance.studyUtils = studyUtilsProvider.get();
        instance.checksProvider = checksProvider;
        instance.cookieFilter = cookieFilterProvider.get();
        instance.logger = loggerProvider.get();
        instance.httpClient = httpClientProvider.get();
        instance.cache = cacheProvider.get();
    }
}
