/*
 * Builds a bottom-anchored dialog where the user picks a subtitle track, a playback speed and a
 * file-host line for one lesson, and can start a network check. onCreate calls initData first,
 * which builds three lists of CCSettingItemVo from stored preferences, string resources and
 * OCSHostManage. onCreate then binds each list to a horizontal RecyclerView through
 * CCSettingItemAdapter. Each click handler marks only the tapped item as selected, refreshes its
 * adapter, calls the matching public callback and dismisses the dialog. The subtitle and host
 * choices are also written to storage before their callbacks run.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.cc

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.ralnotor.content.ocsdownload.R
import com.quavivik.ralnotor.uikit.R as uikitR
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.framework.env.HJEnvironment
import com.quavivik.ocs.OCSHostManage
import com.quavivik.ocs.playv5.utils.PreferenceUtils
import java.util.Locale

/**
 * lessonId keys the stored subtitle list and the cached subtitle choice, so each lesson keeps its
 * own selection.
 */
class CCSettingBottomDialog(context: Context, var lessonId: Long) : Dialog(context) {

    /**
     * Index 0 is either the close entry or, when the lesson has no tracks, the placeholder entry;
     * language entries follow it.
     */
    private lateinit var mSrtList: ArrayList<CCSettingItemVo>
    private lateinit var mSpeedList: ArrayList<CCSettingItemVo>
    private lateinit var mCdnLineList: ArrayList<CCSettingItemVo>
    /**
     * Index-aligned with the cdn line labels, so the label at position i stands for mHosts[i].
     */
    private lateinit var mHosts: Array<String>

