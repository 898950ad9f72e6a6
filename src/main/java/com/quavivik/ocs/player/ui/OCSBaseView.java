package com.quavivik.ocs.player.ui;

/**
 * The base of the player's element views: it holds how an element sends a command to the player.
 */
public class OCSBaseView {

    /**
     * Takes an element's command: a group id (1000 tap, 1002 double tap, 1004 learning done ...),
     * the effects it concerns and its parameters.
     */
    public interface INotifyCommand {
        void notifyCommand(int groupID, int[] effectIDs, Object params);
    }
}
