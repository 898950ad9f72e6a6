/*
 * Adds no fields, so its JSON holds only the PointBI keys.
 */
package com.quavivik.ralnotor.business.report;

public class PPTBI extends PointBI {
}
