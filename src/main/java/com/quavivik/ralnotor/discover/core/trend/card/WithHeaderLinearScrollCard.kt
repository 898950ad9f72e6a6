/*
 * A Tangram linear scroll card that adds nothing to its parent.
 */
package com.quavivik.ralnotor.discover.core.trend.card

import com.tmall.wireless.tangram.structure.card.LinearScrollCard

class WithHeaderLinearScrollCard : LinearScrollCard() {
}
