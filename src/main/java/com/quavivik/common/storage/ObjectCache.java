/*
 * Keeps objects in memory behind soft references and persists them to files with Java
 * serialization on background threads. A write updates the map at once and queues the file write
 * on the save thread. A read answers from the map while the reference is live; otherwise it queues
 * a file read on the load thread and delivers the object, or null, on the main thread. Key-based
 * methods resolve files under the object cache directory, so init must run first, while path-based
 * methods take full file paths. The single instance is created lazily, and its constructor starts
 * both threads.
 */
package com.quavivik.common.storage;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;

public class ObjectCache {
	/**
	 * Keys are either cache keys or full paths. The garbage collector may clear soft references
	 * under memory pressure, and get then falls back to disk. Callers and the load thread share
	 * this map, so every access is inside synchronized (mCache).
	 */
	private HashMap<String, SoftReference<Object>> mCache = new HashMap<String, SoftReference<Object>>();
	private Handler mLoadHandler;
	private Handler mSaveHandler;
	/**
	 * Both threads start in the constructor. Their loopers back handlers that are created lazily
	 * on first use.
	 */
	private HandlerThread mSaveHandlerThread = new HandlerThread("save_thread");
	private HandlerThread mLoadHandlerThread = new HandlerThread("load_thread");
	/**
	 * Used to deliver load results on the main thread.
	 */
	private Handler mMainHandler;

	/**
	 * Volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private static volatile ObjectCache mInstance;

	/**
	 * Null until init runs, which is what isInited reports.
	 */
	private File mCacheDir;

	private ObjectCache() {
		mMainHandler = new Handler(Looper.getMainLooper());
		mSaveHandlerThread.start();
		mLoadHandlerThread.start();
	}

	public static ObjectCache getInstance() {
		if (mInstance == null) {
			synchronized (ObjectCache.class) {
				// The second check, inside the lock, stops two threads that both saw null from
				// each constructing an instance.
				if (mInstance == null) {
					mInstance = new ObjectCache();
				}
			}
		}
		return mInstance;
	}

	public void init(Context context) {
		// Resolving the directory also creates it if missing.
		mCacheDir = HJStorageHelper.getExternalObjectCacheDir(context);
	}
	
	public boolean isInited() {
	    return mCacheDir != null;
	}

	/**
	 * @param filename
	 *            the file name of the object.
	 * @return the full path of the object.
	 */
	private String buildPath(String filename) {
		// Needs init first. The key is used verbatim as the file name, so separators inside it
		// produce subpaths.
		return mCacheDir.getAbsolutePath() + File.separator + filename;
	}
	
	/**
	 * When storage is not mounted, nothing is cached or written and false is returned. True only
	 * means the write was queued, not that it succeeded.
	 */
	public boolean safePutWithPath(final String path, final Object data) {
	    boolean isWritable = StorageUtils.isSdCardWritable();
	    if (isWritable) {
	        putWithPath(path, data);
	    } 
	    return isWritable;
	}
	
