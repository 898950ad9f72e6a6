/*
 * Shows a horizontal bar of filter titles, one per FilterData column, and opens a two-level popup
 * menu under a title when it is tapped. setFilterDataWithTags fills several parallel lists that
 * share one index per column: the data, the chosen first-level and second-level positions, and a
 * flag saying whether the column has a selection. A tap builds MenuData from the column's items,
 * shows it in a SecondaryMenuView inside a PopupWindow, and reports taps back through two
 * FilterListener callbacks. A final pick updates the column's indexes and title, and
 * getSelectedItems reads the same state back. Clicks only work after data has been set, because
 * the title views are created there.
 */
package com.quavivik.hsview.filter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.hsview.R;
import com.quavivik.hsview.filter.model.FilterData;
import com.quavivik.hsview.filter.model.FilterItem;
import com.quavivik.hsview.secondmenu.SecondaryMenuView;

import java.util.ArrayList;
import java.util.List;

import common.ColorUtils;
import common.DisplayUtils;
import common.FilterListener;
import common.ListUtils;
import common.MenuData;

/**
 * 简易二级筛选菜单
 * selectedFlags 标示选中
 */

public class FilterView extends LinearLayout implements PopupWindow.OnDismissListener {

    /**
     * Each list below holds one entry per column at the same index; setFilterDataWithTags clears
     * and refills them all together, so they stay the same length.
     */
    private List<TextView> titleViews = new ArrayList<>();
    /**
     * filterData and filterSource receive the same FilterData objects in the same order, so items
     * read through either list are shared.
     */
    private List<FilterData> filterData = new ArrayList<>();
    private List<FilterData> filterSource = new ArrayList<>();
    /**
     * Position of the chosen first-level item in each column; it starts at 0 and is meaningful
     * only while the matching selectedFlags entry is true.
     */
    private List<Integer> primeIndexes = new ArrayList<>();
    /**
     * Position of the chosen second-level item under the chosen first-level item; it is used only
     * when that item has children.
     */
    private List<Integer> minorIndexes = new ArrayList<>();
    /**
     * When false, the column's title shows the FilterData title instead of a chosen item.
     */
    private List<Boolean> selectedFlags = new ArrayList<>();
    private List<Boolean> subMenuFlags = new ArrayList<>();

    /**
     * itemListener gets final picks and is replaced on every data load; firstItemListener gets
     * first-level taps and is set separately.
     */
    private FilterListener itemListener, firstItemListener;

    public FilterView(Context context) {
        super(context);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Shared by every constructor; it only styles the bar, and titles are added later by
     * setFilterDataWithTags.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundResource(R.drawable.lite_white_bottom_line_bg);
        setGravity(Gravity.CENTER_VERTICAL);
        setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    public void setFilterData(List<FilterData> data, FilterListener listener) {
        // Passes null tags, so every column starts unselected.
        setFilterDataWithTags(data, null, null, null, listener);
    }

    /**
     * set FilterData
     */
    public void setFilterDataWithTags(List<FilterData> data, @Nullable String tagKind, @Nullable String tagType,
                                      @Nullable String tagLevel, FilterListener listener) {
        // Null or empty input returns early and leaves the earlier columns, views and listener as
        // they were.
        if (ListUtils.isEmpty(data)) {
            return;
        }

        this.itemListener = listener;
        // Clears all parallel state and child views before rebuilding, so indexes from a previous
        // load cannot point into new data.
        titleViews.clear();
        primeIndexes.clear();
        minorIndexes.clear();
        selectedFlags.clear();
        subMenuFlags.clear();

        filterSource.clear();
        filterData.clear();
        removeAllViews();

        // 无下一级的 增加全部
        for (FilterData filterData : data) {
            // Changes the caller's FilterData: a column with a null list gets one "全部" item with
            // id "0", which later makes its title disabled.
            if (filterData.getList() == null) {
                FilterItem mitem = new FilterItem("", "0", "全部");
                List<FilterItem> items = new ArrayList<>();
                items.add(mitem);
                filterData.setList(items);
            }
        }

        for (int i = 0; i < data.size(); i++) {
            primeIndexes.add(0);
            minorIndexes.add(0);
            this.filterData.add(data.get(i));
            this.filterSource.add(data.get(i));
            selectedFlags.add(false);
            subMenuFlags.add(false);
        }

        // Tags are applied in order kind, type, level, and each tag is matched against FilterData
        // keys "tagKind", "tagType" and "tagLevel". Titles are built after this so they show any
        // preselected item.
        selectByTag("tagKind", tagKind);
        selectByTag("tagType", tagType);
        selectByTag("tagLevel", tagLevel);

        for (int i = 0; i < data.size(); i++) {
            addTitleView(i, data.get(i).getTitle());
            updateTitle(i, true);
        }
    }

    /**
     * Finds the first column whose key equals key, then looks for id in the first-level items and
     * in each one's children. The first match sets the indexes and marks the column selected. For
     * example, if id matches child 2 of item 1, prime becomes 1 and minor becomes 2. A first-level
     * match leaves minor at its current value.
     */
    private void selectByTag(@Nullable String key, @Nullable String id) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(id)) {
            return;
        }

