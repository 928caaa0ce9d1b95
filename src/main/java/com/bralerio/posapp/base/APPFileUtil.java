/*
 * Builds the absolute path of a named file inside a "log" folder under the app's private files
 * directory, creating the folder first. It reads the application context, so it works only after
 * AbsApplication.onCreate.
 */
package com.bralerio.posapp.base;

import java.io.File;

public class APPFileUtil {

    /**
     * 日志文件的完整路径（应用文件目录下的 log 文件夹）
     */
    public static String getLogPath(String fileName) {
        File dir = new File(AbsApplication.getContext().getFilesDir(), "log");
        // The mkdirs result is ignored; if the folder already exists, nothing changes.
        dir.mkdirs();
        return new File(dir, fileName).getAbsolutePath();
    }
}
