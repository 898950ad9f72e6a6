package com.quavivik.supermenu;

import com.quavivik.supermenu.utils.Tools;

/**
 * Settings of the super menu that a host changes before its views show: what the windows offer,
 * the language looked up, the highlight colour and the layouts of the read-word pages.
 */
public class DefaultOption {

    /**
     * Colour of the picked text's background.
     */
    public static int DEFAULT_CLOLOR = 0x6600B386;

    /**
     * The entry to the dictionary app, the language box and the detail entry of the result
     * windows.
     */
    public static boolean showGotoDict = true;
    public static boolean showLangBox = true;
    public static boolean showDetailEntry = true;

    /**
     * A long click picks a word and opens the menu.
     */
    public static boolean longClickEnable = true;

    /**
     * The language words are looked up in (Tools.LANGUAGE_*).
     */
    public static String privateLanguage = Tools.LANGUAGE_EN;

    /**
     * Question before the dictionary app opens.
     */
    public static int str_open_dict = R.string.sword_open_dict;

    /**
     * Names the translation's source under a translation; none when empty.
     */
    public static String str_translation_source;

    /**
     * Layout of a read-word page (an entry) and of its rows (a part of speech).
     */
    public static int read_layout_pager_item = R.layout.sword_read_word_pager_item;
    public static int read_word_layout_pager_item_word = R.layout.sword_read_word_pager_item_word;

    /**
     * Id of an IActionMenuProtocol view in the read-word page; 0 for none.
     */
    public static int actionMenuId = 0;
}
