/*
 * Shows a bottom-anchored order dialog with the course name, the price and a phone field. Account
 * data prefills the phone field when a mobile number exists. A Builder collects the context,
 * course details and a pay listener. The constructor copies them and builds the whole view at
 * once. Tapping the pay area checks that the trimmed phone is non-empty, passes it to the listener
 * and dismisses the dialog. Tapping cancel just dismisses it.
 */
package com.quavivik.ralnotor.course.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quavivik.account.AccountManager;
import com.quavivik.account.api.model.UserInfo;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.course.R;

public class CourseOrderPayDialog extends Dialog implements View.OnClickListener{

    private String courseName;
    private String coursePrice;
    private long courseId;
    private EditText courseOrderPhone;
    private TextView courseOrderPay;

    /**
     * The listener is assigned before initView, and the builder's context both backs the Dialog
     * and inflates the layout, so it must be set before build.
     */
    public CourseOrderPayDialog(Builder builder) {
        super(builder.context);
        this.courseName = builder.courseName;
        this.coursePrice = builder.coursePrice;
        this.courseId = builder.courseId;
        this.listener = builder.listener;
        initView(builder.context);
    }

    private OnCoursePayClickListener listener;

    private void initView(Context context){
        // The layout is inflated without a parent and then attached through setContentView below.
        View view = LayoutInflater.from(context).inflate(R.layout.cc_course_dialog_pay,null);
        TextView courseOrderName = (TextView) view.findViewById(R.id.course_order_name);
        TextView coursePrice = (TextView) view.findViewById(R.id.course_order_price);
        TextView courseOrderCancel = (TextView) view.findViewById(R.id.course_order_cancel);
        View courseOrderPayLayout = view.findViewById(R.id.course_order_pay_layout);

        courseOrderPhone = (EditText) view.findViewById(R.id.course_order_phone);

        courseOrderPay = (TextView) view.findViewById(R.id.course_order_pay);
        courseOrderCancel.setOnClickListener(this);
        courseOrderPayLayout.setOnClickListener(this);
        courseOrderName.setText(courseName);

        // One formatted string fills both the price label and the pay button, with coursePrice
        // substituted into the cc_course_price resource.
        String price = context.getResources().getString(R.string.cc_course_price,this.coursePrice);
        courseOrderPay.setText(price);
        coursePrice.setText(price);

        UserInfo userInfo = AccountManager.instance().getUserInfo();

        // When the account has a mobile number, it is prefilled with the cursor placed at its end.
        // Otherwise only a hint is shown.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getMobile())){
            courseOrderPhone.setText(userInfo.getMobile());
            courseOrderPhone.setSelection(userInfo.getMobile().length());
        }else{
            courseOrderPhone.setHint(R.string.cc_course_order_phone_hint);
        }

        // On Android a window feature must be requested before content is set, so this call has to
        // stay ahead of setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(view);
        Window window = this.getWindow();
        // The window sits at the bottom, slides in with the popup animation and stretches to full
        // width at content height. Its transparent background lets the layout's own shape show.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.cc_uikit_popup_window_from_bottom);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.course_order_cancel){
            this.dismiss();
        }else if (v.getId() == R.id.course_order_pay_layout){

            // An empty or blank number shows a toast and keeps the dialog open.
            if (TextUtils.isEmpty(courseOrderPhone.getText().toString().trim())){
                ToastUtils.showShortToast(getContext(),R.string.cc_course_order_phone_not_input);
                return;
            }

            String phone = courseOrderPhone.getText().toString().trim();
            if (listener != null){
                // The listener receives the trimmed number. The dialog then closes whether or not
                // a listener was set.
                listener.onPayClicked(phone);
            }
            this.dismiss();
        }
    }

    public interface OnCoursePayClickListener{
        void onPayClicked(String phone);
    }

    /**
     * Each setter returns the builder so calls can be chained. The context is required, while the
     * other fields keep Java defaults when left unset.
     */
    public static class Builder{
        private Context context;
        private String courseName;
        private String coursePrice;
        private long courseId;
        private OnCoursePayClickListener listener;

        public Builder buildContext(Context context){
            this.context = context;
            return this;
        }

        public Builder buildCourseName(String name){
            this.courseName = name;
            return this;
        }

        public Builder buildCoursePrice(String price){
            this.coursePrice = price;
            return this;
        }

        public Builder buildCourseId(long id){
            this.courseId = id;
            return this;
        }

        public Builder buildCoursePayClickListener(OnCoursePayClickListener listener){
            this.listener = listener;
            return this;
        }

        public CourseOrderPayDialog build(){
            return new CourseOrderPayDialog(this);
        }
    }
}
