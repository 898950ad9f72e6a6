/*
 * Builds the end-of-lesson summary screen from the answer state held in the AnswerInfo singleton,
 * and rebuilds it on every resumed() call. loadContent first asks AnswerInfo to assemble its
 * answer XML. initUI then clears the children, reads the summary Bundle into mSummaryData,
 * inflates a layout, centers its container through updateView and adds it. When the summary counts
 * as passed, message 100 is sent asynchronously through CommonSubject. When the tag holds a
 * BaseXMLItem, the view is sized to the full original screen at offset 0,0.
 */
package com.quavivik.ocs.player.ui.view.element;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hjplayer.R;
import com.quavivik.ocs.player.debug.DebugInfo;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.utils.AnswerInfo;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.LocalCoordinate;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.observer.impl.CommonSubject;
import common.utils.xml.BaseXMLItem;

import o.sd;
import o.se;

public class EleSummaryPageView extends RelativeLayout implements se
{
    /**
     * Summary Bundle fetched from AnswerInfo on each initUI. It is null before the first resume,
     * and the page fillers fall back to zero counts when it is null.
     */
    private Bundle             mSummaryData = null;

    /**
     * constructor
     * 
     * @param context
     * @param attrs
     */
    public EleSummaryPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * constructor
     * 
     * @param context
     * @param attrs
     * @param defStyle
     */
    public EleSummaryPageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * constructor
     * 
     * @param context
     * @param item
     */
    public EleSummaryPageView(Context context, Object item)
    {
        super(context);
        // The item is only stored here. Nothing is inflated until resumed() runs loadContent, so a
        // newly built summary view has no children.
        setTag(item);
    }

