/*
 * Holds the url, Glide transition, listener and request options for one image load;
 * OCSImageLoader.displayImage reads them. Values are set through chained setters. Only the
 * transition has a default, a cross-fade; the others stay null until set, and a null value makes
 * displayImage skip that step.
 */
package com.quavivik.ocs.player.common.image;

import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

public class OCSImageRequestBuilder {

	private String url;
	private TransitionOptions transition;
	private RequestListener listener;
	private RequestOptions options;
	
	/**
	 * Pass null to setTransition to load with no transition at all.
	 */
	public OCSImageRequestBuilder() {
		transition = DrawableTransitionOptions.withCrossFade();
	}
	
	public OCSImageRequestBuilder setUrl(String url) {
		this.url = url;
		return this;
	}
	
	public OCSImageRequestBuilder setTransition(TransitionOptions transition) {
		this.transition = transition;
		return this;
	}
	
	public OCSImageRequestBuilder setListener(RequestListener listener) {
		this.listener = listener;
		return this;
	}
	
	public OCSImageRequestBuilder setOptions(RequestOptions options) {
		this.options = options;
		return this;
	}
	
	public String getUrl() {
		return url;
	}

	public TransitionOptions getTransition() {
		return transition;
	}

	public RequestListener getListener() {
		return listener;
	}

	public RequestOptions getOptions() {
		return options;
	}
}
