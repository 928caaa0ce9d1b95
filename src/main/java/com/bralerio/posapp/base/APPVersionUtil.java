/*
 * Checks the installed app version and, when an update is offered, shows a dialog that downloads a
 * new APK and hands it to the system installer. isLatest compares a given version string with the
 * cached versionName from getVersion. showDialog picks a cancelable or a non-cancelable dialog by
 * forceUpdate; either confirm button checks the URL, then download starts a DownloadAsyncTask that
 * writes the file to external storage while reporting percent progress. On success the file goes
 * to installApk, which opens it through a FileProvider content Uri.
 */
package com.bralerio.posapp.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;

import com.bralerio.posapp.util.TimeUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLConnection;

public class APPVersionUtil {

    /**
     * Filled in by DownloadAsyncTask; AsyncTask delivers every one of these on the main thread.
     */
    public interface OnDownloadListener {
        void onStart();

        void onProgress(int progress);

        void onSuccess(File file);

        void onFail(File file, String failInfo);
    }

    /**
     * Filled by getVersion; it stays empty when the package lookup fails, so later calls try
     * again.
     */
    private static String sVersion;

    /**
     * Returns true when either version is empty, otherwise plain string equality: "1.2.0" against
     * "1.2" counts as different, and so does an older server version.
     */
    public static boolean isLatest(String version) {
        if(TextUtils.isEmpty(version)) {
            return true;
        }
        String currentVersion = getVersion();
        if(TextUtils.isEmpty(currentVersion)) {
            return true;
        }
        return currentVersion.equals(version);
    }

    /**
     * Without forceUpdate the dialog can be dismissed and has a cancel button; with it, only the
     * confirm action of APPNotCancelableDialog is offered.
     */
    public static void showDialog(final AbsActivity activity, String title, boolean forceUpdate, String content, final String downloadUrl) {
        if(!forceUpdate) {
            final APPDialogUitl.Builder builder = new APPDialogUitl.Builder(activity);
            builder.setTitle(title)
                    .setContent(content)
                    .setConfrimString("更新")
                    .setCancelString("取消")
                    .setBackgroundDimEnabled(false)
                    .setCancelable(true)
                    .setCanClickMiss(true)
                    .setClickCallback(new APPDialogUitl.SimpleCallback() {
                        @Override
                        public void onConfirmClick(Dialog dialog, String input) {
                            if(!TextUtils.isEmpty(downloadUrl)) {
                                if(downloadUrl.startsWith("https://") && downloadUrl.endsWith(".apk")) {
                                    // A fixed name, so each optional download replaces the
                                    // previous file; the task deletes an existing file before
                                    // writing.
                                    String filePath = Environment.getExternalStorageDirectory() + File.separator + "posapp.apk";
                                    download(downloadUrl, filePath, new OnDownloadListener() {
                                        @Override
                                        public void onStart() {

                                        }

                                        @Override
                                        public void onProgress(final int progress) {
                                            // Progress is a whole percentage from 0 to 100,
                                            // written into the dialog's content text in place of
                                            // the release notes.
                                            activity.runOnUiThread(() -> builder.setContent("下载进度：" + progress + "%"));
                                        }

                                        @Override
                                        public void onSuccess(File file) {
                                            // The absolute path is enough because installApk
                                            // rebuilds the File and checks it exists.
                                            installApk(file.getAbsolutePath());
                                        }

                                        @Override
                                        public void onFail(File file, String failInfo) {

                                        }
                                    });
                                } else {
                                    activity.showSnackToast("下载地址无效");
                                }
                            } else {
                                activity.showSnackToast("没有设置下载地址");
                            }
                        }
                    }).build().show();
        } else {
            final APPNotCancelableDialog dialog = new APPNotCancelableDialog();
            dialog.setTitle(title);
            dialog.setContent(content);
            dialog.setConfirmString("立即更新");
            dialog.setActionListener(new APPNotCancelableDialog.ActionListener() {
                @Override
                public void onConfirmClick(Context context, DialogFragment dialogFragment) {
                    if(!TextUtils.isEmpty(downloadUrl)) {
                        if(downloadUrl.startsWith("https://") && downloadUrl.endsWith(".apk")) {
                            L.e("下载更新：" + downloadUrl);
                            // Unlike the optional path, the name embeds the value of
                            // TimeUtil.getCurrentTime5() between "posapp" and ".apk".
                            String filePath = Environment.getExternalStorageDirectory() + File.separator +
                                    "posapp" + TimeUtil.getCurrentTime5() + ".apk";
                            download(downloadUrl, filePath, new OnDownloadListener() {
                                @Override
                                public void onStart() {

                                }

                                @Override
                                public void onProgress(final int progress) {
                                    // This text shows the bare number with no percent sign, unlike
                                    // the optional dialog.
                                    activity.runOnUiThread(() -> dialog.setContent("下载进度：" + progress));
                                }

                                @Override
                                public void onSuccess(File file) {
                                    installApk(file.getAbsolutePath());
                                }

                                @Override
                                public void onFail(File file, String failInfo) {

                                }
                            });
                        } else {
                            activity.showSnackToast("下载地址无效");
                        }
                    } else {
                        activity.showSnackToast("没有设置下载地址");
                    }
                }
            });
            // The tag names the fragment within the activity's support fragment manager.
            dialog.show(activity.getSupportFragmentManager(), "VersionUpdateDialog");
        }
    }

