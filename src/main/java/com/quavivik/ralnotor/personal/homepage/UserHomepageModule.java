/*
 * Receives user-homepage actions through methods marked @fj and logs most of them. It pulls ids,
 * counts and flags out of the passed parameters and forwards each action to a HomepageAdapter set
 * with setHomepageAdapter, passing the current activity as the Context. Nothing is forwarded when
 * no adapter is set or after destroy has cleared it.
 */
package com.quavivik.ralnotor.personal.homepage;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.quavivik.lamar.core.module.LamarModule;

import o.HostAdapter;
import o.Logger;
import o.ew;
import o.fj;
import o.fo;

/**
 * Description 用户homepage module
 */
public class UserHomepageModule extends LamarModule {
    public static final String UserRemarkChangedEventName = "RemarkChangedEvent";
    public static final String FOLLOW_ADD               = "add";
    public static final String FOLLOW_REMOVE             = "remove";
    private static final String NAME = "Host";
    /**
     * Package-private and nullable; each forwarding method checks it before use.
     */
    HomepageAdapter homepageAdapter;
    public UserHomepageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }
    public void setHomepageAdapter(HomepageAdapter adapter) {
        homepageAdapter = adapter;
    }


    @Override
    public void destroy() {
        if(homepageAdapter != null) {
            homepageAdapter.onDestroy();
        }

        // Dropped after onDestroy so later calls from the page become no-ops.
        homepageAdapter = null;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @fj
    public void showPersonalChat(fo data) {
        Logger.log(NAME, "showPersonalChat data = " + data.toString());
        // Keys are read without hasKey checks, so the page is expected to send targetId,
        // displayName and fromPersonalChat. The int id is widened to long, as in the other methods
        // here.
        long id = data.getInt("targetId");
        String name = data.getString("displayName");
        boolean fromPersonalChat = data.getBoolean("fromPersonalChat");
        if(homepageAdapter != null){
            homepageAdapter.showPersonalChat2(getCurrentActivity(), id,name,fromPersonalChat);
        }
    }

    @fj
    public void showFollowerList(fo data) {
        Logger.log(NAME, "showFollowerList data = " + data.toString());
        // Like showFansList, this reads both targetId and the count without checking that the keys
        // exist.
        long id = data.getInt("targetId");
        int count = data.getInt("followedCount");
        if(homepageAdapter != null){
            homepageAdapter.showFollowerList2(getCurrentActivity(), id,count);
        }
    }

    @fj
    public void showFansList(fo data) {
        Logger.log(NAME, "showFansList data =  " + data.toString());
        long id = data.getInt("targetId");
        int count = data.getInt("fansCount");
        // Before forwarding, logs each key returned by getMethods() and a type entry read from
        // that method's value.
        for (String key : getMethods().keySet()) {
            Logger.log("key = " + key);
            Logger.log("type = " + ((ew.u2ca) getMethods().get(key)).ˋ());
        }
        if(homepageAdapter != null){
            homepageAdapter.showFansList2(getCurrentActivity(), id,count);
        }
    }

    @fj
    public void showVideoPlayer(fo data) {
        Logger.log(NAME, "showVideoPlayer data =  " + data.toString());
        String videoId = data.hasKey("videoId") ? data.getString("videoId") : "";
        // A missing or empty videoId leaves the player unopened, even when an adapter is set.
        if (!TextUtils.isEmpty(videoId) && homepageAdapter != null) {
            homepageAdapter.showVideoPlayer2(getCurrentActivity(), videoId);
        }
    }

    @fj
    public void followChanged(fo data) {
        Logger.log(NAME, "followChanged data =  " + data.toString());
        long id = data.getInt("targetId");
        String type = data.getString("type");
        fo params = data.ˊ("params");
        if(homepageAdapter != null){
            // The change is forwarded only when a nested "params" value exists and holds
            // relationStatus; otherwise the follow change is not reported. The type string is
            // passed through as sent.
            if(params != null && params.hasKey("relationStatus")){
                int result = params.getInt("relationStatus");
                homepageAdapter.onFollowChanged(getCurrentActivity(), id, type,result);
            }
        }
    }

    @fj
    public void remindChanged(fo data){
        long id = data.getInt("targetId");
        // openAlert is passed through unchanged as the open flag.
        boolean open = data.getBoolean("openAlert");
        if(homepageAdapter != null){
            homepageAdapter.onRemindChanged(getCurrentActivity(), id, open);
        }
    }

    @fj
    public void showMoreUserInfo(fo data){
        long id = data.getInt("targetId");
        if(homepageAdapter != null){
            homepageAdapter.showUserInfo(getCurrentActivity(), id);
        }
    }


    /**
     * Extends HostAdapter, whose onDestroy is called from destroy. Every method receives the
     * current activity and values taken straight from the page's parameters.
     */
    public interface HomepageAdapter extends HostAdapter {
        void showPersonalChat2(Context context, long id, String name,boolean fromPersonChat);

        void showFollowerList2(Context context, long id, int count);
        //fans
        void showFansList2(Context context, long id, int count);
        //video player
        void showVideoPlayer2(Context context,String videoId);
        //关注
        void onFollowChanged(Context context, long id, String type,int result);

        void onRemindChanged(Context context, long id, boolean open);

        void showUserInfo(Context context,long id);
    }



}
