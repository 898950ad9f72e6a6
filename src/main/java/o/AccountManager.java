package o;

import com.quavivik.ralnotor.account.CCAccountSDK;

/**
 * The signed-in user as the older pages read it (core.base.BaseActivity and BaseFragment), over
 * the program's account, CCAccountSDK.
 */
public class AccountManager {

    /** A registered user is signed in. */
    public static final int USER_STATE_SIGNED_IN = 1;
    /** No user, or only the anonymous one. */
    public static final int USER_STATE_NOT_SIGNED_IN = 2;

    private static final AccountManager INSTANCE = new AccountManager();

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public UserAccount getCurrentUser() {
        return new UserAccount(CCAccountSDK.getInstance().getUserId());
    }

    public boolean isUserState(int state) {
        int current = CCAccountSDK.getInstance().isRegisterUser() ? USER_STATE_SIGNED_IN : USER_STATE_NOT_SIGNED_IN;
        return current == state;
    }
}
