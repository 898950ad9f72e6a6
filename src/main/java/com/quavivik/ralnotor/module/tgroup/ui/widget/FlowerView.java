/*
 * Renders a flower-sending button with a count and plays a flying-flower animation and a sound
 * when sending. A click hands off to a FlowerPresenter built in initData with this view and the
 * group id. The IFlowerView methods at the end delegate to private helpers that enable the button,
 * start the animation, record send success, play the sound, update the count or forward a group id
 * to the OnAddGroupListener. The button is re-enabled either by a count update while no animation
 * runs or, after a reported success, when the animation ends with flowers left. The SoundPool
 * lives between attach and detach.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.flower.listener.IFlowerView;
import com.quavivik.ralnotor.module.tgroup.live.presenter.FlowerPresenter;

public class FlowerView extends LinearLayout implements View.OnClickListener, IFlowerView{

    /**
     * Set through setSendFlowerSuccess and cleared once it has re-enabled the button, either at
     * animation end or in updateFlowerBtn.
     */
    private boolean isSendFlowerSuccess = false;

    private ImageView  mFlowerBg;
    private TextView   mFlowerCountTv;
    private ImageView  mPinkFlower;
    private SoundPool  mSoundPool;
    private int        mSoundId;
    /**
     * Last clamped count for a logged-in user, read when the animation ends; guest updates leave
     * it untouched.
     */
    private int        mSendableCount;
    private Context    context;
    AnimatorSet mAnimatorSetSendFlower;

    private FlowerPresenter flowerPresenter;

    private int groupId;

    private OnAddGroupListener onAddGroupListener;

    public void setOnAddGroupListener(OnAddGroupListener onAddGroupListener) {
        this.onAddGroupListener = onAddGroupListener;
    }

    public FlowerPresenter getFlowerPresenter(){
        return flowerPresenter;
    }

    /**
     * initView has to run before initData because the animation targets mPinkFlower.
     */
    public FlowerView(Context context, int groupId) {
        super(context);
        this.context = context;
        this.groupId = groupId;
        initView(context);
        initData();
    }

    public FlowerView(Context context, AttributeSet attrs, int defStyleAttr, int groupId) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.groupId = groupId;
        initView(context);
        initData();
    }

    public FlowerView(Context context, AttributeSet attrs, int groupId) {
        this(context, attrs, 0, groupId);
    }

    private void initView(Context context) {

        // Inflated without a parent, so the layout root's own attributes are dropped and it is
        // added with default LinearLayout params.
        View view = LayoutInflater.from(context).inflate(R.layout.live_chat_flower_view, null);

        mFlowerBg = (ImageView) view.findViewById(R.id.bg_flower);
        mFlowerCountTv = (TextView) view.findViewById(R.id.flower_count);
        mPinkFlower = (ImageView) view.findViewById(R.id.pink_flower);

        mFlowerBg.setOnClickListener(this);

        addView(view);
    }

    private void initData() {
        flowerPresenter = new FlowerPresenter(context, groupId, this);

        initSoundPool();
        initSendFlowerAnimation();
    }

    private void initSoundPool() {
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        // Loading is asynchronous, so the id comes back before the sound is ready to play.
        mSoundId = mSoundPool.load(context, R.raw.live_getaflower, 1);
    }

    /**
     * Rebuilds the pool when the view is attached again after a detach released it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSoundPool == null) {
            initSoundPool();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bg_flower) {
            if(flowerPresenter != null){
                flowerPresenter.sendFlower();
            }
        }
    }

    /**
     * Guests always get an enabled button showing 1. For logged-in users a negative count becomes
     * 0, and the button is enabled only while the count is positive and no animation runs; e.g. a
     * count of 3 arriving mid-animation shows 3 but stays disabled until onAnimationEnd.
     */
    private void updateFlowerBtn(int sendableCount) {
        if (!isLoginUser()) {
            // 未登录用户：按钮始终可点，数量显示为1
            mFlowerBg.setEnabled(true);
            mFlowerCountTv.setText(Integer.toString(1));
        } else {
            if (sendableCount < 0) {
                sendableCount = 0;
            }
            mSendableCount = sendableCount;
            if (sendableCount > 0 && !mAnimatorSetSendFlower.isRunning()) {
                mFlowerBg.setEnabled(true);
                isSendFlowerSuccess = false;
            } else {
                mFlowerBg.setEnabled(false);
            }

            mFlowerCountTv.setText(Integer.toString(sendableCount));
        }
    }

    private void initSendFlowerAnimation() {

        mAnimatorSetSendFlower = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim
                .live_flower_send_appear);
        mAnimatorSetSendFlower.setTarget(mPinkFlower);
        mAnimatorSetSendFlower.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                mPinkFlower.setVisibility(GONE);
                // Re-enables only if a send was reported successful and flowers remain, then
                // clears the flag.
                if (isSendFlowerSuccess && mSendableCount > 0) {
                    mFlowerBg.setEnabled(true);
                    isSendFlowerSuccess = false;
                }

                // Restores clipping on every ancestor that showFlowerAnimation turned off.
                setViewClipProperty(mPinkFlower, true);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    private void doPlaySound() {
        if (mSoundPool == null) {
            return;
        }
        // Unmutes the music stream and plays at the current stream level as a fraction, e.g.
        // volume 6 of max 15 gives 0.4 on both channels, at priority 2, with no loop and normal
        // rate.
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        float nAudioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float nCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamMute(AudioManager.STREAM_MUSIC, false);

        float volumn = nCurrentVolume / nAudioMaxVolume;

        mSoundPool.play(mSoundId, volumn, volumn, 2, 0, 1);
    }

    /**
     * Walks from the view's parent up to the root and sets clipChildren on each, letting the
     * flower draw outside its container; every ancestor must be a ViewGroup.
     */
    private void setViewClipProperty(View view, boolean clip) {
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        ViewGroup rootViewGroup = (ViewGroup) view.getRootView();
        while (viewGroup != rootViewGroup) {
            viewGroup.setClipChildren(clip);
            viewGroup = (ViewGroup) viewGroup.getParent();
        }
        rootViewGroup.setClipChildren(clip);
    }

    private void showFlowerAnimation() {
        // cancel also fires onAnimationEnd, which hides the flower and restores clipping, so both
        // are undone again after it and before the restart.
        if (mAnimatorSetSendFlower.isRunning()) {
            mAnimatorSetSendFlower.cancel();
        }
        mPinkFlower.setVisibility(VISIBLE);
        setViewClipProperty(mPinkFlower, false);
        mAnimatorSetSendFlower.start();
    }

    private boolean isLoginUser() {
        return CCAccountSDK.getInstance().isRegisterUser();
    }

    @Override
    public void setFlowerEnable(boolean enable) {
        mFlowerBg.setEnabled(enable);
    }

    @Override
    public void showSendFlowerAnimation() {
        showFlowerAnimation();
    }

    @Override
    public void setSendFlowerSuccess(boolean sendFlowerSuccess) {
        isSendFlowerSuccess = sendFlowerSuccess;
    }

    @Override
    public void playSound() {
        doPlaySound();
    }

    @Override
    public void addGroup(int groupId) {
        if(onAddGroupListener != null){
            onAddGroupListener.addGroup(groupId);
        }
    }

    /**
     * The count is unboxed, so null cannot be passed.
     */
    @Override
    public void updateFlowerView(Integer sendableCount) {
        updateFlowerBtn(sendableCount);
    }
}
