/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): a plug-in that adds a button to the editor's toolbar.
 */
package org.wordpress.aztec.plugins

interface IToolbarButton : IAztecPlugin
