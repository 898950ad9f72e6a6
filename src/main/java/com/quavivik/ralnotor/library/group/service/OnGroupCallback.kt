/*
 * Declares one callback that receives each GroupModel as it arrives.
 */
package com.quavivik.ralnotor.library.group.service

import com.quavivik.ralnotor.library.group.GroupModel

interface OnGroupCallback {
    fun onNext(groupModel: GroupModel)
}
