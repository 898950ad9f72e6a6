package com.quavivik.dsp.api.proxy;

/**
 * Between begin() and end(), DSPAPI.getAd queues its requests in DSPTransactionHelper; end() hands
 * the queue to the helper's observers, which send it as one batch.
 */
public class DSPTransaction {

    private static volatile boolean sInTransaction;

    public static void begin() {
        sInTransaction = true;
    }

    public static void end() {
        sInTransaction = false;
        DSPTransactionHelper.getInstance().onEndTransaction();
    }

    public static boolean isTransaction() {
        return sInTransaction;
    }
}
