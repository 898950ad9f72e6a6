/*
 * Base registry that every observable subclass extends to hold its listeners in a copy-on-write
 * list. Subclass notify loops therefore iterate a snapshot and are not disturbed when observers
 * are added or removed during dispatch. Registration rejects null and skips duplicates.
 */
package com.quavivik.ocs.playv5.observer;

import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 该类为观察管理基类，如果要新增时间类型的观察者管理，请继承此类
 * 
 */ 
public class OCSObservable<T> {

    protected List<T> observers = new CopyOnWriteArrayList<T>();

    /**
     * 添加观察者
     * 
     * @param observer
     */
    public void addObserver(T observer)
    {
        Objects.requireNonNull(observer, "observer == null");
        // The lock makes the contains-then-add pair atomic, so two threads adding the same
        // observer cannot both insert it.
        synchronized (this)
        {
            if (!observers.contains(observer))
            {
                observers.add(observer);
            }
        }
    }

    /**
     * 获取观察者的数目
     * 
     * @return 观察者的数目
     */
    public int countObservers()
    {
        return observers.size();
    }

    /**
     * 删除观察者
     * 
     * @param observer
     */
    public synchronized void deleteObserver(T observer)
    {
        observers.remove(observer);
    }

    /**
     * 删除所有观察者
     */
    public synchronized void deleteObservers()
    {
        observers.clear();
    }
}
