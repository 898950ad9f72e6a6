/*
 * Quiz callbacks: a successful answer with the seconds it took, and an answer being received.
 */
package com.quavivik.ralnotor.module.tgroup.quiz.listener;

public interface OnTGroupQuizListener {

	void answerSuccess(int costSecond);
	
	void receiveAnswer();
}
