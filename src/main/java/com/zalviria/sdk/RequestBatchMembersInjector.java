/*
 * Sets RequestBatch's videoManager to Providers.lazy over the given provider, which requestAction
 * reads through get.
 */
package com.zalviria.sdk;

public final class RequestBatchMembersInjector implements MembersInjector<RequestBatch> {
  private final Provider<VideoManager> sessionProvider;

  public RequestBatchMembersInjector(Provider<VideoManager> sessionProvider) {
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
  }

  public static MembersInjector<RequestBatch> create(Provider<VideoManager> sessionProvider) {
    return new RequestBatchMembersInjector(sessionProvider);
  }

  @Override
  public void injectMembers(RequestBatch instance) {
    // A null target fails here with a clear message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.videoManager = Providers.lazy(sessionProvider);
  }
}
