/*
 * Builds a centred, full-width dialog from an inflated layout, with an optional title and message
 * and one tappable row per item. Title and message are hidden when empty. Rows go into the ll_item
 * container with divider lines between them, and each row is tagged with its index. A tap reads
 * that tag, passes the index to the listener and, when a listener is set, dismisses the dialog; a
 * touch outside also cancels it.
 */
package com.quavivik.ralnotor.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.uikit.R;

/**
 * Dialog with multiple selections.
 */
public class HJItemDialog extends Dialog {
    public interface ItemDialogListener {
        void click(int index);
    }

    private ItemDialogListener listener;
    private Context mContext;
    private TextView title;
    private TextView content;

    /**
      * Construct the HJItemDialog.
      *
      * @param context the context
      * @param listener the click listener
      * @param aTitle the dialog title
      * @param aContent the dialog content
      * @param items the items array
      * @param highlightLast whether highlight the last item or not
      */
    public HJItemDialog(Context context, ItemDialogListener listener, String aTitle, String aContent, String[] items, boolean highlightLast) {
        super(context);
        mContext = context;
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.cc_uikit_dialog_item_layout, null);
        title = (TextView)view.findViewById(R.id.title);

        if(TextUtils.isEmpty(aTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(aTitle);
        }

        content = (TextView)view.findViewById(R.id.message);
        if(TextUtils.isEmpty(aContent)) {
            content.setVisibility(View.GONE);
        } else {
            content.setVisibility(View.VISIBLE);
            content.setText(aContent);
        }

        LinearLayout layoutItem = (LinearLayout)view.findViewById(R.id.ll_item);
        int textColor = mContext.getResources().getColor(R.color.cc_uikit_deep_gray);

        // A divider separates the header from the rows only when both title and message are shown.
        if(!TextUtils.isEmpty(aTitle) && !TextUtils.isEmpty(aContent)) {
            layoutItem.addView(makeLine());
        }

        // items must not be null; an empty array adds no rows. With three items the container gets
        // row 0, a line, row 1, a line, row 2.
        for(int i=0;i<items.length;i++){
            if(i != 0) {
                layoutItem.addView(makeLine());
            }
            TextView tvItem = makeItem(items[i], textColor,14);
            // With highlightLast, only the final row gets the alternate background and the link
            // colour.
            if(i == items.length-1 && highlightLast) {
                tvItem.setBackgroundResource(R.drawable.cc_uikit_alpha_selector_0011);
                tvItem.setTextColor(mContext.getResources().getColor(R.color.cc_uikit_hyper_link));
            }
            // The tag is the index that clickListener reports.
            tvItem.setTag(i);
            layoutItem.addView(tvItem);
        }

        // This must come before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(view);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // A transparent window background leaves only the layout's own background visible.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        this.setCanceledOnTouchOutside(true);
    }

    private TextView makeItem(final String text, final int color, int textSize) {
        TextView tv = new TextView(mContext);
        tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.cc_uikit_dialog_ok_height)));
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        tv.setGravity(Gravity.CENTER);
        // clickListener is a field initializer, which runs before the constructor body, so it is
        // already set when rows are built.
        tv.setOnClickListener(clickListener);
        tv.setBackgroundResource(R.drawable.cc_uikit_alpha_selector);
        return tv;
    }

    private View makeLine() {
        View line = new View(mContext);
        // getDimension is truncated to int for the divider height.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, (int)mContext.getResources().getDimension(R.dimen.cc_uikit_dialog_fengexin_height));
        line.setLayoutParams(params);
        line.setBackgroundColor(mContext.getResources().getColor(R.color.cc_uikit_dialog_fengexin_color));
        return line;
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer index = (Integer) v.getTag();
            // Without a listener, a tap neither reports nor dismisses.
            if(index != null && listener != null) {
                listener.click(index);
                dismiss();
            }
        }
    };

    public HJItemDialog setContent(CharSequence sequence){
        // Only replaces the text; a message hidden because aContent was empty stays hidden.
        // Returns this for chaining.
        this.content.setText(sequence);
        return this;
    }
}
