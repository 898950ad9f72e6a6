/*
 * A chat input bar for a live session that switches between a text field, a hold-to-talk voice
 * button, an emoji sub-panel and an action sub-panel, and hands finished messages to an
 * OnChatListener. Taps on the input controls pass an authority check first. The keyboard-panel
 * library decides which sub-panel is open, and switchInput flips between the text field and the
 * voice button. Mute, sign-in, consultant, props and red-dot setters change only visibility and
 * enabled state on the inflated views. Plain text is wrapped in a RichText, or built by an
 * AtProcessor when the view was created with isAt true.
 */
package com.quavivik.ralnotor.widget;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelRelativeLayout;

import com.quavivik.ralnotor.business.message.vo.AtElement;
import com.quavivik.ralnotor.business.message.vo.EmoticonStickerElement;
import com.quavivik.ralnotor.business.message.vo.RichText;
import com.quavivik.ralnotor.business.message.vo.TextElement;
import com.quavivik.ralnotor.common.callback.PermissionCallback;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.emoticon.core.EmoticonView;
import com.quavivik.ralnotor.emoticon.core.data.model.Emoticon;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonViewListener;
import com.quavivik.ralnotor.listener.OnAuthorityListener;
import com.quavivik.ralnotor.listener.OnInputPanelStateChangeListener;
import com.quavivik.ralnotor.listener.OnScrollBottomListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.message.vo.AtProcessor;
import com.quavivik.ralnotor.module.tgroup.live.model.VoiceEvent;
import com.quavivik.ralnotor.module.tgroup.ui.widget.MuteView;
import com.quavivik.ralnotor.module.tgroup.ui.widget.VoiceButton;
import com.quavivik.ralnotor.presenter.IPresenter;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;

import kotlin.jvm.functions.Function0;

/**
 * The constructor inflates and wires every child view; inject, registerChatEmojiView and
 * registerChatPanelView add the presenter and the two sub-panel views afterwards.
 */
public class SendMsgViewV2 extends LinearLayout implements View.OnClickListener, EmoticonViewListener {
    private OnChatListener onChatListener;
    protected EditText mEtSendMsg;
    private VoiceButton mEtVoice;
    protected View mInputState;
    protected LinearLayout mLlInputContainer;
    protected TextView mTvSend;
    private View mIvAdd;
    private View mAddRedHotView;
    protected ImageView mIvshowEmojis;
    protected KPSwitchPanelRelativeLayout mPanelRoot;
    private OnAuthorityListener onAuthorityListener;
    private OnScrollBottomListener onScrollBottomListener;
    protected EmoticonView mChatEmoticonView;
    protected ChatPanelView mChatPanelView;
    private LinearLayout mChatEmojiContainer;
    private LinearLayout mChatPanelContainer;
    protected AtProcessor mAtProcessor;
    private OnInputPanelStateChangeListener onInputPanelStateChangeListener;
    private FrameLayout mFlowerContainer;
    private FrameLayout mGiftContainer;
    private FrameLayout mPropsContainer;
    private RelativeLayout mSignCourse;
    private MuteView mMuteView;
    private IPresenter mPresenter;
    protected View mFirstRemind;
    /**
     * Set by registerChatPanelView; updateSignCourseAreaView brings the add button back only when
     * this is true.
     */
    private boolean isChatPanelEnable = false;
    /**
     * Cleared by setIsAllowChat; when false, switching to voice, addEditContent and
     * addAtToEditText all return without doing anything.
     */
    private boolean mIsAllowSendText = true;
    private View mPropsRedDot;
    private View mBtnProps;

    // 是否展示签到
    private boolean mShowSignCourse = false;
    private Function0 mSignCourseListener;
    private TextView mTvConsultant;
    // 是否展示课程咨询
    private boolean isShowConsultant = false;
    private Function0 mOnConsultantClickListener;
    /**
     * Shared-preference flag for the add-button red dot: it is read with default true, and written
     * false once the action panel opens while the dot is showing.
     */
    private static final String KEY_CHAT_ADD_REDHOT = "key_chat_add_redhot";
    /**
     * Read only by setConsultantEnable, so setLive must run before it to have an effect.
     */
    private boolean isLive = false;
    private View voiceContainer;
    /**
     * Must be an Activity, because initView casts it when attaching the keyboard listener.
     */
    private Context mContext;

