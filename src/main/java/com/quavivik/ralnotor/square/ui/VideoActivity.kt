/*
 * Shows a vertically paged video player for feed items (dynamics), loading either one item by id
 * or a paged list, depending on how the screen was opened. Intent extras written by start are read
 * in initIntentParam before the layout is set. entranceType then picks both the analytics page
 * source and the urlPath segment that VideoViewModel requests. Results from the two view models
 * and from event-bus channels are fed into list_player_view, which holds the shown items plus maps
 * of follow states and refreshed items. Publish events for the current item drive a progress
 * dialog and, on success, a delayed detail reload tied to publishReloadScope, which onDestroy
 * cancels.
 */
package com.quavivik.ralnotor.square.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.lifecycle.ViewModelProvider

import com.quavivik.ralnotor.core.eventbus.ClassXDataBus
import com.quavivik.ralnotor.square.R
import com.quavivik.ralnotor.square.local.EventPublish
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem
import com.quavivik.ralnotor.square.remote.model.FollowUpdate
import com.quavivik.ralnotor.square.ui.view.CommentInputDialog
import com.quavivik.ralnotor.square.ui.web.viewmodel.DynamicDetailViewModel
import com.quavivik.ralnotor.square.ui.web.viewmodel.VideoViewModel
import com.quavivik.ralnotor.square.utils.DynamicBI
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils
import com.quavivik.ralnotor.square.utils.UnifiedToastUtils
import com.quavivik.ralnotor.uikit.AbstractActivity
import com.quavivik.ralnotor.uikit.utils.StatusBarUtils
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog

import kotlinx.android.synthetic.main.flippin_app_activity_video.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements OnCommentListener, so a CommentInputDialog hands typed comments back through
 * onSendClick.
 */
class VideoActivity : AbstractActivity(), CommentInputDialog.OnCommentListener {
   /**
    * Holds the id of the starting item at first; the load-more callback later overwrites it with
    * the id the player reports, and each list request is anchored on it.
    */
   @JvmField
   var lastId: String? = null

   @JvmField
   var userId: String? = null

   /**
    * Starts at 1; the list observer compares it with 1 to decide between replacing and appending
    * data and whether to show the error view.
    */
   var pageNum = 1
   /**
    * A returned page shorter than this sets noMore; for example 12 items against 20 sets noMore,
    * and further load-more callbacks are ignored.
    */
   var pageSize = 20
   /**
    * Used by the first request and the retry button; load-more requests pass false instead.
    */
   var containLastId = true

   @JvmField
   var orderType: String? = null

   @JvmField
   var entranceType = 0

   var keywords: String? = null

   var topic: String? = null

   var tagId: String? = null

   private var noMore = false
   /**
    * Stays empty for entranceType 0 and any value without a mapping.
    */
   private var urlPath = ""

   override fun getStatusBarColor(): Int {
      return resources.getColor(R.color.black)
   }

   private var loadingDialog: QMUITipDialog? = null

   private val viewModel by lazy {
      ViewModelProvider(this).get(VideoViewModel::class.java)
   }
   private val dynamicDetailViewMode by lazy {
      ViewModelProvider(this).get(DynamicDetailViewModel::class.java)
   }
   private var publishProgressDialog: QMUITipDialog? = null
   private val publishReloadScope = MainScope()

   /**
    * Must run before setContentView and setEntranceType, since both the player and urlPath depend
    * on entranceType; absent string extras become "" except lastId, which can stay null.
    */
   private fun initIntentParam() {
      lastId = intent.getStringExtra("lastId")
      entranceType = intent.getIntExtra("entranceType", 0)
      userId = intent.getStringExtra("userId") ?: ""
      orderType = intent.getStringExtra("orderType") ?: ""
      keywords = intent.getStringExtra("keywords") ?: ""
      topic = intent.getStringExtra("topic") ?: ""
      tagId = intent.getStringExtra("tagId") ?: ""
      // BI page source derived from the entrance type
      DynamicBI.getInstance(this)
         .init(
            when (entranceType) {
               // Values 4, 6, 8 and anything unmapped fall to "explore", while 2 and 3 share
               // "profile".
               0 -> "IM"
               1 -> "explore"
               2, 3 -> "profile"
               5 -> "follow"
               7 -> "topic"
               else -> "explore"
            }, null)
   }