        for (int i = 0; i < filterData.size(); i++) {
            FilterData fd = filterData.get(i);
            if (!key.equals(fd.getKey())) {
                continue;
            }

            List<FilterItem> list = fd.getList();
            // A matching column without a list ends the whole search; later columns with the same
            // key are not tried.
            if (list == null) {
                return;
            }

            for (int j = 0; j < list.size(); j++) {
                FilterItem ft = list.get(j);
                if (id.equals(ft.getId())) {
                    primeIndexes.set(i, j);
                    selectedFlags.set(i, true);
                    return;
                } else {
                    if (!ListUtils.isEmpty(ft.getList())) {
                        for (int k = 0; k < ft.getList().size(); k++) {
                            if (id.equals(ft.getList().get(k).getId())) {
                                primeIndexes.set(i, j);
                                minorIndexes.set(i, k);
                                selectedFlags.set(i, true);
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Must be called in column order, because titleViews uses the append order as the column
     * index.
     */
    private void addTitleView(final int position, String name) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_item, this, false);
        final TextView tv = (TextView) view.findViewById(R.id.filter_title);
        tv.setText(name);
        titleViews.add(tv);
        addView(view, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Right after the first title, a blank TextView with weight 1 takes the spare width, which
        // pushes the other titles to the far end.
        if (position == 0) {
            addView(new TextView(getContext()), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        view.setOnClickListener(new documentOnClickListener(position, view));

        // A column with one item or fewer gets a disabled title, since its menu would offer no
        // real choice.
        boolean enable = filterData.get(position).getList() != null && filterData.get(position).getList().size() > 1;
        view.setEnabled(enable);
    }

    /**
     * Dismisses any open popup and clears all title highlights before highlighting this one. The
     * prime default is -1 while the column is unselected, so no first-level row starts
     * highlighted.
     */
    private void showMenu(final int position, View v) {
        resetTitles();
        titleViews.get(position).setSelected(true);

        final MenuData md = buildMenuData(position);
        SecondaryMenuView sdv = new SecondaryMenuView(getContext());
        sdv.setPrimeDefaultSelection(selectedFlags.get(position) ? primeIndexes.get(position) : -1);
        sdv.setMinorDefaultSelection(minorIndexes.get(position));
        boolean subMenu = hasSubMenu(md);
        subMenuFlags.set(position, subMenu);
        popupWindow = createPopup(sdv, md, subMenu,
                new SecondaryMenuView.OnSelectListener() {
                    // Reports a first-level tap at once, without changing the stored selection,
                    // unless the tap repeats the current selection.
                    @Override
                    public void onSelect(int primePosition, int minorPosition) {
                        // 只触发一次
                        if (primePosition == primeIndexes.get(position) &&
                                minorIndexes.get(position) == minorPosition &&
                                selectedFlags.get(position)) {
                            return;
                        }
                        // The item comes from filterSource and gets the column key stamped on it,
                        // so the listener can tell which filter it belongs to.
                        FilterData filterDatum = filterSource.get(position);
                        FilterItem item = filterDatum.getList().get(primePosition);
                        item.setKey(filterDatum.getKey());
                        if (firstItemListener != null)
                            firstItemListener.onItemSelected(item, null);
                    }
                },
                new SecondaryMenuView.OnSelectListener() {
                    @Override
                    public void onSelect(int primePosition, int minorPosition) {
                        // Dismisses the popup before any other step, so even a repeated pick
                        // closes the menu.
                        popupWindow.dismiss();

                        // 不重复回调
                        if (primePosition == primeIndexes.get(position) &&
                                minorIndexes.get(position) == minorPosition &&
                                selectedFlags.get(position))
                            return;

                        // The new indexes are stored before the listener runs, so getSelectedItems
                        // called from inside the callback already sees this pick.
                        selectedFlags.set(position, true);
                        primeIndexes.set(position, primePosition);
                        minorIndexes.set(position, minorPosition);

                        FilterData filterDatum = filterSource.get(position);
                        FilterItem item2 = filterDatum.getList().get(primePosition);
                        item2.setKey(filterDatum.getKey());

                        FilterItem filterItem = null;
                        // 有二级时取二级项
                        if (item2.getList() != null && item2.getList().size() > minorPosition) {
                            filterItem = item2.getList().get(minorPosition);
                            filterItem.setKey(filterDatum.getKey());
                        }

                        if (itemListener != null)
                            itemListener.onItemSelected(item2, filterItem);

                        // Refreshes only after the listener has returned, so the title shows the
                        // child title when there are children and the parent title when there are
                        // none.
                        refreshTitle(position);
                    }
                }
        );
        popupWindow.showAsDropDown(v);
        // Any way the popup closes ends in onDismiss, which clears the title highlight.
        popupWindow.setOnDismissListener(this);
    }

    /**
     * True as soon as any first-level item has at least one sub item; null data or null items give
     * false.
     */
    private boolean hasSubMenu(MenuData data) {
        if (data != null && data.getItems() != null) {
            for (MenuData.Item primeItem : data.getItems()) {
                if (primeItem.getSubItems() != null && primeItem.getSubItems().size() > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 当level条件不一样 需要展开之前的父层级
     */
    private void expandChildLevel(int position, @NonNull FilterItem item) {
        // Works only for a column in range that is selected and has items. The chosen child is
        // read from primeIndexes.
        if (position < filterData.size() && selectedFlags.get(position) &&
                !ListUtils.isEmpty(filterData.get(position).getList())) {
            FilterItem child = filterData.get(position).getList().get(primeIndexes.get(position));
            // 一级有效 二级无效时
            if (child != null && selectedFlags.get(position) && isParentMismatch(position, child, item)) {
                // When the chosen child does not fit item, the column keeps its selected flag,
                // falls back to its first item and refreshes its title. The check then moves on to
                // the next column with that child, and it stops once position passes the last
                // column.
                selectedFlags.set(position, true);
                primeIndexes.set(position, 0);
                refreshTitle(position);
                expandChildLevel(position + 1, child);
            }
        }
    }

    // 选中的项目，另一层不合规时 无效
    private boolean isParentMismatch(int position, FilterItem child, FilterItem item) {
        // 子项父id与所选id不匹配 且父id不为0
        if ((!item.getId().equals(child.getParentID()) && !"0".equals(child.getParentID()))) {
            return true;
        } else {
            // 上一级任一项父id不匹配 且不为0 即无效
            for (FilterItem item1 : getItemsAt(position - 1)) {
                if (!item.getId().equals(item1.getParentID()) && !"0".equals(item1.getParentID())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * get Items from index
     */
    private List<FilterItem> getItemsAt(int index) {
        // Reads from filterData, whose entries are the same objects as those in filterSource.
        return filterData.get(index).getList();
    }

    private void resetTitles() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        // Titles may be null only if a caller stored one; every title is unselected.
        for (int i = 0; i < titleViews.size(); i++) {
            if (titleViews.get(i) != null) {
                titleViews.get(i).setSelected(false);
            }
        }
    }

    /**
     * Keeps the column index and the tapped title view; the title view becomes the anchor for the
     * dropdown.
     */
    private class documentOnClickListener implements OnClickListener {
        public int position;
        public View view;

        public documentOnClickListener(int position, View view) {
            this.position = position;
            this.view = view;
        }

        @Override
        public void onClick(View arg0) {
            showMenu(position, view);
        }
    }

    /**
     * Copies two levels only: first-level items, and their children when the child list is not
     * empty. Deeper levels and parent ids are not carried over.
     */
    private MenuData buildMenuData(int position) {
        MenuData md = new MenuData();
        List<MenuData.Item> list = new ArrayList<>();
        for (FilterItem filterItem : getItemsAt(position)) {
            MenuData.Item item = toMenuItem(filterItem);
            if (!ListUtils.isEmpty(filterItem.getList())) {
                List<MenuData.Item> sub = new ArrayList<>();
                for (FilterItem filterSub : filterItem.getList()) {
                    sub.add(toMenuItem(filterSub));
                }
                item.setSubItems(sub);
            }
            list.add(item);
        }
        md.setItems(list);
        return md;
    }

    /**
     * Only id and title reach the menu item; keys and children are not copied.
     */
    private MenuData.Item toMenuItem(FilterItem filterItem) {
        MenuData.Item item2 = new MenuData.Item();
        item2.setId(filterItem.getId());
        item2.setTitle(filterItem.getTitle());
        return item2;
    }

    private PopupWindow createPopup(
            SecondaryMenuView sdv, MenuData md, boolean subMenu, SecondaryMenuView.OnSelectListener firstClickListener, SecondaryMenuView.OnSelectListener secondClickListener) {
        // With a second level, the first column is grey #EDEDED so it stands apart from the
        // #F8F8F8 second column. A single level uses #F8F8F8 throughout.
        if (subMenu) {
            sdv.setItemBg("#EDEDED");
            sdv.setItemSelBg("#F8F8F8");
            sdv.setItemBgSub("#F8F8F8");
            sdv.setItemSelBgSub("#F8F8F8");
        } else {
            sdv.setItemBg("#F8F8F8");
            sdv.setItemSelBg("#F8F8F8");
        }
        sdv.setWithSubMenu(subMenu);
        sdv.setData(md);
        sdv.setFirstItemClickListener(firstClickListener);
        sdv.setOnGroupItemClickListener(secondClickListener);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setBackgroundColor(ColorUtils.parseColor("#00000000"));
        // The menu is capped at 312dp only when more than 6 rows would show; smaller menus wrap
        // their content.
        int height = DisplayUtils.dpToPx(getContext(), 312.0F);
        if (hasOutLength(md, subMenu, 6)) {
            ll.addView(sdv, ViewGroup.LayoutParams.MATCH_PARENT, height);
        } else {
            ll.addView(sdv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        View v = new View(getContext());
        v.setBackgroundResource(R.drawable.pic_menu_shadow);
        // An 8dp shadow strip sits under the menu inside the same transparent container.
        ll.addView(v, ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(getContext(), 8.0F));

        // The popup fills the screen, and a tap on the transparent container around the menu
        // closes it.
        final PopupWindow window = new PopupWindow(ll, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.setAnimationStyle(R.style.SecondaryMenuAnimation);
        window.setFocusable(true);
        window.setOutsideTouchable(true);

        // A background drawable is set together with focusable and outside-touchable, so touches
        // outside the content can dismiss it.
        window.setBackgroundDrawable(new BitmapDrawable());
        ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        });
        return window;
    }

    /**
     * Checks whether any visible list would be longer than i rows. More than i first-level items
     * gives true at once. In submenu mode it tracks the largest of the first-level count, each
     * second-level count and each third-level count. For example, 4 first-level items with one
     * holding 7 children reach len 7, which is more than 6, so the result is true.
     */
    private boolean hasOutLength(MenuData data, boolean subMenu, int i) {
        if (data.getItems() != null && data.getItems().size() > i) {
            return true;
        } else if (data.getItems() != null && subMenu) {
            int len = data.getItems().size();
            for (MenuData.Item data1 : data.getItems()) {
                if (data1 != null && data1.getSubItems() != null) {
                    for (MenuData.Item item : data1.getSubItems()) {
                        if (item.getSubItems() != null) {
                            len = Math.max(len, item.getSubItems().size());
                            if (len > i) {
                                return true;
                            }
                        }
                    }
                }
                // A null first-level entry counts as zero children, so it cannot raise len.
                len = Math.max(len, data1 == null || data1.getSubItems() == null ? 0 : data1.getSubItems().size());
                if (len > i) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The most recently shown popup; it is null until the first menu opens and is read by
     * resetTitles and the final-pick listener.
     */
    PopupWindow popupWindow;

    @Override
    public void onDismiss() {
        resetTitles();
    }

    /**
     * get all the selected item
     */
    public List<FilterItem> getSelectedItems() {
        // For each selected column, returns the chosen child when the first-level item has
        // children, or the first-level item itself otherwise. The column key is stamped onto the
        // returned item; columns that are not selected add nothing.
        List<FilterItem> items = new ArrayList<>();
        // i follows filterSource order, which matches the index of selectedFlags and the position
        // lists.
        int i = 0;
        for (FilterData filterDatum : filterSource) {
            if (selectedFlags.get(i)) {
                FilterItem item = filterDatum.getList().get(primeIndexes.get(i));
                if (!ListUtils.isEmpty(item.getList())) {
                    item = item.getList().get(minorIndexes.get(i));
                }
                item.setKey(filterDatum.getKey());
                items.add(item);
            }
            ++i;
        }

        return items;
    }


    /**
     * Shows the stored selection for one column; it is called after a pick or a fallback changes
     * the indexes.
     */
    private void refreshTitle(int index) {
        updateTitle(index, false);
    }

    /**
     * An unselected column shows its FilterData title. A selected one shows the chosen child's
     * title when the first-level item has children; for example, prime 1 and minor 2 show child 2
     * of item 1. Otherwise it shows the first-level title.
     */
    private void updateTitle(int index, boolean isAll) {
        if (!selectedFlags.get(index)) {
            // 使用过滤器自带名字
            titleViews.get(index).setText(filterSource.get(index).getTitle());
        } else {
            FilterItem item = filterSource.get(index).getList().get(primeIndexes.get(index));
            if (!ListUtils.isEmpty(item.getList())) {
                FilterItem item1 = item.getList().get(minorIndexes.get(index));
                titleViews.get(index).setText(item1.getTitle());
            } else {
                titleViews.get(index).setText(item.getTitle());
            }
        }
    }

    /**
     * Returns the internal list itself, so any change a caller makes shows up in later menus.
     */
    public List<FilterData> getFilterData() {
        return filterData;
    }

    /**
     * Used for first-level taps only, and it stays in place when setFilterData is called again.
     */
    public void setOnFilterFirstItemChangedListener(FilterListener listener) {
        this.firstItemListener = listener;
    }
}
