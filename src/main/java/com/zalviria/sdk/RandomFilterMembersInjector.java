/*
 * Sets a RandomFilter's profile from a single provider on each injectMembers call; create wraps
 * the constructor, which asserts the provider is non-null when assertions are enabled.
 */
package com.zalviria.sdk;

public final class RandomFilterMembersInjector implements MembersInjector<RandomFilter> {
  private final Provider<InterceptJsonModel> profileProvider;

  public RandomFilterMembersInjector(Provider<InterceptJsonModel> profileProvider) {
    assert profileProvider != null;
    this.profileProvider = profileProvider;
  }

  public static MembersInjector<RandomFilter> create(Provider<InterceptJsonModel> profileProvider) {
    return new RandomFilterMembersInjector(profileProvider);
  }

  @Override
  public void injectMembers(RandomFilter instance) {
    // Null targets throw before the provider is read.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.profile = profileProvider.get();
  }
}
