/*
 * A vertical layout that shows text with tappable note icons and expandable panels beneath the
 * lines that carry them. setTextWithNotes builds the spannable text: each note range is underlined
 * and gets an inserted space holding an icon span. That text goes into a single TextView, which is
 * only used to get line breaks. On the next measure, onMeasure splits those lines into rows, each
 * with its own SelectableTextView and one inflated panel per note, and then drops the single view.
 * Selection offsets in SELECTION_INFO index the full spannable text; touch, cursor and selection
 * calls translate between those absolute offsets and the row views. Clicks on an icon toggle its
 * panel, and any other click goes to the SuperMenuManager.
 */
package com.quavivik.supermenu.view.client;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.quavivik.supermenu.DefaultOption;
import com.quavivik.supermenu.R;
import com.quavivik.supermenu.SuperMenuManager;
import com.quavivik.supermenu.controller.SelectionInfo;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.model.CompoundIndex;
import com.quavivik.supermenu.view.CenterImageSpan;
import com.quavivik.supermenu.view.ExpandableLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CompoundSelectableTextView extends LinearLayout implements IViewProtocol
{
	private static final String LOG_TAG = "CompoundSelectable";
	/**
	 * One space is inserted after each note range to carry that note's icon span, so every earlier
	 * note shifts all later offsets in the text by one.
	 */
	public static final String insertStr = " ";

	/**
	 * Holds the two cursor offsets of the current selection. These index mSSBuilder, including the
	 * inserted icon spaces, not the caller's original string.
	 */
	protected final SelectionInfo SELECTION_INFO = new SelectionInfo();
	protected final ArrayList<OnCursorStateChangedListener> onCursorStateChangedListeners = new ArrayList<OnCursorStateChangedListener>();
	protected final ArrayList<OnDismissListener> onDismissListeners = new ArrayList<OnDismissListener>();

	public SuperMenuManager manager = new SuperMenuManager(this);

	/**
	 * The full text with underline and icon spans. Note offsets, selection ranges and every row's
	 * text are taken from it.
	 */
	SpannableStringBuilder mSSBuilder;
	/**
	 * Lays out the whole text once so that its line breaks can decide the rows. It is removed once
	 * the rows are built, but getLineHeight still reads from it.
	 */
	private TextView mOriginTextView;

	/**
	 * Stored in pixels, because initTextAppearance applies it with COMPLEX_UNIT_PX. The value 15
	 * stays only when the attribute is absent.
	 */
	private int mTextSize = 15;

	private int mTextColor = 0;

	/**
	 * getTypeface maps 1, 2 and 3 to sans-serif, serif and monospace; any other value gives a null
	 * typeface.
	 */
	private int mTextTypeface = -1;

	private int mTextStyle = -1;

	/**
	 * Read as a whole-pixel dimension. It is also used as the bottom padding of every row's text
	 * view.
	 */
	private float mSpacingAdd = 0f;

	private float mSpacingMult = 1f;

	/**
	 * Inflated once per note into the expandable container of the row that holds that note.
	 */
	private int mExpandLayout = R.layout.sword_default_expandable_layout;

	/**
	 * Applied to the original text view and to every row text view. The left padding is also added
	 * to cursor x positions in offsetCursorLocation.
	 */
	private int mTextPaddingLeft;
	private int mTextPaddingRight;

	/**
	 * Resource ids of the note icon. The collapsed one is drawn into the spans when text is set,
	 * and both are handed to each row so it can switch icons.
	 */
	private int mCollapsedDrawable;
	private int mExpandedDrawable;
	private int mCollapsedUnderlineColor;
	private int mExpandedUnderlineColor;

	public void setWordShowType(int type)
	{
		manager.setWordShowType(type);
	}

	/**
	 * whether the text has already been split into rows
	 */
	public boolean divided = false;
	/**
	 * offsets of the note icons in the text
	 */
	List<Integer> mNoteOffsetList = new ArrayList<Integer>();

	/**
	 * Index of the child row last hit in getPreciseOffset. It is reused when a touch lands outside
	 * every row; -1 means no row has been hit yet.
	 */
	private int mLastCursorLocation = -1;

	/**
	 * When false, a tap on a note is still reported to the listener and consumed, but no panel
	 * changes.
	 */
	private boolean mAllowExpand = true;

	/**
	 * Row text views in top-to-bottom order, rebuilt in onMeasure. Selection and cursor lookups
	 * scan this list in order.
	 */
	List<SelectableTextView> mSelectableTextViews = new ArrayList<SelectableTextView>();

	public CompoundSelectableTextView(Context context)
	{
		this(context, null);
	}

	public CompoundSelectableTextView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}

	public CompoundSelectableTextView(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
		// Each attribute falls back to the field's current value or a library resource. The array
		// is recycled before init runs, so init and initTextAppearance see the final values.
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.SwordCompoundSelectableTextView);
		mTextSize = a
				.getDimensionPixelSize(
						R.styleable.SwordCompoundSelectableTextView_android_textSize,
						mTextSize);
		mTextColor = a
				.getColor(
						R.styleable.SwordCompoundSelectableTextView_android_textColor,
						Color.BLACK);
		mTextTypeface = a
				.getInt(R.styleable.SwordCompoundSelectableTextView_android_typeface,
						mTextTypeface);
		mTextStyle = a
				.getInt(R.styleable.SwordCompoundSelectableTextView_android_textStyle,
						mTextStyle);
		mSpacingAdd = a
				.getDimensionPixelSize(
						R.styleable.SwordCompoundSelectableTextView_android_lineSpacingExtra,
						(int) mSpacingAdd);
		mTextPaddingLeft = a
				.getDimensionPixelSize(
						R.styleable.SwordCompoundSelectableTextView_sword_text_padding_left,
						0);
		mTextPaddingRight = a
				.getDimensionPixelSize(
						R.styleable.SwordCompoundSelectableTextView_sword_text_padding_right,
						0);
		mCollapsedDrawable = a
				.getResourceId(
						R.styleable.SwordCompoundSelectableTextView_sword_note_collapsed_drawable,
						R.drawable.sword_icon_note_collapsed);
		mExpandedDrawable = a
				.getResourceId(
						R.styleable.SwordCompoundSelectableTextView_sword_note_expanded_drawable,
						R.drawable.sword_icon_note_expanded);
		mCollapsedUnderlineColor = a
				.getColor(
						R.styleable.SwordCompoundSelectableTextView_sword_note_collapsed_underline_color,
						ContextCompat.getColor(context,
								R.color.sword_color_note_collapsed_underline));
		mExpandedUnderlineColor = a
				.getColor(
						R.styleable.SwordCompoundSelectableTextView_sword_note_expanded_underline_color,
						ContextCompat.getColor(context,
								R.color.sword_color_note_expanded_underline));
		mExpandLayout = a
				.getResourceId(
						R.styleable.SwordCompoundSelectableTextView_sword_note_expand_layout,
						mExpandLayout);
		a.recycle();
		init();
	}

	LayoutInflater mInflater;

	private void init()
	{
		mInflater = LayoutInflater.from(getContext());
		this.setOrientation(VERTICAL);
		// The container itself receives clicks and long clicks. Touch coordinates saved in
		// onTouchEvent then tell onClick which character was hit.
		setOnClickListener(this);
		setOnLongClickListener(this);
		// Not added as a child here; setTextWithNotes and setTextSizeAndLineSpace add it when
		// there is text to lay out.
		mOriginTextView = new TextView(getContext());
		initTextAppearance(mOriginTextView);
	}

	private void initTextAppearance(TextView textView)
	{
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		textView.setTextColor(mTextColor);
		textView.setTypeface(getTypeface(), mTextStyle);
		textView.setLineSpacing(mSpacingAdd, mSpacingMult);
		textView.setPadding(mTextPaddingLeft, 0, mTextPaddingRight, 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The first super.onMeasure gives the original view a Layout at the current width.
		// Splitting happens once per text, and is skipped while that Layout is still null.
		if (false == divided && mOriginTextView.getLayout() != null)
		{
			divided = true;
			mSelectableTextViews.clear();
			List<Integer> list;
			final Layout layout = mOriginTextView.getLayout();
			int start = 0;
			int totalLine = layout.getLineCount();
			for (int i = 0; i < totalLine; i++)
			{
				int end = layout.getLineEnd(i);
				list = getNotes(start, end);
				// Earlier lines of the current row held no icons, so the list holds only icons on
				// line i, even though it is queried from the row's start.
				if (list.size() > 0 || i == totalLine - 1)
				{
					// the row ends at a line with notes or at the last line
					SpannableStringBuilder builder = (SpannableStringBuilder) mSSBuilder
							.subSequence(start, end);
					// Each row is inflated from one layout that holds the SelectableTextView
					// (real_text) and an expandable container for that row's note panels.
					View v = mInflater.inflate(
							R.layout.sword_compound_expandable, this, false);

					{
						SelectableTextView st = (SelectableTextView) v
								.findViewById(R.id.real_text);
						initTextAppearance(st);
						// The bottom padding of mSpacingAdd pixels puts space between stacked
						// rows.
						st.setPadding(mTextPaddingLeft, 0, mTextPaddingRight,
								(int) mSpacingAdd);
						// Gives the row its absolute start and end in mSSBuilder and its note
						// offsets, so that it can translate absolute offsets to its own text.
						st.setCompound(start, end, list, mCollapsedDrawable,
								mExpandedDrawable);
						st.setText(builder);
						mSelectableTextViews.add(st);
					}

					final ViewGroup vg = (ViewGroup) v
							.findViewById(R.id.expandable_container);
					for (Integer integer : list)
					{
						View vv = mInflater.inflate(mExpandLayout, this,
								false);
						// The tag is the note's absolute icon offset. checkCompoundClicked matches
						// panels to the tapped note by this tag.
						vv.setTag(integer);
						if (mOperationListener != null)
						{
							// The listener gets the note's position among all notes, not its text
							// offset. Because mNoteOffsetList is ascending, indexOf gives that
							// position.
							mOperationListener.onInitExpandableView(
									mNoteOffsetList.indexOf(integer), vv);
						}
						vg.addView(vv);
					}
					addView(v, new LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.WRAP_CONTENT));
					start = end;
				}
			}
			// the rows replace the original text view
			removeView(mOriginTextView);
			// The original view is removed and the new rows are measured again in the same pass,
			// so the reported size matches the rows.
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	/**
	 * Sorts the caller's list in place by startPosition. The offset shifting below assumes
	 * ascending order, and getNotes relies on mNoteOffsetList being ascending.
	 */
	public void setTextWithNotes(String text,
			List<CompoundIndex> compoundIndexes)
	{
		if (compoundIndexes != null)
		{
			// sort list
			Collections.sort(compoundIndexes, new Comparator<CompoundIndex>()
			{
				@Override
				public int compare(CompoundIndex lhs, CompoundIndex rhs)
				{
					return lhs.startPosition - rhs.startPosition;
				}
			});
		}
		// Old rows and note offsets are dropped before the new text is built.
		removeAllViews();
		mNoteOffsetList.clear();
		mSelectableTextViews.clear();
		SpannableStringBuilder temp = new SpannableStringBuilder(text);
		if (null != compoundIndexes)
		{
			// Counts the spaces already inserted, which shifts later ranges right. Example: in
			// "abcdefghijkl", notes 2–4 and 7–9 put icons at offsets 5 and 11.
			int mSpacenumber = 0;
			for (CompoundIndex compoundIndex : compoundIndexes)
			{
				int start = compoundIndex.startPosition + mSpacenumber;
				int end = compoundIndex.endPosition + mSpacenumber;
				// Skips a note whose end reaches the last character or beyond, so end + 1 is
				// always a valid insert position. A skipped note adds no space and no offset.
				if (start >= temp.length() || end >= temp.length())
					continue;
				// endPosition is treated as inclusive. The underline covers start through end, and
				// the icon space sits right after it.
				temp.insert(end + 1, insertStr);

				temp.setSpan(new UnderlineSpan(), start, end + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				// The drawable gets its intrinsic size as bounds; the span that draws it covers
				// exactly the one inserted space.
				Drawable drawable = getResources().getDrawable(
						mCollapsedDrawable);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
						drawable.getIntrinsicHeight());
				temp.setSpan(new CenterImageSpan(drawable), end + 1,
						end + 1 + 1, 1);
				mSpacenumber++;
				// The icon's absolute offset. The list grows in ascending order because the input
				// was sorted.
				mNoteOffsetList.add(end + 1);
			}
		}

		// The original view is added back with the new text, and the divided flag is cleared
		// below, so the next onMeasure rebuilds the rows.
		mSSBuilder = temp;
		mOriginTextView.setText(mSSBuilder);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mOriginTextView, layoutParams);

		// split the text again on the next measure
		divided = false;
	}

	/**
	 * the start inclusive,the end exclusive
	 */
	public List<Integer> getNotes(int start, int end)
	{
		// Returns icon offsets with start <= offset < end. The loop stops at the first offset at
		// or past end, which is correct only because the list is ascending.
		List<Integer> list = new ArrayList<Integer>();
		for (Integer integer : mNoteOffsetList)
		{
			if (integer >= end)
			{
				break;
			}
			if (integer >= start && integer < end)
			{
				list.add(integer);
			}
		}
		return list;
	}

	@Override
	public CharSequence getText()
	{
		return mSSBuilder;
	}

	@Override
	public CharSequence getFuzzyText()
	{
		// Returns up to eight characters on each side of cursor1, clamped to the text. Example:
		// with cursor 20 and length 100 it returns 12..28; with cursor 5 it returns 0..13.
		final int fuzzyLength = 8;
		final String text = mSSBuilder.toString();
		final int cursor = SELECTION_INFO.getCursor1();
		int start = cursor > 8 ? cursor - fuzzyLength : 0;
		int end = cursor + fuzzyLength >= text.length() ? text.length() : cursor
				+ fuzzyLength;
		// An out-of-range cursor, such as a large negative one that leaves end below start, falls
		// back to the whole text.
		if (end < start || end > text.length())
		{
			end = text.length();
			start = 0;
		}
		return text.substring(start, end);
	}

	@Override
	public CharSequence getSelectedText_2()
	{
		// The selection is normalized so that either cursor may come first; a range outside the
		// text gives an empty string.
		int min = Math.min(SELECTION_INFO.getCursor1(),
				SELECTION_INFO.getCursor2());
		int max = Math.max(SELECTION_INFO.getCursor1(),
				SELECTION_INFO.getCursor2());
		if (min < 0 || max > mSSBuilder.length())
		{
			return "";
		}

		return mSSBuilder.subSequence(min, max);
	}

	/**
	 * The last touch position relative to this view. It is stored before super.onTouchEvent, so
	 * click handlers fired from that call already see it.
	 */
	private float x;
	private float y;

	@Override
	public float getTouchX()
	{
		return x;
	}

	@Override
	public float getTouchY()
	{
		return y;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		x = event.getX();
		y = event.getY();
		return super.onTouchEvent(event);
	}

	@Override
	public int[] getLocationInWindow()
	{
		getLocationInWindow(coordinate);
		return coordinate;
	}

	@Override
	public Layout getLayout()
	{
		// No single Layout covers the text, because it is spread over several row views; null is
		// returned instead.
		return null;
	}

	@Override
	public View getView()
	{
		return this;
	}

	@Override
	public void addOnCursorStateChangedListener(
			OnCursorStateChangedListener listener)
	{
		onCursorStateChangedListeners.add(listener);
	}

	@Override
	public void addOnDismissListeners(OnDismissListener listener)
	{
		onDismissListeners.add(listener);
	}

	@Override
	public SelectionInfo getSelectionInfo()
	{
		return SELECTION_INFO;
	}

	@Override
	public ArrayList<OnCursorStateChangedListener> getOnCursorStateChangedListener()
	{
		return onCursorStateChangedListeners;
	}

	@Override
	public ArrayList<OnDismissListener> getOnDismissListener()
	{
		return onDismissListeners;
	}

	@Override
	public SuperMenuManager getSuperMenuManager()
	{
		return manager;
	}

	@Override
	public boolean isCompoundContainer()
	{
		return true;
	}

	@Override
	public void onClick(View v)
	{
		// A tap on a note icon is consumed and does not reach the menu manager.
		if (checkCompoundClicked())
		{
			return;
		}
		manager.onClick(this);
	}

	@Override
	public boolean onLongClick(View v)
	{
		return manager.onLongClick(this);
	}

	@Override
	public int getPreciseOffset()
	{
		return getPreciseOffset((int) x, (int) y);
	}

	@Override
	public int getPreciseOffset(int x, int y)
	{
		// Each row is hit-tested in this container's coordinates, then the point is shifted to be
		// relative to the row before its text view resolves the offset.
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++)
		{
			View childAt = getChildAt(i);
			Rect r = new Rect(childAt.getLeft(), childAt.getTop(),
					childAt.getRight(), childAt.getBottom());
			if (r.contains(x, y))
			{
				mLastCursorLocation = i;
				x = x - childAt.getLeft();
				y = y - childAt.getTop();
				SelectableTextView textView = (SelectableTextView) childAt
						.findViewById(R.id.real_text);
				if (null != textView)
				{
					return textView.getPreciseOffset(x, y);
				}
			}
		}

		// outside every row: fall back to the last row that was hit
		if (mLastCursorLocation != -1)
		{
			// A touch outside all rows, for example while a handle is dragged past the text, is
			// resolved against the last row hit, giving an offset from that row.
			View childAt = getChildAt(mLastCursorLocation);
			if (null != childAt)
			{
				x = x - childAt.getLeft();
				y = y - childAt.getTop();
				SelectableTextView textView = (SelectableTextView) childAt
						.findViewById(R.id.real_text);
				if (null != textView)
				{
					return textView.getPreciseOffset(x, y);
				}
			}
		}
		// Reached when there are no rows yet or no row was ever hit.
		return 0;
	}

	@Override
	public void showSelection(CharacterStyle selectionHight, int start, int end)
	{
		// Every row gets the same absolute range. The range is then stored as the current
		// selection.
		for (SelectableTextView selectableTextView : mSelectableTextViews)
		{
			selectableTextView.showSelection(selectionHight, start, end);
		}
		SELECTION_INFO.setArea(start, end);
	}

	@Override
	public void changeSelection(boolean w1, int offset)
	{
		// Moves only one end of the selection, chosen by w1, keeps the other, and repaints with
		// the default highlight.
		int c1 = SELECTION_INFO.getCursor1();
		int c2 = SELECTION_INFO.getCursor2();
		if (w1)
		{
			c1 = offset;
		}
		else
		{
			c2 = offset;
		}
		showSelection(new BackgroundColorSpan(DefaultOption.DEFAULT_CLOLOR),
				c1, c2);
	}

	@Override
	public void removeSelection()
	{
		for (SelectableTextView selectableTextView : mSelectableTextViews)
		{
			selectableTextView.removeSelection();
		}
	}

	@Override
	public int getLineHeight()
	{
		return mOriginTextView.getLineHeight();
	}

	@Override
	public void getCursorLocations(int[] p1, int[] p2)
	{
		int c1 = SELECTION_INFO.getCursor1();
		int c2 = SELECTION_INFO.getCursor2();
		for (SelectableTextView selectableTextView : mSelectableTextViews)
		{
			if (selectableTextView.includeOffset(c1, false))
			{
				selectableTextView.getCompoundCursorLocation(c1, p1);
				offsetCursorLocation(selectableTextView, p1);
				break;
			}
		}
		int temp = 0;
		for (SelectableTextView selectableTextView : mSelectableTextViews)
		{
			if (selectableTextView.includeOffset(c2, true))
			{
				selectableTextView.getCompoundCursorLocation(c2, p2);

				// a cursor at the very start of a row is placed after the
				// previous character instead
				if (p2[0] < 4)
				{
					// The cursor is within 4 px of the row's left edge. If it is also the row's
					// first offset, the previous character lies in an earlier row, so that row is
					// searched for it.
					if (selectableTextView.getCompoundStart() == c2)
					{
						for (SelectableTextView selectableTextView2 : mSelectableTextViews)
						{
							if (selectableTextView2.includeOffset(
									c2 - 1, true))
							{
								selectableTextView2.getCompoundCursorLocation(
										c2 - 1 - 1, p2);
								temp = p2[0];
								selectableTextView2.getCompoundCursorLocation(
										c2 - 1, p2);
								// Extrapolates one character width past c2 - 1. Example: if c2 - 2
								// is at x 100 and c2 - 1 at x 112, the cursor is drawn at 124.
								p2[0] = p2[0] + p2[0] - temp;
								offsetCursorLocation(
										selectableTextView2, p2);
								break;
							}
						}
					}
					else
					{
						selectableTextView.getCompoundCursorLocation(
								c2 - 1 - 1, p2);
						temp = p2[0];
						selectableTextView.getCompoundCursorLocation(
								c2 - 1, p2);
						p2[0] = p2[0] + p2[0] - temp;
						offsetCursorLocation(selectableTextView, p2);
						break;
					}
				}
				else
				{
					offsetCursorLocation(selectableTextView, p2);
				}
			}
		}
	}

	@Override
	public void getCursorLocation(boolean w1, int[] p)
	{
		SelectionInfo selectionInfo = SELECTION_INFO;
		int cursor = w1 ? selectionInfo.getCursor1() : selectionInfo
				.getCursor2();
		for (SelectableTextView selectableTextView : mSelectableTextViews)
		{
			if (selectableTextView.includeOffset(cursor, w1 ? false : true))
			{
				// The position is first taken in the row's own coordinates and moved into
				// container coordinates by offsetCursorLocation.
				selectableTextView.getCompoundCursorLocation(cursor, p);
				int temp = 0;
				// a cursor at the very start of a row is placed after the
				// previous character instead
				if (p[0] < 4 && cursor > 1)
				{
					// The cursor > 1 guard above keeps cursor - 2 non-negative. A cursor that
					// starts a row is drawn after the previous character, which may be in an
					// earlier row, using the same width extrapolation as getCursorLocations.
					if (selectableTextView.getCompoundStart() == cursor)
					{
						for (SelectableTextView selectableTextView2 : mSelectableTextViews)
						{
							if (selectableTextView2.includeOffset(
									cursor - 1, w1 ? false : true))
							{
								selectableTextView2.getCompoundCursorLocation(
										cursor - 1 - 1, p);
								temp = p[0];
								selectableTextView2.getCompoundCursorLocation(
										cursor - 1, p);
								p[0] = p[0] + p[0] - temp;
								offsetCursorLocation(selectableTextView2, p);
								break;
							}
						}
					}
					else
					{
						selectableTextView.getCompoundCursorLocation(
								cursor - 1 - 1, p);
						temp = p[0];
						selectableTextView.getCompoundCursorLocation(
								cursor - 1, p);
						p[0] = p[0] + p[0] - temp;
						offsetCursorLocation(selectableTextView, p);
					}
				}
				else
				{
					offsetCursorLocation(selectableTextView, p);
				}
				break;
			}
		}
	}

	private void offsetCursorLocation(SelectableTextView selectableTextView,
			int[] p)
	{
		// Converts row text coordinates to container coordinates by adding the parent's left and
		// top, plus the text's left padding.
		p[0] = p[0] + ((View) selectableTextView.getParent()).getLeft()
				+ mTextPaddingLeft;
		p[1] = p[1] + ((View) selectableTextView.getParent()).getTop();
	}

	public boolean checkCompoundClicked()
	{
		// Resolves the last touch to an absolute offset, which is then compared with the icon
		// offsets.
		final int offset = getPreciseOffset();
		// a click on a note icon or right after it toggles that note
		for (int noteOffset : mNoteOffsetList)
		{
			// The tap counts for a note if it resolves to the icon character or to the offset just
			// after it.
			if (offset == noteOffset || offset == noteOffset + 1)
			{
				{
					SelectableTextView selectableTextView = findSelectableTextViewByNoteOffset(noteOffset);
					if (null == selectableTextView)
					{
						return false;
					}
					View row_parent = (View) selectableTextView.getParent();
					if (null == row_parent)
					{
						return false;
					}
					// The row's expandable layout holds one tagged panel for each note on that
					// row.
					ExpandableLayout el = (ExpandableLayout) row_parent
							.findViewById(R.id.expandable_layout);
					if (null == el)
					{
						return false;
					}
					// The listener hears about the tap and the layout's current state before any
					// toggle, and it hears even when expanding is not allowed.
					if (mOperationListener != null)
					{
						mOperationListener.onExpandableClicked(
								mNoteOffsetList.indexOf(noteOffset),
								el.isExpanded());
					}
					if (!mAllowExpand)
					{
						Log.i(LOG_TAG, "checkCompoundClicked not allow expand");
						return true;
					}
					ViewGroup vg = (ViewGroup) el
							.findViewById(R.id.expandable_container);
					if (null == vg)
					{
						return false;
					}
					// While expanded, a hidden panel for the tapped note is shown. If that panel
					// is already visible, the whole layout collapses. Panels for the row's other
					// notes are hidden and their icons reset.
					if (el.isExpanded())
					{
						for (int i = 0; i < vg.getChildCount(); i++)
						{
							View view = vg.getChildAt(i);
							Object object = view.getTag();
							int noteOffsetInteger;
							if (object instanceof Integer)
							{
								noteOffsetInteger = (Integer) object;
							}
							else
							{
								continue;
							}
							if (noteOffsetInteger == noteOffset
									&& view.getVisibility() != View.VISIBLE)
							{
								view.setVisibility(View.VISIBLE);
								selectableTextView
										.setNoteDrawableState(
												noteOffsetInteger,
												true);
							}
							else if (noteOffsetInteger == noteOffset
									&& view.getVisibility() == View.VISIBLE)
							{
								el.collapse();
								selectableTextView.setNoteDrawableState(
										noteOffsetInteger, false);
							}
							else
							{
								// INVISIBLE hides a panel but keeps its layout space.
								view.setVisibility(View.INVISIBLE);
								selectableTextView.setNoteDrawableState(
										noteOffsetInteger, false);
							}
						}
					}
					else
					{
						// When collapsed, the layout expands and only the tapped note's panel is
						// shown, with its icon switched to the expanded state.
						el.expand();
						for (int i = 0; i < vg.getChildCount(); i++)
						{
							View view = vg.getChildAt(i);
							Object object = view.getTag();
							int noteOffsetInteger;
							if (object instanceof Integer)
							{
								noteOffsetInteger = (Integer) object;
							}
							else
							{
								continue;
							}
							if (noteOffsetInteger == noteOffset)
							{
								view.setVisibility(View.VISIBLE);
								selectableTextView
										.setNoteDrawableState(
												noteOffsetInteger,
												true);
							}
							else
							{
								view.setVisibility(View.INVISIBLE);
								selectableTextView.setNoteDrawableState(
										noteOffsetInteger, false);
							}
						}
					}
					// Consumes the click once a matching note has been handled.
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 根据文字中位置找到所在的boxView，若不存在则为Null
	 */
	public SelectableTextView findSelectableTextViewByNoteOffset(int noteOffset)
	{
		// Returns the first row that reports containing the offset.
		for (SelectableTextView selectableTextView : mSelectableTextViews)
		{
			if (selectableTextView.isIncludeNoteOffset(noteOffset))
			{
				return selectableTextView;
			}
		}
		Log.e(LOG_TAG, "findSelectableTextViewByNoteOffset find null by offset: " + noteOffset);
		return null;
	}

	public int getTextSize()
	{
		return mTextSize;
	}

	public float getLineSpace()
	{
		return mSpacingAdd;
	}

	public void setTextSizeAndLineSpace(int unit, float textSize,
			float lineSpacingAdd)
	{
		// Drops the rows and lays the text out again in the original view at the new size. The
		// rows are rebuilt on the next measure with the new size and spacing.
		removeAllViews();
		mTextSize = (int) getTextSizePixel(unit, textSize);
		mOriginTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
		// -1 means the line spacing stays as it is.
		if (-1f != lineSpacingAdd)
		{
			mSpacingAdd = lineSpacingAdd;
			mOriginTextView.setLineSpacing(mSpacingAdd, mSpacingMult);
		}
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(mOriginTextView, layoutParams);
		divided = false;
	}

	private float getTextSizePixel(int unit, float textSize)
	{
		Context c = getContext();
		Resources r;

		// Falls back to system resources when there is no context, then converts the size to
		// pixels.
		if (c == null)
			r = Resources.getSystem();
		else
			r = c.getResources();

		return TypedValue
				.applyDimension(unit, textSize, r.getDisplayMetrics());
	}

	private Typeface getTypeface()
	{
		switch (mTextTypeface)
		{
			case 1:
				return Typeface.SANS_SERIF;
			case 2:
				return Typeface.SERIF;
			case 3:
				return Typeface.MONOSPACE;
		}
		// Any other value gives null, which leaves the text view's default family.
		return null;
	}

	public void setAllowExpand(boolean allowExpand)
	{
		mAllowExpand = allowExpand;
	}

	public boolean isAllowExpand()
	{
		return mAllowExpand;
	}

	private ExpandableOperation mOperationListener;

	/**
	 * The first int passed by this class is the note's position in mNoteOffsetList. The boolean is
	 * the row's expanded state before the tap.
	 */
	public interface ExpandableOperation
	{
		void onExpandableClicked(int note_offset, boolean state);

		void onInitExpandableView(int note_offset, View v);
	}

	/**
	 * Only rows built after this call get onInitExpandableView callbacks.
	 */
	public void setExpandOperationListener(ExpandableOperation listener)
	{
		mOperationListener = listener;
	}
}
