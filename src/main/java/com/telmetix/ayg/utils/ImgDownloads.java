package com.telmetix.ayg.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImgDownloads {

    /**
     * Saves the picture as a PNG in the device's pictures folder and adds it to the gallery. An
     * empty name becomes one made from the current time.
     */
    public static void saveCodeFile(Context context, Bitmap bitmap, String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        String fileName = (name == null || name.isEmpty()) ? "code_" + System.currentTimeMillis() : name;
        File file = new File(dir, fileName + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        ToastManager.show("图片已保存到相册");
    }
}
