package com.quavivik.ralnotor.browser;

/**
 * What a page's JS bridge knows of how it was opened: from a chat (the chat button closes the
 * page) and whether its media has not played yet (only the first play is handled).
 */
public class BrowserExtraData {
    private boolean fromChat;
    private boolean firstPlay = true;

    public boolean isFromChat() {
        return fromChat;
    }

    public void setFromChat(boolean fromChat) {
        this.fromChat = fromChat;
    }

    public boolean isFirstPlay() {
        boolean first = firstPlay;
        firstPlay = false;
        return first;
    }
}
