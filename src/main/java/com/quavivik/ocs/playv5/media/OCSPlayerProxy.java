/*
 * Wraps one IMediaPlayer in a small state machine and loads its source lazily. start, pause or
 * seekTo with no player, or after reset, calls initMediaPath, whose background OCSTask fills
 * either mPath or mHJMSUrlItem. initMedia then builds the player and calls prepareAsync. The inner
 * listener records state changes, forwards every player event to PlayerObservable and starts or
 * stops OCSPlayerTimer. When the player is prepared, it applies any pending seek or target state.
 * Load timing is measured from initMedia to onPrepared and is reported through OCSBI on prepare
 * and again on reset or release.
 */
package com.quavivik.ocs.playv5.media;

import android.content.Context;
import android.text.TextUtils;

import com.quavivik.OCSRunTime;
import com.quavivik.bi.OCSBI;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NetworkUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.ocs.OCSHostManage;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.HostType;
import com.quavivik.ocs.player.djinni.LessonInfo;
import com.quavivik.ocs.player.djinni.PrimaryRes;
import com.quavivik.ocs.player.djinni.XmlVersion;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.playv5.core.OCSPlayerErrors;
import com.quavivik.ocs.playv5.core.OCSPlayerTimer;
import com.quavivik.ocs.playv5.core.StorylineManager;
import com.quavivik.ocs.playv5.core.task.OCSTask;
import com.quavivik.ocs.playv5.listener.OCSPlayerListener;
import com.quavivik.ocs.playv5.observer.PlayerObservable;
import com.quavivik.ocs.playv5.observer.SimplePlayerObserver;
import com.quavivik.ocs.playv5.utils.NetWorkUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerHost;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.trunk.TrunkFileUtils;
import com.mitalia.makerx.ocs.decrypt.model.CoursewareModel;
import com.mitalia.makerx.ocs.decrypt.model.M3u8Model;
import com.mitalia.media.player.HJMSUrlItem;

import java.io.File;
import java.net.InetAddress;
import java.net.URL;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

public class OCSPlayerProxy {

	/**
	 * Set only by the listener's onError; while it holds, start reloads the source and seekTo
	 * resets first.
	 */
	private static final int STATE_ERROR = -1;
	/**
	 * 初始化状态
	 */
	private static final int STATE_IDLE = 0;
	/**
	 * 准备中状态
	 */
	private static final int STATE_PREPARING = 1;
	/**
	 * 播放准备已完整
	 */
	private static final int STATE_PREPARED = 2;
	/**
	 * 播放状态
	 */
	private static final int STATE_PLAYING = 3;
	/**
	 * 暂停状态
	 */
	private static final int STATE_PAUSED = 4;
	/**
	 * 播放完成状态
	 */
	private static final int STATE_PLAYBACK_COMPLETED = 5;
	/**
	 * 当前播放状态
	 */
	private int mCurrentState = STATE_IDLE;
	/**
	 * 目标状态
	 */
	private int mTargetState = STATE_IDLE;
	/**
	 * 准备完成后需要跳转的位置
	 */
	private int mSeekWhenPrepared = -1;
	/**
	 * 播放上下文环境
	 */
	private Context mContext;
	/**
	 * 播放器实例
	 */
	private IMediaPlayer mPlayer;

	/**
	 * Either a local or remote path, or the m3u8 content of a single resource, which is preferred
	 * over its url when it is non-empty.
	 */
	private String mPath;
	/**
	 * Host parsed from the single resource's url, only when that url is a network address; cleared
	 * by reset.
	 */
	private String mHostUrl;
	/**
	 * Segment list used when the storyline has more than one primary resource; it and mPath are
	 * both nulled before each source lookup.
	 */
	private List<HJMSUrlItem> mHJMSUrlItem;

	/**
	 * 是否是视频文件（true：视频模式，false：音频模式）
	 */
	private boolean mIsVideo;

