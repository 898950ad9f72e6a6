/*
 * Extracts zip archives into a destination directory and works out the unpacked size of an
 * archive. unzip streams the entries one by one and passes every entry name through resolveEntry,
 * which keeps each output path inside the destination. getSizeFromZipFile reads the archive's
 * entry list instead, and falls back to the raw file length when that fails.
 */
package com.quavivik.ocs.download;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.compress.archivers.zip.ZipFile;

/**
 * ZipHelper zip文件帮助类，用来解压
 */
public class ZipHelper {
	/**
	 * 缓冲区大小
	 */
	private static final int BUFFER_SIZE = 1024;

	/**
	 * 解压zip文件
	 * 
	 * @param zipPath
	 * @param destDir
	 * @throws Exception
	 */
	public static void unzip(String zipPath, String destDir) throws Exception {
		ZipArchiveInputStream zin = null;
		boolean isZip = false;
		try {
			zin = new ZipArchiveInputStream(new BufferedInputStream(new FileInputStream(zipPath)));
			ZipArchiveEntry entry = null;

			while ((entry = zin.getNextZipEntry()) != null) {
				String fileName = entry.getName();
				if (!entry.isDirectory()) {
					File file = resolveEntry(destDir, fileName);
					// Parent folders are created only when the target does not exist yet. An
					// existing file is overwritten by the copy below.
					if (file.getParentFile() != null && !file.exists()) {
						file.getParentFile().mkdirs();
					}
					file.createNewFile();
					FileOutputStream fos = new FileOutputStream(file);

					int len;
					byte[] buffer = new byte[BUFFER_SIZE];
					try {
						while ((len = zin.read(buffer)) != -1) {
							fos.write(buffer, 0, len);
							fos.flush();
						}
					} finally {
						fos.close();
					}
				} else {
					// Directory entry names end with a separator, so the last character is dropped
					// before the folder is created.
					String dir = fileName.substring(0, fileName.length() - 1);
					resolveEntry(destDir, dir).mkdirs();
				}
				isZip = true;

			}

			// An archive that yields no entries, such as an empty or non-zip file, is reported
			// with IllegalAccessException.
			if (!isZip) {
				throw new IllegalAccessException("invalid zip file");
			}

		} finally {
			if (zin != null)
				zin.close();
		}
	}

	private static File resolveEntry(String destDir, String name) throws IOException {
		File file = new File(destDir + File.separator + name);
		String base = new File(destDir + File.separator).getCanonicalPath();
		String target = file.getCanonicalPath();
		String prefix = base.endsWith(File.separator) ? base : base + File.separator;
		// Both paths are canonical, so a name such as ../x that resolves outside destDir throws,
		// while destDir itself or anything below it is accepted.
		if (!target.equals(base) && !target.startsWith(prefix)) {
			throw new IOException("invalid zip entry: " + name);
		}
		return file;
	}

	/**
	 * 获取zip包中文件的大小
	 * 
	 * @param zipFilePath
	 * @return
	 */
	public static long getSizeFromZipFile(String zipFilePath) {
		if (TextUtils.isEmpty(zipFilePath)) {
			return 0;
		}
		ZipFile zipFile = null;
		long size = 0;
		try {
			zipFile = new ZipFile(new File(zipFilePath));
			Enumeration<ZipArchiveEntry> entry = zipFile.getEntries();
			while (entry.hasMoreElements()) {
				ZipArchiveEntry element = entry.nextElement();
				if (!element.isDirectory()) {
					size += element.getSize();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to read the archive falls back to the zip's own byte length, so the
			// caller gets the compressed size instead of an error.
			size = new File(zipFilePath).length();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return size;
	}
}
