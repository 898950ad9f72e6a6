package serverurl;

import android.text.TextUtils;

import com.quavivik.bisdk.database.SharedDatabase;
import com.quavivik.bisdk.utils.crypto.AnalyticsCryptoException;

/**
 * Addresses of the BI report server by report type (5 crash log, 11 log config, 12 stored
 * records). The server is the setting "analytics_server_url" of SharedDatabase, else the
 * release server.
 */
public class ServerUrlProvider {
    public static final String KEY_SERVER_URL = "analytics_server_url";
    private static final String RELEASE_URL = "https://bi.analytics.example";

    public static String getUrl(int type) throws AnalyticsCryptoException {
        String path;
        switch (type) {
            case 5:
                path = "/crashlog";
                break;
            case 11:
                path = "/logconfig";
                break;
            case 12:
                path = "/batch";
                break;
            default:
                throw new AnalyticsCryptoException("no report url of type " + type);
        }
        String server = SharedDatabase.instance().getString(KEY_SERVER_URL, null);
        return (TextUtils.isEmpty(server) ? RELEASE_URL : server) + path;
    }
}
