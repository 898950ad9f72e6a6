/*
 * Builds and serves the pages of a group screen's tab pager. Each page is a fragment paired with a
 * controller module looked up through ModuleRouter. The constructor adds only the live tab;
 * updateTabs later rebuilds the list in the order live, space, info, keeping existing holders and
 * creating missing ones, and getItemPosition lets the pager drop fragments whose instance was
 * replaced. Key and touch events, intent extras, mute, selection and title queries are routed to a
 * holder by checking its controller type. release tears down live fragments and empties the list,
 * after which the adapter reports zero pages.
 */
package com.quavivik.ralnotor.module.tgroup.live.adapter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quavivik.ralnotor.live.R;
import com.quavivik.ralnotor.module.tgroup.live.GroupLiveFragment;
import com.quavivik.ralnotor.module.tgroup.live.widget.GroupComponentMenu;
import com.quavivik.ralnotor.widget.PagerSlidingTabStripSenior;

import java.util.ArrayList;
import java.util.List;

import common.ModuleRouter;
import common.GroupPageListener;
import common.LiveTabController;
import common.InfoTabController;
import common.SpaceTabController;
import common.ApiManager;

/**
 * Serves as the pager's data source and as the icon and menu provider for the tab strip and
 * component menu, and all of these read the same tabs list by index.
 */
public class GroupComponentAdapter extends FragmentStatePagerAdapter implements PagerSlidingTabStripSenior.IconTabProvider, GroupComponentMenu.MenuProvider {
    /**
     * Position in this list is the pager position, so every index-based method below reads it
     * directly and any reorder changes what each page shows.
     */
    private List<TabHolder> tabs = new ArrayList<TabHolder>();;
    /**
     * Bit set of enabled optional tabs from buildTabFlags; because it starts at 0, a first
     * updateTabs with both optional tabs disabled reports no change.
     */
    private int tabFlags = 0;

    public GroupComponentAdapter(FragmentManager fm, GroupPageListener listener) {
        super(fm);

        // 直播 tab
        LiveTabController liveTabInterface = ModuleRouter.getInstance().getModule(LiveTabController.class);
        // The live tab exists only if its module is registered; otherwise the adapter starts with
        // zero pages.
        if (liveTabInterface != null) {
            // 创建 fragment
            Fragment f = liveTabInterface.createFragment();
            // 设置监听
            liveTabInterface.setPageListener(f, listener);

            // The live tab starts in dark menu mode, while the optional tabs created in updateTabs
            // start in white.
            TabHolder<LiveTabController> tabHolder = new TabHolder<>(f, liveTabInterface, GroupComponentMenu.Mode.DARK,
                    R.drawable.live_tab_group_live);
            tabs.add(tabHolder);
        }

        tabFlags = 0;
    }

    /**
     * Each holder receives the intent's extras through its own controller type; a holder matching
     * none of the three types is skipped.
     */
    public void dispatchIntentExtras(Intent intent) {
        for (TabHolder holder : tabs) {
            if (holder.item instanceof LiveTabController) {
                ((LiveTabController) holder.item).handleExtras(holder.fragment, intent.getExtras());
            } else if (holder.item instanceof SpaceTabController) {
                ((SpaceTabController) holder.item).handleExtras(holder.fragment, intent.getExtras());
            } else if (holder.item instanceof InfoTabController) {
                ((InfoTabController) holder.item).handleExtras(holder.fragment, intent.getExtras());
            }
        }
    }

    /**
     * Only the first live tab sees key events; with no live tab the result is false, meaning the
     * event was not consumed.
     */
    public boolean handleKeyEvent(int code, KeyEvent event) {
        boolean ret = false;
        for (TabHolder holder : tabs) {
            if (holder.item instanceof LiveTabController) {
                ret = ((LiveTabController)holder.item).handleKeyEvent(holder.fragment, code, event);
                break;
            }
        }

        return ret;
    }

    /**
     * Uses the same routing as handleKeyEvent, for touch events.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        boolean ret = false;
        for (TabHolder holder : tabs) {
            if (holder.item instanceof LiveTabController) {
                ret = ((LiveTabController)holder.item).handleTouchEvent(holder.fragment, event);
                break;
            }
        }

        return ret;
    }

    /**
     * Hands back the fragment built when the tab was added instead of creating one; an
     * out-of-range position throws from List.get.
     */
    @Override
    public Fragment getItem(int position) {
        return tabs.get(position).fragment;
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public int getPageIconResId(int index) {
        return tabs.get(index).iconResId;
    }

    /**
     * Out-of-range indexes are ignored here and in the other index-based menu methods, so callers
     * need not check bounds.
     */
    @Override
    public void setTabMode(int index, GroupComponentMenu.Mode mode) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        TabHolder holder = tabs.get(index);
        holder.mode = mode;
    }

