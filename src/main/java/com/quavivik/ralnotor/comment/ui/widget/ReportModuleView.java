/*
 * Offers a bottom dialog of report reasons for the given Activity and reports the chosen reason's
 * type code to a listener. Construction reads the saved report settings from user preferences and
 * converts them once into two lists. One is the display names plus a cancel entry; the other is
 * the report items whose positions match the taps. showReportPopWindow builds a new dialog on each
 * call and drops the reference when it is dismissed.
 */
package com.quavivik.ralnotor.comment.ui.widget;

import android.app.Activity;
import android.content.DialogInterface;

import com.quavivik.ralnotor.business.person.object.ReportTypeItem;
import com.quavivik.ralnotor.business.person.object.ReportTypeVo;
import com.quavivik.ralnotor.business.utils.LogicVoConvertUtils;
import com.quavivik.ralnotor.comment.R;
import com.quavivik.ralnotor.sharedpreferences.SPUserContext;
import com.quavivik.ralnotor.widget.BottomItemDialog;

import java.util.List;

public class ReportModuleView {

    private BottomItemDialog mAccuseDialog;
    private String[] mReportTypeName;
    private Activity mActivity;
    private List<ReportTypeItem> mReportTypeItems;
    private OnReportListener mListener;

    public ReportModuleView(Activity activity) {
        mActivity = activity;
        init();
    }

    private void init() {
        // The report settings are read only here, so changes made to the stored settings later are
        // not seen by this instance.
        ReportTypeVo reportTypeVo = LogicVoConvertUtils.convertJson2ReportType(SPUserContext.getInstance().getUserReportInfo());
        List<String> reportType = LogicVoConvertUtils.getChineseReportTypeName(reportTypeVo);
        // The cancel label is appended only when reason names exist. With none, mReportTypeName
        // stays null.
        if (reportType != null && reportType.size() > 0) {
            reportType.add(mActivity.getString(R.string.cc_pubres_action_cancel));
            mReportTypeName = new String[reportType.size()];
            reportType.toArray(mReportTypeName);
        }
        if (reportTypeVo != null) {
            // Taps are looked up by position in this list, so its order has to match the order of
            // the names.
            mReportTypeItems = reportTypeVo.getChineseReportTypeList();
        }
    }


    public void showReportPopWindow() {
        BottomItemDialog.Builder builder = new BottomItemDialog.Builder();
        builder.setContext(mActivity)
                .setTitle(mActivity.getString(R.string.cc_core_select_accuse_type))
                .setItems(mReportTypeName).setLineHeight(8).
                setLineColor(mActivity.getResources ().getColor(R.color.cc_core_dialog_fengexin_color)).
                setOnItemClickListener(new BottomItemDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The size check keeps any position past the end of mReportTypeItems from
                        // reaching the listener. When the two lists have equal length, this covers
                        // the appended cancel entry at index size.
                        if (mListener != null && mReportTypeItems != null && mReportTypeItems.size() > position) {
                            ReportTypeItem reportTypeItem = mReportTypeItems.get(position);
                            mListener.onReport(reportTypeItem.getReportType());
                        }
                    }
                });

        mAccuseDialog = builder.build();

        mAccuseDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the field on dismiss stops a dismissed dialog from being held. The next
                // call to showReportPopWindow builds a fresh one.
                mAccuseDialog = null;
            }
        });
        mAccuseDialog.show();
    }

    public void setOnReportListener(OnReportListener listener) {
        mListener = listener;
    }


    public interface OnReportListener {
        void onReport(int reportType);
    }


}