    /**
     * Receives the display title of the tapped entry, including the close entry's title, not a
     * language key.
     */
    var srtSelectedCallback: ((name: String) -> Unit)? = null
    /**
     * Receives the index into the speeds string array rather than a parsed speed value.
     */
    var speedSelectedCallback: ((index: Int) -> Unit)? = null
    /**
     * Receives the same position that was just passed to OCSHostManage.setNowHJFileHost.
     */
    var cdnLineSelectedCallback: ((index: Int) -> Unit)? = null
    var networkDetectCallback: (() -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dialogView: View =
            LayoutInflater.from(context).inflate(R.layout.cc_content_wrapper_setting_dialog_bottom, null)

        // Must run before the adapters are built, because reading the lateinit lists earlier
        // throws UninitializedPropertyAccessException.
        initData()

        val rvSrtList = dialogView.findViewById<RecyclerView>(R.id.rv_srt_list)
        rvSrtList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val srtAdapter = CCSettingItemAdapter(mSrtList)
        srtAdapter.itemClickCallback = setItemClickCallback@{ position ->
            if (mSrtList[position].name == context.resources.getString(R.string.cc_content_wrapper_setting_srt_no)) {
                dismiss()
                return@setItemClickCallback
            }

            // The switch is turned off only for the close entry; tapping any language entry turns
            // it back on.
            if (mSrtList[position].name == context.resources.getString(R.string.cc_content_wrapper_setting_srt_close)) {
                OCSDownloadSpHelper.setSrtSwitch(
                    context,
                    CCAccountSDK.getInstance().userId.toLong(),
                    false
                )
            } else {
                OCSDownloadSpHelper.setSrtSwitch(
                    context,
                    CCAccountSDK.getInstance().userId.toLong(),
                    true
                )
            }

            // Clears every other flag so exactly one item in the list stays selected.
            mSrtList.forEachIndexed { index, ccSettingItemVo ->
                ccSettingItemVo.isSelect = index == position
            }
            srtAdapter.notifyDataSetChanged()

            // Stores the display title, which initData later compares against each entry's title
            // to restore the selection.
            OCSDownloadSpHelper.setSelectSrt(
                context,
                CCAccountSDK.getInstance().userId.toLong(),
                lessonId,
                mSrtList[position].name
            )
            srtSelectedCallback?.invoke(mSrtList[position].name)
            dismiss()
        }
        rvSrtList.adapter = srtAdapter

        val rvSpeedList = dialogView.findViewById<RecyclerView>(R.id.rv_speed_list)
        rvSpeedList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val speedAdapter = CCSettingItemAdapter(mSpeedList)
        speedAdapter.itemClickCallback = setItemClickCallback@{ position ->
            mSpeedList.forEachIndexed { index, ccSettingItemVo ->
                ccSettingItemVo.isSelect = index == position
            }
            speedAdapter.notifyDataSetChanged()
            speedSelectedCallback?.invoke(position)
            dismiss()
        }
        rvSpeedList.adapter = speedAdapter

        val rvCdnLineList = dialogView.findViewById<RecyclerView>(R.id.rv_cdn_line_list)
        rvCdnLineList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

        val cdnLineAdapter = CCSettingItemAdapter(mCdnLineList)
        cdnLineAdapter.itemClickCallback = setItemClickCallback@{ position ->
            mCdnLineList.forEachIndexed { index, ccSettingItemVo ->
                ccSettingItemVo.isSelect = index == position
            }
            // The tapped position is used directly as the host index, which relies on the labels
            // matching the order of mHosts.
            OCSHostManage.getInstance().setNowHJFileHost(position)
            cdnLineAdapter.notifyDataSetChanged()
            cdnLineSelectedCallback?.invoke(position)
            dismiss()
        }
        rvCdnLineList.adapter = cdnLineAdapter

        val detectionButton = dialogView.findViewById<TextView>(R.id.detection_button)
        detectionButton.setOnClickListener {
            networkDetectCallback?.invoke()
        }

        // Android requires window features to be requested before content is set; reversing these
        // two calls throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(dialogView)

        // Reassigning attributes is what applies the full-width, wrap-height size to the window.
        window!!.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(uikitR.style.cc_uikit_popup_window_from_bottom)
            setBackgroundDrawableResource(android.R.color.transparent)
            val params = attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            attributes = params
        }
    }

    private fun initData() {
        // A failure while reading the stored tracks is handled exactly like having no tracks, so
        // the placeholder is shown.
        val flatSrtList = try {
            OCSDownloadSpHelper.getSrtInfo(context, CCAccountSDK.getInstance().userId.toLong(), lessonId)
        } catch (e: Exception) {
            null
        }

        mSrtList = ArrayList()
        if (flatSrtList != null && flatSrtList.isNotEmpty()) {
            // The close entry starts selected only when the subtitle switch is off.
            mSrtList.add(
                CCSettingItemVo(
                    context.resources.getString(R.string.cc_content_wrapper_setting_srt_close), 0,
                    !OCSDownloadSpHelper.getSrtSwitch(context, CCAccountSDK.getInstance().userId.toLong())
                )
            )

            // Keeps at most one track per language, taken in the order Chinese, English, Japanese
            // whatever the stored order is; tracks in any other language are dropped.
            val srtModeList = mutableListOf<DanmuChatMsgInfoModel.VideoSrtModel>()
            flatSrtList.firstOrNull {
                it.translateLanguage == context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_simplified_chinese)
            }?.apply {
                srtModeList.add(this)
            }
            flatSrtList.firstOrNull {
                it.translateLanguage == context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_english)
            }?.apply {
                srtModeList.add(this)
            }
            flatSrtList.firstOrNull {
                it.translateLanguage == context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_japanese)
            }?.apply {
                srtModeList.add(this)
            }
            // Positions start at index + 1 because position 0 belongs to the close entry.
            srtModeList.forEachIndexed { index, videoSrtModel ->
                val title = when (videoSrtModel.translateLanguage) {
                    context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_simplified_chinese) -> {
                        context.resources.getString(R.string.cc_content_wrapper_setting_srt_simplified_chinese)
                    }
                    context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_japanese) -> {
                        context.resources.getString(R.string.cc_content_wrapper_setting_srt_japanese)
                    }
                    context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_english) -> {
                        context.resources.getString(R.string.cc_content_wrapper_setting_srt_english)
                    }
                    else -> {
                        ""
                    }
                }

                // 优先获取选择缓存，无选择缓存再按照默认系统语言判断
                var defaultSelect = false
                // When the switch is off, no language entry is marked, which leaves the close
                // entry as the only selection.
                if (OCSDownloadSpHelper.getSrtSwitch(context, CCAccountSDK.getInstance().userId.toLong())) {
                    val selectSrt = OCSDownloadSpHelper.getSelectSrt(
                        context,
                        CCAccountSDK.getInstance().userId.toLong(),
                        lessonId
                    )
                    // A cached choice wins over the device locale; for example, a cached English
                    // title selects only the English entry.
                    defaultSelect = if (selectSrt.isNotEmpty()) {
                        (selectSrt == title)
                    } else {
                        if (context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_simplified_chinese) ==
                            videoSrtModel.translateLanguage
                        ) {
                            // Fallback by device language, for example a "zh" locale selects the
                            // Chinese entry; any one locale matches at most one of these three
                            // checks.
                            Locale.getDefault().language.lowercase().contains("zh")
                        } else if (context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_japanese) ==
                            videoSrtModel.translateLanguage
                        ) {
                            Locale.getDefault().language.lowercase().contains("ja")
                        } else if (context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_english) ==
                            videoSrtModel.translateLanguage
                        ) {
                            Locale.getDefault().language.lowercase().contains("en")
                        } else {
                            false
                        }
                    }
                }

                mSrtList.add(
                    CCSettingItemVo(
                        title,
                        index + 1,
                        defaultSelect
                    )
                )
            }

            // If the switch is on but neither the cache nor the locale matched, the first language
            // entry is selected and stored. With no language entries the list has size 1, so
            // nothing gets selected.
            val cacheList = mSrtList.firstOrNull { it.isSelect }
            if (cacheList == null && mSrtList.size > 1) {
                mSrtList[1].isSelect = true
                OCSDownloadSpHelper.setSelectSrt(
                    context,
                    CCAccountSDK.getInstance().userId.toLong(),
                    lessonId,
                    mSrtList[1].name
                )
            }
        } else {
            // Only entry when no tracks exist; its name is what the click handler checks to close
            // without saving.
            mSrtList.add(
                CCSettingItemVo(
                    context.resources.getString(R.string.cc_content_wrapper_setting_srt_no), 0,
                    false
                )
            )
        }

        // Reads the global playback speed, defaulting to 1.0 when nothing is stored.
        val speed = PreferenceUtils.get("ocs_global_speed", 1.0F)
        mSpeedList = ArrayList()
        // A label is selected only if it ends in "X" and its numeric prefix exactly equals the
        // stored float; for example, "1.5X" parses to 1.5f and matches a stored 1.5. Labels
        // without "X" are never selected.
        context.resources.getStringArray(R.array.cc_content_wrapper_speeds)
            .forEachIndexed { index, s ->
                mSpeedList.add(
                    CCSettingItemVo(
                        s, index,
                        if (s.endsWith("X"))
                            (speed == s.substring(0, s.length - 1).toFloatOrNull())
                        else
                            false
                    )
                )
            }

        // The host table is chosen by the runtime environment, so the same line index points at
        // different hosts in alpha, beta and the default environment.
        mHosts = when (RunTimeManager.instance().environment) {
            HJEnvironment.ENV_ALPHA -> OCSHostManage.HJ_FILE_HOSTS_ALPHA
            HJEnvironment.ENV_BETA -> OCSHostManage.HJ_FILE_HOSTS_BETA
            else -> OCSHostManage.HJ_FILE_HOSTS
        }
        mCdnLineList = ArrayList()
        val nowHJFileHost = OCSHostManage.getInstance().nowHJFileHost
        // Line labels at or past the length of mHosts are listed but never marked as selected.
        context.resources.getStringArray(R.array.cc_content_wrapper_cdn_lines)
            .forEachIndexed { index, s ->
                mCdnLineList.add(
                    CCSettingItemVo(
                        s, index,
                        if ((index >= 0 && index < mHosts.size))
                            nowHJFileHost == mHosts[index]
                         else false
                    )
                )
            }
    }
}
