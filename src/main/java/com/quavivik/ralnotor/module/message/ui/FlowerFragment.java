/*
 * Shows the user's remaining flower count on a tap target that sends one flower to the user
 * currently on the mic of a live group session, with a pop-up flower animation and a sound.
 * onCreateView reads the group id, binds the views, builds the animation and registers two notify
 * callbacks, which onDestroyView unregisters; onResume rebuilds the sound pool. A tap must pass
 * network, permission, self-send and live-session checks before the send request goes out.
 * updateFlowerBtn, the send callbacks and the animation end listener share the button state
 * through mSendableCount and isSendFlowerSuccess. After a successful send, the button comes back
 * only once the animation has finished and the count is still positive.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.listener.OnAddGroupListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.tgroup.flower.object.TGroupFlowerBaseVo;
import com.quavivik.ralnotor.module.tgroup.flower.object.TGroupFlowerIncResVo;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.vo.GroupVo;

import util.ToastHelper;

public class FlowerFragment extends BaseFragment implements View.OnClickListener {

    /** 群id */
    private int mGroupId;
    /** 添加群回调，由所在的Activity实现 */
    private OnAddGroupListener mAddGroupListener;
    /** 上麦用户id,用来判断是否能送麦上用户花 */
    private int mFirstMicUserId = -1;
    private ImageView mFlowerBg;
    private TextView mFlowerCountTv;
    private SoundPool mSoundPool;
    private int mSoundId;
    private ImageView mPinkFlower;
    /**
     * Package-private; updateFlowerBtn reads its isRunning state to keep the button disabled while
     * the animation plays.
     */
    AnimatorSet mAnimatorSetSendFlower;
    /**
     * Set by a successful send and cleared whenever the button is re-enabled; the animation end
     * listener reads it to decide whether to re-enable.
     */
    private boolean isSendFlowerSuccess = false;
    /**
     * Last known count, never below 0 once set by updateFlowerBtn; incoming group counts are
     * compared against it to decide whether to play the sound.
     */
    private int mSendableCount;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must accept add-group requests, because checkSendFlowerAvailible sends
        // one for logged-in users who may not send yet.
        if (!(activity instanceof OnAddGroupListener)) {
            throw new IllegalStateException("Fragment所在的Activity必须实现FragmentCallBack接口");
        }
        mAddGroupListener = (OnAddGroupListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.chat_flower_view, container, false);
        if (getArguments() != null) {
            // The id arrives as a long extra and is narrowed to int by a cast.
            mGroupId = (int) getArguments().getLong("extra_subject_id");
        }
        init(rootView);
        // The animation must exist before any notify callback fires, because updateFlowerBtn calls
        // isRunning on it.
        initSendFlowerAnimation();
        registerNotifyCallBack();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unregisters the two callbacks registered in onCreateView, the group one under the same
        // mGroupId.
        ProxyFactory.getInstance().getUINotifyProxy().unregisterUserFlowerChangeNotifyCallBack();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupFlowerIncSendNotifyCall(mGroupId);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so a fresh SoundPool is created each time the fragment comes back;
        // initSoundPool releases the previous one first.
        initData();
    }

    /**
     * 请求剩余献花数量
     */
    public void requestFlowerCount() {
        // Success hands the count to updateFlowerBtn; failure is only logged, leaving the shown
        // count as it was.
        ProxyFactory.getInstance()
                    .getTGroupFlowerProxy()
                    .getUserFlower(mGroupId, new ProxyCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            LogUtils.d("请求献花数量成功" + " result = " + result);
                            updateFlowerBtn(result);
                        }

                        @Override
                        public void onFailure(Integer result, String resultMsg) {
                            LogUtils.d("请求献花数量失败" + " result = " + result + ", resultMsg = " + resultMsg);
                        }
                    });
    }

    private void init(View rootView) {
        mFlowerBg = (ImageView) rootView.findViewById(R.id.bg_flower);
        mFlowerCountTv = (TextView) rootView.findViewById(R.id.flower_count);
        mPinkFlower = (ImageView) rootView.findViewById(R.id.pink_flower);
        mFlowerBg.setOnClickListener(this);
    }

    private void initData() {
        initSoundPool();
    }

    private void registerNotifyCallBack() {
        // Any change of the user's flower count pushed from elsewhere goes straight to
        // updateFlowerBtn.
        ProxyFactory.getInstance().getUINotifyProxy().registerUserFlowerChangeNotifyCallBack(new NotifyCallBack<Integer>() {
            @Override
            public void onNotify(Integer result) {
                updateFlowerBtn(result);
            }
        });
        ProxyFactory.getInstance()
                    .getUINotifyProxyForTGroup()
                    .registerTGroupFlowerIncSendNotifyCall(mGroupId, new NotifyCallBack<TGroupFlowerBaseVo>() {
                        @Override
                        public void onNotify(TGroupFlowerBaseVo result) {
                            if (result instanceof TGroupFlowerIncResVo) {
                                TGroupFlowerIncResVo temp = (TGroupFlowerIncResVo) result;
                                // Only results with code 0 are applied, and a count above the
                                // known one plays the sound first: known 2 and pushed 3 plays it
                                // and shows 3, while a push of 2 or lower updates silently.
                                if (temp.getRetCode() == 0) {
                                    if (temp.getSendFlower() > mSendableCount) {
                                        playSound();
                                    }
                                    updateFlowerBtn(temp.getSendFlower());
                                }
                            }
                        }
                    });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bg_flower:
                checkSendFlowerAvailible();
                // The click is reported even when the checks stop the send.
                sendBIFlowerClickInLive();
                break;
        }
    }

    private void checkSendFlowerAvailible() {

        // Without a network no request is made and only a warning toast appears.
        if (!DeviceUtils.isNetwork(getCurrentContext())) {
            ToastHelper.makeText(getActivity(), getActivity().getString(R.string.message_network_warning),
                                 Toast.LENGTH_SHORT)
                       .show();
            return;
        }

        // When the proxy refuses, a guest is sent to login and a logged-in user is asked, through
        // the host activity, to join the group.
        if (ProxyFactory.getInstance().getTGroupFlowerProxy().isAllowSendFlower(mGroupId)) {
            sendFlower();
        } else {
            if (!this.isLoginUser()) {
                AccountService.login(LoginFlow.FOREGROUND_MANUAL);
            } else {
                mAddGroupListener.addGroup(mGroupId);
            }
        }
    }

    private void sendFlower() {
        //上麦的人不能给自己送花
        if (mFirstMicUserId == getUserVO().getUserId()) {
            ToastHelper.makeText(getActivity(), getActivity().getString(R.string.tgroup_flower_mic_self),
                                 Toast.LENGTH_SHORT)
                       .show();
            return;
        }
        GroupVo groupVo = ProxyFactory.getInstance().getTGroupProviderProxy().providerGroupVo(mGroupId);

        // A session counts as live only when the group, its active info and its live info are all
        // present and the active info reports live.
        boolean currentLecture = (groupVo != null
                && groupVo.getActiveInfoVo() != null
                && groupVo.getActiveInfoVo().isLive()
                && groupVo.getActiveInfoVo().getLive_info() != null);
        // -1 is the initial value and means no mic user has been set yet.
        if (mFirstMicUserId == -1 || !currentLecture) {
            ToastHelper.makeText(getActivity(), getActivity().getString(R.string.tgroup_flower_none_lecture),
                                 Toast.LENGTH_SHORT)
                       .show();
            return;
        }
        // The animation starts and the button is disabled before the request, so further taps are
        // ignored until a callback or the animation end re-enables it.
        showSendFlowerAnimation();
        mFlowerBg.setEnabled(false);
        ProxyFactory.getInstance()
                    .getTGroupFlowerProxy()
                    .requestPresentFlower(mGroupId, mFirstMicUserId, 1, new ProxyCallBack<Integer>() {
                        @Override
                        public void onSuccess(Integer result) {
                            isSendFlowerSuccess = true;
                            // Decrements the local count without waiting for a server count, e.g.
                            // 3 becomes 2; while the animation still runs, updateFlowerBtn keeps
                            // the button disabled and the end listener re-enables it.
                            updateFlowerBtn(--mSendableCount);
                        }

                        @Override
                        public void onFailure(Integer result, String resultMsg) {
                            // On failure the button is re-enabled at once, even mid-animation, and
                            // the count is left unchanged.
                            mFlowerBg.setEnabled(true);
                            ToastHelper.makeText(getActivity(), getActivity().getString(R.string.group_send_flower_fail),
                                                 Toast.LENGTH_SHORT)
                                       .show();
                        }
                    });
    }

    private void updateFlowerBtn(int count) {
        // Guests see one sendable flower and an enabled button whatever count is passed, and
        // mSendableCount is not touched.
        if (!this.isLoginUser()) {
            //未登录用户直接显示可献1朵花的献花图标
            mFlowerBg.setEnabled(true);
            mFlowerCountTv.setText(Integer.toString(1));
            return;
        }
        // Negative counts are clamped, e.g. -1 shows 0 and disables the button.
        if (count < 0) {
            count = 0;
        }
        mSendableCount = count;
        // While the animation runs, the button stays disabled even with flowers left, and
        // isSendFlowerSuccess is kept so the end listener can re-enable it.
        if (count > 0 && !mAnimatorSetSendFlower.isRunning()) {
            mFlowerBg.setEnabled(true);
            isSendFlowerSuccess = false;
        } else {
            mFlowerBg.setEnabled(false);
        }
        mFlowerCountTv.setText(Integer.toString(count));
    }

    /**
     * This id is both the flower recipient and the one checked against the current user to block
     * self-sending.
     */
    public void setFirstMicUserId(int firstMicUserId) {
        mFirstMicUserId = firstMicUserId;
    }

    /**
     * 请求增长花朵数
     */
    public void requestIncSendFlower(int count, int baffleId) {
        // Only forwards count and baffleId to the flower proxy; nothing here updates the view.
        ProxyFactory.getInstance().getTGroupFlowerProxy().requestIncSend(count, baffleId);
    }

    private void initSoundPool() {
        // Releases the old pool before replacing it, so repeated resumes do not leave extra pools
        // holding the loaded sound.
        if (mSoundPool != null) {
            mSoundPool.release();
        }
        // Allows up to 5 simultaneous streams on the music stream; the id returned by load is what
        // playSound plays.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        mSoundId = mSoundPool.load(getCurrentContext(), R.raw.getaflower, 1);
    }

    private void playSound() {
        AudioManager am = (AudioManager) getCurrentContext().getSystemService(Context.AUDIO_SERVICE);

        //返回当前AudioManager对象的最大音量值  //返回当前AudioManager对象的音量值
        float maxVolume = (float) am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volume = (float) am.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Unmutes the music stream so the sound can be heard even when the stream was muted.
        am.setStreamMute(AudioManager.STREAM_MUSIC, false);

        // Plays at the device's current music level as a 0 to 1 fraction, e.g. level 6 of max 15
        // gives 0.4 on both channels.
        volume = volume / maxVolume;
        mSoundPool.play(mSoundId, // 声音资源
                volume, // 左声道
                volume, // 右声道
                2, // 优先级，0 最低
                0, // 循环次数，0 无不循环， -1 无永远循环
                1); // 回放速度 ，该值在 0.5-2.0之间 1为正常速度
    }

    private void initSendFlowerAnimation() {
        // Built once per view creation and bound to the pink flower view, which it animates.
        mAnimatorSetSendFlower = (AnimatorSet) AnimatorInflater.loadAnimator(getCurrentContext(),
                                                                             R.anim.flower_send_appear);
        mAnimatorSetSendFlower.setTarget(mPinkFlower);
        mAnimatorSetSendFlower.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the flower and restores child clipping on every ancestor, undoing what
                // showSendFlowerAnimation set.
                mPinkFlower.setVisibility(View.GONE);
                //如果送花成功，并且已知的花的数量大于0才能重新启用送花按钮
                if (isSendFlowerSuccess && mSendableCount > 0) {
                    mFlowerBg.setEnabled(true);
                    isSendFlowerSuccess = false;
                }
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

    private void showSendFlowerAnimation() {
        // Cancelling a running set also fires onAnimationEnd, which hides the flower and restores
        // clipping, so visibility and clipping are set again only after the cancel.
        if (mAnimatorSetSendFlower.isRunning()) {
            mAnimatorSetSendFlower.cancel();
        }
        mPinkFlower.setVisibility(View.VISIBLE);
        // Clipping is turned off up to the root so the flower can draw outside its parents' bounds
        // while it animates.
        setViewClipProperty(mPinkFlower, false);
        mAnimatorSetSendFlower.start();
    }

    private void setViewClipProperty(View v, boolean isClip) {
        // Walks from the direct parent up to the root view setting clipChildren on each, then on
        // the root itself; every ancestor is cast to ViewGroup.
        ViewGroup parent = (ViewGroup) v.getParent();
        ViewGroup rootView = (ViewGroup) v.getRootView();
        while (parent != rootView) {
            parent.setClipChildren(isClip);
            parent = (ViewGroup) parent.getParent();
        }
        rootView.setClipChildren(isClip);
    }

    /**
     * 在上课中的点击送花
     */
    private void sendBIFlowerClickInLive() {
        // Uses the application-wide context from SystemContext and sends no extra parameters.
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_tg_live_flower", null);
    }
}
