/*
 * Model for a paid group list item. It adds the price to the base fields, flattens line breaks in
 * the description, hands itself and the raw data extras to its ListItemPayGroup view on bind, and
 * tells the view when it is unbound.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel;

import android.text.TextUtils;

import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemPayGroup;

import org.json.JSONObject;

public class ListItemPayGroupModel extends BaseListItemModel<ListItemPayGroup> {
    @Override
    public void parseWith(JSONObject data) {
        try {
            super.parseWith(data);
            // If the base parse left subContentListEntityJson null, this throws
            // NullPointerException, which is caught below, and price stays 0. A missing price key
            // also gives 0.
            price  =  subContentListEntityJson.optDouble("price",0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after the try block, so it applies even when the price read fails; for example
        // "a\nb" becomes "a b".
        if (!TextUtils.isEmpty(desc)) {
            desc = desc.replace("\n", " ");
        }
    }

    @Override
    public void postBindView(ListItemPayGroup view) {
        super.postBindView(view);
        try {
            if (subContentListEntityJson != null) {
                view.showView(this);
            }
            // Runs whether or not the sub-content entry was parsed. optJSONObject returns null
            // when extras has no data object.
            view.showAllData(extras.optJSONObject("data"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unbindView(ListItemPayGroup view) {
        super.unbindView(view);
        view.willDisAppear();
    }

}
