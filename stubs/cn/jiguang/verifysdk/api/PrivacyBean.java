// Stand-in for the JVerification SDK (cn.jiguang.verifysdk), which no registry serves: one-key
// sign-in with the phone number of the SIM, through the mobile operator. Here no operator can be
// reached: the SDK starts, but one-key sign-in is never available.
package cn.jiguang.verifysdk.api;

/**
 * An agreement shown on the sign-in page: its name, its address and what separates it from the
 * next one.
 */
public class PrivacyBean {

    private final String name;
    private final String url;
    private final String separator;

    public PrivacyBean(String name, String url, String separator) {
        this.name = name;
        this.url = url;
        this.separator = separator;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getSeparator() {
        return separator;
    }
}
