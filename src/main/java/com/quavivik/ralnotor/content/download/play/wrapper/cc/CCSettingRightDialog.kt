/*
 * Shows a right-side dialog where the user picks a subtitle track and a CDN line for a lesson, or
 * starts a network check. Before any view is wired up, onCreate builds both item lists from stored
 * preferences and the host manager. Each list is shown in a horizontal RecyclerView, and a tap is
 * turned into saved preferences plus a call to the matching public callback. Choosing a subtitle
 * or a line closes the dialog, but the detection button leaves it open. The window sits at the end
 * edge, is 300dp wide and fills the full height.
 */
package com.quavivik.ralnotor.content.download.play.wrapper.cc

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.account.CCAccountSDK
import com.quavivik.ralnotor.bridge.service.danmu.model.DanmuChatMsgInfoModel
import com.quavivik.ralnotor.content.download.utils.OCSDownloadSpHelper
import com.quavivik.common.util.DisplayUtils
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.framework.env.HJEnvironment
import com.quavivik.ocs.OCSHostManage
import com.quavivik.ralnotor.content.ocsdownload.R
import java.util.Locale

/**
 * setting 右侧对话框
 */
class CCSettingRightDialog(context: Context, var lessonId: Long) : Dialog(context) {
    /**
     * 线路切换回调
     */
    var cdnLineSelectedCallback: ((Int) -> Unit)? = null

    /**
     * 字幕切换
     */
    var srtSelectedCallback: ((String) -> Unit)? = null

    /**
     * 网络质量探测点击回调
     */
    var networkDetectCallback: (() -> Unit)? = null

    /**
     * 字幕列表
     */
    private lateinit var mSrtList: ArrayList<CCSettingItemVo>

    /**
     * CDN线路列表
     */
    private lateinit var mCdnLineList: ArrayList<CCSettingItemVo>

    /**
     * CDN Hosts
     */
    private lateinit var mHosts: Array<String>

