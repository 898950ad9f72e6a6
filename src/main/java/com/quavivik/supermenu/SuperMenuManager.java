package com.quavivik.supermenu;

import android.text.TextUtils;

import com.quavivik.supermenu.controller.FloatWindowController;
import com.quavivik.supermenu.controller.SelectionCursorController;
import com.quavivik.supermenu.interf.IViewProtocol;

import java.util.Locale;

/**
 * The super menu of one view: a click picks the word under the finger and looks it up, a long
 * click picks it with two cursor handles and opens the context menu (copy, translate). The
 * windows are made on the first use. The static switches apply to every view.
 */
public class SuperMenuManager {

    /**
     * The view whose windows were shown last.
     */
    public static IViewProtocol CURRENT_VIEW;

    private static boolean sEnable = true;

    private final IViewProtocol viewProtocol;
    private FloatWindowController floatWindowController;
    private SelectionCursorController selectionCursorController;
    private int wordType = FloatWindowController.SHOW_TYPE_FOR_DEFAULE;

    public SuperMenuManager(IViewProtocol viewProtocol) {
        this.viewProtocol = viewProtocol;
    }

    public static boolean enable() {
        return sEnable;
    }

    public static void setEnable(boolean enable) {
        sEnable = enable;
    }

    public static boolean longClickEnable() {
        return DefaultOption.longClickEnable;
    }

    public static void setLongClickEnable(boolean enable) {
        DefaultOption.longClickEnable = enable;
    }

    /**
     * The language words are looked up in from now on.
     */
    public static void setLanguage(String language) {
        DefaultOption.privateLanguage = language;
    }

    /**
     * The two-letter code of language ("en-US" gives "en"), or of the language set when it is null;
     * empty when it is unknown.
     */
    public static String getSimpleLang(String language) {
        String lang = language == null ? DefaultOption.privateLanguage : language;
        if (TextUtils.isEmpty(lang) || "unknow".equals(lang)) {
            return "";
        }
        return lang.split("[-_]")[0].toLowerCase(Locale.ROOT);
    }

    /**
     * Hides the windows and cursors of the last view; true when one was showing.
     */
    public static boolean hideFloatWindow() {
        IViewProtocol view = CURRENT_VIEW;
        CURRENT_VIEW = null;
        if (view == null || view.getSuperMenuManager() == null) {
            return false;
        }
        return view.getSuperMenuManager().hide();
    }

    private boolean hide() {
        if (floatWindowController == null) {
            return false;
        }
        boolean showing = floatWindowController.isShowing();
        floatWindowController.hideCursor();
        selectionCursorController.hideAllView();
        return showing;
    }

    /**
     * Where the next answer shows: FloatWindowController.SHOW_TYPE_FOR_DEFAULE or
     * SHOW_TYPE_FOR_READ.
     */
    public void setWordShowType(int wordType) {
        this.wordType = wordType;
        if (floatWindowController != null) {
            floatWindowController.setWordType(wordType);
        }
    }

    private void init() {
        if (floatWindowController == null) {
            floatWindowController = new FloatWindowController(viewProtocol);
            floatWindowController.setWordType(wordType);
            floatWindowController.init(viewProtocol);
            selectionCursorController = new SelectionCursorController(viewProtocol, floatWindowController.getMenuView());
        }
    }

    /**
     * Picks the word under the last touch and looks it up.
     */
    public void onClick(IViewProtocol view) {
        if (!enable()) {
            return;
        }
        init();
        CURRENT_VIEW = view;
        if (selectionCursorController.showSelection()) {
            floatWindowController.onSearchEvent(DefaultOption.privateLanguage);
        }
    }

    /**
     * Picks the word under the last touch with its cursor handles and opens the context menu.
     */
    public boolean onLongClick(IViewProtocol view) {
        if (!enable() || !longClickEnable()) {
            return false;
        }
        init();
        CURRENT_VIEW = view;
        if (selectionCursorController.showSelectionCursor()) {
            floatWindowController.showContextMenu();
            return true;
        }
        return false;
    }
}
