/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): a plug-in that the editor holds (AztecText.plugins).
 */
package org.wordpress.aztec.plugins

interface IAztecPlugin
