/*
 * Produces and stores images for sharing: createBarcode renders a Code128 bitmap,
 * saveImageToWXGallery writes a bitmap as a JPEG into the system picture collection through
 * MediaStore, and the two download entry points pick a target directory and hand it to download,
 * which fetches on a new thread. Download callbacks run on that worker thread, so callers must
 * switch threads before touching views. Failures show up as a null return, false or a null file
 * rather than as exceptions.
 */
package com.obbedor.app.core.common;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.obbedor.wise.seller.JoyinWiseApplication;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 图片工具：条码、下载、保存到相册
 */
public class ImageUtil {

	/** 图片下载完成的回调（失败时 file 为 null），在工作线程调用 */
	public interface DownloadCallback {
		void onDownloaded(File file);
	}

	/**
	 * Code128 条码图片
	 */
	public static Bitmap createBarcode(String content, int width, int height) {
		try {
			// The matrix's own width and height are used below rather than the requested ones,
			// since the writer may return a different size; content it cannot encode ends in the
			// catch with a null bitmap.
			BitMatrix matrix = new Code128Writer().encode(content, BarcodeFormat.CODE_128, width, height);
			int w = matrix.getWidth();
			int h = matrix.getHeight();
			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				for (int x = 0; x < w; x++) {
					// Row-major packing: with w = 300, module (5, 2) lands at index 2 * 300 + 5 =
					// 605.
					pixels[y * w + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
			return bitmap;
		} catch (WriterException | IllegalArgumentException e) {
			LogUtil.e("ImageUtil", "条码生成失败：" + e);
			return null;
		}
	}

	public static Bitmap getBitmap(Context context, int resId) {
		return BitmapFactory.decodeResource(context.getResources(), resId);
	}

	/**
	 * 保存到系统相册（Pictures），微信从相册中选取
	 */
	public static boolean saveImageToWXGallery(Context context, Bitmap bitmap) {
		if (bitmap == null) {
			return false;
		}
		ContentValues values = new ContentValues();
		// The millisecond timestamp keeps names distinct between saves.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "share_" + System.currentTimeMillis() + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		try {
			Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			if (uri == null) {
				return false;
			}
			OutputStream out = context.getContentResolver().openOutputStream(uri);
			if (out == null) {
				return false;
			}
			// Quality 90 on the 0-100 JPEG scale.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return true;
		} catch (IOException | RuntimeException e) {
			LogUtil.e("ImageUtil", "保存到相册失败：" + e);
			return false;
		}
	}

	/**
	 * 后台下载图片到缓存目录
	 */
	public static void downloadImage(String url, DownloadCallback callback) {
		download(url, new File(JoyinWiseApplication.getContext().getCacheDir(), "images"), callback);
	}

	/**
	 * 后台下载要分享的图片（公共图片目录，便于分享给其它应用）
	 */
	public static void downloadImageForShare(String url, DownloadCallback callback) {
		File dir = JoyinWiseApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = new File(JoyinWiseApplication.getContext().getCacheDir(), "share");
		}
		download(url, dir, callback);
	}

	private static void download(String url, File dir, DownloadCallback callback) {
		new Thread(() -> {
			// The name is the hex hash of the URL, so the same URL always maps to the same file; a
			// hash of -1 gives ffffffff.jpg, and a null URL hashes the text null.
			String name = Integer.toHexString(String.valueOf(url).hashCode()) + ".jpg";
			File file = new File(dir, name);
			// An empty or null URL skips the download entirely; only a true result from
			// FileUtil.downloadFile hands back the file, otherwise the callback gets null.
			boolean ok = StringUtil.isStringNotEmpty(url) && FileUtil.downloadFile(url, dir.getAbsolutePath(), name);
			callback.onDownloaded(ok ? file : null);
		}).start();
	}
}
