package com.quavivik.supermenu.interf;

import android.content.Context;
import android.text.Layout;
import android.text.style.CharacterStyle;
import android.view.View;

import com.quavivik.supermenu.SuperMenuManager;
import com.quavivik.supermenu.controller.SelectionInfo;
import com.quavivik.supermenu.view.CursorView;

import java.util.ArrayList;

/**
 * What the super menu needs from a view whose text can be picked: its text and layout, the last
 * touch point, the selection and its highlight, the cursor positions, and the listeners of the
 * cursor handles and float windows.
 */
public interface IViewProtocol extends View.OnClickListener, View.OnLongClickListener {

    /**
     * Buffer for {@link #getLocationInWindow()}.
     */
    int[] coordinate = new int[2];

    Context getContext();

    View getView();

    CharSequence getText();

    Layout getLayout();

    int getLineHeight();

    /**
     * The text around the first cursor, sent with a look-up that splits words on the server.
     */
    CharSequence getFuzzyText();

    CharSequence getSelectedText_2();

    float getTouchX();

    float getTouchY();

    int[] getLocationInWindow();

    /**
     * The text offset under the last touch point.
     */
    int getPreciseOffset();

    int getPreciseOffset(int x, int y);

    void showSelection(CharacterStyle span, int cursor1, int cursor2);

    /**
     * Moves the first (isCursor1) or the second cursor to offset and highlights again.
     */
    void changeSelection(boolean isCursor1, int offset);

    void removeSelection();

    /**
     * Where the two cursors stand, in this view's coordinates.
     */
    void getCursorLocations(int[] cursor1, int[] cursor2);

    void getCursorLocation(boolean isCursor1, int[] cursor);

    SelectionInfo getSelectionInfo();

    SuperMenuManager getSuperMenuManager();

    /**
     * True for a container that lays its text out in several child views.
     */
    boolean isCompoundContainer();

    void addOnCursorStateChangedListener(OnCursorStateChangedListener listener);

    void addOnDismissListeners(OnDismissListener listener);

    ArrayList<OnCursorStateChangedListener> getOnCursorStateChangedListener();

    ArrayList<OnDismissListener> getOnDismissListener();

    /**
     * Drags of a cursor handle.
     */
    interface OnCursorStateChangedListener {
        void onDragStart(IViewProtocol viewProtocol, CursorView cursorView);

        void onDragMove(IViewProtocol viewProtocol, CursorView cursorView);

        void onDragEnds(IViewProtocol viewProtocol, CursorView cursorView);
    }

    /**
     * A float window of this view was dismissed.
     */
    interface OnDismissListener {
        void onDismiss(IFloatWindow window);
    }
}
