/*
 * The activity runs in one of two modes picked by an int extra. Add mode shows an edit box and a
 * confirm button. Setting mode lists the replies passed in the intent, each with a delete action.
 * A new reply goes through addCommonReply's checks and is then handed to the view model's
 * sensitive-word check. Results come back on three LiveData streams observed in onCreate: a
 * finished add closes the screen, a finished delete removes the item from the adapter, and a
 * sensitive-word result shows a toast. A TextWatcher cuts typed text down to MAX_CONTENT_LENGTH,
 * measured by PinYin4JUtils.calculateLength.
 */
package com.quavivik.ralnotor.module.commonreply.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quavivik.ralnotor.common.utils.PinYin4JUtils
import com.quavivik.ralnotor.core.activity.BaseActivity
import com.quavivik.ralnotor.live.R
import com.quavivik.ralnotor.model.business.CommonReplyVo
import com.quavivik.ralnotor.module.commonreply.adapter.CommonReplyAdapter
import com.quavivik.ralnotor.module.commonreply.viewmodel.CommonReplyViewModel
import com.quavivik.common.util.NetworkUtils
import com.quavivik.common.util.ToastUtils
import kotlin.math.min

class CommonReplyActivity : BaseActivity() {

    /**
     * Stays 0 when the extra is missing; then neither mode branch runs and every view keeps its
     * layout visibility.
     */
    private var mType = 0
    /**
     * Read only in onCreate to fill the adapter in setting mode; later deletes change the
     * adapter's mDataList, not this list.
     */
    private lateinit var mList: ArrayList<CommonReplyVo>
    private lateinit var mBack: ImageView
    private lateinit var mTitle: TextView
    private lateinit var mBtnConfirm: TextView
    private lateinit var mReplyContent: EditText
    private lateinit var mReplyList: RecyclerView
    private lateinit var mEmptyView: TextView
    private lateinit var mAdapter: CommonReplyAdapter
    private lateinit var mViewModel: CommonReplyViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_common_reply)
        mType = intent.getIntExtra(INSTANCE_REPLY_TYPE, 0)
        // A missing extra or one that is not a list falls back to an empty list.
        mList = intent.getSerializableExtra(INSTANCE_REPLY_LIST) as? ArrayList<CommonReplyVo> ?: arrayListOf()
        mBack = findViewById(R.id.image_back)
        mTitle = findViewById(R.id.title)
        mReplyContent = findViewById(R.id.reply_content)
        mAdapter = CommonReplyAdapter(CommonReplyAdapter.TYPE_LIST_SETTING)
        mReplyList = findViewById(R.id.common_reply_list)
        mReplyList.layoutManager = LinearLayoutManager(this)
        mReplyList.adapter = mAdapter
        mBtnConfirm = findViewById(R.id.confirm_button)
        mEmptyView = findViewById(R.id.empty_common_reply)
        if (mType == REPLY_ADD) {
            mTitle.text = resources.getString(R.string.live_panel_add_common_reply)
            mReplyContent.visibility = View.VISIBLE
            mBtnConfirm.visibility = View.VISIBLE
            mReplyList.visibility = View.GONE
            mEmptyView.visibility = View.GONE
        } else if (mType == REPLY_SETTING) {
            mTitle.text = resources.getString(R.string.live_panel_common_reply_setting)
            mReplyContent.visibility = View.GONE
            mBtnConfirm.visibility = View.GONE
            mReplyList.visibility = View.VISIBLE
            // With no saved replies, the empty-state text replaces the list.
            if (mList.size == 0) {
                mReplyList.visibility = View.GONE
                mEmptyView.visibility = View.VISIBLE
            } else {
                mReplyList.visibility = View.VISIBLE
                mEmptyView.visibility = View.GONE
                // Copies the intent list into the adapter, which owns the shown data from here on.
                mAdapter.mDataList.addAll(mList)
                mAdapter.notifyDataSetChanged()
            }
        }
        mBack.setOnClickListener {
            val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(mReplyContent.windowToken, 0)
            finish()
        }
        mBtnConfirm.setOnClickListener { addCommonReply() }
        mAdapter.setOnItemClickListener(object : CommonReplyAdapter.OnItemClickListener {
            // When offline, the view model is never called; otherwise the outcome arrives later on
            // deleteReplyObserver.
            override fun onDelete(reply_id: Int) {
                if (!NetworkUtils.isNetWorkAvailable(this@CommonReplyActivity)) {
                    ToastUtils.show(this@CommonReplyActivity, this@CommonReplyActivity.resources.getString(R.string.cc_core_network_warning))
                } else {
                    mViewModel.deleteCommonReply(reply_id)
                }
            }

            override fun onSend(reply_content: String) {}
        })
        // Fires on the IME send action or on a hardware Enter key.
        mReplyContent.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND || event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                // IME actions arrive without a key event
                if (event == null || event.action == KeyEvent.ACTION_DOWN) {
                    // Only a null event or ACTION_DOWN gets here, so a hardware Enter press adds
                    // once and not again on key-up; returning true consumes the action.
                    addCommonReply()
                    return@setOnEditorActionListener true
                }
            }
            // Any other action falls through to the default handling.
            false
        }
        mReplyContent.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (TextUtils.isEmpty(s)) {
                    return
                }
                // The watcher is detached before setText so that the edit below does not re-enter
                // afterTextChanged; it is attached again at the end.
                mReplyContent.removeTextChangedListener(this)
                var selIndex = mReplyContent.selectionStart
                // The limit is checked in calculateLength units, not in raw character count.
                val length = PinYin4JUtils.calculateLength(s.toString())
                if (length > MAX_CONTENT_LENGTH) {
                    ToastUtils.show(
                        this@CommonReplyActivity,
                        this@CommonReplyActivity.resources.getString(R.string.live_panel_common_reply_max_length, MAX_CONTENT_LENGTH)
                    )
                    // substringZh gives an end index within the limit, and subSequence then cuts
                    // the text at that index.
                    val finalSize = PinYin4JUtils.substringZh(s.toString(), MAX_CONTENT_LENGTH)
                    // s is not null here, because the empty check above returned on null.
                    val res = s!!.subSequence(0, finalSize).toString()
                    mReplyContent.setText(res)
                    //对光标进行处理
                    selIndex = min(selIndex, res.length)
                    // The cursor is kept inside the shorter text: if it was at 205 and res has 200
                    // characters, it moves to 200.
                    mReplyContent.setSelection(selIndex)
                }
                mReplyContent.addTextChangedListener(this)
            }
        })
        // NewInstanceFactory builds the view model through its no-argument constructor, and the
        // provider keeps one instance for this activity.
        mViewModel = ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(CommonReplyViewModel::class.java)
        mViewModel.addReplyObserver.observe(this) {
            // Results that arrive after finish() has been called are ignored.
            if (this@CommonReplyActivity.isFinishing) {
                return@observe
            }
            // On success the screen closes; on failure the view model's failure string resource is
            // shown.
            if (it.isOK()) {
                ToastUtils.show(this@CommonReplyActivity, R.string.live_action_add_success)
                //添加成功，直接finish掉
                this@CommonReplyActivity.finish()
            } else {
                ToastUtils.show(this@CommonReplyActivity, it.fail_res_id)
            }
        }
        mViewModel.deleteReplyObserver.observe(this) {
            if (this@CommonReplyActivity.isFinishing) {
                return@observe
            }
            if (it.isOK()) {
                // Removes only the first item whose reply_id matches. If none matches, the list
                // stays unchanged but is still refreshed and the success toast still shows.
                val mIter = mAdapter.mDataList.iterator()
                while (mIter.hasNext()) {
                    val reply = mIter.next()
                    if (reply.reply_id == it.data.reply_id) {
                        mIter.remove()
                        break
                    }
                }
                mAdapter.notifyDataSetChanged()
                // Deleting the last reply swaps the list for the empty-state text.
                if(mAdapter.mDataList.size==0){
                    mReplyList.visibility = View.GONE
                    mEmptyView.visibility = View.VISIBLE
                } else {
                    mReplyList.visibility = View.VISIBLE
                    mEmptyView.visibility = View.GONE
                }
                ToastUtils.show(this@CommonReplyActivity, R.string.live_action_delete_success)
            } else {
                ToastUtils.show(this@CommonReplyActivity, it.fail_res_id)
            }
        }
        // The view model sends a string resource id, which is shown as a toast.
        mViewModel.sensitiveWordObserver.observe(this) { resId ->
            if (this@CommonReplyActivity.isFinishing) {
                return@observe
            }
            ToastUtils.show(this@CommonReplyActivity, resId)
        }
    }

    /**
     * Checks run in this order: network, non-empty trimmed text, then length. Only after all pass
     * is the keyboard hidden and the content passed to the view model.
     */
    private fun addCommonReply() {
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.show(this, resources.getString(R.string.cc_core_network_warning))
            return
        }
        // Leading and trailing whitespace is dropped before checking and sending, though the edit
        // box keeps it.
        val content = mReplyContent.text.trim().toString()
        if (content.isEmpty()) {
            ToastUtils.show(this@CommonReplyActivity, R.string.live_panel_common_reply_not_empty)
            return
        }
        // The watcher trims untrimmed input, so the trimmed content is measured again here with
        // the same calculateLength rule.
        if (PinYin4JUtils.calculateLength(content) > MAX_CONTENT_LENGTH) {
            ToastUtils.show(this, this@CommonReplyActivity.resources.getString(R.string.live_panel_common_reply_max_length, MAX_CONTENT_LENGTH))
            return
        }
        val imm = this@CommonReplyActivity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(mReplyContent.windowToken, 0)
        // 屏蔽词过滤
        mViewModel.checkSensitiveWords(content)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This guard avoids UninitializedPropertyAccessException if onCreate stopped before
        // mViewModel was assigned.
        if (this::mViewModel.isInitialized) {
            mViewModel.addReplyObserver.removeObservers(this)
            mViewModel.deleteReplyObserver.removeObservers(this)
            mViewModel.sensitiveWordObserver.removeObservers(this)
        }
    }

    companion object {
        /**
         * Measured in PinYin4JUtils.calculateLength units, both while typing and on submit.
         */
        const val MAX_CONTENT_LENGTH = 200
        /**
         * REPLY_ADD and REPLY_SETTING are the only type values onCreate handles.
         */
        const val REPLY_ADD = 1
        const val REPLY_SETTING = 2

        private const val INSTANCE_REPLY_TYPE = "reply_type"
        private const val INSTANCE_REPLY_LIST = "reply_list"

        /**
         * Packs the mode and the reply list into the intent; onCreate reads the list back as a
         * Serializable ArrayList.
         */
        fun start(context: Context, type: Int, list: ArrayList<CommonReplyVo>) {
            val intent = Intent(context, CommonReplyActivity::class.java)
            intent.putExtra(INSTANCE_REPLY_TYPE, type)
            intent.putExtra(INSTANCE_REPLY_LIST, list)
            context.startActivity(intent)
        }
    }
}
