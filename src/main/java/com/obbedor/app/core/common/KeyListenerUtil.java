/*
 * Builds a digits key listener for phone fields that accepts digits, hyphen, plus and space, and
 * reports the phone input type to the keyboard.
 */
package com.obbedor.app.core.common;

import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;

/**
 * 输入框按键限制
 */
public class KeyListenerUtil {

	/**
	 * 电话号码：数字、-、+、空格
	 */
	public static KeyListener phoneKeyListener() {
		return new DigitsKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				return "0123456789-+ ".toCharArray();
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_CLASS_PHONE;
			}
		};
	}
}
