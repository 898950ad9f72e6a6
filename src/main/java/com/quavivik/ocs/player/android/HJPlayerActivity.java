/*
 * Plays a course lesson stored in a local folder, in a full-screen landscape activity. It binds
 * HJPlayerMediaService, parses the folder's index.xml through HJPlayerDataProcessor, and shows the
 * lesson as pages in a pager with a control pane and a subtitle strip. Events arrive as Messages
 * at listen(), and internalListen switches on message.what to set the data source, refresh
 * progress, turn pages, pause or resume, and record answers. Answers and life time are kept in the
 * AnswerInfo instance. Listened time is totalled in mRealLapseInMills and reported, together with
 * answer summaries, to the callback and listener taken from the intent. When a playlist was given,
 * finishing one item loads the next.
 */
package com.quavivik.ocs.player.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hjplayer.R;
import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.common.util.FileUtils;
import com.quavivik.common.util.LogUtils;
import com.quavivik.ocs.player.db.HJCacheInfoStorageHelper;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.OCSItem;
import com.quavivik.ocs.player.entry.HJPlayerDataProcessor;
import com.quavivik.ocs.player.media.HJPlayerMediaService;
import com.quavivik.ocs.player.receiver.PlayerReceiver;
import com.quavivik.ocs.player.ui.view.ClassAlertDialog;
import com.quavivik.ocs.player.ui.view.PlayerControlPane;
import com.quavivik.ocs.player.ui.view.StudyCompleteDialog;
import com.quavivik.ocs.player.ui.view.SubtitleWidget;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import o.alt;
import o.lp;
import o.rp;
import o.rr;
import o.ry;
import o.rz;
import o.sl;
import o.sr;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 播放课程Activity
 * 
 */
public class HJPlayerActivity extends BaseActivity implements alt, ry {
	/**
	 * Broadcasting this action makes the running player call finish(); mBroadcastReceiver is
	 * registered for it in onCreate_aroundBody0 and unregistered in onDestroy.
	 */
	public static final String ACTION_CLOSE = "com.quavivik.ralnotor.ocsplayer.close";
	
	/**OCSPlayer操作回调*/
	public static final String EXTRA_OCSPLAYER_CALLBACK = "ocsplayer_callback";
	/**OCSPlayer行为回调*/
	public static final String EXTRA_OCSPLAYER_ACTION_LISTENER = "ocsplayer_action_listener";
	private static final String TAG = "HJPlayerActivity";
	/**课程文件夹下主文件名*/
	private static final String MAIN_MEDIA_FILENAME = "index.hjmp3";
	/**课程文件夹下xml文件路径*/
	private static final String MAINDATA = "/index.xml";
	
	/**数据处理器*/
	private HJPlayerDataProcessor mProc				= null;
	/**播放回调*/
	private rz mPlayerCallback	= null;
	/**播放服务*/
	private HJPlayerMediaService mPlayerProxy				= null;
	/**广播接收器*/
	private PlayerReceiver		mReceiver			= null;
	/**主页面播放器控件*/
	private HJPlayerViewPager	mViewPager			= null;
	/**控制面板*/
	private PlayerControlPane	mControlPan			= null;
	/**字幕控件*/
	private SubtitleWidget		mSubtitle				= null;
	/**适配器*/
	private HJPlayerPagerAdapter mAdapter					= null;
	/**当前播放列表位置*/
	private int					mCurrentPlayListPosition = 0;
	/**播放列表*/
	private List<OCSItem>		mPlayList = new ArrayList<OCSItem>();
	/**当前OCS数据项*/
	protected OCSItem			mCurrentItem = null;
	/**xml数据*/
	private BaseXMLItem			mData		= null;
	/**播放器行为响应*/
	private rp	mOCSPlayerActionListener = null;
	/**
	 * Read from the lesson XML when data is ready. 4 and 3 pick different ways to set the data
	 * source and title, and 3 also bypasses the special-page check in actionResume.
	 */
	private int					mLessonVersion = 0;
	/**
	 * Seek-bar progress saved when a drag starts, so that a blocked seek can put the bar back
	 * where it was.
	 */
	private int					mOriginalProgress = 0;
	/**
	 * True until the first playback-ready message seeks to the item's saved mPlayPosition.
	 * tryPlayNext sets it back to true so the next item also resumes from its saved point.
	 */
	private boolean				mIsFirstPlay = true;
	/**
	 * Whether the user wants playback running, kept apart from the service's actual playing state.
	 * Automatic resumes after seeks only happen while this is true.
	 */
	private boolean				mIsPlaying = true;
	
	/**
	 * Starts from mStudyStatus >= 1 and is later set once AnswerInfo reports a pass. Once set,
	 * answerCallback always reports the lesson as OK.
	 */
	private boolean 			mIsAlreadyStudy = false;
	
	/**
	 * Values handed to setStudyBtnStatus: in progress, just passed, and already done.
	 */
	private static final int 	BTN_ALREADY_STUDY_FLAG_DOING = 0;
	private static final int 	BTN_ALREADY_STUDY_FLAG_TO_DONE = 1;
	private static final int 	BTN_ALREADY_STUDY_FLAG_DONE  = 9;
	
	/**
	 * Listened time is measured in spans: each pause, seek, stop or completion adds |position -
	 * mPlaySessionStart| to mRealLapseInMills and starts a new span. Example: start 10000, pause
	 * at 25000 adds 15000; a later seek to 60000 starts the next span at 60000.
	 */
	private int mPlaySessionStart;
	private int mRealLapseInMills;
	
	/**
	 * 播放服务connection
	 */
	private ServiceConnection mConnection = new ServiceConnection() {
		// Parsing starts only after the service is bound, because the data-ready handler needs
		// mPlayerProxy to set the data source. The activity attaches before parsing so it receives
		// the service's messages.
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			/** 获取服务的操作对象 **/
			mPlayerProxy = ((HJPlayerMediaService.LocalBinder) binder)
					.getService();
			mPlayerProxy.attach(HJPlayerActivity.this);
			parseAndPlayOCS(mCurrentItem);
		}

