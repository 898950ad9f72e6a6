/*
 * Shows a group announcement as a borderless, non-focusable window pinned to the top of the
 * screen. Callers set the text, position, timings and flags through the setters before the dialog
 * starts, because onStart reads them. onStart lays out the window, fades the view in, and, when
 * auto-dismiss is set, starts a millisecond timer whose completion calls dismiss. dismiss fades
 * the view out and removes the dialog once a second timer of the animation's length completes.
 * Both timers live in compositeDisposable, which onViewCreated creates and
 * dismissAllowingStateLoss clears.
 */
package com.quavivik.ralnotor.module.tgroup.live.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.quavivik.ralnotor.live.R;
import com.quavivik.imagerequest.utils.ScreenUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class GroupAnnouncementDialog extends DialogFragment {

    private View mGroupAnnouncementView;

    private LinearLayout mGroupAnnouncementClose;

    private TextView mGroupAnnouncementText;

    private String mGroupAnnouncement;

    /**
     * Auto-dismiss delay, counted as 1 ms timer ticks; the default of 10000 is about ten seconds,
     * and it is used only when mAutoDismiss is set.
     */
    private int mGroupAnnouncementShowDelayTime = 10000;

    /**
     * Serves both as the fade animators' duration in ms and as the tick count of the timer in
     * dismiss, so the dialog is removed only once the fade-out has run.
     */
    private int mGroupAnnouncementShowAnimDuration = 500;

    private int mGroupAnnouncementShowAnimDistance = 50;

    /**
     * Window y offset, applied only in portrait; landscape always uses 0.
     */
    private int mAnnouncementPosition;

    /**
     * Created in onViewCreated; dismiss and dismissAllowingStateLoss use it without a null check,
     * so they rely on the view having been created.
     */
    private CompositeDisposable compositeDisposable;

    private GroupAnnouncementClickListener groupAnnouncementClickListener;

    private OnDismissListener mOnDismissListener;

    private boolean mAutoDismiss;

    public GroupAnnouncementDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A transparent window background with no title bar leaves only the inflated layout
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(R.layout.live_notice_dialog, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        compositeDisposable = new CompositeDisposable();
        mGroupAnnouncementText = view.findViewById(R.id.cc_group_announcement_text);
        mGroupAnnouncementView = view.findViewById(R.id.cc_group_announcement_layout);
        mGroupAnnouncementClose = view.findViewById(R.id.cc_group_announcement_close);
        // The close button goes through the animated dismiss override, not an immediate removal.
        mGroupAnnouncementClose.setOnClickListener(v -> dismiss());
        mGroupAnnouncementText.setOnClickListener(v -> {
            if (groupAnnouncementClickListener != null) {
                groupAnnouncementClickListener.onGroupAnnouncementClick();
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(mGroupAnnouncement)) {
            // CRLF is replaced first, so "a\r\nb" becomes "a b" with one space; replacing LF alone
            // would leave "a\r b". A null or empty announcement leaves the text set by the layout.
            mGroupAnnouncement = mGroupAnnouncement.replaceAll("\\r\\n", " ");
            mGroupAnnouncement = mGroupAnnouncement.replaceAll("\\n", " ");
            mGroupAnnouncementText.setText(mGroupAnnouncement);
        }
        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        //设置布局透明度不影响内部view
        attributes.dimAmount = 0f;
        // The requested orientation decides the layout. In landscape the width is a fixed 355 dp
        // at the top. In portrait it is the display width less 20 dp: if dp2px gives 60 px for 20
        // dp on a 1080 px display, the width is 1020 px.
        if (isLandScape(getActivity().getRequestedOrientation())) {
            attributes.y = 0;
            attributes.width = ScreenUtils.dp2px(getActivity(), 355);
        } else {
            attributes.y = mAnnouncementPosition;
            //正竖屏
            WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                Display display = windowManager.getDefaultDisplay();
                attributes.width = display.getWidth() - ScreenUtils.dp2px(getActivity(), 20);
            } else {
                attributes.width = ScreenUtils.dp2px(getActivity(), 355);
            }
        }
        attributes.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        window.setAttributes(attributes);
        // FLAG_NOT_FOCUSABLE keeps the dialog from taking key input focus and lets touches outside
        // it reach the activity beneath.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        mGroupAnnouncementShowAnimDistance = 20;
        AnimatorSet hideAnimatorSet = new AnimatorSet();
        // Fades in from alpha 0 through 0.25 to 1 over mGroupAnnouncementShowAnimDuration ms.
        hideAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(mGroupAnnouncementView, "alpha", 0f, 0.25f, 1f));
        hideAnimatorSet.setDuration(mGroupAnnouncementShowAnimDuration).start();
        if (mAutoDismiss) {
            // The first interval tick fires at 0 ms, so N+1 ticks end at about N ms. For example,
            // 10000 becomes 10001, and the timer completes near 10000 ms.
            mGroupAnnouncementShowDelayTime++;
            // Each tick is ignored; only completion matters, and it triggers the animated dismiss.
            compositeDisposable.add(io.reactivex.Observable.interval(0, 1, TimeUnit.MILLISECONDS).take(mGroupAnnouncementShowDelayTime)
                    .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            dismiss();
                        }
                    }));
        }
    }

    /**
     * 关闭公告
     *
     */
    @Override
    public void dismiss() {
        // While the activity is alive, the view fades out and is then removed; otherwise only
        // pending timers are cleared.
        if (getActivity() != null && !getActivity().isFinishing()) {
            AnimatorSet closeAnimatorSet = new AnimatorSet();
            closeAnimatorSet.playTogether(
                    ObjectAnimator.ofFloat(mGroupAnnouncementView, "alpha", 1f, 0.2f,0.05f,0.01f,0f));
            closeAnimatorSet.setDuration(mGroupAnnouncementShowAnimDuration).start();

            // With 500 ms, ticks 0 to 499 are taken, so the timer completes at about the same time
            // as the fade-out.
            compositeDisposable.add(io.reactivex.Observable.interval(0, 1, TimeUnit.MILLISECONDS).take(mGroupAnnouncementShowAnimDuration)
                    .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    }, new Action() {
                        @Override
                        public void run() throws Exception {
                            // Checked again because the activity may finish during the fade.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                dismissAllowingStateLoss();
                                if (mOnDismissListener != null) {
                                    mOnDismissListener.onDismiss();
                                }
                            }
                        }
                    }));
        } else {
            compositeDisposable.clear();
        }
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The framework dismiss is skipped once the activity is gone, but the timers are cleared
        // either way, including the one whose completion called this method.
        if (getActivity() != null && !getActivity().isFinishing()) {
            super.dismissAllowingStateLoss();
        }
        compositeDisposable.clear();
    }

    /**
     * Only plain and reverse landscape count; other values, such as sensor landscape, return false
     * and get the portrait layout.
     */
    public boolean isLandScape(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                return true;
        }
        return false;
    }

    public interface GroupAnnouncementClickListener {
        void onGroupAnnouncementClick();
    }

    public void setGroupAnnouncementClickListener(GroupAnnouncementClickListener groupAnnouncementClickListener) {
        this.groupAnnouncementClickListener = groupAnnouncementClickListener;
    }


    /**
     * Read in onStart, so it must be set before the dialog starts.
     */
    public void setGroupAnnouncementShowDelayTime(int groupAnnouncementShowDelayTime) {
        mGroupAnnouncementShowDelayTime = groupAnnouncementShowDelayTime;
    }

    public void setGroupAnnouncementShowAnimDuration(int groupAnnouncementShowAnimDuration) {
        mGroupAnnouncementShowAnimDuration = groupAnnouncementShowAnimDuration;
    }

    /**
     * Used as the window's y offset, in the window's units, in portrait only.
     */
    public void setAnnouncementPosition(int announcementPosition) {
        mAnnouncementPosition = announcementPosition;
    }

    /**
     * Line breaks in the text are turned into spaces when the dialog starts.
     */
    public void setGroupAnnouncement(String groupAnnouncement) {
        mGroupAnnouncement = groupAnnouncement;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    public void setAutoDismiss(boolean autoDismiss) {
        mAutoDismiss = autoDismiss;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
