/*
 * Turns a JSON layout tree and a JSON data document into an Android view tree for a templated ad,
 * then attaches click handling and click journaling to the rendered views. parseLayoutNode and
 * parseTemplateData deserialize the two strings with Gson, and render walks the layout through the
 * recursive renderChildren. renderChildren asks ContainerFactory for a container first and falls
 * back to ElementFactory for a leaf element. Data rows come from the data's "items" list and are
 * picked by an order index, so each list child binds to its own row. An element's "click"
 * attribute names a data field whose value becomes the click target, reported to the listener, run
 * as a DSP action and logged to DSPJournalCapture.
 */
package com.quavivik.dsp.templates;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.quavivik.basejournal.models.ExtJsonData;
import com.quavivik.common.util.LogUtils;
import com.quavivik.common.util.NumberUtils;
import com.quavivik.dsp.DSPLog;
import com.quavivik.dsp.R;
import com.quavivik.dsp.api.entity.DSPCreativeContentEntity;
import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.journal.DSPJournalCapture;
import com.quavivik.dsp.journal.models.DSPJournalInfo;
import com.quavivik.dsp.journal.models.DSPSize;
import com.quavivik.dsp.templates.components.ForeverSlide;
import com.quavivik.dsp.templates.containers.ContainerFactory;
import com.quavivik.dsp.templates.elements.ElementFactory;
import com.quavivik.dsp.templates.utils.TemplateRefreshHelper;
import com.quavivik.dsp.templates.utils.TemplatesUtils;
import com.quavivik.dsp.utils.DSPUtils;
import com.quavivik.dsp.utils.PreferencesUtil;
import com.quavivik.restvolley.GsonUtils;

import java.util.ArrayList;
import java.util.Map;

public class TemplateParser {

    private static final String TAG = "TemplateParser";

    /**
     * Key of the per-item map holding business fields; they are stored as the bi_bind tag on
     * containers and converted into a DSPActivityElement when a click is journaled.
     */
    static final String KEY_BI = "g0";
    /**
     * Layout attribute whose value is the name of the data field that holds the click target.
     */
    private static final String KEY_CLICK = "click";
    /**
     * Key of the per-item map holding the values that elements bind through their "key" attribute.
     */
    private static final String KEY_ELEMENT = "element";
    public static final String ORDER = "order";
    /**
     * Click type used when the bound value has no "type^" prefix.
     */
    private static final int DEFAULT_CLICK_TYPE = 1;

    /**
     * Null or empty input yields an empty LayoutNode; otherwise that node is replaced by whatever
     * the Gson parse returns.
     */
    static LayoutNode parseLayoutNode(String layout) {
        LayoutNode layoutNode = new LayoutNode();
        if (TextUtils.isEmpty(layout)) {
            return layoutNode;
        }
        layoutNode = GsonUtils.optFromJsonString(layout, new TypeToken<LayoutNode>() {
        }.getType());

        return layoutNode;
    }

    /**
     * Same pattern as parseLayoutNode: empty input gives an empty TemplateData, otherwise the Gson
     * result replaces it.
     */
    static TemplateData parseTemplateData(String data) {
        TemplateData templateData = new TemplateData();
        if (TextUtils.isEmpty(data)) {
            return templateData;
        }

        templateData = GsonUtils.optFromJsonString(data, new TypeToken<TemplateData>() {
        }.getType());

        return templateData;
    }

    /**
     * Nothing is built and null is returned when the layout is null or the data is null or empty.
     * After the tree is built, the root's click action is set again with order 0;
     * setOnClickListener keeps only the last listener, so this one replaces any that
     * renderChildren set on the root view.
     */
    static View render(Context context, LayoutNode layoutNode,
                       TemplateData viewDataMap, DSPEntity.DataBean.AD dspEntity,
                       MeasureSize parentMeasureSize,
                       TemplateView.OnDSPClickListener onDSPClickListener,
                       boolean isCachedData,
                       TemplateRefreshHelper.OnTemplateRefreshObserver refreshObserver,
                       String clickSign) {
        BaseElement rootElement = null;

        if (layoutNode != null && viewDataMap != null && !viewDataMap.isEmpty()) {
            rootElement = renderChildren(context, null, parentMeasureSize, layoutNode, viewDataMap, dspEntity,
                    onDSPClickListener, 0, isCachedData, refreshObserver, clickSign);

            setClickAction(context, rootElement, viewDataMap, dspEntity, onDSPClickListener, isCachedData);
        }

        // Null also results when neither factory recognises the root node's type.
        return rootElement != null ? rootElement.getView() : null;
    }

