/*
 * Holds an integer priority and an id for queued download work.
 */
package com.quavivik.ralnotor.core.download;

public class PriorityBlock {

	int id;

	int priority;

	public PriorityBlock(int priority) {
		this.priority = priority;
	}
}
