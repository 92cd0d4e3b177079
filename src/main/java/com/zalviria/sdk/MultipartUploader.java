/*
 * Streams a multipart/form-data POST. The constructor opens the connection and its request stream
 * at once. addField and addFile then write each part straight onto that stream in the order they
 * are called. finish writes the closing boundary and reads the reply, so it must be called last.
 * Text goes through a PrintWriter in the given charset, while file bytes go to the raw stream
 * beneath it.
 */
package com.zalviria.sdk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploader {
 	private final String boundary;
    private static final String LINE_FEED = "\r\n";
    private HttpURLConnection connection;
    private String charset;
    private OutputStream output;
    private PrintWriter writer;
 
    /**
     * This constructor initializes a new HTTP POST request with content type
     * is set to multipart/form-data
     * @param requestURL
     * @param charset
     * @throws IOException
     */
    
    public MultipartUploader(String requestURL, String charset)
            throws IOException {
        this.charset = charset;
         
        // creates a unique boundary based on time stamp
        boundary = "===" + System.currentTimeMillis() + "===";
        


        URL url = new URL(requestURL);
        connection = (HttpURLConnection) url.openConnection();
        connection.setUseCaches(false);
        connection.setDoOutput(true); // indicates POST method
        connection.setDoInput(true);
        connection.setRequestProperty("Content-Type",
                "multipart/form-data; boundary=" + boundary);

        // A chunk length of 0 selects the default chunk size, so the body can be sent without
        // knowing its total length first.
        connection.setChunkedStreamingMode(0);

        output = connection.getOutputStream();
        writer = new PrintWriter(new OutputStreamWriter(output, charset),
                true);
    }
    
    /**
     * Receives the progress of a file as a fraction from 0 to 1.
     */
    public static interface ProgressListener {
        void onProgress(float progressPercentage);
    }
    
    private ProgressListener progressListener;
    
    private void notifyProgress(float progressPercentage) {
        if(progressListener != null)
            progressListener.onProgress(progressPercentage);
    }
    
    public List<String> finish() throws IOException {
        List<String> response = new ArrayList<String>();
         

        // The CRLF ends the last part's content, and the closing delimiter is the boundary
        // followed by two dashes.
        writer.append(LINE_FEED).flush();
        writer.append("--" + boundary + "--").append(LINE_FEED);
        // Closing the writer also closes the request stream, which completes the body before the
        // status is read.
        writer.close();
         

        int status = connection.getResponseCode();
        // Only 200 counts as success; any other code, even 201, throws.
        if (status == HttpURLConnection.HTTP_OK) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    connection.getInputStream()));
            String line = null;
            while ((line = reader.readLine()) != null) {
                response.add(line);
            }
            reader.close();
            connection.disconnect();
        } else {
            throw new IOException("Server returned non-OK status: " + status);
        }
         
        return response;
    }
    
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }
    

    public void addFile(String fieldName, File uploadFile)
            throws IOException {
        String fileName = uploadFile.getName();
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append(
                "Content-Disposition: form-data; name=\"" + fieldName
                        + "\"; filename=\"" + fileName + "\"")
                .append(LINE_FEED);
        writer.append(
                "Content-Type: "
                        + URLConnection.guessContentTypeFromName(fileName))
                .append(LINE_FEED);
        writer.append("Content-Transfer-Encoding: binary").append(LINE_FEED);
        writer.append(LINE_FEED);
        // This flush must come before the direct writes to output, or the buffered part headers
        // would reach the stream after the file bytes.
        writer.flush();
        
        long total = uploadFile.length();
        FileInputStream inputStream = null;
        long written = 0;

        notifyProgress(0);
        inputStream = new FileInputStream(uploadFile);
        byte[] buffer = new byte[4096];
        int bytesRead = -1;
        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
                written += bytesRead;
                // Progress is bytes written over file length, so a 10000-byte file reports 0.4096
                // after the first 4096-byte read. An empty file skips the loop, so only 0 and 1
                // are reported.
                notifyProgress((written / ((1.0f) * total)));
            }
            output.flush();
        } finally {
            inputStream.close();
        }
        notifyProgress(1);
        
        // This CRLF ends the file content so the next delimiter starts on its own line.
        writer.append(LINE_FEED);
        writer.flush();
    }
    

    public void addField(String name, String value) {
        writer.append("--" + boundary).append(LINE_FEED);
        writer.append("Content-Disposition: form-data; name=\"" + name + "\"")
                .append(LINE_FEED);
        writer.append("Content-Type: text/plain; charset=" + charset).append(
                LINE_FEED);
        writer.append(LINE_FEED);
        writer.append(value).append(LINE_FEED);
        writer.flush();
    }
 
}