	/**
	 * save the object instance to device.
	 * @param path the object will be saved in this file.
	 * @param data the object need to be saved. 
	 */
	public void putWithPath(final String path, final Object data) {
		if (TextUtils.isEmpty(path)) return;
		synchronized (mCache) {
			// Memory is updated before disk, so a get right after a put sees the new object before
			// the file exists.
			mCache.put(path, new SoftReference<Object>(data));
			if (mSaveHandler == null) {
				mSaveHandler = new Handler(mSaveHandlerThread.getLooper());
			}
			// All writes run in post order on one thread, so repeated puts to the same path reach
			// the file in call order and the last one wins.
			mSaveHandler.post(new Runnable() {

				@Override
				public void run() {
					FileOutputStream fos = null;
					ObjectOutputStream oos = null;
					try {
						File file = new File(path);

						if (file.exists()) {
							// Deleting and recreating the file drops any older content before the
							// new object is written.
							file.delete();
						}

						file.createNewFile();

						fos = new FileOutputStream(file);
						oos = new ObjectOutputStream(fos);
						// The object must be Serializable. On failure the exception is only
						// printed, and a later read of the file ends in a null result.
						oos.writeObject(data);
						file.setLastModified(System.currentTimeMillis());

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (oos != null) oos.close();
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}
	}

	public interface ObjectCacheCallback<D> {
		public void onCacheLoadFinished(D data);
	}
	/**
	 * load object from device
	 * @param path the file the object was saved in.
	 * @param cacheCallback called on the main thread when loading finished.
	 */
	public <D> void getWithPath(final String path,
			final ObjectCacheCallback<D> cacheCallback) {
		// A null callback is rejected up front, since every path below reports through it.
		if (cacheCallback == null) {
			throw new IllegalArgumentException(
					"cacheCallback should not be null");
		}
		SoftReference<Object> cacheRef;
		synchronized (mCache) {
			cacheRef = mCache.get(path);
		}
		// A reference cleared by the collector counts as a miss and goes to disk.
		Object cached = cacheRef != null ? cacheRef.get() : null;
		if (cached != null) {
			try {
				// A memory hit calls back synchronously on the caller's thread, while disk results
				// arrive on the main thread.
				cacheCallback.onCacheLoadFinished((D) cached);
				return;
			} catch (ClassCastException e) {
				e.printStackTrace();
			}

		}
		if (mLoadHandler == null) {
			mLoadHandler = new Handler(mLoadHandlerThread.getLooper());
		}
		mLoadHandler.post(new Runnable() {

			@Override
			public void run() {
				File file = new File(path);
				if (file.exists()) {
					Object object = null;
					FileInputStream fis = null;
					ObjectInputStream ois = null;
					try {
						fis = new FileInputStream(file);
						ois = new ObjectInputStream(fis);
						object = ois.readObject();

						final Object data = object;

						synchronized (mCache) {
							// The loaded object is re-cached so later gets hit memory.
							mCache.put(path, new SoftReference<Object>(object));
						}
						mMainHandler.post(new Runnable() {

							@Override
							public void run() {
								cacheCallback.onCacheLoadFinished((D) data);
							}
						});

						// Skips the null delivery below. The finally block still closes the
						// streams.
						return;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							fis.close();
							ois.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				
				// Reached when the file is missing or reading failed. Either way the callback gets
				// exactly one call, here with null.
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						cacheCallback.onCacheLoadFinished((D) null);
					}
				});
			}
		});
	}
	
	/**
	 * Safe save the object instance to device.
	 * @param key the object will be saved in this file.
	 * @param objectData the object need to be saved. 
	 * @return true if the storage is writable and the save was scheduled, false otherwise.
	 */
	public boolean safePut(final String key, final Object objectData) {
	    // Same gate as safePutWithPath, with the path resolved from the key.
	    boolean isWritable = StorageUtils.isSdCardWritable();
	    if (isWritable) {
	        put(key, objectData);
	    }
	    return isWritable;
	}
	
	/**
	 * save the object instance to device.
	 * @param key the object will be saved in this file.
	 * @param objectData the object need to be saved. 
	 */
	public void put(final String key, final Object objectData) {
		if (TextUtils.isEmpty(key)) return;
		synchronized (mCache) {
			mCache.put(key, new SoftReference<Object>(objectData));
			if (mSaveHandler == null) {
				mSaveHandler = new Handler(mSaveHandlerThread.getLooper());
			}
			mSaveHandler.post(new Runnable() {

				@Override
				public void run() {
					FileOutputStream fos = null;
					ObjectOutputStream oos = null;
					try {
						// buildPath runs on the save thread, so init must have happened before
						// this write executes.
						File file = new File(buildPath(key));

						if (file.exists()) {
							file.delete();
						}

						file.createNewFile();

						fos = new FileOutputStream(file);
						oos = new ObjectOutputStream(fos);
						oos.writeObject(objectData);
						file.setLastModified(System.currentTimeMillis());

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							if (oos != null) oos.close();
							fos.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			});
		}
	}

	/**
	 * load object from device
	 * @param key the saved object was saved in this file.
	 * @param cacheCallback the order to called if load finished.
	 */
	public <D> void get(final String key,
			final ObjectCacheCallback<D> cacheCallback) {
		if (cacheCallback == null) {
			throw new IllegalArgumentException(
					"cacheCallback should not be null");
		}
		SoftReference<Object> cacheRef;
		synchronized (mCache) {
			cacheRef = mCache.get(key);
		}
		Object cached = cacheRef != null ? cacheRef.get() : null;
		if (cached != null) {
			try {
				cacheCallback.onCacheLoadFinished((D) cached);
				return;
			} catch (ClassCastException e) {
				e.printStackTrace();
			}

		}
		if (mLoadHandler == null) {
			mLoadHandler = new Handler(mLoadHandlerThread.getLooper());
		}
		mLoadHandler.post(new Runnable() {

			@Override
			public void run() {
				// The file is resolved under the object cache directory, so the key must match the
				// one used in put.
				File file = new File(buildPath(key));
				if (file.exists()) {
					Object object = null;
					FileInputStream fis = null;
					ObjectInputStream ois = null;
					try {
						fis = new FileInputStream(file);
						ois = new ObjectInputStream(fis);
						object = ois.readObject();

						final Object data = object;

						synchronized (mCache) {
							mCache.put(key, new SoftReference<Object>(object));
						}
						mMainHandler.post(new Runnable() {

							@Override
							public void run() {
								cacheCallback.onCacheLoadFinished((D) data);
							}
						});

						return;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						try {
							fis.close();
							ois.close();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

				mMainHandler.post(new Runnable() {

					@Override
					public void run() {
						cacheCallback.onCacheLoadFinished((D) null);
					}
				});
			}
		});
	}
}