   override fun onCreate(savedInstanceState: Bundle?) {
      super.onCreate(savedInstanceState)
      StatusBarUtils.setStatusBarDarkMode(this, 3)

      initIntentParam()
      setContentView(R.layout.flippin_app_activity_video)

      list_player_view.setEntranceType(entranceType)
      // request path segment for the video list API
      urlPath = when (entranceType) {
         1 -> "square"
         2, 3 -> "user"
         4 -> "search"
         5 -> "follow"
         6 -> "praise"
         7 -> "topic"
         8 -> "tag"
         else -> ""
      }

      dynamicDetailViewMode.run {
         // A submitted comment closes the loading dialog and bumps the count of the item with that
         // dynamicId.
         commentSubmitLiveData.observe(this@VideoActivity) {
            hideLoadingDialog()
            list_player_view.updateCommentCount(it.dynamicId)
         }
         // Posted as sticky data so observers that register later still receive the deleted id.
         dynamicDeleteLiveData.observe(this@VideoActivity) {
            if (it == true) {
               val msg = getString(R.string.flippin_app_dynamic_deleted)
               UnifiedToastUtils.showToast(this@VideoActivity, msg, 0)
               list_player_view.currentDynmaic?.let {
                  ClassXDataBus.with<String>("event_dynamic_del").postStickyData(list_player_view.currentDynmaic!!.id)
               }
               finish()
            }
         }
         // The initial detail request delivers refresh false and replaces the list with that
         // single item; the delayed reload after publishing sends refresh true, and the result is
         // stored in updateDynamicMap under its id and redrawn.
         dynamicDetailLiveData.observe(this@VideoActivity) {
            if (!it.refresh) {
               it?.let {
                  ll_video_error.visibility = View.GONE
                  // Uses the first videoRspList entry's URL, else originalVideo when not blank; if
                  // both are missing, videoURL is left as delivered.
                  if (!it.videoRspList.isNullOrEmpty()) {
                     it.videoURL = it.videoRspList!![0].videoUrl
                  } else {
                     if (!it.originalVideo.isNullOrBlank()) {
                        it.videoURL = it.originalVideo
                     }
                  }
                  val data = arrayListOf<DynamicCommonItem>()
                  data.add(it)
                  list_player_view.setDataSource(data, true)
                  DynamicBI.getInstance(this@VideoActivity).updateDynamicCommonItem(data[0], true)
               } ?: run {
                  ll_video_error.visibility = View.VISIBLE
               }
            } else {
               val map = list_player_view.updateDynamicMap
               map[it.id] = it
               list_player_view.mAdapter.notifyDataSetChanged()
            }
         }
      }
      // Follow states are kept per user id, so every shown item by that user redraws with the new
      // status.
      ClassXDataBus.with<FollowUpdate>("event_follow_update").observe(this) {
         it?.let {
            list_player_view.followStatusMap[it.userId] = it.status
            list_player_view.mAdapter.notifyDataSetChanged()
         }
      }

      viewModel.videoLiveData.observe(this) {
         it?.apply {
            list?.let {
               if (it.isNotEmpty()) {
                  // Measured before null entries are filtered out, so the page size the server
                  // returned decides noMore.
                  noMore = list.size < pageSize
                  ll_video_error.visibility = View.GONE
                  list = list.filterNotNull()
                  list.forEach {
                     if (!it.videoRspList.isNullOrEmpty()) {
                        it.videoURL = it.videoRspList!![0].videoUrl
                     } else {
                        if (!it.originalVideo.isNullOrBlank()) {
                           it.videoURL = it.originalVideo
                        }
                     }
                  }
                  // The first page replaces the data and reports its first item to analytics;
                  // later pages are appended.
                  if (pageNum == 1) {
                     list_player_view.setDataSource(list, true)
                     DynamicBI.getInstance(this@VideoActivity).updateDynamicCommonItem(list[0], true)
                  } else {
                     list_player_view.setDataSource(list, false)
                  }
                  // Returning here skips the error view; falling through means a null response, a
                  // null list or an empty list.
                  return@observe
               }
            }
         }
         // The error view appears only for the first page; an empty later page leaves the videos
         // already loaded in place.
         if (pageNum == 1) {
            ll_video_error.visibility = View.VISIBLE
         }
      }

      // Entrance 0 loads a single item through the detail model; every other type requests a list.
      // A null or blank lastId sends no request at all.
      if (entranceType == 0) {
         lastId?.let {
            if (it.isNotBlank()) {
               dynamicDetailViewMode.dynamicDetailRequest(it)
            }
         }
      } else {
         lastId?.let {
            if (it.isNotBlank()) {
               viewModel.videoRequest(urlPath, pageNum, pageSize, entranceType, containLastId, it, userId, orderType, keywords, topic, tagId)
            }
         }
      }

      // The player passes an id here when it wants more; with entranceType 1, the first call moves
      // pageNum from 1 to 2.
      list_player_view.setOnLoadMoreDataListener {
         if (entranceType != 0) {
            lastId = it
            lastId?.let {
               if (it.isNotBlank() && !noMore) {
                  pageNum++
                  viewModel.videoRequest(urlPath, pageNum, pageSize, entranceType, false, lastId!!, userId, orderType, keywords, topic, tagId)
               }
            }
         }
      }
      // Retries with the current pageNum and lastId; entranceType 0 has no retry request.
      tv_error_refresh.setOnClickListener {
         if (entranceType != 0) {
            lastId?.let {
               if (it.isNotBlank()) {
                  viewModel.videoRequest(urlPath, pageNum, pageSize, entranceType, containLastId, it, userId, orderType, keywords, topic, tagId)
               }
            }
         }
      }
      iv_back.setOnClickListener { finish() }
      // Comment additions and deletions made elsewhere adjust the count for that id; the false
      // argument marks a decrease.
      ClassXDataBus.with<String>("event_comment_add").observe(this) {
         list_player_view.updateCommentCount(it)
      }
      ClassXDataBus.with<String>("event_comment_delete").observe(this) {
         list_player_view.updateCommentCount(it, false)
      }

      iv_share.setOnClickListener {
         val item = list_player_view.urlList[list_player_view.currentPagePosition] as DynamicCommonItem
         val imgUrl = (if (item.cover != null && item.cover != "") {
            item.cover
         } else if (item.firstFrame != null && item.firstFrame != "") {
            item.firstFrame
         } else {
            ""
         }).toString()
         // Items whose follow equals -1 pass true as the second argument; all others pass false.
         if (item.follow == -1) {
            ShareDynamicUtils().goToShare(iv_share, true, item, true)
         } else {
            ShareDynamicUtils().goToShare(iv_share, false, item, true)
         }
         DynamicBI.getInstance(this).execClick("top", "share")
      }

      // Acts only when updateDynamicId matches the item now on screen: status 0 is success, 1 and
      // 2 show progress, and 3 shows the event's message. A failing cast or index is caught and
      // printed.
      ClassXDataBus.with<EventPublish>("event_publish_result").observe(this) {
         try {
            it?.let {
               if (!it.updateDynamicId.isNullOrBlank() && list_player_view.urlList[list_player_view.currentPagePosition].let {
                     it as DynamicCommonItem
                     it.id
                  } == it.updateDynamicId) {
                  when (it.status) {
                     0 -> {
                        hidePublishProgressDialog()
                        UnifiedToastUtils.showToast(this, getString(R.string.flippin_app_publish_detail_success), 0)
                        // reload the current dynamic once the server has the update
                        publishReloadScope.launch {
                           delay(1000L)
                           val item = list_player_view.urlList[list_player_view.currentPagePosition] as DynamicCommonItem
                           dynamicDetailViewMode.dynamicDetailRequest(item.id, true)
                        }
                     }
                     1, 2 -> {
                        showPublishProgressDialog(it.progress)
                     }
                     3 -> {
                        hidePublishProgressDialog()
                        UnifiedToastUtils.showToast(this, it.message, 0)
                     }
                  }
               }
            }
         } catch (e: Exception) {
            e.printStackTrace()
         }
      }
   }