    // Renders one child per data item under a list component, using the same child layout for each
    private static void addComponentChild(Context context, TemplateData viewDataMap, DSPEntity.DataBean.AD dspEntity,
                                          TemplateView.OnDSPClickListener onDSPClickListener, boolean isCachedData,
                                          TemplateRefreshHelper.OnTemplateRefreshObserver refreshObserver,
                                          String clickSign, BaseElementGroup rootElement, LayoutNode childNode) {
        // order is advanced once per non-null item and passed to each child, so items [a, b, c]
        // give children the orders 0, 1 and 2.
        int order = 0;
        // The data's "items" list, not the layout's children, decides how many children are
        // created.
        ArrayList<LinkedTreeMap<String, Object>> list = (ArrayList) viewDataMap.get("items");

        for (LinkedTreeMap<String, Object> item : list) {
            if (item != null) {
                BaseElement childElement = renderChildren(context, rootElement.getView(), rootElement.getSelfMeasureSize(),
                        childNode, viewDataMap, dspEntity,
                        onDSPClickListener, order, isCachedData, refreshObserver, clickSign);

                rootElement.addChild(childElement);

                // Component children pass isComponentElement as true, so their click journal takes
                // resource id and order from the item's business data instead of the top-level
                // "d10" and "order" fields.
                setClickAction(context, childElement, viewDataMap, dspEntity, order, onDSPClickListener, isCachedData, true);
                order++;
            }
        }
    }