	/**
	 * Bound to the player only in video mode and only inside initMedia, so it must be set before
	 * loading starts.
	 */
	private IRenderView.ISurfaceHolder mHolder;
	/**
	 * Set by start() while buffering; consumed when info 702 arrives, which then calls start()
	 * again.
	 */
	private boolean mPlayWhenBufferEnd;
	/**
	 * Whether a finished seek resumes playback; while true, start() also calls the player's start
	 * even if the state is already playing.
	 */
	private boolean mSeekToPlay;
	/**
	 * 是否进行重置
	 */
	private boolean mReseted;
	/**
	 * 播放是否缓冲
	 */
	private boolean mBuffering;
	/**
	 * 准备时间
	 */
	private long mPreperedTime;
	/**
	 * Time the last load was kicked off, stamped at the end of initMedia; with mPreperedTime it
	 * gives the load duration, and both are zeroed once reported.
	 */
	private long mTempTime;

	/**
	 * Only tracks the last value passed to speedPlay; reset puts it back to 1.0.
	 */
	private float mSpeed = 1.0f;

	/**
	 * Video or audio mode is fixed per instance from the factory at construction.
	 */
	public OCSPlayerProxy(Context context) {
		this.mContext = context;
		this.mIsVideo = OCSPlayerFactory.isVideo();
	}

