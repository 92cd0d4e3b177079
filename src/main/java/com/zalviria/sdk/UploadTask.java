/*
 * One queued HTTP upload that posts either a JSON text payload or a byte body sent with a gzip
 * Content-Encoding header. It reports the outcome to the lazily provided OperationQueue. reset
 * performs the send. Each failure raises the attempt count, which feeds both the retry delay
 * passed to the client and the id built by getId.
 */
package com.zalviria.sdk;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

public class UploadTask implements ExpiringSession {

	public static String osVersion;
	
	Lazy<OperationQueue> queueProvider;
	HttpClient httpClient;
	com.zalviria.sdk.log.Loggable logger;
	
	private String taskLabel;
	private Integer postCount;
	
	private String url;
	private String payload;
	private boolean gzipped;
	
	private int attempt = 1;
	private long timestamp = 0;
	private byte[] body = null;
	
	@Override
	public long getTimestamp() {
		return timestamp;
	}
	
	@Override
	public void setTimestamp(long value) {
		timestamp = value;
	}
	
	public void setPostCount(Integer postCount) {
		this.postCount = postCount;
	}
	
	public void setTaskLabel(String taskLabel) {
		this.taskLabel = taskLabel;
	}
	
	public void setTextRequest(String url, String payload) {
		this.url = url;
		this.payload = payload;
		this.gzipped = false;
		// Clearing body makes reset take the JSON branch even if a binary request was set before.
		this.body = null;
	}
	
	public void setBinaryRequest(String url, byte[] body) {
		this.url = url;
		this.body = body;
		// The payload is left as it was, but reset ignores it while gzipped is set and body is
		// non-null.
		this.gzipped = true;
	}

    private void reportResult(String result) {
    	queueProvider.get().onFailure(this, result);
        // Raising attempt after the report makes the next getRetryDelay and getId reflect the next
        // try.
        attempt++;
    }
    
    @Override
    public void reset() {
        try {
        	
            String userAgent = "Android " + (osVersion == null ? "" : osVersion);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("User-Agent", userAgent);
            HttpClient.HttpResponse response;
            
            if(gzipped && body != null) {
            	headers.put("Content-Encoding", "gzip");
            	headers.put("Content-Length", body.length + "");
            	
            	response = httpClient.postBytes(new URI(url), headers, body, getRetryDelay());
            } else {
            	response = httpClient.postJson(new URI(url), headers, payload, getRetryDelay());
            }
            
    		if (response != null && !response.isFailed()) {
    			queueProvider.get().onSuccess(this);
    		} else {
                String status = response != null ? response.describe() : "Response is null";
                reportResult(status);
    		}
    	} catch (Exception e) {
            reportResult(e.toString());
    	}
        
    }

    @Override
    public String getId() {
        // The descriptive id is used only when both label and count are set; otherwise
        // Object.toString supplies it.
        String result = postCount != null && taskLabel != null ?
            "PacketVideo task=" + taskLabel + " npost=" + postCount :
            toString();
        
        return result + " (attempt #" + attempt + ")";
    }
    
    @Override
    public boolean isExpired() {
        return true;
    }
    
    public int getRetryDelay() {
    	return HttpClient.backoffMillis(10, attempt, 10, 60);
    }

}
