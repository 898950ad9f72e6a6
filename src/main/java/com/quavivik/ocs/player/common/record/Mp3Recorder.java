/*
 * Records 16-bit mono PCM from the microphone on a background OCSTask and encodes it with static
 * native functions from the "ocsmp3lame" library. The result is written to <external files
 * dir>/<dir>/<key>.mp3. Within one recording the native calls run in the order init, encode per
 * read, flush, then close. stop(), pause() and restore() only flip flags that the loop polls.
 * Every Mp3RecordCallback event fires on the task thread.
 */
package com.quavivik.ocs.player.common.record;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ocs.player.common.task.OCSTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {

	/**
	 * The key passed to start(); the background task reads it to build the output file name.
	 */
	private String mKey;

	/**
	 * Created lazily on the first start() and reused; start() executes it only when it reports not
	 * running.
	 */
	private OCSTask mOCSTask;

	private String mDir = null;

	private String mFilePath = null;

	/**
	 * Used as both the capture rate and the MP3 output rate.
	 */
	private int sampleRate = 0;

	/**
	 * Volatile because stop() writes it on the caller's thread while the loop reads it on the task
	 * thread.
	 */
	private volatile boolean isRecording = false;

	private boolean isPause = false;

	private Mp3RecordCallback callback = null;

	/**
	 * Rough loudness of the latest read; it is 1 whenever the estimate is at or below zero.
	 */
	private int mVolume = 1;

	static {
		// Runs when the class is first used; if the library cannot load, the class fails to
		// initialise.
		System.loadLibrary("ocsmp3lame");
	}

	public Mp3Recorder(String dir, int sampleRate) {
		this.sampleRate = sampleRate;
		mDir = dir;
	}

	public Mp3Recorder(String dir) {
		this(dir, 8000);
	}

	public native static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate, int quality);

	public native static void close();

	public native static int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

	public native static int flush(byte[] mp3buf);

	/** 推荐使用
	 * @param inSampleRate pcm 输入采样率
	 * @param outChannel 声道 1为单声道 2为立体声
	 * @param outSampleRate Mp3 采样率
	 * @param outBitrate Mp3 压缩比特率 */
	public static void init(int inSampleRate, int outChannel, int outSampleRate, int outBitrate) {
		// Fixes the encoder quality argument at 7.
		init(inSampleRate, outChannel, outSampleRate, outBitrate, 7);
	}

	public String getFileDir() {
		Context context = RunTimeManager.instance().getApplicationContext();
		return context.getExternalFilesDir(null).getPath() + File.separator + mDir + File.separator;
	}

	public void start(String key) {

		if (isRecording) {
			return;
		}
		mKey = key;
		if (mOCSTask == null) {
			mOCSTask = new OCSTask() {

				@Override
				public Object doInBackground() throws Exception {
					executeRecording();
					return null;
				}
			};
		}
		boolean isCanceled = mOCSTask.isCancelled();
		boolean isFinished = mOCSTask.isFinished();
		boolean isRunning = mOCSTask.isRunning();

		if (false == isRunning) {
			mOCSTask.execute();
		}
		Log.e("Rcorder", " isCanceled  = " + isCanceled + " isFinished = " + isFinished + "isRunning = " + isRunning);

	}

	private void executeRecording() {

		// 取得文件存放路径
		String path = getFileDir();
		File dirFile = new File(path);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		mFilePath = getFilePath(mKey);
		// Raises the task thread's scheduling priority; lower values mean higher priority.
		android.os.Process.setThreadPriority(-19);
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		// A negative size means the rate/format query failed. No file is created, and onRecordStop
		// is not called on this path.
		if (minBufferSize < 0) {
			if (callback != null) {
				callback.onRecordError(Mp3RecordErrors.ERROR_GET_MIN_BUFFERSIZE);
			}
			return;
		}
		AudioRecord recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);

		// Sized for 10 seconds of mono audio, e.g. 80000 samples at 8000 Hz, though each read asks
		// for only minBufferSize samples.
		int bufferSize = 5 * 2 * 1 * sampleRate;
		short[] buffer = new short[bufferSize];
		// The MP3 output buffer is 7200 bytes plus 1.25 times the PCM byte size, e.g. 7200 +
		// 160000 * 1.25 = 207200 bytes at 8000 Hz.
		byte[] mp3buffer = new byte[(int) (7200 + (buffer.length * 2 * 1.25))];
		FileOutputStream output = null;
		try {
			output = new FileOutputStream(new File(mFilePath));
		} catch (FileNotFoundException e1) {
			recorder.release();
			if (callback != null) {
				callback.onRecordError(Mp3RecordErrors.ERROR_CREATE_FILE);
			}
			return;
		}

		// Sets mono output at 32 kbps. The outer finally pairs it with close().
		init(sampleRate, 1, sampleRate, 32);

		isRecording = true;
		isPause = false;
		try {
			try {
				recorder.startRecording();
			} catch (IllegalStateException e) {
				recorder.release();
				try {
					output.close();
				} catch (IOException e2) {
				}
				if (callback != null) {
					callback.onRecordError(Mp3RecordErrors.ERROR_REC_START);
				}
				return;
			}

			int bytesRead = 0;
			boolean pauseCallback = false;
			try {
				if (callback != null) {
					callback.onRecordStart();
				}
				while (isRecording) {
					// While paused the loop spins without reading, and onRecordPause fires once
					// per pause.
					if (isPause) {
						if (!pauseCallback) {
							if (callback != null) {
								callback.onRecordPause();
							}
							pauseCallback = true;
						}
						continue;
					}
					if (pauseCallback) {
						if (callback != null) {
							callback.onRecordResume();
						}
						pauseCallback = false;
					}
					bytesRead = recorder.read(buffer, 0, minBufferSize);

					// Sums squares over the whole buffer, then scales by the read count, e.g. a
					// mean of 1000 over 640 samples gives 30 * 640 / 32768 - 1 ≈ -0.41, so volume
					// 1. A zero or negative bytesRead yields NaN, which also maps to 1.
					long v = 0;
					for (int i = 0; i < buffer.length; i++) {
						v += buffer[i] * buffer[i];
					}
					double amp = 10 * Math.log10(v / (double) bytesRead);
					amp = amp * bytesRead / 32768.0;
					amp -= 1;
					// 检查默认值幅度
					if (amp > 0) {
						mVolume = (int) java.lang.Math.abs(amp);
					} else {
						mVolume = 1;
					}
					// Any exit from the loop, including error breaks, still runs the flush, the
					// file close and onRecordStop.
					if (bytesRead < 0) {
						if (callback != null) {
							callback.onRecordError(Mp3RecordErrors.ERROR_AUDIO_RECORD);
						}
						break;
					} else if (bytesRead == 0) {
						continue;
					}
					// Both channel arguments are the same buffer, because the encoder was
					// initialised for one channel.
					int encResult = encode(buffer, bytesRead < buffer.length ? buffer : buffer, bytesRead, mp3buffer);
					if (encResult < 0) {
						if (callback != null) {
							callback.onRecordError(Mp3RecordErrors.ERROR_AUDIO_ENCODE);
						}
						break;
					} else if (encResult == 0) {
						continue;
					}
					try {
						output.write(mp3buffer, 0, encResult);
					} catch (IOException e) {
						if (callback != null) {
							callback.onRecordError(Mp3RecordErrors.ERROR_WRITE_FILE);
						}
						break;
					}
				}
				int flushResult = flush(mp3buffer);
				if (flushResult < 0) {
					if (callback != null) {
						callback.onRecordError(Mp3RecordErrors.ERROR_AUDIO_ENCODE);
					}
				}
				if (flushResult != 0) {
					try {
						output.write(mp3buffer, 0, flushResult);
					} catch (IOException e) {
						if (callback != null) {
							callback.onRecordError(Mp3RecordErrors.ERROR_WRITE_FILE);
						}
					}
				}
				try {
					output.close();
				} catch (IOException e) {
					if (callback != null) {
						callback.onRecordError(Mp3RecordErrors.ERROR_CLOSE_FILE);
					}
				}
			} finally {
				recorder.stop();
				recorder.release();
			}
		} finally {
			// These always run, even after a failed startRecording, so isRecording reads false
			// afterwards.
			close();
			isRecording = false;
		}

		if (callback != null) {
			callback.onRecordStop(getFilePath(mKey));
		}
	}

	public void stop() {
		// Only asks the loop to end. The file is complete once onRecordStop fires.
		isRecording = false;
	}

	public void pause() {
		isPause = true;
	}

	public void restore() {
		isPause = false;
	}

	public boolean isRecording() {
		return isRecording;
	}

	public boolean isPause() {
		// Reports false when not recording, even if the pause flag is still set.
		if (!isRecording) {
			return false;
		}
		return isPause;
	}

	public String getFilePath(String key) {
		return getFileDir() + key + ".mp3";
	}

	public String getCurrentFilePath() {
		// Null until the first task run; it is set before the file is opened, so it can name a
		// file that failed to open.
		return mFilePath;
	}

	public int getVolume() {
		return mVolume;
	}

	public void setCallback(Mp3RecordCallback callback) {
		this.callback = callback;
	}
}