    /**
     * Builds one layout node and its subtree and returns it, or null for an unknown type. order
     * selects which data item the subtree binds to and is passed down unchanged to every
     * descendant except list children, which get their own.
     */
    private static BaseElement renderChildren(Context context, View parent, MeasureSize parentMeasureSize,
                                              LayoutNode layoutNode, TemplateData viewDataMap,
                                              DSPEntity.DataBean.AD dspEntity, TemplateView.OnDSPClickListener onDSPClickListener,
                                              int order, boolean isCachedData,
                                              TemplateRefreshHelper.OnTemplateRefreshObserver refreshObserver, String clickSign) {
        // The node's "type" string chooses the implementation; ElementFactory is consulted only
        // when ContainerFactory returns null.
        String key = (String) layoutNode.get("type");
        BaseElement rootElement = null;
        TemplateAttributeSet templateAttributeSet = getTemplateAttributeSet(layoutNode);
        ArrayList<LinkedTreeMap<String, Object>> rootElementData;

        BaseElementGroup rootContainer = ContainerFactory.getContainer(context, key, templateAttributeSet);

        if (rootContainer != null) {
            ArrayList<LinkedTreeMap<String, Object>> childList = (ArrayList<LinkedTreeMap<String, Object>>) layoutNode.get("items");

            rootContainer.setParentMeasureSize(parentMeasureSize);
            if (childList != null) {
                // Before the first render, the item count is the number of child nodes in the
                // layout.
                rootContainer.setItemSize(childList.size());
            }
            rootContainer.setParent(parent);
            rootContainer.setRefreshObserver(clickSign, refreshObserver);
            rootContainer.render();
            rootContainer.setParentMeasureSize(parentMeasureSize);

            //存在子容器是列表的情况
            if (rootContainer.isHasListElement()) {
                // A list container gets the whole data map as its data_bind tag, and its item
                // count is reset to the number of data items before rendering again, so one child
                // template with three data items yields a container sized for three.
                rootContainer.getView().setTag(R.id.data_bind, viewDataMap);
                rootElementData = (ArrayList<LinkedTreeMap<String, Object>>) viewDataMap.get("items");
                rootContainer.setItemSize(rootElementData != null ? rootElementData.size() : 0);
                rootContainer.render();

                setClickAction(context, rootContainer, viewDataMap, dspEntity, order, onDSPClickListener, isCachedData);

                childList = (ArrayList<LinkedTreeMap<String, Object>>) layoutNode.get("items");
                if (rootElementData != null && childList != null && !childList.isEmpty()) {
                    // Only the first child node in the layout is used, as the template repeated
                    // for every data item.
                    LayoutNode childNode = new LayoutNode(childList.get(0));
                    addComponentChild(context, viewDataMap, dspEntity, onDSPClickListener, isCachedData, refreshObserver, clickSign, rootContainer, childNode);
                    // A ForeverSlide with exactly two data items gets its children added a second time
                    if (rootElementData.size() == 2 && rootContainer instanceof ForeverSlide) {
                        addComponentChild(context, viewDataMap, dspEntity, onDSPClickListener, isCachedData, refreshObserver, clickSign, rootContainer, childNode);
                    }
                }

                if (rootContainer.getView() != null) {
                    // The template tag carries clickSign so views can be matched to this template
                    // later.
                    rootContainer.getView().setTag(R.id.template_tag, clickSign);
                }
            } else {
                // Starts as an empty map so a missing or empty items list still gives a non-null
                // bi_bind tag.
                LinkedTreeMap<String, Object> rootElementBI = new LinkedTreeMap<>();
                rootElementData = (ArrayList<LinkedTreeMap<String, Object>>) viewDataMap.get("items");
                if (rootElementData != null && rootElementData.size() > 0) {
                    // With more than one item the item at order is used, otherwise item 0; with
                    // three items and order 2 the third item's KEY_BI map is taken, and with one
                    // item item 0 is taken whatever order is.
                    rootElementBI = (LinkedTreeMap<String, Object>) rootElementData.get(rootElementData.size() > 1 ?
                            order : 0).get(KEY_BI);

                }

                setClickAction(context, rootContainer, viewDataMap, dspEntity, order, onDSPClickListener, isCachedData);

                // Each child node is rendered against the same data and order, so all of them bind
                // to the same data item.
                if (childList != null && !childList.isEmpty()) {
                    for (LinkedTreeMap<String, Object> item : childList) {
                        LayoutNode childNode = new LayoutNode(item);
                        rootContainer.addChild(renderChildren(context, rootContainer.getView(), rootContainer.getSelfMeasureSize(),
                                childNode, viewDataMap, dspEntity,
                                onDSPClickListener, order, isCachedData, refreshObserver, clickSign));
                        // The tags are written on every pass with the same values, and only when
                        // the layout has children.
                        rootContainer.getView().setTag(R.id.bi_bind, rootElementBI);
                        rootContainer.getView().setTag(R.id.template_tag, clickSign);
                    }
                }
            }

            rootElement = rootContainer;
        } else {
            rootElement = ElementFactory.getElement(context, key, templateAttributeSet);
            if (rootElement != null) {
                rootElement.setParentMeasureSize(parentMeasureSize);

                rootElementData = (ArrayList<LinkedTreeMap<String, Object>>) viewDataMap
                        .get("items");

                // Starts empty so a missing items list leaves the element unbound.
                LinkedTreeMap<String, Object> rootElementData2 = new LinkedTreeMap<>();

                if (rootElementData != null && rootElementData.size() > 0) {
                    // Same item choice as for containers: item at order when there are several,
                    // item 0 when there is one.
                    rootElementData2 = (LinkedTreeMap<String, Object>) rootElementData.get(rootElementData.size() > 1 ?
                            order : 0).get(KEY_ELEMENT);
                }

                // Binding, tags, attribute set and click action are applied only when the element
                // has a view and its item's element map is non-empty; the refresh observer and
                // render below run either way.
                if (rootElement.getView() != null && rootElementData2 != null && rootElementData2.size() > 0) {
                    Object data = null;
                    // The "key" attribute names the bound field; lookup tries the item's element
                    // map first and then the top-level data map, and a missing "key" attribute
                    // leaves the tag null.
                    String bind = templateAttributeSet.getAttribute("key");

                    if (bind != null) {
                        data = rootElementData2.get(bind);
                        if (data == null) {
                            data = viewDataMap.get(bind);
                        }
                    }

                    rootElement.getView().setTag(R.id.data_bind, data);
                    rootElement.getView().setTag(R.id.template_tag, clickSign);
                    DSPLog.i("add tag:" + rootElement.getView().getClass().getName() + "-" + data);
                    rootElement.setParent(parent);
                    rootElement.setAttributeSet(templateAttributeSet);
                    setClickAction(context, rootElement, viewDataMap, dspEntity, order, onDSPClickListener, isCachedData);
                }

                rootElement.setRefreshObserver(clickSign, refreshObserver);
                rootElement.render();
            }
        }

        return rootElement;
    }

