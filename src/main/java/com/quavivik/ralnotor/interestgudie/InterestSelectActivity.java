/*
 * Lets the user pick interest tags for a role passed in the launch intent, then saves the choice
 * through the guide manager's delegate. initContent reads the role, seeds selectedTags from tags
 * already flagged selected, and builds one view per tag; each tap flips both the tag's flag and
 * its membership in selectedTags. Confirm needs at least two tags and a network, shows a loading
 * state, sends a UserLikeTagsVo and logs an event, while skip finishes the guide directly. The
 * back button, the top area, the header image and a near-vertical downward swipe all go back, and
 * a listener registered with the guide manager finishes the activity when the guide is reported
 * finished.
 */
package com.quavivik.ralnotor.interestgudie;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.transition.Fade;
import android.transition.Transition;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.model.business.LikeTagVo;
import com.quavivik.ralnotor.model.business.UserLikeTagsVo;
import com.quavivik.ralnotor.uikit.AbstractActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import o.CollectionUtils;
import o.DeviceUtils;
import o.EventTracker;
import o.InterestGuideListener;
import o.InterestGuideManager;
import o.NetworkUtils;
import o.SaveLikeTagsCallback;
import o.ToastUtils;

import org.apmem.tools.layouts.FlowLayout;

/**
 * 感兴趣-选择标签界面
 */
public class InterestSelectActivity extends AbstractActivity implements View.OnClickListener {

    private View topLayout;
    private ImageView headerImage;
    private ImageView backButton;
    private View headerView;
    private TextView confirmButton;
    private LinearLayout loadingLayout;
    /**
     * Read from the intent; its id supplies both the like type sent on save and the usertype label
     * used in tracking.
     */
    private RoleVo role;
    /**
     * Holds the same TagVo objects as the role's list, so selecting a tag here also changes its
     * flag on the role's objects.
     */
    private List<TagVo> selectedTags;
    private FlowLayout tagsLayout;
    private ImageView confirmLoadingView;
    private RelativeLayout transitionLayout;
    private TextView titleText;

    /**
     * True while a save is pending; confirm taps are ignored while it is set.
     */
    private boolean loading;

    private GestureDetector gestureDetector;
    private BackNavigationCallback backCallback;

    /**
     * A failure or a false result restores the confirm button and shows a toast; a true result
     * leaves loading on and finishes the guide.
     */
    private SaveLikeTagsCallback confirmCallback = new SaveLikeTagsCallback() {
        @Override
        public void onError(Integer errorCode, String msg) {
            setLoading(false);
            ToastUtils.showShort(InterestSelectActivity.this, R.string.interest_guide_confirm_failed);
        }

        @Override
        public void onSuccess(Boolean result) {
            if (result) {
                InterestGuideManager.getInstance().finishGuide();
            } else {
                setLoading(false);
                ToastUtils.showShort(InterestSelectActivity.this, R.string.interest_guide_confirm_failed);
            }
        }

    };

    /**
     * The extra keys must match the one initContent reads, and the role travels as a Serializable
     * extra.
     */
    public static Intent createIntent(Context context, RoleVo role, boolean isShowBack) {
        Intent intent = new Intent(context, InterestSelectActivity.class);
        intent.putExtra("selectedRoleVo", role);
        intent.putExtra("isShowBack", isShowBack);
        return intent;
    }

