/*
 * Registers an observer that runs at the end of each transaction: it drains the shared pending
 * list and sends the ad requests in it as one batch.
 */
package com.quavivik.dsp.api.proxy;

import android.content.Context;

import java.util.ArrayList;

public class DSPTransactionUtils {
    private static final String TAG = "DSPTransactionUtils";

    public static void setTransactionListener(final Context context) {
        DSPTransactionHelper.getInstance().registerObserver(new DSPTransactionHelper.DSPTransactionObserver() {
            @Override
            public void onEndTransaction() {
                ArrayList<DSPRequest> list = DSPTransactionHelper.getInstance().getList();
                ArrayList<DSPGetAdRequest> dspGetAdRequestList = new ArrayList<DSPGetAdRequest>();
                for (DSPRequest request : list) {
                    // Requests of any other DSPRequest type are not sent, and the clear below
                    // discards them.
                    if (request instanceof DSPGetAdRequest) {
                        DSPGetAdRequest dspRequest = (DSPGetAdRequest) request;
                        dspGetAdRequestList.add(dspRequest);
                    }
                }
                // Clearing before the send means requests added afterward form the next batch,
                // while the copied list keeps the current ones.
                DSPTransactionHelper.getInstance().clear();
                DSPProxyAPI.getAdData(context, dspGetAdRequestList);
            }
        });
    }
}
