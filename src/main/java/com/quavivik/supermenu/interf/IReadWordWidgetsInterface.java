package com.quavivik.supermenu.interf;

import com.quavivik.supermenu.client.TranslateInfo;

/**
 * Listeners of the read-word window.
 */
public interface IReadWordWidgetsInterface {

    /**
     * Told the picked text before it is looked up.
     */
    interface IReadWordUserSelectorTextListener {
        void onUserSelectorText(String text);
    }

    /**
     * The user adds the shown word to the word book; page is the entry on show.
     */
    interface IReadWordUserOnClickWordBookListener {
        void addRawWordBookClick(String word, TranslateInfo translateInfo, int page);
    }
}
