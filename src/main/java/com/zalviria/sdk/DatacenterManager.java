/*
 * Holds the two base URLs that requests are built from: a CDN base that follows the chosen
 * datacenter, and an SDK base that callers can replace outright. Both defaults pass through
 * onHost, so one system property can move them to another server. setDatacenter takes a plain id,
 * and setEncodedDatacenter takes Base64 text whose trailing digits give the id. Both map the id to
 * one of two CDN hosts, and any unknown id falls back to the first.
 */
package com.zalviria.sdk;

import android.util.Base64;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.zalviria.sdk.log.SdkLogger;

public class DatacenterManager {
    /**
     * Set by DatacenterManagerInjector. setDatacenter calls get() on it, so calling setDatacenter
     * before injection throws NullPointerException.
     */
    Lazy<SdkLogger> loggerLazy;
    private String cdnBaseUrl = onHost("https://cdn4.sdkhost.example/");
    private String sdkBaseUrl = onHost("https://s.sdkhost.example");

    public DatacenterManager() {

    }

    /**
     * The setting "zalviria.host" (a system property such as http://127.0.0.1:8080) puts every
     * base URL on that server: https://cdn4.sdkhost.example/ becomes http://127.0.0.1:8080/. Unset,
     * the URLs stay.
     */
    private static String onHost(String url) {
        String host = System.getProperty("zalviria.host");
        if (host == null || host.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', "https://".length());
        return host + (path < 0 ? "" : url.substring(path));
    }

    private String cdnUrlForDatacenter(String dcFromApp) {

        // The ids are compared as text, so only "1" and "2" match. Any other value, such as "",
        // "3" or "01", gets the datacenter 1 host, and a null id throws NullPointerException here.
        if (dcFromApp.equalsIgnoreCase("1")) {
            return onHost("https://cdn4.sdkhost.example/");
        } else if (dcFromApp.equalsIgnoreCase("2")) {
            return onHost("https://cdn5.sdkhost.example/");
        }

        // default is datacenter 1
        return onHost("https://cdn4.sdkhost.example/");

    }

    private String decodeDatacenterId(String dc) {
        final String defaultnum = "1";
        try {
            // If dc is not valid Base64, Base64.decode throws IllegalArgumentException, which the
            // catch turns into the default "1".
            final byte[] data = Base64.decode(dc, Base64.DEFAULT);

            // get decoded String and use regexp to extract int
            final String decoded = new String(data, "UTF-8");

            // The $ anchor keeps only the digit run at the very end. For example, decoded text
            // "dc2" gives "2" and "a12b3" gives "3", while text with no trailing digit gives "1".
            // A result such as "12" is valid here but is treated as unknown by
            // cdnUrlForDatacenter.
            Pattern pattern = Pattern.compile("\\d+$");
            Matcher matcher = pattern.matcher(decoded);

            return matcher.find() ? matcher.group() : defaultnum;
        } catch (Exception e) {

            return defaultnum;
        }
    }


    public String getCdnBaseUrl() {
        return cdnBaseUrl;
    }

    public void setDatacenter(String dc) {

        // The log line is written before the mapping, so the requested value is recorded even when
        // it falls back to the default host.
        loggerLazy.get().info("UZDatacenters", "L09E006", "Changing datacenter to: " + dc);
        cdnBaseUrl = cdnUrlForDatacenter(dc);
    }

    public String getSdkBaseUrl() {
        return sdkBaseUrl;
    }

    public void setEncodedDatacenter(String dc) {
        // Unlike setDatacenter, this path writes no log line, so the logger is not touched.
        cdnBaseUrl = cdnUrlForDatacenter(decodeDatacenterId(dc));
    }

    public void setSdkBaseUrl(String s) {
        // The value is stored exactly as given, without onHost, so the host property does not
        // affect a base set this way.
        sdkBaseUrl = s;
    }
}
