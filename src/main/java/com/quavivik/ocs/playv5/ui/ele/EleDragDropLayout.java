/*
 * Acts as one drop target of a drag-and-drop exercise: element views dragged by the user are
 * placed in it, laid out by FlowLayout, and checked against the question's accepted answers. At
 * construction it reads its rules from the ExercisePresenter (correct id lists, order sensitivity,
 * capacity, overflow shifting, wrong-drop rebound, alignment, padding and spacing). Touching a
 * child starts a drag; onDrag, shared by the container and every child, tracks the drag, treats a
 * near-motionless drop as a click and otherwise calls swapView. swapView edits the ordered
 * mChildren list, rebuilds the real children from it and asks for submission once the box is full
 * and its contents changed.
 */
package com.quavivik.ocs.playv5.ui.ele;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.constant.Constant;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.djinni.DragdropExerciseInfo;
import com.quavivik.ocs.player.djinni.DragdropExerciseQuestionInfo;
import com.quavivik.ocs.player.djinni.DragdropInputAlignment;
import com.quavivik.ocs.player.djinni.Trigger;
import com.quavivik.ocs.player.ui.OCSBaseView;
import com.quavivik.ocs.playv5.listener.OCSTriggerListener;
import com.quavivik.ocs.playv5.listener.OCSViewUpdateListener;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSEffectInfo;
import com.quavivik.ocs.playv5.ui.drawable.DrawableGenerator;
import com.quavivik.ocs.playv5.ui.page.ExercisePresenter;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.DragUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * OCS View - DragLayout
 *
 */
public class EleDragDropLayout extends FlowLayout implements EleBaseView.ITriggerView ,OCSViewUpdateListener, View.OnDragListener, View.OnTouchListener {

	private List<Trigger> mTriggers;
	/**
	 * Ordered element views held here; swapView rebuilds the actual children from this list, so
	 * its order is the display order, and initChildren re-reads it from the real children.
	 */
	private List<View> mChildren;
	private EleLayoutAttributes mLayoutAttributes;
	/**
	 * Each inner list is one accepted answer; the size of the first list is taken as the expected
	 * element count by init, canSubmit and getResult.
	 */
	private List<ArrayList<String>> mCorrectIds;
	private boolean mIsBorderShown;
	private boolean mSorted;
	private ExercisePresenter mExercisePresenter;
	/**
	 * -1 means no capacity was set; init sets it only when overflow rebound is on.
	 */
	private int mMaxChildCount = -1;
	private boolean mShiftWhenExceed = true;
	private boolean mErrorRebound;
	/**
	 * Stays true until the pointer moves more than 10 px from the drag start on either axis, and
	 * is reset at ACTION_DRAG_ENDED.
	 */
	private boolean mDropClick = true;
	private OCSBaseView.INotifyCommand mCommand;
	/**
	 * Comma-separated design values parsed in widgetLayout: four for padding, two for spacing.
	 */
	private String mPadding,mItemMarin;
	/**
	 * Starts at -1 so the first widgetLayout call sees a rate change and applies the layout.
	 */
	private float mRate = -1f;
	private float mDragX,mDragY;
	//边框衬边的宽度
	private static final int BORDER_PADDING = 18;

	/**
	 * Presenter and command may be null; without a presenter no question rules are loaded.
	 */
	public EleDragDropLayout(Context context, EleLayoutAttributes layoutAttributes,ExercisePresenter exercisePresenter,OCSBaseView.INotifyCommand command) {
		super(context);
		mLayoutAttributes = layoutAttributes;
		mExercisePresenter = exercisePresenter;
		mCommand = command;
		init();
	}

