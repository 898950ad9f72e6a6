/*
 * Wraps another lifecycle callback, forwarding each lifecycle event to it when it is non-null, and
 * on create adds long-press image saving to the web view. A touch listener records the last touch
 * point, and a long-click listener reads it. On a long press over an image, script reads the
 * data-cc-save attribute of the element under that point. If the attribute is "1" or empty, a
 * confirmation dialog is shown, and confirming saves the image from the hit-test result. A missing
 * attribute shows no dialog.
 */
package com.quavivik.ralnotor.browser;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.quavivik.browser.X5WebBrowserLifeCycleCallback;
import com.quavivik.browser.view.X5HJWebView;
import com.quavivik.ralnotor.browser.hammer.CCBrowserHammer;
import com.quavivik.common.util.LogUtils;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

import java.util.Locale;

public class CCX5WebBrowserLifeCycleCallback implements X5WebBrowserLifeCycleCallback {

    /**
     * May be null; every override checks it before forwarding.
     */
    private X5WebBrowserLifeCycleCallback lifeCycleCallback;

    /**
     * Last touch position in CSS pixels, written by the touch listener and read by the long-click
     * handler. Both stay 0 until the first touch.
     */
    private float touchX;
    private float touchY;

    /**
     * evaluateJavascript returns a JSON-encoded result, so the string 1 arrives with its quotes.
     * An absent attribute yields null, which matches neither constant.
     */
    private static final String CC_SAVE_OK = "\"1\"";
    private static final String CC_SAVE_DEFAULT = "\"\"";

    public CCX5WebBrowserLifeCycleCallback(X5WebBrowserLifeCycleCallback lifeCycleCallback) {
        this.lifeCycleCallback = lifeCycleCallback;
    }

    @Override
    public void onWebCreate(final Context context, final X5HJWebView webView) {
        // Forwarding happens before the version and null checks, so the wrapped callback still
        // runs when the extra listeners are skipped.
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onWebCreate(context, webView);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        if (webView == null || webView.getView() == null) {
            return;
        }

        webView.addWebViewOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // store the touch point in CSS pixels for document.elementFromPoint
                final float scale = context.getResources().getDisplayMetrics().density;
                // Dividing by density converts screen pixels to CSS pixels, e.g. a touch at 300 px
                // with density 3.0 gives 100.
                touchX = event.getX() / scale;
                touchY = event.getY() / scale;
                // Returning false leaves the touch unconsumed, so scrolling and the long-click
                // still happen.
                return false;
            }
        });

        webView.getView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final WebView.HitTestResult hitTestResult = webView.getHitTestResult();
                // Only presses on images are handled; any other long press falls through to return
                // false.
                if (hitTestResult != null && hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE) {

                    // A fixed locale makes %f print a dot as the decimal separator. A comma would
                    // split the value into extra arguments to elementFromPoint.
                    final String evaluateCCSaveScript = String.format(Locale.CHINA, "javascript:(document" +
                            ".elementFromPoint(%f, %f).dataset.ccSave)", touchX, touchY);

                    LogUtils.d("cc_browser_sdk", "evaluate: " + evaluateCCSaveScript);

                    webView.evaluateJavascript(evaluateCCSaveScript, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String value) {

                            LogUtils.d("cc_browser_sdk", "onReceiveValue --> " + "s :: " + value);

                            // Checked on the callback that evaluateJavascript invokes with the
                            // result.
                            if (CC_SAVE_OK.equals(value) || CC_SAVE_DEFAULT.equals(value)) {
                                CCBrowserHammer.getInstance().showConfirmDialog(context, context.getResources().getString(R.string.cc_browser_save_image),
                                        context.getResources().getString(R.string.cc_browser_confirm), context.getResources().getString(R.string.cc_browser_cancel),
                                        new OnBrowserDialogCallback() {
                                            @Override
                                            public void onPositiveAction() {
                                                super.onPositiveAction();
                                                // hitTestResult was captured at the moment of the
                                                // long press; its extra holds the image source for
                                                // an image hit.
                                                CCBrowserHammer.getInstance().saveImage(context, hitTestResult.getExtra());
                                            }
                                        });
                            }
                        }
                    });
                }
                // Not consuming the long click lets the view's default long-press handling run as
                // well.
                return false;
            }
        });
    }

    /**
     * This and the remaining overrides only forward to the wrapped callback and do nothing when it
     * is null.
     */
    @Override
    public void onWebPause(Context context, X5HJWebView webView) {
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onWebPause(context, webView);
        }
    }

    @Override
    public void onWebStop(Context context, X5HJWebView webView) {
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onWebStop(context, webView);
        }
    }

    @Override
    public void onWebResume(Context context, X5HJWebView webView) {
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onWebResume(context, webView);
        }
    }

    @Override
    public void onWebDestroy(Context context, X5HJWebView webView) {
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onWebDestroy(context, webView);
        }
    }

    @Override
    public void onWebActivityResult(Context context, X5HJWebView webView, int requestCode, int resultCode, Intent data) {
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onWebActivityResult(context, webView, requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Context context, X5HJWebView webView, Bundle outState) {
        if (lifeCycleCallback != null) {
            lifeCycleCallback.onSaveInstanceState(context, webView, outState);
        }
    }
}
