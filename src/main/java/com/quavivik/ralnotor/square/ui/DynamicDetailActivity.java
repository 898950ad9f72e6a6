/*
 * Shows a post detail screen filled with fixed sample data in a two-column staggered grid. The
 * adapter receives the content type from the "POST_TYPE" intent extra, or "IMAGE" when it is
 * absent. It also gets six image strings, three comments, five related posts, and flags for an
 * attached course and group. The adapter created in initViews is replaced in loadMockData, and
 * only the second one is attached, after all its data has been set.
 */
package com.quavivik.ralnotor.square.ui;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.quavivik.ralnotor.square.R;
import com.quavivik.ralnotor.square.ui.adapter.DynamicDetailAdapter;

import java.util.Arrays;

/**
 * 动态详情页面
 */
public class DynamicDetailActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DynamicDetailAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // White status bar with dark icons. The light-icon flag only takes effect from API 23,
            // so below it the bar is black, under the white icons.
            getWindow().setStatusBarColor(getResources().getColor(
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? android.R.color.white : android.R.color.black));
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        setContentView(R.layout.activity_post_detail);

        // 设置标题栏
        if (getSupportActionBar() != null) {
            // The layout provides its own back button, btn_back, which is wired in initViews.
            getSupportActionBar().hide();
        }

        // 初始化View
        initViews();

        // 加载数据
        loadMockData();
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // 返回按钮
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());

        // 用户信息
        TextView tvUsername = findViewById(R.id.tv_username);
        tvUsername.setText("示例用户");

        // 关注按钮
        findViewById(R.id.btn_follow).setOnClickListener(v -> {
        });

        // RecyclerView
        recyclerView = findViewById(R.id.rv_content);
        // Two columns laid out vertically, so items fill downward in staggered columns.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // 设置Adapter
        adapter = new DynamicDetailAdapter();
    }

    /**
     * 加载虚假数据
     */
    private void loadMockData() {
        String contentType = getIntent().getStringExtra("POST_TYPE");
        if (contentType == null) {
            contentType = "IMAGE"; // 默认
        }

        // This new instance replaces the one created in initViews.
        adapter = new DynamicDetailAdapter();
        adapter.setContentType(contentType);

        // 模拟图片数据
        adapter.setImages(Arrays.asList(
                "url1", "url2", "url3", "url4", "url5", "url6"
        ));

        // 模拟绑定数据
        adapter.setHasCourse(true);
        adapter.setHasGroup(true);

        // 模拟评论数据
        adapter.setComments(Arrays.asList("c1", "c2", "c3"));

        // 模拟关联帖子数据
        adapter.setRelatedPosts(Arrays.asList("p1", "p2", "p3", "p4", "p5"));

        // Attached last, so the grid first binds with all sample data already present.
        recyclerView.setAdapter(adapter);
    }
}
