/*
 * Empty default hooks that Mp3Recorder calls from its recording thread, so a subclass overrides
 * only the events it needs.
 */
package com.quavivik.ocs.player.common.record;

public class Mp3RecordCallback {

	/**
	 * 录音开始回调
	 * */
	public void onRecordStart() {
	};

	/**
	 * 录音结束回调
	 * */
	public void onRecordStop(String filePath) {
	};

	/**
	 * 录音暂停
	 * */
	public void onRecordPause() {
	};

	/**
	 * 录音重新录制
	 * */
	public void onRecordResume() {
	};

	/**
	 * 录音出现错误
	 * */
	public void onRecordError(Mp3RecordErrors error) {
	};

}
