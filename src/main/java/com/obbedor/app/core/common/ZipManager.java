/*
 * Extracts every entry of a zip file into a folder: the folder is created first, then each entry
 * is checked and either created as a directory or streamed into its file through one shared 8 KB
 * buffer. Any failure throws IOException, and the zip stream is closed either way.
 */
package com.obbedor.app.core.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * zip 解压
 */
public class ZipManager {

	/**
	 * 把 zipPath 的每个条目解压到 folderPath 下（自动建目录，已有文件覆盖）
	 */
	public static void releaseZipToFile(String zipPath, String folderPath) throws IOException {
		File folder = new File(folderPath);
		if (!folder.exists() && !folder.mkdirs()) {
			throw new IOException("cannot create " + folderPath);
		}
		ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath));
		try {
			ZipEntry entry;
			byte[] buffer = new byte[8192];
			while ((entry = zip.getNextEntry()) != null) {
				File target = new File(folder, entry.getName());
				String folderCanonical = folder.getCanonicalPath();
				String targetCanonical = target.getCanonicalPath();
				// An entry whose canonical path lands outside the folder, for example a name with
				// ../ segments, stops the whole extraction with an exception; files written before
				// it stay.
				if (!targetCanonical.equals(folderCanonical)
						&& !targetCanonical.startsWith(folderCanonical + File.separator)) {
					throw new IOException("entry outside target folder: " + entry.getName());
				}
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				target.getParentFile().mkdirs();
				OutputStream out = new FileOutputStream(target);
				try {
					int n;
					// read returns -1 at the end of the current entry, not of the archive, so each
					// file receives only its own bytes.
					while ((n = zip.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					out.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
