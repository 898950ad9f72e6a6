package com.quavivik.lamar.core;

import android.content.Context;
import android.content.Intent;

/**
 * The Lamar screen that LamarSDK.startLamarActivity opens: its configure is kept in LamarSDK
 * under the key that the intent carries, and dropped when the screen closes.
 */
public class LamarActivity extends AbstractLamarActivity {
    private static final String EXTRA_LAMAR_KEY = "extra_lamar_key";

    private String lamarKey;

    /**
     * The key travels as an intent extra and is read back in createConfigure.
     */
    public static void start(Context context, String lamarKey) {
        Intent intent = new Intent(context, LamarActivity.class);

        intent.putExtra(EXTRA_LAMAR_KEY, lamarKey);

        context.startActivity(intent);
    }

    @Override
    public LamarConfigure createConfigure() {

        lamarKey = getIntent().getStringExtra(EXTRA_LAMAR_KEY);

        return LamarSDK.getInstance().getConfigure(lamarKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the configure by the key it was kept under, after the base teardown has run.
        LamarSDK.getInstance().removeConfigure(lamarKey);
    }
}
