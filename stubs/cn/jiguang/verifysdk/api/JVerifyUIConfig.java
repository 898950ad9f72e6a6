// Stand-in for the JVerification SDK (cn.jiguang.verifysdk), which no registry serves: one-key
// sign-in with the phone number of the SIM, through the mobile operator. Here no operator can be
// reached: the SDK starts, but one-key sign-in is never available.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How the one-key sign-in page looks: each setting by its name, the agreements, the hint toast and
 * the views the app adds.
 */
public class JVerifyUIConfig {

    private final Map<String, Object> settings;
    private final List<PrivacyBean> privacyBeans;
    private final Toast hintToast;
    private final List<View> customViews;

    private JVerifyUIConfig(Builder builder) {
        settings = builder.settings;
        privacyBeans = builder.privacyBeans;
        hintToast = builder.hintToast;
        customViews = builder.customViews;
    }

    public Object getSetting(String name) {
        return settings.get(name);
    }

    public static class Builder {

        private final Map<String, Object> settings = new HashMap<>();
        private List<PrivacyBean> privacyBeans = new ArrayList<>();
        private Toast hintToast;
        private final List<View> customViews = new ArrayList<>();

        public Builder setNavHidden(boolean value) {
            settings.put("NavHidden", value);
            return this;
        }

        public Builder setNavColor(int value) {
            settings.put("NavColor", value);
            return this;
        }

        public Builder setNavText(String value) {
            settings.put("NavText", value);
            return this;
        }

        public Builder setNavTextColor(int value) {
            settings.put("NavTextColor", value);
            return this;
        }

        public Builder setNavTransparent(boolean value) {
            settings.put("NavTransparent", value);
            return this;
        }

        public Builder setNavReturnBtnHidden(boolean value) {
            settings.put("NavReturnBtnHidden", value);
            return this;
        }

        public Builder setStatusBarColorWithNav(boolean value) {
            settings.put("StatusBarColorWithNav", value);
            return this;
        }

        public Builder setStatusBarDarkMode(boolean value) {
            settings.put("StatusBarDarkMode", value);
            return this;
        }

        public Builder setLogoWidth(int value) {
            settings.put("LogoWidth", value);
            return this;
        }

        public Builder setLogoHeight(int value) {
            settings.put("LogoHeight", value);
            return this;
        }

        public Builder setNumberColor(int value) {
            settings.put("NumberColor", value);
            return this;
        }

        public Builder setNumberSize(int value) {
            settings.put("NumberSize", value);
            return this;
        }

        public Builder setNumberFieldHeight(int value) {
            settings.put("NumberFieldHeight", value);
            return this;
        }

        public Builder setLogBtnText(String value) {
            settings.put("LogBtnText", value);
            return this;
        }

        public Builder setLogBtnHeight(int value) {
            settings.put("LogBtnHeight", value);
            return this;
        }

        public Builder setLogBtnWidth(int value) {
            settings.put("LogBtnWidth", value);
            return this;
        }

        public Builder setLogBtnTextSize(int value) {
            settings.put("LogBtnTextSize", value);
            return this;
        }

        public Builder setLogBtnTextColor(int value) {
            settings.put("LogBtnTextColor", value);
            return this;
        }

        public Builder setLogBtnImgPath(String value) {
            settings.put("LogBtnImgPath", value);
            return this;
        }

        public Builder setUncheckedImgPath(String value) {
            settings.put("UncheckedImgPath", value);
            return this;
        }

        public Builder setCheckedImgPath(String value) {
            settings.put("CheckedImgPath", value);
            return this;
        }

        public Builder setSloganTextColor(int value) {
            settings.put("SloganTextColor", value);
            return this;
        }

        public Builder setSloganTextSize(int value) {
            settings.put("SloganTextSize", value);
            return this;
        }

        public Builder setLogoOffsetY(int value) {
            settings.put("LogoOffsetY", value);
            return this;
        }

        public Builder setNumFieldOffsetY(int value) {
            settings.put("NumFieldOffsetY", value);
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            settings.put("SloganOffsetY", value);
            return this;
        }

        public Builder setLogBtnOffsetY(int value) {
            settings.put("LogBtnOffsetY", value);
            return this;
        }

        public Builder setPrivacyOffsetY(int value) {
            settings.put("PrivacyOffsetY", value);
            return this;
        }

        public Builder setPrivacyState(boolean value) {
            settings.put("PrivacyState", value);
            return this;
        }

        public Builder setPrivacyCheckboxSize(int value) {
            settings.put("PrivacyCheckboxSize", value);
            return this;
        }

        public Builder setPrivacyTextSize(int value) {
            settings.put("PrivacyTextSize", value);
            return this;
        }

        public Builder setPrivacyTextWidth(int value) {
            settings.put("PrivacyTextWidth", value);
            return this;
        }

        public Builder setPrivacyNavTitleTextColor(int value) {
            settings.put("PrivacyNavTitleTextColor", value);
            return this;
        }

        public Builder setPrivacyNavColor(int value) {
            settings.put("PrivacyNavColor", value);
            return this;
        }

        public Builder setPrivacyTextCenterGravity(boolean value) {
            settings.put("PrivacyTextCenterGravity", value);
            return this;
        }

        public Builder setNeedStartAnim(boolean value) {
            settings.put("NeedStartAnim", value);
            return this;
        }

        public Builder setNeedCloseAnim(boolean value) {
            settings.put("NeedCloseAnim", value);
            return this;
        }

        public Builder setPrivacyOffsetX(int value) {
            settings.put("PrivacyOffsetX", value);
            return this;
        }

        public Builder setAppPrivacyColor(int baseColor, int linkColor) {
            settings.put("AppPrivacyBaseColor", baseColor);
            settings.put("AppPrivacyLinkColor", linkColor);
            return this;
        }

        public Builder setPrivacyText(String before, String after) {
            settings.put("PrivacyTextBefore", before);
            settings.put("PrivacyTextAfter", after);
            return this;
        }

        public Builder enableHintToast(boolean enable, Toast toast) {
            hintToast = enable ? toast : null;
            return this;
        }

        public Builder setPrivacyNameAndUrlBeanList(List<PrivacyBean> beans) {
            privacyBeans = beans;
            return this;
        }

        public Builder addCustomView(View view, boolean finishOnClick, JVerifyUIClickCallback callback) {
            customViews.add(view);
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(this);
        }
    }
}
