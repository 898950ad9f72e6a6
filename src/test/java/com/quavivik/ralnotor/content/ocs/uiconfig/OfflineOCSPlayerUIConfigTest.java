package com.quavivik.ralnotor.content.ocs.uiconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quavivik.common.preference.PreferenceHelper;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.model.content.CopyrightProtectionVo;
import com.quavivik.ralnotor.model.content.ProtectionConfigVo;
import com.quavivik.ralnotor.widget.SecurityView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The offline player's controls as the downloads list sets them up for a downloaded lesson: the
 * logo under a security mark with the user's name, running across the video or printed on it as
 * the lesson's stored copyright protection says, and none without protection.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineOCSPlayerUIConfigTest {

    private Activity player;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        // the logic layer's context (its databases), as the core module's start sets it
        LogicContext.getInstance().init(app, "7.15.0");
        CCAccountDataManager.getInstance().init(app);
        // the logged-in name, as the account SDK keeps it
        PreferenceHelper.instance(app).putString("cc_account", "cc_account_user_name", "li");
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "";
            }

            @Override
            public String getRefreshToken() {
                return "";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
        player = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static void protect(long contentId, int copyrightType) {
        CopyrightProtectionVo copyright = new CopyrightProtectionVo();
        copyright.setCopyrightType(copyrightType);
        copyright.setFontSize(12);
        copyright.setOpacityRate(40);
        copyright.setFreqRate(5);
        copyright.setSpeedRate(8);
        ProtectionConfigVo config = new ProtectionConfigVo();
        config.setContentId(contentId);
        config.setOpenProtection(1);
        config.setCopyrightProtection(copyright);
        DaoFactoryUtils.getProtectionConfigDao().insertOrUpdate(config);
    }

    /** The controls for the lesson: the logo first, the security mark over it. */
    private SecurityView controls(long contentId, RelativeLayout controller) {
        OfflineOCSPlayerUIConfig config = new OfflineOCSPlayerUIConfig();
        config.setContentId(contentId);
        config.onCustomViewConfig(player, controller);
        assertEquals(2, controller.getChildCount());
        assertTrue(controller.getChildAt(0) instanceof ImageView);
        return (SecurityView) controller.getChildAt(1);
    }

    @Test
    public void theLessonsProtectionPicksTheMark() {
        protect(9001, 0);
        protect(9002, 1);

        RelativeLayout running = new RelativeLayout(player);
        SecurityView runningMark = controls(9001, running);
        assertTrue(runningMark.hasStartedRunMask());
        assertNull(runningMark.getBackground());
        runningMark.stopRunMask();

        SecurityView printed = controls(9002, new RelativeLayout(player));
        assertFalse(printed.hasStartedRunMask());
        assertTrue(printed.getBackground() != null);

        // a lesson without protection: no mark at all
        SecurityView none = controls(9003, new RelativeLayout(player));
        assertFalse(none.hasStartedRunMask());
        assertNull(none.getBackground());
    }
}
