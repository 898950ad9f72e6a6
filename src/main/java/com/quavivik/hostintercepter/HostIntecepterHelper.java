/*
 * Keeps one shared holder for a replace policy, SIMPLE by default, and a config string read
 * through an IDoraemon SDK. setDoraemonSdk registers the "backup_domains.json" config resource,
 * loads it, and stores the "backup_domains" value, which getConfig returns afterwards.
 */
package com.quavivik.hostintercepter;

import android.content.Context;

import com.quavivik.doraemon.interf.IDoraemon;
import com.quavivik.doraemon.logic.HJKitResourceType;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.hostintercepter.policy.ReplacePolicy;

public class HostIntecepterHelper {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and every caller
     * shares the same policy and config.
     */
    private static HostIntecepterHelper instance = new HostIntecepterHelper();

    private String configValue;

    private HostIntecepterHelper(){
        policy = ReplacePolicy.POLICY.SIMPLE;
    }

    private ReplacePolicy.POLICY policy;

    public static HostIntecepterHelper getInstance(){
        return instance;
    }


    /**
     * 设置配置项
     * @param context
     * @param doraemon
     */
    public void setDoraemonSdk(Context context, IDoraemon doraemon){
        HJKitResource res = new HJKitResource("backup_domains.json", HJKitResourceType.CONFIG);
        doraemon.registerResource(context, res);
        BaseAssembledResourceModel model = doraemon.loadResource(context, res);
        // A null model leaves configValue unchanged, so getConfig stays null until a load
        // succeeds.
        if (model != null) {
            HJKitConfigAssembledResourceModel assembledResourceModel = (HJKitConfigAssembledResourceModel) model;
            configValue =  assembledResourceModel.getConfig("backup_domains");
        }
    }

    public void setPolicy(ReplacePolicy.POLICY policy){
        this.policy = policy;
    }

    public ReplacePolicy.POLICY getPolicy(){
        return policy;
    }

    public String getConfig(){
        return configValue;
    }

}
