/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): told when
 * the editor's undo or redo becomes possible or impossible.
 */
package org.wordpress.aztec;

public interface IHistoryListener {
    void onUndoEnabled();

    void onRedoEnabled();
}
