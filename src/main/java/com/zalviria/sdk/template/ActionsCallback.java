package com.zalviria.sdk.template;

/**
 * The buttons of a checklist screen. Back acts as the close control.
 */
public abstract class ActionsCallback implements Template {

    public abstract void onActionButtonClicked();

    public abstract void onSecondaryButtonClicked();

    public abstract void onCloseClicked();

    @Override
    public void onBackPressed() {
        onCloseClicked();
    }
}
