/*
 * Reads raw attribute values from an AttributeSet by local name, ignoring namespaces; the first
 * attribute with that name wins.
 */
package com.obbedor.app.core.views;

import android.util.AttributeSet;

/**
 * 按属性名（不分命名空间）读取布局中自定义属性的值
 */
public class StyleableUtil {

	private static int indexOf(AttributeSet attrs, String name) {
		if (attrs == null) {
			return -1;
		}
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (name.equals(attrs.getAttributeName(i))) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 没有该属性时返回 ""
	 */
	public static String getString(AttributeSet attrs, String name) {
		int index = indexOf(attrs, name);
		return index < 0 ? "" : attrs.getAttributeValue(index);
	}

	public static boolean getBoolean(AttributeSet attrs, String name, boolean defaultValue) {
		int index = indexOf(attrs, name);
		// The default is returned when the attribute is missing or attrs is null, and also when
		// the value cannot be parsed as that type.
		return index < 0 ? defaultValue : attrs.getAttributeBooleanValue(index, defaultValue);
	}

	public static int getInt(AttributeSet attrs, String name, int defaultValue) {
		int index = indexOf(attrs, name);
		return index < 0 ? defaultValue : attrs.getAttributeIntValue(index, defaultValue);
	}
}
