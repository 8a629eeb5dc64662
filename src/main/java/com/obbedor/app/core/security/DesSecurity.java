/*
 * Builds the DES key and IV once in the constructor and reuses them for every encrypt call, which
 * creates a fresh Cipher each time. Any failure yields an empty string instead of an exception.
 */
package com.obbedor.app.core.security;

import android.util.Base64;

import com.obbedor.app.core.common.LogUtil;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES/CBC/PKCS5Padding 加密，结果为 Base64（服务端用同一密钥和向量解密）
 */
public class DesSecurity {

	private final SecretKey key;
	private final IvParameterSpec iv;

	/**
	 * @param desKey 密钥字符串（取前 8 个字节）
	 * @param initVec 8 字节初始向量
	 */
	public DesSecurity(String desKey, byte[] initVec) {
		SecretKey k = null;
		try {
			// DESKeySpec takes the first 8 UTF-8 bytes and throws for shorter keys. The key then
			// stays null, and every later encrypt fails and returns an empty string.
			k = SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(desKey.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			LogUtil.e("DesSecurity", e.toString());
		}
		this.key = k;
		this.iv = new IvParameterSpec(initVec);
	}

	public String encrypt(String text) {
		try {
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key, iv);
			byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			LogUtil.e("DesSecurity", e.toString());
			return "";
		}
	}
}