	private void init() {
		mChildren = new ArrayList<View>();

		if(mExercisePresenter != null) {
			DragdropExerciseQuestionInfo question = mExercisePresenter.getQuestionInfo(mLayoutAttributes.attId);
			DragdropExerciseInfo exerciseInfo = mExercisePresenter.getDragdropExerciseInfo();
			mErrorRebound = exerciseInfo.getPlaceErrorRebound();

			if(question != null) {
				// The container registers with the presenter only when a question exists for its
				// attId.
				mExercisePresenter.addDropLayout(this);
				mSorted = question.getIsInputElementSorted();
				mCorrectIds = question.getCorrectInputElementList();
				setTriggers(question.getTriggerList());

				boolean overflowRebound = exerciseInfo.getPlaceOverflowRebound();
				if(overflowRebound && mCorrectIds != null) {
					// Capacity is the size of the first accepted answer: [[a,b,c],[c,b,a]] gives
					// 3; an empty outer list gives 0.
					int max = mCorrectIds.size() > 0 ? mCorrectIds.get(0).size() : 0;
					setMaxChildCount(max);
				}
				setShiftWhenExceed(overflowRebound);
				DragdropInputAlignment align = question.getInputElementAlignment();

				// FlowLayout gravity values
				if(align == DragdropInputAlignment.CENTER_LAYOUT) {
					// Gravity -1 is also what addChild and swapView test to append at the end; any
					// other gravity inserts new elements at the front.
					setGravity(0);
				} else if(align == DragdropInputAlignment.HORIZONTAL_LAYOUT) {
					setGravity(-1);
				} else if(align == DragdropInputAlignment.VERTICAL_LAYOUT) {
					setGravity(2);
				}

				mPadding = question.getInputElementPadding();
				mItemMarin = question.getInputElementSpacing();
			}
		}

		setOnDragListener(this);
		// Applies the scaled bounds, padding and spacing for the first time.
		widgetLayout(false);
		// Lets children draw into the padding area, which includes the border margin.
		setClipToPadding(false);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initChildren();
	}

	/**
	 * Re-syncs mChildren with the real children and attaches touch and drag listeners; runs after
	 * inflation and at the end of every drag.
	 */
	private void initChildren(){
		int count = getChildCount();
		mChildren.clear();
		for (int i = 0; i < count; i++) {
			View v = getChildAt(i);
			v.setOnTouchListener(this);
			v.setOnDragListener(this);
			mChildren.add(v);
		}
	}

