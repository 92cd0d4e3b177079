/*
 * Measures free space in megabytes on the app's external files directory and on the data
 * partition, and checks that a media size fits in both.
 */
package com.zalviria.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StorageSpaceChecker {

    private static float BYTES_PER_MB = 1024f * 1024f;
    Context context;

    public StorageSpaceChecker(Context mContext) {
        context = mContext;
    }

    public float getExternalFreeMb(){
        File path;
        long freeBytes = 0;
        long bytesInBlock = 0;

        // Null when external storage is unavailable. freeBytes then stays 0 and the result is 0
        // MB.
        path = context.getExternalFilesDir(null);
        if (path != null) {
            try {
                StatFs stat = new StatFs(path.getPath());
                bytesInBlock = stat.getBlockSize();
                // getAvailableBlocks returns an int, but bytesInBlock is a long, so the product is
                // computed as a long. Example: 2,621,440 blocks of 4096 bytes is 10,737,418,240
                // bytes, which is 10240 MB.
                freeBytes = stat.getAvailableBlocks() * bytesInBlock;
            } catch (IllegalArgumentException e){
                return 0;
            }
        }

        return freeBytes / BYTES_PER_MB;
    }

    public float getInternalFreeMb(){

        File path;
        long freeBytes = 0;
        long bytesInBlock = 0;

        path = Environment.getDataDirectory();

        if (path != null) {
            try {
                StatFs stat = new StatFs(path.getPath());
                bytesInBlock = stat.getBlockSizeLong();
                freeBytes = stat.getAvailableBlocksLong() * bytesInBlock;
            } catch (IllegalArgumentException e){
                return 0;
            }
        }

        return freeBytes / BYTES_PER_MB;
    }
    /**
     * mediaSize is in MB and must be strictly below both free amounts. Exactly equal free space
     * returns false.
     */
    public boolean hasEnoughSpace(float mediaSize){
        boolean externalOk = mediaSize < getExternalFreeMb();
        boolean internalOk = mediaSize < getInternalFreeMb();
        return externalOk && internalOk;
    }
}
