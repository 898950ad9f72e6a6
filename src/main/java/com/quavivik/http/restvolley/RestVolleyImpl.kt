/*
 * Adapts the app's generic API request model to the RestVolley library and relays the outcome back
 * to the caller. execute turns an APIRequest into a matching RestVolley request, applies its URL,
 * tag, timeouts, retry policy, user agent, headers and params, then runs it and forwards start,
 * success, fail and finish events. Events go straight to the caller's IAPICallback, or, once
 * processors are added, to the head of a linked chain of ABLinkedResultProcessor objects whose
 * tail is pointed at that callback before each event. The chain lives in mResultProcessor and is
 * shared by every request this instance runs; addProcessor and removeProcessor edit it.
 */
package com.quavivik.http.restvolley

import com.android.volley.DefaultRetryPolicy
import com.quavivik.framework.app.RunTimeManager
import com.quavivik.interfaces.http.ABLinkedResultProcessor
import com.quavivik.interfaces.http.APIDeleteRequest
import com.quavivik.interfaces.http.APIGetRequest
import com.quavivik.interfaces.http.APIHeadRequest
import com.quavivik.interfaces.http.APIHttpEntityRequest
import com.quavivik.interfaces.http.APIOptionsRequest
import com.quavivik.interfaces.http.APIPatchRequest
import com.quavivik.interfaces.http.APIPostRequest
import com.quavivik.interfaces.http.APIPutRequest
import com.quavivik.interfaces.http.APIRequest
import com.quavivik.interfaces.http.APIResponse
import com.quavivik.interfaces.http.APITraceRequest
import com.quavivik.interfaces.http.APIUploadRequest
import com.quavivik.interfaces.http.HttpConnectOptions
import com.quavivik.interfaces.http.IAPICallback
import com.quavivik.interfaces.http.IHttpRequest
import com.quavivik.restvolley.RestVolley
import com.quavivik.restvolley.webapi.RestVolleyCallback
import com.quavivik.restvolley.webapi.request.DeleteRequest
import com.quavivik.restvolley.webapi.request.GetRequest
import com.quavivik.restvolley.webapi.request.HeadRequest
import com.quavivik.restvolley.webapi.request.OptionsRequest
import com.quavivik.restvolley.webapi.request.PatchRequest
import com.quavivik.restvolley.webapi.request.PostRequest
import com.quavivik.restvolley.webapi.request.PutRequest
import com.quavivik.restvolley.webapi.request.RestVolleyRequest
import com.quavivik.restvolley.webapi.request.RestVolleyRequestWithBody
import com.quavivik.restvolley.webapi.request.TraceRequest

import java.io.File
import java.io.InputStream
import java.net.CookieManager

class RestVolleyImpl : IHttpRequest {

    /**
     * Head of the processor chain, or null to send events straight to the callback. Links run
     * through each processor's next field, so the chain ends at the first next that is not an
     * ABLinkedResultProcessor, which is usually the callback attached by
     * setInfoForResultProcessor.
     */
    private var mResultProcessor: ABLinkedResultProcessor? = null
    /**
     * Message for the error thrown when addProcessor or removeProcessor gets a processor of any
     * other type.
     */
    private val UNSUPPORTED_STRING = "目前的实现只支持 ABLinkedResultProcessor，如需支持更多的 Processor 请完善该实现库或者使用其他实现库"

