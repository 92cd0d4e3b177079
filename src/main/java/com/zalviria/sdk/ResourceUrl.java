/*
 * Holds the address string that ResourceManager parses into a URI.
 */
package com.zalviria.sdk;

public class ResourceUrl {
    public String url;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
