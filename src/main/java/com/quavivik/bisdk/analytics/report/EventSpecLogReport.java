/*
 * Sends one EventSpecLog entirely in the query string of a fixed tracking URL, with an empty
 * request body. excute stores the object first so that createDefaultUrl can read its parameter.
 * onPostExecute logs the response and returns true whatever the status code.
 */
package com.quavivik.bisdk.analytics.report;

import android.content.Context;
import android.util.Log;

import com.quavivik.bisdk.analytics.AbsReport;
import com.quavivik.bisdk.model.EventSpecLog;
import com.quavivik.bisdk.utils.ENVInfo;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.client.methods.HttpHead;
import org.apache.http.protocol.HTTP;

public class EventSpecLogReport extends AbsReport<EventSpecLog> {

    private EventSpecLog info;

    @Override
    public boolean excute(Context context,String xUrl,EventSpecLog object) {
        // createDefaultUrl reads info, so info has to be assigned before the base call runs.
        info = object;
        return super.excute(context,xUrl,object);
    }

    @Override
    protected String createDefaultUrl() {
        // The literal {} is kept only if UTF-8 encoding fails. Otherwise URLEncoder escapes the
        // parameter; for example, {"a":1} becomes %7B%22a%22%3A1%7D.
        String data = "{}";
        try {
            data = URLEncoder.encode(info.getParam(),"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "http://track.analytics.example/event?cid=9000&eid=bi_sdk_rtlog&p="+data;
    }


    @Override
    protected HttpHead createDefaultHead() {
        HttpHead head = new HttpHead();
        head.setHeader(HTTP.CONTENT_TYPE, "application/octet-stream");
        head.setHeader("UserAgent", ENVInfo.getUserAgent());
        return head;
    }

    @Override
    protected void write(OutputStream os, EventSpecLog reporter) throws IOException {

    }

    @Override
    public boolean enableGZip() {
        return false;
    }

    @Override
    public boolean onPostExecute(int httpCode, byte[] content, EventSpecLog s) {
        Log.e("EventSpecLogReport",new String(content));
        return true;
    }
}
