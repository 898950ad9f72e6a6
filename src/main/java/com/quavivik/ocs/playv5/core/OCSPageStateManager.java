/*
 * Keeps a snapshot of each page's element views in memory, keyed by page id, stores it as JSON in
 * preferences, and writes it back onto views later. The two save methods read each view through
 * getViewAttribute. savePageStateToLocal writes the map out with a serializer for Spanned text.
 * init reads it back with a matching CharSequence deserializer, then replays the saved evaluation
 * results and skip-page flags. The setAttributes overloads apply a stored snapshot to live views.
 * Positions and sizes are stored divided by the CoordinateUtils scale, and are multiplied back
 * through getScaledX/getScaledY on restore, so the same state fits a screen with a different
 * scale.
 */
package com.quavivik.ocs.playv5.core;

import android.os.Build;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.reflect.TypeToken;
import com.quavivik.common.util.LogUtils;
import com.quavivik.htmlparse.spans.FontFamilySpan;
import com.quavivik.htmlparse.spans.LineHeightSpan;
import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.playv5.listener.TextLoadedCallback;
import com.quavivik.ocs.playv5.model.EleLayoutAttributes;
import com.quavivik.ocs.playv5.model.OCSElementAttributes;
import com.quavivik.ocs.playv5.model.OCSEvaluationData;
import com.quavivik.ocs.playv5.model.OCSPageState;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView;
import com.quavivik.ocs.playv5.ui.ele.EleBaseView.ITriggerView;
import com.quavivik.ocs.playv5.ui.ele.EleCheckBox;
import com.quavivik.ocs.playv5.ui.ele.EleDragDropLayout;
import com.quavivik.ocs.playv5.ui.ele.EleDynamicPanelView;
import com.quavivik.ocs.playv5.ui.ele.EleEvaluate;
import com.quavivik.ocs.playv5.ui.ele.EleRadioButton;
import com.quavivik.ocs.playv5.ui.ele.EleTextView;
import com.quavivik.ocs.playv5.ui.page.ExercisePresenter;
import com.quavivik.ocs.playv5.ui.page.OCSLayerView;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;
import com.quavivik.ocs.playv5.utils.OCSRecordAndPlayUtil;
import com.quavivik.ocs.playv5.utils.PreferenceUtils;
import com.quavivik.ocs.playv5.utils.SpannableSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class OCSPageStateManager {
	/**
	 * Page id to page state. init replaces the whole map when the stored JSON parses to a non-null
	 * map; otherwise the current contents are kept.
	 */
	private Map<String, OCSPageState> pageStates = new HashMap<String, OCSPageState>();
	/**
	 * Created on the first getInstance call and shared by every caller after that.
	 */
	private static OCSPageStateManager instance;

	private OCSPageStateManager() {

	}

	public static OCSPageStateManager getInstance() {
		if (instance == null) {
			instance = new OCSPageStateManager();
		}
		return instance;
	}

	/**
	 * An empty or missing stored string leaves everything as it is. A parse failure is only
	 * logged, but the evaluation and skip-page replays below still run over whatever the map holds
	 * at that point.
	 */
	public void init() {
		String json = PreferenceUtils.get(OCSPlayerBusiness.instance().getPageStatesKey(), "");
		if (!TextUtils.isEmpty(json)) {
			Type type = new TypeToken<HashMap<String, OCSPageState>>() {
			}.getType();

			// Plain JSON strings come back as String. JSON objects were written by the Spanned
			// serializer in savePageStateToLocal, so SpannableSerializer rebuilds them with their
			// spans. Without this adapter Gson has no concrete type it can build for a
			// CharSequence field.
			Gson gson = new GsonBuilder().registerTypeAdapter(CharSequence.class, new JsonDeserializer<CharSequence>() {
				@Override
				public CharSequence deserialize(JsonElement json, Type typeOfT,
						JsonDeserializationContext context) throws JsonParseException {
					if (!json.isJsonObject()) {
						return json.getAsString();
					}

					return SpannableSerializer.deserialize(json);
				}
			}).create();
			try {
				HashMap<String, OCSPageState> pages = gson.fromJson(json, type);
				if (pages != null) {
					pageStates = pages;
				}
			} catch (Exception e) {
				LogUtils.e(e.getMessage());
			}
			resumeEvaluateDatas();
			resumeProhibatSkipPage();
		}
	}

	/**
	 * Hands each page's saved evaluation data to OCSRecordAndPlayUtil under that page's id,
	 * skipping null states.
	 */
	private void resumeEvaluateDatas() {
		if (pageStates == null || pageStates.isEmpty()) {
			return;
		}

		for (Entry<String, OCSPageState> entry : pageStates.entrySet()) {
			OCSPageState state = entry.getValue();
			if (state != null) {
				OCSRecordAndPlayUtil.getInstance().addEvaluateResults(entry.getKey(), state.evaluationDatas);
			}
		}
	}

	/**
	 * Merges a snapshot of every given element into the page's existing state, so entries for ids
	 * not in elementViews stay as they were. Evaluation data is stored in the same state under its
	 * own key, next to the element attributes.
	 */
	public void savePageStateByLayer(String pageId, LinkedHashMap<String, EleBaseView.ITriggerView> elementViews,
			ExercisePresenter presenter) {
		OCSPageState ocsLayerState = pageStates.get(pageId);
		if (ocsLayerState == null) {
			ocsLayerState = new OCSPageState();
		}

		Set<String> elementIds = elementViews.keySet();
		for (String elementId : elementIds) {
			ITriggerView view = elementViews.get(elementId);
			// Animations are ended first so the values read below are the final ones rather than a
			// mid-animation frame.
			if (view instanceof EleBaseView.IAnim) {
				((EleBaseView.IAnim) view).endAnimation();
			}
			OCSElementAttributes attributes = getViewAttribute((View) view, presenter);
			OCSEvaluationData evaluationData = getViewEvaluateData((View) view);

			EleLayoutAttributes layoutAttributes = view.getLayoutAttributes();
			// The drag and drop flags come from the layout attributes, not from the live view, so
			// they keep their configured value.
			attributes.dragEnable = layoutAttributes.dragEnable;
			attributes.dropEnable = layoutAttributes.dropEnable;

			ocsLayerState.put(elementId, attributes);
			if (evaluationData != null) {
				ocsLayerState.put(evaluationData.getKey(), evaluationData);
			}
		}

		// Needed when the state was created just above; for an existing state it simply stores the
		// same object again.
		pageStates.put(pageId, ocsLayerState);
	}

	/**
	 * Saves the layer view itself under its own view id, using the same capture as the elements
	 * but with no exercise data.
	 */
	public void saveLayerState(String pageId, OCSLayerView ocsLayerView) {
		OCSPageState layerState = pageStates.get(pageId);
		if (layerState == null) {
			layerState = new OCSPageState();
		}
		ocsLayerView.endAnimation();
		OCSElementAttributes attributes = getViewAttribute(ocsLayerView);
		EleLayoutAttributes layoutAttributes = ocsLayerView.getLayoutAttributes();
		attributes.dragEnable = layoutAttributes.dragEnable;
		attributes.dropEnable = layoutAttributes.dropEnable;

		layerState.put(ocsLayerView.getViewId(), attributes);
		pageStates.put(pageId, layerState);
	}

	/**
	 * Does nothing when the map is empty, so a previously stored JSON string is kept rather than
	 * overwritten.
	 */
	public void savePageStateToLocal() {
		if (pageStates != null && pageStates.size() > 0) {
			String key = OCSPlayerBusiness.instance().getPageStatesKey();
			// Registered as a hierarchy adapter, so SpannableString, SpannableStringBuilder and
			// any other Spanned text are written as span objects. Plain Strings stay JSON strings,
			// which is the split init's deserializer relies on.
			JsonSerializer<Spanned> spannedSerializer = new JsonSerializer<Spanned>() {
				@Override
				public JsonElement serialize(Spanned src, Type typeOfSrc,
						JsonSerializationContext context) {
					return SpannableSerializer.serialize(new SpannableStringBuilder(src));
				}
			};
			Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Spanned.class,
					spannedSerializer).create();
			// Refreshes each state's prohibitSkipPage flag from the business layer so the stored
			// flag matches the current rule.
			saveProhibatSkipPage();
			PreferenceUtils.put(key, gson.toJson(pageStates));
		}
	}

	/**
	 * For each restored page whose stored flag is false, calls updateProhibitSkipPage with the
	 * current story's id and that page's index. It needs StorylineManager to already have a
	 * current story.
	 */
	private void resumeProhibatSkipPage () {
		for (Entry<String, OCSPageState> entry : pageStates.entrySet()) {
			OCSPageState state = entry.getValue();
			if (state != null && !state.prohibitSkipPage) {
				String storyId = StorylineManager.getInstance().getCurrentStory().storyId;
				int pageIndex = OCSPlayerBusiness.instance().getPageIndexByPageId(entry.getKey());
				OCSPlayerBusiness.instance().updateProhibitSkipPage(storyId, pageIndex);
			}
		}
	}

	/**
	 * Copies the flag from the business layer, which looks pages up by index rather than by id.
	 */
	private void saveProhibatSkipPage () {
		for (Entry<String, OCSPageState> entry : pageStates.entrySet()) {
			int pageIndex = OCSPlayerBusiness.instance().getPageIndexByPageId(entry.getKey());
			OCSPageState state = entry.getValue();
			state.prohibitSkipPage = OCSPlayerBusiness.instance().prohibitSkipPage(pageIndex);
		}
	}

	public OCSPageState getPageState(String pageId) {
		return pageStates.get(pageId);
	}

	/**
	 * True as soon as a state exists for the page, even if that state holds no entries.
	 */
	public boolean hasSavedAttributes(String pageId) {
		return pageStates.get(pageId) != null;
	}

	/**
	 * The stored attribute is looked up by each view's getViewId, not by the map key. On exercise
	 * pages, a drag-enabled view loses its touch listener while the exercise is disabled. A drop
	 * target re-initialises the exercise and rebuilds its drop layout from the saved child ids.
	 */
	public void setAttributes(String pageId, LinkedHashMap<String, ITriggerView> elementViews, ExercisePresenter exercisePresenter) {
		OCSPageState ocsLayerState = pageStates.get(pageId);
		if (ocsLayerState == null) {
			return;
		}
		Set<String> elementIds = elementViews.keySet();
		for (String elementId : elementIds) {
			ITriggerView eleTriggerView = elementViews.get(elementId);
			View view = (View) eleTriggerView;
			String viewId = eleTriggerView.getViewId();
			OCSElementAttributes attribute = ocsLayerState.get(viewId);
			setAttributes(pageId, eleTriggerView);
			if (exercisePresenter != null && attribute != null) {
				if (attribute.dragEnable && !exercisePresenter.isExerciseEnable()) {
					view.setOnTouchListener(null);
				}
				if (attribute.dropEnable) {
					exercisePresenter.initExercise(elementViews);
					exercisePresenter.setExerciseEnable(attribute.questionEnable);
					List<String> elementIdList = attribute.questionInputIds;
					if (elementIdList != null) {
						EleDragDropLayout layout = exercisePresenter.getDropLayout(viewId);
						if (layout != null) {
							// Existing children are removed first so the layout ends up holding
							// exactly the saved ids, in their saved order.
							layout.removeAllViews();
							for (int i = 0; i < elementIdList.size(); i++) {
								exercisePresenter.addDropLayoutItem(layout, elementIdList.get(i));
							}
						}
					}
					exercisePresenter.setExerciseEnable(attribute.questionEnable);
				}
			}
		}
	}

	/**
	 * Restores one view in a fixed order: alpha, visibility, layout params, rotation, scale and
	 * translation, then type-specific state (checked flag, text or panel status). It returns early
	 * when the page has no state or the view has no stored attribute.
	 */
	public void setAttributes(String pageId, final ITriggerView eleTriggerView) {
		OCSPageState ocsLayerState = pageStates.get(pageId);
		if (ocsLayerState == null) {
			return;
		}
		final View view = (View) eleTriggerView;
		OCSElementAttributes attribute = ocsLayerState.get(eleTriggerView.getViewId());
		if (attribute == null) {
			return;
		}
		view.setAlpha(attribute.alpha);
		view.setVisibility(attribute.visibility);

		boolean isUnderClickChild = false;
		// A view whose parent is an EleDragDropLayout is placed by that layout, so it gets x and y
		// of 0.
		if (view.getParent() instanceof EleDragDropLayout) {
			isUnderClickChild = true;
		}
		// Views inside a drag-drop layout keep no x/y offset of their own
		view.setLayoutParams(OCSPlayerUtils.getLayoutParams(isUnderClickChild ? 0 : CoordinateUtils.getInstance().getScaledX(attribute.x), isUnderClickChild ? 0 : CoordinateUtils.getInstance().getScaledY(attribute.y), CoordinateUtils.getInstance().getScaledX(attribute.width), CoordinateUtils
				.getInstance().getScaledY(attribute.height)));
		view.setRotation(attribute.rotation);
		view.setScaleX(attribute.scaleX);
		view.setScaleY(attribute.scaleY);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			// Removes any clip rectangle so the whole restored view shows; setClipBounds exists
			// only from API 18.
			view.setClipBounds(null);
		}

		view.setTranslationX(CoordinateUtils.getInstance().getScaledX(attribute.translationX));
		view.setTranslationY(CoordinateUtils.getInstance().getScaledY(attribute.translationY));
		if (view instanceof EleRadioButton || view instanceof EleCheckBox) {
			((CompoundButton)view).setChecked(attribute.isChecked);
		} else if (view instanceof EleTextView) {
			EleTextView textView = (EleTextView) view;
			CharSequence oldText = textView.getText();
			// getSpannableText returns null for empty stored text.
			final SpannableString text = getSpannableText(attribute);
			// Empty text is applied directly, and the early return also skips measureText below.
			if (TextUtils.isEmpty(text)) {
				textView.setText(text);
				return;
			}
			// An empty current text means the view's own text has not loaded yet. The restored
			// text is set now, and a one-shot callback, which unregisters itself, later copies the
			// last FontFamilySpan of the loaded text across the whole restored text and sets it
			// again.
			if (TextUtils.isEmpty(oldText)) {
				textView.setText(text);
				((EleTextView) view).setTextLoadedCallback(new TextLoadedCallback() {
					@Override
					public void onLoadComplete(CharSequence sequence) {
						((EleTextView) view).setTextLoadedCallback(null);
						if(sequence instanceof Spanned) {
							FontFamilySpan[] List = ((Spanned) sequence).getSpans(0, sequence.length(), FontFamilySpan.class);
							if (List != null && List.length > 0) {
								text.setSpan(List[List.length - 1], 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
								((EleTextView)view).setText(text);
							}
						}
					}
				});
			} else {
				// The last FontFamilySpan of the current text is spread over the whole restored
				// text so it keeps the font that is now shown.
				if (oldText instanceof Spanned) {
					FontFamilySpan[] List = ((Spanned) oldText).getSpans(0, oldText.length(), FontFamilySpan.class);
					if (List != null && List.length > 0) {
						text.setSpan(List[List.length - 1], 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				textView.setText(text);
			}
			// Measured only after setText has been called with the final text.
			textView.measureText(text);
		} else if (view instanceof EleDynamicPanelView) {
			((EleDynamicPanelView)view).showRestoreStatus(attribute.status);
		}

	}
	/**
	 * Rescales AbsoluteSizeSpan and LineHeightSpan by the current scale divided by the scale at
	 * save time. For example, size 24 saved at pageScale 2.0 and shown at scale 1.5 gives round(24
	 * * 1.5 / 2) = 18. All other spans are copied unchanged.
	 */
	private SpannableString getSpannableText(OCSElementAttributes attribute) {
		CharSequence text = attribute.text;
		if (TextUtils.isEmpty(text)) {
			return null;
		}
		float pageScale = attribute.pageScale;
		float scale = CoordinateUtils.getScale();
		if (!(text instanceof Spanned)) {
			// Text without spans has nothing to rescale.
			return new SpannableString(attribute.text);
		}
		Spanned spanned = (Spanned) text;
		SpannableString newSpannable = new SpannableString(text);
		Object[] objects = spanned.getSpans(0, spanned.length(), Object.class);
		for (int i = 0; i < objects.length; i++) {
			Object object = objects[i];
			int start = spanned.getSpanStart(object);
			int end = spanned.getSpanEnd(object);
			int flag = spanned.getSpanFlags(object);
			Object replaceSpan = null;
			if (object instanceof AbsoluteSizeSpan) {
				int size = ((AbsoluteSizeSpan) object).getSize();
				int scaleSize = Math.round(size * scale / pageScale);
				replaceSpan = new AbsoluteSizeSpan(scaleSize);
				// The original span is removed before the replacement is set on the same range
				// with the same flags, so the two sizes do not stack.
				newSpannable.removeSpan(object);
			} else if (object instanceof LineHeightSpan) {
				int lineHeight = ((LineHeightSpan) object).getLineHeight();
				int scaleLineHeight = Math.round(lineHeight * scale / pageScale);
				replaceSpan = new LineHeightSpan(scaleLineHeight);
				newSpannable.removeSpan(object);
			}
			if (replaceSpan != null) {
				newSpannable.setSpan(replaceSpan, start, end, flag);
			}
		}
		return newSpannable;
	}

	public OCSElementAttributes getSavedAttribute(String pageId, String viewId) {
		OCSPageState ocsLayerState = pageStates.get(pageId);
		if (ocsLayerState == null) {
			return null;
		}
		OCSElementAttributes elementState = ocsLayerState.get(viewId);
		return elementState;
	}

	/**
	 * Converts the view into unscaled units by dividing by the current scale. x and y have
	 * translation subtracted because translation is stored separately and added back on restore.
	 * For example, getX 300, translationX 60 and scale 2 give x 120 and translationX 30. pageScale
	 * records the scale so text spans can be rescaled later.
	 */
	private OCSElementAttributes getViewAttribute(View view) {
		OCSElementAttributes elementAttribute = new OCSElementAttributes();
		float translationX = view.getTranslationX();
		float translationY = view.getTranslationY();
		float coordinateScale = CoordinateUtils.getScale();
		elementAttribute.alpha = view.getAlpha();
		elementAttribute.x = (view.getX() - translationX) / coordinateScale;
		elementAttribute.y = (view.getY() - translationY) / coordinateScale;
		elementAttribute.width = Math.round(view.getWidth() / coordinateScale);
		elementAttribute.height = Math.round(view.getHeight() / coordinateScale);
		elementAttribute.rotation = view.getRotation();
		elementAttribute.scaleX = view.getScaleX();
		elementAttribute.scaleY = view.getScaleY();
		elementAttribute.pageScale = CoordinateUtils.getScale();
		elementAttribute.translationX = translationX / coordinateScale;
		elementAttribute.translationY = translationY / coordinateScale;
		elementAttribute.pageScale = coordinateScale;
		elementAttribute.visibility = view.getVisibility();
		
		if (view instanceof EleRadioButton || view instanceof EleCheckBox) {
			CompoundButton button = (CompoundButton) view;
			elementAttribute.isChecked = button.isChecked();
		} else if (view instanceof TextView) {
			CharSequence filterText = filterSpans(((TextView) view).getText());
			elementAttribute.text = filterText;
		} else if (view instanceof EleDynamicPanelView) {
			elementAttribute.status = ((EleDynamicPanelView) view).getCurrentStatus();
		}

		return elementAttribute;
	}

	/**
	 * Adds exercise state on top of the plain capture: the ids of the children in the view's drop
	 * layout, in child order, plus the exercise-enabled flag. A view with no drop layout gets an
	 * empty list.
	 */
	private OCSElementAttributes getViewAttribute(View view, ExercisePresenter exercisePresenter) {
		OCSElementAttributes elementAttribute = getViewAttribute(view);
		if (exercisePresenter != null) {
			EleBaseView.IBaseView exerciseView = (EleBaseView.IBaseView) view;
			EleDragDropLayout layout = exercisePresenter.getDropLayout(exerciseView.getViewId());
			int childCount =  layout == null ? 0 : layout.getChildCount();
			List<String> elementIds = new ArrayList<String>();
			for (int i = 0; i < childCount; i++) {
				String elementId = ((EleBaseView.IBaseView)layout.getChildAt(i)).getViewId();
				elementIds.add(elementId);
			}
			elementAttribute.questionInputIds = elementIds;
			elementAttribute.questionEnable = exercisePresenter.isExerciseEnable();
		}
		return elementAttribute;
	}

	/**
	 * Only EleEvaluate views carry evaluation data; every other view gives null.
	 */
	private OCSEvaluationData getViewEvaluateData(View view) {
		if (view instanceof EleEvaluate) {
			return ((EleEvaluate) view).getEvaluationData();
		}
		return null;
	}

	// 过滤掉重复的Span
	private CharSequence filterSpans(CharSequence text) {
		// Walks the spans from last to first and keeps a span unless one already kept has the same
		// class, start, end and flags. The text is then rebuilt with only the kept spans. For
		// example, two spans of the same class over the same range with the same flags leave only
		// the one attached later. Non-Spanned text, or text with no spans, is returned unchanged.
		if (text instanceof Spanned) {
			Spanned spanned = (Spanned) text;
			List<Object> objects = new ArrayList<Object>();
			Object[] spans = spanned.getSpans(0, text.length(), Object.class);
			for (int i = spans.length - 1; i >= 0; i--) {
				if (!containType(spanned, objects, spans[i])) {
					objects.add(spans[i]);
				}
			}
			if (objects.size() > 0) {
				SpannableStringBuilder builder = new SpannableStringBuilder(text);
				builder.clearSpans();
				// The kept list was filled backwards, so reading it in reverse re-applies the
				// spans in their original order.
				for (int i = objects.size() - 1; i >= 0; i--) {
					Object span = objects.get(i);
					builder.setSpan(span, spanned.getSpanStart(span), spanned.getSpanEnd(span),
							spanned.getSpanFlags(span));
				}
				return builder;
			}
		}
		return text;

	}

	/**
	 * True when the list already holds a different object of the same class with the same start,
	 * end and flags. The equals check stops a span from matching itself.
	 */
	private boolean containType(Spanned spannable, List<Object> spans, Object span) {
		for (int i = 0; i < spans.size(); i++) {
			Object destSpan = spans.get(i);
			int destStart = spannable.getSpanStart(destSpan);
			int destEnd = spannable.getSpanEnd(destSpan);
			int destFlag = spannable.getSpanFlags(destSpan);

			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			int flag = spannable.getSpanFlags(span);
			if (!span.equals(destSpan) && destSpan.getClass().equals(span.getClass()) && destStart == start
					&& destEnd == end && destFlag == flag) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Empties memory only; the JSON stored in preferences is left as it is.
	 */
	public void clear() {
		if (pageStates != null) {
			pageStates.clear();
		}
	}

	/**
	 * Drops one page's state from memory without touching preferences.
	 */
	public void removeByKey(String key) {
		if (pageStates != null) {
			pageStates.remove(key);
		}
	}

	/**
	 * Removes the stored JSON for the current key and empties the in-memory map.
	 */
	public void clearLocalPageState() {
		PreferenceUtils.remove(OCSPlayerBusiness.instance().getPageStatesKey());
		if (pageStates != null) {
			pageStates.clear();
		}
	}

	/**
	 * Removes the preference stored under a fixed prefix followed by the story id and page id,
	 * then empties the entire in-memory map, not just that page's entry.
	 */
	public void clearLocalPageState(String storyId, String pageId) {
		String key = "com.quavivik.ocs.pagestates" + storyId + pageId;
		PreferenceUtils.remove(key);
		if (pageStates != null) {
			pageStates.clear();
		}
	}
}
