/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the marker
 * types of the editor's spans.
 */
package org.wordpress.aztec.spans

/** A span that the editor writes back to HTML. */
interface IAztecSpan

/** A span nested in the editor's blocks. */
interface IAztecNestable {
    var nestingLevel: Int
}

/** A media span that takes the whole width of its line. */
interface IAztecFullWidthImageSpan : IAztecNestable

/** A paragraph format (heading, quote, preformat, list item): it covers whole lines. */
interface IAztecBlockSpan
