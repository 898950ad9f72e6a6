/*
 * Shows a word-definition popup anchored to a touch point. It holds a ViewPager with one page per
 * entry, radio-button dots when there is more than one page, a headword title, a last-added time
 * label, and details and word-book buttons. createFloatWindow must run first to create the
 * widgets. setContentData then fills the pages and dots, reusing dot buttons through recyclerBin,
 * and showAtLocation positions the window and its arrows the same way the error popup does. A
 * details click either opens a dictionary through Tools or offers to install one, and a word-book
 * click hands the current title, data and page to a registered listener.
 */
package com.quavivik.supermenu.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.supermenu.DefaultOption;
import com.quavivik.supermenu.R;
import com.quavivik.supermenu.client.TranslateInfo;
import com.quavivik.supermenu.controller.ReadSplitPagerAdapter;
import com.quavivik.supermenu.interf.IReadWordWidgetsInterface;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.utils.RecyclerBin;
import com.quavivik.supermenu.utils.Tools;

/**
 * ReadView
 */
public class ReadDescriptionView extends AbsFloatWindow implements View.OnClickListener {
    private TextView readWord;
    private ViewPager readWordVp;
    private RadioGroup readWordGroup;
    private TextView readWordDetails;
    private ImageView mImgTopArrow;
    private ImageView mImgBottomArrow;
    /**
     * Filled only from lastTime when the popup is shown.
     */
    private TextView readWordBookTime; //上次加入词本时间
    private ImageView readAddWordBook;
    /**
     * Holds the last data accepted by setContentData, and both onClick and startDict read it, so
     * content must be set before those clicks.
     */
    private TranslateInfo translateInfo;
    private String fromLangues = ""; //传过来的fromLangues
    /**
     * Set by setLastTime and written to the label only on the next showAtLocation, so set it
     * before showing.
     */
    private String lastTime = ""; //上次查词时间
    private IReadWordWidgetsInterface.IReadWordUserOnClickWordBookListener iReadWordUserOnClickWordBookListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Pool of dot buttons inflated from the radio-button layout: resetContent returns buttons to
     * it and setContentData takes them back out.
     */
    protected RecyclerBin recyclerBin;
    {
        recyclerBin = new RecyclerBin(R.layout.sword_tip_radiobutton);
    }
    /**
     * When true, which is the default, the popup closes after a word-book click.
     */
    private boolean isAutoDismiss = true;
    public void setAutoDismiss(boolean autoDismiss) {
        isAutoDismiss = autoDismiss;
    }
    public void setReadWordUserOnClickWordBookListener(IReadWordWidgetsInterface.IReadWordUserOnClickWordBookListener iReadWordUserOnClickWordBookListener){
        this.iReadWordUserOnClickWordBookListener = iReadWordUserOnClickWordBookListener;
    }
    @Override
    public PopupWindow createFloatWindow(Context context, PopupWindow popupWindow) {
        final View view = View.inflate(context, R.layout.sword_read_word_popup_layout, null);
        final PopupWindow extrasPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        initWidgets(view);
        return extrasPop;
    }

    private void initWidgets(View view) {
        readWord = (TextView) view.findViewById(R.id.read_word);

        readAddWordBook = (ImageView) view.findViewById(R.id.read_add_word_book);
        readWordVp = (ViewPager) view.findViewById(R.id.read_word_vp);
        readWordGroup = (RadioGroup) view.findViewById(R.id.read_word_group);
        readWordBookTime = (TextView) view.findViewById(R.id.read_word_book_time);

        readWordDetails = (TextView) view.findViewById(R.id.read_word_details);
        mImgTopArrow = (ImageView) view.findViewById(R.id.read_word_top_arrow);
        mImgBottomArrow = (ImageView) view.findViewById(R.id.read_word_bottom_arrow);
        readWordDetails.setOnClickListener(this);
        readAddWordBook.setOnClickListener(this);
    }
    public void setContentData(TranslateInfo data) {
        // Null data, a nonzero status, or widgets not created yet cause an early return that
        // leaves the previous content in place.
        if (data == null || data.getStatus() != 0 || readWordGroup == null || readWordVp == null) {
            return;
        }
        this.translateInfo = data;
        fromLangues = data.getData().getFromLang(); //record fromLangues
        if(translateInfo!= null && translateInfo.getData()!= null){
            // The add-to-word-book button appears only for exactly one entry; zero or several
            // entries hide it.
            if(translateInfo.getData().getEntries().size() != 1){
                readAddWordBook.setVisibility(View.GONE);
            }else{
                readAddWordBook.setVisibility(View.VISIBLE);
            }

        }
        // Old dots must go back to the pool first, or the group would grow on every call.
        resetContent(); //防止 重复view
        readWord.setText(data.getData().getHeadWord());
        final PagerAdapter adapter = getSplitPagerAdapter(data.getData());
        readWordVp.setAdapter(adapter);
        final int pageCount = adapter.getCount();
        // Dots appear only for two or more pages, and each one is a pooled button styled by
        // initRadioButton.
        if (pageCount > 1) {
            readWordGroup.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                final RadioButton btn = (RadioButton) recyclerBin.getView(getContext());
                initRadioButton(btn);
                readWordGroup.addView(btn);
            }
            ((RadioButton) readWordGroup.getChildAt(readWordVp.getCurrentItem())).setChecked(true);
        } else {
            readWordGroup.setVisibility(View.GONE);
        }

