/*
 * Shows a group answer-card quiz in two child-fragment containers and keeps it in step with server
 * notifications for one group id. After the activity is created, it loads sounds and registers a
 * broadcast receiver and four notify callbacks. It then seeds the shared ClasswareQuesCache
 * singleton with the user's identity and fetches the current card. The card is routed to the
 * question, result or right-answer screen depending on whether the user already answered and
 * whether the answer is published, and guests get a login prompt instead. The listener field holds
 * whichever question-area child fragment was shown last, so delayed count refreshes reach the
 * screen currently on display.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import android.app.Activity;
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

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.common.NotifyCallBack;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.fragments.AnonymousQuizFragment;
import com.quavivik.ralnotor.fragments.BaseFragment;
import com.quavivik.ralnotor.interfaces.CommonDialogCallback;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuesResultFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuesRightAnswerFragment;
import com.quavivik.ralnotor.lib.quiz.fragments.ClasswareQuestionFragment;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizDataListener;
import com.quavivik.ralnotor.lib.quiz.interfaces.OnQuizListener;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuesCache;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionClassmate;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionRightAnswer;
import com.quavivik.ralnotor.lib.quiz.model.ClasswareQuestionTeacher;
import com.quavivik.ralnotor.listener.OnLiveRoomCallbackListener;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.login.LoginFlow;
import com.quavivik.ralnotor.module.tgroup.quiz.listener.OnTGroupQuizListener;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACInfo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACOptionInfo;
import com.quavivik.ralnotor.module.tgroup.quiz.object.ACOptionItem;
import com.quavivik.ralnotor.services.AccountService;
import com.quavivik.ralnotor.utils.DialogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.quavivik.ralnotor.vo.UserVo;

import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AnswerNewFragment extends BaseFragment {

	/**
	 * Key read from the JSON text the question screen hands to commitAnswer.
	 */
	private static final String ANSWER = "answer";

	/**
	 * Message code and delay in milliseconds; the 200 ms window merges a burst of commit
	 * notifications into one redraw.
	 */
	private static final int REFRESH_QUIZ_SUMNUM_WHAT = 1;
	private static final int REFRESH_QUIZ_SUMNUM_DURATION = 200;
	LayoutInflater mInflater;

	private long mGroupId;
	private OnTGroupQuizListener mOnTGroupQuizListener;
	private View mQuizView, mQuizAnonymousView;

	private QuizReceiver mQuizReceiver;
	private OnQuizDataListener listener = null;
	private SoundPool sp;// 声明一个SoundPool
	private HashMap<Integer, Integer> spMap;

	/**
	 * Bound to the looper of the thread that constructs the fragment. It tells the current
	 * question-area screen to redraw vote counts, then clears the flag so the next commit
	 * notification may schedule another refresh.
	 */
	private class RefreshQuizSumHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REFRESH_QUIZ_SUMNUM_WHAT){
				listener.showNumAnswer();
				isRefreshingQuizSum = false;
			}

		}
	};
	/**
	 * True while a refresh message is pending; setQuizData and the commit callback set it, the
	 * handler clears it.
	 */
	private boolean isRefreshingQuizSum = false;
	private RefreshQuizSumHandler mHandler = new RefreshQuizSumHandler();

	/**
	 * Right option remembered from the last card fetch, -1 meaning unknown; setRightAnswerData
	 * uses it as a fallback and resets it, so it serves at most once.
	 */
	private int mRightOptionID = -1;

	View mRootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// Without arguments mGroupId keeps its field default of 0; with arguments but no key it
		// becomes -1, which commitAnswer treats as "do not send".
		Bundle _args = getArguments();
		if (_args != null) {
			mGroupId = _args.getLong("extra_group_id",
					-1);
		}

		// The root view is inflated once and reused when the fragment's view is recreated.
		if (mRootView == null) {
			mRootView = inflater.inflate(R.layout.frag_quiz, container, false);
		}
		mQuizView = mRootView.findViewById(R.id.framelayout_question);
		mQuizAnonymousView = mRootView
				.findViewById(R.id.framelayout_anonymous_quiz);

		// A reused root may still sit in its previous container, and returning a view that already
		// has a parent would make the framework's addView throw, so it is detached first.
		ViewGroup p = (ViewGroup) mRootView.getParent();
		if (p != null) {
			p.removeView(mRootView);
		}
		return mRootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// The card fetch goes last so the receiver and notify callbacks already exist when its
		// result is routed.
		initSoundPool();
		registerBroadCast();
		registerUINotify();
		setUserInfo2QuizCache();
		getQuizInfo();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Guards the cast below; every answer-success and card-arrival report goes through this
		// host interface.
		if (!(activity instanceof OnTGroupQuizListener)) {
			throw new IllegalStateException(
					"Fragment所在的Activity必须实现OnTGroupQuizListener接口");
		}

		mOnTGroupQuizListener = (OnTGroupQuizListener) activity;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes what onActivityCreated set up: receiver, notify callbacks and sound pool.
		if (mQuizReceiver != null) {
			getActivity().unregisterReceiver(mQuizReceiver);
			mQuizReceiver = null;
		}

		unregisterUINotify();

		if (sp != null) {
			sp.release();
			sp = null;
		}
	}

	/**
	 * Allows up to five simultaneous streams; keys 1 and 2 in spMap hold the sound ids returned by
	 * load. A pool left from an earlier call is released before being replaced.
	 */
	private void initSoundPool() {
		if (sp != null) {
			sp.release();
		}
		sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		spMap = new HashMap<Integer, Integer>();
		spMap.put(1, sp.load(getActivity(), R.raw.getaflower, 1));
		spMap.put(2, sp.load(getActivity(), R.raw.keep, 1));
	}

	/**
	 * 注册广播接收器
	 */
	private void registerBroadCast() {
		// The null check keeps a second call from registering the same receiver twice.
		if (mQuizReceiver == null) {
			mQuizReceiver = new QuizReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("show_bar");
			filter.addAction("action_skip_quiz");
			filter.addAction("action_close_quiz");
			filter.addAction("user_changed");
			getActivity().registerReceiver(mQuizReceiver, filter);
		}
	}

	/**
	 * 展示登录Fragment
	 */
	private void showAnonymousQuizView() {
		// Shows the login prompt in its own container. Its login callback starts a foreground
		// manual login and hides the question container. commitAllowingStateLoss avoids an
		// exception when the activity state is already saved.
		mQuizAnonymousView.setVisibility(View.VISIBLE);

		AnonymousQuizFragment fragment = new AnonymousQuizFragment();
		fragment.setOnLiveRoomCallbackListener(new OnLiveRoomCallbackListener() {
			@Override
			public void callLoginActivity() {
				AccountService.login(LoginFlow.FOREGROUND_MANUAL);
				showOrHideQuizView(false); // 隐藏当前布局
			}
		});
		getChildFragmentManager().beginTransaction()
				.replace(R.id.framelayout_anonymous_quiz, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 隐藏匿名提问布局
	 */
	private void hideAnonymousQuizView() {
		mQuizAnonymousView.setVisibility(View.GONE);
	}

	/**
	 * 按照获得的数据调用cache，准备回答界面中的数据
	 */
	private void setQuizData(ACInfo answerCardInfo) {
		// The whole cache is cleared first so a new card never mixes with answers or results from
		// the previous one; option texts keep the order of the card's list.
		ClasswareQuesCache.getInstance().clearAll();

		ClasswareQuestionTeacher teacher = new ClasswareQuestionTeacher();
		teacher.setDescription(answerCardInfo.getQuestionItem().getTitle());

		// 获得选项内容
		String[] choice = new String[answerCardInfo.getQuestionItem().getList()
				.size()];
		for (int i = 0; i < choice.length; ++i) {
			choice[i] = answerCardInfo.getQuestionItem().getList().get(i)
					.getContent();
		}
		teacher.setChoice(choice);

		ClasswareQuesCache.getInstance().addQuestion(teacher); // 将答题问题添加到cache中

		updateAnswerData(answerCardInfo.getQuestionItem().getList());

		// Setting the flag here stops commit notifications arriving in the next 200 ms from
		// scheduling a second refresh.
		isRefreshingQuizSum = true;
		mHandler.sendEmptyMessageDelayed(REFRESH_QUIZ_SUMNUM_WHAT,
				REFRESH_QUIZ_SUMNUM_DURATION);
	}

	/**
	 * Returns the "answer" value, or 0 when the key is missing or the text is not JSON. For
	 * example, {"answer":2} gives 2 and "abc" gives 0, so unreadable input is sent as option 0.
	 */
	private int getOption(String buffer) {
		try {
			JSONObject jsonObject = new JSONObject(buffer);
			if (jsonObject.has(ANSWER)) {
				return jsonObject.getInt(ANSWER);
			}
			return 0;
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 0;
	}

	private void sendAnswer(String buffer) {

		int call = getOption(buffer);

		// The group id is narrowed to int for the request; the callback is switched to the main
		// thread, and both outcomes are ignored.
		ProxyFactory
				.getInstance()
				.getTGroupQuizProxy()
				.requestCommitAnswerCard(
						(int) mGroupId,
						call,
						ThreadTransformUtils
								.CurrentThread2MainThread(new ProxyCallBack<Integer>() {
									@Override
									public void onSuccess(Integer t) {

									}

									@Override
									public void onFailure(Integer code,
											String desc) {

									}
								}));

	}

	/**
	 * 展示提交回答后的结果界面
	 */
	private void showQuestionResultView() {
		ClasswareQuesResultFragment fragment = new ClasswareQuesResultFragment();
		// Swapping the listener makes a pending count refresh land on the result screen.
		listener = fragment;
		getChildFragmentManager().beginTransaction()
				.replace(R.id.framelayout_question, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 展示答题界面
	 */
	private void showQuestionView(ACInfo answerCardInfo) {

		// Visibility is restored first, which also detaches any running dismiss animation. The
		// cache is then filled before the child fragment is committed.
		showOrHideQuizView(true);
		setQuizData(answerCardInfo); // 填充数据
		ClasswareQuestionFragment fragment = new ClasswareQuestionFragment();
		listener = fragment;
		fragment.setOnAuthorityListener(new ClasswareQuestionFragment.OnAuthorityListener() {
			@Override
			public boolean onAuthority() {
				// Reports the group permission check back to the question screen and shows a toast
				// when the check fails.
				boolean hasAuthority = hasCardAnswerAuthority();
				if (!hasAuthority) {
					ToastHelper.makeText(
							SystemContext.getInstance().getContext(),
							SystemContext
									.getInstance()
									.getContext()
									.getResources()
									.getString(R.string.no_answer_card_authority),
							Toast.LENGTH_SHORT).show();
				}
				return hasAuthority;
			}
		});
		fragment.setOnQuizListener(new OnQuizListener() {
			@Override
			public void commitAnswer(String buffer) {
				// A negative group id means the fragment was opened without a valid group, so
				// nothing is committed.
				if (mGroupId < 0) {
					return;
				}

				sendAnswer(buffer);
			}

			@Override
			public void showQuesResultView() {
				showQuestionResultView();
			}
		});
		getChildFragmentManager().beginTransaction()
				.replace(R.id.framelayout_question, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 判断quiz界面是否已经关闭
	 */
	private boolean isQuizViewClosed() {
		// Only GONE counts as closed; an INVISIBLE quiz view is treated as open.
		return mQuizView.getVisibility() == View.GONE;
	}

	/**
	 * 讲当前的答案数据填充到cache里面
	 */
	private void updateAnswerData(List<ACOptionItem> list) {

		// Each option's id is used as the array index, so ids must be unique and lie in 0..size-1.
		// For example, [{id 1, count 3}, {id 0, count 5}] becomes [5, 3].
		int[] answer = new int[list.size()];
		for (int i = 0; i < answer.length; ++i) {
			answer[list.get(i).getId()] = list.get(i).getCount();
		}
		ClasswareQuesCache.getInstance().updateAnswer(answer);
	}

	private void clearRightOptionID() {
		mRightOptionID = -1;
	}

	/**
	 * 设置答案界面的数据
	 * 
	 * @param correctAnswerID
	 *            ，正确的答案索引
	 */
	private void setRightAnswerData(int correctAnswerID, int answerCount) {
		ClasswareQuestionRightAnswer answer = new ClasswareQuestionRightAnswer();

		// Fallback chain: a negative id takes the remembered option, and if that is also negative,
		// the option count is used. That count is one past the last index, so no option matches.
		// For example, rightOption -1, nothing remembered and 4 options gives 4.
		if (correctAnswerID < 0) {
			correctAnswerID = mRightOptionID;
			if (mRightOptionID < 0) {
				correctAnswerID = answerCount;
			}
		}

		clearRightOptionID();
		answer.setRightanswer(correctAnswerID);
		ClasswareQuesCache.getInstance().addRightAnswer(answer);
	}

	/**
	 * @param isReEnter
	 *            , 是否是再次进入答案显示界面
	 */
	private void showRightAnswerView(boolean isReEnter) {
		ClasswareQuesRightAnswerFragment fragment = new ClasswareQuesRightAnswerFragment();
		// The "reentry" argument is set only when the user returns to an already published card.
		if (isReEnter) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("reentry", true);
			fragment.setArguments(bundle);
		}
		listener = fragment;
		getChildFragmentManager().beginTransaction()
				.replace(R.id.framelayout_question, fragment)
				.commitAllowingStateLoss();
	}

	/**
	 * 展示正确选项
	 */
	private void showRightAnswerView(ACOptionInfo answer) {
		// When the notification carries no option list, the count defaults to 4 for the fallback
		// in setRightAnswerData.
		int count = 4;
		if (answer.getOptions() != null) {
			count = answer.getOptions().size();
		}

		setRightAnswerData(answer.getRightOption(), count);
		showRightAnswerView(false);
	}

	/**
	 * ,发送答案在 cache 检测是否正确，正确就请求加花
	 */
	private void requestAddFlowers() {
		boolean isMyTurn = false;

		// -1 stands for "no answer recorded". Because setRightAnswerData never stores a negative
		// right answer, an unanswered user cannot match.
		int id = -1;
		if (ClasswareQuesCache.getInstance().getmAnswer() != null) {
			id = ClasswareQuesCache.getInstance().getmAnswer().getAnswer();
		}

		if (ClasswareQuesCache.getInstance().getResult() == null)
			return;

		if (id == ClasswareQuesCache.getInstance().getResult().getRightanswer()) {
			isMyTurn = true;
		}

		// 用户这次回答了，并且回答正确了
		if (isMyTurn) {

			mOnTGroupQuizListener.answerSuccess((int) mGroupId);
		}
	}

	/**
	 * dismiss 答题界面
	 */
	private void dismissClasswareQuestionView() {
		// Slides the view right by its own width over one second, then hides it and clears the
		// cache. If a new card arrives mid-slide, showOrHideQuizView(true) detaches this listener
		// so the old animation's end does not hide or wipe the new card.
		if (mQuizView.getVisibility() != View.VISIBLE)
			return;
		TranslateAnimation a = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		a.setDuration(1000);
		a.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}
			@Override
			public void onAnimationEnd(Animation animation) {

				showOrHideQuizView(false);
				ClasswareQuesCache.getInstance().clearAll();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		mQuizView.startAnimation(a);
	}

	/**
	 * 收到答题卡开始通知的处理
	 */
	private void processAnswerCard(ACInfo answerCardInfo) {

		// 通知有提问
		if (mOnTGroupQuizListener != null)
			mOnTGroupQuizListener.receiveAnswer();

		// Guests only see the login prompt; the card is filled in only for logged-in users.
		if (!isLoginUser()) { // 用户是游客
			showAnonymousQuizView();
		} else {
			// 用户已登录
			showQuestionView(answerCardInfo);
		}
	}

	private void addMyAnswer(int option) {
		// Records the user's earlier choice in the cache, taking id and name from the current
		// SystemContext user.
		UserVo _userVo = SystemContext.getInstance().getUserVo();
		ClasswareQuestionClassmate mySelf = new ClasswareQuestionClassmate();
		mySelf.setAnswer(option);
		mySelf.setUserid(String.valueOf(_userVo.getUserId()));
		mySelf.setUsername(_userVo.getUserName());
		ClasswareQuesCache.getInstance().addMyAnswer(mySelf);
	}

	/**
	 * 答题卡已发布， 直接显示答案
	 */
	private void processAnswerCardPublishedReEntry(ACInfo answerCardInfo) {
		// 通知有提问
		if (mOnTGroupQuizListener != null)
			mOnTGroupQuizListener.receiveAnswer();

		if (!isLoginUser()) { // 用户是游客
			showAnonymousQuizView();
		} else {
			// 用户已登录
			showOrHideQuizView(true);
			// Re-entry to a published card: the card's own right option is used, and the
			// right-answer screen opens with the reentry flag. The flower check is not run on this
			// path.
			setQuizData(answerCardInfo);
			addMyAnswer(answerCardInfo.getOption());

			setRightAnswerData(answerCardInfo.getQuestionItem().getOption(),
					answerCardInfo.getQuestionItem().getList().size());

			showRightAnswerView(true);
		}
	}

	/**
	 * 答题卡进行中，但是用户重新进入...
	 */
	private void processAnswerCardSelectedReEntry(ACInfo answerCardInfo) {
		// 通知有提问
		if (mOnTGroupQuizListener != null)
			mOnTGroupQuizListener.receiveAnswer();

		if (!isLoginUser()) { // 用户是游客
			showAnonymousQuizView();
		} else {
			// 用户已登录
			showOrHideQuizView(true);
			setQuizData(answerCardInfo);
			// The user already answered an open card, so the result screen is shown instead of the
			// question.
			addMyAnswer(answerCardInfo.getOption());

			showQuestionResultView();
		}
	}

	private void registerUINotify() {
		// 老师发起了答题卡，客户端分两种流程，如果是匿名用户，则也要显示”登陆后答题“的界面
		ProxyFactory
				.getInstance()
				.getUINotifyProxyForTGroup()
				.registerTGroupACOpenNotifyCallBack(
						mGroupId,
						new NotifyCallBack<ACInfo>() {
							@Override
							public void onNotify(ACInfo answerCardInfo) {

								// Notifications may arrive after the fragment is detached;
								// touching views or child fragments then would fail.
								if (!isAdded()) { // 当前fragment没有被add在Activity上
									return;
								}

								// A question id of 0 is treated as "no card", the same test
								// getQuizInfo applies.
								if (answerCardInfo == null
										|| answerCardInfo.getQuestionItem() == null
										|| answerCardInfo.getQuestionItem()
												.getList() == null
										|| answerCardInfo.getQuestionItem()
												.getId() == 0) {
									return;
								}

								processAnswerCard(answerCardInfo);
							}
						});

		// 有人提交答案时刷新答题统计的显示，仅对登录用户
		ProxyFactory
				.getInstance()
				.getUINotifyProxyForTGroup()
				.registerTGroupACCommitNotifyCallBack(
						mGroupId,
						new NotifyCallBack<ACOptionInfo>() {
							@Override
							public void onNotify(ACOptionInfo data) {

								if (!isAdded()) { // 当前fragment没有被add在Activity上
									return;
								}

								if (data == null || data.getOptions() == null
										|| data.getOptions().size() < 1) {
									return;
								}

								// Counts are updated only while the quiz is open and only for
								// logged-in users.
								if (isQuizViewClosed()) {
									return;
								}

								// 游客不判断
								if (!isLoginUser()) {
									return;
								}

								// 用户回答了答案时更新cache
								updateAnswerData(data.getOptions());
								// The cache gets every update, but only one redraw is scheduled
								// per 200 ms window.
								if (isRefreshingQuizSum) {
									return;
								}

								isRefreshingQuizSum = true;
								mHandler.sendEmptyMessageDelayed(
										REFRESH_QUIZ_SUMNUM_WHAT,
										REFRESH_QUIZ_SUMNUM_DURATION);
							}
						});

		// 管理员公布答案，仅对登录用户显示
		ProxyFactory
				.getInstance()
				.getUINotifyProxyForTGroup()
				.registerTGroupACPublishNotifyCallBack(
						mGroupId,
						new NotifyCallBack<ACOptionInfo>() {
							@Override
							public void onNotify(ACOptionInfo data) {
								if (!isAdded()) { // 当前fragment没有被add在Activity上
									return;
								}

								if (data == null) {
									return;
								}

								if (isQuizViewClosed()) {
									return;
								}

								// 游客不判断
								if (!isLoginUser()) {
									return;
								}

								// Order matters: requestAddFlowers reads the right answer that
								// showRightAnswerView stores in the cache.
								showRightAnswerView(data);

								requestAddFlowers();
							}
						});
		// 管理员关闭答题卡
		ProxyFactory
				.getInstance()
				.getUINotifyProxyForTGroup()
				.registerTGroupACCloseNotifyCallBack(mGroupId,
						new NotifyCallBack<Integer>() {
							@Override
							public void onNotify(Integer data) {
								if (!isAdded()) { // 当前fragment没有被add在Activity上
									return;
								}
								// Guests just lose the login prompt; for logged-in users the
								// slide-out runs only if the quiz is open.
								if (!isLoginUser()) {
									hideAnonymousQuizView();
								} else {
									if (!isQuizViewClosed()) {
										// 只有展开了"快问快答"列表时，才会对其进行操作.隐藏正在显示的答题界面
										dismissClasswareQuestionView();
									}
								}
							}
						});
	}

	private void unregisterUINotify() {
		// Callbacks are removed by group id, matching how registerUINotify added them.
		ProxyFactory.getInstance().getUINotifyProxyForTGroup()
				.unregisterTGroupACOpenNotifyCallBack(mGroupId);

		ProxyFactory.getInstance().getUINotifyProxyForTGroup()
				.unregisterTGroupACCommitNotifyCallBack(mGroupId);

		ProxyFactory.getInstance().getUINotifyProxyForTGroup()
				.unregisterTGroupACPublishNotifyCallBack(mGroupId);

		ProxyFactory.getInstance().getUINotifyProxyForTGroup()
				.unregisterTGroupACCloseNotifyCallBack(mGroupId);
	}

	/**
	 * 将自己的用户id设置给答题卡
	 */
	private void setUserInfo2QuizCache() {
		// Copies the current user's id and name into the shared cache before any card is loaded.
		UserVo userVo = SystemContext.getInstance().getUserVo();
		ClasswareQuesCache.getInstance().setUserID(userVo.getUserId());
		ClasswareQuesCache.getInstance().setUserName(userVo.getUserName());
	}

	/**
	 * 获得当前题目信息，如果有题目，记录自己的答题信息
	 */
	private void getQuizInfo() {
		ProxyFactory
				.getInstance()
				.getTGroupQuizProxy()
				.requestAnswerCardInfo(
						(int) mGroupId,
						ThreadTransformUtils
								.CurrentThread2MainThread(new ProxyCallBack<ACInfo>() {
									@Override
									public void onSuccess(
											ACInfo answerCardInfo) {

										if (!isAdded()) { // 当前fragment没有被add在Activity上
											return;
										}

										if (answerCardInfo == null
												|| answerCardInfo
														.getQuestionItem() == null
												|| answerCardInfo
														.getQuestionItem()
														.getList() == null
												|| answerCardInfo
														.getQuestionItem()
														.getId() == 0) {
											// 返回结果异常，无效状态
											return;
										} // else 返回数据符合逻辑预期

										// 记录正确选项
										mRightOptionID = answerCardInfo
												.getQuestionItem().getOption();

										// Routing: an option inside 0..size-1 counts as answered.
										// For example, with 3 options, option 1 on an open card
										// goes to selected re-entry. Option -1 on a published card
										// goes to published re-entry, and option 5 on an open card
										// is shown as a fresh question.
										int maxAnswerIndex = answerCardInfo
												.getQuestionItem().getList()
												.size() - 1;
										if ((answerCardInfo.getOption() >= 0)
												&& (answerCardInfo.getOption() <= maxAnswerIndex)) {
											// 有回答记录
											if (answerCardInfo
													.getQuestionItem()
													.isPublish()) {
												// 有答案，上方会对mRightOptionID进行相应设置。
												processAnswerCardPublishedReEntry(answerCardInfo);
											} else {
												processAnswerCardSelectedReEntry(answerCardInfo);
											}
										} else {
											// 没有回答记录
											if (answerCardInfo
													.getQuestionItem()
													.isPublish()) {
												// 无答案记录，但answerCardInfo.getQuestionItem()会对mRightOptionID进行相应设置。
												processAnswerCardPublishedReEntry(answerCardInfo);
											} else {
												processAnswerCard(answerCardInfo);
											}
										}
									}

									@Override
									public void onFailure(Integer code,
											String desc) {

									}
								}));

	}

	@Override
	public void pauseAnswer() {
		// Drops the four notify callbacks; resumeAnswer adds them again.
		unregisterUINotify();
	}

	@Override
	public void resumeAnswer() {
		registerUINotify();
	}

	private void showOrHideQuizView(boolean show) {
		if (show) {
			// Detaching the listener before clearing keeps a cancelled dismiss from hiding the
			// view or wiping the cache just refilled.
			if (mQuizView.getAnimation()!=null){
				mQuizView.getAnimation().setAnimationListener(null);
				mQuizView.clearAnimation();
			}

			mQuizView.setVisibility(View.VISIBLE);
		} else {
			mQuizView.setVisibility(View.GONE);
		}
	}

	/**
	 * 展示跳过确认弹框
	 */
	private void showSkipQuizDialog() {
		// Confirming forgets the remembered right option and slides the quiz away; cancelling
		// leaves everything as it is.
		DialogUtils.showCommonAlertDialog(getActivity(),
				getString(R.string.skip_quiz_confirm),
				getString(R.string.skip_quiz_ok), getString(R.string.cancel),
				new CommonDialogCallback() {
					@Override
					public void doPositiveAction() {
						clearRightOptionID();
						dismissClasswareQuestionView();
					}
					@Override
					public void doNegativeAction() {

					}
				});
	}

	/**
	 * 用户是否有答题权限
	 */
	private boolean hasCardAnswerAuthority() {
		// Asks the group proxy's supportPower1d with this group id and 68; the answer gates
		// whether the question screen accepts an answer.
		return ProxyFactory
				.getInstance()
				.getTGroupProxy()
				.supportPower1d((int) mGroupId,
						68);
	}

	/**
	 * The close action behaves like a confirmed skip without the dialog. A user change refetches
	 * the card and removes the login prompt once the user is logged in.
	 */
	class QuizReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action_close_quiz")) {
				clearRightOptionID();
				dismissClasswareQuestionView();
			} else if (action.equals("action_skip_quiz")) {
				showSkipQuizDialog();
			} else if (action.equals("user_changed")) {
				getQuizInfo();
				if (isLoginUser()) {
					hideAnonymousQuizView();
				}
			}
		}
	}
}
