package com.quavivik.ralnotor.discover.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Implementation of {@link android.support.v4.view.PagerAdapter} that
 * uses a {@link Fragment} to manage each page. Fragments are cached per
 * position and removed when their page is destroyed; no fragment state
 * is saved or restored.
 */
public abstract class NoneStatePagerAdapter extends PagerAdapter {
    private static final String TAG = "NoneStatePagerAdapter";
    private static final boolean DEBUG = false;

    private final FragmentManager fragmentManager;
    private FragmentTransaction currentTransaction = null;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private Fragment currentPrimaryItem = null;

    /**
     * Return the Fragment associated with a specified position.
     * <p>
     * This method is only called if {@link #instantiateItem} has no
     * cached Fragment for the position.
     * </p>
     *
     * @param position Position of the fragment to return.
     * @return Returns a Fragment to be associated with a specific position.
     */
    public abstract Fragment getItem(int position);

    public NoneStatePagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    @Override
    public void startUpdate(ViewGroup container) {
        // Fragments are added by container id, so a ViewPager without an id cannot host them.
        if (container.getId() == View.NO_ID) {
            throw new IllegalStateException("ViewPager with adapter " + this
                    + " requires a view id");
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A cached fragment is reused without a transaction; the size check keeps get inside the
        // list.
        if (fragments.size() > position) {
            Fragment fragmentInCache = fragments.get(position);
            if (fragmentInCache != null) {
                return fragmentInCache;
            }
        }

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        Fragment fragment = getItem(position);
        // Pads with nulls so set can reach the position, e.g. size 1 and position 3 add three
        // nulls, giving size 4.
        while (fragments.size() <= position) {
            fragments.add(null);
        }
        // Pages start hidden; only setPrimaryItem makes one visible.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        currentTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (currentTransaction == null) {
            currentTransaction = fragmentManager.beginTransaction();
        }

        // Clearing the slot makes the next instantiateItem for this position call getItem again,
        // since no state is kept.
        fragments.set(position, null);
        currentTransaction.remove((Fragment) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != currentPrimaryItem) {
            if (currentPrimaryItem != null) {
                currentPrimaryItem.setMenuVisibility(false);
                currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (currentTransaction != null) {
            // Commits synchronously so fragment views exist before isViewFromObject runs; allowing
            // state loss avoids an exception after state is saved.
            currentTransaction.commitNowAllowingStateLoss();
            currentTransaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // getView stays null until the fragment's view has been created.
        return ((Fragment) object).getView() == view;
    }
}