    /**
     * load content
     */
    private void loadContent()
    {
        // The answer XML is assembled before the summary is read. If this throws, the trace is
        // printed and the UI is still built from whatever summary data AnswerInfo returns.
        try
        {
            // 组装xml的答题数据
            AnswerInfo.getInstance().generateAnswerXmlString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // initUI runs before the tag check, so the layout is rebuilt even when the tag is missing;
        // only the sizing below depends on the tag.
        initUI();
        Object obj = getTag();
        if ((null != obj) && obj instanceof BaseXMLItem)
        {
            // 摘要页的类型
            String summaryType = HJXMLUtils.getTrimmedAttribute((BaseXMLItem) obj, HJXmlAttributes.ELEMENT_ATTRIBUTE_SUMMARYTYPE.toString());
            if (StringUtils.trimmedEqualsIgnoreCase(summaryType, HJXmlValues.SUMMARY_WITHOUT_QUESTION.toString()))
            {
                DebugInfo.logd("summaryType:" + summaryType);

            }
            else
            {
                DebugInfo.logd("summaryType:" + summaryType);
            }

            // The position is always 0,0 and the size is the full original width and height. The
            // item's own x, y, width and height attributes are not read here.
            widgetLayout(0, 0, LocalCoordinate.getInstance(getContext()).getOriginalFullWidth(), LocalCoordinate.getInstance(getContext())
                    .getOriginalFullHeight());
            return;
        }
        // Reached when the tag is null or not a BaseXMLItem, for example after release(). The view
        // keeps whatever layout params it had before.
        DebugInfo.loge("no content.");
    }

    /* (non-Javadoc)
     * @see o.se#release()
     */
    @Override
    public void release()
    {
        // Only the tag is cleared; the inflated children remain until the next initUI removes
        // them.
        setTag(null);
    }

    /*
     * (non-Javadoc)
     * @see o.se#pending()
     */
    @Override
    public void pending()
    {
        // nothing
    }

    /*
     * (non-Javadoc)
     * @see o.se#resumed()
     */
    @Override
    public void resumed()
    {
        // Every resume reloads the content, so the summary reflects the answers given up to that
        // point.
        loadContent();
    }

    private void widgetLayout(int x, int y, int w, int h)
    {
        setLayoutParams(sd.ˊ(LocalCoordinate.getInstance(getContext()).getOffsetX(x), LocalCoordinate.getInstance(getContext()).getOffsetY(y),
                LocalCoordinate.getInstance(getContext()).getScaledValue(w), LocalCoordinate.getInstance(getContext()).getScaledValue(h)));
    }

    private void initUI()
    {
        // Clearing first keeps repeated resumes from stacking one inflated layout on top of
        // another.
        this.removeAllViews();
        mSummaryData = AnswerInfo.getInstance().getSummaryData();
        int viewId = R.layout.hjplayer_ele_summary_uncomplete;
        // The pass result is computed once and used twice: for choosing the layout and, after the
        // layout is added, for sending message 100.
        boolean isPassed = AnswerInfo.getInstance().isAlreadyStudyPassed(mSummaryData);
        // 根据是不是通过的页面
        if (isPassed)
        {
            if (AnswerInfo.getInstance().hasQuestion())
            {
                viewId = R.layout.hjplayer_ele_summary_page_none;
            }
            else
            {
                viewId = R.layout.hjplayer_ele_summary_page_none;
            }
        }
        else
        {
            viewId = R.layout.hjplayer_ele_summary_page_none;
        }

        LayoutInflater inflate = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflate.inflate(viewId, null);

        // 刷新UI展示
        updateView(viewId, layout);

        this.addView(layout);

        if (isPassed)
        {
            // Sent only after addView, so the passed summary is already attached when the message
            // goes out.
            notifyAsyncMsg(100);
        }
    }

    /**
     * 刷新不同页面的View UI
     * @param layoutId 布局ID
     * @param layout 父容器
     */
    private void updateView(int layoutId, View layout)
    {

        // 存放页面的容器
        LinearLayout llContainer = (LinearLayout) layout.findViewById(R.id.ll_summaryPage_container);
        // Every layout inflated in initUI must contain ll_summaryPage_container. Otherwise
        // findViewById returns null and setting its params throws.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        param.gravity = Gravity.CENTER;
        llContainer.setLayoutParams(param);
    }

    /**
     * 更新有分数，有摘要的页面
     * @param layout
     */
    private void updatePassedPage(View layout)
    {

        TextView txtRate = (TextView) layout.findViewById(R.id.tv_summarypage_rate);
        TextView txtScore = (TextView) layout.findViewById(R.id.tv_summarypage_score);
        TextView txtSummary = (TextView) layout.findViewById(R.id.tv_summarypage_summary);

        String rate = "0%";
        String score = "0";
        int questionCount = 0;
        int rightCount = 0;
        if (null != mSummaryData)
        {
            // Example: a right rate of 0.856 gives floor(85.6) = 85, shown as "85%". The default
            // of 0 gives "0%".
            float rightRate = mSummaryData.getFloat(AnswerInfo.ATTRIBUTE_SUMMARY_RIGHT_RATE, 0);
            rate = (int) Math.floor((rightRate * 100)) + "%";
            // The score is the rate on a ten-point scale, truncated toward zero: 0.856 gives (int)
            // 8.56 = 8, and 1.0 gives 10.
            score = String.valueOf((int) (rightRate * 10));
            questionCount = mSummaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_QUESTION_COUNT, 0);
            rightCount = mSummaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_RIGHT_COUNT, 0);
        }
        txtRate.setText(rate);
        txtScore.setText(score);
        // The format string receives the question count first and the right count second.
        // updateUnPassedPage passes total and right in the same order.
        txtSummary.setText(String.format(getContext().getString(R.string.hjplayer_ele_summarypage_summary), questionCount, rightCount));
    }

    /**
     * 更新不需要摘要的页面
     * @param layout
     */
    private void updateNoQuestionPassedPage(View layout)
    {
        TextView txtScore = (TextView) layout.findViewById(R.id.tv_summarypage_score);
        // With no questions to score, the page shows the maximum of the ten-point scale used in
        // updatePassedPage.
        txtScore.setText("10");
    }

    /**
     * 更新需要重学的页面
     * @param layout
     */
    private void updateUnPassedPage(View layout)
    {
        TextView txtDescTip = (TextView) layout.findViewById(R.id.txtTip);
        TextView txtSummary = (TextView) layout.findViewById(R.id.tv_summarypage_summary);
        // 没有通过则显示 对了多少道题 共做了多少道题
        if (AnswerInfo.getInstance().hasQuestion())
        {
            // Both counts stay 0 when no summary Bundle has been loaded yet.
            int right = 0;
            int total = 0;
            if (null != mSummaryData)
            {
                total = mSummaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_QUESTION_COUNT, 0);
                right = mSummaryData.getInt(AnswerInfo.ATTRIBUTE_SUMMARY_RIGHT_COUNT, 0);
            }
            txtSummary.setText(String.format(getContext().getString(R.string.hjplayer_ele_summarypage_summary), total, right));
            txtDescTip.setVisibility(View.VISIBLE);
            txtSummary.setVisibility(View.VISIBLE);
        }
        else
        {
            // 无习题时隐藏"对了几道，共作答几道"的文字
            txtDescTip.setVisibility(View.GONE);
            txtSummary.setVisibility(View.GONE);
        }

        Button btnReStudy = (Button) layout.findViewById(R.id.btnReStudy);
        btnReStudy.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 重置答题数据
                AnswerInfo.getInstance().resetAnswerInfo();
                // 通知重新学习
                notifyMsg(15);
            }
        });

    }

    /**
     * 触发消息
     * @param what
     */
    private void notifyMsg(int what)
    {
        Message msg = Message.obtain();
        msg.what = what;
        // Same message shape as notifyAsyncMsg; the two differ only in the second argument passed
        // to notify.
        CommonSubject.ˊ().notify(msg, 0);
    }

    /**
     * 触发异步消息
     * @param what
     */
    private void notifyAsyncMsg(int what)
    {
        Message msg = Message.obtain();
        msg.what = what;
        CommonSubject.ˊ().notify(msg, 1);
    }
}
