/*
 * Contract for view animations: one of the setAnimationData overloads binds the view, a play time,
 * an int and an optional listener, then execute, pause, resume, reset and cancel drive playback.
 * Getters expose type, current time and direction, and two queries report the paused and running
 * states.
 */
package com.quavivik.ocs.animation.interfaces;

import android.view.View;

import com.nineoldandroids.animation.Animator;

public interface IAnimation {

	/**
	 * The overloads differ only in the listener attached: none, an IAnimationListener or an
	 * Animator.AnimatorListener.
	 */
	public void setAnimationData(View view, long playTime, int bar);

	public void setAnimationData(View view, long playTime, int bar,
			IAnimationListener listener);
	
	public void setAnimationData(View view, long playTime, int bar,
			Animator.AnimatorListener aniListener);

	/**
	 * 开始播放动画效果
	 */
	public void executeAnimation();

	/**
	 * 暂停播放动画效果
	 */
	public void pauseAnimation();

	/**
	 * 继续暂停操作
	 */
	public void resumeAnimation();

	/**
	 * 重置动画效果
	 */
	public void resetAnimation();
	
	/**
	 * 取消播放动画效果
	 */
	public void cancelAnimation();
	
	/**
	 * 获取当前动画信息的播放类型
	 */
	public int getAnimationType();
	
	/**
	 * 获取当前动画的持续播放效果时间
	 */
	public long getCurrentTime();
	
	/**
	 * 获取当前动画的播放方向
	 */
	public int getDirection();
	
	public void addListener();
	
	public void setCurrentPlayTime();
	
	public void setCurrentTime(long playTime);
	
	public Animator getAnimator();
	
	public void setListener(IAnimationListener listener);
	
	/**
	 * 判断当前是否是在暂停动画
	 */
	public boolean isPaused();
	
	/**
	 * 判断当前动画是否是在播放中
	 */
	public boolean isRunning();
	
}
