package com.zalviria.sdk;

import com.zalviria.sdk.intercept.InterceptDialog;

/**
 * Each method builds a new instance and injects its members before returning it.
 */
public class InterceptDialogModule {
    public InterceptDialog provideInterceptDialog(MembersInjector<InterceptDialog> initializer) {
        final InterceptDialog interceptDialog = new InterceptDialog();
        initializer.injectMembers(interceptDialog);
        return interceptDialog;
    }
}
