/*
 * Drives the in-group answer card panel for one group. It listens for card open, vote, publish and
 * close notifications. It fills the shared ClasswareQuesCache singleton with the question,
 * per-option counts, the user's own answer and the right answer, and swaps child fragments
 * (question, result, right answer, anonymous login prompt) into two containers. Notification
 * callbacks are registered only once the view exists and resumeAnswer has been called, tracked as
 * two bits in tag. When a refresh event arrives, getQuizInfo fetches the current card and picks a
 * view from whether the user already answered and whether results are published, while vote-count
 * redraws are throttled through a delayed Handler message.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACInfo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACOptionInfo;
import com.quavivik.ralnotor.business.tgroup.quiz.object.ACOptionItem;
import com.quavivik.ralnotor.common.callback.NotifyCallBack;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.dialog.CommonDialogCallback;
import com.quavivik.ralnotor.core.dialog.DialogUtils;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuesResultFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuesRightAnswerFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuestionFragment;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizDataListener;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizListener;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionClassmate;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionRightAnswer;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionTeacher;
import com.quavivik.ralnotor.library.group.service.GroupServiceImpl;
import com.quavivik.ralnotor.listener.OnLiveRoomCallbackListener;
import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.LiveRefreshEvent;
import com.quavivik.ralnotor.module.tgroup.OnLiveEventListener;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.quiz.ui.AnonymousQuizFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 群内答题逻辑实现
 */
public class AnswerFragment extends BaseLiveFragment implements OnLiveEventListener {

    /**
     * Message code used for every post and removal of the throttled count redraw on mHandler.
     */
    private static final int REFRESH_QUIZ_SUMNUM_WHAT = 1;
    /**
     * Delay in milliseconds before the count redraw runs; further votes arriving inside this
     * window only update the cache.
     */
    private static final int REFRESH_QUIZ_SUMNUM_DURATION = 200;
    /**
     * JSON key that getOption reads from the answer string handed to commitAnswer.
     */
    private static final String ANSWER = "answer";
    /**
     * Child fragment currently in framelayout_question, repointed whenever the question, result or
     * right-answer fragment is shown, so the delayed showNumAnswer call reaches whichever one is
     * visible.
     */
    private OnQuizDataListener listener = null;
    /**
     * Read from the "extra_group_id" argument with -1 as default; commitAnswer sends nothing while
     * it is negative. It keys every notify registration and is cast to int for the proxy requests.
     */
    private long mGroupId;

    /**
     * Runs the count redraw on the Looper of the thread that built it (onCreateView). It holds the
     * fragment weakly so a pending message does not keep the fragment reachable.
     */
    protected static class RefreshQuizSumHandler extends Handler {
        private WeakReference<AnswerFragment> mFragment;

        public RefreshQuizSumHandler(AnswerFragment fragment) {
            mFragment = new WeakReference<AnswerFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            AnswerFragment fragment = mFragment.get();

            // Counts were already written to the cache by updateAnswerData. Clearing the flag
            // afterwards lets the next vote notification schedule another redraw.
            if (msg.what == REFRESH_QUIZ_SUMNUM_WHAT) {
                fragment.listener.showNumAnswer();
                fragment.isRefreshingQuizSum = false;
            }
        }
    }

