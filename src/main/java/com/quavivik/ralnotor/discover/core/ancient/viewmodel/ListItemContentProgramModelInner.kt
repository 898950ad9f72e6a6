/*
 * Marks a program card as inner: the view is put in inner mode before the parent binds data, and
 * isInnerModel reports true.
 */
package com.quavivik.ralnotor.discover.core.ancient.viewmodel

import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemContentProgramBase

class ListItemContentProgramModelInner : ListItemContentProgramModel() {

    override fun postBindView(view: ListItemContentProgramBase) {
        view.updateInnerView(true)
        super.postBindView(view)
    }

    override fun isInnerModel(): Boolean {
        return true
    }
}