	/**
	 * A drag starts only from a visible, non-transparent child while the exercise is enabled;
	 * otherwise the touch is not consumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		//练习结束或重做或者隐藏后，控件禁用
		if(v.getAlpha() > 0f && v.getVisibility() == View.VISIBLE && mExercisePresenter != null && mExercisePresenter.isExerciseEnable()){
			DragUtils.startDrag(v,event.getX(),event.getY());
			return true;
		}
		return false;
	}

	@Override
	public boolean onDrag(View v, DragEvent event) {
		View view = (View)event.getLocalState();
		String id = getLayoutAttributes().attId;
		//如果触发时候此容器不显示，此容器中的控件也不可使用
		if(mExercisePresenter != null) {
			// If this container's registered view is hidden or fully transparent, the event is
			// refused, so its children are unusable too.
			View currentView = (View) mExercisePresenter.getTriggerViewById(id);
			if(currentView != null && (currentView.getAlpha() == 0  || currentView.getVisibility() != View.VISIBLE)) {
				return false;
			}
		}


		if(view != null && view instanceof EleBaseView.IBaseView) {
			// A non-negative index means the dragged view currently belongs to this container.
			int idx = indexOfChild(view);
			String viewId = ((EleBaseView.IBaseView) view).getViewId();
			// Only views the presenter counts as candidate inputs are handled.
			if(mExercisePresenter != null && !mExercisePresenter.isInCandidateInput(viewId)){
				return false;
			}

			switch(event.getAction()) {
				case DragEvent.ACTION_DRAG_STARTED:
					mDragX = event.getX();
					mDragY = event.getY();
					// Hides the original while it is dragged out of here; ACTION_DRAG_ENDED shows
					// it again.
					if (idx >= 0) {
						DragUtils.setVisibility(view, false);
					}
					return true;
				case DragEvent.ACTION_DRAG_ENTERED:
					this.showDragEffect(view);
					return true;
				case DragEvent.ACTION_DRAG_LOCATION:
					//通过判断拖拽的位移，来判断是否为点击事件
					//在x，y轴方向上10的距离作为点击事件的容差,根据实际情况调整
					if(Math.abs(event.getX() - mDragX) > 10.0f || Math.abs(event.getY() - mDragY) > 10.0f){
						mDropClick = false;
					}
					return true;
				case DragEvent.ACTION_DRAG_EXITED:
					this.clearDragEffect(v);
					return true;
				case DragEvent.ACTION_DROP:
					this.clearDragEffect(v);
					// A click restores the view and, for trigger views, sends the control-pane
					// toggle command; returning false reports the drop as not taken.
					if(mDropClick){//点击事件，触发点击回调
						view.setVisibility(VISIBLE);
						if(view instanceof EleBaseView.ITriggerView&&mCommand!=null){
							mCommand.notifyCommand(Constant.COMMAND_CONTROL_PANE_TOGGLE,null,view);
						}
						return false;
					}else{
						// v is either this container or the child under the pointer, which decides
						// where swapView inserts.
						this.swapView(view, v);
						if(mExercisePresenter != null){
							mExercisePresenter.setDropLayoutOrder(false);
						}
						return true;
					}
				case DragEvent.ACTION_DRAG_ENDED:
					// Resets the click flag for the next gesture and re-syncs mChildren, since
					// swapView may have changed the children.
					mDropClick = true;
					if (idx >= 0) {
						DragUtils.setVisibility(view, true);
					}
					initChildren();
					return true;
				default:
					Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
					break;
			}
		}
		return false;
	}

	/**
	 * Position is ignored here: an id found in any accepted list counts as correct.
	 */
	private boolean isCorrectView(View v) {
		if(v instanceof EleBaseView.IBaseView) {
			String id = ((EleBaseView.IBaseView)v).getViewId();

			if (mCorrectIds == null) {
				return false;
			}

			for (int i = 0; i < mCorrectIds.size(); i ++) {
				List<String> correct = mCorrectIds.get(i);
				if (correct.indexOf(id) >= 0) {
					return true;
				}
			}
		}


		return false;
	}

