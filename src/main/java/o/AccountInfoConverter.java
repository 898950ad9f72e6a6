package o;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.quavivik.lamar.account.AccountInfo;

/**
 * The app's account as the map that Lamar's pages read (the keys of LamarAccount's answers).
 */
public class AccountInfoConverter {

    public static WritableMap toMap(AccountInfo accountInfo) {
        WritableMap map = Arguments.createMap();
        if (accountInfo != null) {
            map.putDouble("id", accountInfo.userId);
            map.putString("username", accountInfo.userName);
            map.putString("nickname", accountInfo.nickName);
            map.putString("accessToken", accountInfo.accessToken);
            map.putString("refreshToken", accountInfo.refreshToken);
            map.putBoolean("anonymous", accountInfo.isAnonymous);
            map.putBoolean("thirdParty", accountInfo.isThirdParty);
        }
        return map;
    }
}
