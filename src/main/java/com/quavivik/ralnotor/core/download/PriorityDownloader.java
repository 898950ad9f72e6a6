/*
 * Keeps a priority-ordered queue of blocks and hands them one at a time to processBlock on a
 * single background thread started by init. The download methods insert under a shared lock and
 * signal the worker. The worker polls the head, waits when the queue is empty, and stops when it
 * meets a block whose id is STOP_FLAG. init must run before any other call, since it creates the
 * lock, condition and list.
 */
package com.quavivik.ralnotor.core.download;

import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public abstract class PriorityDownloader<T extends PriorityBlock> {

	private final int STOP_FLAG = -1;

	private boolean isRun = false;

	private ReentrantLock lock = null;

	private Condition condition = null;

	private LinkedList<T> mList = null;

	private PriorityBlock currentBlock = null;

	public void init() {
		mList = new LinkedList<T>();
		lock = new ReentrantLock();
		condition = lock.newCondition();
		isRun = true;
		new Thread(processRun, "PriorityDownloader-Thread").start();
	}

	public void release() {
		if (!isRun) {
			return;
		}
		lock.lock();
		try {
			isRun = false;
			if (mList != null) {
				mList.clear();
			}
			if (condition != null) {
				condition.signalAll();
			}
		} finally {
			lock.unlock();
		}
	}

	private Runnable processRun = new Runnable() {

		@Override
		public void run() {
			// The worker leaves the loop either when release clears isRun and wakes it, or when it
			// reaches the stop block queued by shutDown.
			while (isRun) {
				lock.lock();
				T item = null;
				try {
					item = mList.poll();
					if (item == null) {
						// wait for new work, then re-check isRun
						condition.await();
						continue;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				} finally {
					lock.unlock();
				}

				if (item == null) {
					continue;
				} else if (item.id == STOP_FLAG) {
					release();
					break;
				}

				currentBlock = item;
				processBlock(item);
			}
		}
	};

	public void shutDown() {
		// Priority Integer.MIN_VALUE makes download append the stop block after all queued work,
		// so pending blocks are processed first.
		T tempItem = (T) new PriorityBlock(Integer.MIN_VALUE);
		tempItem.id = STOP_FLAG;
		download(tempItem);
	}

	public void download(T item) {
		lock.lock();
		try {
			PriorityBlock listLast = mList.peekLast();
			// Higher priority values sit nearer the head, and a new block goes ahead of existing
			// equals: priorities [5,3,1] plus a new 3 gives [5,3(new),3,1], while a new 0, below
			// the tail's 1, goes to the end.
			if (listLast != null && item.priority >= listLast.priority) {
				// insert before the first block whose priority is not higher
				for (final ListIterator<T> it = mList.listIterator(); it.hasNext();) {
					final T temp = it.next();
					if (item.priority >= temp.priority) {
						it.previous();
						it.add(item);
						break;
					}
				}
			} else {
				mList.addLast(item);
			}
			condition.signal();
		} finally {
			lock.unlock();
		}
	}

	/**
	 * 插入队首，并沿用队首的优先级
	 * 
	 * @param item
	 */
	public void downloadHead(T item) {
		lock.lock();
		try {
			PriorityBlock listLast = mList.peekFirst();
			if (listLast != null) {
				item.priority = listLast.priority;
			}
			mList.addFirst(item);
			condition.signal();
		} finally {
			lock.unlock();
		}
	}

	public void downloadFoot(T item) {
		lock.lock();
		try {
			PriorityBlock listLast = mList.peekLast();
			if (listLast != null) {
				item.priority = listLast.priority;
			}
			mList.add(item);
			condition.signal();
		} finally {
			lock.unlock();
		}
	}

	public abstract void processBlock(T block);
}