    override fun execute(apiRequest: APIRequest, callback: IAPICallback, tag: Any?, httpConnectOptions: HttpConnectOptions) {
        val context = RunTimeManager.instance().applicationContext
        // The first branch matching the runtime type wins, and any type not listed is sent as a
        // GET. Upload and entity requests go out as POST, and DELETE, PUT, PATCH and POST carry
        // the request's entity as body.
        val volleyRequest: RestVolleyRequest<*> = when (apiRequest) {
            is APIGetRequest -> { GetRequest(context) }
            is APIDeleteRequest -> { DeleteRequest(context, true).setBody(apiRequest.getHttpEntity()) }
            is APIPutRequest -> { PutRequest(context).setBody(apiRequest.getHttpEntity()) }
            is APIHeadRequest -> { HeadRequest(context) }
            is APIPatchRequest -> { PatchRequest(context).setBody(apiRequest.getHttpEntity()) }
            is APIPostRequest -> { PostRequest(context).setBody(apiRequest.getHttpEntity()) }
            is APIUploadRequest -> { PostRequest(context).setBody(apiRequest.getHttpEntity()) }
            is APIHttpEntityRequest -> { PostRequest(context).setBody(apiRequest.getHttpEntity()) }
            is APIOptionsRequest -> { OptionsRequest(context) }
            is APITraceRequest -> { TraceRequest(context) }
            else -> { GetRequest(context) }
        }
        // Read and write timeouts both use responseTimeout. In Volley's DefaultRetryPolicy each
        // retry adds the current timeout times the multiplier, so with 1f and connectTimeout
        // 10000, maxRetries 2 the attempts get 10000, 20000 and 40000 ms.
        volleyRequest.url(apiRequest.url).setTag(tag)
                .setConnectTimeout(httpConnectOptions.connectTimeout)
                .setReadTimeout(httpConnectOptions.responseTimeout)
                .setWriteTimeout(httpConnectOptions.responseTimeout)
                .setRetryPolicy(DefaultRetryPolicy(httpConnectOptions.connectTimeout, httpConnectOptions.maxRetries, 1f))
                .setUserAgent(apiRequest.getUserAgent())
                .addHeaders(apiRequest.headers)
        // Params are added after the body is set, so the multipart conversion below can read them.
        addParams(volleyRequest, apiRequest.requestParamsMap)

        // an upload without its own entity sends the params as a multipart body
        if (apiRequest is APIUploadRequest) {
            // The cast relies on the upload branch above having built a PostRequest.
            val httpEntity = apiRequest.getHttpEntity()
            if (httpEntity == null) {
                (volleyRequest as PostRequest).paramsToMultipartEntity()
            }
        }

        volleyRequest.execute(object : RestVolleyCallback<String>() {
            // The chain is refreshed before the head is told, so every processor holds the current
            // request and the tail forwards to this call's callback.
            override fun onStart(request: RestVolleyRequest<out RestVolleyRequest<*>>) {
                super.onStart(request)

                if (mResultProcessor == null) {
                    callback?.onRequestStart()
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestStart()
                }
            }

            override fun onSuccess(statusCode: Int, responseString: String?, headers: Map<String, String>?, notModified: Boolean, networkTimeMs: Long, message: String?) {
                // The response is stored on apiRequest before anyone is notified, so processors
                // and the callback can read headers, timing and the notModified flag from it.
                apiRequest.response = APIResponse(statusCode, headers, responseString, notModified, networkTimeMs, message)
                setInfoForResultProcessors(apiRequest, callback)

                if (mResultProcessor == null) {
                    callback?.onRequestSuccess(statusCode, responseString)
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestSuccess(statusCode, responseString)
                }
            }

            override fun onFail(statusCode: Int, responseString: String?, headers: Map<String, String>?, notModified: Boolean, networkTimeMs: Long, message: String?) {
                // Same order as onSuccess; the third argument to onRequestFail is always null
                // here.
                apiRequest.response = APIResponse(statusCode, headers, responseString, notModified, networkTimeMs, message)
                setInfoForResultProcessors(apiRequest, callback)

                if (mResultProcessor == null) {
                    callback?.onRequestFail(statusCode, responseString, null)
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestFail(statusCode, responseString, null)
                }
            }

            override fun onFinished(request: RestVolleyRequest<out RestVolleyRequest<*>>) {
                // Runs after onSuccess or onFail in the library's callback flow, closing the event
                // sequence started in onStart.
                super.onFinished(request)

                if (mResultProcessor == null) {
                    callback?.onRequestFinish()
                } else {
                    setInfoForResultProcessors(apiRequest, callback)
                    mResultProcessor!!.onRequestFinish()
                }
            }
        })
    }

    /**
     * A null map adds nothing. Each value goes to the addParams overload for its runtime type, and
     * values of any other type go to the general overload.
     */
    private fun addParams(request: RestVolleyRequest<out RestVolleyRequest<*>>, requestParams: HashMap<String, Any>?) {
        if (requestParams != null) {
            for ((key, value) in requestParams) {
                when (value) {
                    is Int -> request.addParams(key, value)
                    is Long -> request.addParams(key, value)
                    is String -> request.addParams(key, value)
                    is File -> {
                        if (request is RestVolleyRequestWithBody) {
                            request.addParams(key, value)
                        } else {
                            request.addParams(key, value)
                        }
                    }
                    is InputStream -> {
                        if (request is RestVolleyRequestWithBody) {
                            request.addParams(key, value)
                        } else {
                            request.addParams(key, value)
                        }
                    }
                    else -> request.addParams(key, value)
                }
            }
        }
    }

