/*
 * Fragment pager with up to two tabs, a user tab and a group tab; both the page count and the
 * titles come from the titles array. Each fragment is created on first request and then reused
 * from its field.
 */
package com.quavivik.ralnotor.module.message.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableStringBuilder;

import com.quavivik.ralnotor.module.newfriend.ui.NewFriendGroupFragment;
import com.quavivik.ralnotor.module.newfriend.ui.NewFriendUserFragment;
import com.quavivik.ralnotor.uikit.AbstractFragment;

@Deprecated
public class NewFriendPagerAdapter extends FragmentPagerAdapter {

    private NewFriendUserFragment userFragment;
    private NewFriendGroupFragment groupFragment;
    private SpannableStringBuilder[] titles;

    public void setTitles(SpannableStringBuilder[] titles) {
        this.titles = titles;
    }

    public NewFriendPagerAdapter(FragmentManager fm, SpannableStringBuilder[] titles) {
        super(fm);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (titles != null && titles.length > 0) {
            // Positions stay in range because getCount equals titles.length.
            return titles[position];
        }
        return super.getPageTitle(position);
    }

    @Override
    public Fragment getItem(int position) {
        AbstractFragment f = null;
        // Any position other than 0 or 1 returns null, so a titles array longer than two gives
        // pages without a fragment.
        switch (position) {
            case 0:
                if (userFragment == null) {
                    userFragment = new NewFriendUserFragment();
                }
                f = userFragment;
                break;

            case 1:
                if (groupFragment == null) {
                    groupFragment = new NewFriendGroupFragment();
                }
                f = groupFragment;
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        // A null or empty titles array gives zero pages, which also keeps getPageTitle on its
        // fallback path.
        return titles != null && titles.length > 0 ? titles.length : 0;
    }
}