    @Override
    protected boolean isStatusBarTintEnabled() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_interest_select);

        bindViews();
        initContent();

        // 转场动画
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Transition fade = new Fade();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                fade.excludeTarget(android.R.id.statusBarBackground, false);
                fade.excludeTarget(android.R.id.navigationBarBackground, false);
                getWindow().setEnterTransition(fade);
                getWindow().setExitTransition(fade);

            }
        }
        // These shared-element names must match the ones used by the launching screen for the
        // header image and tags layout to animate between the two.
        ViewCompat.setTransitionName(headerImage, "interest_header_image");
        ViewCompat.setTransitionName(transitionLayout, "interest_header_tags_layout");
    }

    private void bindViews() {
        tagsLayout = (FlowLayout) findViewById(R.id.interest_guide_tags_flowlayout);
        TextView skipView = (TextView) findViewById(R.id.interest_gudie_skip);
        headerImage = (ImageView) findViewById(R.id.interest_guide_tag_header_photo);
        topLayout = findViewById(R.id.interest_guide_top_layout);
        titleText = (TextView) findViewById(R.id.interest_guide_tag_title);
        transitionLayout = (RelativeLayout) findViewById(R.id.interest_guide_transition_layout);

        backButton = (ImageView) findViewById(R.id.interest_gudie_back);
        headerView = findViewById(R.id.interest_gudie_header);
        // With a translucent status bar, the header is pushed down by the bar's height so it is
        // not drawn underneath it.
        if (DeviceUtils.isTranslucentStatusSupported()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headerView.getLayoutParams();
            layoutParams.topMargin = DeviceUtils.getStatusBarHeight(this);
        }

        View bottomLayout = findViewById(R.id.interest_gudie_bottom_Layout);
        confirmButton = (TextView) findViewById(R.id.interest_gudie_bottom_confirm);
        loadingLayout = (LinearLayout) findViewById(R.id.interest_guide_bottom_loading);
        confirmLoadingView = (ImageView) findViewById(R.id.interest_guide_confirm_loading_view);

        topLayout.setOnClickListener(this);
        headerImage.setOnClickListener(this);
        skipView.setOnClickListener(this);
        bottomLayout.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Skip shows only when the guide entry is "start"; INVISIBLE keeps its space in the
        // layout.
        skipView.setVisibility(TextUtils.equals("start", InterestGuideManager.getInstance().getEntry()) ? View.VISIBLE : View
                .INVISIBLE);
    }

    private void initContent() {
        selectedTags = new ArrayList<>();

        role = (RoleVo) getIntent().getSerializableExtra("selectedRoleVo");
        List<TagVo> tagVos = null;
        if (role != null) {
            tagVos = role.getTagVoList();

            // Tags that are already flagged count toward the two-tag minimum before any tap.
            for (TagVo tagVo : tagVos) {
                if (tagVo.getIsSelected()) {
                    selectedTags.add(tagVo);
                }
            }

            topLayout.setBackgroundResource(role.getFullBgDrawableId());
            headerImage.setImageResource(role.getDrawableId());
            titleText.setText(role.getName());
        }

        // No tag views are built when the role is null or its list is empty.
        if (!CollectionUtils.isEmpty(tagVos)) {
            for (TagVo tagVo : tagVos) {
                tagsLayout.addView(createTagView(tagVo));
            }
        }

        // Only onScroll acts; every other callback returns false.
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent event) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so a negative value
                // means the finger moved down, and absX < absY/√3 keeps the move within 30° of
                // vertical. For example, distanceY -30 gives a slope of about 17.3, so distanceX
                // 10 goes back but distanceX 20 does not.
                if (distanceY < 0f) {
                    float absY = Math.abs(distanceY);
                    float absX = Math.abs(distanceX);
                    double slope = absY / Math.sqrt(3);
                    if (absX < slope) {
                        onBackPressed();
                        return true;
                    }
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent event) {
            }

            @Override
            public boolean onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent event) {
                return false;
            }
        });

        backCallback = new BackNavigationCallback();
        InterestGuideManager.getInstance().addListener(backCallback);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that the child views do not consume reach the activity and are fed to the swipe
        // detector.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.interest_gudie_back) {
            onBackPressed();
        } else if (id == R.id.interest_gudie_bottom_Layout) {
            // The checks run in order (tag count, then network, then the loading guard), so the
            // first two toasts still appear during a pending save.
            if (CollectionUtils.isEmpty(selectedTags) || selectedTags.size() < 2) {
                ToastUtils.showLong(this, R.string.interest_gudie_choose_tag_toast);
                return;
            }

            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showLong(this, R.string.interest_gudie_network_is_unavailable);
                return;
            }

            if (loading) {
                return;
            }

            setLoading(true);

            if (InterestGuideManager.getInstance().getGuideDelegate() != null) {
                UserLikeTagsVo userTags = new UserLikeTagsVo();
                List<LikeTagVo> tags = new ArrayList<>();
                ArrayList<Integer> tagArray = new ArrayList<>();
                // Copies name, id and category into each LikeTagVo, and also collects the ids for
                // the tracking label, for example "[3, 7]".
                for (TagVo tagVo : selectedTags) {
                    LikeTagVo likeTag = new LikeTagVo();
                    likeTag.setTagName(tagVo.getTagName());
                    likeTag.setTagId(tagVo.getTagId());
                    likeTag.setCategory(tagVo.getCategory());
                    tags.add(likeTag);
                    tagArray.add(tagVo.getTagId());
                }

                userTags.setLikeType(role.getId());
                userTags.setTags(tags);

                InterestGuideManager.getInstance().getGuideDelegate().saveLikeTags(userTags, confirmCallback);

                // Role ids 1 to 4 map to student, worker, parents and who; any other id logs an
                // empty usertype. The skip branch uses the same mapping.
                int roleId = role.getId();
                String userType = "";
                if (roleId == 1) {
                    userType = "student";
                } else if (roleId == 4) {
                    userType = "who";
                } else if (roleId == 2) {
                    userType = "worker";
                } else if (roleId == 3) {
                    userType = "parents";
                }
                EventTracker.getInstance().event(this, "tag_finish").put("usertype", userType).put("labelname",
                        Arrays.toString(tagArray.toArray())).put("entry", InterestGuideManager.getInstance().getEntry()).submit();
            }
        } else if (id == R.id.interest_gudie_skip) {
            // The role may be null here; it is treated as id 0, which gives an empty usertype.
            int roleId;
            if (role != null) {
                roleId = role.getId();
            } else {
                roleId = 0;
            }
            String userType = "";
            if (roleId == 1) {
                userType = "student";
            } else if (roleId == 4) {
                userType = "who";
            } else if (roleId == 2) {
                userType = "worker";
            } else if (roleId == 3) {
                userType = "parents";
            }

            EventTracker.getInstance().event(this, "tag_leap").put("usertype", userType).put
                    ("page", "label").submit();

            // The skip event is logged either way, but the guide is finished and onSkip called
            // only when a delegate is set.
            if (InterestGuideManager.getInstance().getGuideDelegate() != null) {
                InterestGuideManager.getInstance().finishGuide();
                InterestGuideManager.getInstance().getGuideDelegate().onSkip();
            }
        } else if (id == R.id.interest_guide_top_layout) {
            onBackPressed();
        } else if (id == R.id.interest_guide_tag_header_photo) {
            onBackPressed();
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        confirmButton.setVisibility(loading ? View.GONE : View.VISIBLE);
        loadingLayout.setVisibility(loading ? View.VISIBLE : View.GONE);

        // The loading view's drawable must be an AnimationDrawable or this cast fails; its frames
        // run only while the loading layout is visible.
        AnimationDrawable confirmLoading = (AnimationDrawable) confirmLoadingView.getDrawable();
        if (loading) {
            confirmLoading.start();
        } else {
            confirmLoading.stop();
        }
    }

    private View createTagView(final TagVo tag) {
        View view = LayoutInflater.from(this).inflate(R.layout.interest_tag_item, null);
        final TextView tagText = (TextView) view.findViewById(R.id.interest_tag_text);
        tagText.setText(tag.getTagName());
        if (tag.getIsSelected()) {
            tagText.setTextColor(getResources().getColor(android.R.color.white));
            tagText.setBackgroundResource(role.getTagSelectBgShape());
        }

        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag.getIsSelected()) {
                    tagText.setTextColor(getResources().getColor(R.color.interest_guide_select_tag_text_default_color));

                    // Padding is saved and restored because setBackgroundResource can replace the
                    // view's padding with the new drawable's.
                    int paddingBottom = tagText.getPaddingBottom();
                    int paddingTop = tagText.getPaddingTop();
                    int paddingRight = tagText.getPaddingRight();
                    int paddingLeft = tagText.getPaddingLeft();
                    tagText.setBackgroundResource(R.drawable.interest_guide_role_tag_normal);
                    tagText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                    tag.setIsSelected(false);
                    // The contains checks keep selectedTags free of duplicates when the flag and
                    // the list are toggled together.
                    if (selectedTags.contains(tag)) {
                        selectedTags.remove(tag);
                    }
                } else {
                    tagText.setTextColor(getResources().getColor(android.R.color.white));

                    int paddingBottom = tagText.getPaddingBottom();
                    int paddingTop = tagText.getPaddingTop();
                    int paddingRight = tagText.getPaddingRight();
                    int paddingLeft = tagText.getPaddingLeft();
                    tagText.setBackgroundResource(role.getTagSelectBgShape());
                    tagText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

                    tag.setIsSelected(true);
                    if (!selectedTags.contains(tag)) {
                        selectedTags.add(tag);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void finish() {
        super.finish();
        // Calling overridePendingTransition(0, 0) after finish suppresses the default exit
        // animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        // Unregistering keeps the manager from holding this activity and from calling finish on it
        // after it is destroyed.
        InterestGuideManager.getInstance().removeListener(backCallback);
        super.onDestroy();
    }

    /**
     * Registered in initContent and removed in onDestroy; it finishes the activity when the
     * manager reports the guide finished.
     */
    class BackNavigationCallback extends InterestGuideListener {
        private BackNavigationCallback() {
        }

        @Override
        public void onGuideFinished() {
            finish();
        }
    }
}
