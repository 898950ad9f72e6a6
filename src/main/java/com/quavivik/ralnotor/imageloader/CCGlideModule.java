/*
 * Glide configuration that shrinks the memory cache and bitmap pool to 75% of Glide's computed
 * defaults and puts a 32 MB disk cache in a folder under the external cache path. Network images
 * load through an OkHttp client built by CCRetrofit, so the configured header interceptor and
 * proxy setting apply to them as well. Manifest module parsing is turned off.
 */
package com.quavivik.ralnotor.imageloader;

import android.content.Context;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.common.storage.HJStorageHelper;
import com.quavivik.common.util.FileUtils;

import java.io.File;
import java.io.InputStream;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class CCGlideModule extends AppGlideModule
{
	/**
	 * 32 * 1024 * 1024 = 33,554,432 bytes.
	 */
	private static final int DISK_CACHE_DEFAULT = 32*1024*1024;
	public static final String GLIDE_PICTURE_CACHE_PATH = "glide_pics";

	@Override
	public boolean isManifestParsingEnabled()
	{
		return false;
	}

	@Override
	public void applyOptions( Context context , GlideBuilder builder )
	{
		MemorySizeCalculator calculator = new MemorySizeCalculator.Builder( context ).build();
		// 内存缓存
		int defaultMemoryCacheSize = calculator.getMemoryCacheSize();
		int defaultBitmapPoolSize = calculator.getBitmapPoolSize();
		//设置75%
		int customMemoryCacheSize = (int) ( 0.75 * defaultMemoryCacheSize );
		int customBitmapPoolSize = (int) ( 0.75 * defaultBitmapPoolSize );
		Log.d("CCGlideModule", "defaultMemoryCacheSize: "+defaultMemoryCacheSize+
				" customMemoryCacheSize: "+customMemoryCacheSize+
				" defaultBitmapPoolSize: "+defaultBitmapPoolSize+
				" customBitmapPoolSize: "+customBitmapPoolSize);
		builder.setMemoryCache( new LruResourceCache( customMemoryCacheSize ) );
		builder.setBitmapPool( new LruBitmapPool( customBitmapPoolSize ) );

		// 磁盘缓存 32M
		String externalCachePath = HJStorageHelper.getExternalCachePath( context );
		// If there is no external cache path or the folder cannot be created, setDiskCache is
		// never called and Glide keeps its own default disk cache.
		File glidePicturePath = ( externalCachePath != null ) ?
				FileUtils.createFolder( externalCachePath + File.separator + GLIDE_PICTURE_CACHE_PATH ) : null;
		if( glidePicturePath != null )
		{
			builder.setDiskCache( new DiskLruCacheFactory( glidePicturePath.getAbsolutePath() , DISK_CACHE_DEFAULT ) );
		}
	}

	// 使用okhttp加载网络图片
	@Override
	public void registerComponents( Context context, Glide glide, Registry registry )
	{
		Interceptor defaultInterceptor = null;

		// The single null becomes the varargs array {null}, which CCRetrofit filters out, so the
		// client carries only the configured header interceptor, if any.
		OkHttpClient client = CCRetrofit.createOkHttpClient(defaultInterceptor);


		// replace drops the loaders already registered for GlideUrl to InputStream, so every URL
		// load goes through this OkHttp client.
		glide.getRegistry().replace( GlideUrl.class,
				InputStream.class, new OkHttpUrlLoader.Factory( client ) );
	}
}
