/*
 * Exposes discovery navigation actions, each marked with @u15b8, under the module name "Host".
 * Each action logs its u1625 payload, reads an id from it and forwards the id to an
 * OnDiscoverAdapter together with the current activity. The host must inject the adapter through
 * setDiscoverAdapter before calls arrive. Until then, and whenever there is no current activity,
 * an action returns without effect.
 */
package com.quavivik.ralnotor.module.discovery;

import android.content.Context;

import com.quavivik.common.util.LogUtils;
import com.quavivik.lamar.core.module.LamarModule;

import o.u15ad;
import o.u15b8;
import o.u1625;

public class DiscoverModule extends LamarModule {
    /**
     * Returned by getName and also used as the log tag for every action below.
     */
    private final static String NAME = "Host";

    public DiscoverModule(u15ad moduleContext) {
        super(moduleContext);
    }

    /**
     * Package-private and null until setDiscoverAdapter runs, so each action checks it before use.
     */
    OnDiscoverAdapter discoverAdapter;

    public void setDiscoverAdapter(OnDiscoverAdapter adapter){
        discoverAdapter = adapter;
    }


    @Override
    public String getName() {
        return NAME;
    }


    @u15b8
    public void gotoUserHomepage(u1625 data) {
        // Logging runs before any check, so the payload is recorded even when the call is then
        // dropped.
        LogUtils.d(NAME, "gotoUserHomepage data = " + data.toString());

        // The int stored under "targetId" is widened to long to match the adapter's signature.
        final long targetId = data.getInt("targetId");

        // With no activity there is no Context to hand the adapter, so the call is dropped and the
        // id read above is discarded.
        if(null == getCurrentActivity()){
            return;
        }

        if (null != discoverAdapter) {
            discoverAdapter.gotoUserHomepage(getCurrentActivity(), targetId);
        }

    }

    @u15b8
    public void gotoGroupChat(u1625 data) {
        LogUtils.d(NAME, "gotoGroupChat data = " + data.toString());

        final long groupId = data.getInt("groupId");

        if(null == getCurrentActivity()){
            return;
        }

        if (null != discoverAdapter) {
            discoverAdapter.gotoGroupChat(getCurrentActivity(), groupId);
        }

    }

    @u15b8
    public void gotoGroupDetail(u1625 data) {
        LogUtils.d(NAME, "gotoGroupDetail data = " + data.toString());

        final long groupId = data.getInt("groupId");

        if(null == getCurrentActivity()){
            return;
        }

        if (null != discoverAdapter) {
            discoverAdapter.gotoGroupDetail(getCurrentActivity(), groupId);
        }

    }

    @u15b8
    public void gotoContentDetail(u1625 data){

        LogUtils.d(NAME,"gotoContentDetail data =  " + data.toString());
        // Unlike the other actions, the content id is read as a string and passed through
        // unchanged.
        final String contentId = data.getString("contentId");

        if(null == getCurrentActivity()){
            return;
        }

        if(null != discoverAdapter){
            discoverAdapter.gotoContentDetail(getCurrentActivity(),contentId);
        }
    }

    @u15b8
    public void backtoDiscoverIndex(){
        LogUtils.d(NAME,"backtoDiscoverIndex");

        if(null == getCurrentActivity()){
            return;
        }

        if(null !=discoverAdapter){
            discoverAdapter.backtoDiscoverIndex(getCurrentActivity());
        }
    }

    /**
     * Implemented by the host to perform the actual navigation, and every method receives the
     * current activity as its Context.
     */
    public interface OnDiscoverAdapter{
        void gotoUserHomepage(Context context, long targetId);

        void gotoGroupChat(Context context, long groupId);

        void gotoGroupDetail(Context context,long groupId);

        void gotoContentDetail(Context context, String contentId);

        void backtoDiscoverIndex( Context context);
    }
}
