/*
 * Abstract base for live classroom screens that hosts a quiz panel, an anonymous quiz panel and
 * the flower-sending controls for the current teacher. A broadcast receiver registered in onCreate
 * drives most of the state. Quiz codes on "update_quiz_view" swap question, result and
 * right-answer fragments into framelayout_question with slide animations. Flower codes on
 * "update_flowers_view" set the teacher, refresh the avatar and nickname, and update the user's
 * flower count. Native calls through JNInf go out either directly or through the static HJHandler,
 * which also runs a flower poll that re-posts itself every 10 seconds. Subclasses must call
 * findSuperViews once their layout is in place, because the view fields are filled there, and they
 * supply the bar, page and evaluation hooks.
 */
package com.quavivik.ralnotor.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.fragments.AnonymousQuizFragment;
import com.quavivik.ralnotor.fragments.ChatCenterFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuesResultFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuesRightAnswerFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuestionFragment;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizDataListener;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizListener;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.Teacher;
import com.quavivik.ralnotor.listener.OnLiveRoomCallbackListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.person.ui.PersonCardActivity;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.Utils;
import com.quavivik.ralnotor.vo.UserHeadInfoVo;
import com.quavivik.ralnotor.widget.CircleImageView;
import com.quavivik.ralnotor.widget.HJImageLoader;
import com.quavivik.icek.JNInf;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import common.ToastHelper;
import o.anh;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseClasswareActivity extends BaseActivity implements OnLiveRoomCallbackListener {
    /**
     * Message codes that HJHandler maps to the abstract showCourseEvaluateView,
     * hideCourseEvaluateView and showControlBar hooks; subclasses post them to handler so the hook
     * runs on the handler's thread.
     */
    protected static final int WHAT_SHOW_COURSE_EVALUATION = 35207;
    protected static final int WHAT_HIDE_COURSE_EVALUATION = 35208;
    protected static final int WHAT_SHOW_CONTROL_BAR = 35209;

    /**
     * Cached thread pool held statically, so one pool is shared by every instance of this class.
     */
    private static ExecutorService FULL_TASK_EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Static, so it is shared across instances: each onCreate replaces it with one bound to the
     * newest activity, and onDestroy nulls it only if it still points at the activity being
     * destroyed. Every sender checks it for null before posting.
     */
    protected static HJHandler handler = null;
    //课件广播的接受对象（用于更新UI）
    private ClasswareReceiver classwareReceiver = null;
    //当前的老师对象
    protected Teacher currentTeacher = null;
    /**
     * Teacher id taken from the flower broadcast with code 50; it is -1 when that extra is absent
     * and is reset to 0 in onDestroy. Any value <= 0 means no teacher, which turns flower sending
     * off and shows the default avatar.
     */
    public int teacherID = 0;

    // 课件UI
    protected RelativeLayout classwareView;// 课件视图
    /**
     * Its visibility serves as the "quiz is showing" test for the result, right-answer, dismiss
     * and quizstate paths.
     */
    private FrameLayout quesFL;// 课件问题视图

    /**
     * Points at whichever quiz fragment was swapped in last (question, result or right answer);
     * quiz code 34 forwards showNumAnswer to it.
     */
    private OnQuizDataListener listener = null;

    //花朵UI
    protected ImageView pinkFlowersIV;// 花朵
    private DisplayImageOptions imageLoadOptions = null;
    protected Button btnFlower;// 送花按钮
    //老师ID/老师头像
    private CircleImageView teacherSAvatarIV;// 头像按钮
    protected TextView teacherNickNameTV; // 昵称
    //花朵数
    protected TextView txtMyflower;

    /**
     * Set by initQuizData and passed as arg1 for answers, flower increments and flower polling;
     * commitAnswer drops answers while it is negative.
     */
    protected int roomID;

    /**
     * Blocks repeated taps: it is set once a flower request goes out and cleared when the sender
     * result (code 51) arrives or when the flower views are shown or dismissed.
     */
    private boolean isSendingFlowersDuration = false;

    private SoundPool sp;//声明一个SoundPool
    /**
     * Maps the fixed keys 1 and 2 to SoundPool sample ids: key 1 plays on a successful
     * received-flower result and key 2 on a failed one.
     */
    private HashMap<Integer, Integer> spMap;//定义一个HashMap，用于存放音频流的id

    //预留一个监听用户程序状态的标志
    private boolean isInBackground = false;

    protected ChatCenterFragment chatMessageFragment = null;

    // 匿名课件UI
    private FrameLayout anonymousQuizView;
    protected RelativeLayout topBar = null;
    /**
     * Selects the landscape branch of both flower animations, which move the flower image toward
     * txtMyflower's on-screen position.
     */
    protected boolean isLand = false;
    // 是否在答题模式
    protected boolean mQuizMode = false;

    /**
     * Stored by sendFlowerClick on each click, including clicks that are blocked or made with no
     * teacher.
     */
    private int eventId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The receiver is registered here and unregistered in onDestroy. Its onReceive runs on the
        // main thread, so it cannot fire before this method returns and handler is set.
        super.onCreate(savedInstanceState);
        // The same default display options are reused for every teacher avatar load.
        imageLoadOptions = HJImageLoader.getInstance_v1().getDefaultImageOptions();
        classwareReceiver = new ClasswareReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_quiz_view");
        filter.addAction("update_flowers_view");
        filter.addAction("com.quavivik.ralnotor.services.quizstate");
        registerReceiver(classwareReceiver, filter);
        handler = new HJHandler(this);
    }


    /**
     * Must run after the subclass layout is set: it fills quesFL, classwareView, the avatar and
     * nickname views and the sound pool, and later quiz and flower methods use all of these.
     * setFlowerStatus(false) starts with flower sending off until a teacher arrives.
     */
    protected void findSuperViews(View baseView) {
        initClasswareView();
        initFlowersView(baseView);
        setFlowerStatus(false);
        initSoundPool();
        initAnonymousQuizView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only guests get the chat fragment's flower button refreshed on resume.
        if (!isLoginUser()) {
            if (chatMessageFragment != null) {
                chatMessageFragment.notifyChangeFlowerButtonStatus();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (classwareReceiver != null) {
            unregisterReceiver(classwareReceiver);
        }
        teacherID = 0;
        // Clears the static handler only if it belongs to this activity, so a newer instance keeps
        // its handler and pending messages. removeCallbacksAndMessages(null) also stops the
        // self-repeating 35203 flower poll and any delayed increment.
        if (handler != null && handler.mActivity.get() == this) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (sp != null) {
            // Releases the loaded samples; sp becomes null after this.
            sp.release();
            sp = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (anonymousQuizFragment != null) {
            anonymousQuizFragment = null;
        }
    }

    /**
     * Created lazily on the first anonymous quiz and reused for later ones until onDestroy drops
     * it.
     */
    private AnonymousQuizFragment anonymousQuizFragment = null;

    private void initAnonymousQuizView() {
        anonymousQuizView = (FrameLayout) findViewById(R.id.fr_anonymous_quiz);
    }

    protected void showAnonymousQuizView() {
        // Page switching is disabled first, even when the container is missing and the method
        // returns early.
        disableSwitchPageBtn();
        if (anonymousQuizView == null) {
            return;
        }
        if (anonymousQuizFragment == null) {
            anonymousQuizFragment = new AnonymousQuizFragment();
            anonymousQuizFragment.setOnLiveRoomCallbackListener(this);
        }
        anonymousQuizView.setVisibility(View.VISIBLE);
        // commitAllowingStateLoss lets a broadcast that arrives after onSaveInstanceState still
        // swap the fragment instead of throwing IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.fr_anonymous_quiz, anonymousQuizFragment).commitAllowingStateLoss();
    }


    protected void hideAnonymousQuizView() {
        // Re-enables page switching before the null check. Only the container is hidden; the
        // fragment stays attached and is reused on the next show.
        enableSwitchPageBtn();
        if (anonymousQuizView == null) {
            return;
        }
        anonymousQuizView.setVisibility(View.GONE);
    }

    public void followUpActionAnonymousQuiz() {
        hiddenBar();
        hideAnonymousQuizView();
        // Logged-in users in the foreground also get the missed-quiz toast after the bars and
        // panel are hidden.
        if (isLoginUser()) {
            if (!isInBackground) {
                ToastHelper.makeText(this, getString(R.string.miss_quiz), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public abstract void callLoginActivity();

    /**
     * 显示答题视图
     */
    protected void showQuesView() {
        disableSwitchPageBtn();
        if (quesFL == null) {
            return;
        }
        // Each call builds a new question fragment, and listener is pointed at it so quiz code 34
        // reaches the fragment currently on screen.
        ClasswareQuestionFragment fragment = new ClasswareQuestionFragment();
        listener = fragment;// ClasswareQuestionFragment is
        // OnQuizDataListener
        fragment.setOnQuizListener(new OnQuizListener() {

            @Override
            public void showQuesResultView() {
                BaseClasswareActivity.this.showQuestionResultView();
            }

            @Override
            public void commitAnswer(String answers) {
                // A negative roomID means no answer is sent and the bottom bar is left as it is.
                if (roomID < 0) {
                    return;
                }
                // The answer is posted to handler as message 35202, whose case calls
                // JNInf.sendAnswer(roomID, answers).
                sendAnswer(answers);
                showCloseQuizBottomBar();
            }
        });
        // If the panel is already showing, the fragment is swapped without any slide or bar
        // change.
        if (quesFL.getVisibility() == View.VISIBLE) {
            getSupportFragmentManager().beginTransaction().replace(R.id.framelayout_question, fragment).commitAllowingStateLoss();
        } else {
            FragmentManager fs = getSupportFragmentManager();
            FragmentTransaction ft = fs.beginTransaction();
            ft.replace(R.id.framelayout_question, fragment);
            ft.commitAllowingStateLoss();
            // ani1 moves the quiz panel from one of its own widths to the right into place, and
            // ani2 moves the courseware one width to the left, both over 1000 ms. Neither sets
            // fillAfter, so classwareView returns to its place once the slide ends.
            TranslateAnimation ani1 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF,
                    0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            ani1.setDuration(1000);
            TranslateAnimation ani2 = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                    -1, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0);
            ani2.setDuration(1000);
            quesFL.setVisibility(View.VISIBLE);
            quesFL.startAnimation(ani1);
            classwareView.startAnimation(ani2);
            // The skip bar is shown only when the panel opens; a swap into an already visible
            // panel keeps the current bar.
            showSkipQuizBottomBar();
        }
    }

    /**
     * 显示问题答案视图
     */
    protected void showQuestionResultView() {
        // Requests arriving while the panel is missing or hidden are ignored.
        if (quesFL == null) {
            return;
        }
        if (quesFL.getVisibility() != View.VISIBLE) {
            return;
        }
        Fragment fragment = new ClasswareQuesResultFragment();
        listener = (OnQuizDataListener) fragment;
        FragmentManager fs = getSupportFragmentManager();
        FragmentTransaction ft = fs.beginTransaction();
        ft.replace(R.id.framelayout_question, fragment);
        ft.commitAllowingStateLoss();
    }

    /**
     * 显示问题的正确答案
     */
    protected void showRightAnswerView() {
        if (quesFL == null) {
            return;
        }
        if (quesFL.getVisibility() != View.VISIBLE) {
            return;
        }
        Fragment fragment = new ClasswareQuesRightAnswerFragment();
        listener = (OnQuizDataListener) fragment;
        FragmentManager fs = getSupportFragmentManager();
        FragmentTransaction ft = fs.beginTransaction();
        ft.replace(R.id.framelayout_question, fragment);
        ft.commitAllowingStateLoss();
        // Unlike the result view, the right-answer view also switches the bottom bar to the close
        // variant.
        showCloseQuizBottomBar();
    }

    /**
     * 隐藏课件问题视图
     */
    protected void dismissClasswareQuestionView() {
        // Page switching comes back even when the panel is missing or already hidden.
        enableSwitchPageBtn();
        if (quesFL == null) {
            return;
        }
        if (quesFL.getVisibility() != View.VISIBLE) {
            return;
        }
        // Mirror of the opening slide: the courseware comes back from one width to the left, and
        // the panel leaves toward the right.
        TranslateAnimation ani1 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        TranslateAnimation ani2 = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        ani1.setDuration(1000);
        ani2.setDuration(1000);
        ani2.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The panel becomes GONE and ClasswareQuesCache is cleared only when the exit
                // slide ends, 1000 ms after this method returns, not when it is called.
                if (quesFL.getVisibility() == View.VISIBLE) {
                    quesFL.setVisibility(View.GONE);
                }
                ClasswareQuesCache.getInstance().clearAll();
            }
        });
        quesFL.startAnimation(ani2);
        classwareView.startAnimation(ani1);
    }

    private void sendFlowerToTeacher(int roomID, int teacherID) {
        // The subclass BI hook runs before the native send.
        createSendFlowerBIPoint();
        JNInf.sendFlower(roomID, teacherID);
    }

    protected abstract void createSendFlowerBIPoint();

    protected abstract void closeQuizView();

    protected abstract void hideBottomBar();

    protected void getTeacherID(int roomID) {
        // Rooms with id <= 0 skip the native teacher lookup.
        if (roomID > 0) {
            JNInf.loadTeacherId(roomID);
        }
    }

    private void getFlowerNumberCount(int userId, int roomID) {
        // Guests with user id <= 0 are skipped. Otherwise the user's own count is loaded with true
        // as the third argument; the teacher poll passes false.
        if (userId <= 0) {
            return;
        }
        if (userId > 0) {
            JNInf.loadFlower(roomID, userId, true);
        }
    }

    private void getTeacherFlowersCount(int roomID) {
        // Posts message 35203, which HJHandler re-posts every 10 seconds with the same room and
        // teacher ids, so polling continues until the handler's messages are removed. Pending
        // polls are removed first only when teacherID <= 0.
        if (handler != null) {
            if (teacherID <= 0) {
                handler.removeMessages(35203);
            }
            Message msg = handler.obtainMessage();
            msg.what = 35203;
            msg.arg1 = roomID;
            msg.arg2 = teacherID;
            handler.sendMessage(msg);
        }

    }

    /**
     * Holds the activity weakly, so messages for a collected activity are dropped. It is built in
     * onCreate on the main thread, so it uses the main looper and its JNInf calls run there.
     */
    static class HJHandler extends Handler {
        private final WeakReference<BaseClasswareActivity> mActivity;

        public HJHandler(BaseClasswareActivity activity) {
            mActivity = new WeakReference<BaseClasswareActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseClasswareActivity activity = mActivity.get();
            if (activity != null) {
                Message tmpMsg = null;
                switch (msg.what) {
                    // Flower increment posted by incrFlower with a 3 s delay; arg1 is the room and
                    // arg2 the amount.
                    case 35201:
                        JNInf.incrFlower(msg.arg1, msg.arg2);
                        break;
                    case 35202:
                        //send quesAnswer
                        JNInf.sendAnswer(msg.arg1, String.valueOf(msg.obj));
                        break;
                    // Self-rescheduling poll: it loads the teacher's flower count, then posts a
                    // copy 10,000 ms later. For example, a post at t=0 loads at 0 s, 10 s, 20 s
                    // and so on, with the same room and teacher ids each time.
                    case 35203:
                        JNInf.loadFlower(msg.arg1, msg.arg2, false);
                        tmpMsg = obtainMessage();
                        tmpMsg.what = 35203;
                        tmpMsg.arg1 = msg.arg1;
                        tmpMsg.arg2 = msg.arg2;
                        sendMessageDelayed(tmpMsg, 10 * 1000);
                        break;
                    case 35204:
                        // These codes only forward to subclass hooks, so the timing is chosen by
                        // whoever posts them.
                        activity.hiddenBar();
                        break;
                    case 35205:
                        activity.changePage();
                        break;
                    case 35206:
                        activity.getClassRoomTitle();
                        break;
                    case WHAT_SHOW_COURSE_EVALUATION:
                        activity.showCourseEvaluateView();
                        break;
                    case WHAT_HIDE_COURSE_EVALUATION:
                        activity.hideCourseEvaluateView();
                        break;
                    case WHAT_SHOW_CONTROL_BAR:
                        activity.showControlBar();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * 初始化答题数据
     */
    @Override
    protected void initQuizData(int userID, int classID, String userName) {
        // Stores the ids in the quiz cache, then asks for the room's teacher id and the user's own
        // flower count. With classID 0 the teacher lookup is skipped, because getTeacherID needs a
        // positive id.
        ClasswareQuesCache.getInstance().setUserID(userID);
        ClasswareQuesCache.getInstance().setRoomID(classID);
        ClasswareQuesCache.getInstance().setUserName(userName);
        roomID = classID;
        getTeacherID(classID);
        getFlowerNumberCount(userID, classID);
    }

    private void setFlowerStatus(boolean status) {
        // Both branches refresh the flower buttons and clear isSendingFlowersDuration. true passes
        // whether the user currently holds any flowers.
        if (status) {
            showFlowersView(SystemContext.getInstance().getUserVo().getFlowerNumber() > 0);
        } else {
            dismissFlowersView();
        }
    }

    protected void initClasswareView() {
        //课件视图
        quesFL = (FrameLayout) findViewById(R.id.framelayout_question);
        classwareView = (RelativeLayout) findViewById(R.id.relativelayout_classware);
    }

    /**
     * 送花点击事件
     */
    protected void sendFlowerClick(int eventId) {
        // Sends nothing while no teacher is set. A second tap before the code 51 result arrives is
        // dropped by the guard, and the guard is set only after the send call.
        this.eventId = eventId;
        if (currentTeacher != null) {
            if (isSendingFlowersDuration) {
                //短时间内重复点击送花,此处拦截请求
                return;
            }
            sendFlowerToTeacher(roomID, currentTeacher.getUser_id());
            isSendingFlowersDuration = true;
        }
    }

    protected void initFlowersView(View baseView) {
        teacherSAvatarIV = (CircleImageView) baseView.findViewById(R.id.imageview_classware_teacher_avatar_s);

        // Opens the teacher's person card only when a teacher is set and the network is up;
        // otherwise it shows a network-error toast.
        teacherSAvatarIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentTeacher != null) {
                    if (DeviceUtils.isNetwork(BaseClasswareActivity.this)) {
                        PersonCardActivity.startActivity(BaseClasswareActivity.this, currentTeacher.getUser_id(), false, 5);
                    } else {
                        ToastHelper.makeText(BaseClasswareActivity.this, getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        teacherNickNameTV = (TextView) baseView.findViewById(R.id.textview_classware_teacher_nickname);
        // In portrait the nickname text is set to opaque white.
        if (!getOrientation() && teacherNickNameTV != null) {
            teacherNickNameTV.setTextColor(0xffffffff);
        }
    }

    protected boolean getOrientation() {
        // Returns true only for landscape; portrait and any other orientation value give false.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        }
        //竖屏
        return false;
    }

    @SuppressLint("NewApi")
    private void dismissFlowersView() {
        // Clears the teacher in the chat fragment so its flower button reflects that no teacher is
        // set.
        if (chatMessageFragment != null) {
            chatMessageFragment.setCurrentTeacher(null);
            chatMessageFragment.notifyChangeFlowerButtonStatus();
        }
        notifyChangeFlowerButtonStatus();
        isSendingFlowersDuration = false;
    }

    @SuppressLint("NewApi")
    private void showFlowersView(boolean b) {
        if (chatMessageFragment != null) {
            if (currentTeacher != null) {
                chatMessageFragment.setCurrentTeacher(currentTeacher);
            }
            chatMessageFragment.notifyChangeFlowerButtonStatus();
        }
        notifyChangeFlowerButtonStatus();
        isSendingFlowersDuration = false;

    }

    /**
     * 显示我的花朵数量
     */
    private void showMyFlowers() {
        // Reads the count from the SystemContext user and pushes it to txtMyflower (through
        // notifyChangeFlowerButtonStatus), to btnFlower and to the chat fragment.
        String flowerCount = String.valueOf(SystemContext.getInstance().getUserVo().getFlowerNumber());
        notifyChangeFlowerButtonStatus();
        if (btnFlower != null) {
            btnFlower.setText(flowerCount);
        }
        if (chatMessageFragment != null) {
            chatMessageFragment.setFlowerInfo(String.valueOf(flowerCount));
        }
    }

    /**
     * Show the animation when you add Flowers successfully.
     */
    private void addFlowersSuccessAnimation() {
        // A visible flower image means an animation is already running, so a second one is not
        // started.
        if (pinkFlowersIV.getVisibility() == View.VISIBLE) {
            return;
        }
        // In quiz mode the counts are refreshed with no animation.
        if (mQuizMode) {
            showMyFlowers();
        } else {
            pinkFlowersIV.setVisibility(View.VISIBLE);
            // AnimationSet(false) lets each child keep its own interpolator. None has a start
            // offset, so the fade-in, the fade-out and the landscape slide all start together.
            AnimationSet set = new AnimationSet(false);
            //设置渐变图形源动画
            AlphaAnimation alp = new AlphaAnimation(0.0f, 1.0f);
            alp.setDuration(1500);
            alp.setInterpolator(new AccelerateInterpolator());
            //再创建分散源
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int screenWidth = dm.widthPixels;
            int offsetX = 0;
            if (isLand) {
                int[] location = new int[2];
                txtMyflower.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
                // For example, with screenWidth 1920 and txtMyflower at x=1700 and 100 wide,
                // offsetX = 1920-1700-100-20 = 100. The flower then moves 100 px left and up by
                // half the text's height over 3500 ms.
                offsetX = screenWidth - location[0] - txtMyflower.getWidth() - 20;
                TranslateAnimation tAnim = new TranslateAnimation(0, -offsetX, 0, -txtMyflower.getHeight() / 2);
                tAnim.setDuration(3500);
                tAnim.setFillAfter(true);
                set.addAnimation(tAnim);
            }
            //创建淡化分散源
            AlphaAnimation dissolveAlpha = new AlphaAnimation(1.0f, 0.0f);
            dissolveAlpha.setInterpolator(new AccelerateInterpolator());
            dissolveAlpha.setDuration(3000);
            dissolveAlpha.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {

                }

                @Override
                public void onAnimationEnd(Animation arg0) {
                    // When the fade ends, the flower is hidden, the count text is made visible and
                    // the counts are refreshed.
                    if (pinkFlowersIV.getVisibility() != View.GONE) {
                        pinkFlowersIV.setVisibility(View.GONE);
                    }
                    if (txtMyflower.getVisibility() != View.VISIBLE) {
                        txtMyflower.setVisibility(View.VISIBLE);
                    }
                    showMyFlowers();
                }
            });
            set.addAnimation(alp);
            set.addAnimation(dissolveAlpha);
            pinkFlowersIV.startAnimation(set);
        }
    }

    private void getTeacherInfoTask(int teacherId) {
        // Needs a current teacher; the request uses the user's access token.
        if (currentTeacher == null) {
            return;
        }
        ProxyFactory.getInstance().getShareProxy().getTeacherInfo(getUserVO().getAccessToken(), teacherId, new ProxyCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                try {
                    // "data" is read as a string and parsed again as a JSON object. UserName and
                    // NickName are applied only if a teacher is still set when the reply arrives,
                    // so a teacher cleared in the meantime is not refilled.
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.has("data")) {
                        String userStr = jsonObject.getString("data");
                        JSONObject tmpJsonObject = new JSONObject(userStr);
                        if (tmpJsonObject.has("UserName")) {
                            String uName = tmpJsonObject.getString("UserName");
                            if (currentTeacher != null) {
                                currentTeacher.setUser_name(uName);
                            }
                        }
                        if (tmpJsonObject.has("NickName")) {
                            String nickName = tmpJsonObject.getString("NickName");
                            if (currentTeacher != null) {
                                currentTeacher.setNick_name(nickName);
                                teacherNickNameTV.setText(nickName);
                            }
                        }
                    }

                } catch (JSONException e) {
                    // Parse errors are printed and leave the teacher unchanged; onFailure ignores
                    // errors as well.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Integer Error, String Message) {

            }
        });
    }

    /**
     * 显示老师信息
     */
    protected void showTeacherInfo() {
        // Does nothing without a current teacher. With teacherID <= 0, flowers are turned off and
        // the default avatar is set before returning.
        if (currentTeacher == null) {
            return;
        }
        setFlowerStatus(teacherID > 0);
        if (teacherID <= 0) {
            teacherSAvatarIV.setImageResource(R.drawable.pic_message_list_default);
            return;
        }

        // The avatar takes two steps, head info and then the image loader. A failure at either
        // step, or a null bitmap, leaves the previous avatar on screen.
        ProxyFactory.getInstance().getUserHeadCacheProxy().
                getSmallUserHeadInfo(teacherID, false, new ProxyCallBack<UserHeadInfoVo>() {
                    @Override
                    public void onFailure(Integer errorCode, String msg) {
                    }

                    @Override
                    public void onSuccess(UserHeadInfoVo result) {
                        if (result != null) {
                            HJImageLoader.getInstance_v1().loadImage(result.getAvatarUrl(),
                                    imageLoadOptions, new anh() {
                                        @Override
                                        public void onLoadingStarted(String imageUri, View view) {
                                        }

                                        @Override
                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        }

                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            if (loadedImage != null) {
                                                teacherSAvatarIV.setImageBitmap(loadedImage);
                                            }
                                        }

                                        @Override
                                        public void onLoadingCancelled(String imageUri, View view) {
                                        }
                                    });
                        }
                    }
                });
        getTeacherInfoTask(teacherID);
    }

    protected abstract void getClassRoomTitle();

    /**
     * 初始化系统声音池
     */
    private void initSoundPool() {
        // Up to 5 streams play at once on the music stream; each sound's SoundPool id is kept in
        // spMap under a fixed key.
        sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);//最多加载播放5个音频
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.getaflower, 1));//加载截流音频文件的id
        spMap.put(2, sp.load(this, R.raw.keep, 1));
        //1是虚拟id，如果后边有再播放音频文件请按照递增顺利，如2,3,4,5......依次类推。
    }

    /**
     * 播放系统声音
     */
    private void playSound(int spMapKey, int loop) {

        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The playback volume follows the music stream's level: for example, current 6 of max 15
        // gives 0.4 on both channels. The stream is unmuted before playing.
        float audioMaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        am.setStreamMute(AudioManager.STREAM_MUSIC, false);//静音设置
        float volumeRatio = volumeCurrent / audioMaxVolume;
        // Only keys 1 and 2 have samples loaded; the sound plays once with loop 0 at normal rate.
        sp.play(spMap.get(spMapKey),//音频id
                volumeRatio,//左声道
                volumeRatio,//右声道
                2,//优先级
                loop,//循环次数，-1就是无限循环，0就是不循环，数字可根据自己需要设定
                1f);//回放速度 ，该值在0.5-2.0之间，1为正常速度
    }

    /**
     * 请求题库系统，答对问题自动增加1个花朵
     */
    private void requestAddFlowers() {
        // choiceAnswer stays -1 when no answer is cached. No reward is given when the result is
        // missing or the answers differ. For example, chosen 2 with right answer 2 posts +1 flower
        // after 3 s.
        int choiceAnswer = -1;
        if (ClasswareQuesCache.getInstance().getmAnswer() != null) {
            choiceAnswer = ClasswareQuesCache.getInstance().getmAnswer().getAnswer();
        }
        if (ClasswareQuesCache.getInstance().getResult() == null) {
            return;
        }
        if (choiceAnswer != ClasswareQuesCache.getInstance().getResult().getRightanswer()) {
            return;
        }
        incrFlower(1);
    }

    private void sendAnswer(String answers) {
        // With no handler, for example after onDestroy, the answer is dropped.
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.arg1 = roomID;
            message.obj = answers;
            message.what = 35202;
            handler.sendMessage(message);
        }

    }

    private void incrFlower(int flowerNumber) {
        // The increment is delayed 3000 ms before message 35201 calls JNInf.incrFlower.
        if (handler != null) {
            Message msg = handler.obtainMessage();
            msg.arg1 = roomID;
            msg.arg2 = flowerNumber;
            msg.what = 35201;
            handler.sendMessageDelayed(msg, 3 * 1000);
        }
    }

    protected abstract void hiddenBar();

    class ClasswareReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String contentDes = intent.getAction();
            //课件发布关闭LOG
            if (contentDes.equals("com.quavivik.ralnotor.services.quizstate")) {

                //当前不在ClassRoom页面，且应用不在后台，才提示这个toast
                if (quesFL == null
                        || quesFL.getVisibility() != View.VISIBLE) {
                    if (!isInBackground) {
                        ToastHelper.makeText(BaseClasswareActivity.this, getString(R.string.miss_quiz), Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            } else if (contentDes.equals("update_quiz_view")) {
                //课件服务广播处理
                int quizCode = intent.getIntExtra("view_quiz_code", -1);
                if (quizCode == -1) {
                    return;
                }
                switch (quizCode) {
                    // Acts only while Utils.isLive. Logged-in users get the question panel; guests
                    // get the bars rearranged and the anonymous quiz.
                    case 32:
                        if (Utils.isLive) {
                            if (isLoginUser()) {
                                showQuesView();
                            } else {
                                hiddenBar();
                                hideBottomBar();
                                showTitleBar();
                                showAnonymousQuizView();
                            }
                        }
                        break;
                    // While live, this shows the right answer, checks the cached answer for a
                    // flower reward, then hides the bars and the anonymous panel.
                    case 33:
                        if (Utils.isLive) {
                            showRightAnswerView();
                            requestAddFlowers();
                            hiddenBar();
                            hideAnonymousQuizView();
                        }
                        break;
                    // Closes the quiz even when not live; users of type 2 also have the anonymous
                    // panel hidden.
                    case 35:
                        dismissClasswareQuestionView();
                        closeQuizView();
                        if (getUserVO().getUserType() == 2) {
                            hideAnonymousQuizView();
                        }
                        break;
                    case 34:
                        if (Utils.isLive) {
                            // Forwards to whichever quiz fragment was swapped in last, if any.
                            if (listener != null) {
                                listener.showNumAnswer();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
            //送花广播处理
            else if (contentDes.equals("update_flowers_view")) {
                int flowersCode = intent
                        .getIntExtra("flowers_code", -1);
                if (flowersCode == -1) {
                    return;
                }
                switch (flowersCode) {
                    case 50:
                        // A new teacher replaces the old one with a flower count of 0 and starts
                        // the count poll; -1 (extra missing) or any id <= 0 clears the teacher,
                        // the avatar and the nickname.
                        teacherID = intent.getIntExtra("flowers_content", -1);
                        if (currentTeacher != null) {
                            currentTeacher = null;
                        }
                        if (teacherID > 0) {
                            currentTeacher = new Teacher();
                            currentTeacher.setUser_id(teacherID);
                            currentTeacher.setFlowerCount(0);
                            getTeacherFlowersCount(roomID);
                        }
                        setFlowerStatus(teacherID > 0);
                        if (teacherID <= 0) {
                            teacherSAvatarIV.setImageResource(R.drawable.pic_message_list_default);
                            teacherNickNameTV.setText("");
                            return;
                        }
                        // Same avatar load as showTeacherInfo, but the control bar is also shown
                        // once the image finishes loading.
                        ProxyFactory.getInstance().getUserHeadCacheProxy().
                                getSmallUserHeadInfo(teacherID, false, new ProxyCallBack<UserHeadInfoVo>() {
                                    @Override
                                    public void onFailure(Integer errorCode, String msg) {
                                    }

                                    @Override
                                    public void onSuccess(UserHeadInfoVo result) {
                                        if (result != null) {
                                            HJImageLoader.getInstance_v1().loadImage(result.getAvatarUrl(),
                                                    imageLoadOptions, new anh() {
                                                        @Override
                                                        public void onLoadingStarted(String imageUri, View view) {
                                                        }

                                                        @Override
                                                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                        }

                                                        @Override
                                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                            if (loadedImage != null) {
                                                                teacherSAvatarIV.setImageBitmap(loadedImage);
                                                            }
                                                            showControlBar();
                                                        }

                                                        @Override
                                                        public void onLoadingCancelled(String imageUri, View view) {
                                                        }
                                                    });
                                        }
                                    }
                                });
                        getTeacherInfoTask(teacherID);
                        break;
                    case 49:// 监听赠送的花数发生改变
                        // Overwrites the user's own count from the extra, with 0 when it is
                        // missing.
                        int flowersCount = intent.getIntExtra("flowers_content", 0);
                        getUserVO().setFlowerNumber(flowersCount);
                        showMyFlowers();
                        break;
                    case 52:// 送花完毕后的接收者
                        // On success the user's count goes up by one. Landscape shows the control
                        // bar and the fly-in animation, portrait only refreshes the counts, and
                        // sound 1 plays; on failure sound 2 plays.
                        boolean reSendFlowerResult = intent.getBooleanExtra("flowers_content", false);
                        if (reSendFlowerResult) {
                            int flowerCount = getUserVO().getFlowerNumber();
                            flowerCount++;
                            getUserVO().setFlowerNumber(flowerCount);
                            // 横屏时要处理了
                            if (getOrientation()) {
                                // o(n_n)o 哈哈~，横屏添加花朵的动画
                                showControlBar();
                                addFlowersSuccessAnimation();
                            } else {
                                // 竖屏

                                showMyFlowers();
                            }
                            playSound(1, 0);

                        } else {
                            playSound(2, 0);
                        }
                        break;
                    case 51:// 送花完毕后的发送者
                        boolean sendFlowerResult = intent.getBooleanExtra("flowers_content", false);
                        // The tap guard is cleared whatever the result, so the user can try again.
                        isSendingFlowersDuration = false;
                        // This is just to make sure user actually send the flower
                        // we could refresh the flower's small picture change the color to freshPink
                        // and the amount of flowers.
                        if (sendFlowerResult) {
                            // On success with a positive count, one flower moves from the user to
                            // the teacher's local count and the pop animation plays. With a count
                            // of 0 nothing changes.
                            int myflowerCount = getUserVO().getFlowerNumber();
                            if (myflowerCount > 0) {
                                myflowerCount -= 1;
                                getUserVO().setFlowerNumber(myflowerCount);
                                showMyFlowers();
                                if (currentTeacher != null) {
                                    int teacherFlowerCount = currentTeacher.getFlowerCount();
                                    teacherFlowerCount++;
                                    currentTeacher.setFlowerCount(teacherFlowerCount);
                                }

                                // 显示 花朵
                                showPinkFlowers();
                            }
                        }
                        break;
                    case 5200102: {
                        // Like code 49, this replaces the user's count with the extra, defaulting
                        // to 0.
                        int flowerCount = intent.getIntExtra("flowers_content", 0);
                        getUserVO().setFlowerNumber(flowerCount);
                        showMyFlowers();
                        break;
                    }
                }
            }

        }
    }

    protected  abstract void showControlBar();
    protected abstract void showCourseEvaluateView();

    protected abstract void hideCourseEvaluateView();

    protected abstract void disableSwitchPageBtn();

    protected abstract void enableSwitchPageBtn();

    protected abstract void showTitleBar();

    protected abstract void publishQuiz();

    protected abstract void showSkipQuizBottomBar();

    protected abstract void showCloseQuizBottomBar();

    protected abstract void changePage();

    /**
     * 显示送花
     */
    protected void showPinkFlowers() {
        // The image is made visible before the animator sets its alpha, and it goes back to GONE
        // when the set ends.
        pinkFlowersIV.setVisibility(View.VISIBLE);
        resetBarStatus();
        initFlowerAnimation();
    }

    protected abstract void resetBarStatus();

    private void initFlowerAnimation() {
        // Display size in pixels; the landscape path uses it to find how far the flower must move
        // to reach txtMyflower.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        AnimatorSet set = new AnimatorSet();

        if (isLand) {
            int[] location = new int[2];
            txtMyflower.getLocationInWindow(location);
            int x = location[0];
            int y = location[1];

            // For example, with screen 1920x1080 and txtMyflower at (1700, 1000), 100x40 in size,
            // toXdelta = -(1920-1700-100-30) = -90 and toYdelta = -(1080-1000-40) = -40.
            float toXdelta = -(screenWidth - x - txtMyflower.getWidth() - 30);
            float toYdelta = -(screenHeight - y - txtMyflower.getHeight());

            ObjectAnimator translationY0 = ObjectAnimator.ofFloat(pinkFlowersIV, "translationX", 0, toXdelta);
            translationY0.setDuration(0);

            ObjectAnimator alpha0 = ObjectAnimator.ofFloat(pinkFlowersIV, "alpha", 1, 0);
            alpha0.setDuration(0);

            ObjectAnimator translationY1 = ObjectAnimator.ofFloat(pinkFlowersIV, "translationY", 0, toYdelta);
            translationY1.setDuration(0);

            ObjectAnimator translationY2 = ObjectAnimator.ofFloat(pinkFlowersIV, "translationY", 0, -150);
            translationY2.setDuration(30);

            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(pinkFlowersIV, "alpha", 0, 1);
            alpha1.setDuration(30);
            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(pinkFlowersIV, "scaleX", 1f, 2f);
            scaleX1.setDuration(30);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(pinkFlowersIV, "scaleY", 1f, 2f);
            scaleY1.setDuration(30);

            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(pinkFlowersIV, "scaleX", 2f, 1f);
            scaleX2.setDuration(1000);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(pinkFlowersIV, "scaleY", 2f, 1f);
            scaleY2.setDuration(1000);
            ObjectAnimator translationY3 = ObjectAnimator.ofFloat(pinkFlowersIV, "translationY", -150, -220);
            translationY3.setDuration(1000);
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(pinkFlowersIV, "alpha", 1, 0);
            alpha2.setDuration(1000);

            ObjectAnimator translationY = ObjectAnimator.ofFloat(pinkFlowersIV, "translationY", -220, 0);
            translationY.setDuration(0);
            ObjectAnimator translationX = ObjectAnimator.ofFloat(pinkFlowersIV, "translationX", toXdelta, 0);
            translationX.setDuration(0);


            // Order: hide at once, jump to the count, pop in at 2x and rise 150 px in 30 ms, then
            // shrink, rise to -220 and fade over 1000 ms, then snap back to the origin.
            set.play(alpha0);
            set.play(translationY1).after(alpha0).with(translationY0);
            set.play(translationY2).after(translationY0).with(alpha1).with(scaleX1).with(scaleY1);
            set.play(scaleX2).after(scaleY1).with(scaleY2).with(translationY3).with(alpha2);
            set.play(translationX).after(alpha2).with(translationY);

            set.start();
        } else {

            ObjectAnimator trY2 = ObjectAnimator.ofFloat(pinkFlowersIV, "translationY", 0, -150);
            trY2.setDuration(0);

            ObjectAnimator alpha1 = ObjectAnimator.ofFloat(pinkFlowersIV, "alpha", 0, 1);
            alpha1.setDuration(30);
            ObjectAnimator scaleX1 = ObjectAnimator.ofFloat(pinkFlowersIV, "scaleX", 1f, 2f);
            scaleX1.setDuration(30);
            ObjectAnimator scaleY1 = ObjectAnimator.ofFloat(pinkFlowersIV, "scaleY", 1f, 2f);
            scaleY1.setDuration(30);

            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(pinkFlowersIV, "scaleX", 2f, 1f);
            scaleX2.setDuration(1000);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(pinkFlowersIV, "scaleY", 2f, 1f);
            scaleY2.setDuration(1000);
            ObjectAnimator translationY3 = ObjectAnimator.ofFloat(pinkFlowersIV, "translationY", -150, -220);
            translationY3.setDuration(1000);
            ObjectAnimator alpha2 = ObjectAnimator.ofFloat(pinkFlowersIV, "alpha", 1, 0);
            alpha2.setDuration(1000);

            ObjectAnimator translationY = ObjectAnimator.ofFloat(pinkFlowersIV, "translationY", -220, 0);
            translationY.setDuration(0);

            // Portrait path: jump 150 px up, pop in at 2x in 30 ms, then over 1000 ms shrink, rise
            // to -220 and fade, then reset translationY to 0.
            set.play(trY2).with(alpha1).with(scaleX1).with(scaleY1);
            set.play(scaleX2).after(scaleY1).with(scaleY2).with(translationY3).with(alpha2);
            set.play(translationY).after(alpha2);

            set.start();
        }

        // The listener is added after start(); this still works because the set runs about 1030 ms
        // and ends on a later frame, where the flower is hidden.
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                pinkFlowersIV.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * View-animation listener that hides the flower at the end and refreshes the buttons; the chat
     * fragment is refreshed only when the count has reached 0.
     */
    class SendFlowerAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            int flowerNum = SystemContext.getInstance().getUserVo().getFlowerNumber();
            if (chatMessageFragment != null) {
                if (flowerNum == 0) {
                    chatMessageFragment.notifyChangeFlowerButtonStatus();
                }
            }
            pinkFlowersIV.setVisibility(View.GONE);
            notifyChangeFlowerButtonStatus();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * Guests always see "1" on an enabled button. Logged-in users see their real count, and the
     * button is enabled only when the count is above 0 and a teacher is set.
     */
    public void notifyChangeFlowerButtonStatus() {
        if (txtMyflower == null) {
            return;
        }
        if (!isLoginUser()) {
            txtMyflower.setText(String.valueOf(1));
            txtMyflower.setEnabled(true);
            txtMyflower.setClickable(true);
        } else {
            if (SystemContext.getInstance().getUserVo() != null && SystemContext.getInstance().getUserVo().getFlowerNumber() > 0) {
                if (currentTeacher != null) {
                    txtMyflower.setEnabled(true);
                    txtMyflower.setClickable(true);
                    txtMyflower.setText(SystemContext.getInstance().getUserVo().getFlowerNumber() + "");
                } else {
                    txtMyflower.setEnabled(false);
                    txtMyflower.setClickable(false);
                    txtMyflower.setText(SystemContext.getInstance().getUserVo().getFlowerNumber() + "");
                }

            } else {
                txtMyflower.setEnabled(false);
                txtMyflower.setClickable(false);
                txtMyflower.setText(SystemContext.getInstance().getUserVo().getFlowerNumber() + "");
            }
        }
    }
}
