/*
 * Builds a 400 by 250 popup that shows HTML note text in a scrollable TextView and can be dragged
 * by pressing outside that text. makePopupWindow inflates the layout, sets up the window and
 * installs a touch interceptor. Each popup keeps its own drag flag, but the drag offsets live in
 * static fields that all popups share and that each call resets to zero.
 */
package com.quavivik.ocs.player.ui.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hjplayer.R;

public class NotePopupWindow {
	
	private static final int WIDTH  = 400;
	private static final int HEIGHT = 250;
	
	/**
	 * lastX and lastY hold the press point of the current drag; curX and curY hold the running
	 * window offset passed to update.
	 */
	static int lastX, lastY ,curX, curY;

	public static PopupWindow makePopupWindow(Context context, String content) {
		final PopupWindow popupWindow = new PopupWindow(context);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.hjplayer_note_popupwin, null);
		
		final TextView textView = (TextView) layout.findViewById(R.id.content);
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setText(Html.fromHtml(content));
		
		popupWindow.setWidth(WIDTH);
		popupWindow.setHeight(HEIGHT);
		popupWindow.setContentView(layout);
		popupWindow.setOutsideTouchable(true);
		
		lastX=lastY=curX=curY=0;
		
		Rect r = new Rect();
		textView.getWindowVisibleDisplayFrame(r);

		// 在文本区域外按下时可拖动窗口
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			boolean canMove = false;
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// A press strictly inside the TextView bounds returns false so the text gets
					// the event and can scroll. It also clears canMove, so the moves that follow
					// are ignored.
					if ((event.getX() > textView.getLeft()) && (event.getX() < textView.getRight()) && (event.getY() > textView.getTop()) && (event.getY() < textView.getBottom())) {
						canMove = false;
						return false;
					}

					canMove = true;
					lastX = (int)event.getX();
					lastY = (int)event.getY();
					break;
				// A cancel with no drag in progress is dropped; during a drag it falls through to
				// ACTION_UP, which clears the press point.
				case MotionEvent.ACTION_CANCEL:
					if(!canMove){
						break;
					}
				case MotionEvent.ACTION_UP:
					if (canMove) {
						lastY = lastX = 0;
					}
					break;

				case MotionEvent.ACTION_MOVE:
					if (!canMove) {
						break;
					}
					// The distance from the press point is added to curX and curY. The -1 width
					// and height passed to update keep the window size, and returning true
					// consumes the move.
					int dx = ((int) event.getX() - lastX), dy = ((int) event.getY() - lastY);

					curX += dx;
					curY += dy;
					popupWindow.update(curX, curY, -1, -1);

					return true;
				default:
					break;
				}

				return false;
			}
		});
		return popupWindow;
	}
	
}