    override fun cancelRequests(tag: Any?) {
        // A null tag cancels nothing; otherwise every request with this tag on the default engine
        // is cancelled.
        if (tag != null) {
            RestVolley.cancelAll(RestVolley.getDefaultRequestEngine(RunTimeManager.instance().applicationContext), tag)
        }
    }

    override fun getCookieManager(): CookieManager? {
        // Returns the OkHttp cookie handler of the engine named "webapi" when it is a
        // java.net.CookieManager, otherwise null.
        return RestVolley.newRequestEngine(RunTimeManager.instance().applicationContext, "webapi").okHttpClient.cookieHandler as? CookieManager
    }

    private fun setInfoForResultProcessors(apiRequest: APIRequest, callback: IAPICallback) {
        setInfoForResultProcessor(mResultProcessor, apiRequest, callback)
    }

    /**
     * Walks the chain recursively, giving each processor the request and pointing the tail's next
     * at the callback. For a chain A to B whose B.next held an earlier callback, a new call sets
     * A.request and B.request and replaces B.next with the new callback.
     */
    private fun setInfoForResultProcessor(processor: ABLinkedResultProcessor?, apiRequest: APIRequest, callback: IAPICallback) {
        if (processor == null) {
            return
        }
        processor.request = apiRequest
        if (processor.next !is ABLinkedResultProcessor) {
            processor.next = callback
        } else {
            setInfoForResultProcessor(processor.next as ABLinkedResultProcessor, apiRequest, callback)
        }
    }

    override fun addProcessor(processor: IAPICallback) {
        // Only chain processors are accepted; the first becomes the head, a processor already in
        // the chain is ignored, and any other is linked after the current tail.
        if (processor !is ABLinkedResultProcessor) {
            throw UnsupportedClassVersionError(UNSUPPORTED_STRING)
        } else if (mResultProcessor == null) {
            mResultProcessor = processor
            return
        } else {
            if (findProcessor(mResultProcessor!!, processor)) {
                return
            } else {
                getLastProcessor(mResultProcessor!!).next = processor
            }
        }
    }

    /**
     * Compares with ==, so equals decides membership, and stops at the first next that is not a
     * chain processor.
     */
    private fun findProcessor(headProcessor: ABLinkedResultProcessor, targetProcessor: ABLinkedResultProcessor): Boolean {
        if (headProcessor == targetProcessor) {
            return true
        } else if (headProcessor.next !is ABLinkedResultProcessor) {
            return false
        } else {
            return findProcessor(headProcessor.next as ABLinkedResultProcessor, targetProcessor)
        }
    }

    private fun getLastProcessor(resultProcessor: ABLinkedResultProcessor): ABLinkedResultProcessor {
        // The tail is the first processor whose next is the callback or null.
        if (resultProcessor.next !is ABLinkedResultProcessor) {
            return resultProcessor
        } else {
            return getLastProcessor(resultProcessor.next as ABLinkedResultProcessor)
        }
    }

    override fun removeProcessor(processor: IAPICallback) {
        // A processor that is not in the chain leaves it unchanged.
        if (processor !is ABLinkedResultProcessor) {
            throw UnsupportedClassVersionError(UNSUPPORTED_STRING)
        } else if (mResultProcessor == null) {
            return
        }

        // Removing the head makes the processor linked after it the new head, if there is one.
        if (mResultProcessor == processor) {
            // as? yields null when the head's next is the callback or null, which empties the
            // chain so later events go straight to the callback.
            mResultProcessor = processor.next as? ABLinkedResultProcessor
        } else {
            removeProcessor(mResultProcessor!!, processor)
        }
    }

    /**
     * Unlinks the target by pointing its predecessor at the target's next, which may be the
     * callback; if the target is never found, nothing changes.
     */
    private fun removeProcessor(headProcessor: ABLinkedResultProcessor, targetProcessor: ABLinkedResultProcessor) {
        val nextProcessor = headProcessor.next
        if (nextProcessor is ABLinkedResultProcessor) {
            if (nextProcessor == targetProcessor) {
                headProcessor.next = nextProcessor.next
            } else {
                removeProcessor(nextProcessor, targetProcessor)
            }
        }
    }
}
