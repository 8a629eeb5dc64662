/*
 * Shows one image full screen from the "ImageUrl" extra and closes on tap. When "CanDownload" is
 * true, a button fetches the same URL again through AsyncImageLoader on a new thread. The loader's
 * imageLoaded callback then reports completion with a toast on the UI thread.
 */
package com.obbedor.wise.seller.activity.goods;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.wise.seller.R;

import java.util.UUID;

/**
 * 图片预览：全屏显示 "ImageUrl" 指向的图片，点击图片关闭；"CanDownload" 为 true 时显示保存按钮，
 * 把图片下载到本地后提示。
 */
public class PreviewImageActivity extends BaseActivity implements AsyncImageLoader.ImageCallback {

    private String imageUrl;
    private AsyncImageLoader imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview_image);

        imageUrl = getIntent().getStringExtra("ImageUrl");
        // isHidePicture comes from BaseActivity; this loader is used only by the download button.
        imageLoader = new AsyncImageLoader(this, isHidePicture);

        ImageView ivPreview = findViewById(R.id.iv_preview);
        AsyncImageLoader.loadImageByPicasso(ivPreview, imageUrl, null, this, true, 0, 0);
        ivPreview.setOnClickListener(v -> finish());

        View btnDownload = findViewById(R.id.btn_download);
        btnDownload.setVisibility(getIntent().getBooleanExtra("CanDownload", false) ? View.VISIBLE : View.GONE);
        // The fetch runs off the main thread, and each tap passes a fresh random UUID string as
        // the second argument.
        btnDownload.setOnClickListener(v -> new Thread(() ->
                imageLoader.loadImageByUrlCallBack(imageUrl, UUID.randomUUID() + "", "1", PreviewImageActivity.this)).start());
    }

    @Override
    public void imageLoaded(ImageView imageView, Drawable imageDrawable, String url) {
        // The callback can arrive on the worker thread started by the download button, so the
        // toast is posted to the UI thread.
        runOnUiThread(() -> AndroidUtil.showToast("图片已保存"));
    }
}
