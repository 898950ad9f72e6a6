/*
 * Highlights the word under a touch point in a text view reached through IViewProtocol. It also
 * places two draggable cursor handles at the ends of the selection and keeps a floating menu
 * centered above them. The word range comes from SplitController.splitWord at the precise touch
 * offset, and feature characters at either end are trimmed before a background span is applied.
 * The controller registers itself as the cursor listener: dragging a handle moves that end of the
 * selection, and ending a drag snaps the handle to the real text cursor position. Both drag events
 * re-center the menu. A dismiss listener clears the highlight and the handles when any window
 * other than a loading view closes.
 */
package com.quavivik.supermenu.controller;

import android.text.Layout;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import com.quavivik.supermenu.DefaultOption;
import com.quavivik.supermenu.interf.IFloatWindow;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.view.CursorView;
import com.quavivik.supermenu.view.LoadingView;

public class SelectionCursorController implements IViewProtocol.OnCursorStateChangedListener {
    /**
     * Supplies the text, layout, touch data and selection operations that every method here works
     * through.
     */
    public IViewProtocol viewProtocol;
    protected CursorView mStartCursorView;
    protected CursorView mEndCursorView;
    /**
     * The floating menu moved by moveMenuView and hidden by hideAllView.
     */
    protected IFloatWindow menuView;

    /**
     * 初始化view
     *
     * @param viewProtocol
     */
    public SelectionCursorController(final IViewProtocol viewProtocol, IFloatWindow menuView) {
        this.viewProtocol = viewProtocol;
        // The start handle uses the default CursorView constructor and the end handle passes
        // false; each gets its own left or right drawable below.
        mStartCursorView = new CursorView(this.viewProtocol);
        mEndCursorView = new CursorView(this.viewProtocol, false);
        this.menuView = menuView;

        mStartCursorView.setDrawable(CursorView.selector_left_drawable);
        mEndCursorView.setDrawable(CursorView.selector_right_drawable);

        // Registering here routes the handles' drag callbacks to onDragStart, onDragMove and
        // onDragEnds.
        viewProtocol.addOnCursorStateChangedListener(this);
        viewProtocol.addOnDismissListeners(new IViewProtocol.OnDismissListener() {
            @Override
            public void onDismiss(IFloatWindow window) {
                //添加排除规则：如果消失的view是loadview，那么不需要去做消失操作
                if (window instanceof LoadingView) {
                    // Closing a loading window leaves the highlight and the handles in place.
                    return;
                }
                // Exceptions while clearing are ignored so the dismiss callback always returns.
                try {
                    //移除背景色
                    viewProtocol.removeSelection();
                    mStartCursorView.dismiss();
                    mEndCursorView.dismiss();
                } catch (Exception e) {
                    // don't care
                }
            }
        });
    }

    /**
     * 隐藏所有的view
     */
    public void hideAllView() {
        // Hides both handles and the menu without touching the highlight span.
        mStartCursorView.dismiss();
        mEndCursorView.dismiss();
        this.menuView.dismiss();
    }


    /**
     * 显示当前Text被选中状态
     */
    public boolean showSelection() {
        //计算被选中的文字光标位置
        int offset = viewProtocol.getPreciseOffset();
        // An offset at or past the end of the text has no word under it.
        String ctext = viewProtocol.getText().toString();
        if (offset >= ctext.length()) {
            return false;
        }
        // splitWord returns a start and an exclusive end; an empty range means no word was found.
        int[] filterRange = SplitController.splitWord(offset, ctext);
        if (filterRange[0] == filterRange[1]) {
            return false;
        }

        // At most one feature character is trimmed from each end here; the private overload trims
        // any remaining ones.
        int lastIndex = filterRange[1] - 1;
        int fistIndex = filterRange[0];
        // 去掉最后一个为标点符号等的最后一个字符
        if (SplitController.isFeatureChar(ctext.charAt(lastIndex))) {
            //标点符号等，去掉该字符
            lastIndex--;
        }
        // 去掉首位为标点符号等的第一个字符
        if (SplitController.isFeatureChar(ctext.charAt(fistIndex))) {
            //标点符号等，去掉该字符
            fistIndex++;
        }

        // 全部为符号时，不做处理
        if (fistIndex != lastIndex + 1) {
            // A range [4,10) with feature characters at 4 and 9 becomes [5,9) before highlighting.
            return showSelection(fistIndex, lastIndex + 1);
        }

        return false;
    }

    /**
     * 使用默认颜色显示选中内容
     */
    public boolean showSelection(int start, int end) {
        // Applies the configured default highlight color.
        return showSelection(DefaultOption.DEFAULT_CLOLOR, start, end);
    }

