/*
 * Builds a dialog with a title, a description and buttons on top of HjBaseDialog. Construction
 * inflates the layout, caches its views and starts in two-button mode. Chainable setters then
 * change the text, colors, pixel sizes, visibility and click listeners of the cached views. The
 * mode decides which buttons are shown: a lone center button, or a container holding the left and
 * right buttons. Every setter works on views resolved in init, so all of them rely on the
 * constructor having run init first; the setters that take a color string swallow parse errors and
 * leave the previous color in place.
 */
package com.quavivik.ralnotor.square.ui.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.ralnotor.square.R;

/**
 * @function: 公用的的Dialog
 */
public class CommonDialog extends HjBaseDialog {

    /**
     * Mode codes accepted by setMode; any other value leaves the buttons' visibility as it was.
     */
    public static final int SINGLE_BUTTON = 1313;
    public static final int DOUBLE_BUTTON = 1314;


    private TextView tvDescription;
    private Button btnLeft;
    private Button btnRight;
    private Button btnCenter;
    private View doubleButtonContainer;
    private TextView tvTitle;


    /**
     * Gets the two-button layout that init selects by default.
     */
    public CommonDialog(Context context) {
        super(context);
        init();
    }

    /**
     * @function: 构造方法
     * @param: context:上下文
     * @param: mode:界面模式 SINGLE_BUTTON 单按钮 DOUBLE_BUTTON 双按钮
     */
    public CommonDialog(Context context, int mode) {
        super(context);
        init();
        // Runs after init, so the requested mode overrides the DOUBLE_BUTTON default set there.
        setMode(mode);
    }

