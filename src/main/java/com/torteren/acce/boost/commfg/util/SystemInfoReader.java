/*
 * Measures a package by running a shell command, and reads the first entry of a zip file as text.
 * getMemoryBytes calls readProcessMemory, which appends the package to a decoded command and
 * parses the first tab-separated field of its output. getMemoryBytes then scales that number by
 * 1024. getInstance creates the single instance lazily without locking.
 */
package com.torteren.acce.boost.commfg.util;

import android.text.TextUtils;

import com.torteren.acce.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class SystemInfoReader {

	private static SystemInfoReader instance;
	String prefix = StringDecoder.decode("");

	public static SystemInfoReader getInstance() {
		if (instance == null) {
			instance = new SystemInfoReader();
		}
		return instance;
	}

	/**
	 * Reads the command's whole standard output and parses the text before the first tab as a
	 * long, so the output "512\t/path" gives 512. Only IOException is caught here, so a
	 * non-numeric field's NumberFormatException reaches getMemoryBytes. The process is destroyed
	 * in finally.
	 */
	private long readProcessMemory(String pkg) {
		long size = 0;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(StringDecoder.decode("") + pkg);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream is = process.getInputStream();
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = is.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			baos.flush();
			String result = new String(baos.toByteArray());
			if (!TextUtils.isEmpty(result)) {
				String[] results = result.split("\t");
				if (results != null && results.length > 0) {
					size = Long.parseLong(results[0]);
				}
			}

		} catch (IOException e) {
		} finally {
			if (process != null) {
				process.destroy();
			}
		}

		return size;
	}

	/**
	 * Reads only the first entry. If the archive has none, read returns -1 at once and the result
	 * is empty text. Closing the ZipInputStream also closes the FileInputStream, and on
	 * IOException a decoded fallback is returned.
	 */
	private String readZipEntry(String dir) {
		String result;
		FileInputStream fis = null;
		ZipInputStream zis = null;
		try {
			File zipFile = new File(dir);
			fis = new FileInputStream(zipFile);
			zis = new ZipInputStream(fis);

			zis.getNextEntry();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int len = -1;
			while ((len = zis.read(buf)) != -1) {
				baos.write(buf, 0, len);
			}
			baos.flush();
			baos.close();
			result = baos.toString();

		} catch (IOException e) {
			e.printStackTrace();
			result = StringDecoder.decode("");
		} finally {
			if (zis != null) {
				try {
					zis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	String readZipFile(String file) {
		return readZipEntry(file);
	}

	/**
	 * synchronized lets only one command run at a time. Any exception yields 0, and 512 from the
	 * command becomes 524288 bytes.
	 */
	public synchronized long getMemoryBytes(String pkg) {
		try {
			long mem = readProcessMemory(pkg);
			return mem * 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
}
