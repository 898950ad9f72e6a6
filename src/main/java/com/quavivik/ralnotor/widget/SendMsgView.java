/*
 * Chat input bar: it inflates a layout with a text box, send, add and emoji buttons, and a panel
 * root that shows either an emoji container or a chat-panel container. Touching the text box opens
 * the soft keyboard and clears the panel flags. Tapping emoji or add hides the keyboard and shows
 * one container, sized to the last keyboard height. The flags isShowEmo, isShowChatPanel and
 * isShowSoftInput record what is on screen and can also be set by the host. The host supplies
 * listeners for sending, chat mode, authority checks and the window's soft input mode, and fills
 * the containers through registerChatEmojiView and registerChatPanelView.
 */
package com.quavivik.ralnotor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.keyboard.KeyboardUtil;
import com.quavivik.ralnotor.keyboard.PanelLayout;
import com.quavivik.ralnotor.listener.OnAuthorityListener;
import com.quavivik.ralnotor.listener.OnChatModeListener;
import com.quavivik.ralnotor.listener.OnSoftInputModeListener;

/**
 * 群组聊天发送消息view
 */
public class SendMsgView extends LinearLayout implements View.OnClickListener {
    /**
     * Used for inflation, resources and the input method service in showSoftInput.
     */
    private Context mContext;
    /** 输入消息框 */
    private EditText mEtSendMsg;
    /** 发送消息按钮 */
    private TextView mTvSend;
    /** 添加按钮 */
    private ImageView mIvAdd;
    /** 显示表情视图 */
    private ImageView mIvshowEmojis;
    /** 发表情包容器 */
    private LinearLayout mChatEmojiContainer;
    /** 表情视图 */
    private ChatEmojiView mChatEmojiView;
    /**
     * Gets the chat panel only when registerChatPanelView is called with the panel enabled;
     * otherwise it is hidden.
     */
    private LinearLayout mChatPanelContainer;
    private ChatPanelView mChatPanelView;
    /** 输入框和显示表情按钮容器 */
    private LinearLayout mLlInputContainer;
    /**
     * Holds both containers; adjustPanelHeight sets its height from the stored keyboard height.
     */
    private PanelLayout mPanelRoot;
    /** 花朵 */
    private View mAdditionalContainer;
    /**
     * Taken from the constructor context and used only by showSoftInput; hideSoftInput fetches its
     * own manager.
     */
    private InputMethodManager imm = null;
    /**
     * Set true only by showSoftInputOrEmoji, which clears isShowChatPanel at the same time, so the
     * two are never both set by the show methods.
     */
    private boolean isShowEmo = false;
    private boolean isShowChatPanel = false;
    /** 聊天面板是否开启 */
    private boolean isChatPanelEnable = false;
    /**
     * Set true before the show request, whatever it returns; set false only when hiding with a
     * non-null window token.
     */
    private boolean isShowSoftInput = false;
    /**
     * The first touch asks for ADJUST_RESIZE with STATE_ALWAYS_HIDDEN, and later touches ask for
     * ADJUST_NOTHING; resetSoftInput restores the first-touch path.
     */
    private boolean isFirstShowSoftInput = true;
    /** 聊天监听 */
    private OnChatListener onChatListener;
    /** 聊天模式监听 */
    private OnChatModeListener onChatModeListener;
    /** 权限监听 */
    private OnAuthorityListener onAuthorityListener;
    /** 软键盘模式监听 */
    private OnSoftInputModeListener onSoftInputModeListener;
    /**
     * Kept so setAllowChatView can restore the colors that setDisAllowChatView replaced with gray.
     */
    private ColorStateList mEtDefaultTextColors;

