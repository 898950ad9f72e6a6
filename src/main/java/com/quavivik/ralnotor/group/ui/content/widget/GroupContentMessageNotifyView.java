/*
 * Shows a banner at the top for a new group message, either an @me or @all notice or an
 * avatar-style notice, and hides it again after a short countdown. showMessageTip saves the
 * message id and fills the banner through updateMessageLayout. It then starts or restarts a
 * one-second RxJava timer, and the timer runs the dismiss animation when it ends. Two flags shared
 * between the timer and the animation listener let a new message arriving during the exit
 * animation keep the banner on screen. dismissMessageNotifyView cancels the timer and animates the
 * banner out early.
 */
package com.quavivik.ralnotor.group.ui.content.widget;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.emoticon.core.widget.gifspan.GifSpanTextView;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.module.emotion.utils.ChatEmoUtilsV2;
import com.quavivik.ralnotor.group.ui.content.message.GroupContentMessageShowVo;
import com.quavivik.ralnotor.group.util.GroupSpHelper;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.imageloader.utils.ScreenUtils;
import com.quavivik.ralnotor.model.business.UserHeadInfoVo;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/**
 * des 群直播推送，@提示的View
 */

public class GroupContentMessageNotifyView extends RelativeLayout {

    // 默认消息展示时间
    private static final int DEFAULT_MESSAGE_NOTIFY_TIME = 3;
    /**
     * Both values are in dp. A text width plus a 60dp margin that goes past 236dp turns on the
     * fade layer over the content.
     */
    private static final int MESSAGE_CONTENT_MAX_DISTANCE = 236;
    private static final int MESSAGE_CONTENT_MARGIN_DISTANCE = 60;

    /**
     * This holds the single countdown subscription. Clearing it cancels any timer still running.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    // 提示顶部View层
    private RelativeLayout mMessageLayout;
    private ImageView mMessageCover;
    private TextView mMessageAt;
    private GifSpanTextView mMessageContent;
    private ImageView mMessageContentLayer;

    // 弹出和消失动画
    private Animation mShowAnim;
    private Animation mDismissAnim;
    private Animation.AnimationListener mDismissAnimListener;

    // 消息显示时间
    private int mMessageShowTime = DEFAULT_MESSAGE_NOTIFY_TIME;
    /**
     * mIsDismissView decides whether the end of the exit animation hides the layout.
     * mIsDismissShow is true while the exit animation is running.
     */
    private boolean mIsDismissView = true;
    private boolean mIsDismissShow = false;
    private GroupContentMessageNotifyListener mListener;
    // 头像请求序号，仅最新请求的回调生效
    private int mAvatarRequestId;

    public GroupContentMessageNotifyView(Context context) {
        this(context, null);
    }

