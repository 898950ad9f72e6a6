/*
 * Forwards each host callback from the rich text module to the UI notify proxy, keyed by group id.
 * The callbacks that RichTextView.register added for that id receive them.
 */
package com.quavivik.ralnotor.module.tgroup.rich;

import android.content.Context;
import android.util.Pair;

import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.module.tgroup.richtext.RichTextModule;

public class RichTextAdapter implements RichTextModule.OnRichTextAdapter {

    @Override
    public void onEditFinished(Pair<String, Integer> result, int groupId) {
        ProxyFactory.getInstance().getUINotifyProxy().notifyEditFinished(groupId, result);
    }

    @Override
    public void onLayoutChanged(Pair<Integer, Integer> layoutStatus, int groupId) {
        ProxyFactory.getInstance().getUINotifyProxy().notifyLayoutChanged(groupId, layoutStatus);
    }

    @Override
    public void onJumpEdit(Context context, String bundle, int groupId) {
        // The context is not used. Only the group id and the bundle string are forwarded.
        ProxyFactory.getInstance().getUINotifyProxy().notifyJumpEdit(groupId, bundle);

    }
}
