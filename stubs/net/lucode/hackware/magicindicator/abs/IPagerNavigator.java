// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), the tab indicator library that
// no registry serves: a row of tab titles with an indicator under the selected one, driven by a pager.
package net.lucode.hackware.magicindicator.abs;

/** What a MagicIndicator shows: it gets the pager's scroll and selection. */
public interface IPagerNavigator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void notifyDataSetChanged();
}
