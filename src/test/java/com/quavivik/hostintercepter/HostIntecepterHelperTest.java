package com.quavivik.hostintercepter;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.quavivik.doraemon.interf.DoraemonCallback;
import com.quavivik.doraemon.interf.IDoraemon;
import com.quavivik.doraemon.model.BaseAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitConfigAssembledResourceModel;
import com.quavivik.doraemon.model.HJKitResource;
import com.quavivik.hostintercepter.policy.PolicyFactory;
import com.quavivik.hostintercepter.policy.ReplacePolicy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The backup-domain config that Doraemon loads makes the replace policy swap hosts in URLs. */
@RunWith(RobolectricTestRunner.class)
public class HostIntecepterHelperTest {

    @Test
    public void backupDomainReplacesTheHostOfAMatchingUrl() throws Exception {
        final HJKitConfigAssembledResourceModel model = new HJKitConfigAssembledResourceModel();
        model.setConfig(new JSONObject().put("backup_domains", new JSONObject().put("api.example", "backup.example")));
        HostIntecepterHelper.getInstance().setDoraemonSdk(RuntimeEnvironment.getApplication(), new IDoraemon() {
            @Override
            public void registerResource(Context context, HJKitResource resource) {
            }

            @Override
            public void registerResources(Context context, List<HJKitResource> resources) {
            }

            @Override
            public void loadResource(Context context, HJKitResource resource, DoraemonCallback callback) {
            }

            @Override
            public BaseAssembledResourceModel loadResource(Context context, HJKitResource resource) {
                return model;
            }

            @Override
            public void sync(Context context, List<HJKitResource> resources) {
            }
        });

        ReplacePolicy policy = PolicyFactory.create(HostIntecepterHelper.getInstance().getPolicy());
        assertEquals("https://backup.example/v1?x=1", policy.replace("https://api.example/v1?x=1"));
        assertEquals("https://other.example/", policy.replace("https://other.example/"));
    }
}
