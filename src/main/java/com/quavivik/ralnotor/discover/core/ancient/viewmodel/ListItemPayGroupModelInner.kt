package com.quavivik.ralnotor.discover.core.ancient.viewmodel

import com.quavivik.ralnotor.discover.core.ancient.viewmodel.view.ListItemPayGroup

class ListItemPayGroupModelInner : ListItemPayGroupModel() {

    override fun postBindView(view: ListItemPayGroup) {
        // Must precede super.postBindView so the base binding uses the inner layout.
        view.setInnerView(true)
        super.postBindView(view)
        // Null extras or a missing "data" key passes null.
        view.showAllData(extras?.optJSONObject("data"))
    }
}
