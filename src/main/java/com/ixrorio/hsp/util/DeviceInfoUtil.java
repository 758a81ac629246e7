/*
 * Static helpers that report whether external storage is mounted and whether the shared media
 * store holds any image, the latter by querying all image rows through the app context's content
 * resolver.
 */
package com.ixrorio.hsp.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Environment;
import android.provider.MediaStore;

import com.ixrorio.hsp.ui.ResourceUtil;

public final class DeviceInfoUtil {

    @SuppressWarnings("unused")
    private static final String TAG = "DeviceInfoUtil";

    public static boolean isSdcardUsable() {
        String state = Environment.getExternalStorageState();
        // A read-only mount has a different state constant, so it yields false here.
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    public static boolean hasImages() {
        boolean bHasImages = false;
        Cursor currentPhotos = queryAllImagesOnMediaStore();
        // A null cursor from the query leaves the result false.
        if (currentPhotos != null) {
            try {
                int count = currentPhotos.getCount();
                if (count > 0) {
                    bHasImages = true;
                }
            } finally {
                // Closing in finally releases the cursor even if getCount throws.
                currentPhotos.close();
            }
        }

        return bHasImages;
    }

    private static Cursor queryAllImagesOnMediaStore() {
        // Android MediaStore 에서 모든 이미지 쿼리
        ContentResolver resolver = ResourceUtil.getContext().getContentResolver();
        // Null projection, selection and sort order fetch every column of every image row.
        return resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
    }

}
