/*
 * Renders a View into a new ARGB_8888 bitmap, and cuts a bitmap into a three-by-three grid where
 * each crop method returns one cell. Every cell is width / 3 by height / 3 using integer division.
 * The second and third columns and rows start at one and two cell sizes, so leftover pixels on the
 * right and bottom edges fall in no cell.
 */
package com.obbedor.app.core.common;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 位图截取工具，按三等分网格截取
 */
public class BitmapUtil {

	public static Bitmap getBitmapFromView(View v){
	    if(v == null){
	    	return null;
	    }

		// A view with zero width or height, such as one not yet laid out, makes createBitmap throw
		// IllegalArgumentException.
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		//Get the scroll amount so that if anything is scrolled out of view it shows up
		canvas.translate(-v.getScrollX(), -v.getScrollY());
		//Now, draw everything in the parent view to the canvas (and anything scrolled out of view!)
		v.draw(canvas);
		return bitmap;
	}
	
	/**
	 * 左上
	 */
	public static Bitmap getBitmapTopLeft(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// As in every crop method here, a source under 3 pixels in either dimension gives a
		// zero-size cell and createBitmap throws, and a null source fails on getWidth with a
		// NullPointerException. Reassigning the parameter leaves the source bitmap untouched and
		// still owned by the caller.
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, width / 3, height / 3);
		return bitmap;
	}
	
	/**
	 * 上
	 */
	public static Bitmap getBitmapTop(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		bitmap = Bitmap.createBitmap(bitmap, width / 3 , 0, width / 3, height / 3);
		return bitmap;
	}
	
	/**
	 * 右上
	 */
	public static Bitmap getBitmapTopRight(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// With width 100 the cell is 33 pixels wide and this column starts at 66, covering 66 to
		// 98, so pixel 99 belongs to no cell.
		bitmap = Bitmap.createBitmap(bitmap, 2 * (width / 3) , 0, width / 3, height / 3);
		return bitmap;
	}
	
	/**
	 * 左
	 */
	public static Bitmap getBitmapCenterLeft(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		bitmap = Bitmap.createBitmap(bitmap, 0 , height/3, width / 3, height / 3);
		return bitmap;
	}
	
	/**
	 * 中间
	 */
	public static Bitmap getBitmapCenter(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		bitmap = Bitmap.createBitmap(bitmap, width/3, height/3, width / 3, height / 3);
		return bitmap;
	}
	
	/**
	 * 右
	 */
	public static Bitmap getBitmapCenterRight(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		bitmap = Bitmap.createBitmap(bitmap, 2 * (width / 3) , height/3, width / 3, height / 3);
		return bitmap;
	}
	
	/**
	 * 左下
	 */
	public static Bitmap getBitmapBottomLeft(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		bitmap = Bitmap.createBitmap(bitmap, 0 , 2 * (height / 3), width / 3, height / 3);
		return bitmap;
	}
	
	/**
	 * 下边
	 */
	public static Bitmap getBitmapBottom(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		bitmap = Bitmap.createBitmap(bitmap, width/3, 2 * (height / 3) , width / 3, height / 3);
		return bitmap;
	}
	
	/**
	 * 右下
	 */
	public static Bitmap getBitmapBottomRight(Bitmap bitmap){
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// The row starts at 2 * (height / 3) rather than height - height / 3, so for height 100 it
		// covers 66 to 98, not 67 to 99.
		bitmap = Bitmap.createBitmap(bitmap, 2 * (width / 3) , 2 * (height / 3), width / 3, height / 3);
		return bitmap;
	}

}
