/*
 * Shows an announcement as an undimmed strip pinned to the top of the host window, then closes
 * itself after a countdown. The setters store content, timing, offset and tracking values before
 * the dialog is shown. onViewCreated binds the views and click handlers. onStart sizes the window,
 * plays a slide-in and starts a countdown stream held in disposables, whose completion calls
 * dismiss. dismiss plays the reverse animation and waits animDuration more before
 * dismissAllowingStateLoss removes the dialog and disposes the streams.
 */
package com.quavivik.ralnotor.group.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.group.R;

import java.util.concurrent.TimeUnit;

import o.DisplayUtils;
import o.EventTracker;
import o.fnx;
import o.fos;
import o.fov;
import o.foz;
import o.fpd;
import o.fpj;

/**
 * 公告
 */
public class GroupAnnouncementDialog extends DialogFragment
{
	/**
	 * Countdown length passed to the stream in onStart; the default is 10*1000 = 10000, and
	 * onStart adds one to it on every call.
	 */
	private int displayTicks = 10*1000;
	/**
	 * Used for both the entry and exit animations and as the length of the exit countdown, so
	 * removal lines up with the end of the fade-out.
	 */
	private int animDuration = 500;
	/**
	 * onStart overwrites this with 20 before any animation, so dismiss slides up by the same
	 * amount the entry slid down.
	 */
	private int slideDistance = 50;
	private String content;
	/**
	 * Holds the countdown subscriptions from onStart and dismiss; it is created in onViewCreated,
	 * so both of those need the view to exist first.
	 */
	private foz disposables;

	private View announcementLayout;
	private LinearLayout closeView;
	private AnnouncementListener listener;

	/**
	 * Window y offset applied only in portrait; landscape forces it to 0.
	 */
	private int offsetY;
	private TextView announcementText;

	private int groupId;
	private String pageName;

