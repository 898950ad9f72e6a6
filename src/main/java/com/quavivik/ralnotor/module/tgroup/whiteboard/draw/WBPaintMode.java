package com.quavivik.ralnotor.module.tgroup.whiteboard.draw;

/**
 * 白板的画笔工具。顺序即 WBDrawView 的 dv_draw_mode 属性值与工具栏的编号（0 画笔 ... 4 文字）
 */
public enum WBPaintMode
{
	PEN,
	LINE,
	RECT,
	OVAL,
	TEXT
}
