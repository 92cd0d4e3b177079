/*
 * Fills a ChatHeadsManager's package-private dependency fields from seven providers. The
 * constructor, or the static create, stores the providers. injectMembers then asks six of them for
 * a value on every call and assigns it. The seventh, for the RecordManager, is wrapped with
 * Providers.lazy instead of being fetched.
 */
package com.zalviria.sdk.chatheads;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.StudySettings;
import com.zalviria.sdk.RecordManager;
import com.zalviria.sdk.utils.DisplayUtils;
import com.zalviria.sdk.utils.DimensionConverter;
import com.zalviria.sdk.log.SdkLogger;

public final class ChatHeadsManagerMembersInjector implements
        MembersInjector<ChatHeadsManager> {
  private final Provider<StudySettings> headImagesProvider;
  private final Provider<ChatHeadsViewFactory> viewFactoryProvider;
  private final Provider<SdkLogger> loggerProvider;
  private final Provider<DimensionConverter> sizeProvider;
  private final Provider<Context> contextProvider;
  private final Provider<DisplayUtils> screenProvider;
  private final Provider<RecordManager> windowRegistryProvider;

  public ChatHeadsManagerMembersInjector(Provider<StudySettings> headImagesProvider, Provider<ChatHeadsViewFactory> viewFactoryProvider, Provider<SdkLogger> loggerProvider, Provider<DimensionConverter> sizeProvider, Provider<Context> contextProvider, Provider<DisplayUtils> screenProvider, Provider<RecordManager> windowRegistryProvider) {  
    // These checks are asserts, so they run only when assertions are enabled; otherwise a null
    // provider is stored and fails later in injectMembers.
    assert headImagesProvider != null;
    this.headImagesProvider = headImagesProvider;
    assert viewFactoryProvider != null;
    this.viewFactoryProvider = viewFactoryProvider;
    assert loggerProvider != null;
    this.loggerProvider = loggerProvider;
    assert sizeProvider != null;
    this.sizeProvider = sizeProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert screenProvider != null;
    this.screenProvider = screenProvider;
    assert windowRegistryProvider != null;
    this.windowRegistryProvider = windowRegistryProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<ChatHeadsManager> create(Provider<StudySettings> headImagesProvider, Provider<ChatHeadsViewFactory> viewFactoryProvider, Provider<SdkLogger> loggerProvider, Provider<DimensionConverter> sizeProvider, Provider<Context> contextProvider, Provider<DisplayUtils> screenProvider, Provider<RecordManager> windowRegistryProvider) {  
      return new ChatHeadsManagerMembersInjector(headImagesProvider, viewFactoryProvider, loggerProvider, sizeProvider, contextProvider, screenProvider, windowRegistryProvider);
  }

  @Override
  public void injectMembers(ChatHeadsManager instance) {  
    // Rejects null with an explicit message before any field is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.headImages = headImagesProvider.get();
    instance.viewFactory = viewFactoryProvider.get();
    instance.logger = loggerProvider.get();
    instance.sizeProvider = sizeProvider.get();
    instance.context = contextProvider.get();
    instance.screen = screenProvider.get();
    // Not fetched here; the manager calls windowRegistry.get() when it adds or removes a head.
    instance.windowRegistry = Providers.lazy(windowRegistryProvider);
  }

}