    public GroupContentMessageNotifyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupContentMessageNotifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.cc_group_widget_content_message_notify, this);
        mMessageLayout = findViewById(R.id.cc_group_content_message_layout);
        mMessageCover = findViewById(R.id.cc_group_content_message_cover);
        mMessageAt = findViewById(R.id.cc_group_content_message_at);
        mMessageContent = findViewById(R.id.cc_group_content_message_content);
        mMessageContentLayer = findViewById(R.id.cc_group_content_message_content_layer);
        mMessageLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click returns early when FastClickLimitUtil.isFastClick() reports true, so
                // the listener is not called.
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onGroupContentNotifyClick();
                }
            }
        });
        mMessageLayout.setVisibility(View.INVISIBLE);
    // 初始化消息动画
        mShowAnim = AnimationUtils.loadAnimation(context, R.anim.cc_group_message_show);
        mDismissAnim = AnimationUtils.loadAnimation(context, R.anim.cc_group_message_dismiss);
        mDismissAnimListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                mIsDismissShow = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsDismissShow = false;
                // 时序问题处理
                if (mIsDismissView) {
                    // The layout is hidden only when no new message came in during the exit.
                    // Otherwise it stays visible and the flag goes back to true for the next exit.
                    mMessageLayout.setVisibility(View.GONE);
                } else {
                    mIsDismissView = true;
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        };
        mDismissAnim.setAnimationListener(mDismissAnimListener);
    }

    /**
     * 显示群提示界面
     */
    public void showMessageTip(GroupContentMessageShowVo contentShowVo) {
        if (contentShowVo == null) {
            return;
        }
        // The shown message's server id is saved for its group before the banner is drawn.
        GroupSpHelper.setGroupLastShowMessageId(getContext(), contentShowVo.getGroupId(), contentShowVo.getServerMsgId());
        updateMessageLayout(contentShowVo);
        startMsgNotifyTimeDown();
    }

    private void startMsgNotifyTimeDown() {
        if (mMessageLayout.getVisibility() != VISIBLE) {
            // 开始弹出
            mMessageLayout.setVisibility(View.VISIBLE);
            // The show animation plays only when the banner was hidden. A message that arrives
            // while the banner is up just replaces the content and resets the timer.
            startAnimation(mShowAnim);
        } else if (mIsDismissShow) {
            // 消失动画进行中，动画结束时不隐藏
            mIsDismissView = false;
        }
        // 重新计时
        mMessageShowTime = DEFAULT_MESSAGE_NOTIFY_TIME;
        // Any earlier countdown is disposed, so only the newest message's timer can end the
        // banner.
        mCompositeDisposable.clear();
        // interval(0, 1s).take(3) emits at 0s, 1s and 2s. mMessageShowTime goes 3→2→1→0, and the
        // exit animation starts on the third tick, about two seconds after the last message.
        mCompositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(mMessageShowTime)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        mMessageShowTime--;
                        // 等于0时，提示消失
                        if (mMessageShowTime <= 0) {
                            // 开始消失
                            startAnimation(mDismissAnim);
                        }
                    }
                }));
    }

    private void updateMessageLayout(GroupContentMessageShowVo messageShowVo) {

        mMessageLayout.setEnabled(true);
        // Every update gets a new request id. An avatar callback from an earlier message fails the
        // id check in onSuccess and does not overwrite the current cover.
        final int avatarRequestId = ++mAvatarRequestId;
        mMessageCover.setImageResource(R.drawable.cc_core_default_holder_square);
        mMessageContent.setText("");
        mMessageContentLayer.setVisibility(GONE);
        GroupContentMessageShowVo.GroupContentMessageShowType messageShowType = messageShowVo.getMessageShowType();
        CharSequence messageShowText;
        if (messageShowType == GroupContentMessageShowVo.GroupContentMessageShowType.GROUP_CONTENT_MESSAGE_SHOW_TYPE_AT_ME) {
            // @me
            mMessageCover.setVisibility(GONE);
            mMessageAt.setVisibility(VISIBLE);
            mMessageAt.setText(R.string.cc_group_chat_at_me);
            if (!TextUtils.isEmpty(messageShowVo.getUserNick())) {
                messageShowText = getContext().getResources().getString(R.string.cc_group_conversation_content,
                        messageShowVo.getUserNick(), messageShowVo.getMessageShowText());
                // When a nickname is present, it is merged with the text through the conversation
                // format string, and the result goes through ChatEmoUtilsV2.getSmallShowString.
                // Without a nickname, the raw text is shown as it is.
                messageShowText = ChatEmoUtilsV2.getSmallShowString(getContext(), messageShowText.toString(), 100);
            } else {
                messageShowText = messageShowVo.getMessageShowText();
            }
        } else if (messageShowType == GroupContentMessageShowVo.GroupContentMessageShowType.GROUP_CONTENT_MESSAGE_SHOW_TYPE_AT_ALL) {
            // @all
            mMessageCover.setVisibility(GONE);
            mMessageAt.setVisibility(VISIBLE);
            mMessageAt.setText(R.string.cc_group_chat_at_all);
            if (!TextUtils.isEmpty(messageShowVo.getUserNick())) {
                messageShowText = getContext().getResources().getString(R.string.cc_group_conversation_content,
                        messageShowVo.getUserNick(), messageShowVo.getMessageShowText());
                messageShowText = ChatEmoUtilsV2.getSmallShowString(getContext(), messageShowText.toString(), 100);
            } else {
                messageShowText = messageShowVo.getMessageShowText();
            }
        } else {
            // 其他通知
            mMessageCover.setVisibility(VISIBLE);
            // 加载头像
            mMessageAt.setVisibility(GONE);
            // The avatar loads asynchronously. The cover keeps the placeholder set above until
            // onSuccess runs, and a failure leaves the placeholder in place.
            ProxyFactory.getInstance().getUserHeadCacheProxy().getSmallUserHeadInfo((int) messageShowVo.getUserId(), false, new ProxyCallBack<UserHeadInfoVo>() {
                @Override
                public void onSuccess(UserHeadInfoVo result) {
                    if (result != null && avatarRequestId == mAvatarRequestId) {
                        CCImageViewDisplayExtKt.displayAvatarImage(mMessageCover, result.getAvatarUrl());
                    }
                }

                @Override
                public void onFailure(Integer code, String desc) {

                }
            });
            messageShowText = messageShowVo.getMessageShowText();
        }
        // 赋值展示
        mMessageContent.setText(messageShowText);
        // 设定蒙层是否展示
        TextPaint paint = mMessageContent.getPaint();
        paint.setTextSize(mMessageContent.getTextSize());
        // Example at density 2: if the measured text is 400px, then 400 + 120 = 520 is greater
        // than 472, so the fade layer shows. A 300px text gives 420 and leaves it GONE.
        int contentWidth = ((int) paint.measureText(messageShowText.toString())) + ScreenUtils.dp2px(getContext(), MESSAGE_CONTENT_MARGIN_DISTANCE);
        int displayWidth = ScreenUtils.dp2px(getContext(), MESSAGE_CONTENT_MAX_DISTANCE);
        mMessageContentLayer.setVisibility(contentWidth > displayWidth ? View.VISIBLE : View.GONE);
    }

    public void setGroupContentMessageNotifyListener(GroupContentMessageNotifyListener notifyListener) {
        this.mListener = notifyListener;
    }

    /**
     * 暂停消息展示
     */
    public void dismissMessageNotifyView() {
        // The countdown is cancelled first so it cannot start the exit animation a second time.
        // The listener then hides the layout when the animation ends.
        mCompositeDisposable.clear();
        if (mMessageLayout.getVisibility() == VISIBLE) {
            startAnimation(mDismissAnim);
        }
    }

    /**
     * onGroupContentNotifyClick is called from the banner's click handler, after the fast-click
     * check.
     */
    public interface GroupContentMessageNotifyListener {
        // 通知横幅点击
        void onGroupContentNotifyClick();
    }
}
