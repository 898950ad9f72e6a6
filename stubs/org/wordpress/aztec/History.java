/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the undo
 * and redo history of an editor, as snapshots of its text (with the spans) before each change.
 */
package org.wordpress.aztec;

import java.util.LinkedList;

public class History {
    private static final int LIMIT = 50;

    private final LinkedList<CharSequence> undoStack = new LinkedList<>();
    private final LinkedList<CharSequence> redoStack = new LinkedList<>();

    public boolean undoValid() {
        return !undoStack.isEmpty();
    }

    public boolean redoValid() {
        return !redoStack.isEmpty();
    }

    /** Keeps the state before a change; a new change drops what could be redone. */
    public void beforeChange(CharSequence state) {
        undoStack.push(state);
        if (undoStack.size() > LIMIT) {
            undoStack.removeLast();
        }
        redoStack.clear();
    }

    /** The state to go back to, or null; current becomes redoable. */
    public CharSequence undo(CharSequence current) {
        if (undoStack.isEmpty()) {
            return null;
        }
        redoStack.push(current);
        return undoStack.pop();
    }

    public CharSequence redo(CharSequence current) {
        if (redoStack.isEmpty()) {
            return null;
        }
        undoStack.push(current);
        return redoStack.pop();
    }

    public void clear() {
        undoStack.clear();
        redoStack.clear();
    }
}