	@Override
	@Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		// A transparent window background means only the inflated layout draws, and the title
		// feature is requested before the content is inflated.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the window size comes from the attributes set in onStart.
        return inflater.inflate(R.layout.cc_group_dialog_announcement, null);
    }

	@Override
	public void onViewCreated(final View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		disposables = new foz();

		announcementText = view.findViewById(R.id.cc_group_announcement_text);
		announcementLayout = view.findViewById(R.id.cc_group_announcement_layout);
		closeView = view.findViewById(R.id.cc_group_announcement_close);

		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The close is reported before dismiss starts the exit animation.
				trackClose();
				dismiss();
			}
		});

		announcementText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackClick();
				// The listener is optional, and the click is tracked even when none is set.
				if (null != listener) {
					listener.onAnnouncementClick();
				}
			}
		});
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		return dialog;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// CRLF is replaced first so "a\r\nb" becomes "a b" with one space; replacing "\n" first
		// would leave the "\r" before the space.
		if (!TextUtils.isEmpty(content))
		{
			content = content.replaceAll("\\r\\n", " ");
			content = content.replaceAll("\\n", " ");

			announcementText.setText(content);
		}

		// Outside touches do not cancel, so only the close view or the countdown ends the dialog.
		getDialog().setCanceledOnTouchOutside(false);
		Window window = getDialog().getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		//设置背景
		attributes.dimAmount = 0f;

		// Only the activity's requested orientation is checked: landscape gets a fixed 355 dp
		// width at y 0, and portrait gets the screen width minus 20 dp at offsetY.
		if (isLandscape(getActivity().getRequestedOrientation()))
		{
			attributes.y = 0;
			attributes.width = (int) (DisplayUtils.dp2px(getActivity(), 355));
		}
		else
		{
			attributes.y = offsetY;

			WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
			if (wm != null)
			{
				attributes.width = wm.getDefaultDisplay().getWidth() - (int)(DisplayUtils.dp2px(getActivity(), 20));
			}
			else
			{
				attributes.width = (int) (DisplayUtils.dp2px(getActivity(), 355));
			}
		}

		// Centred horizontally and anchored to the top, so attributes.y is measured down from the
		// top edge.
		attributes.gravity = Gravity.CENTER | Gravity.TOP;

		window.setAttributes(attributes);
		// Not focusable, so key input and touches outside the strip keep reaching the activity
		// behind it.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		slideDistance = 20;
		// Moves the layout down by slideDistance while fading it through 0, 0.25 and 1 over
		// animDuration.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(announcementLayout, "translationY", DisplayUtils.dp2px(getActivity(), slideDistance)),
				ObjectAnimator.ofFloat(announcementLayout, "alpha", 0, 0.25f, 1));
		animatorSet.setDuration(animDuration).start();

		// one tick per millisecond; the dialog closes when the ticks run out
		displayTicks += 1;
		// Each emission is ignored and errors are only printed; only the completion callback
		// matters, and it starts the animated dismiss.
		disposables.ˏ(fnx.ˏ(0, 1, TimeUnit.MILLISECONDS)
				.ᐝ(displayTicks)
				.ॱ(fos.ˏ())
				.ˊ(fos.ˏ())
				.ˊ(new fpj<Long>() {
					@Override
					public void accept(@fov Long aLong) throws Exception {

					}
				}, new fpj<Throwable>() {
					@Override
					public void accept(@fov Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				}, new fpd() {
					@Override
					public void ˊ() throws Exception {
						dismiss();
					}
				}));

		trackDisplay();
	}

	@Override
	public void dismiss()
	{
		// If the host is gone or finishing, the animation is skipped and only the streams are
		// disposed.
		if (null == getActivity() || getActivity().isFinishing())
		{
            disposables.ˊ();
			return;
		}

		// The mirror of the entry: slides up by slideDistance and fades to 0.
		AnimatorSet animatorSet = new AnimatorSet();
		animatorSet.playTogether(
				ObjectAnimator.ofFloat(announcementLayout, "translationY", -DisplayUtils.dp2px(getActivity(), slideDistance)),
				ObjectAnimator.ofFloat(announcementLayout, "alpha", 1f, 0.2f, 0.05f, 0.01f, 0f));
		animatorSet.setDuration(animDuration).start();

		// This second countdown lasts animDuration, then checks the activity again before removal,
		// because it may have finished while the animation ran.
		disposables.ˏ(fnx.ˏ(0, 1, TimeUnit.MILLISECONDS)
				.ᐝ(animDuration)
				.ॱ(fos.ˏ())
				.ˊ(fos.ˏ())
				.ˊ(new fpj<Long>() {
					@Override
					public void accept(@fov Long aLong) throws Exception {

					}
				}, new fpj<Throwable>() {
					@Override
					public void accept(@fov Throwable throwable) throws Exception {
						throwable.printStackTrace();
					}
				}, new fpd() {
					@Override
					public void ˊ() throws Exception {
						if (null == getActivity() || getActivity().isFinishing())
						{
							return;
						}
						dismissAllowingStateLoss();
					}
				}));
	}

	@Override
	public void dismissAllowingStateLoss()
	{
		if (null == getActivity() || getActivity().isFinishing())
		{
            disposables.ˊ();
			return;
		}

		// Disposing after the real dismiss also ends the exit countdown that led here.
		super.dismissAllowingStateLoss();
		disposables.ˊ();
	}

	public void setListener(AnnouncementListener listener) {
		this.listener = listener;
	}

	/**
	 * Read in onStart, so it must be set before the dialog is shown.
	 */
	public void setDisplayTicks(int displayTicks) {
		this.displayTicks = displayTicks;
	}

	public void setAnimDuration(int animDuration) {
		this.animDuration = animDuration;
	}

	public void setOffsetY(int offsetY) {
		this.offsetY = offsetY;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	/**
	 * Landscape or reverse landscape.
	 */
	public boolean isLandscape(int screenOrientation)
	{
		return screenOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
				|| screenOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
	}

	/**
	 * All three tracking methods send the same keys, with groupId turned into a string.
	 */
	private void trackDisplay() {
		EventTracker.getInstance().event(getActivity(), "announcement_display")
				.put("groupid", String.valueOf(groupId))
				.put("page", pageName).submit();
	}

	private void trackClose() {
		EventTracker.getInstance().event(getActivity(), "announcement_close")
				.put("groupid", String.valueOf(groupId))
				.put("page", pageName).submit();
	}

	private void trackClick() {
		EventTracker.getInstance().event(getActivity(), "announcement_click")
				.put("groupid", String.valueOf(groupId))
				.put("page", pageName).submit();
	}

	public interface AnnouncementListener
	{
		void onAnnouncementClick();
	}
}
