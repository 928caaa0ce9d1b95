/*
 * Logs to logcat and to daily files named Log-<yyyy-MM-dd>.log, whose paths come from
 * APPFileUtil.getLogPath. v and the private log method print at a chosen level and append the line
 * to today's file at once, on the caller's thread. push prints the same way but only buffers the
 * formatted line in msgList from a short-lived thread, and writeLog later drains that buffer to a
 * file on another thread. e goes straight to logcat under a fixed tag. delFile removes the file
 * from the day at the retention limit, and toStrings turns any object into loggable text.
 */
package com.bralerio.posapp.base;

import android.util.Log;

import com.google.gson.Gson;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

import okhttp3.WebSocket;

import okio.ByteString;

public class L {
    private static String HNZH_TAG = "hnzh log -->";
    /**
     * With this false, push and log produce neither logcat output nor file lines; e ignores it.
     */
    private static Boolean MYLOG_SWITCH = true;// 日志文件总开关
    // 日志写入文件开关
    private static Boolean MYLOG_WRITE_TO_FILE = MYLOG_SWITCH;
    /**
     * 'v' passes every level to logcat, and any other letter passes only that exact level, so 'w'
     * drops 'e' calls. The file writing does not check the level, so those lines still reach the
     * file.
     */
    private static char MYLOG_TYPE = 'v';// 输入日志类型，v代表输出所有信息,w则只输出警告...
    private static int SDCARD_LOG_FILE_SAVE_DAYS = 7;// sd卡中日志文件的最多保存天数
    /**
     * SimpleDateFormat is not thread-safe, which is why its uses are synchronized on this
     * instance.
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 日期格式;
    private static SimpleDateFormat logfile = new SimpleDateFormat("yyyy-MM-dd");// log日志名使用的;
    /**
     * Shared between push's threads and writeLog's thread; adding and draining happen under
     * synchronized (msgList).
     */
    private static LinkedList<String> msgList = new LinkedList<String>();

    public L() {
    }

    public static void v(String tag, String text) {
        log(tag, text, 'v');
    }

    /**
     * Always prints at error level under HNZH_TAG and never writes to a file.
     */
    public static void e(String text) {
        Log.e(HNZH_TAG, text);
    }

    public static void push(String tag, String msg, char type){
        if(MYLOG_SWITCH) {
            if('v' == MYLOG_TYPE || type == MYLOG_TYPE) {
                switch (type) {
                    case 'd':
                        Log.d(tag, msg);
                        break;
                    case 'e':
                        Log.e(tag, msg);
                        break;
                    case 'i':
                        Log.i(tag, msg);
                        break;
                    case 'w':
                        Log.w(tag, msg);
                        break;
                    default:
                        Log.v(tag, msg);
                        break;
                }
            }

            if (MYLOG_WRITE_TO_FILE) {
                // The timestamp is taken when the new thread runs, and thread scheduling is not
                // ordered, so lines from quick successive calls can enter the buffer out of order.
                new Thread(() -> {
                    String time;
                    synchronized (myLogSdf) {
                        time = myLogSdf.format(new Date());
                    }
                    // Produces lines such as "[time]<w>{Net}::timeout", with the level letter in
                    // angle brackets and the tag in braces.
                    String text = String.format("[%s]<%s>{%s}::%s", time,
                            type, tag, msg);
                    synchronized (msgList) {
                        msgList.add(text);
                    }
                }).start();
            }
        }
    }

    public static void writeLog(){
        if(MYLOG_SWITCH && MYLOG_WRITE_TO_FILE) {
            // Nothing starts when the buffer is empty; lines added after this check but before the
            // thread takes the lock are still written, because the snapshot is taken under the
            // lock.
            if (msgList.size() > 0) {
                // The name is fixed here on the calling thread, so lines buffered on an earlier
                // day go into the file for the day writeLog is called.
                final String fileName = "Log-" + logfile.format(new Date()) + ".log";
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (msgList) {
                            // Copying and clearing under one lock means each buffered line is
                            // written once and then dropped.
                            String[] msgArray = new String[msgList.size()];
                            writeLogtoFile(fileName, msgList.toArray(msgArray));
                            msgList.clear();
                        }
                    }
                }).start();
            }
        }
    }

    /**
     * Filters like push, but writes the line synchronously and opens the file on each call.
     */
    private static void log(String tag, String msg, char level) {
        if (MYLOG_SWITCH) {
            if ('v' == MYLOG_TYPE || level == MYLOG_TYPE) {
                switch (level) {
                    case 'd':
                        Log.d(tag, msg);
                        break;
                    case 'e':
                        Log.e(tag, msg);
                        break;
                    case 'i':
                        Log.i(tag, msg);
                        break;
                    case 'w':
                        Log.w(tag, msg);
                        break;
                    default:
                        Log.v(tag, msg);
                        break;
                }
            }

            if (MYLOG_WRITE_TO_FILE) {
                // One Date feeds both the file name and the timestamp, so a line logged at
                // midnight lands in the file that matches its own time.
                Date now = new Date();
                final String fileName = "Log-" + logfile.format(now) + ".log";
                String time;
                synchronized (myLogSdf) {
                    time = myLogSdf.format(now);
                }
                String text = String.format("[%s]<%s>{%s}::%s", time,
                        level, tag, msg);
                writeLogtoFile(fileName, text);
            }
        }
    }

    /**
     * Appends each string as its own line. A failed createNewFile is ignored, and FileWriter then
     * creates the file or throws an IOException, which is only printed.
     */
    private static void writeLogtoFile(String logname, String... text) {// 新建或打开日志文件
        File file = new File(APPFileUtil.getLogPath(logname));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
            }
        }

        FileWriter filerWriter;
        try {
            filerWriter = new FileWriter(file, true);// 后面这个参数代表是不是要接上文件中原来的数据，不进行覆盖
            BufferedWriter bufWriter = new BufferedWriter(filerWriter);
            try {
                for (String s : text) {
                    bufWriter.write(s);
                    bufWriter.newLine();
                }
            } finally {
                bufWriter.close();
                filerWriter.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delFile() {// 删除日志文件
        // Only the one file dated exactly SDCARD_LOG_FILE_SAVE_DAYS (7) days back is removed.
        String needDelFile = logfile.format(getDateBefore());
        needDelFile = "Log-" + needDelFile + ".log";
        File file = new File(APPFileUtil.getLogPath(needDelFile));
        if (file.exists()) {
            file.delete();
        }
    }

    private static Date getDateBefore() {
        Date myDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        // Calendar is lenient by default, so a negative day rolls back into the previous month: on
        // the 3rd, DATE becomes -4, which resolves to the date 7 days earlier.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - SDCARD_LOG_FILE_SAVE_DAYS);
        myDate = cal.getTime();
        return myDate;
    }

    public static String toStrings(final Object object) {
        String s;
        // Numbers, strings, ByteString and WebSocket use their toString form; every other object
        // goes through Gson.
        if (object instanceof Integer) {
            s = object+"";
        } else if (object instanceof String) {
            s = (String) object;
        } else if (object instanceof Float) {
            s = object+"";
        } else if (object instanceof Double) {
            s = object+"";
        }else if (object instanceof ByteString) {
            s = object+"";
        } else if(object instanceof WebSocket){
            s = object+"";
        } else {
            Gson gson = new Gson();
            s = gson.toJson(object);
        }
        return s;
    }
}
