/*
 * A TextView that hands taps and long presses to its own SuperMenuManager for word lookup and
 * selection. It records the latest touch point for the manager to read. A SelectionInfo holds the
 * highlighted range as offsets into this view's text. After setCompound the view stands for the
 * slice [mCompoundStart, mCompoundEnd) of a larger text, so offsets are shifted between that text
 * and this view's own. It also keeps per-offset note icons that can be swapped between collapsed
 * and expanded image spans.
 */
package com.quavivik.supermenu.view.client;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.CharacterStyle;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.quavivik.supermenu.SuperMenuManager;
import com.quavivik.supermenu.controller.SelectionInfo;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.view.CenterImageSpan;

import java.util.ArrayList;
import java.util.List;

public class SelectableTextView extends TextView implements IViewProtocol{
	protected final SelectionInfo SELECTION_INFO = new SelectionInfo();
	protected final ArrayList<OnCursorStateChangedListener> onCursorStateChangedListeners = new ArrayList<OnCursorStateChangedListener>();
	protected final ArrayList<OnDismissListener> onDismissListeners = new ArrayList<OnDismissListener>();
	private float x, y;
	/**
	 * Starts at construction time and is reset by each accepted down and each cancel, so a down
	 * within MAX_CLICK of either is swallowed. The up handler also uses it as the press start.
	 */
	private long lastClickTime = System.currentTimeMillis();
	/**
	 * Static and not final, so it is one debounce interval shared by every instance.
	 */
	protected static long MAX_CLICK = 350L;//ms
	private boolean mWordEnable = true;
	private boolean mLongClickWordEnable = true;
	public SuperMenuManager manager = new SuperMenuManager(this);

	//批注控制
	private boolean mIsInCompound = false;
	/**
	 * Position of this view's first character inside the compound text; only setCompound changes
	 * it and turns on mIsInCompound.
	 */
	private int mCompoundStart = 0;
	private int mCompoundEnd = 0;
    
    public SelectableTextView(Context context) {
        super(context);
        init();
    }
    
    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    public void setWordShowType(int wordType){
    	manager.setWordShowType(wordType);
    }

	public void init(){
		// Copies the global long-click switch, so a view starts disabled for long press if the
		// manager reports it off at construction.
		mLongClickWordEnable = SuperMenuManager.longClickEnable();

		setOnClickListener(this);
		setOnLongClickListener(this);

	}
	
	public void setWordEnable(boolean wordEnable){
		// While the manager is globally disabled, the call is ignored and the old value stays.
		if(SuperMenuManager.enable())
		mWordEnable = wordEnable;
	}
	
	public boolean isWordEnable(){
		return mWordEnable;
	}
	
	public void setLongClickWordEnable(boolean longClickWordEnable){
		if(SuperMenuManager.longClickEnable())
		mLongClickWordEnable = longClickWordEnable;
	}
	
	public boolean isLongClickWordEnable(){
		return mLongClickWordEnable;
	}

	@Override
	public CharSequence getFuzzyText() {
		// Returns up to 16 characters around cursor1: length 40 with cursor 20 gives 12..28, and
		// cursor 3 gives 0..11. A cursor past the end gives start > end, so the whole text is
		// returned.
		String result = getText().toString();
		int cursor = SELECTION_INFO.getCursor1();
		int maxLength = 16;
		int start = cursor > maxLength/2 ? cursor - maxLength/2 : 0;
		int end = cursor + maxLength/2 >= result.length() ? result.length() : cursor + maxLength/2;
		
		if(end < start || end > result.length())
			return result;
		
		return result.substring(start, end);
	}
	
	@Override
	public CharSequence getSelectedText_2() {
		return SELECTION_INFO.getSelectedText();
	}
	
	@Override
	public float getTouchX() {
		return x;
	}
	
