/*
 * Queued job that uploads one recording file as a multipart upload. FacetimeManager sets the file,
 * parameters and name. reset() sends the file with every parameter as a form field plus device
 * details, then reports success or failure to the operation queue. isExpired always returns true,
 * and each failure bumps the attempt counter shown in getId.
 */
package com.zalviria.sdk.facetime;

import android.content.Context;
import android.os.Build;

import com.zalviria.sdk.ExpiringSession;
import com.zalviria.sdk.Lazy;
import com.zalviria.sdk.MultipartUploader;
import com.zalviria.sdk.OperationQueue;
import com.zalviria.sdk.log.SdkLogger;
import com.zalviria.sdk.utils.AppInfo;

import java.io.File;
import java.util.Iterator;

import org.json.JSONObject;

public class FacetimeUploadTask implements ExpiringSession, MultipartUploader.ProgressListener
{
    private File file;
    private boolean audio;
    private boolean video;
    /**
     * Starts at 1 and grows by one after each failed upload; only getId reads it.
     */
    private int attempt = 1;
    private String taskName;
    Lazy<SdkLogger> logger;
    AppInfo appInfo;
    Lazy<OperationQueue> uploader;

    private JSONObject params;
    private long uploadedBytes = 0;
    private Context context;
    public FacetimeUploadTask( Context context )
    {
        this.context=context;
    }

    @Override
    public void onProgress(float uploaded)
    {
        logger.get().verbose("PacketFaceTime",
                "L06E004", "Facetime upload progress: " + uploaded);
    }

    private void retryAfterError(Exception e)
    {
        // Reports the failure to the queue before incrementing, so anything the queue reads
        // through getId still shows the failed attempt's number.
        uploader.get().onFailure(this, e.toString());
        ++attempt;
    }

    @Override
    public void setTimestamp(long timestamp)
    {
        // The timestamp is kept in uploadedBytes, and getTimestamp hands it back unchanged.
        uploadedBytes = timestamp;
    }

    @Override
    public long getTimestamp()
    {
        return uploadedBytes;
    }

    public void setUploadData(File file, JSONObject strings, boolean audio, boolean video)
    {
        this.file = file;
        this.video = video;
        this.audio = audio;
        // params keeps the caller's JSONObject itself. reset() puts v, model, dv and os into that
        // same object, so FacetimeManager's studyInfo gains those keys.
        params = strings;
    }

    public void setTaskName(String taskName)
    {
        this.taskName = taskName;
    }

    @Override
    public boolean isExpired()
    {
        return true;
    }

    @Override
    public void reset()
    {
        // The upload target comes from the ftmp4url parameter, with a fixed fallback when it is
        // absent.
        String url = params.optString("ftmp4url", "https://video.uploads.example/ft/upload.php");
        logger.get().debug("PacketFaceTime", "uploading facetime file size: " + file.length());
        try
        {
            MultipartUploader uploader = new MultipartUploader(url, "UTF-8");
            uploader.setProgressListener(this);
            uploader.addFile("video[]", file);
            JSONObject jsonParams = params;
            jsonParams.put("v", appInfo.getAppVersion());
            jsonParams.put("model", Build.MANUFACTURER + " - "+Build.MODEL);
            jsonParams.put( "dv", "android" );
            jsonParams.put( "os", android.os.Build.VERSION.RELEASE );
            // Every key is sent as a form field, including the four device keys just added.
            Iterator<String> jsonKeys = jsonParams.keys();

            while (jsonKeys.hasNext())
            {
                String key = jsonKeys.next();
                uploader.addField(key, jsonParams.getString(key));
            }
            // Reduces to vapp = video && !audio and aapp = video || !audio. Audio only sends
            // ftaapp 1 and ftvapp 0, video only sends 0 and 1, and both or neither send 1 and 1.
            boolean vapp = !audio && (audio || video);
            boolean aapp = video || !audio && !video;
            uploader.addField("ftaapp", vapp?"0":"1");
            uploader.addField("ftvapp", aapp?"1":"0");
            uploader.finish();
            // Success is reported only after finish() returns; any exception from building or
            // sending goes to retryAfterError instead.
            this.uploader.get().onSuccess(this);
        }
        catch (Exception e)
        {
            retryAfterError(e);
        }
    }

    @Override
    public String getId()
    {
        // Task name rec on attempt 2 gives PacketFaceTime task=rec (attempt #2); without a name,
        // the object's toString is used.
        String nm = taskName != null ? "PacketFaceTime task=" + taskName : toString();
        nm +=  " (attempt #" + attempt + ")";
        return nm;
    }
}
