/*
 * Installs the bundled city database file once. openDatabase streams the raw resource into DB_PATH
 * in 4 KB chunks, but only when the file is absent. An existing file is never overwritten, so a
 * different raw resource reaches an installed app only after the file is removed.
 */
package com.example.quarilin.SqliteTools;

import android.content.Context;
import android.os.Environment;

import com.quarilin.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 城市、订单和广告图片所在的 china_city.db 随应用以 res/raw 发布，首次使用前复制到 DB_PATH
 */
public class DBManager {

    private static final String DB_NAME = "china_city.db";
    /**
     * This fixed text, not the context's package name, builds DB_PATH; with a data directory of
     * /data that path is /data/data/com.quarilin/databases.
     */
    private static final String PACKAGE_NAME = "com.quarilin";
    /** 应用自己的 databases 目录 */
    public static final String DB_PATH = Environment.getDataDirectory().getAbsolutePath()
            + "/data/" + PACKAGE_NAME + "/databases";

    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    /**
     * DB_PATH 下还没有 china_city.db 时，把 R.raw.china_city 复制过去；须在 DatebaseTools 第一次使用前调用
     */
    public void openDatabase() {
        File file = new File(DB_PATH, DB_NAME);
        if (file.exists()) {
            return;
        }
        // Creates the databases folder on a fresh install, because FileOutputStream does not
        // create missing parent folders.
        file.getParentFile().mkdirs();
        try {
            InputStream inputStream = context.getResources().openRawResource(R.raw.china_city);
            FileOutputStream outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            outputStream.close();
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            // 不留下不完整的文件，下次再复制
            file.delete();
        }
    }
}