    /**
     * @function: 设置按钮的个数mode
     */
    public void setMode(int mode) {
        // Only the two mode constants are handled and there is no default branch, so an unknown
        // value changes nothing.
        switch (mode) {
            case SINGLE_BUTTON:
                // Single mode shows only the center button and sets the left/right container to
                // GONE, so the container takes no space in the layout.
                btnCenter.setVisibility(View.VISIBLE);
                doubleButtonContainer.setVisibility(View.GONE);
                break;
            case DOUBLE_BUTTON:
                btnCenter.setVisibility(View.GONE);
                doubleButtonContainer.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Inflates the layout and caches its views; the lookups must follow setContentView so that the
     * ids resolve inside the inflated layout.
     */
    private void init() {
        setContentView(R.layout.flippin_framework_layout_common_dialog);
        tvDescription = findViewById(R.id.tv_description_common_dialog);
        tvTitle = findViewById(R.id.tv_title_common_dialog);
        doubleButtonContainer = findViewById(R.id.ll_two_button_container_common_dialog);
        btnLeft = findViewById(R.id.btn_left_common_dialog);
        btnRight = findViewById(R.id.btn_right_common_dialog);
        btnCenter = findViewById(R.id.btn_center_button_common_dialog);
        // Two-button mode is the starting state for both constructors.
        setMode(DOUBLE_BUTTON);
    }


    /**
     * @function: 设置描述
     * @param: resId为String的id
     */
    public CommonDialog setDescription(int resId) {
        // Setting the text also forces the view visible, which undoes an earlier hideDescription.
        tvDescription.setText(resId);
        tvDescription.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @function: 设置描述
     * @param: descriptionText 为描述的String
     */
    public CommonDialog setDescription(String descriptionText) {
        tvDescription.setText(descriptionText);
        tvDescription.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @function: 设置描述
     * @param: spannableText SpannableString
     */
    public CommonDialog setDescription(SpannableString spannableText) {
        // Passing a SpannableString keeps its spans, so styled or colored ranges show in the
        // description.
        tvDescription.setText(spannableText);
        tvDescription.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * @function: 设置描述的点击事件
     * @param: l 点击事件
     */
    public CommonDialog setDescriptionClickListener(View.OnClickListener l) {
        // Only the description text receives this listener; each button keeps its own.
        tvDescription.setOnClickListener(l);
        return this;
    }


    /**
     * @function: 显示描述
     */
    public CommonDialog showDescription() {
        tvDescription.setVisibility(View.VISIBLE);
        return this;
    }


    /**
     * @function: 隐藏描述
     */
    public CommonDialog hideDescription() {
        // GONE rather than INVISIBLE, so the hidden description frees its space in the dialog.
        tvDescription.setVisibility(View.GONE);
        return this;
    }

    /**
     * @function: 设置标题
     * @param: title 为标题的String的ID
     */
    public CommonDialog setTitleText(int title) {
        // The int is read as a string resource id, and like setDescription this also makes the
        // title visible.
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @function: 设置标题
     * @param: title 为标题的String
     */
    public CommonDialog setTitleText(String title) {
        tvTitle.setText(title);
        tvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * @function: 设置标题颜色
     * @param: color 为标题的颜色值字符串如“#FFFFFF”
     */
    public CommonDialog setTitleTextColor(String color) {
        try {
            // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB; an unparseable string
            // throws, the exception is caught and logged, the title keeps its current color and
            // the chain continues.
            tvTitle.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @function: 设置标题size
     * @param: size  标题px值，如28
     */
    public CommonDialog setTitleTextSize(int size) {
        // The size is in raw pixels, not sp: 28 gives 28 px on every screen density, so the text
        // looks smaller on denser screens.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        return this;
    }

    /**
     * @function: 左边的按钮的被点击事件
     * @param: l  点击事件
     */
    public CommonDialog setLeftButtonOnClickListener(View.OnClickListener l) {
        // This only attaches the listener; nothing here dismisses the dialog, so a handler that
        // should close it must call dismiss itself.
        btnLeft.setOnClickListener(l);
        return this;
    }

    /**
     * @function: 右边的按钮被点击事件
     * @param: l  点击事件
     */
    public CommonDialog setRightButtonOnClickListener(View.OnClickListener l) {
        btnRight.setOnClickListener(l);
        return this;
    }


    /**
     * @function: 中间的按钮的被点击事件
     * @param: l  点击事件
     */
    public CommonDialog setCenterButtonOnClickListener(View.OnClickListener l) {
        btnCenter.setOnClickListener(l);
        return this;
    }


    /**
     * @function: 设置左按钮内容
     * @param: resId  按钮的String的ID
     */
    public CommonDialog setLeftBtnText(int resId) {
        // The int overload treats the value as a string resource id; pass a String to set literal
        // text.
        btnLeft.setText(resId);
        return this;
    }

    /**
     * @function: 设置左按钮内容
     * @param: btnText 按钮的String
     */
    public CommonDialog setLeftBtnText(String btnText) {
        btnLeft.setText(btnText);
        return this;
    }

    /**
     * @function: 设置左按钮内容颜色
     * @param: color 按钮的颜色字符串如"#000000"
     */
    public CommonDialog setLeftBtnTextColorStr(String color) {
        try {
            btnLeft.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * @function: 设置左按钮内容颜色
     * @param: 颜色值
     */
    public CommonDialog setLeftBtnTextColorRes(int colorRes) {
        try {
            // The int goes straight to setTextColor, so it is applied as a packed ARGB color value
            // and is not looked up as a resource.
            btnLeft.setTextColor(colorRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @function: 设置左按钮内容size
     * @param: size  按钮px值，如28
     */
    public CommonDialog setLeftBtnTextSize(int size) {
        try {
            // Uses the same raw-pixel unit as setTitleTextSize.
            btnLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @function: 设置右按钮内容颜色
     * @param: color 按钮的颜色字符串如"#000000"
     */
    public CommonDialog setRightBtnTextColorStr(String color) {
        try {
            btnRight.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * @function: 设置右按钮内容颜色
     * @param: 颜色值
     */
    public void setRightBtnTextColorRes(int colorRes) {
        try {
            // Returns void, unlike the other setters, so it can only end a builder chain.
            btnRight.setTextColor(colorRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @function: 设置右按钮内容size
     * @param: size  按钮px值，如28
     */
    public CommonDialog setRightBtnTextSize(int size) {
        try {
            btnRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @function: 设置中间按钮内容颜色
     * @param: color 按钮的颜色字符串如"#000000"
     */
    public CommonDialog setCenterBtnTextColorStr(String color) {
        try {
            btnCenter.setTextColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    /**
     * @function: 设置中间按钮内容颜色
     * @param: 颜色值
     */
    public CommonDialog setCenterBtnTextColorRes(int colorRes) {
        try {
            btnCenter.setTextColor(colorRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @function: 设置中间按钮内容size
     * @param: size  按钮px值，如28
     */
    public CommonDialog setCenterBtnTextSize(int size) {
        try {
            btnCenter.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }

    /**
     * @function: 设置右按钮内容
     * @param: resId  按钮的String的ID
     */
    public CommonDialog setRightBtnText(int resId) {
        btnRight.setText(resId);
        return this;
    }

    /**
     * @function: 设置右按钮内容
     * @param: btnText  按钮的String
     */
    public CommonDialog setRightBtnText(String btnText) {
        btnRight.setText(btnText);
        return this;
    }

    /**
     * @function: 设置中间按钮内容
     * @param: resId  按钮的String的ID
     */
    public CommonDialog setCenterBtnText(int resId) {
        // The center button is the only button shown in SINGLE_BUTTON mode.
        btnCenter.setText(resId);
        return this;
    }

    /**
     * @function: 设置中间按钮内容
     * @param: btnText  按钮的String
     */
    public CommonDialog setCenterBtnText(String btnText) {
        btnCenter.setText(btnText);
        return this;
    }

    /**
     * @function: 设置描述的颜色
     * @param: 描述字体的颜色值
     */
    public CommonDialog setDescriptionTextColor(int colorRes) {
        // Applied as an ARGB color int, like the button setters whose names end in Res.
        tvDescription.setTextColor(colorRes);
        return this;
    }

    /**
     * @function: 设置描述的背景
     * @param: 背景资源ID
     */
    public CommonDialog setDescriptionBackground(int resId) {
        // Here the int is a drawable resource id resolved by setBackgroundResource; 0 clears the
        // background.
        tvDescription.setBackgroundResource(resId);
        return this;
    }

}
