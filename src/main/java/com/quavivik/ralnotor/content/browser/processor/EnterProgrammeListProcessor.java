/*
 * Handles the web page command that opens a programme screen: the payload's programme id goes to
 * the content router, then the JavaScript callback gets status 0 and "success"; payloads of other
 * types get no answer.
 */
package com.quavivik.ralnotor.content.browser.processor;

import android.content.Context;

import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.browser.vo.EnterProgrammeVo;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

public class EnterProgrammeListProcessor implements BaseDataProcessor
{
    @Override
    public <D extends BaseJSModelData> void process( Context context , D data , String callbackId , JSCallback callback ) {
        if ( data instanceof EnterProgrammeVo )
        {
            EnterProgrammeVo model = ( EnterProgrammeVo ) data ;

            // A missing router skips navigation only; the callback is still answered as a success.
            CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);

//          跳转到节目详情页
            if (router != null) {
                router.gotoProgrammeActivity(context, model.getProgrammeId());
            }

            JSEvent.callJSMethod(
                    callback ,
                    callbackId ,
                    JSONUtil.getInstance().addStatus( 0 ).addMessage( "success" ).build()
            ) ;

        }
    }
}
