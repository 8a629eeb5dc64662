/*
 * Saves a list of bitmaps to the gallery through ImageUtil on a background thread, optionally
 * adding two bundled drawables around them. After the saves it waits one second, closes the
 * progress dialog and shows a confirm dialog whose message is the share URL. Confirming that
 * dialog launches WeChat's launcher activity. Callers should call showProgress before saveImages
 * so there is a dialog to dismiss, and should set the share URL before the saves finish.
 */
package com.obbedor.wise.seller.marketing.share;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.ClipboardManager;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.ImageUtil;
import com.obbedor.wise.seller.basedata.R;

import java.util.List;

class WXImageShareHelper {
    private BaseActivity activity;

    /**
     * Saved in list order, and never modified here.
     */
    private List<Bitmap> bitmaps;

    private ProgressDialog progressDialog;

    /**
     * When true, share_img_end is saved before the list and share_img_start after it.
     */
    private boolean saveEnds;

    private String shareUrl;

    /**
     * Bound to the Looper of the thread that builds this helper, so the delayed dialog runs there
     * and not on the save thread.
     */
    private Handler handler = new Handler();

    WXImageShareHelper(BaseActivity activity,List<Bitmap> bitmaps,boolean saveEnds){
        this.activity = activity;
        this.bitmaps = bitmaps;
        this.saveEnds = saveEnds;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    void showProgress(){
        progressDialog = ProgressDialog.show(activity,null,"正在保存图片至相册");
    }

    void saveImages(){
        // Runs off the calling thread so that many gallery writes do not block it.
        new Thread(()->saveAll()).start();
    }

    private void saveAll(){
        if(saveEnds) {
            ImageUtil.saveImageToWXGallery(activity, ImageUtil.getBitmap(activity, R.drawable.share_img_end));
        }

        for(int i=0;i<bitmaps.size();i++) {
            Bitmap bitmap = bitmaps.get(i);
            ImageUtil.saveImageToWXGallery(activity, bitmap);
        }

        if(saveEnds) {
            ImageUtil.saveImageToWXGallery(activity,
                    ImageUtil.getBitmap(activity, R.drawable.share_img_start));
        }

        // The 1000 ms delay happens after the last save returns. The dialog is then shown through
        // the handler because this method runs on the worker thread.
        handler.postDelayed(()->{
            showShareDialog();
        },1000);

    }

    private void showShareDialog(){
        if(progressDialog!=null){
            progressDialog.dismiss();
        }

        // The share URL is the dialog message. The cancel button has a null listener, so it only
        // closes the dialog.
        activity.confirm(shareUrl, "去分享",
                "取消", (DialogInterface.OnClickListener) (di, position)-> {
                    openWeChat();
                }, null);
    }

    /*打开微信*/
    private void openWeChat(){
        Intent intent = new Intent();
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK starts WeChat as its own task instead of on top of this app's stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        activity.startActivity(intent);
    }


    void dismissProgress(){
        if(progressDialog!=null)
            progressDialog.dismiss();
    }

    void copyToClipboard(String text){
        ClipboardManager clipboardManager = (ClipboardManager)
                activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }
}