    /**
     * Reads versionName from the package manager once and caches it; any exception is printed and
     * the cached value, possibly null, is returned.
     */
    public static String getVersion() {
        if(TextUtils.isEmpty(sVersion)) {
            try {
                sVersion = AbsApplication.getContext().getPackageManager().getPackageInfo(AbsApplication.getContext().getPackageName(), 0).versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sVersion;
    }

    /**
     * 安装一个apk文件
     *
     * @param mfilePath 文件路径
     */
    public static void installApk(String mfilePath) {
        File file = new File(mfilePath);
        // A missing file returns without any feedback.
        if(file.exists()) {
            // 通过FileProvider生成content协议的Uri
            Uri uri = FileProvider.getUriForFile(AbsApplication.getContext(),
                    AbsApplication.getContext().getPackageName() + ".fileprovider",
                    file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            // NEW_TASK is required because the application context, not an activity, starts the
            // installer.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Lets the installer read the content Uri it receives.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            AbsApplication.getContext().startActivity(intent);
        }
    }

    /**
     * Used in finally so a close error never replaces the download result.
     */
    private static void closeQuietly(Closeable c) {
        if(c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static void download(String url, String mfilePath, OnDownloadListener listener) {
        // An AsyncTask can run only once, so each download builds a new task.
        new DownloadAsyncTask(url, mfilePath, listener).execute();
    }

    private static class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {
        private String mUrl;
        private String mFilePath;
        /**
         * Set only on a failure path and passed on to onFail.
         */
        private String mFailInfo;

        private OnDownloadListener mListener;

        DownloadAsyncTask(String url, String filePath, OnDownloadListener listener) {
            mUrl = url;
            mFilePath = filePath;
            mListener = listener;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            InputStream is = null;
            OutputStream os = null;
            try {
                URL url = new URL(mUrl);
                //打开连接
                URLConnection con = url.openConnection();
                //输入流及文件的长度
                is = con.getInputStream();
                // getContentLength gives -1 when the server sends no length; progress is then
                // never published.
                int count = con.getContentLength();
                BigDecimal maxCount = new BigDecimal(100);
                BigDecimal currentCount = new BigDecimal(0);
                //输出的文件
                File file = new File(mFilePath);
                // An existing file is removed first; if that fails the task ends with a failure
                // message before any output stream is opened.
                if(file.exists()) {
                    if(!file.delete()) {
                        mFailInfo = "存储路径下的同名文件删除失败！";
                        return false;
                    }
                }

                byte[] bs = new byte[1024];
                //读取到的数据长度
                int len;
                os = new FileOutputStream(mFilePath);
                //开始读取
                int process = 0;
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                    process += len;
                    // 文件长度未知时不计算进度
                    if(count > 0) {
                        currentCount = new BigDecimal(process);
                        // Percent is process/count rounded to two decimals, times 100, then
                        // truncated: 523 of 1000 bytes gives 0.52, so 52; it is published after
                        // every read, so values repeat.
                        publishProgress(currentCount.divide(new BigDecimal(count), 2, RoundingMode.HALF_EVEN).multiply(maxCount).intValue());
                    }
                }
                //完毕，关闭所有链接
                is.close();
                // Closing inside the try lets an error on close fail the download; the finally
                // block's second close then has no effect.
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                // A malformed URL also ends here, since MalformedURLException is an IOException;
                // other exceptions are not caught.
                mFailInfo = e.getMessage();
                return false;
            } finally {
                closeQuietly(is);
                closeQuietly(os);
            }

            return true;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if(mListener != null) {
                // True only when doInBackground reached its end; on failure the rebuilt File may
                // be missing or only partly written.
                if(aBoolean) {
                    mListener.onSuccess(new File(mFilePath));
                } else {
                    mListener.onFail(new File(mFilePath), mFailInfo);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Guards against an empty progress call before reading the first value.
            if(values != null && values.length > 0) {
                if(mListener != null) {
                    mListener.onProgress(values[0]);
                }
            }
        }
    }
}