    /**
     * Passed on to AtProcessor by setOnAtListener.
     */
    public interface OnAtListener {
        void onAt();

        boolean onAuthority();
    }

    /**
     * Receives text or @ messages with their message type, and emoji stickers as separate
     * elements.
     */
    public interface OnChatListener {
        void sendMessage(RichText content, int messageType);

        void sendMessage(EmoticonStickerElement emoticon);
    }

    /**
     * The presenter is used later when voice permission is granted, so this must be called before
     * the voice toggle is first tapped.
     */
    public void inject(IPresenter presenter) {
        mPresenter = presenter;
        mEtVoice.inject(mPresenter);
    }

    /**
     * Every constructor takes isAt, so instances are created in code; isAt decides whether an
     * AtProcessor is built.
     */
    public SendMsgViewV2(Context context, boolean isAt) {
        super(context);
        mContext = context;
        initView(isAt);
    }

    public SendMsgViewV2(Context context, AttributeSet attrs, boolean isAt) {
        this(context, attrs, 0, isAt);
    }

    public SendMsgViewV2(Context context, AttributeSet attrs, int defStyle, boolean isAt) {
        super(context, attrs, defStyle);
        mContext = context;
        initView(isAt);
    }

    /**
     * Enables the voice button again and then resets it.
     */
    public void reset() {
        enableEtVoice(true);
        mEtVoice.reset();
    }

    public void enableEtVoice(boolean bool) {
        mEtVoice.setEnabled(bool);
    }