    /**
     * Only space tabs track selection; live and info tabs ignore it.
     */
    @Override
    public void onTabUnselected(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }
        TabHolder holder = tabs.get(index);
        if (holder.item instanceof SpaceTabController) {
            ((SpaceTabController)(holder.item)).setSelected(holder.fragment, false);
        }
    }

    @Override
    public void onTabSelected(int index) {
        if (index < 0 || index >= tabs.size()) {
            return;
        }

        TabHolder holder = tabs.get(index);
        if (holder.item instanceof SpaceTabController) {
            ((SpaceTabController)(holder.item)).setSelected(holder.fragment, true);
        }
    }

    /**
     * An invalid index falls back to white, the optional tabs' starting mode.
     */
    @Override
    public GroupComponentMenu.Mode getTabMode(int index) {
        if (index < 0 || index >= tabs.size()) {
            return GroupComponentMenu.Mode.WHITE;
        }

        return tabs.get(index).mode;
    }

    /**
     * Returns the first space fragment, or null when no space tab is currently in the list.
     */
    @Override
    public Fragment getSpaceFragment() {
        for (TabHolder holder : tabs) {
            if (holder.item instanceof SpaceTabController) {
                return holder.fragment;
            }
        }
        return null;
    }

    /**
     * Info tabs and invalid indexes both yield a null title.
     */
    @Override
    public String getTabTitle(int index) {
        if (index < 0 || index >= tabs.size()) {
            return null;
        }

        String title = null;
        TabHolder holder = tabs.get(index);
        if (holder.item instanceof LiveTabController) {
            title = ((LiveTabController) holder.item).getTitle(holder.fragment);
        } else if (holder.item instanceof SpaceTabController) {
            title = ((SpaceTabController) holder.item).getTitle(holder.fragment);
        }
        return title;
    }

    /**
     * Acts on index 0 only and relies on the live tab being first whenever it is present; the list
     * must not be empty, since List.get(0) throws otherwise.
     */
    public void setAllAudioMuted(boolean muted) {
        TabHolder holder = tabs.get(0);
        if (holder.item instanceof LiveTabController) {
            ((LiveTabController) holder.item).setAudioMuted(holder.fragment, muted);
        }
    }

    /**
     * Returns true only when the set of enabled tabs changed, which tells the caller to refresh
     * the pager. Example: space on and info off gives flags 2; a later call with both on gives 3,
     * so the list is rebuilt as live, space, info.
     */
    public boolean updateTabs(int groupId) {
        boolean needSpaceAll = ApiManager.getInstance().getComponentProxy().isSpaceEnabled(groupId);
        boolean needInfoAll = ApiManager.getInstance().getComponentProxy().isInfoEnabled(groupId);
        int flags = buildTabFlags(needSpaceAll, needInfoAll);
        if (flags == tabFlags) {
            return false;
        }
        tabFlags = flags;

        // Existing holders are kept so their fragments survive a rebuild, and only missing tabs
        // are created.
        TabHolder liveHolder = null;
        TabHolder spaceHolder = null;
        TabHolder infoHolder = null;
        for (TabHolder holder : tabs) {
            if (holder.item instanceof LiveTabController) {
                liveHolder = holder;
            } else if (holder.item instanceof SpaceTabController) {
                spaceHolder = holder;
            } else if (holder.item instanceof InfoTabController) {
                infoHolder = holder;
            }
        }

        // Clearing and re-adding fixes the order as live, space, info whatever the previous order
        // was; a disabled tab's holder is simply not added back.
        tabs.clear();
        if (liveHolder != null) {
            tabs.add(liveHolder);
        }

        if (needSpaceAll) {
            // If the module is missing, the tab is left out even though it is enabled.
            if (spaceHolder == null) {
                SpaceTabController spaceTabInterface = ModuleRouter.getInstance().getModule(SpaceTabController.class);
                if (spaceTabInterface != null) {
                    Fragment f = spaceTabInterface.createFragment();
                    spaceHolder = new TabHolder<SpaceTabController>(f, spaceTabInterface,
                            GroupComponentMenu.Mode.WHITE, R.drawable.live_tab_group_space);
                }
            }

            if (spaceHolder != null) {
                tabs.add(spaceHolder);
            }
        }

        if (needInfoAll) {
            if (infoHolder == null) {
                InfoTabController infoTabInterface = ModuleRouter.getInstance().getModule(InfoTabController.class);
                if (infoTabInterface != null) {
                    Fragment f = infoTabInterface.createFragment();
                    infoHolder = new TabHolder<InfoTabController>(f, infoTabInterface,
                            GroupComponentMenu.Mode.WHITE, R.drawable.live_tab_group_info);
                }
            }

            if (infoHolder != null) {
                tabs.add(infoHolder);
            }
        }

        return true;
    }

    /**
     * True only when the group has space enabled and a space tab is actually present, for example
     * after updateTabs has run for that group.
     */
    public boolean hasSpaceTab(int groupId) {
        if (ApiManager.getInstance().getComponentProxy().isSpaceEnabled(groupId)) {
            for (TabHolder holder : tabs) {
                if (holder.item instanceof SpaceTabController) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Info sets bit 1 and space sets bit 2, so the four combinations map to 0 through 3.
     */
    private int buildTabFlags(boolean needSpaceAll, boolean needInfoAll) {
        int flags = 0;
        flags |= (needInfoAll) ? (1) : (0);
        flags |= (needSpaceAll) ? (2) : (0);
        return flags;
    }

    /**
     * The pager calls this after notifyDataSetChanged for each fragment it holds, to learn where
     * that fragment now belongs.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object == null) {
            return POSITION_NONE;
        }

        // position
        TabHolder liveHolder = null;
        TabHolder spaceHolder = null;
        TabHolder infoHolder = null;
        // Slot 0 holds the live position, slot 1 space and slot 2 info; a slot for an absent tab
        // stays 0 but is read only when that holder was found.
        int[] positions = new int[3];
        int position = 0;
        for (TabHolder holder : tabs) {
            if (holder.item instanceof LiveTabController) {
                liveHolder = holder;
                positions[0] = position;
            } else if (holder.item instanceof SpaceTabController) {
                spaceHolder = holder;
                positions[1] = position;
            } else if (holder.item instanceof InfoTabController) {
                infoHolder = holder;
                positions[2] = position;
            }

            ++position;
        }

        // update if need.
        String className = object.getClass().getName();
        // Matching by class name finds which tab an old fragment belonged to. A same-class but
        // different instance gets POSITION_NONE, so the pager destroys it, and a fragment matching
        // no current tab falls through to the default answer. Example: with tabs live and info,
        // the info fragment reports 1.
        if (liveHolder != null && TextUtils.equals(className, liveHolder.fragment.getClass().getName())) {
            return (object == liveHolder.fragment) ? positions[0] : POSITION_NONE;
        } else if (spaceHolder != null && TextUtils.equals(className, spaceHolder.fragment.getClass().getName())) {
            return (object == spaceHolder.fragment) ? positions[1] : POSITION_NONE;
        } else if (infoHolder != null && TextUtils.equals(className, infoHolder.fragment.getClass().getName())) {
            return (object == infoHolder.fragment) ? positions[2] : POSITION_NONE;
        }

        // no change.
        return super.getItemPosition(object);
    }

    /**
     * Fragments are released before their listeners are cleared, and only holders with a live
     * controller are touched; the cast requires the live fragment to be a GroupLiveFragment.
     */
    public void release() {
        for (TabHolder holder : tabs) {
            if (holder.item instanceof LiveTabController && holder.fragment != null) {
                ((GroupLiveFragment)holder.fragment).release();
            }
        }

        // clear the live tab listener.
        for (TabHolder holder : tabs) {
            // Detaching the page listener given in the constructor stops the live page from
            // calling back into the owner after teardown.
            if (holder.item instanceof LiveTabController && holder.fragment != null) {
                ((LiveTabController) holder.item).setPageListener(holder.fragment, null);
            }
        }

        // After this, getCount is 0 and the index-based methods return their out-of-range
        // defaults.
        tabs.clear();
    }
    
    /**
     * Pairs a page fragment with its controller, menu mode and tab icon. T is the controller type,
     * which is checked with instanceof everywhere because it is erased at run time; mode is the
     * only field changed after construction, through setTabMode.
     */
    static class TabHolder<T> {
        Fragment fragment;
        T item;
        GroupComponentMenu.Mode mode;
        int iconResId;

        public TabHolder(Fragment fragment, T item, GroupComponentMenu.Mode mode, int iconResId) {
            this.fragment = fragment;
            this.item = item;
            this.mode = mode;
            this.iconResId = iconResId;
        }
    }
}
