/*
 * Receives rich-text editor events through methods marked @fj, reads their fields with defaults
 * for missing keys, and forwards them to a RichTextAdapter set with setHostAdapter. Events that
 * arrive before an adapter is set, or after destroy, are dropped by the null checks.
 */
package com.quavivik.ralnotor.module.tgroup.richtext;

import android.content.Context;
import android.util.Pair;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quavivik.lamar.core.module.LamarModule;

import o.HostAdapter;
import o.fj;
import o.fo;

/**
 * [图文编辑RN]
 */
public class RichTextModule extends LamarModule {

    /**
     * Null until setHostAdapter is called and again after destroy; every forwarding method checks
     * it before use.
     */
    private RichTextAdapter mHostAdapter;

    public RichTextModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public void setHostAdapter(RichTextAdapter adapter) {
        mHostAdapter = adapter;
    }

    @Override
    public void destroy() {
        if(mHostAdapter != null) {
            mHostAdapter.onDestroy();
        }

        // Cleared after onDestroy so later editor events are ignored rather than sent to an
        // adapter that has been torn down.
        mHostAdapter = null;
    }

    @Override
    public String getName() {
        return "Host";
    }

    @fj
    public void editFinished(fo params) {
        String data = params.hasKey("data") ? params.getString("data") : "";
        int numberOfImages = params.hasKey("numberOfImages") ? params.getInt("numberOfImages") : 0;
        int identity = params.hasKey("identity")? params.getInt("identity"):0;
        // The text and the image count travel together. For example, a missing "data" and
        // "numberOfImages" give ("", 0), and a missing identity also falls back to 0.
        Pair<String, Integer> pair = new Pair<>(data, numberOfImages);
        if(mHostAdapter != null) {
            mHostAdapter.onEditFinished(pair,identity);
        }
    }

    @fj
    public void layoutChanged(fo params) {
        // Sizes arrive as doubles and are truncated, so 320.7 becomes 320; a missing key yields
        // -1.
        int wid = params.hasKey("width") ? (int)params.getDouble("width") : -1;
        int hei = params.hasKey("height") ? (int)params.getDouble("height") : -1;
        int identity = params.hasKey("identity") ? params.getInt("identity") : 0;
        Pair<Integer, Integer> pair = new Pair<>(wid, hei);
        if(mHostAdapter != null) {
            mHostAdapter.onLayoutChanged(pair, identity);
        }
    }

    @fj
    public void editGroupSummary(fo params){
        String data = params.hasKey("data")?params.getString("data"):"";
        int identity = params.hasKey("identity")?params.getInt("identity"):0;
        // The summary editor needs a Context, so nothing is shown when no activity is current.
        if(getCurrentActivity() == null) {
            return;
        }
        
        if(mHostAdapter != null) {
            mHostAdapter.showGroupSummaryEditor(getCurrentActivity(),data,identity);
        }
    }

    public interface RichTextAdapter extends HostAdapter {
        void onEditFinished(Pair<String,Integer> result, int identity);
        void showGroupSummaryEditor(Context context, String data,int identity);
        void onLayoutChanged(Pair<Integer, Integer> result, int identity);
    }

}
