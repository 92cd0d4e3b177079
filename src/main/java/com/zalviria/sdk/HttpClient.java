/*
 * Performs blocking HTTP requests over HttpURLConnection and returns each outcome as an
 * HttpResponse instead of throwing. GET and every POST helper go through executeRequest, which
 * sets the method, timeouts and headers, writes the POST body, and reads a 2xx body as text in the
 * charset named by the response headers. getAsync runs a GET on an AsyncTask and reports to a
 * ResponseCallback, either from the background thread or from onPostExecute depending on
 * executeOnce. Static helpers compute a capped linear backoff and gzip a string.
 */
package com.zalviria.sdk;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpClient {

    /**
     * Created on first use in executeRequest. If construction throws, the field stays null and
     * HTTPS connections keep the platform socket factory.
     */
    TlsSocketFactory tlsSocketFactory;
    public static int backoffMillis(int backoffSeconds, int attempt, int backoffIncrementSeconds, int maxBackoffSeconds) {
        // The delay grows linearly with the attempt and is capped in seconds before conversion to
        // milliseconds. With 10, 10 and 60: attempt 1 gives 10000, attempt 3 gives min(60, 30) *
        // 1000 = 30000, and attempt 6 or later gives 60000. Attempts of 0 or below count as 1
        // through max(0, ...).
        int multiplier = Math.max(0, (attempt - 1));
        return Math.min(maxBackoffSeconds, backoffSeconds + (backoffIncrementSeconds * multiplier)) * 1000;
    }


    private HttpResponse executeRequest(URI uri, String type, Map<String, String> headers, byte[] postBytes, int timeout) {
        // The result starts as failed, and only a fully read 2xx body clears the flag. Every other
        // path leaves an exception in result.exception, and statusCode stays -1 if no response
        // code was read.
        HttpResponse result = new HttpResponse();
        result.failed = true;
        if (tlsSocketFactory == null) {
            try {
                tlsSocketFactory = new TlsSocketFactory();
            } catch (Exception ignore) {

            }
        }
        HttpURLConnection httpConnection = null;
        try {

            // The cast needs an http or https URL. Other schemes throw here and are recorded by
            // the catch.
            httpConnection = (HttpURLConnection) uri.toURL().openConnection();



            //
            // Use the custom socket factory for HTTPS connections
            //
            if (tlsSocketFactory != null && httpConnection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) httpConnection).setSSLSocketFactory(new TlsSocketFactory());
            }


            httpConnection.setRequestMethod(type);
            // The same millisecond timeout applies separately to connecting and to each read.
            httpConnection.setConnectTimeout(timeout);
            httpConnection.setReadTimeout(timeout);
            httpConnection.setRequestProperty("Accept-Encoding", "identity"); // disabling gzip encoding

            // Adding headers
            if (headers != null) {
                // Caller headers are set after Accept-Encoding, so a caller entry with the same
                // key replaces it. setRequestProperty overwrites and does not add.
                for (String key : headers.keySet()) {
                    httpConnection.setRequestProperty(key, headers.get(key));
                }
            }

            // writing post data if applies
            if (type.equalsIgnoreCase("POST") && postBytes != null) {
                // A body is written only for POST with non-null bytes, and a POST with null bytes
                // goes out without one. setDoOutput(true) must come before getOutputStream, or the
                // connection throws.
                httpConnection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(httpConnection.getOutputStream());
                wr.write(postBytes, 0, postBytes.length);
                wr.flush();
                wr.close();
            }


            // Reading the answer
            final int sc = httpConnection.getResponseCode();
            // getResponseCode sends the request if it has not been sent yet and waits for the
            // status line.
            result.statusCode = sc;

            // getContentLength gives -1 when the server sends no length, and that value is stored
            // unchanged.
            final int contentLength = httpConnection.getContentLength();
            result.contentLength = contentLength;


            // Non-2xx bodies are never read, so body stays null and a generic exception marks the
            // failure.
            if (sc >= 200 && sc < 300) {
                String contentEncoding = httpConnection.getContentEncoding() == null ? "" :
                        httpConnection.getContentEncoding();
                String contentType = httpConnection.getContentType() == null ? "" :
                        httpConnection.getContentType();

                // A non-empty Content-Encoding header is taken as the charset name ahead of any
                // charset parameter in Content-Type.
                String charset = resolveCharset(contentEncoding, contentType);

                // An unknown charset name makes this constructor throw
                // UnsupportedEncodingException, which the catch records as a failure.
                InputStreamReader isr = new InputStreamReader(httpConnection.getInputStream(), charset);
                StringBuffer sb = new StringBuffer();
                char[] charBuffer = new char[1024];
                int numChars;
                // read may return fewer chars than the buffer holds, so only numChars are
                // appended. The loop ends at end of stream (-1).
                while (-1 != (numChars = isr.read(charBuffer))) {
                    sb.append(charBuffer, 0, numChars);
                }
                isr.close();

                result.body = sb.toString();
                result.failed = false;
            } else {
                result.exception = new Exception("status code not valid");
            }
        } catch (Exception ex) {
            result.exception = ex;
        } finally {
            if (httpConnection != null) {
                // The connection is disconnected on every path, including after exceptions.
                httpConnection.disconnect();
            }
        }


        return result;
    }

    private String resolveCharset(String contentEncoding, String contentType) {
        // Starts from UTF-8. If Content-Encoding is empty, it takes the first "charset=" parameter
        // of Content-Type, matched case-insensitively. For example, "text/html;
        // Charset=ISO-8859-1" gives "ISO-8859-1", and no parameter keeps "UTF-8".
        String result = "UTF-8";
        if (contentEncoding == null || contentEncoding.equals("")) {
            String[] contentTypes = contentType.split(";");
            if (contentTypes != null) {
                for (String element : contentTypes) {
                    element = element.trim();
                    if (element.toLowerCase().startsWith("charset=")) {
                        // 8 is the length of "charset=", so only the value after the equals sign
                        // is kept, with any quotes left in place.
                        result = element.substring(8);
                        break;
                    }
                }
            }
        } else {
            result = contentEncoding;
        }
        return normalizeCharset(result);
    }

    private String normalizeCharset(String name) {
        String result = name;
        // "UTF-16" in any case becomes "UTF-16LE", null or empty becomes "UTF-8", and every other
        // name passes through unchanged.
        if (name!=null && name.toUpperCase().equals("UTF-16")) {
            result = "UTF-16LE";
        }
        if (name==null || name.equals(""))
            result = "UTF-8";
        return result;
    }

    public HttpResponse get(URI uri) {
        // A fixed 10-second timeout applies to both connect and read.
        return executeRequest(uri, "GET", null, null, 10000);
    }

    public HttpResponse postBody(URI uri, String postData, int timeout){
        // Passes null headers, which postForm replaces with a new map.
        return postForm(uri,null,postData, timeout);
    }

    public HttpResponse postForm(URI uri, Map<String, String> headers, String postData, int timeout) {
        headers = orEmptyHeaders(headers);
        // The caller's map is modified in place, because Content-type is added to it. getBytes()
        // uses the platform default charset, which is UTF-8 on Android.
        headers.put("Content-type", "application/x-www-form-urlencoded");
        return executeRequest(uri, "POST", headers, postData.getBytes(), timeout);
    }

    private Map<String, String> orEmptyHeaders(Map<String, String> headers) {
        if (headers == null) {
            headers = new HashMap<>();
        }
        return headers;
    }

    /**
     * The bytes are sent unchanged and only Content-type is added, so any other header, such as
     * Content-Encoding, must arrive in headers.
     */
    public HttpResponse postBytes(URI uri, Map<String, String> headers, byte[] jsonPayload,
                             int timeout) {
        headers = orEmptyHeaders(headers);
        headers.put("Content-type", "application/json");

        return executeRequest(uri,
                "POST", headers, jsonPayload, timeout);
    }

    public void getAsync(final URI uri, final boolean executeOnce, final ResponseCallback callback) {
        // Uses the same 10-second default as get.
        getAsync(uri, executeOnce, callback, 10000);
    }

    public void getAsync(final URI uri, final boolean executeOnce,
                         final ResponseCallback callback, final int timeout) {

        // anonymous class to run the request in the background and hand the
        // result to the callback
        new AsyncTask() {
            @Override
            protected HttpResponse doInBackground(Object[] params) {
                // params is the URI[] passed to execute below, so the cast holds and uris[0] is
                // the requested URI.
                return fetch((URI[]) params);
            }

            protected HttpResponse fetch(URI... uris) {
                HttpResponse result = executeRequest(uris[0], "GET", null, null, timeout);
                if (executeOnce) {
                    notifyCallback(result);
                }
                return result;
            }

            @Override
            protected void onPostExecute(Object result) {
                deliver((HttpResponse) result);
            }

            private void notifyCallback(HttpResponse result) {
                // On failure the code may be -1 when no response arrived. The exception is set,
                // because every failing path in executeRequest sets one.
                if (result.failed) {
                    callback.onError(result.statusCode, result.exception);
                } else {
                    callback.onSuccess(result.body);
                }
            }

            protected void deliver(HttpResponse result) {
                if (!executeOnce) {
                    notifyCallback(result);
                }
            }
        }.execute(new URI[]{uri});
    }

    /**
     * Same as postBytes, except the string is encoded with getBytes() in the default charset.
     */
    public HttpResponse postJson(URI url, Map<String, String> headers, String jsonPayload,
                                 int timeout) {
        headers = orEmptyHeaders(headers);
        headers.put("Content-type", "application/json");

        return executeRequest(url,
                "POST", headers, jsonPayload.getBytes(), timeout);
    }

    // static Nested class HttpResponse

    static public class HttpResponse {
        /**
         * Stays null unless a 2xx body was read or the two-argument constructor was used.
         */
        private String body;
        private boolean failed;
        private Exception exception;
        /**
         * -1 means no status code was received.
         */
        private int statusCode = -1;
        private int contentLength;

        public HttpResponse() {
        }

        public HttpResponse(String body, int statusCode) {
            this.body = body;
            this.failed = false;
            this.statusCode = statusCode;
        }

        public String getBody() {
            return body;
        }

        public boolean isFailed() {
            return failed;
        }

        public Exception getException() {
            return exception;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public int getContentLength() {
            return contentLength;
        }

        public String describe() {
            // On failure, exception.toString() is used in place of the body, for example "Code
            // 404: java.lang.Exception: status code not valid".
            return "Code " + statusCode + ": " + (failed ? exception.toString() : body);
        }
    }


    // STATIC NESTED INTERFACE

    public interface ResponseCallback {
        void onSuccess(String result);

        void onError(int errorCode, Exception exception);
    }


    public static byte[] gzipCompress(String strJsonBody) {

        try {
            int len = strJsonBody.length();
            ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
            GZIPOutputStream gos = new GZIPOutputStream(bos);
            gos.write(strJsonBody.getBytes());
            // Closing the gzip stream writes the trailer, so bos holds a complete gzip stream only
            // after this call.
            gos.close();
            byte[] compressed = bos.toByteArray();
            bos.flush();
            bos.close();

            return compressed;
        } catch (Exception exception) {


            return new byte[]{};
        }
    }
}
