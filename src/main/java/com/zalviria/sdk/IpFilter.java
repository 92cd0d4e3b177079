/*
 * Non-blocking check that fetches the device's public IP from a URL and tests it against
 * comma-separated regular expressions in the profile. isPassed resets error and returns early when
 * both lists are empty. Otherwise it applies the allow list and then the restrict list, both
 * writing the shared blocked flag, so a restricted match wins over an allowed one. error ends up
 * holding the outcome message, including on the all-allowed path.
 */
package com.zalviria.sdk;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zalviria.sdk.log.SdkLogger;

public class IpFilter implements InterceptCheck {

    InterceptJsonModel profile;
    SdkLogger logger;
    UrlGenerator ipUrlSource;
    HttpClient httpClient;

    private String error;
    private boolean blocked;

    private void applyRestrictList(String ip) {
        if (profile.getRestIp() == null || profile.getRestIp().length() <= 0) return;
        String[] restricted = profile.getRestIp().split(",");
        for (String pattern : restricted) {
            // String.matches requires the whole address to match the pattern, and patterns are not
            // trimmed, so a space after a comma becomes part of the pattern.
            if (ip.matches(pattern)) {
                blocked = true;
            }
        }
    }

    private void applyAllowList(String ip) {
        if (profile.getAllowIp() == null || profile.getAllowIp().length() <= 0) return;
        // A non-empty allow list blocks by default until some pattern matches.
        blocked = true;
        String[] allow = profile.getAllowIp().split(",");
        for (String pattern : allow) {
            if (ip.matches(pattern)) {
                blocked = false;
            }
        }
    }

    @Override
    public boolean isPassed() {
        error = "";
        if (profile.getAllowIp().length() == 0 && profile.getRestIp().length() == 0) {
            error = "All IPs allowed.";
            return true;
        }

        String ip = detectIp();
        if (ip == null) {
            error = "Could not detect the IP.";
            return false;
        }

        // blocked must be cleared here because the field keeps its value between calls.
        blocked = false;
        applyAllowList(ip);
        if (blocked) {
            error = "IP ("+ip+") not allowed.";
        }
        applyRestrictList(ip);
        if (blocked) {
            error = "IP ("+ip+") restricted.";
        }
        return !blocked;
    }

    @Override
    public String getErrorMessage() {
        return error;
    }

    @Override
    public boolean isBlocking() {
        return false;
    }

    @Override
    public String getName() {
        return "IpFilter";
    }

    /**
     * Returns null when the request fails, the body has no match or the URI is invalid.
     */
    public String detectIp() {
        String detectedIp = null;

        try {
            URI ipUrl = new URI(ipUrlSource.getClientIpUrl());

            HttpClient.HttpResponse response = httpClient.get(ipUrl);
            if (response.isFailed()) {
                return null;
            }
            String re = "[0-9]*\\.[0-9]*\\.[0-9]*\\.[0-9]*"; // Expression to match
            Pattern p = Pattern.compile(re);
            String text = response.getBody();
            Matcher m = p.matcher(text);
            // Keeps the last dotted match in the body, so with several candidates the final one is
            // returned.
            while (m.find()) {
                detectedIp = m.group(0);
            }
        } catch (URISyntaxException e) {
            logger.debug("IpFilter", "Exception: " + e.getMessage());
            error = "URI not valid.";
        }

        return detectedIp;
    }
}