   override fun onResume() {
      super.onResume()
      DynamicBI.getInstance(this)
         .execShow()
   }

   /**
    * Forwards to commentSubmit; the outcome comes back through commentSubmitLiveData, observed in
    * onCreate.
    */
   override fun onSendClick(dynamicId: String, referencesId: String, commentId: String?, type: Int, content: String) {
      dynamicDetailViewMode.commentSubmit(dynamicId, referencesId, content, type, commentId)
   }

   private fun showLoadingDialog() {
      if (null == loadingDialog) {
         loadingDialog = QMUITipDialog.Builder(this)
            .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
            .setTipWord(getString(R.string.cc_core_loading))
            .create()
      }

      loadingDialog?.show()
   }

   private fun hideLoadingDialog() {
      loadingDialog?.apply {
         dismiss()
      }
   }

   /**
    * Each call dismisses and rebuilds the dialog with new text; progress 45 gives the text plus "
    * (45%)", while 0 or 100 show the plain text. It cannot be cancelled by back or outside
    * touches.
    */
   private fun showPublishProgressDialog(progress: Int) {
      val text = if (progress in 1..99) {
         getString(R.string.flippin_app_publish_detail_going) + " ($progress%)"
      } else {
         getString(R.string.flippin_app_publish_detail_going)
      }
      publishProgressDialog?.dismiss()
      publishProgressDialog = QMUITipDialog.Builder(this)
         .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
         .setTipWord(text)
         .create()
      publishProgressDialog!!.setCancelable(false)
      publishProgressDialog!!.setCanceledOnTouchOutside(false)
      if (publishProgressDialog?.isShowing == false) {
         publishProgressDialog?.show()
      }
   }

