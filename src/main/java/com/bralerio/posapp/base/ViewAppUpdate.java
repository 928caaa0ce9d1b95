/*
 * Shows an in-app update panel: checkVersion fetches the server's version record and compares it
 * with the installed versionName. When they differ and a package URL exists, it shows the panel
 * with the tips text. The confirm button downloads the APK on an AsyncTask to external storage,
 * moving the progress bar and a label that follows it, then opens the package installer through a
 * FileProvider URI. The cancel button, hidden for forced updates, cancels any running download and
 * hides the panel. The task, download URL and success flag are fields shared by the buttons and
 * the download callbacks.
 */
package com.bralerio.posapp.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bralerio.posapp.R;
import com.bralerio.posapp.http.HttpCallback;
import com.bralerio.posapp.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ViewAppUpdate extends RelativeLayout {

    private View view;
    String appVersion ;
    /**
     * Set by the download callbacks and reset by checkVersion; when true, the confirm button
     * installs the existing file instead of downloading again.
     */
    private boolean isDownLoadSuccess = false ;
    // 下载的路径
    private String localAPKFilePath = Environment.getExternalStorageDirectory() + File.separator  + "appupdate"+ getCurrentTime5() + ".apk";

    public ViewAppUpdate(Context context ) {
        super(context);
        initView(context,null);
    }

    public ViewAppUpdate(Context context, AttributeSet attrs ) {
        super(context, attrs );
        initView(context,attrs);
    }

    public <T extends View> T findView(int resId) {
        return view.findViewById(resId);
    }

    public boolean isStrEmpty(String str) {
        return str == null || TextUtils.isEmpty(str);
    }
    /**
     * Posts to the UI thread so it can be called from any thread; the view's context must be an
     * Activity, otherwise the cast throws ClassCastException.
     */
    public void showSnackToast(String msg) {
        ((Activity) getContext()).runOnUiThread(() -> SnackBarUtil.show((Activity)getContext(),msg));
    }

    private ProgressBar id_app_update_ps_progress;
    private TextView id_app_update_tv_progress ;
    private ValueAnimator progressAnimator; // 声明为成员变量
    private TextView id_view_app_update_tv_content ;
    private Button id_app_update_btn_action_sure ;
    private Button id_app_update_btn_action_cancel ;
    private String appUpdateDownloadUrl ;
    protected int getLayoutId() {
        return R.layout.view_app_update;
    }

    /**
     * Inflates without a parent, so initView supplies MATCH_PARENT layout params when adding it;
     * main() must run after inflation because it looks up children in view.
     */
    private View onCreateView( ) {
        view = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // 拦截点击，避免穿透到下层
        setOnClickListener(v -> {
        });
        main();
        return view;
    }

    private void initView(Context context, AttributeSet attributeSet) {
        View view = onCreateView( );
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

    }

    /**
     * Cancel passes true so a running download thread is interrupted; AsyncTask then calls
     * onCancelled rather than onPostExecute, so neither onSuccess nor onFail fires.
     */
    private void main( ) {
        id_app_update_tv_progress = findView(R.id.id_app_update_tv_progress);
        id_app_update_ps_progress = findView(R.id.id_app_update_ps_progress);
        id_view_app_update_tv_content = findView(R.id.id_view_app_update_tv_content);

        id_app_update_btn_action_sure = findView(R.id.id_app_update_btn_action_sure);
        id_app_update_btn_action_cancel = findView(R.id.id_app_update_btn_action_cancel);
        id_app_update_btn_action_sure.setOnClickListener((v)->{
            actionBtnSure();
        });
        id_app_update_btn_action_cancel.setOnClickListener((v)->{

            if (task != null){
                task.cancel(true);
                task = null ;
            }
            setVisibility(GONE);
        });




    }



    private String appUpdateTitle, appUpdateContent;
    private boolean appUpdateIsForce;

    /**
     * isShow controls only the toasts for the no-update and error outcomes; a found update with a
     * URL always shows the panel. info[0] is read as a JSON object with version, files (the APK
     * URL), tips (HTML text) and isForce, where 1 means forced.
     */
    public void checkVersion(boolean isShow ) {
        isDownLoadSuccess = false;
        HttpUtil.getAppVersion(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    JSONObject jsonObject = JSON.parseObject(info[0]);
                    if (jsonObject.containsKey("version")) {
                        String version = jsonObject.getString("version");
                        if (isLatest(version)) {
                            if (isShow) {
                                showSnackToast("已经是最新版本了");
                            }
                        } else {
                            appUpdateDownloadUrl = jsonObject.getString("files");
                            if (!isStrEmpty(appUpdateDownloadUrl)) {
                                appUpdateTitle = WordUtil.getString(R.string.str_view_app_update_title);
                                appUpdateContent = jsonObject.getString("tips");
                                appUpdateIsForce = jsonObject.getIntValue("isForce") == 1;
                                haveNewVersion();
                            } else {
                                if (isShow) {
                                    showSnackToast("没有上传版本安装包，请联系管理员");
                                }
                            }
                        }
                    } else {
                        if (isShow) {
                            showSnackToast("服务器错误");
                        }
                    }
                } else {
                    if (isShow) {
                        showSnackToast("未监测到新版本");
                    }
                }
            }
        });
    }



    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    public String getAPPVersion(Context context) {
        // The versionName is cached in appVersion; if the lookup throws, it stays null and the
        // lookup is retried on the next call.
        if (TextUtils.isEmpty(appVersion)) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                appVersion = info.versionName;
            } catch (Exception e) {
                L.e("获取版本号异常"+e.getMessage());
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    /**
     * An empty server or installed version counts as up to date; otherwise any textual difference
     * counts as a new version, so 1.2 against 1.2.0 shows the panel and the order of versions is
     * not compared.
     */
    public boolean isLatest(String version) {
        if (TextUtils.isEmpty(version)) {
            return true;
        } else {
            String currentVersion = getAPPVersion(getContext());
            if (TextUtils.isEmpty(currentVersion)) {
                return true;
            } else {
                return currentVersion.equals(version);
            }
        }
    }
    /**
     * For forced updates cancel is hidden, leaving the confirm button as the only action; tips are
     * rendered as HTML.
     */
    private void haveNewVersion(){
        setVisibility(VISIBLE);
        id_app_update_btn_action_cancel.setVisibility(appUpdateIsForce ? GONE:VISIBLE);
        id_view_app_update_tv_content.setText(Html.fromHtml(""+appUpdateContent));
    }

    private void startSimulatedDownload() {
        progressAnimator = ValueAnimator.ofInt(0, 100);
        progressAnimator.setDuration(5000); // 5秒
        progressAnimator.setInterpolator(new LinearInterpolator()); // 线性插值器
        progressAnimator.addUpdateListener(animation -> {
            int progress = (int) animation.getAnimatedValue();
            id_app_update_ps_progress.setProgress(progress);
            updateProgressText(progress);
        });
        progressAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
        progressAnimator.start(); // 开始动画
    }

    /**
     * Places the percentage label over the bar at the progress fraction of its width, capped so
     * the text plus an 8 dp margin stays inside. Example: bar 400 px, text 30 px, 8 dp = 16 px at
     * density 2; 50% gives offset 200, under the cap of 354, while 100% gives 400, clamped to 354.
     */
    private void updateProgressText(int progress) {
        String text = String.format(Locale.getDefault(), "%d%%", progress);
        id_app_update_tv_progress.setText(text);

        // 计算文本宽度
        float textWidth = id_app_update_tv_progress.getPaint().measureText(text);

        // 计算文本位置，使其跟随进度条而移动
        float offset = (progress / 100f) * id_app_update_ps_progress.getWidth(); // 计算进度条的偏移量
        float maxOffset = id_app_update_ps_progress.getWidth() - textWidth - dpToPx(8); // 最大偏移量，减去文本宽度和额外间距

        // 确保文本不会超出进度条的范围
        offset = Math.min(offset, maxOffset); // 限制偏移量

        // 设置文本的水平位置
        id_app_update_tv_progress.setX(id_app_update_ps_progress.getLeft() + offset); // 将偏移量应用到文本 X 坐标

        // 确保将文本保持在进度条的顶部
        id_app_update_tv_progress.setTranslationY(id_app_update_ps_progress.getTop()); // 维持Y位置
    }

    private int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }




    /**
     * Formats the current time with pattern MM-dd-HH-mm in the default locale, giving month, day,
     * hour and minute joined by hyphens, for the download file name.
     */
    public static String getCurrentTime5() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd-HH-mm");
        String time = simpleDateFormat.format(new Date(System.currentTimeMillis()));
        return time;
    }


    // 按钮功能
    private void actionBtnSure(){
        L.e("下载更新："+appUpdateDownloadUrl+ "   "+isDownLoadSuccess );
        // 下载成功直接安装
        if (isDownLoadSuccess){
            installApk(localAPKFilePath);
            return;
        }
        // A task that exists and is not FINISHED is still pending or running, so the tap is
        // ignored rather than starting a second download into the same file.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED){
            return;
        }
        id_app_update_ps_progress.setVisibility(VISIBLE);
        downloadAPK(appUpdateDownloadUrl, localAPKFilePath, new APPVersionUtil.OnDownloadListener() {

            @Override
            public void onStart() {
                L.e("文件开始下载");
            }

            @Override
            public void onSuccess(File file) {

                // onSuccess and onFail are called from onPostExecute, which AsyncTask runs on the
                // UI thread.
                isDownLoadSuccess = true ;
                installApk(file.getAbsolutePath());
            }

            @Override
            public void onFail(File file, String failInfo) {
                isDownLoadSuccess = false ;
                L.e("文件下载失败："+failInfo);
            }

            @Override
            public void onProgress(int progress) {
                isDownLoadSuccess = false ;
                ((Activity) getContext()).runOnUiThread(() -> {
                    L.e("下载进度："+progress);
                    // Values are whole percentages from 0 to 100 computed in doInBackground.
                    id_app_update_ps_progress.setProgress(progress);
                    updateProgressText(progress);
                });

            }
        });
    }

    /**
     * Does nothing if the file is missing. The file is exposed through the authority made of the
     * package name plus .fileprovider, with read permission granted to the installer; starting
     * from the application context needs FLAG_ACTIVITY_NEW_TASK.
     */
    public void installApk(String apkPath) {
        File APKFile = new File(apkPath); //安装包所在路径
        if ( APKFile.exists()) {
            Uri apkUri = FileProvider.getUriForFile(AbsApplication.getContext(), AbsApplication.getContext().getPackageName() + ".fileprovider", APKFile);//参数2：本应用的包名+".fileprovider"
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            AbsApplication.getContext().startActivity(intent);
        }
    }

    /**
     * Holds the latest download; the cancel button cancels and clears it, and actionBtnSure checks
     * its status to avoid overlapping downloads.
     */
    private DownloadAsyncTask task;
    private void downloadAPK(String url, String filePath, APPVersionUtil.OnDownloadListener onDownloadListener){
        L.e("创建下载任务："+url+ "   "+filePath);
        // An AsyncTask instance can execute only once, so each download creates a new task.
        task = new DownloadAsyncTask(url, filePath, onDownloadListener);
        task.execute();
    }

    /**
     * Streams mUrl into mFilePath on a background thread, reports whole-percent progress, and ends
     * with success or a failure message passed to the listener on the UI thread.
     */
    private class DownloadAsyncTask extends AsyncTask<String, Integer, Boolean> {

        private String mUrl ;
        private String mFilePath ;
        private APPVersionUtil.OnDownloadListener mListener ;
        private String mFailInfo ;

        DownloadAsyncTask(String url, String filePath, APPVersionUtil.OnDownloadListener listener){
            mUrl = url ;
            mFilePath = filePath ;
            mListener = listener ;
        }

        @Override
        protected Boolean doInBackground(String... strings) {
            InputStream is = null ;
            OutputStream os = null ;
            try{
                URL url = new URL(mUrl);
                URLConnection conn = url.openConnection();
                is = conn.getInputStream();
                int len = -1 ;
                //获取长度
                int length = conn.getContentLength() ;
                BigDecimal totalSize = new BigDecimal(length);
                BigDecimal currentSize= new BigDecimal(""+0) ;
                File file = new File(mFilePath);
                // An existing file at the path is removed first; if deletion fails, the task ends
                // with a failure message before opening the output.
                if (file.exists()){
                    if (!file.delete()){
                        mFailInfo = "存储路径下的同名文件删除失败！";
                        return false ;
                    }
                }
                byte[] buf = new byte[1024];
                os = new FileOutputStream(mFilePath);
                while((len = is.read(buf)) != -1){
                    os.write(buf,0,len);
                    currentSize = currentSize.add(new BigDecimal(""+len));
                    if (length > 0){
                        // Divides to two decimal places with HALF_EVEN before scaling, so progress
                        // moves in whole percents: 512 of 1024 bytes gives 0.50, then 50; 1 of 3
                        // gives 0.33, then 33.
                        publishProgress(currentSize.divide(totalSize,2, RoundingMode.HALF_EVEN).multiply(new BigDecimal(""+100)).intValue());
                    }
                }
                is.close();
                os.close();
            }catch (IOException e){
                e.printStackTrace();
                // The exception message becomes mFailInfo, which onPostExecute hands to onFail.
                mFailInfo = e.getMessage();
                L.e("文件下载失败IO："+e.getMessage());
                return false ;
            }finally {
                // Closes both streams again when an error skipped the closes above; exceptions
                // from close are ignored.
                try { if (is != null) is.close(); } catch (IOException ignored) {}
                try { if (os != null) os.close(); } catch (IOException ignored) {}
            }
            return true ;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onStart runs on the UI thread before doInBackground begins.
            if (mListener != null){
                mListener.onStart();
            }
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            if (mListener != null){
                // A false result covers both the delete failure and I/O errors; both report a File
                // for the same path along with mFailInfo.
                if (aBoolean){
                    mListener.onSuccess(new File(mFilePath));
                }else{
                    mListener.onFail(new File(mFilePath), mFailInfo);
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Forwards only the first value; each publishProgress call in doInBackground passes
            // exactly one.
            if (values != null){
                if (values.length > 0){
                    if (mListener != null){
                        mListener.onProgress(values[0]);
                    }
                }
            }

        }
    }
}
