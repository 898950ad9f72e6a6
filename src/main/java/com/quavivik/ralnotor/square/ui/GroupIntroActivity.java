/*
 * Shows a group's intro page for the group id passed in the intent, and closes at once if that id
 * is missing. loadGroupDetail fetches the group on a background scheduler and hands it to
 * updateGroupInfo on the main thread, which stores it in groupDetail and fills every view. The
 * join button and the more button both read groupDetail and do nothing until a load has succeeded.
 * Joining or leaving goes through GroupUtils, guarded by isJoinLoading, and a success rebuilds the
 * stored item with the new join flag and renders it again. onDestroy disposes the pending detail
 * request.
 */
package com.quavivik.ralnotor.square.ui;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.RetrofitConfig;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.remote.api.DynamicApi;
import com.quavivik.ralnotor.square.remote.model.DynamicCommonItem;
import com.quavivik.ralnotor.square.remote.model.SearchGroupItem;
import com.quavivik.ralnotor.square.remote.model.SmallGroupInfo;
import com.quavivik.ralnotor.square.utils.GroupUtils;
import com.quavivik.ralnotor.square.utils.ShareDynamicUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Collections;

public class GroupIntroActivity extends AppCompatActivity {
    private ImageView ivGroupAvatar;
    private TextView tvGroupName;
    private TextView tvGroupMemberCount;
    private TextView btnJoin;
    private TextView tvIntro;
    private TextView tvRules;
    private String groupId;
    /**
     * Null until the first successful load; each updateGroupInfo call replaces it, and both click
     * handlers read the current value.
     */
    private SearchGroupItem groupDetail;
    private DynamicApi dynamicApi;
    /**
     * True from the moment a join or leave call starts until either callback runs, so taps made
     * while a request is in flight are ignored.
     */
    private boolean isJoinLoading = false;
    /**
     * Kept so onDestroy can cancel the detail request if the page closes before it finishes.
     */
    private Disposable groupDetailDisposable;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_intro);

        getWindow().setStatusBarColor(getResources().getColor(R.color.group_bg));

        // 初始化 API
        dynamicApi = CCRetrofit.createService(DynamicApi.class, RetrofitConfig.getRetrofitConfig().getTokenInterceptor());

        // 初始化视图
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // 获取传递的参数
        groupId = getIntent().getStringExtra("group_id");
        // Without an id nothing can be loaded, so the return skips the view lookups, the request
        // and the listener setup.
        if (groupId == null) {
            finish();
            return;
        }
        ivGroupAvatar = findViewById(R.id.iv_group_avatar_collapsed);
        tvGroupName = findViewById(R.id.tv_group_name_collapsed);
        tvGroupMemberCount = findViewById(R.id.tv_group_member_count_collapsed);
        btnJoin = findViewById(R.id.btn_join_collapsed);
        tvIntro = findViewById(R.id.tv_intro);
        tvRules = findViewById(R.id.tv_rules);

        // 设置 more 按钮点击事件
        findViewById(R.id.btn_more).setOnClickListener(v -> {
            if (groupDetail == null) return;
            // Carries only the id, title, avatar, member count and join state into the share item
            // below.
            SmallGroupInfo smallGroupInfo = new SmallGroupInfo(groupDetail.getId(),groupDetail.getTitle(),groupDetail.getAvatar(),groupDetail.getMemberCount(),groupDetail.isJoin());
            // Arguments are positional: only the description, avatar, id, title and the
            // SmallGroupInfo come from the group, and every other one is an empty string, zero,
            // false, an empty list or null.
            DynamicCommonItem dynamicCommonItem = new DynamicCommonItem(
                    "", "", "", "", 0, groupDetail.getDescription(), groupDetail.getAvatar(), "", "", "", 0, 0, 0, 0, 0,
                    groupDetail.getId(), Collections.emptyList(), false, "", 0, "", "", 0, 0L, "", "", 0, null, null,
                    groupDetail.getTitle(), 0, 0, 0,
                    "", null, 0, 0, "", "", 0, 0, "", "", "", "", "", false, 0, "", "", 0, "", false, 0, "",
                    "", "", null, null, smallGroupInfo, false, false, null
            );
            new ShareDynamicUtils().goToShare(v, false, dynamicCommonItem, true);
        });

        // 加载数据
        loadGroupDetail();
        // 加入按钮点击事件
        View.OnClickListener onJoinClickListener = v -> handleJoinGroup();
        // Registered after the request starts, but until the response arrives the null check in
        // handleJoinGroup makes taps do nothing.
        btnJoin.setOnClickListener(onJoinClickListener);
    }

    private void handleJoinGroup() {
        if (groupDetail == null || isJoinLoading) return;

        isJoinLoading = true; // 禁用操作，等待结果
        // The current state is passed along, and the callback reports the resulting state as
        // isNewJoined.
        boolean isJoined = groupDetail.isJoin();

        GroupUtils.handleGroupOperation(this, groupDetail.getId(), isJoined, new GroupUtils.GroupOperationCallback() {
            @Override
            public void onSuccess(boolean isNewJoined) {
                // 操作成功，更新本地数据和UI

                groupDetail = new SearchGroupItem(
                        groupDetail.getId(),
                        groupDetail.getTitle(),
                        groupDetail.getAvatar(),
                        groupDetail.getDescription(),
                        groupDetail.getRules(),
                        groupDetail.getTheme(),
                        groupDetail.getMemberCount(),
                        isNewJoined,
                        groupDetail.getCanEdit(),
                        groupDetail.getCategoryId()
                );
                updateGroupInfo(groupDetail);

                isJoinLoading = false; // 操作完成，启用按钮
            }

            @Override
            public void onFailure(String error) {
                // On failure the stored item and the views stay as they were, and only the guard
                // is cleared so the user can try again.
                isJoinLoading = false; // 操作失败，启用按钮
            }
        });
    }

    private void loadGroupDetail() {
        // Switching to the main thread with observeOn is what lets updateGroupInfo touch views
        // from the success callback.
        groupDetailDisposable = dynamicApi.getGroupDetail(groupId)
                .subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A response without data leaves the page unchanged.
                    if (response.getData() != null) {
                        final SearchGroupItem group = response.getData();

                        updateGroupInfo(group);
                    }
                }, throwable -> {
                    // Errors are only logged. groupDetail then stays null, so the join and more
                    // buttons stay inert.
                    Log.e("GroupGroupDetailActivity", "loadGroupDetail error: " + throwable.getMessage());
                });
    }

    @Override
    protected void onDestroy() {
        // Still null if onCreate returned early for a missing group id.
        if (groupDetailDisposable != null) {
            groupDetailDisposable.dispose();
        }
        super.onDestroy();
    }

    private void updateGroupInfo(SearchGroupItem groupDetail) {
        // Stored first so that later taps act on the item that is on screen.
        this.groupDetail = groupDetail;

        // For example, a member count of 12 gives "12人加入".
        final String memberCountText = groupDetail.getMemberCount() + "人" + "加入";
        tvGroupName.setText(groupDetail.getTitle());
        tvGroupMemberCount.setText(memberCountText);

        // 显示头像
        if (groupDetail.getAvatar() != null) {
            // Only reached for a non-null avatar; otherwise the image view keeps whatever it
            // showed before.
            CCImageViewDisplayExtKt.displayAvatarImage(ivGroupAvatar, groupDetail.getAvatar());
        }

        tvIntro.setText(groupDetail.getDescription());
        tvRules.setText(groupDetail.getRules());

        // 更新加入按钮状态
        if (groupDetail.isJoin()) {
            // Joined state: the label reads "已加入" and the button uses the followed style.
            btnJoin.setText("已加入");
            btnJoin.setTextColor(getResources().getColor(R.color.ralnotor_app_color_group_detail_joined_text_color));
            btnJoin.setBackgroundResource(R.drawable.discover_followed_bg);
        } else {
            // Not joined: the label reads "加入" in white on the follow background.
            btnJoin.setText("加入");
            btnJoin.setTextColor(getResources().getColor(R.color.white));
            btnJoin.setBackgroundResource(R.drawable.discover_follow_bg);
        }
    }
}
