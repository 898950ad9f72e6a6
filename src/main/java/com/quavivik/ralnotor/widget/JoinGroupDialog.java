package com.quavivik.ralnotor.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.R;

/**
 * The dialog that asks a visitor to join a group before seeing its content: the group's name (a
 * tap opens the group), its price when it is charged, and one button for the way the group takes
 * members. The button's type is handed back to the listener: 2001 apply, 2002 join for free, 2003
 * pay to join; 2000 (the group is full) and 2005 (the group takes nobody) only show.
 */
public class JoinGroupDialog extends Dialog {

    public static final int BTN_FULL = 2000;
    public static final int BTN_APPLY = 2001;
    public static final int BTN_FREE_JOIN = 2002;
    public static final int BTN_PAY_JOIN = 2003;
    public static final int BTN_FORBID = 2005;
    public static final int GROUP_FREE = 3000;
    public static final int GROUP_CHARGED = 3001;

    public interface JoinGroupClickListener {
        void onJoinClick(int btnType, int groupId);

        void onGroupNameClick(int groupId, String groupName);
    }

    private JoinGroupDialog(final Builder builder) {
        super(builder.context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Context context = builder.context;
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        TextView name = new TextView(context);
        name.setText(builder.groupName);
        name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.listener != null) {
                    builder.listener.onGroupNameClick(builder.groupId, builder.groupName);
                }
            }
        });
        root.addView(name);

        if (builder.chargeType == GROUP_CHARGED && !TextUtils.isEmpty(builder.groupPrice)) {
            TextView price = new TextView(context);
            price.setText(builder.groupPrice);
            root.addView(price);
        }

        Button button = new Button(context);
        button.setText(label(builder.btnType));
        final boolean acts = builder.btnType == BTN_APPLY || builder.btnType == BTN_FREE_JOIN || builder.btnType == BTN_PAY_JOIN;
        button.setEnabled(acts);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (builder.listener != null) {
                    builder.listener.onJoinClick(builder.btnType, builder.groupId);
                }
            }
        });
        root.addView(button);
        setContentView(root);
    }

    private static int label(int btnType) {
        switch (btnType) {
            case BTN_APPLY:
                return R.string.cc_join_group_apply;
            case BTN_FREE_JOIN:
                return R.string.cc_join_group_free;
            case BTN_PAY_JOIN:
                return R.string.cc_join_group_pay;
            case BTN_FULL:
                return R.string.cc_join_group_full;
            default:
                return R.string.cc_join_group_forbid;
        }
    }

    public static class Builder {
        private Context context;
        private String groupName;
        private String groupPrice;
        private int groupId;
        private int chargeType = GROUP_FREE;
        private int btnType = -1;
        private int businessType;
        private JoinGroupClickListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setGroupName(String groupName) {
            this.groupName = groupName;
            return this;
        }

        public Builder setGroupPrice(String groupPrice) {
            this.groupPrice = groupPrice;
            return this;
        }

        public Builder setGroupId(int groupId) {
            this.groupId = groupId;
            return this;
        }

        /** {@link #GROUP_FREE} or {@link #GROUP_CHARGED} */
        public Builder setGroupChargeType(int chargeType) {
            this.chargeType = chargeType;
            return this;
        }

        /** the button's type, 2000 to 2005 */
        public Builder setBtnText(int btnType) {
            this.btnType = btnType;
            return this;
        }

        /** where the dialog is shown (1000: a group zone page) */
        public Builder setBusinessType(int businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder setBtnClickLister(JoinGroupClickListener listener) {
            this.listener = listener;
            return this;
        }

        public JoinGroupDialog build() {
            return new JoinGroupDialog(this);
        }
    }
}
