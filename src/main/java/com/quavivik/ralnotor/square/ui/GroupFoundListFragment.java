/*
 * Fragment that returns layout id 0 and passes the view-model creation extras from BaseFragment
 * through unchanged.
 */
package com.quavivik.ralnotor.square.ui;

import androidx.lifecycle.viewmodel.CreationExtras;

public class GroupFoundListFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    public CreationExtras getDefaultViewModelCreationExtras() {
        return super.getDefaultViewModelCreationExtras();
    }

}
