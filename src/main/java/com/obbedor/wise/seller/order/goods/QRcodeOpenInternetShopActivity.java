/*
 * Shows a QR code image taken from the "PhotoUrl" intent extra and lets the user share it through
 * ShareUtil's friend or moments share methods, or download it. Each of the three actions first
 * checks the application's server connectivity flag and stops with a toast when it is false.
 * Downloading runs the loader on a new thread, and the loader reports back through imageLoaded,
 * which shows a success toast.
 */
package com.obbedor.wise.seller.order.goods;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.obbedor.app.core.activity.BaseActivity;
import com.obbedor.app.core.common.AndroidUtil;
import com.obbedor.app.core.common.AsyncImageLoader;
import com.obbedor.app.core.share.ShareUtil;
import com.obbedor.app.core.views.TitleBarView;
import com.obbedor.wise.seller.JoyinWiseApplication;
import com.obbedor.wise.seller.R;

import java.util.UUID;

public class QRcodeOpenInternetShopActivity extends BaseActivity implements AsyncImageLoader.ImageCallback{
	private ImageView qrImageView;
	AsyncImageLoader imageLoader = null;
	private String photoUrl = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only the presence of "FromMain" matters, not its value; it selects the alternate layout,
		// whose title bar is given a title.
		if (getIntent().hasExtra("FromMain")) {
			setContentView(R.layout.qr_code_open_internet_shop_2);
			TitleBarView titleBarView = (TitleBarView) findViewById(R.id.title);
			titleBarView.setTitle("我的二维码");
		} else {
			setContentView(R.layout.qr_code_open_internet_shop);
		}

		qrImageView = (ImageView) findViewById(R.id.qr_img);
		// This loader instance is used only by the download action; the on-screen image is loaded
		// through the static Picasso call below.
		imageLoader = new AsyncImageLoader(this,isHidePicture);
		// getStringExtra returns null when the extra is absent, which replaces the empty default,
		// so both share methods and the download receive whatever this yields.
		photoUrl=getIntent().getStringExtra("PhotoUrl");
		AsyncImageLoader.loadImageByPicasso(qrImageView, photoUrl, null, this, true, 0, 0);
		findViewById(R.id.cancel_btn).setOnClickListener(v -> onCancelClick(v));
		findViewById(R.id.wx_btn).setOnClickListener(v -> onWxShareClick(v));
		findViewById(R.id.pyq_btn).setOnClickListener(v -> onPyqShareClick(v));
		findViewById(R.id.download_photo_btn).setOnClickListener(v -> onDownloadClick(v));
	}

	private void onCancelClick(View v) {
       finish();
	}

	private void onWxShareClick(View v) {
		// The same guard appears in all three actions: with no connection, a toast is shown and
		// nothing is shared or downloaded.
		if(!JoyinWiseApplication.isServer_can_connection()){
			AndroidUtil.showToastMessage(this, "没有网络，请检查网络链接", Toast.LENGTH_SHORT);
			return;
		}
		
		shareToWeChatFriend();
	}
	
	private void onPyqShareClick(View v) {
		if(!JoyinWiseApplication.isServer_can_connection()){
			AndroidUtil.showToastMessage(this, "没有网络，请检查网络链接", Toast.LENGTH_SHORT);
			return;
		}
		
		shareToWeChatMoments();
	}
	private void onDownloadClick(View v) {
		if(!JoyinWiseApplication.isServer_can_connection()){
			AndroidUtil.showToastMessage(this, "没有网络，请检查网络链接", Toast.LENGTH_SHORT);
			return;
		}
		
		// load the image in the background; imageLoaded reports the result
		new Thread(){
			public void run() {
				// A fresh random UUID string is passed on every click, so repeated downloads of
				// the same URL each get a distinct identifier.
				imageLoader.loadImageByUrlCallBack(photoUrl, UUID.randomUUID()+"", "1", QRcodeOpenInternetShopActivity.this);
			};
		}.start();
		
	}
	private void shareToWeChatFriend(){
		ShareUtil.shareImageToWeChartFriend("", "内容",photoUrl);
	}
	private void shareToWeChatMoments(){
		ShareUtil.shareImageToWeChartMFriend("", "内容",photoUrl);
	}

	/**
	 * Returns false, so no message is reported as handled here.
	 */
	public boolean handleMessage(Message msg) {
		return false;
	}
	@Override
	public void imageLoaded(ImageView imageView, Drawable imageDrawable, String imageUrl) {
		Toast.makeText(baseContext, "成功下载二维码", Toast.LENGTH_SHORT).show();
	}
}
