/*
 * Five check kinds, each tied to a lowercase string key returned by getKey.
 */
package com.zalviria.sdk.checklist;

public enum CheckType {

    PERMISSIONS("permissions"),
    MEDIA("media"),
    STORAGE("storage"),
    TUTORIAL("tutorial"),
    OK("ok");

    private String key;

    CheckType(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
