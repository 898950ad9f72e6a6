/*
 * A fragment whose view is a CourseCategoryPopupView; a caller reaches a shared instance through
 * getInstance. The caller sets the conditions, default indices and listener on that instance
 * before it is attached. onCreate then builds the popup from those values. Selections in the popup
 * pass through an inner listener to the caller's listener.
 */
package com.quavivik.ralnotor.module.course.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quavivik.ralnotor.module.course.listener.CourseCategoryPopupOnSelectListener;
import com.quavivik.ralnotor.module.course.object.ConditionItem;
import com.quavivik.ralnotor.module.course.object.GroupCondition;
import com.quavivik.ralnotor.module.course.widget.CourseCategoryPopupView;

import java.util.ArrayList;

public class CourseCategoryFragment extends Fragment{
    
    private CourseCategoryPopupView courseCategoryPopupView;
    
    /**
     * The shared instance handed out by getInstance. onDestroy clears it so that the next
     * getInstance call builds a fresh fragment.
     */
    private static CourseCategoryFragment instance=null;
    private int groupIndex;
    private int childIndex;
    private ArrayList<GroupCondition> groupConditions=null;
    private CourseCategoryPopupOnSelectListener popupOnSelectListener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
            // Reads groupConditions, groupIndex and childIndex only at this point, so they must be
            // set before onCreate. Setting them later does not change the popup that was already
            // built.
            courseCategoryPopupView = new CourseCategoryPopupView(getActivity(), groupConditions, groupIndex, childIndex);           
            courseCategoryPopupView.setCourseCategoryPopupOnSelectListener(new MCourseCategoryPopupOnSelectListener());
        
    }
   
   
    /**
     * Lazily creates one shared fragment and returns it until that fragment is destroyed, so
     * state set on it carries over to later callers meanwhile. Creation has no synchronization.
     */
    public static CourseCategoryFragment getInstance() {
        if(instance==null){
            instance=new CourseCategoryFragment();
        }
        return instance;
    }
    
    
    public void setGroupCondition(ArrayList<GroupCondition> groupConditions) {
        this.groupConditions=groupConditions;
    }
    /**
     * 
     * 选中的默认值
     */
    public void setDefalutValue(int groupIndex,int childIndex) {
        this.groupIndex=groupIndex;
        this.childIndex=childIndex;
    }
    
    
    public void setMenuViewOnSelectListener( CourseCategoryPopupOnSelectListener listener) {
        this.popupOnSelectListener=listener;
        
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The reference is cleared only when it still points to this fragment, so destroying some
        // other instance leaves the shared one in place.
        if(instance==this){
            instance=null;
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Returns the view built in onCreate instead of inflating one, so the same view object
        // serves every call on this fragment.
        return courseCategoryPopupView;
    }
     class MCourseCategoryPopupOnSelectListener implements CourseCategoryPopupOnSelectListener{

        @Override
        public void onConditionSelected(GroupCondition group,ConditionItem child) {
            // Forwards each selection from the popup to the listener given in
            // setMenuViewOnSelectListener. The listener is looked up at selection time, so it can
            // be set after onCreate.
            popupOnSelectListener.onConditionSelected(group,child);
        }
    }
    
    
}
