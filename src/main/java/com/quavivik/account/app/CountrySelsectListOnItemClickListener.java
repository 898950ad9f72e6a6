package com.quavivik.account.app;

import android.view.View;

/**
 * A click on the country at a position of the list.
 */
public interface CountrySelsectListOnItemClickListener {

    void onClick(View v, int position);
}
