package com.quavivik.lamar.core;

import android.content.Context;
import android.content.Intent;

import o.LamarConfigure;
import o.LamarManager;

public class LamarActivity extends AbstractLamarActivity {
    private static final String EXTRA_BUNDLE_KEY = "extra_bundle_key";
    private static final String EXTRA_LAMAR_KEY = "extra_lamar_key";

    private String bundleKey;
    private String lamarKey;

    /**
     * Both keys travel as intent extras and are read back in createConfigure. Either may be null
     * if the caller passes null.
     */
    public static void start(Context context, String bundleKey, String lamarKey) {
        Intent intent = new Intent(context, LamarActivity.class);

        intent.putExtra(EXTRA_BUNDLE_KEY, bundleKey);
        intent.putExtra(EXTRA_LAMAR_KEY, lamarKey);

        context.startActivity(intent);
    }

    @Override
    public LamarConfigure createConfigure() {

        bundleKey = getIntent().getStringExtra(EXTRA_BUNDLE_KEY);

        lamarKey = getIntent().getStringExtra(EXTRA_LAMAR_KEY);

        return LamarManager.getInstance().createConfigure(bundleKey, lamarKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroys the configure with the same keys used to create it, after the base teardown has
        // run.
        LamarManager.getInstance().destroyConfigure(bundleKey, lamarKey);
    }
}
