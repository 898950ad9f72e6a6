/*
 * A Glide library module that registers no extra components, so Glide's default registry is left
 * as it is.
 */
package com.quavivik.ocs.player.common.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.module.LibraryGlideModule;

public class OCSGlideConfiguration extends LibraryGlideModule {

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
	}
}