    /**
     * 显示选中内容
     *
     * @param start
     * @param end
     */
    private boolean showSelection(int backgroundColor, int start, int end) {
        CharSequence ctext = viewProtocol.getText();

        // Invalid ranges are rejected before subSequence can throw.
        if ((start < 0) || (start > end) || (end > ctext.length())) {
            return false;
        }

        // Every leading and trailing feature character is stripped; if all characters are feature
        // characters, both loops run the full length and the end <= start check returns false.
        CharSequence selectedString = viewProtocol.getText().subSequence(start, end);
        // 减去前面是标点符号等不被选中
        for (int index = 0; index < selectedString.length() && SplitController.isFeatureChar(selectedString.charAt(index)); index++) {
            start++;
        }
        // 减去后面是标点符号等不被选中
        for (int index = selectedString.length() - 1; index >= 0 && SplitController.isFeatureChar(selectedString.charAt(index)); index--) {
            end--;
        }

        if (start < 0) {
            start = 0;
        }
        // If end exceeds the text length, the window is shifted left by the overflow so its width
        // is kept.
        if (end > viewProtocol.getText().length()) {
            int moveStep = end - viewProtocol.getText().length();
            end = viewProtocol.getText().length();
            start -= moveStep;
        }
        if (end >= viewProtocol.getText().length()) {
            end = viewProtocol.getText().length();
        }

        // 最终计算好的首尾索引越界，直接退出
        if (end <= start) {
            // Empty or inverted ranges add no span.
            return false;
        }
        // 设置背景色
        viewProtocol.showSelection(new BackgroundColorSpan(backgroundColor), start, end);
        return true;
    }

    /**
     * 显示select，放上两个小球
     *
     * @return
     */
    public boolean showSelectionCursor() {
        // Follows the same word lookup as showSelection() and shows the handles only when the
        // highlight was actually applied.
        boolean result = false;

        //计算被选中的文字光标位置
        int offset = viewProtocol.getPreciseOffset();
        String ctext = viewProtocol.getText().toString();
        if (offset >= ctext.length()) {
            return false;
        }
        int[] filterRange = SplitController.splitWord(offset, ctext);
        if (filterRange[0] == filterRange[1]) {
            return false;
        }

        int lastIndex = filterRange[1] - 1;
        int fistIndex = filterRange[0];
        // 去掉最后一个为标点符号等的最后一个字符
        if (SplitController.isFeatureChar(ctext.charAt(lastIndex))) {
            //标点符号等，去掉该字符
            lastIndex--;
        }
        // 去掉首位为标点符号等的第一个字符
        if (SplitController.isFeatureChar(ctext.charAt(fistIndex))) {
            //标点符号等，去掉该字符
            fistIndex++;
        }

        // 全部为符号时，不做处理
        if (fistIndex != lastIndex + 1) {
            result = showSelection(fistIndex, lastIndex + 1);
            if (result) {
                showCursor();
            }
        }

        return result;
    }

    /**
     * 显示左右两侧的光标
     */
    public void showCursor() {
        // The protocol fills both arrays with x and y, one for each end of the selection, and each
        // handle is shown at its pair.
        int[] startXY = new int[2];
        int[] endXY = new int[2];
        viewProtocol.getCursorLocations(startXY, endXY);
        mStartCursorView.show(startXY[0], startXY[1]);
        mEndCursorView.show(endXY[0], endXY[1]);

    }

    /**
     * 计算触碰点的实际光标位置
     *
     * @param x
     * @param y
     * @return
     */
    private int getPreciseOffset(float x, float y) {
        // Stays -1 when the view is not a TextView and has no layout.
        int cursorOffset = -1;
        if (viewProtocol.getView() instanceof TextView) {
            cursorOffset = ((TextView) viewProtocol.getView()).getOffsetForPosition(x, y);
        } else {
            Layout layout = viewProtocol.getLayout();

            if (layout != null) {
                //当前触碰屏幕点在真个屏幕内容中的y坐标，拿到该坐标点所在的光标位置
                int line = layout.getLineForVertical((int) y);
                cursorOffset = layout.getOffsetForHorizontal(line, x);

                // If the chosen offset's x lies right of the touch point, the offset to its left
                // is returned instead, so a touch falls on the character it is over.
                if ((int) layout.getPrimaryHorizontal(cursorOffset) > x) {
                    return layout.getOffsetToLeftOf(cursorOffset);
                }

            }
        }

        return cursorOffset;

    }

    public void getAdjusteXY(int offset, int[] xy) {
        // When the next offset begins a new line and this offset sits on the line's right edge,
        // the offset is advanced, so the coordinates land at the start of the following line.
        if (offset < viewProtocol.getText().length()) {
            Layout layout = viewProtocol.getLayout();
            if ((layout != null) && (isEndOfLineOffset(offset + 1)) && (
                    layout.getPrimaryHorizontal(offset) == layout.getLineRight(layout.getLineForOffset(offset)))) {
                ++offset;
            }
        }
        getXY(offset, xy);
    }

    /**
     * 获取光标在布局中的横竖坐标
     *
     * @param offset
     * @param xy
     */
    private void getXY(int offset, int[] xy) {
        if ((xy == null) || (xy.length < 2)) {
            return;
        }
        // Both coordinates stay -1 when no layout is available.
        xy[1] = -1;
        xy[0] = -1;
        Layout layout = viewProtocol.getLayout();
        if (layout != null) {
            xy[0] = (int) layout.getPrimaryHorizontal(offset);
            xy[1] = layout.getLineBottom(layout.getLineForOffset(offset));
        }
    }

