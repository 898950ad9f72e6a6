package com.quavivik.imageselector.load;

/**
 * A tap on the loading, empty or error view, with the status it showed.
 */
public interface OnLoadingViewClickListener {
    void onLoadingViewClicked(LoadingStatus status);
}
