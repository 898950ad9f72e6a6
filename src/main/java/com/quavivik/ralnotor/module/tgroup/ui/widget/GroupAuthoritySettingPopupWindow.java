/*
 * Shows a list of integer authority values in a ListView, using GroupAuthoritySettingAdapter.
 * setGroupAuthority must be called before onActivityCreated, because initView builds the adapter
 * from that list at that point. The root view is inflated once and reused across onCreateView
 * calls until onDestroyView drops it.
 */
package com.quavivik.ralnotor.module.tgroup.ui.widget;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.course.listener.CourseCategoryPopupOnSelectListener;
import com.quavivik.ralnotor.module.tgroup.adapter.GroupAuthoritySettingAdapter;

import java.util.List;

/**
 * A Fragment despite its name. getInstance hands out one shared object, so its list carries over
 * between uses.
 */
public class GroupAuthoritySettingPopupWindow extends Fragment {
    private ListView mLvGroupAuthoritySetting;
    private List<Integer> listAuthoritySeting;
    private CourseCategoryPopupOnSelectListener popupOnSelectListener;
    private GroupAuthoritySettingAdapter groupAuthoritySettingAdapter;
    private View rootView;
    /**
     * Created on the first getInstance call and then held in this static field, so every caller
     * gets the same fragment.
     */
    private static GroupAuthoritySettingPopupWindow instance = null;

    public static GroupAuthoritySettingPopupWindow getInstance(){
        if (instance == null) {
            instance = new GroupAuthoritySettingPopupWindow();
        }

        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is cached and reused until onDestroyView. A View can have only one
        // parent, so a reused one is removed from its old parent first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.group_authority_setting_layout, container, false);
        } else {
            // detach the cached view from its previous parent
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
/**
 * Only the reference is stored. Assigning a new list after initView has run does not reach the
 * adapter that already exists.
 */
public void setGroupAuthority(List<Integer> authorities){
    listAuthoritySeting = authorities;
}
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // rootView was set by onCreateView, which runs before this callback.
        initView(rootView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing both fields makes the next onCreateView inflate a new view instead of reusing
        // one tied to the destroyed hierarchy.
        mLvGroupAuthoritySetting = null;
        rootView = null;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    private void initView(View rootView) {
        mLvGroupAuthoritySetting = (ListView) rootView.findViewById(R.id.lv_group_authority_setting);
        // The adapter gets the app-wide context from SystemContext rather than the hosting
        // activity.
        groupAuthoritySettingAdapter = new GroupAuthoritySettingAdapter(SystemContext.getInstance().getContext(), listAuthoritySeting);
        mLvGroupAuthoritySetting.setAdapter(groupAuthoritySettingAdapter);
        mLvGroupAuthoritySetting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }
        });
    }

}
