/*
 * A full-screen popup that offers two posting choices, topic or assignment, over a blurred
 * snapshot of the current activity. Call updateSize first: it sets the popup's width and height
 * and statusBarHeight. show then inflates the layout, enables or disables both items, sets the
 * assignment red dot through RedDotHelper, starts staggered entrance animations, and captures and
 * blurs the background before showing the popup at the bottom. Tapping cancel or the empty
 * container plays exit animations that end in close, while picking an item closes at once and
 * tells the listener. close dismisses the popup and recycles both bitmaps held in fields.
 */
package com.quavivik.ralnotor.group.space.popupwindow;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.quavivik.ralnotor.group.space.R;

import util.BlurUtils;
import util.EasingEvaluator;
import util.RedDotHelper;

/**
 * 发帖弹窗
 */
public class PostPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Set by updateSize from the top of the visible display frame; used for the popup height, to
     * crop the snapshot, and as the y offset in showAtLocation.
     */
    private int statusBarHeight;
    /**
     * Real screen height minus the bottom of the visible frame, i.e. the space taken by a bottom
     * navigation bar.
     */
    private int navBarHeight;
    private String tag = PostPopupWindow.class.getSimpleName();

    private Activity activity;
    private OnItemSelectedListener listener;

    private static final float blurScale = 1f;
    private static final float blurRadius = 10f; // 模糊值
    /**
     * Created on the constructing thread; it runs the delayed per-child animations.
     */
    private Handler handler = new Handler();

    /**
     * Both bitmaps are kept in fields so recycleBitmaps can release them when the popup closes.
     */
    private Bitmap decorCache = null;
    private Bitmap blurredBitmap = null;

    private LinearLayout iconContainer;
    private View assignmentDot; //作业小红点

    public enum ITEM {
        TOPIC, ASSIGNMENT
    }

    public PostPopupWindow(Activity activity) {
        this.activity = activity;
    }

    public void updateSize() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        statusBarHeight = frame.top;

        DisplayMetrics dm = new DisplayMetrics();

        // getRealMetrics (API 17+) includes the system bars in heightPixels. For example, real
        // height 1920, frame.top 63 and frame.bottom 1794 give navBarHeight 126 and a popup height
        // of 1920 - 63 - 126 = 1731.
        if (Build.VERSION.SDK_INT >= 17) {
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        } else {
            activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        }

        // 减去底部软件键盘的高度
        navBarHeight = dm.heightPixels - frame.bottom;

        int w = dm.widthPixels;
        int h = dm.heightPixels;
        setWidth(w);
        setHeight(h - statusBarHeight - navBarHeight);
    }

    /**
     * 从DecorView中，直接截取当前页面的位图
     */
    private Bitmap captureBlurredBackground() {

        long startMs = System.currentTimeMillis();

        //截取DecorView
        View decorView = activity.getWindow().getDecorView();
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache(true);

        // This holds a picture of the whole decor view, including the status bar strip at the top.
        decorCache = decorView.getDrawingCache();

        // 缩小到 1/15 再模糊
        blurredBitmap = Bitmap.createBitmap((int) (decorCache.getWidth() / 15f), (int) ((decorCache.getHeight() - statusBarHeight) / 15f), Bitmap.Config.ARGB_8888);
        // The target excludes the status bar. A 1080x1920 snapshot with statusBarHeight 63 gives
        // 72 x 123 pixels, because (1920 - 63) / 15 = 123.8 is truncated.
        Canvas canvas = new Canvas(blurredBitmap);

        float scaledWidth = 1 / 15f;
        float scaledHeight = 1 / 15f;
        // The canvas is scaled by 1/15 and the snapshot is drawn at y = -statusBarHeight, so the
        // status bar falls above the bitmap and the rest fills it. FILTER_BITMAP_FLAG smooths the
        // downscale.
        canvas.scale(scaledWidth, scaledHeight);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        paint.setColor(0xFFFF0000);
        canvas.drawBitmap(decorCache, 0, -statusBarHeight, paint);

        // The pixels have already been drawn into blurredBitmap, so the view's drawing cache is
        // released here.
        decorView.destroyDrawingCache();

        //模糊处理
        blurredBitmap = BlurUtils.blur(activity, blurRadius, blurredBitmap, blurScale);

        Log.i(tag, "blur time is:" + (System.currentTimeMillis() - startMs));

        return blurredBitmap;
    }

    /**
     * Expects updateSize to have run; otherwise statusBarHeight is still 0 and the popup size is
     * unset.
     */
    public void show(View parent, boolean followListChecked) {

        //从xml加载布局
        View contentView = LayoutInflater.from(activity).inflate(R.layout.cc_group_space_pop_topic_selected, null);
        setContentView(contentView);
        iconContainer = (LinearLayout) contentView.findViewById(R.id.topic_selected_linear_icon);
        RelativeLayout container = (RelativeLayout) contentView.findViewById(R.id.topic_selected_relative_container);
        LinearLayout linearTopic = (LinearLayout) contentView.findViewById(R.id.topic_selected_linear_topic);
        RelativeLayout linearAssignment = (RelativeLayout) contentView.findViewById(R.id.topic_selected_linear_assignment);
        ImageView imageCancel = (ImageView) contentView.findViewById(R.id.topic_selected_image_cancel);
        ImageView imageTopic = (ImageView) contentView.findViewById(R.id.topic_selected_image_topic);
        ImageView imageAssignment = (ImageView) contentView.findViewById(R.id.topic_selected_image_assignment);
        assignmentDot = contentView.findViewById(R.id.topic_selected_image_assignment_first_dot);
        boolean state = RedDotHelper.INSTANCE.shouldShow(assignmentDot.getContext(), RedDotHelper.INSTANCE.getAssignmentKey());
        assignmentDot.setVisibility(state ? View.VISIBLE : View.GONE);

        // When followListChecked is true both items are disabled, so they receive no clicks, and
        // their images switch to the disabled drawables.
        if (followListChecked) {
            linearTopic.setEnabled(false);
            linearAssignment.setEnabled(false);
            imageTopic.setImageResource(R.drawable.cc_group_space_group_add_topic_disable);
            imageAssignment.setImageResource(R.drawable.cc_group_space_group_add_assignment_disable);
        } else {
            linearTopic.setEnabled(true);
            linearAssignment.setEnabled(true);
            imageTopic.setImageResource(R.drawable.cc_group_space_group_add_topic_selector);
            imageAssignment.setImageResource(R.drawable.cc_group_space_group_assignment_selector);
        }

        //设置监听器
        linearTopic.setOnClickListener(this);
        linearAssignment.setOnClickListener(this);
        container.setOnClickListener(this);
        imageCancel.setOnClickListener(this);

        //子控件动画
        animateChildrenIn(iconContainer);

        //背景
        Bitmap bitmap = captureBlurredBackground();
        Drawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
        contentView.setBackground(drawable);

        //设置类型/动画
        setOutsideTouchable(true);
        setFocusable(true);
        setAnimationStyle(R.style.cc_group_space_anim_fade);

        //显示
        showAtLocation(parent, Gravity.BOTTOM, 0, statusBarHeight);
    }

    /**
     * Each child of the icon row is hidden, then after i * 50 ms it is shown and slides up from
     * 300 px to 0 over 300 ms. With three children the starts are 0, 50 and 100 ms. Each child
     * also gets this class as its click listener.
     */
    private void animateChildrenIn(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            child.setOnClickListener(this);
            child.setVisibility(View.INVISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator anim = ObjectAnimator.ofFloat(child, "translationY", 300, 0);
                    anim.setDuration(300);
                    EasingEvaluator evaluator = new EasingEvaluator();
                    evaluator.setDuration(100f);
                    anim.setEvaluator(evaluator);
                    anim.start();
                }
            }, i * 50);
        }
    }

    /**
     * Runs in reverse order: a child starts after (count - i - 1) * 30 ms, so with three children
     * child 2 starts at 0, child 1 at 30 and child 0 at 60 ms. Each slides down from 0 to 600 px.
     * When it ends, the child is hidden and close is called, so close runs once per child.
     */
    private void animateChildrenOut(ViewGroup parent) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            final View child = parent.getChildAt(i);
            child.setOnClickListener(this);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator anim = ObjectAnimator.ofFloat(child, "translationY", 0, 600);
                    anim.setDuration(300);
                    EasingEvaluator evaluator = new EasingEvaluator();
                    evaluator.setDuration(100f);
                    anim.setEvaluator(evaluator);
                    anim.start();
                    anim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            child.setVisibility(View.INVISIBLE);
                            close();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            }, (parent.getChildCount() - i - 1) * 30);
        }
    }

    /**
     * Dismisses first so the popup stops drawing its BitmapDrawable before that bitmap is
     * recycled.
     */
    private void close() {
        dismiss();
        recycleBitmaps();
    }

    /**
     * 销毁位图
     */
    private void recycleBitmaps() {

        // Each field is nulled after recycling, so the repeated close calls from the exit
        // animations find nothing left to recycle.
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }

        if (decorCache != null) {
            decorCache.recycle();
            decorCache = null;
        }
    }

    @Override
    public void onClick(View v) {
        // Cancel and taps on the empty container close only through the exit animation, and only
        // while the popup is showing.
        if (v.getId() == R.id.topic_selected_image_cancel || v.getId() == R.id.topic_selected_relative_container) {
            if (isShowing()) {
                animateChildrenOut(iconContainer);
            }
        } else if (v.getId() == R.id.topic_selected_linear_topic) {
            // The popup is closed before the listener is told which item was picked.
            close();
            if (listener != null) {
                listener.onItemSelected(ITEM.TOPIC);
            }
        } else if (v.getId() == R.id.topic_selected_linear_assignment) {
            // If the red dot is showing, tapping the assignment item hides it and records that
            // through RedDotHelper.markShown under the assignment key.
            if (assignmentDot != null && assignmentDot.getVisibility() == View.VISIBLE) {
                assignmentDot.setVisibility(View.GONE);

                //设置作业小红点
                RedDotHelper.INSTANCE.markShown(v.getContext(), RedDotHelper.INSTANCE.getAssignmentKey());
            }
            close();
            if (listener != null) {
                listener.onItemSelected(ITEM.ASSIGNMENT);
            }
        }
    }

    /**
     * May be null; onClick checks the listener before calling it.
     */
    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(ITEM item);
    }
}
