/*
 * Embeds a GroupCardFragment as a child fragment so a group card can live inside another screen.
 * Before the card exists it marks the host activity's intent with the display mode, the same key
 * GroupCardActivity's launchers use. replaceCardFragment swaps in a fresh card after merging new
 * extras into that intent, and visibility hints from the parent are passed down to the current
 * card.
 */
package com.quavivik.ralnotor.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.uikit.AbstractFragment;

public class GroupInfoFragment extends AbstractFragment {
    private GroupCardFragment cardFragment;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the mode extra is already on the host intent when the first
        // card is created.
        getActivity().getIntent().putExtra("extra_for_what", GroupCardActivity.WHAT_SUBJECT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and reused if the fragment's view is recreated, but a new card
        // fragment is attached each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.cc_group_info_fragment, container, false);
        }
        cardFragment = new GroupCardFragment();
        FragmentTransaction cardTransaction = getChildFragmentManager().beginTransaction();
        cardTransaction.replace(R.id.fragment_group_info, cardFragment, "group_card");
        cardTransaction.commit();
        // Runs the replace at once, so the card is attached when this method returns instead of
        // later.
        getChildFragmentManager().executePendingTransactions();
        return rootView;
    }

    public void replaceCardFragment(Bundle bundle) {
        // Skipped when the fragment is not attached, because the child manager and host activity
        // are then unavailable.
        if (!isDetached() && isAdded()) {
            cardFragment = new GroupCardFragment();
            cardFragment.setArguments(bundle);
            // The card reads its group from the host's intent, not from its arguments.
            if (bundle != null) {
                // putExtras merges, so keys present in the bundle override the host intent's
                // existing values and other extras remain.
                getActivity().getIntent().putExtras(bundle);
            }
            FragmentTransaction cardTransaction = getChildFragmentManager().beginTransaction();
            cardTransaction.replace(R.id.fragment_group_info, cardFragment, "group_card");
            cardTransaction.commit();
            getChildFragmentManager().executePendingTransactions();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Forwards the hint only to a card that is attached; before that the card keeps its own
        // default.
        if (cardFragment != null && cardFragment.isAdded()) {
            cardFragment.setUserVisibleHint(isVisibleToUser);
        }
    }
}
