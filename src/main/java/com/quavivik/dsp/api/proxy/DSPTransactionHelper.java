package com.quavivik.dsp.api.proxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide queue of pending DSPRequests, plus observers that are told when a transaction ends.
 */
public class DSPTransactionHelper {

    /**
     * A callback for a transaction
     */
    public interface DSPTransactionObserver {

        /**
         * Called after processing a transaction
         */
        void onEndTransaction();
    }

    private static volatile DSPTransactionHelper sInstance;

    private List<DSPTransactionObserver> mObservers = new ArrayList<DSPTransactionObserver>();

    private ArrayList<DSPRequest> mList = new ArrayList<DSPRequest>();

    /**
     * Returns single instance of this class
     *
     * @return Instance of this class
     */
    public static DSPTransactionHelper getInstance() {
        // Double-checked locking. The field is volatile so other threads never see a half-built
        // instance.
        if (sInstance == null) {
            synchronized (DSPTransactionHelper.class) {
                if (sInstance == null) {
                    sInstance = new DSPTransactionHelper();
                }
            }
        }
        return sInstance;
    }

    private DSPTransactionHelper() {
    }

    public void add(DSPRequest dspRequest) {
        mList.add(dspRequest);
    }

    /**
     * Returns the live list, not a copy. clear() empties the same object that callers hold.
     */
    public ArrayList<DSPRequest> getList() {
        return mList;
    }

    public void clear() {
        mList.clear();
    }

    /**
     * Adds DSPTransactionObserver
     *
     * @param observer DSPTransactionObserver to add
     */
    public void registerObserver(DSPTransactionObserver observer) {
        // A duplicate is ignored, so an observer registered twice is still called once per
        // transaction.
        if (mObservers != null && !mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * Removes DSPTransactionObserver
     *
     * @param observer DSPTransactionObserver to remove
     */
    public void unRegisterObserver(DSPTransactionObserver observer) {
        mObservers.remove(observer);
    }

    /**
     * Call every observers
     */
    public void onEndTransaction() {
        for (DSPTransactionObserver observer : new ArrayList<DSPTransactionObserver>(mObservers)) {
            observer.onEndTransaction();
        }
    }
}
