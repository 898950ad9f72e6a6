/*
 * Handles the web page command that opens a content screen. The payload's video id goes to the
 * content router, a report event pairs that id with the calling page's URL, and the JavaScript
 * callback is then answered.
 */
package com.quavivik.ralnotor.content.browser.processor;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quavivik.browser.JSWebViewActivity;
import com.quavivik.browser.fragment.X5JSWebViewFragment;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.browser.vo.EnterProgramVo;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.js.BaseJSModelData;
import com.quavivik.js.JSCallback;
import com.quavivik.js.JSEvent;
import com.quavivik.js.JSONUtil;
import com.quavivik.js.processor.BaseDataProcessor;

/**
 * 节目详情页面
 */
public class EnterProgramProcessor implements BaseDataProcessor
{
    @Override
    public <D extends BaseJSModelData> void process( Context context , D data , String callbackId , JSCallback callback ) {
        // Payloads of any other type are ignored, and the callback is never answered.
        if ( data instanceof EnterProgramVo )
        {
            EnterProgramVo model = ( EnterProgramVo ) data ;

            // With no router registered, navigation and the report are skipped, but the callback
            // below still gets status 0 and "success".
            CCContentRouter router = BridgeServiceManager.getInstance().getService(CCContentRouter.class);

//          跳转到课程详情页
            if (router != null) {
                router.gotoContentActivity(context, model.getVideoId());

                BIReportHammer.create()
                .buildEvent( context , "undefined_contentId_verify_EnterProgramProcessor" )
                .addExtData( "contentId" , model.getVideoId() )
                .addExtData( "url" , getWebUrl( context ))
                .commit();
            }


            JSEvent.callJSMethod(
                callback ,
                callbackId ,
                JSONUtil.getInstance().addStatus( 0 ).addMessage( "success" ).build()
            ) ;

        }
    }

    /**
     * Returns the hosting page's URL, or an empty string if none is found. When several web view
     * fragments are attached, the last one wins. Any exception, such as the FragmentActivity cast
     * failing, also leaves the empty string.
     */
    private String getWebUrl(Context context) {
        String url = "" ;

        try {
            if (context instanceof JSWebViewActivity) {
                url = ( ( JSWebViewActivity ) context ).getCurrentUrl() ;
            } else {
                String webUrl = "" ;
                for (Fragment fragment : ( (FragmentActivity)context).getSupportFragmentManager()
                        .getFragments()) {
                    if (fragment instanceof X5JSWebViewFragment) {
                        webUrl = ( ( X5JSWebViewFragment ) fragment ).getWebView().getOriginalUrl() ;
                    }
                }
                url = webUrl ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url ;

    }
}
