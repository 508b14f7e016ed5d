/*
 * Locates and sizes the downloaded update package quarilin.apk under MainUrl.DATA_PATH. createFile
 * and createFiles create that directory when external storage is mounted and store it in the
 * shared static updatePath, which createFile uses as the returned file's parent.
 */
package com.example.quarilin.VersionUpdates;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.example.quarilin.CommonTools.SharedpreferencesTools;
import com.example.quarilin.Whither.MainUrl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 文件工具类
 */
public class FileUtil {
    private static String TAG;
    private static File updatePath;

    public static File createFile() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            updatePath = new File(MainUrl.DATA_PATH);
            if (updatePath.exists()) {
                Log.v(TAG, "多级目录已经存在不需要创建！");
            } else {
                updatePath.mkdirs();
            }
        }
        // Without mounted storage, updatePath keeps an earlier call's value; if there was none it
        // is null, and the File is only the bare name.
        return new File(updatePath, "quarilin.apk");
    }

    public static int getFileSize(File mFile, Context context) {
        int remainFileSize = 0;
        if (mFile.exists()) {
            try {
                FileInputStream mFileInputStream = new FileInputStream(mFile);
                // On a freshly opened stream, available() gives the bytes left to read, which
                // serves here as the file length.
                remainFileSize = mFileInputStream.available();
                mFileInputStream.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // A missing file also resets the saved size to 0, so the service's cached-package
            // check cannot match.
            SharedpreferencesTools.saveVersionSize(context, 0);
        }
        return remainFileSize;
    }

    public static void deleteFile(File mFile) {
        if (mFile.exists()) {
            mFile.delete();
        }
    }

    /**
     * 创建多级目录
     */
    public static void createFiles() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            updatePath = new File(MainUrl.DATA_PATH);
            if (updatePath.exists()) {
                Log.v(TAG, "多级目录已经存在不需要创建！");
            } else {
                updatePath.mkdirs();
            }
        }
    }
}
