/*
 * Shows the address book header, which has five tappable rows and a badge holding an unread count.
 * Taps on the group and study rows open their lists and send an analytics event. The other three
 * rows only show a toast. As an Observer, the fragment takes an int count from any Observable it
 * is added to, moves to the UI thread, and then shows or hides the badge for that count.
 */
package com.quavivik.ralnotor.module.addressbook.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.RalnoTorRouter;
import com.quavivik.ralnotor.common.report.BIReportUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;

import java.util.Observable;
import java.util.Observer;

public class AddressBookHeaderFragment extends AbstractFragment implements View.OnClickListener, Observer
{
    private TextView mNewText;
    private RelativeLayout mGroupLayout;
    private RelativeLayout mStudyLayout;
    private RelativeLayout mSecretaryLayout;
    private RelativeLayout mFocusLayout;
    private RelativeLayout mRoomLayout;
    /**
     * Last count that was read without error. A bad notification leaves it unchanged, so the badge
     * is then redrawn from the previous value.
     */
    private int unreadCount;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // initView looks up the views before the view is returned, so
        // refreshAddressBookUnreadCount can only use mNewText after this has run.
        View view = inflater.inflate(R.layout.frag_adress_book_header, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    private void initView(View view)
    {
        mGroupLayout = (RelativeLayout) view.findViewById(R.id.rl_frag_address_group);
        mStudyLayout = (RelativeLayout) view.findViewById(R.id.rl_frag_address_study);
        mSecretaryLayout = (RelativeLayout) view.findViewById(R.id.rl_frag_address_secretary);
        mFocusLayout = (RelativeLayout) view.findViewById(R.id.rl_frag_address_focus);
        mRoomLayout = (RelativeLayout) view.findViewById(R.id.rl_frag_address_room);
        mNewText = (TextView) view.findViewById(R.id.text_frag_address_new_count);

        mGroupLayout.setOnClickListener(this);
        mStudyLayout.setOnClickListener(this);
        mSecretaryLayout.setOnClickListener(this);
        mFocusLayout.setOnClickListener(this);
        mRoomLayout.setOnClickListener(this);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onClick(View view)
    {
        // One empty Intent serves every case: the group case passes it to the router untouched,
        // and the study case sets its target class.
        Intent intent = new Intent();
        switch (view.getId())
        {
            case R.id.rl_frag_address_group:

                // 进入群列表
                RalnoTorRouter ralnoTorRouter = BridgeServiceManager.getInstance().getService(RalnoTorRouter.class);
                // The router comes from the bridge registry and may be absent; then nothing opens,
                // but the analytics event below is still sent.
                if(ralnoTorRouter!=null)
                {
                    ralnoTorRouter.gotoGroupListActivity(getActivity(), intent);
                }
                sendBIClickGroupList();
                break;
            case R.id.rl_frag_address_study:

                // 进入学籍列表
                intent.setClass(getActivity(), StudyNoActivity.class);
                startActivity(intent);
                // The entry animation is applied right after the launch, on the hosting activity.
                AnimUtils.startActivityFromRightAnim(getActivity());
                sendBIClickStudyList();
                break;
            case R.id.rl_frag_address_secretary:
            case R.id.rl_frag_address_focus:
            // These three rows have no screen yet, so they share one toast. Any other view id
            // falls through the switch with no effect.
            case R.id.rl_frag_address_room:

                // Not available yet
                ToastUtils.makeText(getActivity(), R.string.develop_ing_text, Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * The badge is shown only for a positive count and a registered user, and is hidden otherwise.
     * A count above 99 shows the course_count_more_much string instead of digits: 150 gives that
     * string, 42 gives "42", and 0 or -1 hides the badge.
     */
    private void refreshAddressBookUnreadCount(final int unreadCount)
    {
        if (unreadCount > 0 && CCAccountSDK.getInstance().isRegisterUser())
        {
            mNewText.setVisibility(View.VISIBLE);
            if (unreadCount > 99)
            {
                mNewText.setText(R.string.course_count_more_much);
            }
            else
            {
                mNewText.setText(String.valueOf(unreadCount));
            }
        }
        else
        {
            mNewText.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable o, final Object arg)
    {
        // A detached fragment has no activity, so notifications that arrive then are dropped and
        // the badge is left as it was.
        if (getActivity() != null)
        {
            // Observable calls update on whatever thread ran notifyObservers, so the view work is
            // posted to the UI thread.
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The unboxing cast throws for a null or non-Integer argument. The catch
                        // logs it, and the refresh below still runs with the previous count.
                        unreadCount = (int) arg;
                    }
                    catch (Exception e)
                    {
                        LogUtils.e("AddressBookHeaderFragment", e.getMessage());
                    }
                    refreshAddressBookUnreadCount(unreadCount);
                }
            });
        }

    }

    @Override
    protected String getPath()
    {
        return "https://www.app.example/fake_url/jump_from_app?source=2.2.2";
    }

    /**
     * Each of these helpers sends one fixed event name with no extra parameters. They use the
     * context from SystemContext rather than the fragment's activity.
     */
    private void sendBIClickNewfriends()
    {
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_contact_tab_newfriends",null);
    }

    private void sendBIClickGroupList()
    {
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "click_contact_tab_grouplist",null);
    }

    private void sendBIClickStudyList()
    {
        BIReportUtils.onEvent(SystemContext.getInstance().getContext(), "contact_tab_studylist_click",null);
    }
}
