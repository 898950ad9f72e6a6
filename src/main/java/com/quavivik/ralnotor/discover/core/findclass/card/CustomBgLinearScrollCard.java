/*
 * Tangram card that folds all of its parsed child cells into one horizontally scrolling
 * LinearScrollCell, so the layout sees a single child. parseWith parses the card and builds the
 * wrapper's JSON from a fixed type, the card id and optional background values. It then resolves
 * that JSON and moves the children into the wrapper, and setCells wraps later updates the same
 * way. Header and footer cells are attached to the wrapper rather than to the card. parseStyle
 * copies paging, indicator, gap, grid and background settings onto the wrapper, and
 * convertLayoutHelper lays the card out as a one-column grid.
 */
package com.quavivik.ralnotor.discover.core.findclass.card;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.tmall.wireless.tangram.MVHelper;
import com.tmall.wireless.tangram.dataparser.concrete.Card;
import com.tmall.wireless.tangram.dataparser.concrete.Style;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.cell.LinearScrollCell;

import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Card that wraps all its cells into a single {@link LinearScrollCell}, with optional background.
 */
public class CustomBgLinearScrollCard extends Card {

    private static final String LOG_TAG = "FilterLinearScrollCard";
    /**
     * One wrapper per card, created with it; each setCells call reuses this instance.
     */
    private LinearScrollCell cell = new LinearScrollCell();

    @Override
    public void parseWith(JSONObject data, MVHelper resolver) {
        super.parseWith(data, resolver);

        JSONObject linearScrollCellData = new JSONObject();
        try {
            linearScrollCellData.put("type", -3);
            // bizId ties the wrapper back to this card's id.
            linearScrollCellData.put("bizId", this.id);

            // Both values are copied only when present and are read as ints, so a value that
            // cannot be read as a number becomes 0.
            if (data.has("background")) {
                linearScrollCellData.put("background", data.optInt("background"));
            }
            if (data.has("bgDrawable")) {
                linearScrollCellData.put("bgDrawable", data.optInt("bgDrawable"));
            }

            resolver.parseCell(this.cell, linearScrollCellData);

            // Moves the base-parsed children into the wrapper, so for example 4 parsed cells
            // become a list holding 1. It calls super.setCells directly so the overridden
            // setCells, which would re-wrap the list and notify, does not run. An empty list is
            // left as it is and no wrapper is added.
            if (!super.getCells().isEmpty()) {
                this.cell.cells.addAll(super.getCells());
                super.setCells(Collections.<BaseCell>singletonList(this.cell));
            }
        } catch (Exception e) {
            // Any failure leaves the card with no cells: setCells(null) clears the list and
            // notifies a data change.
            Log.e(LOG_TAG, Log.getStackTraceString(e));
            setCells(null);
        }
    }

    @Override
    protected void parseHeaderCell(MVHelper resolver, JSONObject cardConfig) {
        // The header goes on the wrapper, not on the card. When it is valid it is always given
        // position 0, and that position is also written into its extras as index.
        cell.mHeader = createCell(this, resolver, cardConfig, serviceManager, false);
        if (cell.mHeader.isValid()) {
            cell.mHeader.parent = this;
            cell.mHeader.parentId = this.id;
            cell.mHeader.pos = 0;
            try {
                cell.mHeader.extras.put("index", cell.mHeader.pos);
            } catch (JSONException e) {
                // ignore exception
            }
        }
    }

    @Override
    protected void parseFooterCell(MVHelper resolver, JSONObject cardConfig) {
        cell.mFooter = createCell(this, resolver, cardConfig, serviceManager, false);
        if (cell.mFooter.isValid()) {
            cell.mFooter.parent = this;
            cell.mFooter.parentId = this.id;
            // The position counts past the children, plus one more when a valid header exists:
            // with 3 cells it is 4 with a header and 3 without. This relies on cell.mHeader having
            // been set by parseHeaderCell.
            cell.mFooter.pos = cell.mHeader.isValid() ? getCells().size() + 1 : getCells().size();
            try {
                cell.mFooter.extras.put("index", cell.mFooter.pos);
            } catch (JSONException e) {
                // ignore exception
            }
        }
    }

