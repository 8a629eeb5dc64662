/*
 * Shows remote images through Picasso and downloads images into the app cache directory. Every
 * display method ends in the static loadImageByPicasso, which picks the placeholder and the resize
 * or fit option. The instance methods share the context and hide flag given to the constructor.
 * loadImageByUrlCallBack and loadImageByUrlForLogo block on FileUtil.downloadFile and must run on
 * a worker thread; getLogoFromPhone reads back the files they save.
 */
package com.obbedor.app.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * 图片加载：网络图片用 Picasso 显示；企业 Logo 下载后保存在缓存目录，之后从本机读取
 */
public class AsyncImageLoader {

	/** 图片下载完成（imageView 可为 null） */
	public interface ImageCallback {
		void imageLoaded(ImageView imageView, Drawable imageDrawable, String imageUrl);
	}

	private final Context context;
	/** 不显示网络图片（只显示默认图） */
	private final boolean isHidePicture;

	public AsyncImageLoader(Context context, boolean isHidePicture) {
		this.context = context;
		this.isHidePicture = isHidePicture;
	}

	public static void loadImageByPicasso(ImageView imageView, String url, Context context) {
		loadImageByPicasso(imageView, url, null, context, false, 0, 0);
	}

	/**
	 * @param placeholder 加载中及失败时显示的图片，可为 null
	 * @param fit 按 ImageView 大小缩放
	 * @param width 大于 0 时按该宽高缩放
	 */
	public static void loadImageByPicasso(ImageView imageView, String url, Integer placeholder, Context context,
										  boolean fit, int width, int height) {
		if (imageView == null) {
			return;
		}
		// An empty URL never reaches Picasso; with no placeholder the view keeps whatever image it
		// already showed.
		if (StringUtil.isStringEmpty(url)) {
			if (placeholder != null) {
				imageView.setImageResource(placeholder);
			}
			return;
		}
		RequestCreator request = Picasso.with(context).load(url);
		if (placeholder != null) {
			request = request.placeholder(placeholder).error(placeholder);
		}
		// An explicit size wins over fit; width 100 with height 0 falls through to fit if it is
		// set, otherwise to no scaling.
		if (width > 0 && height > 0) {
			request = request.resize(width, height).centerInside();
		} else if (fit) {
			request = request.fit().centerInside();
		}
		request.into(imageView);
	}

	/**
	 * 企业 Logo：没有地址或加载失败时显示默认 Logo
	 */
	public static void loadImageByPicassoForLogo(Context context, ImageView imageView, String url, Integer defaultResId) {
		loadImageByPicasso(imageView, url, defaultResId, context, false, 0, 0);
	}

	public void loadDrawableByPicasso(ImageView imageView, String url, int defaultResId) {
		// When pictures are hidden, no network request is made and only the default resource is
		// shown.
		if (isHidePicture) {
			imageView.setImageResource(defaultResId);
			return;
		}
		loadImageByPicasso(imageView, url, defaultResId, context, false, 0, 0);
	}

	private File cacheDir() {
		return context.getCacheDir();
	}

	/**
	 * 下载图片（阻塞，需在工作线程调用）。type 为 "1" 时同时保存到相册；完成后在主线程回调
	 */
	public void loadImageByUrlCallBack(String url, String fileName, String type, ImageCallback callback) {
		// The file is always named fileName + ".jpg" whatever the source format; a failed download
		// or undecodable file returns null and the callback never runs.
		Bitmap bitmap = download(url, new File(cacheDir(), fileName + ".jpg"));
		if (bitmap == null) {
			return;
		}
		if ("1".equals(type)) {
			ImageUtil.saveImageToWXGallery(context, bitmap);
		}
		if (callback != null) {
			// 回调在主线程执行（调用方在回调里更新界面、弹提示）
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
			// The drawable is built before posting so the decoding stays on the worker thread; the
			// ImageView argument passed to the callback is always null here.
			new Handler(Looper.getMainLooper()).post(() -> callback.imageLoaded(null, drawable, url));
		}
	}

	/**
	 * 下载企业 Logo 到缓存目录（文件名 fileName + 原图扩展名），阻塞
	 */
	public void loadImageByUrlForLogo(String url, String fileName, String type) {
		if (StringUtil.isStringEmpty(url)) {
			return;
		}
		// The extension depends only on whether ".png" appears anywhere in the lowercased URL,
		// e.g. "a.PNG?x=1" gives ".png" and anything else ".jpg"; the decoded bitmap is discarded.
		String ext = url.toLowerCase().contains(".png") ? ".png" : ".jpg";
		download(url, new File(cacheDir(), fileName + ext));
	}

	private Bitmap download(String url, File file) {
		// The download is attempted only for a nonempty URL; decodeFile yields null if the saved
		// file is not a readable image.
		if (StringUtil.isStringEmpty(url)
				|| !FileUtil.downloadFile(url, file.getParentFile().getAbsolutePath(), file.getName())) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/**
	 * 缓存目录中保存的 Logo，没有时返回 null
	 */
	public Drawable getLogoFromPhone(String fileName) {
		// fileName is used as given, so the caller must include the extension that
		// loadImageByUrlForLogo appended.
		File file = new File(cacheDir(), fileName);
		if (!file.exists()) {
			return null;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
		return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
	}
}