    /**
     * Copies every attribute except "items" as a string; String.valueOf turns a null value into
     * the text "null".
     */
    private static TemplateAttributeSet getTemplateAttributeSet(LayoutNode layoutNode) {
        TemplateAttributeSet templateAttributeSet = new TemplateAttributeSet();

        for (Map.Entry<String, Object> pair : layoutNode.entrySet()) {
            // child nodes are not copied into the attribute set
            if (!pair.getKey().equals("items")) {
                templateAttributeSet.putAttribute(pair.getKey(), String.valueOf(pair.getValue()));
            }
        }

        return templateAttributeSet;
    }

    private static void setClickAction(Context context, BaseElement rootElement,
                                       TemplateData viewDataMap, DSPEntity.DataBean.AD dspEntity,
                                       TemplateView.OnDSPClickListener onDSPClickListener, boolean isCachedData) {
        // Order defaults to 0 for callers without a list position.
        setClickAction(context, rootElement, viewDataMap, dspEntity, 0, onDSPClickListener, isCachedData);
    }

    private static void setClickAction(Context context, BaseElement rootElement,
                                       TemplateData viewDataMap, DSPEntity.DataBean.AD dspEntity,
                                       int order, TemplateView.OnDSPClickListener onDSPClickListener, boolean isCachedData) {
        // Non-component callers journal resource id and order from the top-level data fields.
        setClickAction(context, rootElement, viewDataMap, dspEntity, order, onDSPClickListener, isCachedData, false);
    }

    private static void setClickAction(Context context, BaseElement rootElement,
                                       TemplateData viewDataMap, DSPEntity.DataBean.AD dspEntity,
                                       int order, TemplateView.OnDSPClickListener onDSPClickListener,
                                       boolean isCachedData, boolean isComponentElement) {
        // Elements without a view cannot take a listener, so they are skipped.
        if (rootElement == null || rootElement.getView() == null) {
            return;
        }

        // No listener is attached when the node has no "click" attribute.
        String bind = rootElement.getAttributeSet().getAttribute(KEY_CLICK);
        if (TextUtils.isEmpty(bind)) {
            return;
        }
        ArrayList<LinkedTreeMap<String, Object>> rootElementData = (ArrayList<LinkedTreeMap<String, Object>>) viewDataMap.get("items");

        LinkedTreeMap<String, Object> rootElementData2 = new LinkedTreeMap<>();
        LinkedTreeMap<String, Object> rootBusinessData = new LinkedTreeMap<>();

        if (rootElementData != null && rootElementData.size() > 0) {
            // Here the item is indexed by order directly, without the single-item fallback used in
            // renderChildren, so order must be below the item count.
            rootElementData2 = (LinkedTreeMap<String, Object>) rootElementData.get(order).get(KEY_ELEMENT);
            rootBusinessData = (LinkedTreeMap<String, Object>) rootElementData.get(order).get(KEY_BI);
        }

        // The item's element map is looked up first, then the top-level data map, whose value is
        // cast to String.
        String value = DSPUtils.object2String(rootElementData2.get(bind));
        if (TextUtils.isEmpty(value)) {
            value = (String) viewDataMap.get(bind);
        }
        String data = "";
        int click = DEFAULT_CLICK_TYPE;

        // a value of the form "type^url" carries its own click type
        if (!TextUtils.isEmpty(value)) {
            // "3^target" gives click type 3 and target "target"; with "3^a^b" only the first two
            // parts are used; "abc^" splits into one part, so the target becomes empty and no
            // listener is attached.
            if (value.contains("^")) {
                String[] str = value.split("\\^");
                if (str.length >= 2) {
                    click = TemplatesUtils.toInt(str[0]);
                    data = str[1];
                }

                value = data;
            }
        }

        // No listener is attached when no target value remains.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(value)) {
            return;
        }

