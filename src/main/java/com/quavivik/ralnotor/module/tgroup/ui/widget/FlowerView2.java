/*
 * Flower-sending widget: it inflates a layout holding a clickable flower container, a count label,
 * a pink flower image and an original flower image, and builds a FlowerPresenter2 that drives it
 * back through the IFlowerView callbacks. The presenter reports the sendable count, toggles the
 * container, marks a send as successful, asks for sound and starts the send animation. That
 * animation is a scale on the original flower whose end listener runs the pink flower's frame
 * animation, either once or looping. mSendableCount and isSendFlowerSuccess are shared between the
 * count update and the end listener of the pink flower's appear animation, which re-enables the
 * container. The sound pool is built in the constructor, released on detach and rebuilt on the
 * next attach.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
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
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.flower.listener.IFlowerView;
import com.quavivik.ralnotor.module.tgroup.live.presenter.FlowerPresenter2;

/**
 * 送花控件
 *
 */
public class FlowerView2 extends LinearLayout implements View.OnClickListener, IFlowerView
{
    /**
     * Null between onDetachedFromWindow and the next onAttachedToWindow; doPlaySound returns early
     * while it is null.
     */
    private SoundPool mSoundPool;

    /**
     * Sample id returned by load on the current pool; initSoundPool reloads it whenever a new pool
     * is created, since an id belongs to the pool that loaded it.
     */
    private int mSoundId;
    private View mFlowerContainer;
    private TextView mFlowerCountTv;
    private ImageView mPinkFlower;
    private ImageView mOriginFlower;
    private AnimationDrawable animationDrawable;
    /**
     * Last count from updateFlowerBtn, clamped to zero or more; the appear animation's end
     * listener reads it to decide whether to re-enable the container.
     */
    private int mSendableCount;
    /**
     * Appear animation targeting mPinkFlower; while it runs, updateFlowerBtn stores the count but
     * keeps the label hidden.
     */
    AnimatorSet mAnimatorSetSendFlower;
    private Context context;
    private FlowerPresenter2 flowerPresenter;

    /**
     * 是否送花成功
     */
    private boolean isSendFlowerSuccess = false;

    /**
     * 房间号
     */
    private int groupId;
    /**
     * Receives addGroup requests from the presenter; may stay null, in which case they are
     * dropped.
     */
    private OnAddGroupListener onAddGroupListener;

    /**
     * 是否允许播放飞花动画
     */
    private boolean allowShowFlyAnimation = true;

    /**
     * groupId is assigned before initData because the presenter is created with it, and initView
     * runs first because initData's animation setup reads the inflated image views.
     */
    public FlowerView2(Context context, int groupId)
    {
        super(context);
        this.context = context;
        this.groupId = groupId;
        initView(context);
        initData();
    }

    /**
     * Same order as the two-argument constructor: context and groupId, then views, then presenter,
     * sound and animations.
     */
    public FlowerView2(Context context, AttributeSet attrs, int defStyleAttr, int groupId)
    {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.groupId = groupId;
        initView(context);
        initData();
    }

    public FlowerView2(Context context, AttributeSet attrs, int groupId)
    {
        this(context, attrs, 0, groupId);
    }

    public void setOnAddGroupListener(OnAddGroupListener listener)
    {
        this.onAddGroupListener = listener;
    }

    public FlowerPresenter2 getFlowerPresenter()
    {
        return flowerPresenter;
    }

    /** 初始化view */
    private void initView(Context context)
    {
        // Inflated with a null root, so the XML root's layout params are ignored and addView
        // applies this LinearLayout's defaults.
        View v = LayoutInflater.from(context).inflate(R.layout.live_props_flower, null);
        mFlowerContainer = v.findViewById(R.id.flower_container);
        mFlowerCountTv = (TextView) v.findViewById(R.id.flower_count);
        mPinkFlower = (ImageView) v.findViewById(R.id.props_flower);
        mOriginFlower = (ImageView) v.findViewById(R.id.origin_flower);
        addView(v);
    }

    /** 初始化数据 */
    private void initData()
    {
        // The presenter gets this view as its IFlowerView, so its callbacks land in the overrides
        // below.
        flowerPresenter = new FlowerPresenter2(context, groupId, this);
        initSoundPool();
        initSendFlowerAnimation();
    }

