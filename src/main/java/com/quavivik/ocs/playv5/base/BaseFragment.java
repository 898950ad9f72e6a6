package com.quavivik.ocs.playv5.base;

import androidx.fragment.app.Fragment;

/**
 * The player's fragments: OCSPlayerActivity adds the player as one.
 */
public class BaseFragment extends Fragment {
}
