/*
 * Decides whether a profile may run again by comparing expiry timestamps kept in shared
 * preferences, and writes those timestamps. isPassed walks up to four cookies (base, profile,
 * complete, incomplete) through canSetCookie. It stops at the first cookie whose stored expiry is
 * still ahead of the clock and records that cookie's name in message. The save methods store the
 * current time plus a span in seconds, under the same names the check later reads. Once lock is
 * called every check passes, and this filter never blocks.
 */
package com.zalviria.sdk;

import android.content.Context;

import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.SharedPrefsUtils;
import com.zalviria.sdk.utils.StudyUtils;

public class CookieFilter implements InterceptCheck {

    InterceptJsonModel profile;
    Context context;
    StudyUtils clock;
    SdkLogger logger;
    private String message;

    /**
     * Passes when the filter is locked, when the stored value is 0, or when the clock has moved
     * past the stored expiry. Example: stored 1000 and now 900 gives -100, so it fails with
     * "UZ_COOKIE already set."; now 1001 passes.
     */
    private boolean canSetCookie(Long cookie, String filter) {
        if (isLocked()) return true;
        if (cookie == 0) return true;
        boolean pass = clock.getTimestampSeconds() - cookie > 0;
        if (!pass) {
            this.message = filter + " already set.";
        }
        return pass;
    }

    private boolean checkCookies() {
        String cookieBase = getBaseCookieName();
        String profileCookieName = getProfileCookieName(profile);
        String cookieComplete = getCompleteCookieName(profile);
        String cookieIncomplete = getIncompleteCookieName(profile);

        boolean proceed = true;
        // Each step runs only while the earlier ones passed, so message names the first cookie
        // still in force; names that resolve to null are skipped.
        if (proceed) proceed = canSetCookie(SharedPrefsUtils.getLong(context, cookieBase), "UZ_COOKIE");
        if (proceed && profileCookieName != null) proceed = canSetCookie(SharedPrefsUtils.getLong(context, profileCookieName), profileCookieName);
        if (proceed && cookieComplete != null) proceed = canSetCookie(SharedPrefsUtils.getLong(context, cookieComplete), cookieComplete);
        if (proceed && cookieIncomplete != null) proceed = canSetCookie(SharedPrefsUtils.getLong(context, cookieIncomplete), cookieIncomplete);
        return proceed;
    }

    public String getProfileCookieName(InterceptJsonModel profile) {
        if (profile == null) return null;
        return "UZ_COOKIE_" + profile.getCookie();
    }

    public void saveCookie(Context context, String cookieName, long expirationTime) {
        logger.debug("UZCookieSaveHours", "cookie: " + cookieName);
        SharedPrefsUtils.putValue(context, cookieName, expirationTime);
    }

    @Override
    public boolean isPassed() {
        if (isLocked()) return true;
        return checkCookies();
    }

    @Override
    public String getErrorMessage() {
        return message;
    }

    @Override
    public boolean isBlocking() {
        // Failing this check does not block, unlike the device, screen and enable filters.
        return false;
    }

    @Override
    public String getName() {
        return "CookieFilter";
    }

    /**
     * Set only by lock; no shown method clears it.
     */
    private boolean locked;

    public void lock() {
        this.locked = true;
    }

    public boolean isLocked() {
        return locked;
    }

    public void saveIncompleteCookie() {
        String cookieName = getIncompleteCookieName(profile);
        if (cookieName != null) {
            // Each unit of getCpExpiration adds 86400 seconds, so a value of 3 stores now plus
            // 259200.
            long expiration = profile.getCpExpiration() * 86400;
            long timestamp = clock.getTimestampSeconds();
            saveCookie(context, cookieName, timestamp + expiration);
        }
    }

    public void saveCompleteCookie() {
        String cookieName = getCompleteCookieName(profile);
        if (cookieName != null) {
            long expiration = profile.getCpExpiration() * 86400;
            long timestamp = clock.getTimestampSeconds();
            saveCookie(context, cookieName, timestamp + expiration);
        }
    }

    public void saveCookieExpiry() {
        String cookieName = getBaseCookieName();
        long timestamp = clock.getTimestampSeconds();
        int hours = profile.getExpirationTime();
        // Each unit of getExpirationTime adds 86400 seconds; when it is 0, the base cookie expires
        // at the current second and the profile cookie is written as well.
        long expiration = hours * 86400 + timestamp;
        if (hours == 0) {
            saveProfileCookieHours();
        }
        saveCookie(context, cookieName, expiration);
    }

    public void saveProfileCookieHours() {
        String cookieName = getProfileCookieName(profile);
        // Writes nothing unless the count is positive; each unit adds 3600 seconds, so 2 stores
        // now plus 7200.
        if (profile.getCshCount() > 0) {
            long timestamp = clock.getTimestampSeconds();
            long diffTime = 60 * 60 * profile.getCshCount();
            saveCookie(context, cookieName, diffTime + timestamp);
        }
    }


    /*
    *                   COOKIES
    * */

    public String getCompleteCookieName(InterceptJsonModel profile) {
        // Null when there is no profile or start code; a non-empty client name replaces the
        // suffixed name, so the complete and incomplete cookies then share one key.
        if (profile == null || profile.getStartCode() == null) return null;
        String cookieName = profile.getClientName();
        if (cookieName == null || cookieName.equalsIgnoreCase("")) {
            cookieName = "UZ_COOKIE_" + profile.getStartCode() + "_COMPLETE";
        } else {
            cookieName = "UZ_COOKIE_" + cookieName;
        }
        return cookieName;
    }

    public String getIncompleteCookieName(InterceptJsonModel profile) {
        if (profile == null || profile.getStartCode() == null) return null;
        String cookieName = profile.getClientName();
        if (cookieName == null || cookieName.equalsIgnoreCase("")) {
            cookieName = "UZ_COOKIE_" + profile.getStartCode() + "_INCOMPLETE";
        } else {
            cookieName = "UZ_COOKIE_" + cookieName;
        }
        return cookieName;
    }

    public String getBaseCookieName() {
        return "UZ_COOKIE";
    }
}
