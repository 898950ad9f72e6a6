/*
 * Callbacks that report text-entry start, end, check and cancel, and changes in drawing state.
 */
package com.quavivik.ralnotor.module.tgroup.whiteboard.draw;

public interface OnWBDrawListener
{
	public void onDrawTextStart();

	public void onDrawTextEnd();
	
	public void onDrawTextCheck(String text);
	
	public void onDrawTextCancel();

	public void onDrawStatusChanged(boolean isDrawing);
}