        // Final copies are captured by the listener and fixed at render time, not at click time.
        final int finalClick = click;
        final String finalData2 = value;
        final LinkedTreeMap<String, Object> finalRootBusinessData = rootBusinessData;
        rootElement.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception during click handling is caught and printed, so a click never
                // propagates it.
                try {
                    LogUtils.i(rootElement.getView().getClass().getSimpleName() + " be clicked，url:" + finalData2);
                    // With a listener, the DSP action runs only if it is an OnDSPClickListener2
                    // that returns true; without a listener the action runs directly.
                    boolean continueExecuteDspClick = false;
                    if (onDSPClickListener != null) {
                        onDSPClickListener.onClick(order, finalData2);

                        if (onDSPClickListener instanceof TemplateView.OnDSPClickListener2) {
                            continueExecuteDspClick = ((TemplateView.OnDSPClickListener2) onDSPClickListener)
                                    .continueExecuteDSPClick();
                        }
                    } else {
                        continueExecuteDspClick = true;
                    }

                    // The action also needs an ad entity, and it receives the click type parsed
                    // from the value.
                    if (continueExecuteDspClick && !TextUtils.isEmpty(finalData2) && dspEntity != null) {
                        DSPUtils.doDSPDynamicTemplateAction(context, finalClick, finalData2, dspEntity);
                    }

                    // Journaling happens whether or not the DSP action ran, whenever the ad entity
                    // and business data are present.
                    if (dspEntity != null && finalRootBusinessData != null) {
                        String sid = String.valueOf(dspEntity.getSid());

                        // The request id is read from preferences stored under "request" followed
                        // by the sid.
                        DSPJournalInfo.Builder builder = new DSPJournalInfo.Builder(context, dspEntity.getSid(),
                                PreferencesUtil.getString("request" + sid, ""),
                                dspEntity.isIsDefault(), dspEntity.getAType());
                        // The recorded size is the view's current size at click time.
                        builder.setSize(new DSPSize(rootElement.getView().getWidth(), rootElement.getView().getHeight()));
                        // The business map is round-tripped through JSON to convert it into a
                        // typed DSPActivityElement.
                        DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement element = GsonUtils.optFromJsonString(
                                GsonUtils.optToJsonString(finalRootBusinessData),
                                DSPCreativeContentEntity.DSPCreativeContentData.DSPActivityElement.class);

                        boolean isCacheData = isCachedData;
                        Object d10 = viewDataMap.get("d10");
                        Object order1 = viewDataMap.get("order");

                        // Non-component elements take "d10" and "order" from the top-level data,
                        // using a Number directly and otherwise parsing the text as a float and
                        // truncating, so "7.9" becomes 7; the click sign recorded is the
                        // attribute's field name.
                        builder.setCAID(element.getCAID())
                                .setSTID(element.getSTID())
                                .setCID(element.getCID())
                                .setResourceId(isComponentElement ? element.getResourceId() : (d10 instanceof Number ? ((Number) d10).longValue() : (long) NumberUtils.toFloat(String.valueOf(d10))))
                                .setCost(element.getCost())
                                .setStrategyType(element.getStrategyType())
                                .setContentId(element.getContentId())
                                .setOrder(isComponentElement ? element.getOrder() : (int) NumberUtils.toFloat(String.valueOf(order1)))
                                .setTemplateId(element.getCreativeTemplateId())
                                .setClickSign(bind)
                                .setTargetUrl(finalData2);

                        ExtJsonData extJsonData = new ExtJsonData();
                        // The cache flag is carried in the extra JSON data of the journal entry.
                        extJsonData.put("cache", isCacheData);
                        builder.setExtJsonData(extJsonData);
                        DSPJournalCapture.instance().onClickEvent(context, builder.build());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