    /**
     * initData must run before either adapter is built, because both adapters receive the lateinit
     * lists, which would throw if read before assignment.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.cc_content_wrapper_setting_dialog_right, null)
        // 初始化数据
        initData()
        // 刷新字幕列表
        val srtRv = view.findViewById<RecyclerView>(R.id.rv_srt_list)
        with(srtRv) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            val adapter = CCSettingItemAdapter(mSrtList)
            // The "no subtitle" placeholder only closes the dialog. "Close" stores the switch as
            // off and any language stores it as on. After that, the selection is made exclusive,
            // saved by display name for this user and lesson, and reported by name.
            adapter.itemClickCallback = { position ->
                if (mSrtList[position].name == context.resources.getString(R.string.cc_content_wrapper_setting_srt_no)) {
                    dismiss()
                } else {
                    if (mSrtList[position].name == context.resources.getString(R.string.cc_content_wrapper_setting_srt_close)) {
                        OCSDownloadSpHelper.setSrtSwitch(context, CCAccountSDK.getInstance().userId.toLong(), false)
                    } else {
                        OCSDownloadSpHelper.setSrtSwitch(context, CCAccountSDK.getInstance().userId.toLong(), true)
                    }
                    // Exactly one item stays selected. For example, tapping position 2 in [close,
                    // Chinese, English] leaves only English selected.
                    mSrtList.forEachIndexed { index, item ->
                        item.isSelect = index == position
                    }
                    adapter.notifyDataSetChanged()
                    // The display name is what gets stored, and initData later compares it with
                    // the saved value to restore the choice. The "close" label is stored this way
                    // too.
                    OCSDownloadSpHelper.setSelectSrt(context, CCAccountSDK.getInstance().userId.toLong(), lessonId, mSrtList[position].name)
                    srtSelectedCallback?.invoke(mSrtList[position].name)
                    dismiss()
                }
            }

            this.adapter = adapter
        }
        // 刷新CDN线路List
        val cdnRv = view.findViewById<RecyclerView>(R.id.rv_cdn_line_list)
        with(cdnRv) {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

            val adapter = CCSettingItemAdapter(mCdnLineList)
            // The tapped list index is passed straight to setNowHJFileHost. initData marks the
            // selected line by comparing mHosts[index] with the current host, so labels and hosts
            // are paired only by position.
            adapter.itemClickCallback = { position ->
                mCdnLineList.forEachIndexed { index, item ->
                    item.isSelect = index == position
                }
                OCSHostManage.getInstance().setNowHJFileHost(position)
                adapter.notifyDataSetChanged()
                cdnLineSelectedCallback?.invoke(position)
                dismiss()
            }

            this.adapter = adapter
        }
        // 网络探测
        val detectBtn = view.findViewById<TextView>(R.id.detection_button)
        // The dialog is not dismissed here, so it stays open while the detection callback runs.
        detectBtn.setOnClickListener {
            networkDetectCallback?.invoke()
        }

        // Android requires requestWindowFeature to be called before setContentView; called
        // afterwards, it throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(view)

        // The window is adjusted after the content is set. The transparent background means only
        // the inflated layout's own background is visible.
        window!!.run {
            setGravity(Gravity.END)
            setWindowAnimations(com.quavivik.ralnotor.uikit.R.style.cc_uikit_popup_window_from_right)

            setBackgroundDrawableResource(android.R.color.transparent)

            attributes = attributes.apply {
                width = DisplayUtils.dp2px(300F)
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    /**
     * 加载数据
     */
    private fun initData() {
        // 读取字幕列表
        val srtInfoM = try {
            // Any exception while reading stored subtitle info is treated as no data, which
            // produces the single "no subtitle" item.
            OCSDownloadSpHelper.getSrtInfo(context, CCAccountSDK.getInstance().userId.toLong(), lessonId)
        } catch (e: Exception) {
            null
        }
        mSrtList = ArrayList<CCSettingItemVo>()
        // The resulting list keeps "close" at index 0, selected when the saved switch is off,
        // followed by the language items in a fixed order.
        if (srtInfoM != null && srtInfoM.isNotEmpty()) {
            // 添加关闭字幕开关
            mSrtList.add(
                CCSettingItemVo(
                    context.resources.getString(R.string.cc_content_wrapper_setting_srt_close),
                    0,
                    !OCSDownloadSpHelper.getSrtSwitch(context, CCAccountSDK.getInstance().userId.toLong())
                )
            )
            // 按照简体中文、英文、日文顺序排列字幕列表
            val orderList: ArrayList<DanmuChatMsgInfoModel.VideoSrtModel> = ArrayList<DanmuChatMsgInfoModel.VideoSrtModel>().apply {
                // Only the first track per language is kept, and any other translateLanguage value
                // is dropped. As a result, at most three language items follow the close item.
                srtInfoM.firstOrNull {
                    it.translateLanguage == context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_simplified_chinese)
                }?.let {
                    add(it)
                }
                srtInfoM.firstOrNull {
                    it.translateLanguage == context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_english)
                }?.let {
                    add(it)
                }
                srtInfoM.firstOrNull {
                    it.translateLanguage == context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_japanese)
                }?.let {
                    add(it)
                }
            }
            // Each language item gets index + 1 as its number, because 0 is already taken by the
            // close item.
            orderList.forEachIndexed { index, m ->
                val name: String =
                    when (m.translateLanguage) {
                        context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_simplified_chinese) ->
                            context.resources.getString(R.string.cc_content_wrapper_setting_srt_simplified_chinese)
                        context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_japanese) ->
                            context.resources.getString(R.string.cc_content_wrapper_setting_srt_japanese)
                        context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_english) ->
                            context.resources.getString(R.string.cc_content_wrapper_setting_srt_english)
                        else -> ""
                    }
                // 字幕开启时优先使用已保存的选择，没有保存过则按系统语言判断
                val isSelect = if (OCSDownloadSpHelper.getSrtSwitch(
                        context,
                        CCAccountSDK.getInstance().userId.toLong()
                    )
                ) {
                    // A non-empty saved choice wins and is matched against the display name. For
                    // example, a saved "English" label selects only the English item, whatever the
                    // system locale is.
                    val selectSrt =
                        OCSDownloadSpHelper.getSelectSrt(
                            context,
                            CCAccountSDK.getInstance().userId.toLong(),
                            lessonId
                        )
                    if (selectSrt.isNotEmpty()) {
                        selectSrt == name
                    } else {
                        // This runs only when nothing has been saved. The lowercased language
                        // code, such as "zh" for a Chinese locale, decides the default through a
                        // substring check.
                        val languageStr = Locale.getDefault().language.lowercase()
                        when (m.translateLanguage) {
                            context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_simplified_chinese) -> {
                                // 如果系统是中文则默认选择
                                languageStr.contains("zh")
                            }
                            context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_japanese) -> {
                                // 如果系统是日文则默认选择
                                languageStr.contains("ja")
                            }
                            context.resources.getString(R.string.cc_content_wrapper_setting_key_srt_english) -> {
                                // 如果系统是英文则默认选择
                                languageStr.contains("en")
                            }
                            else -> {
                                false
                            }
                        }
                    }
                } else {
                    // When the switch is off, no language item is selected, so only the close item
                    // at index 0 appears active.
                    false
                }
                mSrtList.add(
                    CCSettingItemVo(
                        name,
                        index + 1,
                        isSelect
                    )
                )
            }
            // 如果没有任何选中项，则默认选择第一个字幕
            if (mSrtList.size > 1 && mSrtList.firstOrNull { it.isSelect } == null) {
                // This fallback covers the case where the switch is on but neither a saved name
                // nor the locale matched. For example, on a French system with Chinese and English
                // tracks, the first language item is selected and saved, so it is restored next
                // time. It does not trigger when the switch is off, because "close" is already
                // selected. It also skips the case where no track matched any of the three
                // languages, since then size is 1.
                mSrtList[1].isSelect = true
                OCSDownloadSpHelper.setSelectSrt(context, CCAccountSDK.getInstance().userId.toLong(), lessonId, mSrtList[1].name)
            }
        } else {
            mSrtList.add(
                CCSettingItemVo(
                    context.resources.getString(R.string.cc_content_wrapper_setting_srt_no),
                    0,
                    false
                )
            )
        }

        // The host array follows the runtime environment: beta and alpha have their own lists, and
        // every other environment uses the default list.
        mHosts = when (RunTimeManager.instance().environment) {
            HJEnvironment.ENV_BETA -> OCSHostManage.HJ_FILE_HOSTS_BETA
            HJEnvironment.ENV_ALPHA -> OCSHostManage.HJ_FILE_HOSTS_ALPHA
            else -> OCSHostManage.HJ_FILE_HOSTS
        }

        // 读取CDN线路列表
        mCdnLineList = ArrayList()
        // Line labels come from a string array resource. An item is selected only if its index is
        // inside mHosts and the host at that index equals the current one, so labels beyond the
        // host array's length are never selected.
        context.resources.getStringArray(R.array.cc_content_wrapper_cdn_lines).also {
            val nowHost = OCSHostManage.getInstance().nowHJFileHost
            it.forEachIndexed { index, item ->
                mCdnLineList.add(
                    CCSettingItemVo(
                        item,
                        index,
                        index < mHosts.size && nowHost == mHosts[index]
                    )
                )
            }
        }
    }
}