    private void initSoundPool()
    {
        // Up to 5 simultaneous streams on the music stream; load is asynchronous, so a play issued
        // before loading finishes may be silent.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        mSoundId = mSoundPool.load(context, R.raw.live_getaflower, 1);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Rebuilds the pool released on a previous detach; a first attach finds the pool from the
        // constructor and skips this.
        if (mSoundPool == null)
        {
            initSoundPool();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        if (mSoundPool != null)
        {
            // Frees the native pool; nulling it turns doPlaySound into a no-op until the view is
            // attached again.
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    @Override
    public void onClick(View v)
    {
        // Only the container's id triggers a send, which is delegated to the presenter.
        if (v.getId() == R.id.flower_container)
        {
            if (null != flowerPresenter)
            {
                flowerPresenter.sendFlower();
            }
        }
    }


    /**
     * Users for whom isRegisterUser is false never see a count. Otherwise negatives become 0 and
     * the label shows only when the count is positive and the appear animation is idle: -3 hides
     * it, 42 shows "42", 150 shows "99+".
     */
    private void updateFlowerBtn(int count)
    {
        if (!CCAccountSDK.getInstance().isRegisterUser())
        {
            mFlowerCountTv.setVisibility(View.GONE);
            return;
        }

        if (count < 0)
        {
            count = 0;
        }
        this.mSendableCount = count;
        if (count > 0 && !mAnimatorSetSendFlower.isRunning())
        {
            // Showing a fresh count clears any pending success, so the appear animation's end will
            // not re-enable the container for it.
            isSendFlowerSuccess = false;
            mFlowerCountTv.setVisibility(View.VISIBLE);
            if (count > 99)
            {
                mFlowerCountTv.setText("99+");
            }
            else
            {
                mFlowerCountTv.setText(String.valueOf(count));
            }
        }
        else
        {
            mFlowerCountTv.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化送花动画
     */
    private void initSendFlowerAnimation()
    {
        // setTarget on the set applies mPinkFlower to every child animation loaded from the XML.
        mAnimatorSetSendFlower = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.live_flower_send_appear);
        mAnimatorSetSendFlower.setTarget(mPinkFlower);
        mAnimatorSetSendFlower.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // Hides the pink flower, re-enables the container only after a reported success
                // with flowers left, and restores the clipping that showFlowerAnimation turned
                // off.
                mPinkFlower.setVisibility(GONE);
                if (isSendFlowerSuccess && mSendableCount > 0)
                {
                    mFlowerContainer.setEnabled(true);
                    isSendFlowerSuccess = false;
                }
                setViewClipProperty(mPinkFlower, true);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
            }
        });

        // Scale animation on the original flower; its end decides how the pink flower's frame
        // animation plays.
        mAnimatorScaleFlower = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.anim.live_flower_scale);
        mAnimatorScaleFlower.setTarget(mOriginFlower);
        mAnimatorScaleFlower.addListener(new Animator.AnimatorListener()
        {

            @Override
            public void onAnimationStart(Animator animation)
            {
                // Reset at each start so a cancel from an earlier run does not affect this one.
                mScaleAnimationCanceled = false;
                LogUtils.d("mAnimatorScaleFlower", "onAnimationCancel...");
            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {
            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                // A cancelled run or a disallowed fly calls playFlyAnimation(false), which
                // switches to looping frames; a normal end with fly allowed replays the frames
                // once.
                if (mScaleAnimationCanceled || !allowShowFlyAnimation)
                {
                    playFlyAnimation(false);
                }
                else
                {
                    playFlyAnimation(true);
                }
                LogUtils.d("mAnimatorScaleFlower", "onAnimationEnd...");
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {
                // Animator calls onAnimationCancel before onAnimationEnd, so the end handler sees
                // this flag set.
                mScaleAnimationCanceled = true;
                LogUtils.d("mAnimatorScaleFlower", "onAnimationCancel...");
            }
        });

        // The pink flower's drawable must be an AnimationDrawable or this cast throws; it is kept
        // for playFlyAnimation.
        animationDrawable = (AnimationDrawable) mPinkFlower.getDrawable();
    }

    private void doPlaySound()
    {
        if (mSoundPool == null)
        {
            return;
        }
        // Plays at the music stream's current level as a fraction of its maximum, e.g. 6 of 15
        // gives 0.4 on both channels, priority 2, no loop, normal rate; it also unmutes the music
        // stream.
        AudioManager am = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // 获取声音最大值
        float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取当前音量大小
        float audioCurrentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamMute(AudioManager.STREAM_MUSIC, false);
        // 计算声音音量 当前音量/最大音量
        float volumeRatio = audioCurrentVolume / audioMaxVolume;
        mSoundPool.play(mSoundId, volumeRatio, volumeRatio, 2, 0, 1);// 执行播放
    }

    /**
     * Scale animation set, also used by showScaleAnimation and the listener above.
     */
    AnimatorSet mAnimatorScaleFlower;
    /**
     * Written by the scale animation's start and cancel callbacks, read by its end callback.
     */
    private boolean mScaleAnimationCanceled = false;

    /** 逐级设置父容器直至根view的clip属性 */
    private void setViewClipProperty(View view, boolean isClip)
    {
        // Walks every ancestor up to the root so the flower can draw outside their bounds; the
        // view must be attached in a chain of ViewGroups, since each parent is cast.
        ViewGroup parent = (ViewGroup) view.getParent();
        ViewGroup rootView = (ViewGroup) view.getRootView();
        while (parent != rootView)
        {
            parent.setClipChildren(isClip);
            parent.setClipToPadding(isClip);
            parent = (ViewGroup) parent.getParent();
        }
        // The loop stops before the root, so the root is set here.
        rootView.setClipChildren(isClip);
        rootView.setClipToPadding(isClip);
    }

    private void showFlowerAnimation()
    {
        mPinkFlower.setVisibility(View.VISIBLE);
        setViewClipProperty(mPinkFlower, false);
        if (mAnimatorSetSendFlower.isRunning())
        {
            mAnimatorSetSendFlower.cancel();
        }
        mAnimatorSetSendFlower.start();
    }

    public void showScaleAnimation()
    {
        // Cancelling a running scale fires its cancel then end callbacks, which put the frames
        // into looping mode before the restart.
        if (mAnimatorScaleFlower.isRunning())
        {
            mAnimatorScaleFlower.cancel();
        }
        mAnimatorScaleFlower.start();
    }

    /**
     * @param isOneShot 是否只播放一次
     */
    private void playFlyAnimation(boolean isOneShot)
    {
        mPinkFlower.setVisibility(View.VISIBLE);
        if (!isOneShot)
        {
            // Switches to looping only from one-shot mode, so frames already looping keep running
            // without a restart.
            if (animationDrawable.isOneShot())
            {
                animationDrawable.stop();
                animationDrawable.setOneShot(false);
                animationDrawable.start();
            }
        }
        else
        {
            // One-shot is set before stop and start so the restart plays the frames a single time.
            animationDrawable.setOneShot(true);
            animationDrawable.stop();
            animationDrawable.start();
        }
    }


    @Override
    public void setFlowerEnable(boolean enabled)
    {
        // Enabled state of the clickable container, set by the presenter.
        mFlowerContainer.setEnabled(enabled);
    }

    @Override
    public void showSendFlowerAnimation()
    {
        // The fly frames follow from the scale animation's end listener, not from this call.
        showScaleAnimation();
    }

    @Override
    public void setSendFlowerSuccess(boolean isSuccess)
    {
        // Read by the appear animation's end listener and cleared by updateFlowerBtn.
        isSendFlowerSuccess = isSuccess;
    }

    @Override
    public void playSound()
    {
        doPlaySound();
    }

    @Override
    public void addGroup(int groupId)
    {
        if(null != onAddGroupListener){
            onAddGroupListener.addGroup(groupId);
        }
    }

    @Override
    public void updateFlowerView(Integer count)
    {
        // The Integer is unboxed here, so the presenter must pass a non-null count.
        updateFlowerBtn(count);
    }

    public boolean isAllowShowFlyAnimation()
    {
        return allowShowFlyAnimation;
    }

    /**
     * Read at the end of each scale animation, so a change made during a run applies to that run.
     */
    public void setAllowShowFlyAnimation(boolean allowShowFlyAnimation)
    {
        this.allowShowFlyAnimation = allowShowFlyAnimation;
    }
}
