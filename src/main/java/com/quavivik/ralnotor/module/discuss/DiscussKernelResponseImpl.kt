/*
 * Implements OnDiscussWorkFlow with empty bodies, so active info, base info, open, close and power
 * update results are accepted and ignored. The Context passed to the constructor is stored, but
 * none of these methods use it.
 */
package com.quavivik.ralnotor.module.discuss

import android.content.Context

import com.ralnotor.module.discuss.DiscussActiveInfo
import com.ralnotor.module.discuss.DiscussBaseInfo
import com.quavivik.ralnotor.library.discuss.service.OnDiscussWorkFlow

class DiscussKernelResponseImpl(private val context: Context) : OnDiscussWorkFlow {
    override fun onActiveInfo(discussId: Long, groupId: Long, errNo: Int, activeInfo: DiscussActiveInfo?) {
    }

    override fun onBaseInfo(discussId: Long, groupId: Long, errNo: Int, activeInfo: DiscussBaseInfo?) {
    }

    override fun onClose(discussId: Long, groupId: Long) {
    }

    override fun onOpen(discussId: Long, groupId: Long, errNo: Int) {
    }

    override fun onPowerUpdate(discussId: Long, groupId: Long, errNo: Int) {
    }
}
