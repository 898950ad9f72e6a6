/*
 * Builds a centered, full-width dialog from an inflated layout that shows an optional title and
 * message above a vertical list of tappable text rows. The title and message views are hidden when
 * their text is empty. Each row is tagged with its position and separated from the previous one by
 * a thin divider view. A tap reads that tag, passes it to the listener and closes the dialog.
 * Tapping outside the dialog also closes it.
 */
package com.quavivik.ralnotor.utils;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

/**
 * 带标题、内容和若干选项的弹窗
 */
public class HJItemDialog extends Dialog {
    public interface ItemDialogListener {
        void click(int index);
    }

    private ItemDialogListener listener;
    private TextView title;
    private TextView content;

    private Context mContext;

    /**
     * The rows are built inside the constructor, so the list of options is fixed once the dialog
     * exists.
     */
    public HJItemDialog(Context context, ItemDialogListener l, String title, String message, String[] items, boolean highLightLastOne) {
        super(context);
        mContext = context;
        listener = l;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.dialog_item_layout, null);
        this.title = (TextView) view.findViewById(R.id.title);
        if (TextUtils.isEmpty(title)) {
            this.title.setVisibility(View.GONE);
        } else {
            this.title.setVisibility(View.VISIBLE);
            this.title.setText(title);
        }

        this.content = (TextView) view.findViewById(R.id.message);
        if (TextUtils.isEmpty(message)) {
            this.content.setVisibility(View.GONE);
        } else {
            this.content.setVisibility(View.VISIBLE);
            this.content.setText(message);
        }

        LinearLayout ll = (LinearLayout) view.findViewById(R.id.ll_item);

        int textColor = mContext.getResources().getColor(R.color.dialog_font_color1);
        int textSize = mContext.getResources().getDimensionPixelSize(R.dimen.dialog_item_font_size);

        // A divider goes above the first row only when both title and message are shown. For items
        // {"A","B","C"} the rows run A, divider, B, divider, C. With highLightLastOne set, only C
        // gets the link colour and the other background.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(message)) {
            ll.addView(makeLine());
        }

        for (int i = 0; i < items.length; i++) {
            if (i != 0) {
                ll.addView(makeLine());
            }
            TextView item = makeItem(items[i], textColor, textSize);
            if (i == items.length - 1 && highLightLastOne) {
                item.setBackgroundResource(R.drawable.alpha_selector_0011);
                item.setTextColor(mContext.getResources().getColor(R.color.hyper_link));
            }
            // The tag holds the row's index and is read back in clickListener to report which row
            // was tapped.
            item.setTag(i);
            ll.addView(item);
        }


        // Android requires window features to be requested before content is set, so this call has
        // to come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);


        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        // The window background is made transparent so that only the inflated layout's own
        // background shows.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(true);
    }

    private TextView makeItem(String item, int textColor, int textSize) {
        TextView textView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mContext.getResources().getDimensionPixelSize(R.dimen.dialog_ok_height));
        textView.setLayoutParams(params);
        textView.setText(item);
        textView.setTextColor(textColor);
        // textSize already holds pixels from getDimensionPixelSize, so the pixel unit stops it
        // from being scaled a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setGravity(Gravity.CENTER);
        textView.setOnClickListener(clickListener);
        textView.setBackgroundResource(R.drawable.alpha_selector);
        return textView;
    }

    private View makeLine() {
        View view = new View(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.dialog_fengexin_height));
        view.setLayoutParams(params);
        view.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_fengexin_color));

        return view;
    }


    /**
     * Only the text changes here. If the constructor hid the message view because the message was
     * empty, it stays hidden.
     */
    public HJItemDialog setContent(CharSequence info) {
        content.setText(info);
        return this;
    }

    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * makeItem attaches it to each row.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Integer clickPoint = (Integer) v.getTag();
            // With a null listener, a tap on a row does nothing and the dialog stays open.
            if (null != clickPoint && null != listener) {
                listener.click(clickPoint);
                dismiss();
            }
        }
    };

}