        // The previous listener is removed so repeated calls do not pile up listeners that capture
        // older data.
        if (pageChangeListener != null) {
            readWordVp.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // Only the dot for the selected page stays checked. The title switches to that
                // entry's query word and falls back to the headword if the lookup throws, for
                // example when the position has no entry.
                readWordGroup.clearCheck();
                ((RadioButton) readWordGroup.getChildAt(position)).setChecked(true);
                try {
                    readWord.setText(data.getData().getEntries().get(position).getQueryWord());
                } catch (Exception ex) {
                    readWord.setText(data.getData().getHeadWord());
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        readWordVp.addOnPageChangeListener(pageChangeListener);
    }

    //防止 重复view
    public void resetContent(){
        // The group is null before createFloatWindow. Each child goes back to the pool before all
        // children are removed.
        if(readWordGroup != null){
            for(int i = 0;i < readWordGroup.getChildCount();i++){
                recyclerBin.put(readWordGroup.getChildAt(i));
            }
            readWordGroup.removeAllViews();
        }
    }

    public PagerAdapter getSplitPagerAdapter(TranslateInfo.DataBean data) {
        return new ReadSplitPagerAdapter(getContext(), data);
    }


	/*
	 * RadioButton 样式
	 */

    protected void initRadioButton(final RadioButton btn) {
        // The params object is shared with the listener below, and its sizes are in pixels. A
        // checked dot is 60 wide and an unchecked one 20, so with three pages and the middle one
        // selected the widths are 20, 60, 20. After any check change the margins become 15 instead
        // of 10.
        final RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = 10;
        params.rightMargin = 10;
        params.height = 20;

        if (btn.isChecked()) {
            params.width = 60;
        } else {
            params.width = 20;
        }
        btn.setLayoutParams(params);
        btn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                params.leftMargin = 15;
                params.rightMargin = 15;
                params.height = 20;
                if (!isChecked) {
                    params.width = 20;
                } else {
                    params.width = 60;
                }
                btn.setLayoutParams(params);
            }
        });
    }

    public void setTitleText(String title) {
        readWord.setText(title);
    }

    /**
     * @Description 重写此方法 使得 箭头跟着手指动  !!!!
     */
    @Override
    public void showAtLocation(IViewProtocol holder, int x, int y, int gravity) {
        // Placement follows the error popup: the window is centred on the touch and goes below it
        // when fewer than 80 px remain above. Example: view top 100, touchY 150, height 200 gives
        // 50 < 80, so y = 290 with the top arrow.
        int offsetHeightDivide2 = 40;
        int[] floatLocation = holder.getLocationInWindow();
        x = x + floatLocation[0] + (int) holder.getTouchX() - getWidth() / 2;
        boolean downArrow = false;
        int height = getHeight();
        if ((floatLocation[1] + holder.getTouchY() - height) < 80.0F) {
            y = (int) (y + (floatLocation[1] + holder.getTouchY() + offsetHeightDivide2));
        } else {
            y = y + floatLocation[1] + (int) holder.getTouchY() - height - offsetHeightDivide2;
            downArrow = true;
        }
        moveArrow(holder, x);
        optimizedFloatWindowLoaction(downArrow);
        // On a finishing Activity this returns before the last-time label is updated.
        if (holder.getContext() instanceof Activity) {
            if (((Activity) holder.getContext()).isFinishing()) {
                return;
            }
        }
        popupWindow.showAtLocation(holder.getView(), gravity, x, y);
        // The label changes only after the window has been shown, using whatever setLastTime
        // stored.
        setRawWordLastTime(lastTime); //查词时间
    }

    /**
     * 根据弹窗方向显示上箭头或下箭头
     */
    public void optimizedFloatWindowLoaction(boolean downArrow) {

        //这个解决的是   window 方向问题 不涉及移动箭头
        if (downArrow) {
            mImgTopArrow.setVisibility(View.GONE);
            mImgBottomArrow.setVisibility(View.VISIBLE);
        } else {
            mImgTopArrow.setVisibility(View.VISIBLE);
            mImgBottomArrow.setVisibility(View.GONE);
        }
    }
    /**
     * 移动箭头
     *
     */
    public void moveArrow(IViewProtocol holder, int x) {

        int[] loc = holder.getLocationInWindow();

        // The clamp to 0..screenWidth - width is local, and each arrow's margin is the touch x
        // minus that edge. Example: touchX 300, loc 0 and x 100 give a margin of 200.
        if (x < 0) {
            x = 0;
        } else if (x > Tools.getScreenWidth(holder.getContext().getResources()) - getWidth()) {
            x = Tools.getScreenWidth(holder.getContext().getResources()) - getWidth();
        }
        //向下偏移的箭头
        RelativeLayout.LayoutParams lpBottom = (RelativeLayout.LayoutParams) mImgBottomArrow.getLayoutParams();
        lpBottom.leftMargin = (int) holder.getTouchX() - x + loc[0];
        mImgBottomArrow.setLayoutParams(lpBottom);
        //向上偏移的箭头
        RelativeLayout.LayoutParams lpTop = (RelativeLayout.LayoutParams) mImgTopArrow.getLayoutParams();
        lpTop.leftMargin = (int) holder.getTouchX() - x + loc[0];
        mImgTopArrow.setLayoutParams(lpTop);
    }

    private void setRawWordLastTime(final String rawWordLastTime){
        // Null and empty values both clear the label.
        if (!TextUtils.isEmpty(rawWordLastTime)) {
            readWordBookTime.setText(rawWordLastTime);
        }else {
            readWordBookTime.setText("");
        }
    }

    public void setLastTime(String lastTime){
        this.lastTime = lastTime;
    }


    public void setAddWordBookImageResource(int rid){
        readAddWordBook.setImageResource(rid);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.read_word_details) {
            // Logs an analytics event before branching on whether Tools.isInstalled reports true.
            BIIntruder.instance().onEvent(getContext(), "search_word_more");
            if (Tools.isInstalled(getContext())) {
                // A confirmation dialog appears unless the "Opened" flag stored under the app-name
                // key is 1 or the host package equals this literal. Confirming opens the
                // dictionary and sets the flag to 1, so later clicks open it directly.
                if (Tools.readInt(getContext(), getString(R.string.sword_app_name), "Opened") != 1 && !"com.quavivik.dict".equals(getContext().getPackageName())) {
                    Tools.showDialog(getContext(), null, getString(DefaultOption.str_open_dict), getString(R.string.sword_open), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startDict();
                            Tools.write(getContext(), getString(R.string.sword_app_name), "Opened", 1);
                        }
                    });
                } else {
                    startDict();
                }
            } else {
                // On the other branch a dialog offers installation, and confirming dismisses the
                // popup and starts the download through Tools.
                Tools.showDialog(getContext(), "提示", getString(R.string.sword_want_install), getString(R.string.sword_install), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dismiss();
                        Tools.downloadDict(getContext());
                    }
                });
            }
        } else if (view.getId() == R.id.read_add_word_book) {
            // Without a listener the click does nothing and the popup stays open.
            if(iReadWordUserOnClickWordBookListener == null)  return;
            // An empty title sends an empty word and page 0 instead of the current page.
            if (!TextUtils.isEmpty(readWord.getText())) {
                iReadWordUserOnClickWordBookListener.addRawWordBookClick(readWord.getText().toString(),translateInfo,readWordVp.getCurrentItem());
            }else{
                iReadWordUserOnClickWordBookListener.addRawWordBookClick("",translateInfo,0);
            }
            if (isAutoDismiss) {
                popupWindow.dismiss();
            }
        }
    }

    private void startDict() {
        // The popup is dismissed before the dictionary is launched.
        dismiss();
        final TextView tvTitle = readWord;
        // Falls back to a string resource only when the title view does not exist.
        final String word = tvTitle == null ? getString(R.string.sword_str_lang_en) : tvTitle.getText().toString();
        String kd = "";
        // Only for the "jp" source language, the first pronunciation of type 8 on the current
        // page's entry supplies kd. The index is bounds-checked, and entries of any other class
        // leave kd empty.
        if (translateInfo.getData().getFromLang().equals("jp")) {
            final int current = readWordVp.getCurrentItem();
            final Object entry = current < translateInfo.getData().getEntries().size() ? translateInfo.getData().getEntries().get(current) : null;
            if (entry instanceof TranslateInfo.DataBean.SubEntriesBean) {
                final TranslateInfo.DataBean.SubEntriesBean subEntries = (TranslateInfo.DataBean.SubEntriesBean) entry;
                for (int i = 0; i < subEntries.getPronounces().size(); i++) {
                    if (subEntries.getPronounces().get(i).getType() == 8) {
                        kd = subEntries.getPronounces().get(i).getValue();
                        break;
                    }
                }
            }
        }
        // kd stays empty unless the search above found a match.
        Tools.startDict(getContext(), word, fromLangues, kd);
    }
}
