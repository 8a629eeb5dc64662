/*
 * Supplies TextWatchers that rewrite money fields as the user types: after each change
 * MoneyWatcher rebuilds the text character by character and, if the result differs, replaces the
 * whole content. The decimal limit is read from BaseActivity.MoneyDecimalDigits on every pass.
 */
package com.obbedor.app.core.common;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obbedor.app.core.activity.BaseActivity;

/**
 * 商品、金额输入辅助
 */
public class ProductUtils {

	/** 金额整数部分最多位数 */
	private static final int MAX_INT_LENGTH = 10;

	/**
	 * 金额输入：只能输入非负数，小数位不超过 BaseActivity.MoneyDecimalDigits
	 */
	public static TextWatcher moneyTextWatcher(EditText editText, String label) {
		return new MoneyWatcher(editText, label, false);
	}

	/**
	 * 金额输入：允许以 - 开头的负数，小数位不超过 BaseActivity.MoneyDecimalDigits
	 */
	public static TextWatcher moneyAllowNegativeTextWatcher(EditText editText, String label) {
		return new MoneyWatcher(editText, label, true);
	}

	private static class MoneyWatcher implements TextWatcher {
		private final EditText editText;
		private final String label;
		private final boolean allowNegative;
		private boolean editing = false;

		MoneyWatcher(EditText editText, String label, boolean allowNegative) {
			this.editText = editText;
			this.label = label;
			this.allowNegative = allowNegative;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Replacing the text fires afterTextChanged again; the editing flag makes that nested
			// call return, so the rewrite cannot recurse.
			if (editing) {
				return;
			}
			String text = s.toString();
			String fixed = fix(text);
			if (!fixed.equals(text)) {
				editing = true;
				s.replace(0, s.length(), fixed);
				editing = false;
				LogUtil.d("ProductUtils", label + "输入已修正为：" + fixed);
			}
		}

		private String fix(String text) {
			StringBuilder sb = new StringBuilder();
			boolean hasDot = false;
			int decimals = 0;
			int intLength = 0;
			// Trace with digits = 2 and negatives allowed: "-.567a" gives "-", then "-0.", then
			// "-0.56"; the 7 exceeds the limit and the letter is dropped.
			int digits = BaseActivity.MoneyDecimalDigits;
			for (int i = 0; i < text.length(); i++) {
				char c = text.charAt(i);
				// A minus is kept only as the first character; any later one is discarded.
				if (c == '-' && allowNegative && sb.length() == 0) {
					sb.append(c);
				} else if (c == '.' && !hasDot && digits > 0) {
					hasDot = true;
					if (sb.length() == 0 || "-".contentEquals(sb)) {
						sb.append('0');
					}
					sb.append(c);
				} else if (c >= '0' && c <= '9') {
					if (hasDot) {
						if (decimals < digits) {
							sb.append(c);
							decimals++;
						}
					} else if (intLength < MAX_INT_LENGTH) {
						sb.append(c);
						intLength++;
					}
				}
			}
			return sb.toString();
		}
	}
}
