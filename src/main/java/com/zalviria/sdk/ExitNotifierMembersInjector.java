/*
 * Sets ExitNotifier's package-private settings field from a provider, calling get on each
 * injection; it must run before ExitNotifier.show.
 */
package com.zalviria.sdk;

public final class ExitNotifierMembersInjector implements MembersInjector<ExitNotifier> {
  private final Provider<SurveySettings> settingsProvider;

  public ExitNotifierMembersInjector(Provider<SurveySettings> settingsProvider) {
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  public static MembersInjector<ExitNotifier> create(Provider<SurveySettings> settingsProvider) {
    return new ExitNotifierMembersInjector(settingsProvider);
  }

  @Override
  public void injectMembers(ExitNotifier instance) {
    // A null target fails here with a clear message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject " + "members into a null reference");
    }
    instance.settings = settingsProvider.get();
  }
}
