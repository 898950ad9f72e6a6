package com.quavivik.ralnotor.emoticon.core.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ralnotor.emoticon.core.adapter.EmoticonsAdapter;
import com.quavivik.ralnotor.emoticon.core.data.page.EmoticonPageEntity;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonClickListener;
import com.quavivik.ralnotor.emoticon.core.listener.EmoticonDisplayListener;
import com.quavivik.ralnotor.emoticon.core.listener.PageViewInstantiateListener;
import com.quavivik.ralnotor.emoticon.core.widget.EmoticonPageView;

/**
 * The page builders of the emoticon panel's groups: each page becomes an EmoticonPageView whose
 * grid is filled by an adapter of the given class.
 */
public class SimpleCommonUtils {

    /** Emoji pages: the base adapter, its cells bound by displayListener. */
    public static PageViewInstantiateListener<EmoticonPageEntity> getDefaultEmoticonPageViewInstantiateItem(
            EmoticonDisplayListener displayListener, EmoticonClickListener clickListener) {
        return getEmoticonPageViewInstantiateItem(EmoticonsAdapter.class, clickListener, displayListener);
    }

    /** Text emoticon pages. */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonTextPageViewInstantiateItem(
            Class<? extends EmoticonsAdapter> adapterClass, EmoticonClickListener clickListener) {
        return getEmoticonPageViewInstantiateItem(adapterClass, clickListener, null);
    }

    /** Sticker pages. */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonStickerPageViewInstantiateItem(
            Class<? extends EmoticonsAdapter> adapterClass, EmoticonClickListener clickListener) {
        return getEmoticonPageViewInstantiateItem(adapterClass, clickListener, null);
    }

    /**
     * Builds a page's view once (kept as its root view): adapterClass is made through its
     * (Context, EmoticonPageEntity, EmoticonClickListener) constructor. Each show applies the
     * page's dark mode.
     */
    public static PageViewInstantiateListener<EmoticonPageEntity> getEmoticonPageViewInstantiateItem(
            final Class<? extends EmoticonsAdapter> adapterClass, final EmoticonClickListener clickListener,
            final EmoticonDisplayListener displayListener) {
        return new PageViewInstantiateListener<EmoticonPageEntity>() {
            @Override
            public View instantiateItem(ViewGroup container, int position, EmoticonPageEntity pageEntity) {
                if (pageEntity.getRootView() == null) {
                    Context context = container.getContext();
                    EmoticonPageView pageView = new EmoticonPageView(context);
                    pageView.setNumColumns(pageEntity.getRow());
                    pageEntity.setRootView(pageView);
                    try {
                        EmoticonsAdapter adapter = adapterClass
                                .getConstructor(Context.class, EmoticonPageEntity.class, EmoticonClickListener.class)
                                .newInstance(context, pageEntity, clickListener);
                        if (displayListener != null) {
                            adapter.setOnDisPlayListener(displayListener);
                        }
                        pageView.getEmoticonsGridView().setAdapter(adapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (pageEntity.getRootView() instanceof EmoticonPageView) {
                    ((EmoticonPageView) pageEntity.getRootView()).setLightDarkMode(pageEntity.isLightDarkMode());
                }
                return pageEntity.getRootView();
            }
        };
    }
}
