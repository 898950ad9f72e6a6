package com.quavivik.ocs.playv5.model;

import android.widget.CompoundButton;

import com.quavivik.ocs.playv5.ui.ele.EleRadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A radio group whose buttons lie anywhere on the page: checking one unchecks the others of the
 * group and tells the listener the checked button's id.
 */
public class OCSRadioGroupInfo {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(OCSRadioGroupInfo info, int checkedId);
    }

    private final String mGroupId;
    private final List<EleRadioButton> mRadioButtons = new ArrayList<>();
    private OnCheckedChangeListener mListener;
    private boolean mUpdating;

    public OCSRadioGroupInfo(String groupId) {
        mGroupId = groupId;
    }

    public String getGroupId() {
        return mGroupId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    public void addRadioButton(EleRadioButton radioButton) {
        mRadioButtons.add(radioButton);
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked || mUpdating) {
                    return;
                }
                mUpdating = true;
                for (EleRadioButton other : mRadioButtons) {
                    if (other != buttonView) {
                        other.setChecked(false);
                    }
                }
                mUpdating = false;
                if (mListener != null) {
                    mListener.onCheckedChanged(OCSRadioGroupInfo.this, buttonView.getId());
                }
            }
        });
    }

    public void clear() {
        for (EleRadioButton radioButton : mRadioButtons) {
            radioButton.setOnCheckedChangeListener(null);
        }
        mRadioButtons.clear();
    }
}