    /**
     * 用于处理答题卡的广播，包括：关闭答题卡，跳过答题卡
     */
    class QuizReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context ctx, Intent intent) {
            // Close clears the stored right option and then slides the card away, while skip asks
            // for confirmation first and does the same on confirm.
            String action = intent.getAction();
            if (action.equals("action_close_quiz")) {
                clearRightOptionID();
                dismissClasswareQuestionView();
            } else if (action.equals("action_skip_quiz")) {
                showSkipQuizDialog();
            }
        }
    }

    private RefreshQuizSumHandler mHandler;
    private QuizReceiver mQuizReceiver;
    /**
     * Maps keys 1 and 2 to the sound ids returned by SoundPool.load in initSoundPool.
     */
    private HashMap<Integer, Integer> spMap;
    private SoundPool mSoundPool;

    /**
     * View
     */
    LayoutInflater mInflater;
    /**
     * Inflated once and kept across view recreation; onCreateView detaches it from any old parent
     * before returning it.
     */
    View mRootView;
    /**
     * Holds the question, result and right-answer fragments, and its visibility is the open or
     * closed state that isQuizViewClosed and the notify callbacks check.
     */
    private View mQuizView;
    /**
     * Holds the login prompt shown instead of the card to users who are not registered.
     */
    private View mQuizAnonymousView;

    /**
     * Gets receiveAnswer whenever a card is shown and answerSuccess on a correct answer;
     * onDestroyView sets it to null.
     */
    private OnTGroupQuizListener mOnTGroupQuizListener;

    /**
     * True while a count redraw is pending on mHandler, so a burst of votes posts only one
     * message.
     */
    private boolean isRefreshingQuizSum = false;
    /**
     * 当前答题卡正确选项的ID
     */
    private int mRightOptionID = -1;

    /**
     * 账户变化监听
     */
    private OnAccountChangedListener accountChangeListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {

        // Only a switch to a registered account acts, hiding the anonymous prompt so the user can
        // get the card on the next open or refresh.
        @Override
        public void onAccountChanged() {
            if (CCAccountSDK.getInstance().isRegisterUser()) {
                hideAnonymousQuizView();
            }
        }
    };

    /**
     * Bit flags: 1 is set when the view is created, 2 is set by resumeAnswer and cleared by
     * pauseAnswer, and registerAnswerCard registers notifications only when the value is 3.
     */
    private Integer tag = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mInflater = inflater;
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments the group id keeps its previous value.
            mGroupId = bundle.getLong("extra_group_id", -1);
        }
        // 已创建过的View直接复用
        if (mRootView == null) {
            mRootView = mInflater.inflate(R.layout.live_frag_quiz, container, false);
        }

        mQuizView = mRootView.findViewById(R.id.framelayout_question);
        mQuizAnonymousView = mRootView.findViewById(R.id.framelayout_anonymous_quiz);

        // A reused root may still be attached to the previous container. A View can have only one
        // parent, so it is detached before the fragment manager adds it again.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }

        // Example: view created first gives 0|1 = 1 with no registration, and a later resumeAnswer
        // gives 1|2 = 3 and registers. If resume came first, tag is 2 and this step makes it 3.
        synchronized (this) {
            tag = tag | 1;
            registerAnswerCard();
        }

        // Rebuilt on each view creation because onDestroyView releases the pool.
        initSoundPool();
        registerBroadCast();

        setUserInfo2QuizCache();
        mHandler = new RefreshQuizSumHandler(AnswerFragment.this);
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Teardown mirrors onCreateView: listener, receiver, notify callbacks, sounds and any
        // pending redraw.
        unregisterListener();
        if (mQuizReceiver != null) {
            getActivity().unregisterReceiver(mQuizReceiver);
            mQuizReceiver = null;
        }
        unregisterUINotify();
        spMap.clear();
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
        // Drops a pending redraw so it does not call into a child fragment after the view is gone.
        // The flag reset lets the next view schedule redraws again.
        mHandler.removeMessages(REFRESH_QUIZ_SUMNUM_WHAT);
        isRefreshingQuizSum = false;
    }

    /**
     * 注册群组活动的监听
     *
     * @param callback
     */
    public void registerListener(OnTGroupQuizListener callback) {
        mOnTGroupQuizListener = callback;
    }

    /**
     * 取消注册群组活动的监听
     */
    public void unregisterListener() {
        mOnTGroupQuizListener = null;
    }

    @Override
    public void onRefreshEvent(LiveRefreshEvent liveRefreshEvent) {
        // Lecture refreshes are ignored. Otherwise a nonzero answer-card marker in the active info
        // triggers a fetch of the current card.
        if (liveRefreshEvent.isLecture()) {
            return;
        }
        if (liveRefreshEvent.getActiveInfo() != null
                && liveRefreshEvent.getActiveInfo().getUserIds() != null) {
            if (liveRefreshEvent.getActiveInfo().getUserIds().getAnswerCard()!=0) {
                //答题卡
                LogUtils.d("Optimize", "request question card info...");
                getQuizInfo();
            }
        }
    }

    private void initSoundPool() {
        // Up to 5 concurrent streams on the music audio stream; the quality argument 0 is the
        // usual default.
        mSoundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, mSoundPool.load(getApplicationContext(), R.raw.live_getaflower, 1));
        spMap.put(2, mSoundPool.load(getApplicationContext(), R.raw.live_keep, 1));
    }

    /**
     * 注册广播接收者
     */
    private void registerBroadCast() {
        // Guarded so repeated calls do not register twice; onDestroyView unregisters it and sets
        // it back to null.
        if (mQuizReceiver == null) {
            mQuizReceiver = new QuizReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("show_bar");
            filter.addAction("action_skip_quiz");
            filter.addAction("action_close_quiz");
            getActivity().registerReceiver(mQuizReceiver, filter);
        }
    }

    private void showAnonymousQuizView() {
        mQuizAnonymousView.setVisibility(View.VISIBLE);
        AnonymousQuizFragment fragment = new AnonymousQuizFragment();
        // On a login request the login screen opens and the question container is hidden. The
        // account listener hides the prompt once the user is registered.
        fragment.setOnLiveRoomCallbackListener(new OnLiveRoomCallbackListener() {
            @Override
            public void callLoginActivity() {
                CCAccountSDK.getInstance().foregroundLogin(getActivity(), false, null);
                showOrHideQuizView(false);
            }
        });
        // commitAllowingStateLoss lets this run from notification callbacks without throwing after
        // the activity has saved its state.
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout_anonymous_quiz, fragment).commitAllowingStateLoss();
    }

    private void hideAnonymousQuizView() {
        mQuizAnonymousView.setVisibility(View.GONE);
    }

    private void setQuizData(ACInfo info) {
        // Cleared first so counts, answers and right answer from an earlier card do not mix with
        // this one.
        ClasswareQuesCache.getInstance().clearAll();
        ClasswareQuestionTeacher question = new ClasswareQuestionTeacher();
        question.setDescription(info.getQuestionItem().getTitle());
        // Choices keep list order, e.g. a list of three items gives a three-entry choice array.
        int size = info.getQuestionItem().getList().size();
        String[] options = new String[size];
        for (int i = 0; i < size; i++) {
            options[i] = info.getQuestionItem().getList().get(i).getContent();
        }
        question.setChoice(options);

        ClasswareQuesCache.getInstance().addQuestion(question);
        updateAnswerData(info.getQuestionItem().getList());
        // The flag is set together with the post, so votes arriving in the next 200 ms do not post
        // a second redraw.
        isRefreshingQuizSum = true;
        mHandler.sendEmptyMessageDelayed(REFRESH_QUIZ_SUMNUM_WHAT, REFRESH_QUIZ_SUMNUM_DURATION);
    }

    /**
     * Example: "{\"answer\":2}" gives 2. A string without the key, or one that is not JSON, gives
     * 0.
     */
    private int getOption(String param) {
        JSONObject object = null;
        try {
            object = new JSONObject(param);
            if (object.has(ANSWER)) {
                return object.getInt(ANSWER);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private void sendAnswer(String answer) {
        int option = getOption(answer);
        // The callback result is ignored; counts come back through the vote notification instead.
        ProxyFactory.getInstance().getTGroupQuizProxy().requestCommitAnswerCard((int) mGroupId, option, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
            @Override
            public void onSuccess(Integer integer) {

            }

            @Override
            public void onFailure(Integer requestCode, String message) {

            }
        }));
    }

    private void showQuestionResultView() {
        ClasswareQuesResultFragment fragment = new ClasswareQuesResultFragment();
        listener = fragment;
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout_question, fragment).commitAllowingStateLoss();
    }

    private void showQuestionView(ACInfo info) {
        // The container is made visible and the cache filled before the question fragment is
        // created.
        showOrHideQuizView(true);
        setQuizData(info);
        ClasswareQuestionFragment fragment = new ClasswareQuestionFragment();
        listener = fragment;
        fragment.setOnAuthorityListener(new ClasswareQuestionFragment.OnAuthorityListener() {
            @Override
            public boolean onAuthority() {
                // Users without answer permission in this group get a toast and the fragment is
                // told not to proceed.
                boolean ret = hasCardAnswerAuthority();
                if (!ret) {
                    ToastUtils.makeText(getApplicationContext(), getApplicationContext().getString(R.string.live_no_answer_card_authority), Toast.LENGTH_SHORT).show();
                }
                return ret;
            }
        });
        fragment.setOnQuizListener(new OnQuizListener() {
            @Override
            public void commitAnswer(String answer) {
                if (mGroupId < 0) {
                    return;
                }
                sendAnswer(answer);
            }

            @Override
            public void showQuesResultView() {
                showQuestionResultView();
            }
        });
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout_question, fragment).commitAllowingStateLoss();
    }

    /**
     * Only GONE counts as closed, so INVISIBLE would still be treated as open.
     */
    private boolean isQuizViewClosed() {
        return mQuizView.getVisibility() == View.GONE;
    }

    /**
     * Each option's id is used as its index, so ids are expected to run 0..size-1. Example: ids
     * 0,1,2 with counts 5,3,0 give [5,3,0].
     */
    private void updateAnswerData(List<ACOptionItem> options) {
        int size = options.size();
        int[] answerCount = new int[size];
        for (int i = 0; i < size; i++) {
            answerCount[options.get(i).getId()] = options.get(i).getCount();
        }
        ClasswareQuesCache.getInstance().updateAnswer(answerCount);
    }

    private void clearRightOptionID() {
        mRightOptionID = -1;
    }

    /**
     * Fallback order: the passed id, else the id stored by getQuizInfo, else answersSize. Example:
     * 4 options with both ids at -1 gives 4, one past the last option index.
     */
    private void setRightAnswerData(int rightOptionId, int answersSize) {
        ClasswareQuestionRightAnswer result = new ClasswareQuestionRightAnswer();
        if (rightOptionId < 0) {
            rightOptionId = mRightOptionID;
        }
        if (rightOptionId < 0) {
            rightOptionId = answersSize;
        }
        // Cleared so a stored id is used for one card only.
        clearRightOptionID();
        result.setRightanswer(rightOptionId);
        ClasswareQuesCache.getInstance().addRightAnswer(result);
    }

    private void showRightAnswerView(boolean isReEntry) {
        ClasswareQuesRightAnswerFragment fragment = new ClasswareQuesRightAnswerFragment();
        // On re-entry the right-answer fragment gets a "reentry" argument set to true.
        if (isReEntry) {
            Bundle args = new Bundle();
            args.putBoolean("reentry", true);
            fragment.setArguments(args);
        }
        listener = fragment;
        getChildFragmentManager().beginTransaction().replace(R.id.framelayout_question, fragment).commitAllowingStateLoss();
    }

    private void showRightAnswerView(ACOptionInfo info) {
        int answersSize = 0;
        // With no option list the size used for the fallback is 4.
        if (info.getOptions() == null) {
            answersSize = 4;
        } else {
            answersSize = info.getOptions().size();
        }
        setRightAnswerData(info.getRightOption(), answersSize);
        showRightAnswerView(false);
    }

    /**
     * 答对后送一朵花
     */
    private void requestAddFlowers() {
        // Stays -1 when the cache holds no answer of the user's own.
        int answer = -1;
        if (ClasswareQuesCache.getInstance().getmAnswer() != null) {
            answer = ClasswareQuesCache.getInstance().getmAnswer().getAnswer();
        }
        if (ClasswareQuesCache.getInstance().getResult() == null) {
            return;
        }
        // Only a match between the user's answer and the cached right answer reports answerSuccess
        // with the group id.
        if (answer == ClasswareQuesCache.getInstance().getResult().getRightanswer()) {
            mOnTGroupQuizListener.answerSuccess((int) mGroupId);
        }
    }

    private void dismissClasswareQuestionView() {
        // No-op unless the card is visible, so repeated close or skip requests start only one
        // animation.
        if (mQuizView.getVisibility() != View.VISIBLE) {
            return;
        }
        // Slides from its place to one own width to the right, with no vertical movement.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                1, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        anim.setDuration(1000);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hides the card then clears the cache. showOrHideQuizView(true) removes this
                // listener if a new card opens mid-animation, so the new card is not hidden.
                showOrHideQuizView(false);
                ClasswareQuesCache.getInstance().clearAll();
            }
        });
        mQuizView.startAnimation(anim);
    }

    private void processAnswerCard(ACInfo data) {
        // The open observable fires for every card, even when the user is anonymous and sees only
        // the login prompt.
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().getGroupAnswerCardOpenObservable().notifyObservers();
        // 通知监听者收到答题卡
        if (mOnTGroupQuizListener != null) {
            mOnTGroupQuizListener.receiveAnswer();
        }

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            showAnonymousQuizView();
        } else {
            showQuestionView(data);
        }
    }

    /**
     * The user id is stored as a string next to the account user name.
     */
    private void addMyAnswer(int answer) {
        ClasswareQuestionClassmate classmate = new ClasswareQuestionClassmate();
        classmate.setAnswer(answer);
        classmate.setUserid(String.valueOf(CCAccountSDK.getInstance().getUserId()));
        classmate.setUsername(CCAccountDataManager.getInstance().getUserName());
        ClasswareQuesCache.getInstance().addMyAnswer(classmate);
    }

    /**
     * Card already published on re-entry: rebuild it, record the user's own option, and show the
     * right answer using the question item's option with setRightAnswerData's fallback.
     */
    private void processAnswerCardPublishedReEntry(ACInfo data) {
        // 通知监听者收到答题卡
        if (mOnTGroupQuizListener != null) {
            mOnTGroupQuizListener.receiveAnswer();
        }

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            showAnonymousQuizView();
        } else {
            showOrHideQuizView(true);
            setQuizData(data);
            addMyAnswer(data.getOption());
            setRightAnswerData(data.getQuestionItem().getOption(), data.getQuestionItem().getList().size());
            showRightAnswerView(true);
        }
    }

    /**
     * User answered but results are not published yet: rebuild the card, record the answer and go
     * straight to the result view.
     */
    private void processAnswerCardSelectedReEntry(ACInfo data) {
        // 通知监听者收到答题卡
        if (mOnTGroupQuizListener != null) {
            mOnTGroupQuizListener.receiveAnswer();
        }

        if (!CCAccountSDK.getInstance().isRegisterUser()) {
            showAnonymousQuizView();
        } else {
            showOrHideQuizView(true);
            setQuizData(data);
            addMyAnswer(data.getOption());
            showQuestionResultView();
        }
    }

    /**
     * All four callbacks are keyed by mGroupId, and unregisterUINotify removes them together with
     * the account listener.
     */
    private void registerUINotify() {
        // 答题卡开始
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupACOpenNotifyCallBack(mGroupId, new NotifyCallBack<ACInfo>() {
            @Override
            public void onNotify(ACInfo data) {
                // Notifications may arrive while the fragment is detached; those are dropped.
                if (!isAdded()) {
                    return;
                }
                // Cards with no question item, no option list or a zero question id are ignored.
                if (data == null || data.getQuestionItem() == null
                        || data.getQuestionItem().getList() == null
                        || data.getQuestionItem().getId() == 0) {
                    return;
                }
                processAnswerCard(data);
            }
        });
        // 收到一个答题卡选项时候的回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupACCommitNotifyCallBack(mGroupId, new NotifyCallBack<ACOptionInfo>() {
            @Override
            public void onNotify(ACOptionInfo data) {
                if (!isAdded()) {
                    return;
                }
                if (data == null) {
                    return;
                }

                if (data.getOptions() == null || data.getOptions().size() < 1) {
                    return;
                }

                // Counts matter only while the card is open and the user is registered.
                if (isQuizViewClosed() || !CCAccountSDK.getInstance().isRegisterUser()) {
                    return;
                }

                // Example: three votes within 200 ms update the cached counts three times but post
                // one redraw.
                updateAnswerData(data.getOptions());
                if (isRefreshingQuizSum) {
                    return;
                }
                isRefreshingQuizSum = true;
                mHandler.sendEmptyMessageDelayed(REFRESH_QUIZ_SUMNUM_WHAT, REFRESH_QUIZ_SUMNUM_DURATION);
            }
        });
        // 收到答题卡选项统计结果回调
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupACPublishNotifyCallBack(mGroupId, new NotifyCallBack<ACOptionInfo>() {
            @Override
            public void onNotify(ACOptionInfo data) {
                if (!isAdded()) {
                    return;
                }
                if (data == null) {
                    return;
                }
                if (isQuizViewClosed() || !CCAccountSDK.getInstance().isRegisterUser()) {
                    return;
                }
                // Shows the right answer first so requestAddFlowers compares against the result
                // just cached.
                showRightAnswerView(data);
                requestAddFlowers();
            }
        });
        // 关闭答题卡
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerTGroupACCloseNotifyCallBack(mGroupId, new NotifyCallBack<Integer>() {
            @Override
            public void onNotify(Integer data) {
                if (!isAdded()) {
                    return;
                }
                // For anonymous users closing only hides the login prompt.
                if (!CCAccountSDK.getInstance().isRegisterUser()) {
                    hideAnonymousQuizView();
                    return;
                }

                // The card slides away only if it is still open.
                if (!isQuizViewClosed()) {
                    dismissClasswareQuestionView();
                }
            }
        });

        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangeListener);
    }

    private void unregisterUINotify() {
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupACOpenNotifyCallBack(mGroupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupACCommitNotifyCallBack(mGroupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupACPublishNotifyCallBack(mGroupId);
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().unregisterTGroupACCloseNotifyCallBack(mGroupId);
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangeListener);
    }

    /**
     * 写入用户信息到答题卡单例中
     */
    private void setUserInfo2QuizCache() {
        ClasswareQuesCache.getInstance().setUserID(CCAccountSDK.getInstance().getUserId());
        ClasswareQuesCache.getInstance().setUserName(CCAccountDataManager.getInstance().getUserName());
    }

    private void getQuizInfo() {
        // Example: with 4 options, an own option of -1 or 4 means no answer yet, so an unpublished
        // card opens fresh, while 0..3 means answered and opens the result view. Published cards
        // always show the right answer.
        ProxyFactory.getInstance().getTGroupQuizProxy().requestAnswerCardInfo((int) mGroupId, ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<ACInfo>() {
            @Override
            public void onSuccess(ACInfo acInfo) {
                if (!isAdded()) {
                    return;
                }

                if (acInfo == null
                        || acInfo.getQuestionItem() == null
                        || acInfo.getQuestionItem().getList() == null
                        || acInfo.getQuestionItem().getId() == 0) {
                    return;
                }
                // Kept for setRightAnswerData when a later publish notification carries no right
                // option.
                mRightOptionID = acInfo.getQuestionItem().getOption();
                int rightOptionsSize = acInfo.getQuestionItem().getList().size();
                if (acInfo.getOption() < 0 || acInfo.getOption() > (rightOptionsSize - 1)) {
                    if (acInfo.getQuestionItem().isPublish()) {
                        processAnswerCardPublishedReEntry(acInfo);
                    } else {
                        processAnswerCard(acInfo);
                    }
                } else {
                    if (acInfo.getQuestionItem().isPublish()) {
                        processAnswerCardPublishedReEntry(acInfo);
                    } else {
                        processAnswerCardSelectedReEntry(acInfo);
                    }
                }
            }

            @Override
            public void onFailure(Integer code, String message) {
            }
        }));
    }

    /**
     * Registers only when the view is created and resumeAnswer has been called, i.e. tag is 3.
     */
    private void registerAnswerCard() {
        synchronized (AnswerFragment.this) {
            if (tag == 3) {
                registerUINotify();
            }
        }
    }

    /**
     * Example: 3 & 1 = 1, so the view-created bit survives and a later resumeAnswer re-registers.
     */
    public void pauseAnswer() {
        synchronized (AnswerFragment.this) {
            tag = tag & 1;
            unregisterUINotify();
        }
    }

    public void resumeAnswer() {
        synchronized (AnswerFragment.this) {
            tag = tag | 2;
            registerAnswerCard();
        }
    }

    private void showOrHideQuizView(boolean show) {
        if (show) {
            // Removing the listener first stops a running dismiss animation from hiding the card
            // and clearing the cache that the new card relies on.
            if (mQuizView.getAnimation() != null) {
                mQuizView.getAnimation().setAnimationListener(null);
                mQuizView.clearAnimation();
            }
            mQuizView.setVisibility(View.VISIBLE);
        } else {
            mQuizView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳过答题卡对话框
     */
    private void showSkipQuizDialog() {
        DialogUtils.showCommonAlertDialog(getActivity(), getApplicationContext().getString(R.string.live_skip_quiz_confirm),
                getApplicationContext().getString(R.string.live_skip_quiz_ok), getApplicationContext().getString(R.string.live_action_cancel),
                new CommonDialogCallback() {
                    @Override
                    public void doPositiveAction() {
                        // Confirming a skip clears the stored right option and slides the card
                        // away; cancel does nothing.
                        clearRightOptionID();
                        dismissClasswareQuestionView();
                    }

                    @Override
                    public void doNegativeAction() {
                    }
                });
    }

    private boolean hasCardAnswerAuthority() {
        // Answer permission is looked up for this group through the group service.
        return GroupServiceImpl.INSTANCE.hasPower(mGroupId, 68);
    }
}
