/*
 * Shows a full-width popup with the selected text and its translation, or a network-error message
 * whose link re-sends the translation request. createFloatWindow inflates the layout and caches
 * the child views in fields, so it must run before the content setters, showAtLocation or update
 * use them. Each content setter replaces the single result item. requestTranslate posts the text,
 * re-shows the popup near the touch point and fills it with either result. A touch listener on the
 * drag strip moves the popup within vertical limits.
 */
package com.quavivik.supermenu.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.supermenu.DefaultOption;
import com.quavivik.supermenu.R;
import com.quavivik.supermenu.client.API;
import com.quavivik.supermenu.client.TranslationRspModel;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.utils.ScreenUtils;
import com.quavivik.supermenu.utils.Tools;

import java.util.Map;

/**
 * 翻译弹出/结果框
 */

public class TranslationResultView extends AbsFloatWindow {

    /**
     * Container that holds the one result item, emptied before each new item is added.
     */
    private CustomMaxHeightLinearLayout swordTranslationContentShow;

    private LinearLayout swordTranslationContentviewGroup;

    private LinearLayout swordTranslationdrag;

    private TextView swordTranslationSource;

    /**
     * Set on ACTION_DOWN and cleared on ACTION_UP, so ACTION_MOVE events are ignored unless a
     * press began on the drag strip.
     */
    private boolean isDragClick;

    @Override
    public PopupWindow createFloatWindow(Context context, PopupWindow poupWindow) {
        View popup_content = View.inflate(context, R.layout.sword_translat_result_layout, null);
        poupWindow = new PopupWindow(popup_content, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        swordTranslationContentShow = (CustomMaxHeightLinearLayout) popup_content.findViewById(R.id.sword_translation_content_show);
        swordTranslationContentviewGroup = (LinearLayout) popup_content.findViewById(R.id.sword_translation_content_viewgroup);
        swordTranslationdrag = (LinearLayout) popup_content.findViewById(R.id.sword_translation_content_drag);
        swordTranslationSource = (TextView) popup_content.findViewById(R.id.sword_translation_source);
        swordTranslationdrag.setOnTouchListener(new View.OnTouchListener() {

            // Touch position inside the drag strip at ACTION_DOWN, subtracted from raw screen
            // coordinates so the grab point stays under the finger.
            int orgX, orgY;

            int offsetX, offsetY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下记录坐标
                        isDragClick = true;
                        orgX = (int) event.getX();
                        orgY = (int) event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (!isDragClick) {
                            return false;
                        }
                        // The popup moves only if offsetY is at least popup height plus strip
                        // height and the raw touch Y sits above the screen height minus the
                        // navigation bar and the strip; otherwise the move is rejected and the
                        // window stays put.
                        offsetX = (int) event.getRawX() - orgX - swordTranslationContentviewGroup.getHeight() + swordTranslationdrag.getHeight();
                        offsetY = ((int) event.getRawY() - orgY) - swordTranslationContentviewGroup.getHeight() + swordTranslationdrag.getHeight();
                        if (offsetY >= popupWindow.getHeight() + swordTranslationdrag.getHeight() && event.getRawY() <= Tools.getHeight(getContext()) - initBottomHeight() - swordTranslationdrag.getHeight()) {
                            update(offsetX, offsetY);
                        } else {
                            return false;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        isDragClick = false;
                        break;
                }
                return true;
            }
        });
        return poupWindow;
    }

    /**
     * Height of the navigation bar when the device has one, else 0, used to keep drags clear of
     * the bottom edge.
     */
    private int initBottomHeight() {
        int bottomHeight = 0;
        if (ScreenUtils.hasNavBar(getContext()))
            bottomHeight = ScreenUtils.getNavigationBarHeight(getContext());
        return bottomHeight;
    }

    /**
     * A null or empty text or translation is shown as an empty string rather than left from a
     * previous result.
     */
    public void setShowContentData(String text, TranslationRspModel response) {
        if (swordTranslationContentShow != null && swordTranslationContentShow.getChildCount() != 0) {
            swordTranslationContentShow.removeAllViews();
        }
        View itemContent = LayoutInflater.from(getContext()).inflate(R.layout.sword_translat_result_item_layout, null);
        TextView translationTextview = (TextView) itemContent.findViewById(R.id.translat_result_item_original_text);
        TextView destTextview = (TextView) itemContent.findViewById(R.id.translat_result_item_translation);
        swordTranslationContentShow.addView(itemContent);
        if (!TextUtils.isEmpty(text)) {
            translationTextview.setText(text);
        } else {
            translationTextview.setText("");
        }
        if (response != null && response.getData() != null && !TextUtils.isEmpty(response.getData().getContent())) {
            destTextview.setText(response.getData().getContent());
        } else {
            destTextview.setText("");
        }
    }