    @Override
    public void setCells(List<BaseCell> cells) {
        // Null or empty input clears the card. Otherwise the given cells become the wrapper's
        // children and the card holds only the wrapper. notifyDataChange runs in both branches.
        if (cells == null || cells.isEmpty()) {
            super.setCells(null);
        } else {
            cell.setCells(cells);
            super.setCells(Collections.<BaseCell>singletonList(cell));
        }
        notifyDataChange();
    }

    @Override
    public void parseStyle(JSONObject data) {
        super.parseStyle(data);
        if (null != data) {
            // Sizes, colors and gaps are read through optStringParam. hasIndicator, footerType,
            // bgColor, retainScrollState, the scroll margins and the row and column counts are
            // read from data directly.
            cell.pageWidth = Style.parseSize(optStringParam("pageWidth"), 0);
            cell.pageHeight = Style.parseSize(optStringParam("pageHeight"), 0);
            cell.defaultIndicatorColor = parseColor(optStringParam("defaultIndicatorColor"), LinearScrollCell.DEFAULT_DEFAULT_INDICATOR_COLOR);
            cell.indicatorColor = parseColor(optStringParam("indicatorColor"), LinearScrollCell.DEFAULT_INDICATOR_COLOR);
            // Overwritten only when the key is present, so the wrapper otherwise keeps its own
            // default; footerType works the same way.
            if (data.has("hasIndicator")) {
                cell.hasIndicator = data.optBoolean("hasIndicator");
            }
            cell.indicatorHeight = Style.parseSize(optStringParam("indicatorHeight"), LinearScrollCell.DEFAULT_INDICATOR_HEIGHT);
            cell.indicatorWidth = Style.parseSize(optStringParam("indicatorWidth"), LinearScrollCell.DEFAULT_INDICATOR_WIDTH);
            cell.defaultIndicatorWidth = Style.parseSize(optStringParam("defaultIndicatorWidth"), LinearScrollCell.DEFAULT_DEFAULT_INDICATOR_WIDTH);
            cell.indicatorMargin = Style.parseSize(optStringParam("indicatorMargin"), LinearScrollCell.DEFAULT_INDICATOR_MARGIN);
            if (data.has("footerType")) {
                cell.footerType = data.optString("footerType");
            }
            // An empty or unparseable bgColor gives 0 through parseColor.
            cell.bgColor = parseColor(data.optString("bgColor"), 0);
            // retainScrollState is true when the key is absent.
            cell.retainScrollState = data.optBoolean("retainScrollState", true);
            cell.scrollMarginLeft = Style.parseSize(data.optString("scrollMarginLeft"), 0);
            cell.scrollMarginRight = Style.parseSize(data.optString("scrollMarginRight"), 0);

            cell.hGap = Style.parseSize(optStringParam("hGap"), 0);
            cell.vGap = Style.parseSize(optStringParam("vGap"), 0);

            // Defaults to one row, and maxCols to 0 when absent.
            cell.maxRows = data.optInt("maxRows", 1);
            cell.maxCols = data.optInt("maxCols", 0);
        }
    }

    @Override
    public LayoutHelper convertLayoutHelper(LayoutHelper helper) {
        // The helper passed in is ignored. The grid's item count equals the card's cell count,
        // which is 1 after wrapping, so the wrapper spans the full width. An aspect ratio is
        // applied only when a style exists and its ratio is not NaN.
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(1);
        gridLayoutHelper.setItemCount(getCells().size());
        if (null != this.style && !Float.isNaN(this.style.aspectRatio)) {
            gridLayoutHelper.setAspectRatio(this.style.aspectRatio);
        }
        return gridLayoutHelper;
    }

    /**
     * Returns defaultValue for an empty string or for anything Color.parseColor rejects: "#FF0000"
     * gives opaque red, while an unknown name falls back to the default.
     */
    private int parseColor(String color, int defaultValue) {
        if (TextUtils.isEmpty(color)) {
            return defaultValue;
        }
        int mColor;
        try {
            mColor = Color.parseColor(color);
        } catch (Exception e) {
            mColor = defaultValue;
        }
        return mColor;
    }


}
