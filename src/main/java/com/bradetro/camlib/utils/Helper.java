package com.bradetro.camlib.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Photo helpers of the camera package.
 */
public class Helper {

    /**
     * The whole photo at path, uncropped; null when it can't be read.
     */
    public static Bitmap getImageWithoutCrop(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
