package com.quavivik.ralnotor.module.person.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.quavivik.ralnotor.LocalServerAnswers.waitFor;
import static com.quavivik.ralnotor.LocalServerAnswers.wordsContrast;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.environment.AppConfigInfo;
import com.quavivik.ralnotor.module.live.CCBrowserApiImpl;
import com.quavivik.ralnotor.personal.CCPersonalModuleBridge;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.scheme.SchemeConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The "me" tab's QR code card: it shows the user's nick name and a QR code that reads back as the
 * user's card link, the one the app's scheme handler opens as a personal card.
 */
@RunWith(RobolectricTestRunner.class)
public class MineQRCodeActivityTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardShowsTheUsersCardLinkAsQrCode() throws Exception {
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        // The host's account as SystemContext hands it in: a guest, so the card carries the
        // guest's local id.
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
        CCAccountDataManager.getInstance().saveNickName("Lin");

        MineQRCodeActivity activity = Robolectric.buildActivity(MineQRCodeActivity.class).setup().get();

        assertEquals("Lin", ((TextView) activity.findViewById(R.id.mine_qrcode_name)).getText().toString());
        // the card's line under the code reads (3 or more) on the white card
        double tip = wordsContrast(activity.findViewById(R.id.mine_qrcode_tip));
        assertTrue("tip " + tip, tip >= 3);
        ImageView code = activity.findViewById(R.id.mine_qrcode_image);
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals(SchemeConfig.RALNOTOR_SCHEME_PREFIX + "/card?id=" + CCAccountSDK.getInstance().getUserId(), text);

        // scanned, the link opens the user's homepage through the scheme SDK (the personal
        // module's scheme, the browser as the app's start injects it; the homepage on this machine)
        AppConfigInfo home = new AppConfigInfo("m_ralnotor_url", "http://127.0.0.1:9/");
        AppConfigContext.configInfos.add(0, home);
        try {
            RunTimeManager.instance().init(RuntimeEnvironment.getApplication());
            CCBrowserHammer.getInstance().inject(new CCBrowserApiImpl());
            new CCPersonalModuleBridge().onSyncInit(RuntimeEnvironment.getApplication());
            assertTrue(CCSchemeSDK.getInstance().processLink(activity, text));
            Intent[] page = new Intent[1];
            waitFor(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals("http://127.0.0.1:9/u/" + CCAccountSDK.getInstance().getUserId(),
                    page[0].getStringExtra("web_view_url"));
        } finally {
            AppConfigContext.configInfos.remove(home);
        }
    }
}