    /**
     * 判断是否为末尾光标
     *
     * @param offset
     * @return
     */
    private boolean isEndOfLineOffset(int offset) {
        boolean result = false;
        if (offset > 0) {
            // True when offset sits one line below offset - 1, meaning offset is the first
            // character of a new line; callers must check for a layout first.
            result = (viewProtocol.getLayout().getLineForOffset(offset)) == (viewProtocol.getLayout().getLineForOffset(offset - 1) + 1);
        }
        return result;
    }

    /**
     * 当与光标产生拖动事件时,要处理一下相关的坐标
     *
     * @param iViewProtocol
     * @param cursorView
     */
    @Override
    public void onDragMove(IViewProtocol iViewProtocol, CursorView cursorView) {
        // Drags from handles not owned by this controller are ignored.
        if ((cursorView == mStartCursorView) || (cursorView == mEndCursorView)) {
            // 获得上次光标值
            int shuffix = -1;
            if (cursorView == mStartCursorView) {
                shuffix = viewProtocol.getSelectionInfo().getCursor1();
            } else {
                shuffix = viewProtocol.getSelectionInfo().getCursor2();
            }
            // 获取当前拖动事件的光标坐标
            int rlocation[] = viewProtocol.getLocationInWindow();
            // The handle's window position minus the view's window location gives coordinates
            // local to the view for the offset lookup.
            int moveX = cursorView.getCurX() - rlocation[0];
            int moveY = cursorView.getCurY() - rlocation[1];
            // 计算当前光标位置
            int newShuffix = viewProtocol.getPreciseOffset(moveX, moveY);

            // 新的光标变化值
            if (newShuffix != shuffix) {
                // true moves the selection start and false moves its end; unchanged offsets skip
                // the update.
                viewProtocol.changeSelection(cursorView == mStartCursorView, newShuffix);
            }

            // 重新设置当前拖动操作的光标位置
            cursorView.pointTo(cursorView.getCurX(), cursorView.getCurY());
            // 处理下悬浮窗口
            moveMenuView();


        }
    }

    /**
     * 当光标开始拖动事件时
     *
     * @param iViewProtocol
     * @param cursorView
     */
    @Override
    public void onDragStart(IViewProtocol iViewProtocol, CursorView cursorView) {
    }

    /**
     * 当光标拖到结束时
     */
    @Override
    public void onDragEnds(IViewProtocol iViewProtocol, CursorView cursorView) {
        //重绘光标
        if ((cursorView == mStartCursorView) || (cursorView == mEndCursorView)) {
            // The handle is snapped back to the real text cursor for its end, converted from view
            // to window coordinates.
            int[] axy = new int[2];
            viewProtocol.getCursorLocation(cursorView == mStartCursorView, axy);

            int rlocation[] = viewProtocol.getLocationInWindow();

            cursorView.pointTo(axy[0] + rlocation[0], axy[1] + rlocation[1]);
            moveMenuView();

        }
    }

    private void moveMenuView() {
        //取两个光标的x中间值
        int startX = mStartCursorView.getCurX();
        int endX = mEndCursorView.getCurX();

        // Centers the menu between the handles: startX 100, endX 300 and width 120 give x = 140,
        // so its middle sits at 200.
        final int x = (startX + endX - this.menuView.getWidth()) / 2;

        int lineX = viewProtocol.getLineHeight();

        int startY = mStartCursorView.getCurY();
        int endY = mEndCursorView.getCurY();
        // The menu sits above the higher handle by its own height plus one line height.
        int y = Math.min(startY, endY) - this.menuView.getHeight() - lineX;
        this.menuView.update(x, y, -2, -2, true);
    }

    /**
     * 获取选中的文字
     *
     * @return
     */
    public CharSequence getSelectedText() {
        // Uses the stored touch point instead of the protocol's own offset, then applies the same
        // range and trimming as showSelection() to return the text.
        int offset = getPreciseOffset(viewProtocol.getTouchX(), viewProtocol.getTouchY());

        String ctext = viewProtocol.getText().toString();
        if (offset >= ctext.length()) {
            return "";
        }
        int[] filterRange = SplitController.splitWord(offset, ctext);

        if (filterRange[0] == filterRange[1]) {
            return "";
        }

        int lastIndex = filterRange[1] - 1;
        int fistIndex = filterRange[0];
        // 去掉最后一个为标点符号等的最后一个字符
        if (SplitController.isFeatureChar(ctext.charAt(lastIndex))) {
            //标点符号等，去掉该字符
            lastIndex--;
        }
        // 去掉首位为标点符号等的第一个字符
        if (SplitController.isFeatureChar(ctext.charAt(fistIndex))) {
            //标点符号等，去掉该字符
            fistIndex++;
        }

        // 全部为符号时，返回空
        if (fistIndex > lastIndex) {
            // An empty string is returned when trimming leaves no characters.
            return "";
        }
        return ctext.substring(fistIndex, lastIndex + 1);
    }
}
