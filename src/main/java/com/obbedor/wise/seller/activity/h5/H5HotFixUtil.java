/*
 * Keeps the bundled H5 (Vue) pages in the app's private data folder and updates them from the
 * server. checkH5File starts a background thread. On first run, or after a failed unzip, that
 * thread copies vue.zip from the assets into PATH and unpacks it into PATH/vue. It then always
 * posts checkVueVersion to the UI thread, which sends the current version to the server. If the
 * reply has HasNew, fetchVueFileFromNet downloads a zip to the same PATH/vue.zip, unpacks it and
 * saves NowVersion. curVueVersion and PATH are shared static state, and every unzip clears both
 * web view singletons afterwards.
 */
package com.obbedor.wise.seller.activity.h5;

import android.content.Context;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.APPConstants;
import com.obbedor.app.core.common.APPUrl;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.BusiUtil;
import com.obbedor.app.core.common.FileUtil;
import com.obbedor.app.core.common.LogUtil;
import com.obbedor.app.core.common.ZipManager;
import com.obbedor.app.core.common.net.AsyncRequestUtil;
import com.obbedor.wise.seller.h5.YYOtherWebView;
import com.obbedor.wise.seller.h5.YYWebView;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class H5HotFixUtil {

    /**
     * Relative root built from the package name, for example "data/data/<pkg>/". The zip, the
     * unpacked "vue" folder and getVueFile all build on this string.
     */
    public static final String PATH = "data/data/" + AndroidUtil.getPakeageName() + "/";

    /**
     * Highest known page version. It starts at 1 and only grows through Math.max, once from the
     * saved preference and once after a successful download.
     */
    public static int curVueVersion = 1;

    public static void checkH5File(Context context) {
        fetchVueFileFromAsset(context);
    }

    //检查是否有新版本vue
    private static void checkVueVersion(final Context context) {
        JSONObject object = new JSONObject();
        // Takes the larger of the static value and the saved preference, which defaults to 1. A
        // preference of 3 against a static 1 sends 3.
        curVueVersion = Math.max(curVueVersion, BusiUtil.getSharedPreferencesValue(context, APPConstants.CUR_VUE_VERSION, 1));
        try {
            object.put("VueVersion", curVueVersion);
            object.put("ChannelId", AndroidUtil.getDeviceId(context));
            object.put("AppId", BusiUtil.getAppId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The callback runs only when the request succeeds. It reads Data.HasNew, Data.Url and
        // Data.NowVersion from the same response object.
        AsyncRequestUtil.getInstance().request(response -> {
            boolean hasNew = response.getJSONObject("Data").getBoolean("HasNew");
            if(hasNew){
                fetchVueFileFromNet(context, response.getJSONObject("Data").getString("Url"), response.getJSONObject("Data").getInt("NowVersion"));
            }
        }, object, APPUrl.URL_CheckVueVersion);
    }

    //从asset那vue
    private static void fetchVueFileFromAsset(Context context) {
        new Thread(() -> {
            // The flag holds the result of the last asset unzip, so a failed unzip copies from the
            // assets again on the next call.
            if (!BusiUtil.getSharedPreferencesValue(context, APPConstants.HAS_LOCAL_VUE_FILE, false)){
                LogUtil.d(BusiUtil.Log_Tag, "本次从asset拷贝文件开始");
                AndroidUtil.copyFilesFromAssets(context, "vue.zip", PATH + "vue.zip");
                // Removes any old PATH/vue folder before unpacking, so files left by an earlier
                // download are replaced by the asset bundle.
                BusiUtil.setSharedPreferencesValue(context, APPConstants.HAS_LOCAL_VUE_FILE, upZipVueFile(context, "vue.zip", "vue", true));
                LogUtil.d(BusiUtil.Log_Tag, "本次从asset拷贝文件结束");
                // Web views are created on the UI thread only after the files exist. This needs
                // BaseActivity.baseAct to be set when the thread reaches this point.
                BaseActivity.baseAct.runOnUiThread(() -> YYWebView.getInstance(context));
                BaseActivity.baseAct.runOnUiThread(() -> YYOtherWebView.getInstance(context));
            }
            // Runs on every call, whether or not the assets were copied, so a server check always
            // follows startup.
            BaseActivity.baseAct.runOnUiThread(() -> checkVueVersion(context));
        }).start();
    }

    private static boolean upZipVueFile(Context context, String zipName, String folderName, boolean isDeleteFolder){
        if(isDeleteFolder){
            try {
                File f = new File(PATH + folderName);
                if (f.exists()) {
                    deleteFile(f);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Permission change runs through a shell process. An IOException is only printed, and
        // unzipping still goes ahead.
        String command = "chmod 777 " + PATH + zipName;
        Runtime runtime = Runtime.getRuntime();
        try {
            runtime.exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }

        boolean unzipped = false;
        try {
            ZipManager.releaseZipToFile(PATH + zipName, PATH + folderName);
            unzipped = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The zip is deleted whether or not extraction worked, so a later attempt needs a fresh
        // copy or download.
        FileUtil.delete(PATH+zipName);

        // Cleared after every unzip so the web views drop state tied to the previous files.
        BaseActivity.baseAct.runOnUiThread(YYWebView::clear);
        BaseActivity.baseAct.runOnUiThread(YYOtherWebView::clear);
        return unzipped;
    }

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * directory that is not empty. A null from listFiles skips the children, and the directory
     * delete is still tried.
     */
    private static void deleteFile(File file) {
        if (file.isDirectory()) {
            File files[] = file.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    if (f.exists()) {
                        deleteFile(f);
                    }
                }
            }
            file.delete();
        } else {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private static void fetchVueFileFromNet(Context context, String url, int versionNum) {
        new Thread(() -> {
            // These formats have no specifiers, so they give the same "vue.zip" and "vue" names
            // that the asset path uses. A download therefore overwrites those files, and the
            // folder is not deleted first.
            String zipName = String.format(Locale.CHINA, "vue.zip");
            String folderName = String.format(Locale.CHINA, "vue");
            // Returns early on download or unzip failure, so the saved version stays unchanged and
            // the next check asks for the update again.
            if (!FileUtil.downloadFile(url, PATH, zipName)) {
                return;
            }
            if (!upZipVueFile(context, zipName, folderName, false)) {
                return;
            }
            BusiUtil.setSharedPreferencesValue(context, APPConstants.CUR_VUE_VERSION, versionNum);
            // The preference stores versionNum as received, while the static value keeps the
            // larger of the two.
            curVueVersion = Math.max(versionNum, curVueVersion);
            LogUtil.d("H5HotFixUtil", "本次从net下载文件");
        }).start();
    }

    public static String getVueFile() {
        return String.format(Locale.CHINA, "file:///%svue/index.html", PATH);
    }
}
