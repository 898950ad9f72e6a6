/*
 * Binds one ad request's template parameters to its DSPEntity callback, so a batch can send the
 * parameters together and route each parsed result back.
 */
package com.quavivik.dsp.api.proxy;

import com.quavivik.dsp.api.entity.DSPEntity;
import com.quavivik.dsp.api.entity.DSPTemplateParamEntity;
import com.quavivik.restvolley.webapi.RestVolleyCallback;

public class DSPGetAdRequest extends DSPRequest<DSPTemplateParamEntity, DSPEntity> {

    public DSPGetAdRequest(String url, DSPTemplateParamEntity param, RestVolleyCallback<DSPEntity> restVolleyCallback) {
        super(url, param, restVolleyCallback);
    }

    @Override
    public void execute() {
    }
}
