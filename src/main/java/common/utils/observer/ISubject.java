package common.utils.observer;

import android.os.Message;

import o.alt;

/**
 * 观察者模式的主题<br>
 * 具体的主题发生改变时，会调用notify(message)触发回调IObserver接口的update(message)<br>
 * 主题能够动态地增加、取消观察者对象<br>
 * 对象有变化时，通知所有加入的IObserver对象，并调用每个IObserver.update(message)接口<br>
 * <br>
 */
public interface ISubject {
	/**
	 * Bit flag: test with (flag & FLAG_RUN_MAIN_THREAD) != 0.
	 */
	public static final int FLAG_RUN_MAIN_THREAD = 0b1;
	/**
	 * Zero, so it carries no bit and cannot be tested for; OR-ing it in changes nothing, e.g.
	 * FLAG_RUN_MAIN_THREAD | FLAG_RUN_SYNC equals FLAG_RUN_MAIN_THREAD.
	 */
	public static final int FLAG_RUN_SYNC = 0b0;
	
	/**
	 * 加入观察者
	 * @return 是否加入成功
	 */
	public boolean attach(alt observer);

	/**
	 * 删除观察者
	 * @return 是否删除成功
	 */
	public boolean detach(alt observer);
	
	/**
	 * 主题对象有变化，通知所有加入的IObserver对象，并调用每个IObserver.update(message)接口<br>
	 * Notify the observers attached in main UI thread<br>
	 * @param message 携带消息，由IObserver.update(message)接收
	 * @param flag:int...  
	 *				FLAG_RUN_SYNC 不指定为异步，多个flag逻辑与, eg. observer, 1 | 2 |4, ... <br>
	 *				FLAG_RUN_SYNC 同步执行的：单线程按顺序执行update<br>
	 *				FLAG_RUN_MAIN_THREAD 执行update的线程是主线程，没有该参数则表示运行在调用update所在的线程<br>
	 *				<br>
	 *				<br>
	 *				eg.
	 *				notify(message, FLAG_RUN_MAIN_THREAD | Subject.FLAG_RUN_SYNC); //main thread	
	 *				notify(message, FLAG_RUN_MAIN_THREAD);  //main thread
	 *				notify(message, FLAG_RUN_SYNC);	//current thread	
	 *				notify(message);  //current thread
	 */
	public void notify(Message message, int... flag);
	
}
