package com.quavivik.supermenu.interf;

import com.quavivik.supermenu.client.TranslateInfo;

/**
 * A view of the read-word page (DefaultOption.actionMenuId) that is told which entry it shows.
 */
public interface IActionMenuProtocol {
    void onShow(TranslateInfo.DataBean data, int position);
}