    /**
     * Same item layout as the success case, but the translation line becomes a centered, gray
     * retry message with a clickable part.
     */
    public void setShowErrorContentData(final String text, final IViewProtocol viewProtocol) {
        if (swordTranslationContentShow != null && swordTranslationContentShow.getChildCount() != 0) {
            swordTranslationContentShow.removeAllViews();
        }
        View itemContent = LayoutInflater.from(getContext()).inflate(R.layout.sword_translat_result_item_layout, null);
        TextView translationTextview = (TextView) itemContent.findViewById(R.id.translat_result_item_original_text);
        TextView destTextview = (TextView) itemContent.findViewById(R.id.translat_result_item_translation);
        swordTranslationContentShow.addView(itemContent);
        if (!TextUtils.isEmpty(text)) {
            translationTextview.setText(text);
        } else {
            translationTextview.setText("");
        }
        destTextview.setTextColor(Color.parseColor("#666666"));
        destTextview.setGravity(Gravity.CENTER);
        SpannableString spannableStringBuilder = new SpannableString("网络不佳,请刷新重试");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // With no network the click does nothing and the message stays visible; otherwise
                // the popup closes and the callback of the new request shows it again.
                if (!Tools.isNetWorkConnected(viewProtocol.getContext())) {
                    return;
                }
                popupWindow.dismiss();
                // 重新请求翻译
                requestTranslate(text, viewProtocol);
            }
        };
        // Offsets 6 to 10 cover the last four characters of the ten-character message, the part
        // that acts as the link.
        spannableStringBuilder.setSpan(clickableSpan, 6, 10, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new NoUnderlineSpan(), 6, 10,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        destTextview.setText(spannableStringBuilder);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan; without it
        // the link would not respond.
        destTextview.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void requestTranslate(final String text, final IViewProtocol viewProtocol) {
        // Both callbacks show the popup first and then fill it; success needs HTTP 200, a body and
        // status 0, anything else shows the retry message.
        API.postTranslate(text, DefaultOption.privateLanguage, new RestVolleyCallback<TranslationRspModel>() {

            @Override
            public void onFail(int statusCode, TranslationRspModel rawData, Map<String, String> headers, boolean isCache, long totalTime, String errorMsg) {
                showAtLocation(viewProtocol, 0, 0, Gravity.START | Gravity.TOP);
                setShowErrorContentData(text, viewProtocol);
            }

            @Override
            public void onSuccess(int statusCode, TranslationRspModel rawData, Map<String, String> headers, boolean isCache, long totalTime, String errorMsg) {
                showAtLocation(viewProtocol, 0, 0, Gravity.START | Gravity.TOP);
                if (statusCode != 200 || rawData == null || rawData.getStatus() != 0) {
                    setShowErrorContentData(text, viewProtocol);
                    return;
                }
                setShowContentData(text, rawData);

            }

        });
    }

    /**
     * Centers the popup horizontally on the touch point and places it 40 pixels above it, or 40
     * below when there is less than 80 pixels of room above. Example: window top 500, touch Y 200,
     * popup height 300 gives 700 - 300 = 400, so y = 360; with top 100 and touch Y 50, 150 - 300 <
     * 80, so y = 190.
     */
    @Override
    public void showAtLocation(final IViewProtocol viewProtocol, int x, int y, int gravity) {
        int[] location = viewProtocol.getLocationInWindow();
        x = x + ((int) viewProtocol.getTouchX() + location[0] - getWidth() / 2);

        int upDistance = getHeight();
        if (location[1] + viewProtocol.getTouchY() - upDistance < 80) {
            y = (int) (y + (location[1] + viewProtocol.getTouchY() + 40));

        } else {
            y = y + ((int) viewProtocol.getTouchY() + location[1] - upDistance - 40);

        }

        // 宿主 Activity 正在结束时不再显示
        if (viewProtocol.getContext() instanceof Activity) {
            Activity activity = (Activity) viewProtocol.getContext();
            if (activity.isFinishing()) {
                return;
            }
        }
        // The source label is shown only when a source string is configured.
        if ((!TextUtils.isEmpty(DefaultOption.str_translation_source))) {
            swordTranslationSource.setText(DefaultOption.str_translation_source);
            swordTranslationSource.setVisibility(View.VISIBLE);

        } else {
            swordTranslationSource.setVisibility(View.GONE);
        }
        // The mask is added before the popup so it sits beneath it, using the host view's window
        // token.
        addMask(viewProtocol.getView().getWindowToken());
        // When the drag strip's Y is at or below half the screen height, the shown popup is then
        // moved to x = one third of its height and y = 0.
        if (swordTranslationdrag.getY() >= Tools.getHeight(viewProtocol.getContext()) * 0.5) {
            popupWindow.showAtLocation(viewProtocol.getView(), gravity, x, y);
            update(popupWindow.getHeight() / 3, 0);
        } else {
            popupWindow.showAtLocation(viewProtocol.getView(), gravity, x, y);
        }

    }

    /**
     * Moves the shown popup to (x, y); passing true forces the reposition even if the position
     * looks unchanged.
     */
    public void update(int x, int y) {
        // -1 keeps the current width and height
        popupWindow.update(x, y, -1, -1, true);
    }

    /**
     * Span laid over the same range as the clickable text; it sets the link color and turns off
     * the underline.
     */
    public class NoUnderlineSpan extends UnderlineSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#4698FC"));
            ds.setUnderlineText(false);
        }
    }

}
