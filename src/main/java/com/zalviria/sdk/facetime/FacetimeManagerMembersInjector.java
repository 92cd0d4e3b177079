/*
 * Fills FacetimeManager's package-visible dependency fields from six providers. The logger becomes
 * a Lazy, and the controller, context and queue are fetched once at injection. The upload-task and
 * recorder providers are stored themselves, so FacetimeManager calls get() on them per recording.
 */
package com.zalviria.sdk.facetime;

import android.content.Context;

import com.zalviria.sdk.MembersInjector;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.Provider;
import com.zalviria.sdk.Providers;
import com.zalviria.sdk.VideoManager;
import com.zalviria.sdk.camera.VideoRecorder;
import com.zalviria.sdk.log.SdkLogger;

public final class FacetimeManagerMembersInjector implements MembersInjector<FacetimeManager> {
  private final Provider<SdkLogger> logger;
  private final Provider<VideoManager> recordingControllerProvider;
  private final Provider<Context> context;
  private final Provider<OperationQueue> uploader;
  private final Provider<FacetimeUploadTask> uploadTaskProvider;
  private final Provider<VideoRecorder> cameraProvider;

  /**
   * The asserts reject null providers only when Java assertions are enabled; otherwise a null
   * provider is stored and fails later when used.
   */
  public FacetimeManagerMembersInjector(Provider<SdkLogger> loggerProvider, Provider<VideoManager> controllerProvider, Provider<Context> contextProvider, Provider<OperationQueue> uploaderProvider, Provider<FacetimeUploadTask> uploadTaskProvider, Provider<VideoRecorder> cameraProvider) {  
    assert loggerProvider != null;
    this.logger = loggerProvider;
    assert controllerProvider != null;
    this.recordingControllerProvider = controllerProvider;
    assert contextProvider != null;
    this.context = contextProvider;
    assert uploaderProvider != null;
    this.uploader = uploaderProvider;
    assert uploadTaskProvider != null;
    this.uploadTaskProvider = uploadTaskProvider;
    assert cameraProvider != null;
    this.cameraProvider = cameraProvider;
  }

/**
 * Factory equivalent to calling the constructor with the same six providers.
 */
public static MembersInjector<FacetimeManager> create(Provider<SdkLogger> loggerProvider, Provider<VideoManager> controllerProvider, Provider<Context> contextProvider, Provider<OperationQueue> uploaderProvider, Provider<FacetimeUploadTask> uploadTaskProvider, Provider<VideoRecorder> cameraProvider) {  
      return new FacetimeManagerMembersInjector(loggerProvider, controllerProvider, contextProvider, uploaderProvider, uploadTaskProvider, cameraProvider);
  }

  /**
   * Throws NullPointerException for a null instance. Otherwise it overwrites all six fields, so
   * injecting twice replaces the controller, context and queue with newly fetched values.
   */
  @Override
  public void injectMembers(FacetimeManager instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.logger = Providers.lazy(logger);
    instance.recordingController = recordingControllerProvider.get();
    instance.context = context.get();
    instance.uploader = uploader.get();
    instance.uploadTask = uploadTaskProvider;
    instance.cameraProvider = cameraProvider;  }

}
