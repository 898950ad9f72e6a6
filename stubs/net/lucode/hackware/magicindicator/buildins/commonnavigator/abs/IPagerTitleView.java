// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), the tab indicator library that
// no registry serves: a row of tab titles with an indicator under the selected one, driven by a pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One tab's title: told when it is selected, left or entered while the pager scrolls. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
