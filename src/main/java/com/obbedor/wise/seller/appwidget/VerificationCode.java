/*
 * Keeps one shared instance that makes a four-character code and draws it onto a 200 by 80 bitmap,
 * with random colour, boldness and skew per character plus three noise lines. getCode returns the
 * code from the latest createBitmap call, so a check must compare against the image currently
 * shown, before the next redraw replaces it.
 */
package com.obbedor.wise.seller.appwidget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 本地图形验证码：每次 createBitmap 生成新的验证码并画成图片，getCode 取当前验证码
 */
public class VerificationCode {

	private static final char[] CHARS = {
			'2', '3', '4', '5', '6', '7', '8', '9',
			'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'j', 'k', 'm', 'n', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z',
			'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J', 'K', 'L', 'M', 'N', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z'
	};
	private static final int CODE_LENGTH = 4;
	private static final int WIDTH = 200;
	private static final int HEIGHT = 80;
	private static final int LINE_COUNT = 3;

	private static VerificationCode instance;

	private final Random random = new Random();
	private String code = "";

	public static synchronized VerificationCode getInstance() {
		if (instance == null) {
			instance = new VerificationCode();
		}
		return instance;
	}

	public Bitmap createBitmap() {
		code = createCode();
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(0xEE, 0xEE, 0xEE));
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(HEIGHT * 0.6f);
		// Each character gets a 200 / 5 = 40 pixel cell, and character i is drawn from x = 40i +
		// 20, that is at 20, 60, 100 and 140. Text size is 48 and the baseline is at 56.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < code.length(); i++) {
			paint.setColor(randomColor());
			paint.setFakeBoldText(random.nextBoolean());
			// nextInt(11) gives 0 to 10, so the skew is one of -0.5, -0.4 and so on up to 0.5.
			paint.setTextSkewX(random.nextInt(11) / 10f - 0.5f);
			canvas.drawText(String.valueOf(code.charAt(i)), step * i + step / 2f, HEIGHT * 0.7f, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_COUNT; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH), random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private String createCode() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		return sb.toString();
	}

	private int randomColor() {
		// Each channel stays below 160, which keeps text and lines darker than the light grey
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