		// Drops the service reference and releases the control pane and subtitle, so later
		// handlers see a null proxy.
		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			releasePlayer();
		}
	};
	
	/**
	 * 播放课程
	 * @param context 上下文环境
	 * @param item	OCS数据项
	 * @param callback 播放器Callback
	 * @param listener 播放器行为回调
	 */
	public static void start(Context context,OCSItem item,rz callback,rp listener){
		// 如果是文件则取其所在目录
		item.mMediaPath = (new File(item.mMediaPath).isFile() ? FileUtils.getFilePathDir(item.mMediaPath) 
				               : item.mMediaPath);
	    // FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start this screen. The item's
	    // mMediaPath is rewritten in place before sending, so the caller's object also sees the
	    // directory path.
	    context.startActivity(new Intent(context, HJPlayerActivity.class)
	                  .putExtra(EXTRA_OCSPLAYER_CALLBACK, callback)
	                  .putExtra(EXTRA_OCSPLAYER_ACTION_LISTENER, listener)
	                  .putExtra("hjplayer_key_data", item)
	                  .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	/**
	 * 列表播放课程
	 * @param context 上下文环境
	 * @param list	OCS数据列表
	 * @param position 列表位置
	 * @param callback 播放器Callback
	 * @param listener 播放器行为回调
	 */
	public static void start(Context context,ArrayList<OCSItem> list,int position,rz callback,rp listener){
		// 如果是文件则取其所在目录
		if (!ArrayUtils.isEmpty(list)) {
			// The same file-to-directory rewrite as the single-item start, applied to every item;
			// the player always looks for index.xml inside mMediaPath.
			for (OCSItem item : list) {
				item.mMediaPath = (new File(item.mMediaPath).isFile() ? FileUtils
						.getFilePathDir(item.mMediaPath) : item.mMediaPath);
			}
		}
		// onNewIntent checks for the "hjplayer_key_ocs_array" extra to pick list mode over
		// single-item mode, and clamps the position into the list.
		context.startActivity(new Intent(context, HJPlayerActivity.class)
				              .putExtra(EXTRA_OCSPLAYER_CALLBACK, callback)
		                      .putExtra(EXTRA_OCSPLAYER_ACTION_LISTENER, listener)
		                      .putParcelableArrayListExtra("hjplayer_key_ocs_array", list)
		                      .putExtra("hjplayer_key_playlist_position", position)
		                      .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	/**
	 * The single entry point for Messages from attached objects; all dispatch happens in
	 * internalListen.
	 */
	@Override
	public void listen(Message message) {
		internalListen(message);
	}

	/**
	 * Packs the activity, the bundle and the static join point into an array and hands it to
	 * PermissionAspect's activity-create advice. The creation steps themselves are in
	 * onCreate_aroundBody0. Any Throwable, checked or not, is passed on unchanged through rethrow.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
			PermissionAspect aspect = PermissionAspect.aspectOf();
			Object[] args = {this, savedInstanceState, joinPoint};
			aspect.adviceOnActivityCreate(new rr(args).linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			// rethrow never returns; writing throw here only satisfies the compiler's flow check.
			throw rethrow(throwable);
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Set by preClinit from the static block at the end of the class. Static initializers run in
	 * textual order, so that block must stay after this declaration, or this null initializer
	 * would overwrite the value.
	 */
	private static JoinPoint.StaticPart onCreateJoinPoint = null;
	private static void preClinit(){
		Factory factory = new Factory("HJPlayerActivity.java", HJPlayerActivity.class);
		onCreateJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.quavivik.ocs.player.android.HJPlayerActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 175);
	}
	
	/**
	 * Creation order matters. requestWindowFeature in setScreenConfig must run before
	 * setContentView. onNewIntent must set mCurrentItem before onOCSOpen reads it and before the
	 * service connection fires. The connection callback is delivered on the main thread, so it
	 * cannot run before this method returns.
	 */
	public static final void onCreate_aroundBody0(HJPlayerActivity mActivity, Bundle savedInstanceState,JoinPoint joinPoint){
		mActivity.callSuperOnCreate(savedInstanceState);
		mActivity.setScreenConfig();
		mActivity.setContentView(R.layout.hjplayer_player);
		mActivity.bindService(new Intent(mActivity, HJPlayerMediaService.class),mActivity.mConnection, Context.BIND_AUTO_CREATE);
		// The launching intent is run through the same path as later intents, which sets the item,
		// the callbacks and the views.
		mActivity.onNewIntent(mActivity.getIntent());
		if(mActivity.mOCSPlayerActionListener != null){
			mActivity.mOCSPlayerActionListener.onOCSOpen(mActivity.mCurrentItem.mClassID, mActivity.mCurrentItem.mClassName, mActivity.mCurrentItem.mLessonID, mActivity.mCurrentItem.mLessonName);
		}
		// Paired with the unregister in onDestroy.
		mActivity.registerReceiver(mActivity.mBroadcastReceiver, new IntentFilter(ACTION_CLOSE));
	}
	
	@Override
	protected void onDestroy() {
		// Runs first, while the adapter and player still exist, so the final answer summary and
		// play position can still be read.
		answerCallback();
		if(mPlayerProxy != null){			
			// Closes the last span. The total is then capped at the duration; for example, a total
			// of 320000 with a duration of 300000 is reported as 300000.
			mRealLapseInMills += Math.abs(mPlayerProxy.getCurrentPosition() - mPlaySessionStart);
			mPlaySessionStart = mPlayerProxy.getCurrentPosition();
			mRealLapseInMills = Math.min(mRealLapseInMills, mPlayerProxy.getDuration());
			LogUtils.i(TAG,"start:" +mPlaySessionStart + ":realLapse:" + mRealLapseInMills);
			
			if(mPlayerCallback != null && mPlayerProxy != null ){				
				mPlayerCallback.onStop(mCurrentItem.mUserID,mCurrentItem.mLessonID, mPlayerProxy.getCurrentPosition(),mPlayerProxy.getDuration(),mRealLapseInMills);
			}
			if(mOCSPlayerActionListener != null){
				mOCSPlayerActionListener.onOCSClose(mCurrentItem.mClassID, mCurrentItem.mClassName, mCurrentItem.mLessonID, mCurrentItem.mLessonName,mRealLapseInMills);
			}
		}
		// Cleared here so an instance kept by the system does not carry time into a later session.
		mRealLapseInMills = 0;
		mPlaySessionStart = 0;
		// Order: the adapter is detached from the pager, the player is released, and the data
		// processor is halted. Then receivers, the service binding and the CommonSubject
		// attachment are undone.
		releaseAdapter();
		releasePlayer();
		releaseDataHandler();
		if(mReceiver != null)
			unregisterReceiver(mReceiver);
		unregisterReceiver(mBroadcastReceiver);
		if(mConnection != null)
			unbindService(mConnection);
		// Undoes the attach made in onNewIntent.
		CommonSubject.ˊ().detach(this);
		
		AnswerInfo.getInstance().release();
		if(mData != null){
			mData.free();
			mData = null;
		}
		// Reset so a reused instance would again seek to the saved position on its first ready
		// message.
		mIsFirstPlay = true;
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Enter and D-pad center toggle pause and resume; the event still goes on to
		// super.onKeyDown.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
			case KeyEvent.KEYCODE_DPAD_CENTER:
	        	if (mControlPan != null) {
	        		mControlPan.doPauseResume();	
	        	}
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public int extGetCurrentTime() {
		// Whole seconds, truncated: 12999 ms gives 12. Returns 0 while no service is bound.
		return mPlayerProxy != null ? mPlayerProxy.getCurrentPosition() / 1000 : 0;
	}

	@Override
	public void extSeekTo(int sec) {
		// Routed through userSeekTo, so external seeks are blocked by page rules just like bar
		// drags.
		userSeekTo(sec * 1000);
	}
	
	@Override
	public void extStart() {
		// false: playback resumes, but mIsPlaying and the action listener are left unchanged.
		actionResume(false);
	}
	
	@Override
	public void extPause() {
		actionPause(false);
	}
	
	@Override
	public boolean extIsPlayingState() {
		return mPlayerProxy != null ? mPlayerProxy.isPlaying() : false;
	}
	
	/**
	 * Can run again for a new intent; each call reattaches to CommonSubject and rebuilds the
	 * adapter, pager wiring and control views.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent != null){
			// 是否列表播放,还是单独播放某一项
			if(intent.hasExtra("hjplayer_key_ocs_array")){
				mPlayList = intent.getParcelableArrayListExtra("hjplayer_key_ocs_array");
				mCurrentPlayListPosition = intent.getIntExtra("hjplayer_key_playlist_position", 0);
				// 限制在0到列表末项之间
				mCurrentPlayListPosition = Math.min(mPlayList.size()-1, Math.max(0, mCurrentPlayListPosition));
				mCurrentItem = mPlayList.get(mCurrentPlayListPosition);
			}else{
				mCurrentItem = (OCSItem) intent.getParcelableExtra("hjplayer_key_data");
				mCurrentPlayListPosition = 0;
				// Single-item mode appends to the existing mPlayList.
				mPlayList.add(mCurrentItem);
			}
			// Read back with getSerializableExtra, so both objects must be Serializable. Either
			// one may be absent, and every use checks for null.
			mPlayerCallback = (rz)intent.getSerializableExtra(EXTRA_OCSPLAYER_CALLBACK);
			mOCSPlayerActionListener = (rp)intent.getSerializableExtra(EXTRA_OCSPLAYER_ACTION_LISTENER); 
		}
		if (mCurrentItem != null) {
			HJCacheInfoStorageHelper.savePreference(this, "current_user_name", mCurrentItem.mUserName);
			HJCacheInfoStorageHelper.savePreference(this, "current_user_id", mCurrentItem.mUserID);
		}
		
		CommonSubject.ˊ().attach(this);
		// An item with mStudyStatus of 1 or more counts as already studied; AnswerInfo is told so
		// it can treat earlier pages as passed.
		mIsAlreadyStudy = mCurrentItem.mStudyStatus >= 1;
		AnswerInfo.getInstance().setAlreadyPassLast(mIsAlreadyStudy);
		
		initViews();
	}
	
	private void initViews() {
		((Button) findViewById(R.id.btnExitPlay)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// The adapter is attached as well as set on the pager, so its messages reach listen().
		mAdapter = new HJPlayerPagerAdapter(this);
		mAdapter.attach(this);
		mViewPager = (HJPlayerViewPager)findViewById(R.id.pager);
		mViewPager.setAdapter(mAdapter);
		// seekBarChangeListener handles drags; the pane and the subtitle are added to the control
		// bar in that order, subtitle above.
		mControlPan = new PlayerControlPane(HJPlayerActivity.this, seekBarChangeListener);
		mSubtitle = new SubtitleWidget(HJPlayerActivity.this);
		LinearLayout controlbar = (LinearLayout)findViewById(R.id.controlbar);
		controlbar.addView(mSubtitle);
		controlbar.addView(mControlPan);
		initIntroBtn();
		initStudyBtn();
	}
	
	/**设置屏幕方向*/
	private void setScreenConfig() {
        // 隐藏标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 解析数据，开始播放
	 * @param item
	 */
	private void parseAndPlayOCS(OCSItem item) {
		// mMediaPath is a directory (start() strips any file name), so the lesson XML is its
		// index.xml.
		String path = item.mMediaPath  + MAINDATA;
		
		// Halts any earlier processor, so only one parse is active when switching playlist items.
		releaseDataHandler();
		mProc = new HJPlayerDataProcessor(this);
		mProc.attach(this);
		
		String lessionId = lp.ˊ(item.mLessonID);
		// The result is read back in internalListen through mProc.getData() when the data-ready
		// message arrives.
		mProc.fetchHJXMLAllData(path, lessionId);		
	}
	
	private void releaseDataHandler(){
		if(mProc != null){
			// Halted and then nulled, so the data-ready handler, which checks mProc, ignores a
			// late result.
			mProc.halt();
			mProc = null;
		}
	}

	private void releasePlayer(){
		if(mPlayerProxy != null){
			// Detaches before releasing so the service stops messaging this activity. The proxy is
			// nulled so every later handler skips the player.
			mPlayerProxy.detach(HJPlayerActivity.this);
			mPlayerProxy.release();
			mPlayerProxy = null;
		}
		if(mControlPan != null){
			mControlPan.release();	
		}
		if(mSubtitle != null)	mSubtitle.release();
	}
	
	// 当前页未完成时不能跳到后面的页面
	protected void userSeekTo(long msec){
		if(mPlayerProxy != null){
			// Closes the current listening span up to the present position; the new span starts at
			// the seek target.
			mRealLapseInMills += Math.abs(mPlayerProxy.getCurrentPosition() - mPlaySessionStart);
			
			mPlaySessionStart = (int)msec; 
			LogUtils.i(TAG,"start:" +mPlaySessionStart + ":realLapse:" + mRealLapseInMills);
			
			int count = mAdapter.getCount();
			int sec = (int) (msec / 1000);
			
			int toPos = mAdapter.getPageIdBySec(sec);
			if(mOCSPlayerActionListener != null){
				mOCSPlayerActionListener.onOCSSeek(mCurrentItem.mClassID, mCurrentItem.mClassName, mCurrentItem.mLessonID, mCurrentItem.mLessonName,(int)msec);
			}
			// A seek to a page that cannot yet be reached is refused unless the current page is
			// the last one. Playback pauses, the span restarts at the real position because no
			// seek took place, and the dialog offers the choice, restoring mOriginalProgress.
			if (!mAdapter.isLastPage()
					&& !mAdapter.canTurnTo(toPos)) {
				mPlayerProxy.pause();
				mPlaySessionStart = mPlayerProxy.getCurrentPosition();
				showAlertDialog(mOriginalProgress);
				
				return;
			}
			// The pager moves only when the target second falls in a page other than the current
			// one.
			if (!mAdapter.isSameTimePage(toPos))
				mViewPager.setCurrentItem(toPos);
			LogUtils.i(TAG, "userSeekTo-proxy:" + msec);
			mPlayerProxy.seekTo((int)msec);
			int curPos = mAdapter.getCurrentPagePosition();
			mControlPan.updatePageInfo(curPos+1, count);
			
			// Resumes only when the user wants playback and the page reached is not special;
			// special pages stay paused.
			if (!mPlayerProxy.isPlaying() && mIsPlaying && !mAdapter.isSpecialPage(mAdapter.getCurrentPagePosition())) {
				mPlayerProxy.resume();
			}
		}
	}
	
	/**
	 * Not cancelable, so the user must pick one button. Both buttons put the bar back to
	 * originalProgress before acting.
	 */
	protected void showAlertDialog(final int originalProgress) {
		final ClassAlertDialog classAlertDialog = new ClassAlertDialog(HJPlayerActivity.this);
		classAlertDialog.setMessage(getString(R.string.hjplayer_seek_tip_content));
		classAlertDialog.setMessageTextSize(15.0F);
		// Goes to the first page that must still be done, via doTask.
		classAlertDialog.setLeftButton(getString(R.string.hjplayer_seek_tip_quiz), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				classAlertDialog.dismiss();
				mControlPan.updateProgress(originalProgress);
				doTask();
			}
		}
		);
		
		// Stays on the current page and resumes if the user wanted playback, then refreshes the
		// bar from the player.
		classAlertDialog.setRightButton(getString(R.string.hjplayer_seek_tip_study), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				classAlertDialog.dismiss();
				mControlPan.updateProgress(originalProgress);	
				if (!mPlayerProxy.isPlaying() && mIsPlaying) {
					mPlayerProxy.resume();
				}
				mControlPan.updateProgress();
			}
		});
		
		classAlertDialog.setCancelable(false);
		classAlertDialog.show();
	}

	protected void doTask() {
		// Moves only when the index is a valid page and not already shown; setUserScrollFlag(true)
		// marks the move for the adapter.
		int index = AnswerInfo.getInstance().getFirstCannotSkipIndex();
		if (index < mAdapter.getCount()  && mAdapter.getCurrentPagePosition() != index) {
			mAdapter.setUserScrollFlag(true);
			mViewPager.setCurrentItem(index);
		}
	}


	/**
	 * Appends the main media file name directly to the stored lesson path, without adding a
	 * separator. A missing preference gives the default "".
	 */
	public String getMediaPath() {
		String record = HJCacheInfoStorageHelper.getStringPreference(this,
				"current_lesson_path", "");
		if (record != null) {
			record += MAIN_MEDIA_FILENAME;
		}
		return record;
	}
	
	/**
	 * Switches on message.what. Each branch checks its own preconditions, because messages can
	 * arrive before the service is bound or after it is released.
	 */
	private void internalListen(Message inMessage) {
		DebugInfo.logd("inMessage.what:"+inMessage.what);
		switch (inMessage.what) {
		// 数据已就绪
		case 2:
			// Handles the parsed lesson data: reads it from the processor, registers the phone and
			// capture receiver, reads the version, sets the data source for version 4 or 3, and
			// then fills the UI.
			if (mProc != null) {
				mData = mProc.getData();
				if (mData == null) {
					Toast.makeText(this, "Incorrect data", Toast.LENGTH_LONG).show();
					return;
				}
				// Registers only once per activity; mReceiver is created on the first call.
				registerReceiver(mData);
				mLessonVersion = HJXMLUtils.getHJXMLVersion(mData);
				DebugInfo.logd("mLessonVersion:"+mLessonVersion);
				if (mLessonVersion == 4) {
					BaseXMLItem audio = sl.ˊ(mData,0);
					// When the first audio item is missing, the page depth defaults to 1.
					HJXMLUtils.setPageDepth(audio == null ? 1 : audio.getDepth());
					
					// Answer records saved with the item are loaded only when a callback exists
					// and the record string is not blank.
					if (mPlayerCallback != null) {// 首次初始化答题信息
						String records = mCurrentItem.mAnswerRecords;
						if (!StringUtils.isBlank(records)) {
							AnswerInfo.getInstance().updateAnswerInfo(records, mData);
						}
					}
					// Version 4 plays the folder's main media file; the data decides whether it is
					// video.
					if(mPlayerProxy != null){
						String path = getMediaPath();
						boolean isVideo = sl.ˊ(mData);
						DebugInfo.logd("isVideo:"+isVideo);
						mPlayerProxy.setDataSource(HJPlayerActivity.this,path,mCurrentItem,isVideo,mLessonVersion);
					}
				}else if(mLessonVersion == 3){
					// Version 3 names its audio file in the class info; it is joined to the stored
					// lesson path with a separator and always played as audio.
					if(mPlayerProxy != null){
						BaseXMLItem classInfo = HJXMLUtils.getHJXMLClassInfo(mData);
						if(classInfo != null){
							String file = HJXMLUtils.getTrimmedContent(classInfo, HJXmlTags.TAG_CLASSAUDIO.toString());
							String path = HJCacheInfoStorageHelper.getStringPreference(this, "current_lesson_path", "") + File.separator + file;
							mPlayerProxy.setDataSource(HJPlayerActivity.this,path,mCurrentItem,false,mLessonVersion);
						}
					}
				}
				// Runs for every version, even when no data source was set.
				updateUI();
			}
			break;
		// Reports missing data and stops; playback never starts.
		case 0:
			Toast.makeText(this, "data not found", Toast.LENGTH_LONG).show();
			break;

		case 3:
			int version = inMessage.arg1;
			// With arg1 of 2, the first occurrence seeks to the saved position (in ms) once, and
			// then the bar is refreshed.
			if (version == 2) {
				if (mCurrentItem != null && mIsFirstPlay) {
					//首次播放从上次结束点开始播放。
					mIsFirstPlay = false;
					userSeekTo(mCurrentItem.mPlayPosition);
				}				
				mControlPan.updateProgress();			
			}else if(version == 6){
				// With arg1 of 6, the item has finished: the final span is closed and capped at
				// the duration, onComplete gets the listened time, the counters are cleared, and
				// the next playlist item (if any) is loaded.
				mPlayerProxy.pause();
				if(mPlayerCallback != null){
					mRealLapseInMills += Math.abs(mPlayerProxy.getCurrentPosition() - mPlaySessionStart);
					mPlaySessionStart = mPlayerProxy.getCurrentPosition(); 
					mRealLapseInMills = Math.min(mRealLapseInMills,mPlayerProxy.getDuration());
					mPlayerCallback.onComplete(mCurrentItem.mUserID, mCurrentItem.mLessonID,mRealLapseInMills);
				}
				mRealLapseInMills = 0;
				mPlaySessionStart = 0;
				tryPlayNext();
			}
			break;
		/**
		 * 更新播放进度
		 */
		case 4:
			// A progress tick: refreshes the bar unless the user is dragging, updates life time,
			// turns pages automatically and checks for a pass. There is no break, so the
			// page-info, effect and subtitle refresh below also runs.
			if (!mIsSeekBarSeeking)
			    mControlPan.updateProgress();
			
			AnswerInfo.getInstance().updateLifeTime(mPlayerProxy.getLifeTime());
			autoTurnPage();
			
			if (!mIsAlreadyStudy)
				checkAlreadyStudyPassed();
			
			if(mPlayerCallback != null && mPlayerProxy != null ){
				mPlayerCallback.onProgress(mCurrentItem.mUserID, mCurrentItem.mLessonID, mPlayerProxy.getCurrentPosition(), mPlayerProxy.getDuration());
			}
		// Also reached directly; it updates the 1-based page counter and drives effects and
		// subtitles from the whole second.
		case 5:
			int pageSize = mAdapter.getCount();
			mControlPan.updatePageInfo(mAdapter.getCurrentPagePosition() + 1, pageSize);
			if (!mIsSeekBarSeeking)
			    mControlPan.updateProgress();
			if(mPlayerProxy != null){
				int second = mPlayerProxy.getCurrentPosition() / 1000;
				mAdapter.procEffect(second);
				mSubtitle.updateSubtitle(second);
			}
			break;
		// Both codes resume as a user action (mIsPlaying true, listener notified).
		case 8:
		case 12:
			// 播放
			actionResume(true);
			break;
		// Both codes pause as a user action.
		case 11:
		case 28:
			// 暂停
			actionPause(true);
			break;
		// Restart: pause, seek to 0 through the page rules, and resume.
		case 15:
			// 从头播放
			actionPause(true);
			userSeekTo(0);
			actionResume(true);
			break;
		case 16:
			specialPageAction(inMessage.arg1);
			break;
		case 18:
			DebugInfo.logd("inMessage.getData()"+inMessage.getData());
			updateAnswerInfo(inMessage.getData());
			if (!mIsAlreadyStudy)
				checkAlreadyStudyPassed();
			
			break;

		case 27:
			mControlPan.togglePane();
			break;
		case 9:
			DebugInfo.logd("lifeTime:" + sr.ˊ(((Long) inMessage.obj).longValue(), "mm:ss"));
			// Only refreshes AnswerInfo's life time; arg obj is only used for the log line.
			AnswerInfo.getInstance().updateLifeTime(mPlayerProxy.getLifeTime());
			break;
		
		// Advances unless arg1 is positive and not greater than the adapter's mCurrentPosition.
		// For example, with a position of 3, arg1 3 is ignored and arg1 4 advances.
		case 13:
			if (inMessage.arg1 <= 0 
				|| inMessage.arg1 > mAdapter.mCurrentPosition)
			    goNextPage();
			break;
		
		case 14:
			goPrePage();
			break;
			
		// Seeks directly to arg1 ms, skipping userSeekTo's page checks. Playback resumes only for
		// state 3 or 0, and only while the user wants it.
		case 10:
			int position = inMessage.arg1;
			int state = inMessage.arg2;			
			if (mPlayerProxy != null) {
				mPlayerProxy.seekTo(position);
				DebugInfo.logd("mIsPlaying:"+mIsPlaying);
				if ((state == 3 || state == 0)
						&& !mPlayerProxy.isPlaying() && mIsPlaying)
					mPlayerProxy.resume();
			}
			break;
			
		// Raw pause and resume of the service, without span accounting or changes to mIsPlaying.
		case 25:
			if(mPlayerProxy != null)
				mPlayerProxy.pause();
			break;
			
		case 26:
			if(mPlayerProxy != null)
				mPlayerProxy.resume();
			break;
			
		// Marks page arg1 as passed in AnswerInfo.
		case 19:
			int pageId = inMessage.arg1;
			AnswerInfo.getInstance().setPageStatus(pageId, true);
			break;
			
		case 20: {
			// 移除视频画面
			DebugInfo.logd("inMessage.obj:" + inMessage.obj);
			LinearLayout mediaArea = null;
			if (inMessage.obj instanceof LinearLayout) {
				mediaArea = (LinearLayout)inMessage.obj;
			}
			// The media area is cleared only while the service has a surface view.
			if(mediaArea != null && mPlayerProxy != null && mPlayerProxy.getSurfaceView() != null){
				mediaArea.removeAllViewsInLayout();
			}
			break;
		}
			
		case 21: {
			// 添加视频画面
			DebugInfo.logd("inMessage.obj:" + inMessage.obj);
			LinearLayout mediaArea = null;
			if (inMessage.obj instanceof LinearLayout) {
				mediaArea = (LinearLayout)inMessage.obj;
			}
			if(mediaArea != null && mPlayerProxy != null){
				SurfaceView surfaceView = mPlayerProxy.getSurfaceView();
				if (surfaceView != null) {
					// A View may have only one parent, so the surface is removed from wherever it
					// was before being added here; addView failures are logged, not thrown.
					ViewGroup parent = (ViewGroup) surfaceView.getParent();
					if (parent != null) {
						parent.removeAllViewsInLayout();
					}
					try {
						mediaArea.removeAllViewsInLayout();
						mediaArea.addView(surfaceView);
					} catch (Exception e) {
						DebugInfo.loge(e.toString());
					}
				}
			}
			break;
		}
			
		// Shows the single reusable completion dialog.
		case 100:
			showCompleteDialog();
			break;
		}

	}

	/* 
	 * 播放下一课程
	 */
	private void tryPlayNext() {
		// Does nothing on the last item. The adapter, views and service are reused, and only the
		// data is parsed again.
		if(mCurrentPlayListPosition < mPlayList.size()-1){//列表播放
			/**清除历史状态*/
			mIsFirstPlay = true;
			if(mData != null){
				mData.free();
				mData = null;
			}
			mCurrentPlayListPosition++;
			mCurrentItem  = mPlayList.get(mCurrentPlayListPosition);
			mIsAlreadyStudy = mCurrentItem.mStudyStatus >= 1;
			AnswerInfo.getInstance().setAlreadyPassLast(mIsAlreadyStudy);

			parseAndPlayOCS(mCurrentItem);
		}
	}

	/**
	 * Always pauses and closes the current span. Only when doEvt is set is the user's intent
	 * recorded and the listener told.
	 */
	private void actionPause(boolean doEvt){
		if (mPlayerProxy != null){
			mPlayerProxy.pause();
			mRealLapseInMills += Math.abs((mPlayerProxy.getCurrentPosition() - mPlaySessionStart)); 
			mPlaySessionStart = mPlayerProxy.getCurrentPosition();
			if(doEvt){
				mIsPlaying = false;
				if(mOCSPlayerActionListener != null){
					mOCSPlayerActionListener.onOCSPause(mCurrentItem.mClassID, mCurrentItem.mClassName, mCurrentItem.mLessonID, mCurrentItem.mLessonName);
				}
			}
		}
	
	}
	
	/**
	 * For versions other than 3, a special current page is first handled by goNextSpecialPage.
	 * Playback resumes only when that returns false, that is, the page is not special or the move
	 * forward failed.
	 */
	private void actionResume(boolean doEvt){
		if (mLessonVersion == 3 || !goNextSpecialPage()) {
			if (mPlayerProxy != null){
				mPlayerProxy.resume();
				mPlaySessionStart = mPlayerProxy.getCurrentPosition();
				if(doEvt){
					mIsPlaying = true;
					if(mOCSPlayerActionListener != null){
						mOCSPlayerActionListener.onOCSPlay(mCurrentItem.mClassID, mCurrentItem.mClassName, mCurrentItem.mLessonID, mCurrentItem.mLessonName);
					}
				}
			}
		}
	}
	
	/**
	 * Sets the title from class info (version 3) or lesson info, gives the data to the adapter,
	 * and binds the control pane to the player. It runs before any ready message, so mPlayerProxy
	 * may still be null.
	 */
	private void updateUI() {
		if(mLessonVersion == 3){
			BaseXMLItem classInfo = HJXMLUtils.getHJXMLClassInfo(mData);		   
			if(classInfo != null){
				((TextView) findViewById(R.id.txtTitle)).setText(HJXMLUtils.getClassName(classInfo));
			}
		}else{
			BaseXMLItem lessonInfo = HJXMLUtils.getHJXMLInfo(mData);
			if(lessonInfo != null){
				((TextView)findViewById(R.id.txtTitle)).setText(HJXMLUtils.getLessonName(lessonInfo));
			}
		}
		mAdapter.setData(mData, mLessonVersion);
		mAdapter.notifyDataSetChanged();
		mControlPan.setPlayer(mPlayerProxy);
		mControlPan.show();
		mControlPan.doPauseResume();
	}

	/**
	 * Stores the answer under the current page position and pushes an updated summary to the
	 * callback right away.
	 */
	private void updateAnswerInfo(Bundle data) {
		int pageId = mAdapter.getCurrentPagePosition();
		AnswerInfo.getInstance().updateAnswerInfo(pageId, data);
		/**更新数据*/
		answerCallback();
		// 延时翻到下一页
		CommonSubject.ˊ().ˊ(13, 1500, pageId+1);
	}
	
	/**
	 * Needs the adapter, the callback and the player; without any of them it only logs. Saves the
	 * answer XML under "user_answer" plus the lesson ID and sends the summary.
	 */
	private void answerCallback(){
		if(mAdapter == null)
			return;
		int pageId = mAdapter.getCurrentPagePosition();
		if(mPlayerCallback != null && mPlayerProxy != null){
			/**答题结果汇总*/
			Bundle summaryData = AnswerInfo.getInstance().getSummaryData();
			if(summaryData != null){
				int totalQuestion  = summaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_QUESTION_COUNT);
				int rightQuestion  = summaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_RIGHT_COUNT);
				int finishQuestion = summaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_ANSWER_COUNT);
				float mark  = summaryData.getFloat(AnswerInfo.ATTRIBUTE_SUMMARY_SCORE);
				String  answerDetail = AnswerInfo.getInstance().generateAnswerXmlString();
				// On a question page the reported position is the question's pause point;
				// otherwise it is the current position, both in whole seconds.
				int currentSection = AnswerInfo.getInstance().getPageIndexByPageId(pageId);
				//如果是问题页面。传递穿件时间点否则。传递停止时间点
				int playpos = mAdapter.isQuestionPage() ? (int) (mAdapter.getQuestionPausePos(mAdapter.getCurrentPagePosition()) / 1000) : mPlayerProxy.getCurrentPosition() / 1000;
				int totaltime = mPlayerProxy.getDuration() / 1000;
				int studyTime = (int) (AnswerInfo.getInstance()
						.getLifeTime() / 1000);
				float rightRate = summaryData.getFloat(AnswerInfo.ATTRIBUTE_SUMMARY_RIGHT_RATE);
				/**完成全部题目且正确率不低于0.8*/
				boolean isOK =   mIsAlreadyStudy? true :
					             (finishQuestion == totalQuestion && rightRate >= 0.8f);
					             
				// OK means already studied, or every question answered with a right rate of at
				// least 0.8. Example: 10 of 10 answered at 0.8 gives 1; 9 of 10 gives 0.
				HJCacheInfoStorageHelper.savePreference(this,  "user_answer"+mCurrentItem.mLessonID, answerDetail);
				/**userID为用户id非用户名*/
				mPlayerCallback.onAnswerDataUpdate(isOK ? 1 : 0,mCurrentItem.mUserID, mCurrentItem.mClassID,
						mCurrentItem.mLessonID, answerDetail, currentSection,
						playpos,totaltime,studyTime, rightRate,rightQuestion, totalQuestion, mark);
			}
		}	
		DebugInfo.logd("done");	
	}
	
	/**
	 * 现在只处理了小考及总结
	 */
	private void specialPageAction(int action) {
		// Actions 1 and 2 stop playback and progress ticks while it plays; action 3 re-checks the
		// pass state. Other values are ignored.
		DebugInfo.logd("type:" + action);
		switch (action) {
		case 1:
		case 2:
			if (mPlayerProxy != null && mPlayerProxy.isPlaying()) {
				mPlayerProxy.pause();
				mPlayerProxy.stopUpdateProgress();
			}
			break;
		// 总结页
		case 3:
			DebugInfo.logd("SPECAIL_PAGE_SUMMARY");
			checkAlreadyStudyPassed();
			
			break;
		}
	}

	/**
	 * Returns false on the last page, where nothing moves; otherwise animates one page forward.
	 */
	private boolean goNextPage() {
		boolean canFactor = false;
		int currentIndex = mAdapter.getCurrentPagePosition();
		int toIndex = currentIndex + 1;
		if ( currentIndex < mAdapter.getCount() - 1) {
			canFactor = true;
			mAdapter.setUserScrollFlag(true);
			mViewPager.setCurrentItem(toIndex, true);
		}
		return canFactor;
	}
	
	/**
	 * Returns false on page 0; otherwise animates one page back.
	 */
	private boolean goPrePage() {
		boolean canFactor = false;
		int currentIndex = mAdapter.getCurrentPagePosition();
		int toIndex = currentIndex - 1;
		if (currentIndex > 0) {
			canFactor = true;
			mAdapter.setUserScrollFlag(true);
			mViewPager.setCurrentItem(toIndex, true);
		}
		return canFactor;
	}
	

	/**
	 * On a special page it advances only if this is the last page or the adapter allows moving on;
	 * otherwise it asks the adapter to require the task first and still returns true, which keeps
	 * actionResume from resuming.
	 */
	private boolean goNextSpecialPage() {
		int curPagePosition = mAdapter.getCurrentPagePosition();
		boolean action = mAdapter.isSpecialPage(curPagePosition);
		if (action) {
			if(mAdapter.isLastPage() || mAdapter.canNext()){
				action = goNextPage();
			}else{
				mAdapter.notifyDoTaskFirst();
			}
		}
		return action;
	}

	/**
	 * Turns to the page for the current second when that is allowed. Otherwise playback pauses, so
	 * audio cannot run past a page that must be finished first.
	 */
	private void autoTurnPage() {
		if (mPlayerProxy != null) {
			int second = mPlayerProxy.getCurrentPosition() / 1000;
			int toIndex = mAdapter.getAutoPlayIdBySec(second);
			boolean isSpecialPosition = mAdapter.isSpecialPage(mAdapter.getCurrentPagePosition());
			// A summary page always allows turning; any other special page never does.
			boolean canTurn = mAdapter.isSummaryPage() || (!isSpecialPosition && mAdapter.canTurnTo(toIndex));
			DebugInfo.logd("curPos:" + mAdapter.getCurrentPagePosition()
					+ ", toIndex:" + toIndex
					+ ", canTurn:" + canTurn);
			if (canTurn) {
				if (toIndex != mAdapter.getCurrentPagePosition()) {
					mViewPager.setCurrentItem(toIndex);
					AnswerInfo.getInstance().updateLifeTime(mPlayerProxy.getLifeTime());	
				}
			} else {
				if (mPlayerProxy != null)
					mPlayerProxy.pause();
			}
		}
	}

	/**
	 * The adapter is removed from the pager before being released, so the pager no longer reads
	 * from it.
	 */
	private void releaseAdapter() {
		mViewPager.setAdapter(null);
		mAdapter.detach(this);
		mAdapter.release();
	}

	private void showToast(String message) {
		Toast.makeText(getBaseContext(), message, Toast.LENGTH_SHORT).show();
	}
	
	private void initIntroBtn() {
		boolean isTasteClass = mCurrentItem.mIsTasteClass == 0;
	}
	
	/**
	 * For items where mIsTasteClass is not 0, the study state picks DONE when already studied and
	 * DOING otherwise.
	 */
	private void initStudyBtn() {
		/** 免费课程 **/
		if(mCurrentItem.mIsTasteClass == 0)
			return;
		
		if (mIsAlreadyStudy)
			setStudyBtnStatus(BTN_ALREADY_STUDY_FLAG_DONE);
		else
		    setStudyBtnStatus(BTN_ALREADY_STUDY_FLAG_DOING);
	}

	private void setStudyBtnStatus(int flag) {
		/** 免费课程 **/
		if(mCurrentItem.mIsTasteClass == 0)
			return;
		
		
	}

	/**
	 * Uses the player's life time, so mPlayerProxy must be set. On a pass, the summary page
	 * reports straight away; any other page only sets the TO_DONE state.
	 */
	private void checkAlreadyStudyPassed() {
		boolean hasPassed = AnswerInfo.getInstance().isAlreadyStudyPassed(mPlayerProxy.getLifeTime());
		if (hasPassed) {
			mIsAlreadyStudy = true;
			if (mAdapter != null 
					&& mAdapter.getCurrentPageView() != null 
					&& mAdapter.getCurrentPageView().isSummaryPage())
				setStudyAlreadyPassed();
			else 
				setStudyBtnStatus(BTN_ALREADY_STUDY_FLAG_TO_DONE);
		}
	}
	
	/**
	 * Skipped while the activity is finishing; the dialog is created once and shown again on later
	 * calls.
	 */
	private void showCompleteDialog() {
		if (isFinishing())
			return;
		if (mCompleteDialog == null) {
			mCompleteDialog = new StudyCompleteDialog(HJPlayerActivity.this);
		}
		mCompleteDialog.show();
	}

	/**
	 * Marks the study as done and sends the answer summary with isOK forced to 1.
	 */
	private synchronized void setStudyAlreadyPassed(){
		setStudyBtnStatus(BTN_ALREADY_STUDY_FLAG_DONE);
		answerCallback();
	}	
	
	//-----------------------------------------------
	public HJPlayerViewPager getViewPager() {
		return mViewPager;
	}

	public HJPlayerPagerAdapter getViewPagerAdapter(){
		return mAdapter;
	}
	
	public HJPlayerMediaService getPlayerProxy() {
		return mPlayerProxy;
	}
	
	public PlayerControlPane getCtrPanel() {
		return mControlPan;
	}
	
	public String getLessonId(){
		return lp.ˊ(mCurrentItem.mLessonID);
	}
	
	public String getClassId(){
		return lp.ˊ(mCurrentItem.mClassID);
	}
	
	public boolean isTastedClass(){
		return mCurrentItem.mIsTasteClass == 0;
	}

	/**
	 * True while the user drags the bar; progress ticks then leave the bar alone so the thumb does
	 * not jump.
	 */
	private boolean mIsSeekBarSeeking = false;
	
	private StudyCompleteDialog mCompleteDialog;
	

	/**
	 * Changes made during a drag only move the pane's display; the player seeks once, when the
	 * touch ends.
	 */
	SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			/** 如果不是用户 seek 的则不设置 Player **/
			if (!fromUser) {
				return;
			}
			if (mPlayerProxy != null && mControlPan != null) {
				mControlPan.updateProgress(progress);
			}

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			if (mControlPan != null) {
				mControlPan.pauseFadingOutAnima();
			}
			// Saved so userSeekTo's refusal dialog can restore the bar.
			mOriginalProgress = seekBar.getProgress();

			mIsSeekBarSeeking = true;
			
		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mPlayerProxy != null && seekBar != null) {
				final int progress = seekBar.getProgress();
				// Progress is in thousandths of the duration, worked out in long to avoid int
				// overflow. Example: duration 3000000 ms at progress 250 gives 750000 ms, while
				// 3000000 * 1000 would not fit in an int.
				int duration = mPlayerProxy.getDuration();
				// 进度按千分比计算
				long newPosition = (long) duration * progress / 1000L;
				userSeekTo(newPosition);		
			}		
			
			if (mControlPan != null) {
				mControlPan.startFadingOutAnima();
			}
			
			mIsSeekBarSeeking = false;
		}
	};

    /**
     * 收到关闭广播时退出该activity
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		// Created with the activity and registered in onCreate_aroundBody0 for ACTION_CLOSE only.
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_CLOSE.equals(intent.getAction())) {
				finish();
			}
		}
	};
	
	/**
	 * Listens for a custom capture action, phone-state changes and outgoing calls, passing the
	 * parsed data to PlayerReceiver.
	 */
	private void registerReceiver(BaseXMLItem data) {
		if(mReceiver == null){
			mReceiver = new PlayerReceiver(this);
			mReceiver.setData(data);
			IntentFilter filter = new IntentFilter();
			filter.addAction("hujiangclass.action.capture");
			filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
			filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
			registerReceiver(mReceiver, filter);	
		}
	}

	/**
	 * The unchecked cast lets any Throwable, including checked ones, leave a method that declares
	 * none; T is inferred as RuntimeException at the call site.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

	/**
	 * Lets the static onCreate_aroundBody0 reach super.onCreate, which static code cannot call
	 * directly.
	 */
	private void callSuperOnCreate(Bundle bundle){
		super.onCreate(bundle);
	}
	
	static {preClinit();}
	
}