	private OCSPlayerListener mPlayerListener = new SimplePlayerObserver() {

		@Override
		public void onConnecting(IMediaPlayer mp) {
			LogUtils.d("OCSPlayer onConnecting...");
			PlayerObservable.getInstance().notifyConnecting(mp);
		}

		@Override
		public void onBufferingUpdate(IMediaPlayer mp, int percent) {
			PlayerObservable.getInstance().notifyBufferingUpdate(mp, percent);
		}

		@Override
		public void onInfo(IMediaPlayer mp, int what, int extra) {
			LogUtils.d("OCSPlayer onInfo...");
			PlayerObservable.getInstance().notifyPlayInfo(mp, what, extra);
			// 701：开始缓冲，702：缓冲结束
			if (what == 701) {
				mBuffering = true;
			} else if (what == 702) {
				mBuffering = false;
				// A start requested during buffering is replayed here once buffering ends.
				if (mPlayWhenBufferEnd) {
					mPlayWhenBufferEnd = false;
					start();
				}
			}
		}

		@Override
		public void onPrepared(IMediaPlayer mp) {
			mCurrentState = STATE_PREPARED;
			// Integer division, so a duration of 150000 ms logs as 2 minutes.
			LogUtils.d("OCSPlayer onPrepared. Stream Duration="
					+ (mp.getDuration() / 60 / 1000) + " minutes");
			PlayerObservable.getInstance().notifyPrepared(mp);
			// A pending seek wins over the target state; seekTo later decides play or pause
			// through mSeekToPlay and onSeekComplete.
			if (mSeekWhenPrepared != -1) {
				seekTo(mSeekWhenPrepared, mSeekToPlay);
			} else if (mTargetState == STATE_PAUSED) {
				pause();
			} else {
				start();
			}
			mPreperedTime = System.currentTimeMillis();
			// Because mTempTime is stamped right after prepareAsync, this is the prepare latency
			// in milliseconds.
			long duration = mPreperedTime - mTempTime;
			OCSItemEntity entity = OCSPlayerBusiness.instance()
					.getCurrentOCSItem();
			OCSBI.statisticsEvent(
					"ocs_ijkplayer_load_duration",
					new String[] { "lessonId",
							"duration" },
					new String[] {
							entity != null ? String.valueOf(entity.mLessonID)
									: "", String.valueOf(duration) });
		}

		@Override
		public boolean onError(OCSPlayerErrors error) {
			LogUtils.e("OCSPlayer onError:" + error.toString());
			// Entering the error state makes later start or seekTo calls rebuild the source
			// instead of using the broken player.
			mCurrentState = STATE_ERROR;
			PlayerObservable.getInstance().notifyPlayError(error);
			OCSPlayerTimer.getInstance().stop();
			return false;
		}

		@Override
		public void onCompletion() {
			mSeekToPlay = false;
			OCSPlayerTimer.getInstance().stop();
			LogUtils.d("OCSPlayer onCompletion.");
			// A completion that follows an error is not reported, and the error state is kept.
			if (mCurrentState != STATE_ERROR) {
				PlayerObservable.getInstance().notifyPlayComplete();
				mCurrentState = STATE_PLAYBACK_COMPLETED;
			}
		}

		@Override
		public void onPause() {
			LogUtils.d("OCSPlayer onPause.");
			mCurrentState = STATE_PAUSED;
			PlayerObservable.getInstance().notifyPlayPause();
		};

		@Override
		public void onSeekStart(IMediaPlayer mp, int seekTime) {
			LogUtils.d("OCSPlayer onSeekStart...");
			PlayerObservable.getInstance().notifyPlaySeekStart(mp, seekTime);
		}

		@Override
		public void onSeekComplete(IMediaPlayer mp, int seekTime) {
			LogUtils.d("OCSPlayer onSeekComplete.");
			PlayerObservable.getInstance().notifyPlaySeekComplete(mPlayer,
					seekTime);
			// After a seek, the player continues playing or stays paused according to the flag
			// given to seekTo.
			if (!isInErrorState()) {
				if (mSeekToPlay) {
					start();
				} else {
					pause();
				}
			}
		}

		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height,
				int sar_num, int sar_den) {
			LogUtils.d("OCSPlayer onVideoSizeChanged: width:" + width
					+ ",height:" + height + ",sar_num:" + sar_num + ",sar_den:"
					+ sar_den);
			PlayerObservable.getInstance().notifyVideoSizeChanged(mp, width,
					height, sar_num, sar_den);
		}

	};

	/**
	 * Returns early with a data source error when there is no current item, and silently when
	 * lesson info is missing. Otherwise the lookup runs off the calling thread and ends in
	 * initMedia.
	 */
	private void initMediaPath() {
		final OCSItemEntity entity = OCSPlayerBusiness.instance()
				.getCurrentOCSItem();
		final LessonInfo lessonInfo = OCSPlayerBusiness.instance()
				.getLessonInfo();
		if (entity == null) {
			mPlayerListener.onError(OCSPlayerErrors.DATA_SOURCE_ERROR);
			return;
		}
		if (lessonInfo == null) {
			return;
		}
		final String userID = entity.mUserID;
		new OCSTask() {
			@Override
			public Object doInBackground() {
				// Both sources are cleared so that initMedia sees exactly the one this run
				// produced, or neither.
				mPath = null;
				mHJMSUrlItem = null;
				if (lessonInfo != null
						&& lessonInfo.getLessonXmlVersion() == XmlVersion.FIFTH) {
					if (OCSRunTime.instance().getOCSPlayerConfig()
							.isVideoMode()) {
						mPath = entity.mMediaPath;
					} else {
						List<PrimaryRes> primaryResList = StorylineManager
								.getInstance().getPrimaryList();
						if (primaryResList != null && primaryResList.size() > 0) {
							List<M3u8Model> m3u8List = getPlayerContent();
							// Several primary resources become a segment list; a single one
							// becomes a plain path.
							if (primaryResList.size() > 1) {
								mHJMSUrlItem = getHJMSUrlItems(m3u8List);
							} else {
								M3u8Model model = getM3u8Model(m3u8List,
										primaryResList.get(0).getId());
								if (model != null) {
									if (TextUtils.isEmpty(model.content)) {
										mPath = model.url;
									} else {
										mPath = model.content;
									}
									if (NetWorkUtils
											.isNetworkAddress(model.url)) {
										mHostUrl = OCSHostManage
												.parseHost(model.url);
									}
								}
							}
						}
					}
				} else {
					String mediaPath = entity.mMediaPath;
					if (!StringUtils.isBlank(mediaPath)) {
						// Older lessons play an index.hjmp3 under the media path, after
						// fillbackData has prepared it; release calls digoutData for third-version
						// video lessons.
						mPath = mediaPath + File.separator + "index.hjmp3";
						final String trunkFile = TrunkFileUtils
								.getTrunkFile(userID);
						OCSPlayerUtils.fillbackData(mContext,
								NumberUtils.toString(entity.mLessonID),
								userID, entity.mUserToken, mPath, trunkFile,
								!mIsVideo);
					}
				}
				return null;
			}

			@Override
			public void onFailure(int code, String msg) {
				mPlayerListener.onError(OCSPlayerErrors.DATA_PARSE_ERROR);
			}

			@Override
			public void onSuccess(Object object) {
				// Player creation waits until the source fields are filled by the background work.
				initMedia();
			}
		}.execute();
	}

	/**
	 * Builds one segment per primary resource that has a matching m3u8 model, carrying its
	 * playlist bytes, a descriptor string and millisecond bounds. Returns null when there are no
	 * primaries.
	 */
	private List<HJMSUrlItem> getHJMSUrlItems(List<M3u8Model> m3u8List) {
		List<PrimaryRes> primaryResList = StorylineManager.getInstance()
				.getPrimaryList();
		if (primaryResList == null || primaryResList.size() == 0) {
			return null;
		}

		List<HJMSUrlItem> UrlItems = new ArrayList<HJMSUrlItem>();
		{
			for (PrimaryRes res : primaryResList) {
				M3u8Model model = this.getM3u8Model(m3u8List, res.getId());
				if (model == null) {
					continue;
				}
				ByteBuffer m3u8Buff = this.getM3u8Buff(model.content);
				String url = null;
				String key = null;
				// Online with a network url, the url itself is passed with playmode 0. Online
				// without one, the media host becomes the prefix with playmode 1. Offline, the
				// local media path becomes the prefix.
				if (OCSPlayerBusiness.instance().isOnline()) {
					if (NetWorkUtils.isNetworkAddress(model.url)) {
						url = "url=" + model.url
								+ "????" + "prefix="
								+ "????" + "playmode=0"
								+ "????";
						;
					} else {
						url = "url="
								+ "????"
								+ "prefix="
								+ OCSPlayerHost.getHost(HostType.MEDIA)
								+ "????" + "playmode=1"
								+ "????";
					}
				} else {
					url = "url=" + "????" + "prefix="
							+ OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaPath
							+ "????" + "playmode=1"
							+ "????";
				}
				// A key field is appended only when the model has a non-empty key.
				if (!TextUtils.isEmpty(model.key)) {
					key = "key=" + model.key + "????";
					url += key;
				}
				String courseId = String.valueOf(OCSPlayerBusiness.instance()
						.getCurrentOCSItem().mLessonID);
				if (!TextUtils.isEmpty(courseId)) {
					String extra = "courseid=" + courseId
							+ "????";
					url += extra;
				}

				// Bounds are seconds scaled to milliseconds and truncated, so a start of 12.5 s
				// becomes 12500.
				HJMSUrlItem item = new HJMSUrlItem(url,
						(int) (res.getStartTime() * 1000),
						(int) (res.getEndTime() * 1000), m3u8Buff, 1);
				UrlItems.add(item);
			}
		}

		return UrlItems;
	}

	/**
	 *
	 * 获取 M3u8Model
	 *
	 */
	private M3u8Model getM3u8Model(List<M3u8Model> m3u8s,
			String primaryResrouceId) {
		// Returns the first model whose resourceId equals the given id, or null when none matches.
		for (M3u8Model model : m3u8s) {
			if (primaryResrouceId.equals(model.resourceId)) {
				return model;
			}
		}
		return null;
	}

	/**
	 *
	 * 获取 m3u8Buff
	 *
	 */
	private ByteBuffer getM3u8Buff(String m3u8) {
		// Copies the string's default-charset bytes into a direct buffer; any exception, including
		// null content, yields null.
		ByteBuffer byteBuf;
		try {
			byteBuf = ByteBuffer.allocateDirect(m3u8.getBytes().length);
			byteBuf.put(m3u8.getBytes());
			return byteBuf;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 *
	 * 获取播放的内容
	 *
	 */
	private List<M3u8Model> getPlayerContent() {
		// Returns null when the business layer has no player data.
		CoursewareModel model = OCSPlayerBusiness.instance().getPlayerData();
		if (model != null) {
			return model.m3u8s;
		}
		return null;
	}

	/**
	 * Path sources need the network check, a host and the optional surface; segment lists start at
	 * index 0 with no host. Having neither is a data source error.
	 */
	private void initMedia() {
		if (mPath != null) {
			if (checkPlayNetwork()) {
				mPlayer = OCSPlayerFactory.getPlayer(mContext,
						OCSRunTime.instance().getOCSPlayerConfig());
				if (mPlayer == null) {
					mPlayerListener
							.onError(OCSPlayerErrors.MEDIA_PLAYER_BROKEN_PIPE);
					return;
				}
				mPlayer.setOCSPlayerListener(mPlayerListener);
				String host;
				if(OCSPlayerBusiness.instance().isOnline()){
					if(OCSRunTime.instance().getOCSPlayerConfig().isVideoMode() && mPath != null){
						StringBuilder sb = new StringBuilder();
						String split[] = mPath.split("/");
						if(split.length >= 3){
							sb.append(split[0]);
							sb.append("//");
							sb.append(split[2]);
						}
						host = sb.toString();
					}else{
						host = OCSHostManage.getInstance().getNowHJFileHost();
					}
				}else{
					host = OCSPlayerBusiness.instance().getCurrentOCSItem().mMediaPath;
				}
				mPlayer.setHost(host);
				mPlayer.setDataSource(mPath);
			}else{
				mPlayerListener
				.onError(OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR);
				return;
			}
			if (mIsVideo && mHolder != null) {
				mHolder.bindToMediaPlayer(mPlayer);
			}
			try {
				mPlayer.prepareAsync();
				// PREPARING is set only when prepareAsync returns without throwing.
				mCurrentState = STATE_PREPARING;
			} catch (Exception e) {
				mPlayerListener.onError(OCSPlayerErrors.PLAYER_ERROR);
			}
		}else if(mHJMSUrlItem != null){
			mPlayer = OCSPlayerFactory.getPlayer(mContext,
					OCSRunTime.instance().getOCSPlayerConfig());
			if (mPlayer == null) {
				mPlayerListener.onError(OCSPlayerErrors.MEDIA_PLAYER_BROKEN_PIPE);
				return;
			}
			mPlayer.setOCSPlayerListener(mPlayerListener);
			mPlayer.setDataSource(mHJMSUrlItem, 0);
			try {
				mPlayer.prepareAsync();
				mCurrentState = STATE_PREPARING;
			} catch (Exception e) {
				mPlayerListener.onError(OCSPlayerErrors.PLAYER_ERROR);
			}
		}else{
			mPlayerListener.onError(OCSPlayerErrors.DATA_SOURCE_ERROR);
		}
		// Stamped on every branch, including the error branches, so statisticsInfo can report a
		// load that never prepared.
		mTempTime = System.currentTimeMillis();
	}

	/**
	 * Counterpart of the fillbackData step in initMediaPath, run in the background after release;
	 * failures surface as a data parse error.
	 */
	private void digoutData() {
		final OCSItemEntity entity = OCSPlayerBusiness.instance()
				.getCurrentOCSItem();
		if (entity != null) {
			final String userID = entity.mUserID;
			new OCSTask(){
				@Override
				public Object doInBackground() throws Exception {
					OCSPlayerUtils.digoutData(mContext,
							NumberUtils.toString(entity.mLessonID),
							userID, entity.mUserToken, mPath,
							!mIsVideo);
					return null;
				}

				@Override
				public void onFailure(int code, String msg) {
					mPlayerListener
							.onError(OCSPlayerErrors.DATA_PARSE_ERROR);
				}

				@Override
				public void onSuccess(Object object) {
				}
			}.execute();
		}
	}

	public void setDisplay(IRenderView.ISurfaceHolder sh) {
		mHolder = sh;
	}

	/**
	 * With no network while online, seekTo reports an error and does nothing else. An error state
	 * is reset first so that mReseted forces a reload, and a reload carries msec in
	 * mSeekWhenPrepared.
	 */
	public void seekTo(int msec, boolean playWhenCompleted) {
		if (!checkPlayNetwork()) {
			mPlayerListener.onError(OCSPlayerErrors.NETWORK_UNAVAILABLE_ERROR);
			return;
		}
		mSeekToPlay = playWhenCompleted;
		if(isInErrorState()){
			reset();
		}
		if (mPlayer == null || mReseted) {
			mReseted = false;
			mSeekWhenPrepared = msec;
			initMediaPath();
		} else {
			//seek判断优化
			int dur = getDuration();
			//获取播放器保存的媒体总时长
			int tempVal = Math.min(msec, dur);
			//比较并取出较小值
			if(dur > 0){
				// Targets within 2 s of the end are pulled back. For example, with a 60000 ms
				// duration a request for 59500 becomes 59500 - (500 + 1500) = 57500, and 70000
				// clamps to 60000 and becomes 58500.
				if((tempVal - dur) >= -2000){
					tempVal = tempVal - (Math.abs(tempVal - dur) % 1000 + 1500);
				}
			}
			// The timer stays stopped during the seek; start() restarts it.
			OCSPlayerTimer.getInstance().stop();
			try {
				// A ready player seeks at once; otherwise the target is held for onPrepared and
				// the state is marked preparing.
				if (isInPlaybackState()) {
					mPlayerListener.onSeekStart(mPlayer, tempVal);
					mPlayer.seekTo(tempVal);
					mSeekWhenPrepared = -1;
				} else if (!isInErrorState()) {
					mSeekWhenPrepared = tempVal;
					mCurrentState = STATE_PREPARING;
				}
			} catch (Exception e) {
				e.printStackTrace();
				mPlayerListener.onError(OCSPlayerErrors.PLAYER_ERROR);
			}
			mTargetState = mSeekToPlay ? STATE_PLAYING : STATE_PAUSED;
		}
	}

	/**
	 * Without a usable player, start loads the source; in an error state it reloads it. Setting
	 * the target state to playing lets onPrepared start playback.
	 */
	public void start() {
		if (mPlayer == null || mReseted) {
			mReseted = false;
			initMediaPath();
		} else if (isInPlaybackState()) {
			try {
				if (mBuffering) {
					mPlayWhenBufferEnd = true;
				} else if (mCurrentState == STATE_PLAYING && !mSeekToPlay) {
					OCSPlayerTimer.getInstance().start();
				} else {
					mPlayer.start();
					mCurrentState = STATE_PLAYING;
					PlayerObservable.getInstance().notifyPlayStart(mPlayer);
					OCSPlayerTimer.getInstance().start();
				}
			} catch (Exception e) {
				e.printStackTrace();
				mPlayerListener.onError(OCSPlayerErrors.PLAYER_ERROR);
			}
		} else if (isInErrorState()) {
			initMediaPath();
		}
		mTargetState = STATE_PLAYING;
	}

	/**
	 * Only the target state changes; mCurrentState keeps its previous value.
	 */
	public void stop() {
		if (mPlayer != null) {
			try {
				OCSPlayerTimer.getInstance().stop();
				mPlayer.stop();
				PlayerObservable.getInstance().notifyPlayStop();
			} catch (Exception e) {
				e.printStackTrace();
				mPlayerListener.onError(OCSPlayerErrors.PLAYER_ERROR);
			}
			mTargetState = STATE_IDLE;
		}
	}

	/**
	 * When the player is not ready, pause loads the source with a paused target, so onPrepared
	 * pauses instead of starting.
	 */
	public void pause() {
		if (isInPlaybackState()) {
			try {
				OCSPlayerTimer.getInstance().stop();
				mPlayer.pause();
				mCurrentState = STATE_PAUSED;
			} catch (Exception e) {
				e.printStackTrace();
				mPlayerListener.onError(OCSPlayerErrors.PLAYER_ERROR);
			}
			mTargetState = STATE_PAUSED;
		} else {
			mReseted = false;
			mTargetState = STATE_PAUSED;
			initMediaPath();
		}
	}

	/**
	 * Statistics are sent first, while the timing fields still hold this load's values. mReseted
	 * makes the next start, pause or seek reload the source.
	 */
	public void reset() {
		statisticsInfo();
		mReseted = true;
		mSeekWhenPrepared = -1;
		mSpeed = 1.0f;
		mHostUrl = null;
		mBuffering = false;
		if (mPlayer != null) {
			mPlayer.reset();
			mCurrentState = STATE_IDLE;
			OCSPlayerTimer.getInstance().reset();
		}
	}

	/**
	 * Ignored before a player exists, so the speed must be applied again after loading.
	 */
	public void speedPlay(float speed) {
		if (mPlayer != null) {
			mPlayer.speedPlay(speed);
			mSpeed = speed;
		}
	}

	public float getSpeed() {
		return mSpeed;
	}

	public boolean isPlaying() {
		boolean isPlaying = false;
		if (mPlayer != null && isInPlaybackState()) {
			isPlaying = mPlayer.isPlaying();
		}
		return isPlaying;
	}

	/**
	 * Returns -1 until prepared, and also after an error; getDuration follows the same rule.
	 */
	public int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mPlayer.getCurrentPosition();
		}
		return -1;
	}

	public int getDuration() {
		if (isInPlaybackState()) {
			return mPlayer.getDuration();
		}
		return -1;
	}

	public IMediaPlayer get() {
		return mPlayer;
	}

	/**
	 * True while a load asked to play has not yet reached playing, paused or completed, and has
	 * not failed.
	 */
	public boolean isInPreparing() {
		if (mPlayer != null && mCurrentState != STATE_ERROR
				&& mCurrentState != STATE_PLAYING
				&& mCurrentState != STATE_PLAYBACK_COMPLETED
				&& mCurrentState != STATE_PAUSED
				&& mTargetState == STATE_PLAYING) {
			return true;
		}
		return false;
	}

	public boolean isInPlaybackState() {
		boolean state = true;
		if (mPlayer == null || mCurrentState == STATE_ERROR
				|| mCurrentState == STATE_IDLE
				|| mCurrentState == STATE_PREPARING) {
			state = false;
		}
		return state;
	}

	public boolean isInErrorState() {
		return mCurrentState == STATE_ERROR;
	}

	/**
	 * Reports statistics, then stops and releases the player and drops it, so the next start
	 * builds a new one; third-version video lessons also run digoutData.
	 */
	public void release() {
		statisticsInfo();
		OCSPlayerTimer.getInstance().reset();
		if (mPlayer != null) {
			try {
				mPlayer.stop();
				mPlayer.release();
				mPlayer = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			mCurrentState = STATE_IDLE;
		}
		LessonInfo lessonInfo = OCSPlayerBusiness.instance().getLessonInfo();
		if (lessonInfo != null && lessonInfo.getLessonXmlVersion() == XmlVersion.THIRD && mIsVideo) {
			digoutData();
		}
	}
	
	/**
	 * The network is checked only for online items, and offline playback always passes.
	 */
	private boolean checkPlayNetwork(){
		boolean networkAvailable = true;
		if(OCSPlayerBusiness.instance().isOnline()){
			networkAvailable = NetworkUtils.isNetWorkAvailable(mContext);
		}
		return networkAvailable;
	}
	
	private void statisticsInfo(){
		// Timing and state are read on the calling thread, so a load started right after this call
		// keeps its own timing.
		final long tempTime = mTempTime;
		final long preparedTime = mPreperedTime;
		final boolean inError = isInErrorState();
		// Zeroing the fields keeps a second reset or release from reporting the same load twice; a
		// load in error is neither reported nor zeroed.
		if(tempTime != 0 && !inError){
			mTempTime = 0;
			mPreperedTime = 0;
		}
		new OCSTask(){
			@Override
			public Object doInBackground() throws Exception {
				if(tempTime != 0 && !inError){
					String hostAddress = "";
	        		try {
						// Resolves the media host's IP address for the report, leaving it empty on
						// any failure.
						InetAddress address = InetAddress.getByName(new URL(OCSPlayerHost.getHost(HostType.MEDIA)).getHost());
						if(address != null){
							hostAddress = address.getHostAddress();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
	        		final OCSItemEntity entity = OCSPlayerBusiness.instance().getCurrentOCSItem();
					long duration;
					boolean isPrepared;
					// A zero prepared time means the load never prepared, so its duration runs
					// until now and it is marked unprepared.
					if(preparedTime == 0){
						//no prepared
						duration = System.currentTimeMillis() - tempTime;
						isPrepared = false;
					}else{
						duration = preparedTime - tempTime;
						isPrepared = true;
					}
					OCSBI.statisticsEvent("ocs_player_initialize_duration", new String[]{ "lessonId",
							"userSign", "ip", "duration", "playerInfo"},
							new String[]{ String.valueOf(entity.mLessonID),entity.mXUserSign, hostAddress, 
								String.valueOf(duration),"isPrepared:" + isPrepared });
				}
				return null;
			}
		}.execute();
	}
}
