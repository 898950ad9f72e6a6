/*
 * Binds a project card: after the base bind it sets the click handler for the model's type, then
 * shows cover, title and description; unbind notifies the view after base cleanup.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel

import android.view.View

import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProject

class ListItemContentProjectModel : BaseListItemModel<ListItemContentProject>() {

    override fun postBindView(view: ListItemContentProject) {
        super.postBindView(view)
        setOnClickListener(view as View, type)
        view.showView(coverUrl, title, desc)
    }

    override fun unbindView(view: ListItemContentProject) {
        super.unbindView(view)
        view.willDisAppear()
    }
}
