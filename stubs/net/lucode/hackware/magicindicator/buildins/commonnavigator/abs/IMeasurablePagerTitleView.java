// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), the tab indicator library that
// no registry serves: a row of tab titles with an indicator under the selected one, driven by a pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A title that says where its content (its text) lies inside it, for indicators that wrap the content. */
public interface IMeasurablePagerTitleView extends IPagerTitleView {
    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
