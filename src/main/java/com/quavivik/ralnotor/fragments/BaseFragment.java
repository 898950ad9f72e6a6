/*
 * Common base for the app's fragments. It supplies a context that stays usable after detaching,
 * access to the shared user record, a no-data placeholder view, and navigation to a room detail
 * screen chosen by whether the course has a link URL. Each subclass reports scene start and end to
 * AnalyticsAgent from onResume and onPause, keyed by the host activity and fragment class names.
 * Empty hooks such as refreshData, orientationChange, resumeAnswer and pauseAnswer give subclasses
 * points to override. onDetach clears the support library's child fragment manager field through
 * reflection.
 */
package com.quavivik.ralnotor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quavivik.bisdk.analytics.AnalyticsAgent;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.OldRoomDetailActivity;
import com.quavivik.ralnotor.activity.RoomDetailActivity;
import com.quavivik.ralnotor.model.CourseItemVO;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.ViewFactory;
import com.quavivik.ralnotor.vo.UserVo;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

    protected View rootView = null;
    protected boolean isLoadData = true;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected Context getCurrentContext() {
        // While the fragment is not attached this falls back to the process-wide context from
        // SystemContext, so in that case callers get a context that is not an activity.
        Context context = getActivity();
        if (context == null) {
            context = SystemContext.getInstance().getContext();
        }
        return context;
    }

    protected UserVo getUserVO() {
        return SystemContext.getInstance().getUserVo();
    }

    public void refreshData() {
    }

    @Override
    public void onDetach() {
        super.onDetach();
        try {
            // Looks up the private mChildFragmentManager declared in the support Fragment class
            // and sets it to null on this instance. If that field is absent or inaccessible, the
            // wrapping RuntimeException makes detaching fail at once.
            Field childFragmentManager = Fragment.class
                    .getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    protected View noDateView(String message) {
        View view = ViewFactory.getNoDataView(getCurrentContext());
        // The placeholder layout from ViewFactory must contain a TextView with id msg, which
        // receives the message.
        TextView msg = (TextView) view.findViewById(R.id.msg);
        msg.setText(message);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Start and end use the same two names, so each resume pairs with the following pause for
        // the same activity and fragment.
        AnalyticsAgent.onSceneStart(getActivity().getClass().getSimpleName(),
                getClass().getSimpleName());
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onSceneEnd(getActivity().getClass().getSimpleName(),
                getClass().getSimpleName());
    }

    public void sendUmengCustomEvent(Context context, String event, int label) {
        // label is a string resource id, resolved through the given context before it is sent as
        // the event label.
        MobclickAgent.onEvent(context, event, context.getString(label));
    }

    protected boolean isLoginUser() {
        // user type 2 is not a logged-in user
        if (SystemContext.getInstance().getUserVo().getUserType() == 2) {
            return false;
        }
        return true;
    }

    protected void goToRoomDeatilActivity(CourseItemVO model, String from) {
        Intent intent = new Intent();
        // A non-empty link URL selects RoomDetailActivity and passes only that URL. A null or
        // empty URL selects OldRoomDetailActivity with the course id and the caller's source tag.
        if (!TextUtils.isEmpty(model.getLinkUrl())) {
            intent.setClass(getCurrentContext(), RoomDetailActivity.class);
            intent.putExtra("link_url", model.getLinkUrl());
        } else {
            // 老班才能用
            intent.putExtra("class_id", model.getCourseID());
            intent.putExtra("source", from);
            intent.setClass(getCurrentContext(), OldRoomDetailActivity.class);
        }
        // If the target activity already runs in the task, CLEAR_TOP finishes the activities above
        // it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        AnimUtils.startActivityFromRightAnim((Activity) getCurrentContext());
    }

    public void orientationChange(int newConfigOrientation) {
    }

    public void resumeAnswer() {
    }

    public void pauseAnswer() {
    }

    private static final String REFRESH_TIME_DATA = "refresh_time_data";
}