	@Override
	public float getTouchY() {
		return y;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		// A down that closes the floating menu is consumed here, so onTouchEvent never sees it and
		// the tap only dismisses.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(SuperMenuManager.CURRENT_VIEW == null){
				SuperMenuManager.CURRENT_VIEW = this;
			}
			if(SuperMenuManager.hideFloatWindow()){
				return true;
			}
		}
		return super.dispatchTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		x = event.getX();
		y = event.getY();
		
		// When word lookup is off or the view is fully transparent, plain TextView handling
		// applies.
		if(!SuperMenuManager.enable() || !mWordEnable || getAlpha() == 0){
			if(event.getAction() == MotionEvent.ACTION_DOWN){//不响应事件时，需要给点机会给系统隐藏菜单显示
				SuperMenuManager.hideFloatWindow();
			}
			return super.onTouchEvent(event);
		}
		
		switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
			{
				// Example: a down at 0 ms is recorded, and a down at 200 ms returns here without
				// reaching super or updating lastClickTime.
				if(System.currentTimeMillis() - lastClickTime < MAX_CLICK){
					return true;
				}
				if(SuperMenuManager.CURRENT_VIEW == null){
					SuperMenuManager.CURRENT_VIEW = this;
				}
				if(SuperMenuManager.hideFloatWindow()){
					// Super still gets this down, but lastClickTime is not restarted, so the next
					// up measures from the older time.
					super.onTouchEvent(event);
					return true;
				}
				lastClickTime = System.currentTimeMillis();
			}
			break;
			case MotionEvent.ACTION_UP:
			{
				long currentTime = System.currentTimeMillis();
				// lastClickTime doubles as the press start. Releasing before the long-press
				// timeout counts as a click. Returning true keeps super from ever receiving this
				// up, so the press and the long press that super's down started end here.
				if(currentTime - lastClickTime < ViewConfiguration.getLongPressTimeout()){
					performClick();
				}
				cancelLongPress();
				setPressed(false);
				return true;
			}
			case MotionEvent.ACTION_CANCEL:
			{
				// Restarting the timer after a cancel also debounces a down that follows it within
				// MAX_CLICK.
				lastClickTime = System.currentTimeMillis();
				break;
			}
		}
		
		return super.onTouchEvent(event);
	}

	
	@Override
	public int[] getLocationInWindow() {
		// Writes into coordinate and returns that array, so a later call overwrites values a
		// caller still holds.
		getLocationInWindow(coordinate);
		return coordinate;
	}
	
	@Override
	public void addOnCursorStateChangedListener(OnCursorStateChangedListener listener) {
		onCursorStateChangedListeners.add(listener);
	}
	
	@Override
	public void addOnDismissListeners(OnDismissListener listener) {
		onDismissListeners.add(listener);
	}

	@Override
	public SelectionInfo getSelectionInfo() {
		return SELECTION_INFO;
	}
	
	/**
	 * Keyed by compound-text offsets; each entry holds the two icon spans for one note position.
	 */
	SparseArray<NoteOffsetInfo> mNoteOffsetList = new SparseArray<NoteOffsetInfo>();
	
	@Override
	public ArrayList<OnCursorStateChangedListener> getOnCursorStateChangedListener() {
		return onCursorStateChangedListeners;
	}

	@Override
	public ArrayList<OnDismissListener> getOnDismissListener() {
		return onDismissListeners;
	}

	@Override
	public SuperMenuManager getSuperMenuManager() {
		return manager;
	}

	@Override
	public boolean isCompoundContainer() {
		return false;
	}

	@Override
	public void onClick(View v) {
		if(SuperMenuManager.enable() && mWordEnable  && getAlpha() != 0){
			manager.onClick(this);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		if(SuperMenuManager.longClickEnable() && mLongClickWordEnable  && getAlpha() != 0){
			return manager.onLongClick(this);
		}
		return false;
	}

	public View getView(){
		return this;
	}

	@Override
	public int getPreciseOffset() {
		// Example: compound start 100 and a touch over local character 5 gives 105. The int
		// overload's parameters shadow the stored touch fields.
		return getOffsetForPosition(x, y) + (mIsInCompound ? mCompoundStart : 0);
	}
	
	@Override
	public int getPreciseOffset(int x, int y) {
		return getOffsetForPosition(x, y) + (mIsInCompound ? mCompoundStart : 0);
	}

	@Override
	public void showSelection(CharacterStyle span, int cursor1, int cursor2) {
		// In compound mode the cursors arrive in compound offsets. They are ordered and kept only
		// if the range is non-empty and overlaps this slice. For slice 100..150, cursors 140 and
		// 90 become local 0..40 after the negative start is clamped. A range of 160..170 only
		// clears the selection.
		if(mIsInCompound){
			int min = Math.min(cursor1, cursor2);
			int max = Math.max(cursor1, cursor2);
			cursor1 = min;
			cursor2 = max;
			if(cursor1 < mCompoundEnd && cursor2 > mCompoundStart && cursor2 > cursor1){
				cursor1 -= mCompoundStart;
				if(cursor1 < 0){
					cursor1 = 0;
				}
				
				cursor2 -= mCompoundStart;
				if(cursor2 > getText().length()){
					cursor2 = getText().length();
				}
				
				SELECTION_INFO.remove();
				SELECTION_INFO.set(getText(), span, cursor1, cursor2);
				SELECTION_INFO.select();
			}else{
				SELECTION_INFO.remove();
			}
		}else{
			// Outside compound mode the cursors are used unordered and unshifted. The old span is
			// removed before the new one is applied.
			SELECTION_INFO.remove();
			SELECTION_INFO.set(getText(), span, cursor1, cursor2);
			SELECTION_INFO.select();
		}
	}

	@Override
	public void changeSelection(boolean isCursor1, int cursor) {
		// Unlike showSelection, the value is stored with no compound shift or clamping before
		// reselecting.
		if(isCursor1){
			SELECTION_INFO.setCursor1(cursor);
		}else{
			SELECTION_INFO.setCursor2(cursor);
		}
		SELECTION_INFO.select();
	}

	@Override
	public void removeSelection() {
		SELECTION_INFO.remove();
	}

	@Override
	public void getCursorLocations(int[] c1, int[] c2) {
		final int cursor1 = SELECTION_INFO.getCursor1();
		getCursorLocation(cursor1, c1);

		int cursor2 = SELECTION_INFO.getCursor2();
		getCursorLocation(cursor2, c2);
		
		//光标落在行首时，按前两个字符的间距推算位置
		if(c2[0] < 4){
			
			getCursorLocation(cursor2 - 2, c2);
			int x1 = c2[0];

			getCursorLocation(cursor2 - 1, c2);
			c2[0] += (c2[0] - x1);
		}
		
		offsetCursorLocation(c1);
		offsetCursorLocation(c2);
	}
	
	public int getLineHeight(){
		return super.getLineHeight();
	}
	
	private void getCursorLocation(int cursor, int[] c1) {
		// Requiring cursor < length keeps cursor + 1 a valid offset. When the cursor is the last
		// character of its line and lies at that line's right edge, the next offset is used
		// instead. That puts it at the next line start, where callers apply the x < 4 estimate.
		if(cursor < getText().length()){
			Layout layout = getLayout();
			if(layout != null){
				if(isEndOfLineOffset(cursor + 1)){
					if(layout.getPrimaryHorizontal(cursor) == layout.getLineRight(layout.getLineForOffset(cursor)))
						cursor = cursor + 1;
				}
			}
		}
		
		getXY(cursor, c1);
	}
	
	public void getCompoundCursorLocation(int cursor, int[] c1){
		// Converts a compound offset to a local one; unlike the public overloads, no line-start
		// estimate or padding is added.
		getCursorLocation(cursor - mCompoundStart, c1);
	}

	@Override
	public void getCursorLocation(boolean isCursor1, int[] c1) {
		int cursor;
		if(isCursor1){
			cursor = SELECTION_INFO.getCursor1();
		}else{
			cursor = SELECTION_INFO.getCursor2();
		}

		getCursorLocation(cursor, c1);
		
		//光标落在行首时，按前两个字符的间距推算位置
		if(c1[0] < 4){
			
			getCursorLocation(cursor - 2, c1);
			int x1 = c1[0];

			getCursorLocation(cursor - 1, c1);
			c1[0] += (c1[0] - x1);
		}
		
		offsetCursorLocation(c1);
	}
	
	private void offsetCursorLocation(int[] c1){
		// Layout coordinates exclude padding; adding it makes them relative to the view.
		c1[0] += getPaddingLeft();
		c1[1] += getPaddingTop();
	}
	
	public boolean includeOffset(int offset, boolean shouldIncludeEnd){
		
		if(shouldIncludeEnd){
			// Example: slice 100..150 contains 150 only when shouldIncludeEnd is true.
			return offset >= mCompoundStart && offset < mCompoundEnd + 1;
		}else{
			return offset >= mCompoundStart && offset < mCompoundEnd;
		}
		
		
	}
	
	public void setNoteDrawableState(int offset, boolean isExpanded){
		CharSequence txt = getText();
		if(txt instanceof Spannable){
			Spannable sp = (Spannable) txt;
			// The offset must be a compound offset registered through setCompound; otherwise get
			// returns null and reading its spans throws. Non-Spannable text is left unchanged.
			int start = offset - mCompoundStart;
			int end = offset - mCompoundStart + 1;
			
			ImageSpan[] spans = sp.getSpans(start, end, ImageSpan.class);
			if(spans != null){
				for(ImageSpan span : spans){
					sp.removeSpan(span);
				}
			}
			
			NoteOffsetInfo info = mNoteOffsetList.get(offset);
			sp.setSpan(isExpanded ? info.mExpandedSpan : info.mCollapsedSpan, start, end, 1);
			
		}
	}
	
	/**
	 * An inner class, because building the spans needs this view's resources. Drawables are
	 * bounded to their intrinsic size so the spans can measure them.
	 */
	class NoteOffsetInfo{
		
		public NoteOffsetInfo(int collapsedId, int expandedId){
			Drawable collapsed = getResources().getDrawable(collapsedId);
			collapsed.setBounds(0, 0, collapsed.getIntrinsicWidth(), collapsed.getIntrinsicHeight());
			mCollapsedSpan = new CenterImageSpan(collapsed);
			
			Drawable expanded = getResources().getDrawable(expandedId);
			expanded.setBounds(0, 0, expanded.getIntrinsicWidth(), expanded.getIntrinsicHeight());
			mExpandedSpan = new CenterImageSpan(expanded);
		}
		
		Object mCollapsedSpan;
		Object mExpandedSpan;
	}
	
	public void setCompound(int start, int end, List<Integer> noteOffsetList, int collapsedId, int expandedId){
		
		mIsInCompound = true;
		mCompoundStart = start;
		mCompoundEnd = end;
		
		// A null list registers no notes. Entries from earlier calls are kept, and a repeated
		// offset gets a fresh pair of spans.
		if(noteOffsetList != null){
			for(int offset : noteOffsetList){
				mNoteOffsetList.put(offset, new NoteOffsetInfo(collapsedId, expandedId));
			}
		}
	}
	
	public int getCompoundStart(){
		return mCompoundStart;
	}
	
	public int getCompoundEnd(){
		return mCompoundEnd;
	}
	
	public boolean isIncludeNoteOffset(int compoundOffset){
		return mNoteOffsetList.indexOfKey(compoundOffset) >= 0;
	}
	
	private boolean isEndOfLineOffset(int offset) {
        // True when offset starts the line after the one holding offset - 1. Offset 0 is false. A
        // layout must exist.
        return offset > 0 && getLayout().getLineForOffset(offset) == getLayout().getLineForOffset(offset - 1) + 1;
    }
	
	private void getXY(final int cursor, int[] coor){
		if(coor == null || coor.length < 2){
			return;
		}
		
		// With no layout yet, the result stays -1, -1. Otherwise y is the bottom of the cursor's
		// line, not its baseline.
		coor[0] = -1;
		coor[1] = -1;
		
		final Layout l = getLayout();
		
		if(null != l){
			coor[0] = (int)(l.getPrimaryHorizontal(cursor));
			coor[1] = l.getLineBottom(l.getLineForOffset(cursor));
		}
	}
}
