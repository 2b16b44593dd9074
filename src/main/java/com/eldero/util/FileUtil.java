/*
 * File helpers. The static methods measure directory size, save streams or downloaded images to a
 * directory, turn a URL into a file name, and resolve a file or content Uri to a File. The
 * instance methods delete a file tree recursively and save text as UTF-8. All write methods create
 * the target directory first, and they print IOExceptions instead of throwing them, so callers get
 * no signal of failure.
 */
package com.eldero.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FileUtil {

	/** 目录大小，单位MB */
	public static double getDirSize(File dir) {
		// Bytes are converted to megabytes. For example, 3,145,728 bytes gives 3.0.
		return size(dir) / 1024.0 / 1024.0;
	}

	private static long size(File file) {
		// A missing or null path counts as 0, so the size of an absent cache directory is simply
		// 0.
		if (file == null || !file.exists()) {
			return 0;
		}
		if (!file.isDirectory()) {
			return file.length();
		}
		long sum = 0;
		File[] children = file.listFiles();
		// listFiles returns null if a directory cannot be read. Such directories add 0 instead of
		// failing.
		if (children != null) {
			for (File child : children) {
				sum += size(child);
			}
		}
		return sum;
	}

	/** 下载图片到 dir/fileName（地址可能为空） */
	public static void savePicNew(String url, String dir, String fileName) {
		savePic(url, dir, fileName);
	}

	/** 下载图片到 dir/fileName */
	public static void savePic(String url, String dir, String fileName) {
		// A null or empty address is skipped quietly, without opening a connection.
		if (url == null || url.length() == 0) {
			return;
		}
		try {
			InputStream in = new URL(url).openStream();
			try {
				savePic(in, dir, fileName);
			} finally {
				// The network stream is closed even when writing the file fails.
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 把流写入 dir/fileName */
	public static void savePic(InputStream in, String dir, String fileName) {
		// Creates the directory, including any parents, so that the FileOutputStream below can
		// open the file. An existing file of the same name is overwritten.
		new File(dir).mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				byte[] buffer = new byte[8192];
				int len;
				// Copies in 8 KB chunks until read returns -1 at the end of the stream. The input
				// stream is left open for the caller.
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 把网址变成可作文件名的字符串 */
	public static String changeUrltoPath(String url) {
		// Every character outside letters, digits, dot, underscore and hyphen becomes an
		// underscore. For example, "a/b?c=1" becomes "a_b_c_1". Different addresses can therefore
		// map to the same name.
		return url == null ? "" : url.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/** content:/file: 的 Uri 转成文件，找不到时为 null */
	public static File changeTheUri2File(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			// A file Uri already carries the path, so no lookup is needed.
			return new File(uri.getPath());
		}
		// For other Uris, the path is read from the MediaStore DATA column. Providers that supply
		// no such row give null.
		Cursor cursor = activity.getContentResolver().query(uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst() && cursor.getString(0) != null) {
				return new File(cursor.getString(0));
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/** 删除文件或整个目录 */
	public void delFile(String path) {
		delete(new File(path));
	}

	private void delete(File file) {
		// Children are deleted first because File.delete cannot remove a directory that is not
		// empty. For a plain file, listFiles is null and only the file itself is deleted.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** 保存文本文件 */
	public void saveTxtFile(String content, String dir, String fileName) {
		new File(dir).mkdirs();
		try {
			OutputStream out = new FileOutputStream(new File(dir, fileName));
			try {
				// The text is written as UTF-8 bytes, replacing any existing file of that name.
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
