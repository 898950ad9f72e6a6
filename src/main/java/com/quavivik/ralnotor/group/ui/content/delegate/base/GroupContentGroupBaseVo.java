/*
 * Common parent for the content row models, fixing the expandable adapter's child type to
 * SeriesVideoItemVo.
 */
package com.quavivik.ralnotor.group.ui.content.delegate.base;

import com.quavivik.ralnotor.api.series.model.SeriesVideoItemVo;
import com.quavivik.ralnotor.widget.expandablerecyclerview.BaseExpandableRecyclerViewAdapter;

public abstract class GroupContentGroupBaseVo implements BaseExpandableRecyclerViewAdapter.BaseGroupBean<SeriesVideoItemVo> {
}
