/*
 * Builds a ShareModel from the given fields and hands it to ShareManager, which sends it to a
 * WeChat friend for scene 0 or to Moments for scene 1.
 */
package com.quavivik.ralnotor.square.utils

import android.app.Activity

import com.quavivik.share.ShareManager
import com.quavivik.share.model.ShareModel

object WxShareUtil {

    fun shareImageObject(activity: Activity, imageUrl : String, scene : Int) {
        // Title, content and link are passed as empty strings, so only the image URL carries
        // content.
        shareWebObject(activity,"","","", imageUrl , scene)
    }

    fun shareWebObject(activity: Activity, title : String , content : String , webLink : String,  iconUrl: String , scene: Int) {
        val shareModel = ShareModel()

        shareModel.shareTitle = title
        shareModel.description = content
        shareModel.link = webLink
        shareModel.imageUrl = iconUrl

        // Any scene value other than 0 or 1 shares nothing.
        when(scene) {
            // wechat friend
            0->{
                ShareManager.instance(activity).shareToWXFriends(activity, shareModel)
            }
            // wechat moments
            1->{
                ShareManager.instance(activity).shareToWXCircle(activity, shareModel)
            }
        }
    }
}