    /**
     * Returning true consumes touches that no child handles, so they do not fall through to the
     * views behind the bar.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    /**
     * Binds views, attaches listeners, adds the inflated root, builds the AtProcessor and then
     * attaches the keyboard/panel switching. The AtProcessor is created after the TextWatcher,
     * which is why each callback checks it for null.
     */
    private void initView(boolean isAt) {
        View root = LayoutInflater.from(mContext).inflate(R.layout.live_view_send_msg2, null);
        mPanelRoot = root.findViewById(R.id.panel_root);
        mLlInputContainer = root.findViewById(R.id.chat_input_layout);
        mChatEmojiContainer = root.findViewById(R.id.emo_input_layout);
        mChatPanelContainer = root.findViewById(R.id.chat_panel_layout);
        mPropsContainer = root.findViewById(R.id.props_container);
        mFlowerContainer = root.findViewById(R.id.flower_view);
        mGiftContainer = root.findViewById(R.id.props_view);
        mTvSend = root.findViewById(R.id.tv_send_msg);
        mTvSend.setOnClickListener(this);
        mTvSend.setVisibility(GONE);
        mIvAdd = root.findViewById(R.id.iv_add_View);
        mIvAdd.setOnClickListener(this);
        mIvAdd.setVisibility(VISIBLE);
        mAddRedHotView = root.findViewById(R.id.iv_add_first_dot);
        mSignCourse = root.findViewById(R.id.fl_sign_course);
        mTvConsultant = root.findViewById(R.id.tv_consultant);
        // The callback may be unset, so a tap does nothing until setOnConsultantClickListener
        // provides one.
        mTvConsultant.setOnClickListener(v -> {
            if (mOnConsultantClickListener != null) mOnConsultantClickListener.invoke();
        });
        // The callback fires on ACTION_DOWN, and returning true consumes the whole gesture, so the
        // area never gets a normal click.
        mSignCourse.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mSignCourseListener != null) {
                        mSignCourseListener.invoke();
                    }
                }
                return true;
            }
        });

        mIvshowEmojis = root.findViewById(R.id.imageview_chat_emoji);
        // Returning true on ACTION_DOWN when authority is refused swallows the gesture, so the
        // emoji trigger never opens its panel. Returning false lets the panel library handle the
        // tap.
        mIvshowEmojis.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (onAuthorityListener != null && !onAuthorityListener.checkChatAuthority()) {
                        return true;
                    }
                }
                return false;
            }
        });
        mEtSendMsg = root.findViewById(R.id.edittext_mymessage);
        mEtVoice = root.findViewById(R.id.edit_voice);
        voiceContainer = root.findViewById(R.id.voiceStatusView);
        mInputState = root.findViewById(R.id.input_state);
        mFirstRemind = root.findViewById(R.id.first_dot);
        // The first-use dot starts out following the stored first-voice flag.
        setFirstRemindView(SPDefaultContext.getInstance().isFirstVoice());
        mMuteView = root.findViewById(R.id.edit_mute);

        mBtnProps = root.findViewById(R.id.btn_props);
        mPropsRedDot = root.findViewById(R.id.props_dot);
        mPropsRedDot.setVisibility(GONE);

        mInputState.setSelected(false);
        mInputState.setOnClickListener(this);
        // On ACTION_DOWN without chat authority the touch is swallowed, so the field gets no focus
        // and no keyboard. Otherwise the list is scrolled to the bottom and false lets the
        // EditText handle the touch as usual.
        mEtSendMsg.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (onAuthorityListener != null && !onAuthorityListener.checkChatAuthority()) {
                        return true;
                    }
                    if (onScrollBottomListener != null) {
                        onScrollBottomListener.scrollBottom();
                    }
                }
                return false;
            }
        });
        // Sending does not clear the field; callers use clearEditContent for that.
        mEtSendMsg.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (onChatListener == null) {
                    LogUtils.e("onEditorAction onChatListener is null");
                    return false;
                }
                // An Enter key event whose action is not ACTION_DOWN is consumed with no effect,
                // so one Enter press (down plus up) sends only once.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                // Sends on the IME send action, or on an Enter key-down, which is the only Enter
                // event that reaches here.
                if ((actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    if (mAtProcessor != null) {
                        onChatListener.sendMessage(mAtProcessor.parseMessageStringToRichText(),
                                mAtProcessor.getCurrMessageType());
                    } else {
                        // Without an AtProcessor the raw text is wrapped and sent with type 1. An
                        // empty field gives null and nothing is sent.
                        RichText content = buildSendContent(mEtSendMsg.getText().toString());
                        if (content != null) {
                            onChatListener.sendMessage(content, 1);
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Before and on-change events go to the AtProcessor, which tracks the @ spans;
        // afterTextChanged swaps the trailing buttons.
        mEtSendMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAtProcessor != null) {
                    mAtProcessor.onTextChanged(s, start, count);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mAtProcessor != null) {
                    mAtProcessor.beforeTextChanged(s, start, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Non-blank text in an enabled field shows the send button in place of the add
                // button and sign-in area. For example, "  " trims to empty and takes the else
                // branch. A muted field is disabled, so it also falls through.
                if (!TextUtils.isEmpty(s.toString().trim()) && mEtSendMsg.isEnabled()) {
                    mTvSend.setTextColor(mContext.getResources().getColor(R.color.cc_blue_color4));
                    mIvAdd.setVisibility(GONE);
                    mTvSend.setVisibility(VISIBLE);
                    mSignCourse.setVisibility(GONE);
                    mIvshowEmojis.setVisibility(VISIBLE);
                } else {
                    // Puts back the layout for the last sign-in state that was stored in
                    // mShowSignCourse.
                    updateSignCourseAreaView(mShowSignCourse);
                }
            }
        });
        addView(root);

        if (isAt) {
            mAtProcessor = new AtProcessor(mEtSendMsg);
        }

        // Reports keyboard show and hide to the panel-state listener, if one is set.
        KeyboardUtil.attach((Activity) mContext, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (onInputPanelStateChangeListener != null) {
                    onInputPanelStateChangeListener.onKeyboardShowing(isShowing);
                }
            }
        });
        // Links the panel root, the text field and two sub-panels, each with its trigger view:
        // emojis with the emoji button, actions with the add button. mChatPanelView is used in
        // these callbacks, so registerChatPanelView must run before a trigger is tapped.
        KPSwitchConflictUtil.attach(mPanelRoot, mEtSendMsg, new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View view, boolean switchON) {
                        mChatPanelView.hideCommonReplyView();
                        // When a sub-panel opens, the field loses focus and switchInput(3) makes
                        // sure the text field rather than the voice button is showing. When it
                        // closes, focus returns to the field.
                        if (switchON) {
                            mEtSendMsg.clearFocus();
                            switchInput(3);
                            if (onInputPanelStateChangeListener != null) {
                                onInputPanelStateChangeListener.onInputContentPanelShowing(true);
                            }
                            // Opening a panel clears the add-button red dot and stores false with
                            // commit, so updateAddRedHot keeps it hidden from then on.
                            if (mAddRedHotView.getVisibility() != View.GONE) {
                                mAddRedHotView.setVisibility(GONE);
                                PreferenceManager.getDefaultSharedPreferences(getContext())
                                        .edit().putBoolean(KEY_CHAT_ADD_REDHOT, false).commit();
                            }
                        } else {
                            mEtSendMsg.requestFocus();
                        }
                    }

                    // kpswitch (1.6.2, the served one) has no call for a switch between the
                    // sub-panels; the quick replies sit in the action panel, which hides then.
                    public void onClickSwitchSubPanel() {
                        mChatPanelView.hideCommonReplyView();
                    }
                }, new KPSwitchConflictUtil.SubPanelAndTrigger(mChatEmojiContainer, mIvshowEmojis),
                new KPSwitchConflictUtil.SubPanelAndTrigger(mChatPanelContainer, mIvAdd)
        );
        bindView(root);
    }

    /**
     * Hook for subclasses, called at the end of initView. It runs inside the superclass
     * constructor, so subclass field initialisers have not run yet.
     */
    public void bindView(View root) {
    }

    public void setOnChatListener(OnChatListener onChatListener) {
        this.onChatListener = onChatListener;
    }

    public void setAuthorityListener(OnAuthorityListener onAuthorityListener) {
        this.onAuthorityListener = onAuthorityListener;
    }

    public void setScrollBottomListener(OnScrollBottomListener onScrollBottomListener) {
        this.onScrollBottomListener = onScrollBottomListener;
    }

    public void setOnInputPanelStateChangeListener(OnInputPanelStateChangeListener listener) {
        this.onInputPanelStateChangeListener = listener;
    }

    public void setOnSignCourseListener(Function0 listener) {
        this.mSignCourseListener = listener;
    }

    /**
     * Clears focus only from the text field, not from the layout itself.
     */
    @Override
    public void clearFocus() {
        mEtSendMsg.clearFocus();
    }

    /**
     * The emoticon view is placed in the emoji sub-panel and bound to the text field, and this
     * view becomes its listener, so sticker taps arrive at onEmoticonItemClick.
     */
    public void registerChatEmojiView(EmoticonView emoticonView) {
        mChatEmoticonView = emoticonView;
        mChatEmojiContainer.addView(mChatEmoticonView);
        mChatEmoticonView.registerView(mEtSendMsg);
        mChatEmoticonView.registerListener(this);
    }

    /**
     * When isVisible is false, the panel container and add button are hidden and the panel view is
     * never added, but it is still kept for the mute and reply calls.
     */
    public void registerChatPanelView(ChatPanelView chatPanelView, boolean isVisible) {
        mChatPanelView = chatPanelView;
        if (isVisible) {
            isChatPanelEnable = true;
            mChatPanelContainer.addView(mChatPanelView);
        } else {
            isChatPanelEnable = false;
            mChatPanelContainer.setVisibility(GONE);
            mIvAdd.setVisibility(GONE);
        }
    }

    /**
     * A sticker is sent at once as its own message and is not put into the text field. Its
     * original and logical sizes are copied over.
     */
    @Override
    public void onEmoticonItemClick(Emoticon emoticon) {
        if (onChatListener == null) {
            return;
        }
        EmoticonStickerElement emotion = new EmoticonStickerElement(emoticon.getType().value(),
                emoticon.getIconUri(), emoticon.getCode());
        emotion.setOriginalWidth(emoticon.getOriginalWidth());
        emotion.setOriginalHeight(emoticon.getOriginalHeight());
        emotion.setLogicWidth(emoticon.getLogicWidth());
        emotion.setLogicHeight(emoticon.getLogicHeight());
        onChatListener.sendMessage(emotion);
    }

    /**
     * Handles the send button and the voice/keyboard toggle.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_send_msg) {
            // If isFastClick reports true, the tap is ignored, so rapid taps do not send twice.
            if (!FastClickLimitUtil.isFastClick()) {
                if (onChatListener == null) {
                    return;
                }
                if (mAtProcessor != null) {
                    onChatListener.sendMessage(mAtProcessor.parseMessageStringToRichText(),
                            mAtProcessor.getCurrMessageType());
                } else {
                    RichText content = buildSendContent(mEtSendMsg.getText().toString());
                    if (content != null) {
                        onChatListener.sendMessage(content, 1);
                    }
                }
            }
        } else if (id == R.id.input_state) {
            // The toggle is selected while the voice button is showing. Selected goes to
            // switchInput(2), the keyboard; unselected goes to switchInput(1), voice.
            switchInput(v.isSelected() ? 2 : 1);
        }
    }

    /**
     * Only an empty string returns null. Whitespace such as "  " still gives a RichText with one
     * TextElement.
     */
    private RichText buildSendContent(String contp) {
        if (!TextUtils.isEmpty(contp)) {
            RichText richContent = new RichText();
            TextElement textElement = new TextElement();
            textElement.setContent(contp);
            richContent.addElement(textElement);
            return richContent;
        }
        return null;
    }

    /**
     * location 1 means voice, 2 means keyboard, 3 means text field without a keyboard. The result
     * is location > 1, so 1 gives false and 2 or 3 give true, except that the early exits in case
     * 1 return true.
     */
    private boolean switchInput(int location) {
        // isEmo here means the text field is the one shown: true for locations 2 and 3.
        boolean isEmo = location > 1;
        switch (location) {
            case 1:
                // Voice is refused without chat authority or when sending is not allowed. Both
                // exits leave the current input mode as it is.
                if (onAuthorityListener != null && !onAuthorityListener.checkChatAuthority()) {
                    return true;
                }
                if (!mIsAllowSendText) {
                    return true;
                }

                // The switch to voice happens only in the permission callback, and only when an
                // authority listener exists. On grant, panels and keyboard are hidden, a
                // VoiceEvent(4) is posted through the presenter, and
                // showVoiceOrKeyboardButton(false) shows the voice button.
                if (onAuthorityListener != null) {
                    boolean keyboard = isEmo;
                    onAuthorityListener.requestRecordAuthority(new PermissionCallback() {

                        @Override
                        public void permissionGranted() {
                            KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
                            mPresenter.postEvent(new VoiceEvent(4));
                            showVoiceOrKeyboardButton(keyboard);
                        }

                        @Override
                        public void permissionDenied() {

                        }
                    });
                }

                // The first time voice is chosen, the first-voice flag is cleared for good and its
                // dot is hidden, whether or not permission is then granted.
                if (SPDefaultContext.getInstance().isFirstVoice()) {
                    SPDefaultContext.getInstance().clearFirstVoice();
                    mFirstRemind.setVisibility(GONE);
                }
                break;
            case 2:
                // The keyboard opens 100 ms later through the field's handler. The field is made
                // visible at once by the next line.
                mEtSendMsg.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KPSwitchConflictUtil.showKeyboard(mPanelRoot, mEtSendMsg);
                    }
                }, 100);
                showVoiceOrKeyboardButton(isEmo);
                break;
            // Shows the text field with no keyboard. Panel opening, mute and hiding the voice area
            // use this.
            case 3:
                showVoiceOrKeyboardButton(isEmo);
                break;
            default:
                break;
        }
        return isEmo;
    }

    /**
     * true shows the EditText and hides the voice button; false does the reverse. The toggle's
     * selected state marks voice mode.
     */
    private void showVoiceOrKeyboardButton(boolean isEmo) {
        mEtSendMsg.setVisibility(isEmo ? View.VISIBLE : View.GONE);
        mEtVoice.setVisibility(isEmo ? View.GONE : View.VISIBLE);
        mInputState.setSelected(!isEmo);
    }

    public void hidePanelAndKeyboard() {
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
    }

    /**
     * Empty hook for subclasses, called last by destroy.
     */
    protected void onDestroy() {
    }

    /**
     * Drops every listener. mChatEmoticonView must have been registered before this, because it is
     * dereferenced here.
     */
    public void destroy() {
        setAuthorityListener(null);
        setOnChatListener(null);
        setScrollBottomListener(null);
        // Without an AtProcessor this only logs an error.
        setOnAtListener(null);
        setOnInputPanelStateChangeListener(null);
        setOnConsultantClickListener(null);
        // 解注册表情
        mChatEmoticonView.unreginsterrListener();
        mChatEmoticonView.unreginsterrBIImpl();
        onDestroy();
    }

    private boolean isPanelShow() {
        return mPanelRoot.getVisibility() == VISIBLE;
    }

    /**
     * Returns true when it closed a visible panel, so the host can skip its own back handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (isPanelShow()) {
            hidePanelAndKeyboard();
            return true;
        }
        return false;
    }

    public void clearEditContent() {
        mEtSendMsg.setText("");
    }

    /**
     * Shows the input row, optionally focuses the field, and resets the emoji button icon.
     */
    public void initInputLayout(boolean isEdit) {
        mLlInputContainer.setVisibility(VISIBLE);
        if (isEdit) {
            mEtSendMsg.requestFocus();
        }
        mIvshowEmojis.setImageResource(R.drawable.live_btn_face);
    }

    /**
     * Stores the state for afterTextChanged. Showing the sign-in area hides emoji, add and send.
     * Hiding it brings emoji back, and add only when the chat panel is enabled. Send stays hidden
     * in both cases until text is typed.
     */
    public void updateSignCourseAreaView(boolean isShow) {
        mShowSignCourse = isShow;
        if (isShow) {
            mSignCourse.setVisibility(VISIBLE);
            mIvshowEmojis.setVisibility(GONE);
            mIvAdd.setVisibility(GONE);
            mTvSend.setVisibility(GONE);
        } else {
            mSignCourse.setVisibility(GONE);
            mIvshowEmojis.setVisibility(VISIBLE);
            if (isChatPanelEnable) {
                mIvAdd.setVisibility(VISIBLE);
            }
            mTvSend.setVisibility(GONE);
        }
    }

    public FrameLayout getFlowerContainer() {
        return mFlowerContainer;
    }

    public FrameLayout getPropsGiftContainer() {
        return mGiftContainer;
    }

    /**
     * Exactly one of the flower and gift containers is visible after this call.
     */
    public void setPropsShowContent(boolean isFlower) {
        // 道具
        if (isFlower) {
            mFlowerContainer.setVisibility(VISIBLE);
            mGiftContainer.setVisibility(GONE);
        } else {
            mFlowerContainer.setVisibility(GONE);
            mGiftContainer.setVisibility(VISIBLE);
        }
    }

    public void showPropsContainer() {
        mPropsContainer.setVisibility(VISIBLE);
    }

    public void hidePropsContainer() {
        mPropsContainer.setVisibility(GONE);
    }

    /**
     * Does nothing while the consultant entry is shown. Otherwise it shows the voice area and
     * toggle, and the first-use dot only when the toggle is enabled, visible and the first-voice
     * flag is set.
     */
    public void showVoiceContainer() {
        if (isShowConsultant) return;
        voiceContainer.setVisibility(VISIBLE);
        mInputState.setVisibility(VISIBLE);
        setFirstRemindView(mInputState.isEnabled()
                && mInputState.getVisibility() == VISIBLE
                && SPDefaultContext.getInstance().isFirstVoice());
    }

    /**
     * switchInput(3) switches back to the text field before the toggle is hidden, so the bar is
     * not left in voice mode with no way out.
     */
    public void hideVoiceContainer() {
        voiceContainer.setVisibility(GONE);
        switchInput(3);
        mInputState.setVisibility(GONE);
        mFirstRemind.setVisibility(GONE);
    }

    /**
     * Also gates the voice switch and text insertion, not only sending.
     */
    public void setIsAllowChat(boolean isAllowChat) {
        mIsAllowSendText = isAllowChat;
    }

    public void setMuteSendEmojiView(boolean isMute) {
        mIvshowEmojis.setEnabled(!isMute);
    }

    /**
     * The dot shows only while the gift container is enabled.
     */
    public void setPropsRedDotVisible(boolean isVisible) {
        mPropsRedDot.setVisibility(mGiftContainer.isEnabled() && isVisible ? VISIBLE : GONE);
    }

    // 道具可用性
    public void setPropsGiftEnable(boolean isEnable) {
        // Disabling props also hides their red dot. Enabling them does not show it again;
        // setPropsRedDotVisible does that.
        mGiftContainer.setEnabled(isEnable);
        mBtnProps.setEnabled(isEnable);
        if (!isEnable) {
            mPropsRedDot.setVisibility(GONE);
        }
    }

    private void setMuteChatPanelView(boolean isMute) {
        if (mChatPanelView != null) {
            mChatPanelView.setMute(isMute);
        }
    }

    /**
     * A disabled toggle also keeps the first-use dot hidden in showVoiceContainer and setMuteView.
     */
    private void setMuteInputStatusView(boolean isMute) {
        mInputState.setEnabled(!isMute);
    }

    /**
     * The listener is passed on to AtProcessor; without one, nothing is stored.
     */
    public void setOnAtListener(OnAtListener listener) {
        if (mAtProcessor != null)
            mAtProcessor.setOnAtListener(listener);
        else
            LogUtils.e("maybe something wrong...");
    }

    /**
     * Moves the cursor to the end (the text length) or to position 0.
     */
    public void moveInputSelection(boolean isMove2End) {
        if (mEtSendMsg.getText() == null) {
            return;
        }
        mEtSendMsg.setSelection(isMove2End ? mEtSendMsg.getText().toString().length() : 0);
    }

    /**
     * Puts content into the field, switches to the text field and opens the keyboard after 100 ms.
     * It returns early when sending is not allowed.
     */
    public void addEditContent(String content, boolean isClear, boolean isMoveOn) {
        if (!mIsAllowSendText) {
            return;
        }
        if (mEtSendMsg.getText() == null) {
            return;
        }
        // With isClear, the old text is removed first, so the content replaces it.
        if (isClear) {
            clearContent();
        }

        showVoiceOrKeyboardButton(true);
        // isMoveOn appends and puts the cursor at the end. Otherwise content is put first and the
        // cursor goes just after it: "abc" with "@x " becomes "@x abc", cursor at 3.
        if (isMoveOn) {
            mEtSendMsg.setText(mEtSendMsg.getText().toString() + content);
            mEtSendMsg.setSelection(mEtSendMsg.getText().toString().length());
        } else {
            mEtSendMsg.setText(content + mEtSendMsg.getText().toString());
            mEtSendMsg.setSelection(content.toString().length());
        }
        mEtSendMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                KPSwitchConflictUtil.showKeyboard(mPanelRoot, mEtSendMsg);
            }
        }, 100);
    }

    /**
     * Only with an AtProcessor. It inserts the @ element at the given position, then opens the
     * keyboard after 100 ms.
     */
    public void addAtToEditText(AtElement toElement, int position) {
        if (!mIsAllowSendText) {
            return;
        }
        if (mAtProcessor != null) {
            mAtProcessor.addAtToEditText(toElement, position);
            mEtSendMsg.postDelayed(new Runnable() {
                @Override
                public void run() {
                    KPSwitchConflictUtil.showKeyboard(mPanelRoot, mEtSendMsg);
                }
            }, 100);
        }
    }

    /**
     * Muting shows the mute overlay, switches to the text field, hides the first-use dot and
     * clears the text. Then the toggle, text field, emoji button and chat panel are all disabled.
     * Unmuting reverses this.
     */
    public void setMuteView(boolean show) {
        if (!isSupportMute()) {
            return;
        }
        if (show) {
            mMuteView.setVisibility(VISIBLE);
            switchInput(3);
            setFirstRemindView(false);
            clearContent();
        } else {
            mMuteView.setVisibility(GONE);
            // setMuteInputStatusView runs after this check, so isEnabled() here still holds the
            // state from before this call. After an earlier mute it is false, and the dot stays
            // hidden.
            setFirstRemindView(mInputState.isEnabled()
                    && mInputState.getVisibility() == VISIBLE
                    && SPDefaultContext.getInstance().isFirstVoice());
        }
        // The text field is disabled and hidden while muted, so afterTextChanged will not show the
        // send button.
        setMuteInputStatusView(show);
        setMuteEditText(show);
        setMuteSendEmojiView(show);
        setMuteChatPanelView(show);
    }

    /**
     * textColor and bgColor are resource ids, resolved here through getResources.
     */
    public void setMuteViewStyle(String text, int textColor, int bgColor) {
        if (!isSupportMute()) {
            return;
        }
        LogUtils.d("CountDownTimer", "text = " + text);
        mMuteView.setText(text);
        mMuteView.setTextColor(getResources().getColor(textColor));
        mMuteView.setBackground(getResources().getDrawable(bgColor));
    }

    /**
     * Subclasses can return false, which turns setMuteView and setMuteViewStyle into no-ops.
     */
    protected boolean isSupportMute() {
        return true;
    }

    private void setFirstRemindView(boolean isFirst) {
        if (isFirst)
            mFirstRemind.setVisibility(VISIBLE);
        else
            mFirstRemind.setVisibility(GONE);
    }

    /**
     * Muted means disabled and GONE; unmuted means enabled and VISIBLE.
     */
    private void setMuteEditText(boolean isMute) {
        mEtSendMsg.setEnabled(!isMute);
        if (isMute) {
            mEtSendMsg.setVisibility(GONE);
        } else {
            mEtSendMsg.setVisibility(VISIBLE);
        }
    }

    /**
     * setText runs only when there is text, so an empty field does not set off the TextWatcher and
     * AtProcessor callbacks again.
     */
    private void clearContent() {
        String content = mEtSendMsg.getText().toString();
        if (!TextUtils.isEmpty(content)) {
            mEtSendMsg.setText("");
        }
    }

    /**
     * The dot shows only if the caller asks for it and the stored flag is still true; the flag
     * defaults to true.
     */
    public void updateAddRedHot(boolean isShouldShow) {
        boolean addRedHot = PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean(KEY_CHAT_ADD_REDHOT, true);
        mAddRedHotView.setVisibility(isShouldShow && addRedHot ? View.VISIBLE : View.GONE);
    }

    /**
     * A null text is ignored. Any other text is added at the end of the field.
     */
    public void append(CharSequence text) {
        if (text != null)
            mEtSendMsg.append(text);
    }

    public MuteView getMuteView() {
        return mMuteView;
    }

    /**
     * Showing the consultant entry hides the voice area and switches to the text field. Hiding it
     * brings the voice area back only when not live; isLive comes from setLive.
     */
    public void setConsultantEnable(boolean isShowConsultant) {
        this.isShowConsultant = isShowConsultant;
        if (isShowConsultant) {
            mTvConsultant.setVisibility(VISIBLE);
            hideVoiceContainer();
        } else {
            mTvConsultant.setVisibility(GONE);
            if (!isLive) {
                showVoiceContainer();
            }
        }
    }

    /**
     * Read by setConsultantEnable, so call this first.
     */
    public void setLive(boolean live) {
        isLive = live;
    }

    public void setOnConsultantClickListener(Function0 function0) {
        mOnConsultantClickListener = function0;
    }

}
