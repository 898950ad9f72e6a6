/*
 * Abstract base for live fragments: fixes the page path returned to AbstractFragment and adds an
 * empty orientation hook.
 */
package com.quavivik.ralnotor.module.tgroup.ui;

import com.quavivik.ralnotor.uikit.AbstractFragment;

public abstract class BaseLiveFragment extends AbstractFragment {

    @Override
    protected String getPath() {
        return "https://www.live-app.example/fake_url/jump_from_app?source=4.7.2";
    }

    public void orientationChange(int orientation) {

    }
}
