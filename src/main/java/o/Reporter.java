package o;

import android.content.Context;

import core.ITypeable;

/**
 * Sends one record to a report server.
 */
public interface Reporter<Info extends ITypeable> {
    /**
     * @return true when the server took the record
     */
    boolean excute(Context context, String method, Info info);

    boolean enableGZip();

    boolean onPreExecute(Info info);

    boolean onPostExecute(int responseCode, byte[] result, Info info);

    void onFailedExecute(int errorCode, String errorReason, Info info);
}
