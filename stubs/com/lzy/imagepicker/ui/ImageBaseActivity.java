/*
 * Stand-in for the lzy image picker library (com.lzy.widget:imagepicker, which no registry serves): the picker's activities ask for permissions through it. Only the members the project calls.
 */
package com.lzy.imagepicker.ui;

import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

public class ImageBaseActivity extends FragmentActivity {
    public boolean checkPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
