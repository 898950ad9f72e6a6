/*
 * Lets the user pick tags of one category, with new picks capped at three, and hands the picks
 * back to the caller. onCreate reads the category id from the intent and closes when it is absent;
 * otherwise it finds the views, wires listeners, disables the complete button and requests the tag
 * list. On success the list becomes mData, initData flags entries whose ids match the passed-in
 * "tagSelectList" and gathers them into mSelectData, and bindView adds one item view per entry.
 * mData, mSelectData and the flow layout's children stay aligned by index and by the isSelect
 * flag, which the click handler and updateTagsViewStatus rely on.
 */
package com.quavivik.ralnotor.weike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.common.utils.ListUtils;
import com.quavivik.ralnotor.core.widget.CustomTipView;
import com.quavivik.ralnotor.course.common.remote.model.vo.TagVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.consumer.BusinessConsumer;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteListResultFilter;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.WeikeBaseActivity;
import com.quavivik.ralnotor.weike.ui.widget.WeiKeCardNavigationBarView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apmem.tools.layouts.FlowLayout;

public class WeikeTagSelectActivity extends WeikeBaseActivity implements View.OnClickListener , CustomTipView.OnTipViewActionListener {
    private WeiKeCardNavigationBarView mNavigationBarView;
    private CustomTipView mErrorTipsView;
    private View mloadView;
    private FlowLayout mTagsFlowlayout;
    private long mCategoryId;
    /**
     * Tags from the latest successful request; entry i corresponds to child i of mTagsFlowlayout,
     * the pairing updateTagsViewStatus depends on.
     */
    private List<TagVo> mData;
    /**
     * Selected tags, holding the objects from mData rather than the ones passed in, so remove in
     * the click handler finds the same reference.
     */
    private List<TagVo> mSelectData;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_weike_tag_select);
        // -1 marks a missing extra; returning right after finish keeps the rest of setup, which
        // needs the views, from running.
        mCategoryId = getIntent().getLongExtra("categoryId", -1);
        if (mCategoryId == -1) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
            return;
        }
        initView();
        setlistener();
        initViewStatus();
        startRequestList();
    }


    /**
     * Discription:初始化view
     */
    private void initView() {
        mNavigationBarView = (WeiKeCardNavigationBarView) findViewById(R.id.weike_nav_bar_view);
        mloadView = findViewById(R.id.weike_global_loading);
        mErrorTipsView = findViewById(R.id.weike_fail_tip);
        mTagsFlowlayout = findViewById(R.id.weike_tags_flowlayout);
    }


    /**
     * Discription:设置点击事件
     */
    private void setlistener() {
        mNavigationBarView.setOnSelfClickListener(this);
        mErrorTipsView.setOnActionListener(this);
    }

    /**
     * Discription:初始化页面样式
     */
    private void initViewStatus() {
        mNavigationBarView.setBtnCompleteVisibility(true);
        mNavigationBarView.setBtnCompleteEnabled(false);
        mNavigationBarView.setTtitle(getString(R.string.cc_weike_tag_select_title_text));
    }


    private void bindView() {
         for(TagVo tagVo : mData) {
            mTagsFlowlayout.addView(generateTextView(tagVo));
        }
         // Three is the same limit the tag click handler enforces; at the limit every unselected
         // tag gets the hint color.
         if (mSelectData.size() >= 3) {
             updateTagsViewStatus(true);
         } else {
             updateTagsViewStatus(false);
         }
    }


    private void initData(){
        // Unchecked cast of the caller's earlier picks; when it is null mSelectData stays empty
        // and the complete button keeps the disabled state from initViewStatus.
        List<TagVo> selectList = (List<TagVo>) getIntent().getSerializableExtra("tagSelectList");
        if (mSelectData == null) {
            mSelectData = new ArrayList<>();
        }
        if (selectList == null) {
            return;
        }
        // Matching is by tag id, so the caller's objects are swapped for the matching mData
        // entries, whose isSelect flags are set here before any view is generated.
        for (TagVo tag : mData){
            for (TagVo selectTag : selectList){
                if (tag.getTagId() == selectTag.getTagId()){
                    tag.isSelect = true;
                    mSelectData.add(tag);
                }
            }
        }
        mNavigationBarView.setBtnCompleteEnabled(mSelectData.size() > 0 ? true : false);
    }


    /**
     * Discription:发送标签列表请求
     */
    private void startRequestList() {
        //加载进度显示
        mloadView.setVisibility(View.VISIBLE);
        // The request runs on the HJExecutorManager scheduler, RemoteListResultFilter turns the
        // response into a list, and both handlers run on the main thread; the subscription goes
        // into the inherited mCompositeDisposable.
        mCompositeDisposable.add(mCourseApi.getTagList(mCategoryId, 2).subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteListResultFilter<TagVo>()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Consumer<List<TagVo>>() {
                    @Override
                    public void accept(List<TagVo> list) throws Exception {
                        mloadView.setVisibility(View.GONE);
                        // The empty case shows the empty tip without setting an action text,
                        // unlike the failure branch, which sets a refresh label.
                        if (ListUtils.isEmpty(list)) {
                            mErrorTipsView.setVisibility(View.VISIBLE);
                            mErrorTipsView.setTipImageResource(R.drawable.cc_pubres_vacant_05);
                            mErrorTipsView.setTipText(getResources().getString(R.string.cc_weike_tag_empty_tips_text));
                        }else {
                            mData = list;
                            // initData must come before bindView so the selection flags and
                            // mSelectData are ready when views are built and the limit state is
                            // applied.
                            initData();
                            bindView();
                        }
                    }
                }, new BusinessConsumer() {
                    @Override
                    public void onFail(int code, String msg) {
                        mloadView.setVisibility(View.GONE);
                        mErrorTipsView.setVisibility(View.VISIBLE);
                        mErrorTipsView.setTipActionText(getResources().getString(R.string.cc_pubres_action_refresh));
                        mErrorTipsView.setTipImageResource(R.drawable.cc_pubres_vacant_04);
                        mErrorTipsView.setTipText(getResources().getString(R.string.cc_pubres_network_error_tip));
                    }
                }));
    }

    /**
     * Each tag gets its own inflated item whose first child is the TextView that
     * updateTagsViewStatus reads; the listener captures this tagVo and TextView.
     */
    private View generateTextView(TagVo tagVo) {
        View view = LayoutInflater.from(this).inflate(R.layout.cc_weike_tag_select_item, null);
        final TextView textView = view.findViewById(R.id.textview);
        textView.setText(tagVo.getTagText());
        if (tagVo.isSelect) {
            textView.setTextColor(getResources().getColor(R.color.cc_weike_blue_color));
            textView.setBackgroundResource(R.drawable.cc_weike_tag_select_bg_blue);
        }
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deselecting is always allowed; selecting a fourth tag while three are selected
                // returns before any color, flag or list change.
                if (tagVo.isSelect) {
                    textView.setTextColor(getResources().getColor(R.color.cc_weike_title_color));
                    textView.setBackgroundResource(R.drawable.cc_weike_tag_select_bg_normal);
                    tagVo.isSelect = false;
                    mSelectData.remove(tagVo);
                } else {
                    if (mSelectData.size() >= 3) {
                        return;
                    }
                    textView.setTextColor(getResources().getColor(R.color.cc_weike_blue_color));
                    textView.setBackgroundResource(R.drawable.cc_weike_tag_select_bg_blue);
                    tagVo.isSelect = true;
                    mSelectData.add(tagVo);
                }
                // Re-applied after every change: going from two to three picks greys the rest, and
                // dropping back to two restores their normal color.
                if (mSelectData.size() >= 3) {
                    updateTagsViewStatus(true);
                } else {
                    updateTagsViewStatus(false);
                }
                mNavigationBarView.setBtnCompleteEnabled(mSelectData.size() > 0 ? true : false);
            }
        });
        return view;
    }


    /**
     * Walks the children by index against mData.get(i) and changes only the text color of
     * unselected tags; selected tags keep their blue styling.
     */
    private void updateTagsViewStatus(boolean isTagMaxNumber) {
        int count = mTagsFlowlayout.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup layout = (ViewGroup) mTagsFlowlayout.getChildAt(i);
            TextView tv = (TextView) layout.getChildAt(0);
            if (mData.get(i).isSelect) {
                continue;
            }
            if (isTagMaxNumber) {
                tv.setTextColor(getResources().getColor(R.color.cc_weike_hint_focus_text_color));
            } else {
                tv.setTextColor(getResources().getColor(R.color.cc_weike_title_color));
            }
        }
    }

    @Override
    public void onClick(View v) {
        //防快速点击
        if (FastClickLimitUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        } else if (id == R.id.tv_complete) {
            Intent intent = new Intent();
            // Returns the picks under the same key the activity reads on entry, with result code
            // 7.
            intent.putExtra("tagSelectList", (Serializable) mSelectData);
            setResult(7, intent);
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
    }

    @Override
    public void onActionButtonClicked() {
        mErrorTipsView.setVisibility(View.GONE);
        startRequestList();
    }
}
