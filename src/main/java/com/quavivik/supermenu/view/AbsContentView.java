/*
 * Base for popups that show content for a chosen word. The popup has a title, a "more" link into
 * the dictionary, and a language picker. init first lets the parent create the PopupWindow, then
 * binds views from its content layout and restores the stored language. The checkbox shows or
 * hides the radio group. Picking a language updates the checkbox label, hides the group through
 * resetContent and forwards the change to the OnLangChangeListener. The "more" link opens the
 * dictionary, asking once before the first open, or offers a download when it is missing.
 * showAtLocation centers the popup on the touch point and places it above the touch unless there
 * is too little room.
 */
package com.quavivik.supermenu.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.supermenu.DefaultOption;
import com.quavivik.supermenu.R;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.utils.AnimationsUtils;
import com.quavivik.supermenu.utils.Tools;

/**
 * description 内容显示
 */

public abstract  class AbsContentView<T> extends AbsFloatWindow  implements CheckBox.OnCheckedChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    /**
     * These view fields are set in initView and stay null until init runs.
     */
    protected TextView mTvTitle;
    protected TextView mTvMore;
    protected View swordPopupIcon;
    protected CheckBox mCboxLang;
    protected RadioGroup radioGroup;
    /**
     * The two arrows are given a horizontal position by moveArrow; the base
     * optimizedFloatWindowLoaction hides both.
     */
    protected ImageView mImgTopArrow, mImgBottomArrow, mIconTitle;
    /**
     * Called after every radio selection change, once resetContent has run.
     */
    private OnLangChangeListener langChangeListener;

    @Override
    public void init(IViewProtocol viewProtocol) {
        super.init(viewProtocol);

        // Must come after super.init, which creates popupWindow. The content layout must contain
        // every id looked up in initView, or the casts and setters there fail.
        initView(popupWindow.getContentView());
    }

    protected void initView(View contentView) {

        //箭头
        mImgTopArrow = (ImageView) contentView.findViewById(R.id.sword_popup_top_arrow);
        mImgBottomArrow = (ImageView) contentView.findViewById(R.id.sword_popup_bottom_arrow);
        //弹窗内容
        mTvTitle = (TextView) contentView.findViewById(R.id.sword_popup_tv_title);
        mTvMore = (TextView) contentView.findViewById(R.id.sword_popup_tv_more);
        // swordPopupIcon and mIconTitle look up the same id, so they are one view under two field
        // names.
        swordPopupIcon = contentView.findViewById(R.id.sword_popup_img_icon);
        mIconTitle = (ImageView) contentView.findViewById(R.id.sword_popup_img_icon);
        // Sets the "more" link and the icon from showGotoDict, but the showDetailEntry block below
        // sets the same views again.
        if(DefaultOption.showGotoDict){
            mTvMore.setVisibility(View.VISIBLE);
            mIconTitle.setVisibility(View.VISIBLE);
        }else{
            mTvMore.setVisibility(View.GONE);
            mIconTitle.setVisibility(View.GONE);
        }
        //语言选择
        mCboxLang = (CheckBox) contentView.findViewById(R.id.sword_popup_cbox_lang);
        // Toggling the checkbox shows or hides the radio group; see
        // onCheckedChanged(CompoundButton, boolean).
        mCboxLang.setOnCheckedChangeListener(this);
        if(DefaultOption.showLangBox){
            mCboxLang.setVisibility(View.VISIBLE);
        }else{
            mCboxLang.setVisibility(View.GONE);
        }
        // Runs after the showGotoDict block and sets the same two views, so this flag decides
        // their final visibility.
        if(DefaultOption.showDetailEntry){
            mTvMore.setVisibility(View.VISIBLE);
            swordPopupIcon.setVisibility(View.VISIBLE);
        }else{
            mTvMore.setVisibility(View.GONE);
            swordPopupIcon.setVisibility(View.GONE);
        }


        radioGroup = (RadioGroup) contentView.findViewById(R.id.sword_popup_ll_langgroup);
        radioGroup = (RadioGroup) contentView.findViewById(R.id.sword_popup_ll_langgroup);
        //动画开启
        AnimationsUtils.openAnimation(radioGroup, 140);

        // The first child must be a RadioButton. It is checked before the group listener is
        // registered, so this default does not trigger onCheckedChanged.
        RadioButton button = (RadioButton) radioGroup.getChildAt(0);
        // 默认选择
        button.setChecked(true);

        // Every child is cast to RadioButton and given the same color state list.
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            ((RadioButton) radioGroup.getChildAt(i)).setTextColor(contentView.getResources().getColorStateList(R.color.sword_colorstatelist));
        }

        // Registered after the default check, so only later selections reach onCheckedChanged.
        radioGroup.setOnCheckedChangeListener(this);

        // Selects the stored language. This fires onCheckedChanged, which sets the checkbox label,
        // hides the group and notifies a listener set before init. RadioGroup.check does nothing
        // when the id is already checked, so if the stored language's button is the first child
        // nothing fires here.
        radioGroup.check(Tools.getIdForLang(DefaultOption.privateLanguage));

        //跳转到字典详情
        mTvMore.setOnClickListener(this);
    }

    /**
     * Subclasses fill their views from data of type T.
     */
    public abstract void setContentData(T data);

    /**
     * Hides the language group. It runs after every language change, so subclasses that override
     * it are also told to refresh.
     */
    public void resetContent() {
        if (radioGroup != null) {
            radioGroup.setVisibility(View.GONE);
        }
    }

    //查看字典详情
    @Override
    public void onClick(View v) {
        //统计事件
        BIIntruder.instance().onEvent(getContext(), "search_word_more");
        // Dictionary installed: open it. If the host is not the dictionary app itself and the
        // "Opened" flag is not 1, ask first. Not installed: offer the download page.
        if(Tools.isInstalled(getContext())){
            //已经安装词典
            if(Tools.readInt( getContext(),  getString(R.string.sword_app_name), "Opened" ) !=1 && !"com.quavivik.dict".equals(getContext().getPackageName())){
                //却没有打开过词典
                Tools.showDialog(getContext(), null, getString(DefaultOption.str_open_dict), getString(R.string.sword_open),  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written only after the user confirms, so cancelling brings
                        // the same prompt back on the next click.
                        startDict();
                        Tools.write( getContext(),  getString(R.string.sword_app_name), "Opened", 1);
                    }
                });
            }else {
                // Reached when the dictionary was opened before or when this code runs inside the
                // dictionary app.
                startDict();
            }

        } else {
            //没有安装词典
            Tools.showDialog(getContext(), "提示", getString(R.string.sword_want_install), getString(R.string.sword_install),  new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Closes the popup before leaving for the download link.
                    dismiss();
                    Tools.downloadDict(getContext());
                }
            });
        }
    }

    private void startDict() {
        // Closes the popup first, so it is not left over the host screen when the dictionary
        // starts.
        dismiss();
        String word;

        // mTvTitle is null only before init. In that case the English label string is sent as the
        // word.
        if(mTvTitle == null){
            word = getString(R.string.sword_str_lang_en);
        }
        else {
            word = mTvTitle.getText().toString();
        }

        // The language comes from the checked radio button. ext is null and ends up as the text
        // "null" in the link.
        Tools.startDict(getContext(), word, Tools.getCurrentLang(radioGroup),null);
    }

    //语言切换按钮监听
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Flips the group's visibility. Each time it opens, the slide-in animation replays.
        if (radioGroup != null) {
            if (radioGroup.getVisibility() == View.VISIBLE) {
                radioGroup.setVisibility(View.GONE);
            } else {
                radioGroup.setVisibility(View.VISIBLE);
                AnimationsUtils.openAnimation(radioGroup, 140);
            }
        }
    }

    //语言设置监听
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        // An id not listed here leaves the label unchanged, but resetContent and the listener
        // still run.
        if (R.id.sword_tv_lang_en == checkedId) {
            mCboxLang.setText(R.string.sword_str_lang_en);
        }
        else if (R.id.sword_tv_lang_jp == checkedId) {
            mCboxLang.setText(R.string.sword_str_lang_jp);
        }
        else if (R.id.sword_tv_lang_fr == checkedId) {
            mCboxLang.setText(R.string.sword_str_lang_fr);
        }
        else if (R.id.sword_tv_lang_de == checkedId) {
            mCboxLang.setText(R.string.sword_str_lang_de);
        }
        else if (R.id.sword_tv_lang_es == checkedId) {
            mCboxLang.setText(R.string.sword_str_lang_es);
        }

        resetContent();

        if (langChangeListener != null) {
            langChangeListener.onCheckedChanged(this, group, checkedId);
        }
    }

    public TextView getTvTitle() {
        return mTvTitle;
    }

    public TextView getTvMore() {
        return mTvMore;
    }

    public CheckBox getCboxLang() {
        return mCboxLang;
    }

    public ImageView getImgTopArrow() {
        return mImgTopArrow;
    }

    public ImageView getImgBottomArrow() {
        return mImgBottomArrow;
    }

    public RadioGroup getRadioGroup() {
        return radioGroup;
    }

    public void setLangChangeListener(OnLangChangeListener langChangeListener) {
        this.langChangeListener = langChangeListener;
    }

    /**
     * Receives this view as the source together with the group and the new checked id.
     */
    public interface OnLangChangeListener {
        void onCheckedChanged(AbsContentView contentView, RadioGroup radioGroup, int checkId);
    }

    @Override
    public void showAtLocation(IViewProtocol viewProtocol, int xOff, int yOff, int gravity) {
        // loc is the anchor view's position in its window, and the touch point is in that view's
        // coordinates.
        int[] loc = viewProtocol.getLocationInWindow();
        int height = getHeight();
        int pointX = (int) viewProtocol.getTouchX();
        int pointY = (int) viewProtocol.getTouchY();
        // Centers the popup on the touch. Example: touch x 500, loc[0] 40, popup width 600 gives
        // 500 + 40 - 300 = 240 added to xOff.
        xOff += pointX + loc[0] - getWidth()/2;

        //重新赋值提示框高度
        height = getHeight();

        boolean anchor;

        // Shows the popup below the touch when the space above, minus the popup height, is under
        // 80 px. Example with height 300: touch at window y 200 gives -100, so it goes below at y
        // 240. Touch at y 600 gives 300, so it goes above at 600 - 300 - 40 = 260, with its bottom
        // 40 px over the touch.
        if (loc[1] + viewProtocol.getTouchY() - height < 80)//显示在点击下方
        {
            yOff = (int) (yOff + (loc[1] + viewProtocol.getTouchY() + 40));
            // anchor false means below the touch, true means above; it is passed to
            // optimizedFloatWindowLoaction.
            anchor = false;
        }
        else {
            anchor = true;
            pointY += loc[1];
            yOff += pointY - height - 40;
        }

        // moveArrow clamps only its own copy of xOff; the popup is still shown at the unclamped
        // value.
        moveArrow(viewProtocol, xOff);
        optimizedFloatWindowLoaction(anchor);

        // When the host Activity is finishing, nothing is shown, though the arrow margins were
        // already changed.
        if (viewProtocol.getContext() instanceof Activity && ((Activity) viewProtocol.getContext()).isFinishing()) {
            return;
        }

        popupWindow.showAtLocation(viewProtocol.getView(), gravity, xOff, yOff);
    }


    /**
     * Points both arrows at the touch. xOff is first clamped to where the popup is expected to
     * sit, then each arrow's left margin is set to the touch's window x minus that left edge.
     * Example: screen 1080 and width 600 give a limit of 380. An xOff of 400 snaps to 480, and a
     * touch at window x 900 gives margin 420. Both arrows must sit in a RelativeLayout.
     */
    public void moveArrow(IViewProtocol viewProtocol, int xOff) {

        int[] locs = viewProtocol.getLocationInWindow();

        if (xOff < 0) {
            xOff = 0;
        }
        else if (xOff > Tools.getScreenWidth(viewProtocol.getContext().getResources()) - getWidth() - 100) {
            xOff = Tools.getScreenWidth(viewProtocol.getContext().getResources()) - getWidth() ;
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mImgBottomArrow.getLayoutParams();
        params.leftMargin = (int) viewProtocol.getTouchX() - xOff + locs[0];
        mImgBottomArrow.setLayoutParams(params);

        params = (RelativeLayout.LayoutParams) mImgTopArrow.getLayoutParams();
        params.leftMargin = (int) viewProtocol.getTouchX() - xOff + locs[0];
        mImgTopArrow.setLayoutParams(params);
    }

    /**
     * The base version hides both arrows whatever reverse is; subclasses can override it to show
     * one.
     */
    public void optimizedFloatWindowLoaction(boolean reverse) {

        mImgTopArrow.setVisibility(View.GONE);
        mImgBottomArrow.setVisibility(View.GONE);
    }
}