    public SendMsgView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public SendMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    /**
     * Passes a defStyle of 0; every constructor ends in initView.
     */
    public SendMsgView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.mContext = context;
        initView();
    }

    private void initView() {

        // With a null parent the XML root's layout attributes are dropped, and addView at the end
        // gives it this LinearLayout's default params.
        View v = LayoutInflater.from(mContext).inflate(R.layout.view_send_msg, null);

        mPanelRoot = (PanelLayout) v.findViewById(R.id.panel_root);
        mLlInputContainer = (LinearLayout) v.findViewById(R.id.chat_input_layout);
        mChatEmojiContainer = (LinearLayout) v.findViewById(R.id.emo_input_layout);
        mChatPanelContainer = (LinearLayout) v.findViewById(R.id.chat_panel_layout);
        mAdditionalContainer = v.findViewById(R.id.flower_view);
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        mTvSend = (TextView) v.findViewById(R.id.tv_send_msg);
        mTvSend.setOnClickListener(this);
        // The send button stays hidden until the text is non-blank, and the add button shows in
        // its place.
        mTvSend.setVisibility(View.GONE);

        mIvAdd = (ImageView) v.findViewById(R.id.iv_add);
        mIvAdd.setOnClickListener(this);
        mIvAdd.setVisibility(View.VISIBLE);

        mIvshowEmojis = (ImageView) v.findViewById(R.id.imageview_chat_emoji);
        mIvshowEmojis.setOnClickListener(this);

        mEtSendMsg = (EditText) v.findViewById(R.id.edittext_mymessage);
        mEtDefaultTextColors = mEtSendMsg.getTextColors();
        mEtSendMsg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Only ACTION_DOWN acts, and every path returns false so the EditText still
                // handles the touch for focus and cursor.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // When the keyboard is already marked as shown, the touch goes through without
                    // changing modes.
                    if (isShowSoftInput) {
                        return false;
                    }
                    if (onAuthorityListener != null && !onAuthorityListener.checkAuthority()) {
                        return false;
                    }
                    // Example: the first tap resizes the window; after the panel was shown, later
                    // taps use ADJUST_NOTHING so the panel's space takes the keyboard.
                    if (isFirstShowSoftInput) {
                        isFirstShowSoftInput = false;
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                                | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    } else {
                        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
                    }
                    showSoftInput();
                    // These two calls only clear flags; the panel root's visibility is not changed
                    // here.
                    hiddenEmo();
                    hideChatPanel();
                    if (onChatModeListener != null) {
                        onChatModeListener.setChatMode(true);
                    }
                }
                return false;

            }
        });

        mEtSendMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware Enter sends DOWN then UP; the UP is consumed here, so one press sends
                // once.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Sends the untrimmed text with type 1, the same as the send button; the box is
                // not cleared here, which is left to clearEditContent.
                if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    onChatListener.sendMessage(mEtSendMsg.getText().toString(), 1);
                    return true;
                }
                return false;
            }
        });

        mEtSendMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only input counts as empty: "  " trims to "", so send hides and add
                // comes back only when the chat panel is enabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    if (isChatPanelEnable) {
                        mIvAdd.setVisibility(View.VISIBLE);
                    }
                    mTvSend.setVisibility(View.GONE);
                } else {
                    // Only the send button's color is set, so the text box's own color is left
                    // alone.
                    mTvSend.setTextColor(mContext.getResources().getColor(R.color.app_color));
                    mIvAdd.setVisibility(View.GONE);
                    mTvSend.setVisibility(View.VISIBLE);
                }

            }
        });

        addView(v);
    }

    public void setOnChatListener(OnChatListener onChatListener) {
        this.onChatListener = onChatListener;
    }

    public void setChatModeListener(OnChatModeListener onChatModeListener) {
        this.onChatModeListener = onChatModeListener;
    }

    public void setAuthorityListener(OnAuthorityListener onAuthorityListener) {
        this.onAuthorityListener = onAuthorityListener;
    }

    public void setShowSoftInputModeListener(OnSoftInputModeListener onSoftInputModeListener) {
        this.onSoftInputModeListener = onSoftInputModeListener;
    }

    /**
     * Clears focus only on the text box and does not call the superclass.
     */
    @Override
    public void clearFocus() {
        mEtSendMsg.clearFocus();
    }

    /**
     * The emoji view is added to its container and handed the text box.
     */
    public void registerChatEmojiView(ChatEmojiView chatEmojiView) {
        this.mChatEmojiView = chatEmojiView;
        mChatEmojiContainer.addView(mChatEmojiView);
        mChatEmojiView.registerView(mEtSendMsg);
    }

    /**
     * When disabled, the panel is stored but not added, and the add button is hidden;
     * afterTextChanged then never shows it again because isChatPanelEnable stays false.
     */
    public void registerChatPanelView(ChatPanelView chatPanelView, boolean isChatPanelEnable) {
        this.mChatPanelView = chatPanelView;
        if (isChatPanelEnable) {
            this.isChatPanelEnable = true;
            mChatPanelContainer.addView(mChatPanelView);
        } else {
            this.isChatPanelEnable = false;
            mChatPanelContainer.setVisibility(View.GONE);
            mIvAdd.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the flag only; no view is hidden.
     */
    public void hiddenEmo() {
        setShowEmo(false);
    }

    public void setShowEmo(boolean isShowEmo) {
        this.isShowEmo = isShowEmo;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_msg:
                if (onChatListener != null) {
                    onChatListener.sendMessage(mEtSendMsg.getText().toString(), 1);
                }
                break;
            case R.id.imageview_chat_emoji:
                // An authority refusal ends the emoji tap before any height, mode or panel change.
                if (onAuthorityListener != null && !onAuthorityListener.checkAuthority()) {
                    return;
                }
                showSoftInputOrEmoji();
                if (onChatModeListener != null) {
                    onChatModeListener.setChatMode(true);
                }
                break;
            case R.id.iv_add:
                showSoftInputOrChatPanel();
                if (onChatModeListener != null) {
                    onChatModeListener.setChatMode(true);
                }
                break;
            default:
                break;
        }
    }

    /** 显示键盘或者表情 */
    private void showSoftInputOrEmoji() {
        // If emoji is already showing, a second tap only reapplies height and mode; nothing brings
        // the keyboard back here.
        adjustPanelHeight();
        // ADJUST_NOTHING keeps the window from resizing while the keyboard closes and the panel
        // takes its place.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        if (!isShowEmo) {
            hideSoftInput();
            mPanelRoot.setVisibility(View.VISIBLE);
            mChatEmojiContainer.setVisibility(View.VISIBLE);
            mChatPanelContainer.setVisibility(View.GONE);
            isShowEmo = true;
            isShowChatPanel = false;
        }
    }

    /** 显示键盘或者聊天面板 */
    private void showSoftInputOrChatPanel() {
        adjustPanelHeight();
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // Same as the emoji path but for the chat panel; opening one container always hides the
        // other and clears its flag.
        if (!isShowChatPanel) {
            hideSoftInput();
            mPanelRoot.setVisibility(View.VISIBLE);
            mChatEmojiContainer.setVisibility(View.GONE);
            mChatPanelContainer.setVisibility(View.VISIBLE);
            isShowChatPanel = true;
            isShowEmo = false;
        }
    }

    /**
     * The params are changed in place without setLayoutParams, so the new height is used at the
     * next layout pass, such as when the root is made visible.
     */
    private void adjustPanelHeight() {
        // If the stored keyboard height equals the minimum panel height, the current height is
        // kept.
        if (KeyboardUtil.getKeybordHeight() != KeyboardUtil.getMinPanelHeight()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mPanelRoot.getLayoutParams();
            params.height = KeyboardUtil.getKeybordHeight();
        }
    }

    /**
     * @param mode 模式
     */
    private void setSoftInputMode(int mode) {
        // Without a listener the mode request is dropped and the window keeps its mode.
        if (onSoftInputModeListener != null) {
            onSoftInputModeListener.setSoftInputMode(mode);
        }
    }

    public void resetSoftInput() {
        isFirstShowSoftInput = true;
    }

    public void hideChatPanel() {
        isShowChatPanel = false;
    }

    public boolean isEmojiOrChatPanelVisible() {
        // True when either panel flag is set, regardless of the real visibility of the panel root.
        return isShowEmo || isShowChatPanel;
    }

    public boolean isShowEmo() {
        return this.isShowEmo;
    }

    /**
     * Reflects the input row's visibility, not whether the keyboard is open.
     */
    public boolean isInputVisible() {
        return mLlInputContainer.getVisibility() == View.VISIBLE;
    }

    public boolean isSoftInputShow() {
        return isShowSoftInput;
    }

    public void hideSoftInput() {
        hideSoftInput(mEtSendMsg.getWindowToken());
    }

    public void clearEditContent() {
        mEtSendMsg.setText("");
    }

    private void hideSoftInput(IBinder token) {
        // A null token, as when the view is not attached, leaves the flag unchanged and hides
        // nothing.
        if (token != null) {
            isShowSoftInput = false;
            InputMethodManager imm = (InputMethodManager) SystemContext.getInstance().getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftInputMethod() {
        showSoftInput();
    }

    private boolean showSoftInput() {
        if (imm != null) {
            isShowSoftInput = true;
            mEtSendMsg.requestFocus();
            // The result of the show request is returned, but the flag is already true either way;
            // showSoftInputMethod ignores the result.
            return imm.showSoftInput(mEtSendMsg, 0);
        }
        return false;
    }

    /**
     * Hides the row and the keyboard; the panel flags and panel root are left as they are.
     */
    public void hiddenInputLayout() {
        mLlInputContainer.setVisibility(View.GONE);
        hideSoftInput(mEtSendMsg.getWindowToken());
    }

    public void initInputLayout(boolean isRequestFocus) {
        mLlInputContainer.setVisibility(View.VISIBLE);
        if (isRequestFocus) {
            mEtSendMsg.requestFocus();
        }
        // Resets the emoji button to its face icon each time the row is shown.
        mIvshowEmojis.setImageResource(R.drawable.btn_face);
    }

    /**
     * Lets the host sync the flag when the keyboard opens or closes outside this view.
     */
    public void setShowSoftInput(boolean isShowSoftInput) {
        this.isShowSoftInput = isShowSoftInput;
    }

    /**
     * Clears only the chat panel flag, so isShowEmo stays set even though the root is hidden.
     */
    public void hideChatPanelRootView() {
        mPanelRoot.setVisibility(View.GONE);
        isShowChatPanel = false;
    }

    public View getAdditionalView() {
        return mAdditionalContainer;
    }

    public void setAdditionalVisible() {
        mAdditionalContainer.setVisibility(VISIBLE);
    }

    public void hideAdditionalVisible() {
        mAdditionalContainer.setVisibility(GONE);
    }

    public void setDisAllowChatView() {
        // setText fires afterTextChanged, which shows send for the non-empty notice, so the send
        // button must be hidden after this line.
        mEtSendMsg.setText(mContext.getResources().getString(R.string.disallow_chat));
        mEtSendMsg.setEnabled(false);
        mTvSend.setVisibility(View.GONE);
        mEtSendMsg.setGravity(Gravity.CENTER);
        mEtSendMsg.setTextColor(mContext.getResources().getColor(R.color.light_gray));
    }

    public void setAllowChatView() {
        // Acts only on a disabled box, so calling it while chat is allowed does not erase typed
        // text.
        if (!mEtSendMsg.isEnabled()) {
            mEtSendMsg.setText("");
            mEtSendMsg.setEnabled(true);
            mEtSendMsg.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            mEtSendMsg.setTextColor(mEtDefaultTextColors);
        }
    }

    public void setAllowSendEmojiView() {
        // A disabled button dispatches no clicks, so onClick never sees the emoji tap while it is
        // off.
        mIvshowEmojis.setEnabled(true);
    }

    public void setDisAllowSendEmojiView() {
        mIvshowEmojis.setEnabled(false);
    }

    /**
     * 聊天监听接口
     */
    public interface OnChatListener {

        /**
         * 发送消息
         *
         * @param message 消息内容
         * @param type    消息类型
         */
        void sendMessage(String message, int type);
    }
}