   /**
    * Clearing the field makes the next progress event build a fresh dialog.
    */
   private fun hidePublishProgressDialog() {
      publishProgressDialog?.let {
         it.dismiss()
      }
      publishProgressDialog = null
   }

   override fun isConfigPadding(): Boolean {
      return false
   }

   /**
    * Playback follows visibility: it resumes here and pauses in onStop.
    */
   override fun onStart() {
      super.onStart()
      if (list_player_view != null) {
         list_player_view.resume()
      }
   }

   override fun onStop() {
      super.onStop()
      list_player_view.pause()
   }

   /**
    * The scope is cancelled first, so a pending reload cannot reach the view after it is torn
    * down.
    */
   override fun onDestroy() {
      publishReloadScope.cancel()
      list_player_view.onDestroy()
      super.onDestroy()
      list_player_view.releasePlayer()
   }

   companion object {
      /**
       * Writes the extras that initIntentParam reads; dynamicId is stored under "lastId".
       */
      fun start(
         context: Context,
         dynamicId: String,
         userId: String,
         entranceType: Int,
         orderType: String,
         keywords: String?,
         topic: String?,
         tagId: String?
      ) {
         val intent = Intent(context, VideoActivity::class.java)
         intent.putExtra("lastId", dynamicId)
         intent.putExtra("userId", userId)
         intent.putExtra("entranceType", entranceType)
         intent.putExtra("orderType", orderType)
         intent.putExtra("keywords", keywords)
         intent.putExtra("topic", topic)
         intent.putExtra("tagId", tagId)
         context.startActivity(intent)
      }
   }
}
