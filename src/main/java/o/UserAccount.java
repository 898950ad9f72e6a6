package o;

/**
 * The current user that {@link AccountManager#getCurrentUser()} gives.
 */
public class UserAccount {

    private final int userId;

    public UserAccount(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }
}
