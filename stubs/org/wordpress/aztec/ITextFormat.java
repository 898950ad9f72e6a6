/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): a text
 * format that the toolbar applies to the editor.
 */
package org.wordpress.aztec;

public interface ITextFormat {
    String getName();
}