	/**
	 * Moves or inserts _child at the position of _container (a child of this layout) or, if
	 * _container is the layout itself, at the end or front by gravity, then rebuilds the children
	 * from mChildren.
	 */
	private synchronized void swapView(View _child, View _container){
		int idx1 = indexOfChild(_child);
		int idx2 = indexOfChild(_container);
		int gravity = getGravity();
		// Snapshot taken before any change so the submit check can tell whether the contents
		// moved.
		List<String> beforeSwap = getViewIds(mChildren);
		if(mExercisePresenter != null && !mExercisePresenter.isCandidateInputEnable(((EleBaseView.IBaseView)_child).getViewId())){
			return;
		}

		// A negative index means the element came from outside this container.
		if (idx1 < 0) {
			// With capacity 3 and three elements already held, the new drop exceeds it.
			boolean exceeded = (mMaxChildCount >= 0 && mChildren.size() >= mMaxChildCount);

			if (exceeded && !mShiftWhenExceed) {
				return;
			}

			if (mMaxChildCount < 0 && mShiftWhenExceed) {
				return;
			}

			// With rebound on, a wrong element plays the rebound sound, is shown again and is not
			// added.
			if (mErrorRebound && !isCorrectView(_child)) {
				OCSPlayerBusiness.instance().playRebounceSound();
				DragUtils.setVisibility(_child, true);
				return;
			}

			if (idx2 >= 0) {
				mChildren.add(idx2,_child);
			} else {
				mChildren.add(gravity == -1 ? mChildren.size() : 0, _child);
			}

			// A full box pushes out its first element, or the second if the new one took the
			// front: [a,b,c] plus d at the end gives [b,c,d]; d at the front gives [d,b,c]. The
			// pushed view moves to this container's parent and re-lays itself out.
			if (exceeded && mShiftWhenExceed) {
				View first;
				if (mChildren.indexOf(_child) > 0) {
					first = mChildren.remove(0);
				} else {
					if (mChildren.size() > 1) {
						first = mChildren.remove(1);
					} else {
						return;
					}
				}

				if (first != null && first instanceof EleBaseView.IBaseView) {
					removeView(first);
					((ViewGroup)getParent()).addView(first);
					((EleBaseView.IBaseView)first).widgetLayout(true);
				}
			}
		}else {
			// Reordering removes before inserting: [a,b,c] with a dropped on c gives [b,c,a]; c
			// dropped on a gives [c,a,b].
			if(idx1 < mChildren.size()){
				mChildren.remove(idx1);
			}
			if (idx2 >= 0) {
				mChildren.add(idx2,_child);
			} else {
				mChildren.add(gravity == -1 ? mChildren.size() : 0, _child);
			}
		}

		// Every child is re-added in list order with its current width and height and zero
		// margins, after detaching it from any other parent such as the area an incoming element
		// came from.
		removeAllViews();
		for (int i = 0; i < mChildren.size(); i++){
			View _child2 = mChildren.get(i);
			int _childWidth = _child2.getWidth();
			int _childHeight = _child2.getHeight();
			if(_child2.getParent() != null){
				((ViewGroup)(_child2.getParent())).removeView(_child2);
			}
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
					_childWidth, _childHeight);
			params.leftMargin = 0;
			params.topMargin = 0;
			_child2.setLayoutParams(params);
			_child2.setOnDragListener(this);
			addView(_child2);
		}

		List<String> afterSwap = getViewIds(mChildren);

