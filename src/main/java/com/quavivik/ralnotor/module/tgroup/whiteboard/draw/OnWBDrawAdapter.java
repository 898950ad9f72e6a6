/*
 * Declares what a whiteboard drawing surface lets callers do: open or close drawing, set mode,
 * colour, text size and stroke width, edit text, undo and cancel.
 */
package com.quavivik.ralnotor.module.tgroup.whiteboard.draw;

public interface OnWBDrawAdapter
{
	public void openWBDraw(boolean isTrueDraw);

	public void closeWBDraw();

	public void setDrawMode(WBPaintMode paintMode);

	public void setDrawColor(int color);

	public void setDrawTextSize(float textSize);

	public void setDrawStrokeWidth(float strokeWidth);

	public void updateDrawText(String text);
	
	public void finishDrawText();

	public boolean isDrawing();
	
	public void undo();
	
	public void cancelDraw();
}
