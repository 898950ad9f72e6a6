/*
 * Queries external storage state and space, formats byte sizes, deletes files recursively, and
 * lists writable storage mount points. Space queries run StatFs on the nearest existing ancestor
 * of a path and return 0 when StatFs throws. Deletion renames a target first and then removes it
 * depth-first. Mount discovery combines the primary external storage with entries parsed from the
 * output of the "mount" command.
 */
package com.quavivik.common.storage;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class StorageUtils {

    /**
     * 10 × 1,048,576 = 10,485,760 bytes. Below this, hasNoMoreFreeSpace reports true.
     */
    public static final long LOW_STORAGE_THRESHOLD = 1024 * 1024 * 10; // 10MB
    private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";

    /**
     * True only when the state is exactly MEDIA_MOUNTED, so a read-only mount counts as not
     * writable.
     */
    public static boolean isSdCardWritable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableStorage() {
        String storageDirectory = Environment.getExternalStorageDirectory()
                .toString();
        try {
            StatFs stat = new StatFs(storageDirectory);
            // Both factors are cast to long before multiplying so the product cannot overflow int.
            // For example, 3,000,000 blocks × 4,096 = 12,288,000,000, which is beyond the int
            // range. Available blocks exclude blocks reserved by the filesystem.
            long avaliableSize = ((long) stat.getAvailableBlocks() * (long) stat
                    .getBlockSize());
            return avaliableSize;
        } catch (RuntimeException ex) {
        }
        // A failed query yields 0, which hasNoMoreFreeSpace treats as low space.
        return 0;
    }

    public static boolean hasNoMoreFreeSpace() {
        long remaining = getAvailableStorage();
        if (remaining < LOW_STORAGE_THRESHOLD) {
            return true;
        }
        return false;
    }

    public static boolean hasNoMoreFreeSpace(String path) {
        // Uses free blocks of the path's filesystem rather than the primary storage's available
        // blocks.
        long remaining = getFreeSpace(path);
        if (remaining < LOW_STORAGE_THRESHOLD) {
            return true;
        }
        return false;
    }

    /**
     * @param path any file or dir
     * @return free space
     */
    public static long getFreeSpace(String path) {
        File f = new File(path);
        // Walks up to the nearest existing ancestor. For example, "/sdcard/a/b.txt" with no "a"
        // folder resolves to "/sdcard". If no ancestor exists, the walk stops at the top-level
        // path, and a StatFs failure yields 0.
        while (!f.exists()) {
            File parent = f.getParentFile();
            if (parent != null) {
                f = parent;
            } else {
                break;
            }
        }
        StatFs stat;
        try {
            String storageDirectory = f.getAbsolutePath();
            stat = new StatFs(storageDirectory);
            // Free blocks include the reserved ones, so this can exceed getAvailableSize for the
            // same path.
            long avaliableSize = ((long) stat.getFreeBlocks() * (long) stat
                    .getBlockSize());
            return avaliableSize;
        } catch (RuntimeException ex) {
        }
        return 0;
    }

    public static long getTotalSize(String dir) {
        File f = new File(dir);
        while (!f.exists()) {
            File parent = f.getParentFile();
            if (parent != null) {
                f = parent;
            } else {
                break;
            }
        }
        StatFs stat;
        try {
            stat = new StatFs(f.getAbsolutePath());
            // Total capacity of the filesystem, using the same ancestor walk and long
            // multiplication as getFreeSpace.
            long Size = ((long) stat.getBlockCount() * (long) stat
                    .getBlockSize());
            return Size;
        } catch (RuntimeException ex) {
        }
        return 0;
    }

    /**
     * @see #getFreeSpace
     */
    public static long getAvailableSize(String dir) {
        File f = new File(dir);
        while (!f.exists()) {
            File parent = f.getParentFile();
            if (parent != null) {
                f = parent;
            } else {
                break;
            }
        }
        StatFs stat;
        try {
            stat = new StatFs(f.getAbsolutePath());
            // Counts only blocks available to the app, unlike getFreeSpace.
            long Size = ((long) stat.getAvailableBlocks() * (long) stat
                    .getBlockSize());
            return Size;
        } catch (RuntimeException ex) {
        }
        return 0;
    }

    public static boolean isSDCardPresent() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static String formatFileSize(long size) {
        int MB_FACTOR = 1024*1024;
        // Sizes of at least 1 MB get up to two decimals; the KB branch truncates. For example,
        // 1,572,864 gives "1.5MB", 1,536 gives "1KB" and 1,023 gives "1023B".
        if (size / MB_FACTOR > 0) {
            return new DecimalFormat("#.##").format((float) size / MB_FACTOR)
                    + "MB";
        } else if (size / 1024 > 0) {
            return (size / 1024) + "KB";
        } else {
            return size + "B";
        }
    }

    public static String formatFileSize(Context context, long size) {
        // Delegates to the platform formatter, whose output follows the Context's locale.
        return Formatter.formatFileSize(context, size);
    }
    
    public static boolean delete(File file) {
        if (file.exists()) {
            long time = System.currentTimeMillis();
            // Renaming to name + "_" + current millis frees the original path at once. If the
            // rename fails, nothing is deleted and false is returned.
            File toDelete = new File(file + "_" + time);
            boolean success = file.renameTo(toDelete);
            if (success) {
                success = realDelete(toDelete);   
            }
            return success;
        }

        Log.e(null, "File does not exist.");

        return false;
    }

    private static boolean realDelete(File file) {
        if (file.exists()) {
            boolean success = true;

            if (file.isDirectory()) {
                // Each child goes back through delete, so it is renamed and then removed
                // depth-first. The results are ANDed, so one failure makes the whole result false
                // while the remaining children are still attempted.
                for (File f : file.listFiles()) {
                    success &= delete(f);
                }
                success &= file.delete();
            }

            // After a directory is deleted, isFile is false, so this branch only runs for plain
            // files.
            if (file.isFile()) {
                success &= file.delete();
            }

            if (!success)
                Log.e(null, "Delete failed;");

            return success;
        }

        Log.e(null, "File does not exist.");

        return false;
    }
    
    /**
	 * 获取当前外置SD卡的路径
	 */
	public static List<String> getExtSDCardPaths() {
		List<String> paths = new ArrayList<String>();
		String extFileStatus = Environment.getExternalStorageState();
		File extFile = Environment.getExternalStorageDirectory();
		// The primary storage is listed first, and only when it is mounted, exists, is a directory
		// and is writable.
		if (extFileStatus.equals(Environment.MEDIA_MOUNTED) && extFile.exists()
				&& extFile.isDirectory() && extFile.canWrite()) {
			paths.add(extFile.getAbsolutePath());
		}
		try {
			// obtain executed result of command line code of 'mount', to judge
			// whether tfCard exists by the result
			Runtime runtime = Runtime.getRuntime();
			Process process = runtime.exec("mount");
			InputStream is = process.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader bufferedReader = new BufferedReader(isr);
			try {
			String line = null;
			String mountPath = null;
			while ((line = bufferedReader.readLine()) != null) {
				// A line is kept when it mentions fat, fuse or storage and contains none of the
				// excluded words below.
				boolean isSDcardLine = line.contains("fat")
						|| line.contains("fuse")
						|| line.contains("storage");

				if (isSDcardLine && !line.contains("secure")
						&& !line.contains("asec") && !line.contains("firmware")
						&& !line.contains("shell") && !line.contains("obb")
						&& !line.contains("legacy") && !line.contains("data")) {
					// The second space-separated field is taken as the mount point. For example,
					// "/dev/fuse /storage/sdcard1 fuse rw" gives "/storage/sdcard1".
					String[] parts = line.split(" ");
					int length = parts.length;
					if (1 < length) {// at least there are two pieces of data
										// in one line
						mountPath = parts[1];
						if (mountPath.contains("/")
								&& !mountPath.contains("data")
								&& !mountPath.contains("Data")) {
							File mountRoot = new File(mountPath);
							if (mountRoot.exists() && mountRoot.isDirectory()
									&& mountRoot.canWrite()) {
								// An exact string match against the primary path skips it, so it
								// is not listed twice.
								if (!mountPath.equals(extFile
										.getAbsolutePath())) {
									paths.add(mountPath);
								}
							}

						}
					}
				}

			}
			} finally {
				// The process is destroyed and the reader closed even if reading throws. An
				// IOException is only printed, and the paths gathered so far are still returned.
				process.destroy();
				bufferedReader.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return paths;
	}

}