		// Submission needs the expected count and a real change; in unsorted mode a pure reorder
		// does not count as a change.
		if(canSubmit() && !compareViewList(beforeSwap, afterSwap)) {
			notifySubmit();
		}
	}

	public void notifySubmit() {
		if (mCommand != null) {
			mCommand.notifyCommand(Constant.COMMAND_SUBMIT, null, this);
		}
	}

	/**
	 * With [[a,b,c]] as answers, three held elements make submission possible.
	 */
	public boolean canSubmit() {
		return mCorrectIds != null && mCorrectIds.size() > 0 && mCorrectIds.get(0).size() == mChildren.size();
	}

	/**
	 * Sizes the view from its authored width and height scaled to the screen, then places it at
	 * the end for gravity -1 and otherwise at the front; the drag listener is set only while the
	 * exercise is enabled.
	 */
	public void addChild(View v){
		if(v instanceof EleBaseView.IBaseView){
			EleLayoutAttributes layoutAttributes  =((EleBaseView.IBaseView) v).getLayoutAttributes();
			int width =CoordinateUtils.getInstance().getScaledX(layoutAttributes.width);
			int height=CoordinateUtils.getInstance().getScaledY(layoutAttributes.height);
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
			lp.leftMargin = 0;
			lp.topMargin = 0;
			if(v.getParent()!=null){
				((ViewGroup)(v.getParent())).removeView(v);
			}
			v.setLayoutParams(lp);
			addView(v);
			bringToFront();
			if(mExercisePresenter != null && mExercisePresenter.isExerciseEnable()){
				v.setOnDragListener(this);
			}
			mChildren.add(getGravity() == -1 ? mChildren.size() : 0, v);
		}
	}

	/**
	 * Sorted mode compares position by position; unsorted mode only checks membership, so [a,b]
	 * and [b,a] match only when unsorted.
	 */
	private boolean compareViewList(List<String> view1, List<String> view2)
	{
		if(view1.size() != view2.size()){
			return false;
		}
		for (int i = 0; i < view1.size(); i++){
			if(mSorted){
				if (!view1.get(i).equals(view2.get(i))){
					return false;
				}
			}else{
				if (view2.contains(view1.get(i))){
					continue;
				}else{
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Views that are not IBaseView are skipped, so the result can be shorter than the input.
	 */
	private List<String> getViewIds(List<View> array){
		List<String> ids = new ArrayList<String>();
		for(int i = 0; i < array.size(); i ++){
			View v = array.get(i);
			if(v instanceof EleBaseView.IBaseView){
				ids.add(((EleBaseView.IBaseView)v).getViewId());
			}
		}
		return ids;
	}

	public void setMaxChildCount(int maxChildCount) {
		mMaxChildCount = maxChildCount;
	}

	public void setShiftWhenExceed(boolean shift) {
		mShiftWhenExceed = shift;
	}

	/**
	 * The border appears only on API 23 and above, for enabled candidate inputs, and at most once
	 * until clearDragEffect removes it.
	 */
	public void showDragEffect(View _child){
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
			EleBaseView.IBaseView v = (EleBaseView.IBaseView)_child;
			if(mExercisePresenter != null && mExercisePresenter.isCandidateInputEnable(v.getViewId()) && !mIsBorderShown){
				setBackgroundDrawable(DrawableGenerator.getDropBorderDrawable());
				mIsBorderShown = true;
			}
		}
	}

	public void clearDragEffect(View view){
		if(mIsBorderShown){
			setBackgroundResource(R.color.transparent);
			mIsBorderShown = false;
		}
	}

	@Override
	public void onSizeChanged(){
		widgetLayout(false);
	}

	/**
	 * Resets each element to position 0,0 with its authored size scaled to the current rate.
	 */
	public void updateChildren(){
		int count = getChildCount();
		for(int i = 0; i < count; i ++){
			View v = getChildAt(i);
			if(v instanceof EleBaseView.IBaseView){
				EleLayoutAttributes layoutAttributes = ((EleBaseView.IBaseView) v).getLayoutAttributes();
				v.setLayoutParams(OCSPlayerUtils.getLayoutParams(0, 0,
						CoordinateUtils.getInstance().getScaledX(layoutAttributes.width),
						CoordinateUtils.getInstance().getScaledY(layoutAttributes.height)));
			}
		}
	}

	@Override
	public EleLayoutAttributes getLayoutAttributes() {
		return mLayoutAttributes;
	}

	@Override
	public boolean isVisible() {
		return getVisibility() == VISIBLE && getAlpha() > 0;
	}

	@Override
	public void setVisible(boolean visible) {
		setVisibility(visible ? VISIBLE:GONE);
	}

	@Override
	public void widgetLayout(boolean refresh) {
		float r = CoordinateUtils.getRate();
		// Work is skipped when the scale rate is unchanged unless a refresh is forced.
		if(mRate != r || refresh) {
			float oldRate = mRate;
			mRate = r;

			setLayoutParams(OCSPlayerUtils.getLayoutParams(CoordinateUtils.getInstance().getScaledX(mLayoutAttributes.x - BORDER_PADDING)
					, CoordinateUtils.getInstance().getScaledY(mLayoutAttributes.y - BORDER_PADDING),
					CoordinateUtils.getInstance().getScaledX(mLayoutAttributes.width + 2* BORDER_PADDING)
					,CoordinateUtils.getInstance().getScaledY(mLayoutAttributes.height + 2* BORDER_PADDING)));
			// The existing translation is scaled by the ratio of the new rate to the old one.
			OCSPlayerUtils.rescaleTranslation(this, oldRate, mRate);

			// Each side gets the border margin added: "10,5,10,5" becomes 28,23,28,23 design units
			// before scaling; a non-numeric part throws NumberFormatException.
			if(!TextUtils.isEmpty(mPadding)) {
				String[] paddings = mPadding.split(",");
				if(paddings.length == 4) {
					setPadding(CoordinateUtils.getInstance().getScaledX(Float.parseFloat(paddings[0]) + BORDER_PADDING)
							, CoordinateUtils.getInstance().getScaledY(Float.parseFloat(paddings[1]) + BORDER_PADDING)
							, CoordinateUtils.getInstance().getScaledX(Float.parseFloat(paddings[2]) + BORDER_PADDING)
							, CoordinateUtils.getInstance().getScaledY(Float.parseFloat(paddings[3]) + BORDER_PADDING));
				}
			}

			// Both spacing values are integers and both are scaled with the X scale.
			if(!TextUtils.isEmpty(mItemMarin)) {
				String[] marins = mItemMarin.split(",");
				if(marins.length == 2) {
					setSpacing(CoordinateUtils.getInstance().getScaledX(Integer.parseInt(marins[0]))
							, CoordinateUtils.getInstance().getScaledX(Integer.parseInt(marins[1])));
				}
			}
		}
	}

	@Override
	public void startTriggerEffect(List<OCSEffectInfo> effectInfos) {
	}

	@Override
	public void cancelTriggerEffect(List<OCSEffectInfo> effectInfos) { }

	@Override
	public String getViewId() {
		return null;
	}

	@Override
	public void setViewId(String viewId) { }

	@Override
	public boolean onClick() {
		return false;
	}

	@Override
	public void setTriggers(List<Trigger> triggers) {
		mTriggers = triggers;
	}

	@Override
	public List<Trigger> getTriggers() {
		return mTriggers;
	}

	/**
	 * Only a tracked view has its listeners cleared and leaves mChildren; the view is removed from
	 * the layout in either case.
	 */
	@Override
	public void removeView(View v) {
		if(mChildren != null && mChildren.contains(v)) {
			v.setOnTouchListener(null);
			v.setOnDragListener(null);
			mChildren.remove(mChildren.indexOf(v));
		}
		super.removeView(v);
	}

	/**
	 * Counts the real children and passes if any accepted list matches: in sorted mode, children
	 * [a,b] against [[b,a],[a,b]] match the second list.
	 */
	public boolean getResult() {
		if(mCorrectIds == null || mCorrectIds.size() == 0) {
			return false;
		}

		boolean isCorrect = false;

		int count = getChildCount();

		if (count != mCorrectIds.get(0).size()) {
			return false;
		}

		for (int i = 0; i < mCorrectIds.size(); i ++) {
			ArrayList<String> correctIds = mCorrectIds.get(i);
			isCorrect = true;

			for (int j = 0; j < count; j ++) {
				View v = getChildAt(j);
				String id = ((EleBaseView.ITriggerView)v).getViewId();

				if (mSorted) {
					if (j >= correctIds.size() || !id.equals(correctIds.get(j))) {
						isCorrect = false;
						break;
					}
				} else {
					if (!correctIds.contains(id)) {
						isCorrect = false;
						break;
					}
				}
			}

			if (isCorrect) {
				break;
			}
		}

		return isCorrect;
	}

	/**
	 * Toggles the container's drag listener and the children's touch listeners; the children's
	 * drag listeners are left as they are.
	 */
	public void setRedoEnable(boolean enable) {
		setOnDragListener(enable ? this:null);
		for (int i = 0; i < mChildren.size(); i ++) {
			mChildren.get(i).setOnTouchListener(enable ? this:null);
		}
	}
	/**
	 * Alpha also drives visibility: 0 hides the layout as GONE, and any other value makes it
	 * VISIBLE.
	 */
	@Override
	public void setAlpha(float alpha) {
		super.setAlpha(alpha);
		if(alpha == 0) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
		}
	}

	@Override
	public void setTriggerListener(OCSTriggerListener triggerListener) {
	}
}
