/*
 * Callbacks for a live fragment's host. Most pass one boolean or id: switching between video and
 * non-video live, muting messages, allowing PPT interaction or drawing, drawer, bar and
 * shadow-layer visibility, added articles and assignments, and whether a live or widget was found.
 */
package com.quavivik.ralnotor.bridge.service.group.live;

/**
 * live拉流界面
 *
 */
public interface LiveFragmentListener {

    public void switchLive(boolean isVideo);

    public void messageMute(boolean isMute);

    public void authorizePPTInteract(boolean enable);

    public void authorizeDraw(boolean enable);

    public void drawerChanged(boolean opened, boolean left);

    public void toggleBarVisibility(boolean show);

    public void toggleShadowLayerVisibility(boolean show);

    public void addArticle(long id);

    public void addAssignment(long id);

    /**
     * The only callback here with no argument, so it signals that an answer arrived but not its
     * content.
     */
    public void receiveAnswer();

    public void foundLive(boolean found);

    public void foundWidget(boolean found);
}
