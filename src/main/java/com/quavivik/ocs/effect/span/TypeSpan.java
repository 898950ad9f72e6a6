/*
 * Alpha span under its own type; both constructors pass straight to AlphaSpan.
 */
package com.quavivik.ocs.effect.span;

import android.os.Parcel;

public class TypeSpan extends AlphaSpan {
	public TypeSpan(int alpha) {
		super(alpha);
	}
	
	protected TypeSpan(Parcel src) {
		super(src);
	}
}
