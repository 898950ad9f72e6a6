/*
 * Java side of a native audio recorder and player, addressed through the nativeAudioComponent
 * handle. init starts a HandlerThread and creates the native component. record, play and their
 * stop methods call native code under a shared lock. Native code reports progress through
 * recordCallback and playCallback, which post messages so listeners are called on the handler
 * thread. Native operations are skipped while the handle is 0, its value before a successful init
 * and after release.
 */
package com.quavivik.ralnotor.audio;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

public class AudioComponent {


	/**
	 * Values of the code extra read in handlePlay; any other code is ignored.
	 */
	public static class PLAT_STATE {
		final static int Complete = 0;
		final static int Playing = 1;
	}

	// 定义编码器的格式
	static final int MP3 = 0; // MP3
	static final int AMR_NB = 1; // 窄带AMR
	static final int AMR_WB = 2; // 宽带AMR

	private static final String TAG = "AudioComponent";
	/**
	 * Native handle returned by nativeInit; 0 means no component, and native calls check it first.
	 */
	private long nativeAudioComponent;
	AudioRecordListener recordListener;

	AudioPlayListener playListener;
	private HandlerThread mThread;// 声音处理的线程
	/**
	 * Zero-length array used only as a monitor; it serializes listener changes and native record
	 * and play calls between callers and the handler thread.
	 */
	private byte[] lock = new byte[0];

	// 编码器参数
	private int encoder = MP3; // 编码器 0:MP3 1:AMR_NB 2:AMR_WB
	private int sampleRate = 8000; // 采样率
	int channels = 1; // 通道数
	float bitRate = 16; // 比特率

	private String outputFile;// 录制文件的目录
	private String sourceFile; // 播放文件的目录
	private String identifier;// 身份标识
	private Handler mHandler;
	private final int WHAT_PLAY = 1; // 播放回调
	private final int WHAT_RECORD = 2;// 录音中
	private final int WHAT_ERROR = 3; // 录音错误

	static {
		// If any library fails to load, the error is only printed, so the class still loads and
		// the failure surfaces at the first native call.
		try {
			System.loadLibrary("ijkffmpeg");
			System.loadLibrary("plugin_media_message");
			System.loadLibrary("audio-component");
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		}
	}

	/**
	 * Read only by init, so setDebug must be called before init to reach nativeInit.
	 */
	private boolean isDebug = false;

