/*
 * Subclass of OCSPlayerWrapperActivity whose five overrides each only call the superclass method,
 * so it behaves exactly like the base activity under its own class name.
 */
package com.quavivik.ocs.player.wrapper;

import android.content.Intent;
import android.os.Bundle;

public class OCSPlayerWrapperLandActivity extends OCSPlayerWrapperActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