	public boolean init(Context context) {
		if (context == null) {
			return false;
		}
		mThread = new HandlerThread(TAG);
		mThread.start();
		mHandler = new Handler(mThread.getLooper()) {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WHAT_RECORD:
					handleRecord(msg);
					break;
				case WHAT_PLAY:
					handlePlay(msg);
					break;

				case WHAT_ERROR:
					handleError(msg);
					break;
				default:
					break;
				}
			}
		};

		mRecordErrorReported = false;
		nativeAudioComponent = nativeInit(context.getApplicationContext(), isDebug);
		return nativeAudioComponent != 0;
	}

	public void setDebug(boolean debug) {
		isDebug = debug;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	private void handleRecord(Message msg) {
		synchronized (lock) {
			if (nativeAudioComponent != 0 && recordListener != null) {
				long duration = msg.getData().getLong("duration", 0);
				// Amplitude is read from native code when the message is handled, not when
				// recordCallback fired; duration comes from the message.
				recordListener.onAmplitude(nativeAudioAmplitude(nativeAudioComponent));
				recordListener.onDuration(duration);
			}
		}
	}

	private void handlePlay(Message msg) {
		synchronized (lock) {
			if (playListener != null) {
				int code = msg.getData().getInt("code", -1);
				switch (code) {
				case PLAT_STATE.Playing:
					long duration = msg.getData().getLong("duration", 0);
					playListener.onDuration(duration);
					break;
				case PLAT_STATE.Complete:
					playListener.onComplete();
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Limits handleError to one report until record, init or release resets it.
	 */
	private boolean mRecordErrorReported;

	private void handleError(Message msg) {
		synchronized (lock) {
			if (mRecordErrorReported) {
				return;
			}
			if (recordListener != null) {
				Log.e("AudioComponent", "Error occurred in AudioRecord");
				// 4099 marks an asynchronous record failure, as distinct from 4097 for an empty
				// path and 4098 for a failed native call.
				recordListener.onError(4099, "audio record error");
			}
			mRecordErrorReported = true;
		}
	}

	/**
	 * Requires a prior init, since mHandler and mThread are used without checks. Pending callbacks
	 * are dropped before the thread quits, and the handle is zeroed so later calls become no-ops.
	 */
	public void release() {
		mHandler.removeMessages(WHAT_RECORD);
		mHandler.removeMessages(WHAT_PLAY);
		mHandler.removeMessages(WHAT_ERROR);
		mThread.quit();
		if (nativeAudioComponent != 0) {
			nativeRelease(nativeAudioComponent);
			nativeAudioComponent = 0;
		}

		mRecordErrorReported =false;
	}

	public void setOutputFile(String outputFile) {
		this.outputFile = outputFile;
	}

	public void setSourceFile(String sourceFile) {
		this.sourceFile = sourceFile;
	}

	public String getSourceFile() {
		return sourceFile;
	}

	public String getOutputFile() {
		return outputFile;
	}

	public boolean isRecording() {
		if (nativeAudioComponent != 0) {
			return nativeIsRecording(nativeAudioComponent);
		}
		return false;
	}

	public boolean isPlaying() {
		if (nativeAudioComponent != 0) {
			return nativeIsPlaying(nativeAudioComponent);
		}
		return false;
	}
	
	public void reset() {
		stopPlay();
		stopRecord();
	}

	/**
	 * outputFile must be set first. An empty path gives 4097, a nonzero native result gives 4098,
	 * and success reports state 1. With no native handle, nothing happens and the listener hears
	 * nothing.
	 */
	public void record(AudioRecordListener listener) {
		synchronized (lock) {
			if (nativeAudioComponent != 0) {
				if (TextUtils.isEmpty(outputFile)) {
					listener.onError(4097, "record path is empty!!!");
					return;
				}
				recordListener = listener;
				mRecordErrorReported = false;
				int result = nativeRecord(nativeAudioComponent, outputFile, encoder, sampleRate,
					channels, bitRate);
				if (result != 0) {
					listener.onError(4098, "jni call record error!!!");
				} else {
					listener.onState(1);
				}
			}
		}
	}

	public void stopRecord() {
		synchronized (lock) {
			if (nativeAudioComponent != 0) {
				// Native stop is called only while recording, but state 2 is reported and the
				// listener and outputFile are cleared either way, so the next record needs
				// setOutputFile again.
				if (isRecording()) {
					if (nativeStopRecord(nativeAudioComponent) != 0 && recordListener != null) {
						recordListener.onError(4098, "jni call stop record error!!!");
					}
				}
				if (recordListener != null) {
					recordListener.onState(2);
				}
				recordListener = null;
				outputFile = null;
			}
		}
	}

	public void play(AudioPlayListener listener) {
		synchronized (lock) {
			if (nativeAudioComponent != 0) {
				// The listener is stored before the path check, so it stays set even when the path
				// is empty.
				playListener = listener;
				if (TextUtils.isEmpty(sourceFile)) {
					listener.onError(4097, "play path is empty!!!");
					return;
				}
				if (nativePlay(nativeAudioComponent, sourceFile) != 0) {
					listener.onError(4098, "jni call play error!!!");
				} else {
					listener.onState(3);
				}
			}
		}
	}

	/**
	 * @return 获取正在播放元素播放的时间长度
	 */
	public long getPlayDuration() {
		// Returns 0 unless native code reports active playback.
		if (nativeAudioComponent != 0 && isPlaying()) {
			return nativeAudioDuration(nativeAudioComponent);
		}
		return 0;
	}

	public void stopPlay() {
		synchronized (lock) {
			if (nativeAudioComponent != 0) {
				// Mirrors stopRecord: state 4 is reported and the listener and sourceFile are
				// cleared whether or not playback was running.
				if (isPlaying()) {
					if (nativeStopPlay(nativeAudioComponent) != 0 && playListener != null) {
						playListener.onError(4098, "jni call stop play error!!!");
					}
				}
				if (playListener != null) {
					playListener.onState(4);
				}
				playListener = null;
				sourceFile = null;
			}
		}
	}

	/**
	 * 为本地C接口提供的结果回调
	 *
	 * @param duration 录制时长，小于0表示录音出错
	 */
	public void recordCallback(String path, long duration) {
		// Posting to mHandler moves listener calls onto the handler thread; for example, duration
		// 1200 posts WHAT_RECORD and duration -1 posts WHAT_ERROR.
		if (duration >= 0) {
			Message message = mHandler.obtainMessage(WHAT_RECORD);
			Bundle data = new Bundle();
			data.putLong("duration", duration);
			data.putString("path", path);
			message.setData(data);
			mHandler.sendMessage(message);
		} else {
			Message message = mHandler.obtainMessage(WHAT_ERROR);
			Bundle data = new Bundle();
			data.putString("path", path);
			message.setData(data);
			mHandler.sendMessage(message);
		}
	}

	/**
	 * 为本地C接口提供的结果回调
	 *
	 * @param code 0表示音频播放完毕， 1表示音频播放中。
	 */
	public void playCallback(String path, int code, long duration) {
		Message message = mHandler.obtainMessage(WHAT_PLAY);
		Bundle data = new Bundle();
		data.putInt("code", code);
		data.putLong("duration", duration);
		data.putString("path", path);
		message.setData(data);
		mHandler.sendMessage(message);
	}

	private native long nativeInit(Context context, boolean isDebug);

	private native int nativeRecord(long audioComponent, String file, int encoder, int sampleRate,
			int channels, float bitRate);

	private native int nativeStopRecord(long audioComponent);

	private native int nativePlay(long audioComponent, String file);

	private native int nativeStopPlay(long audioComponent);

	private native boolean nativeIsRecording(long audioComponent);

	private native boolean nativeIsPlaying(long audioComponent);

	private native void nativeRelease(long audioComponent);

	private native long nativeAudioDuration(long audioComponent);

	private native int nativeAudioAmplitude(long audioComponent);

}
