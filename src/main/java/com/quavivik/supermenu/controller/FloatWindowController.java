/*
 * Manages the floating popups that appear over text selected in a host view: loading, no-result,
 * dictionary detail, read-mode detail, read-mode error, translation result and a context menu. The
 * constructor builds every popup and wires the shared language selector and the menu's translate
 * action, and init must then hand the view protocol to each popup before any is shown.
 * onSearchEvent shows the loading popup and checks the network, then doSearch sends the selection
 * to the IDictRequest. Answers arrive in the shared HttpCallback, which parses the JSON and uses
 * wordType to pick the detail or error popup for the read or default path. Most display paths
 * first call hideCursor to clear the other popups.
 */
package com.quavivik.supermenu.controller;

import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.Gravity;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.quavivik.framework.bi.BIIntruder;
import com.quavivik.restvolley.webapi.RestVolleyCallback;
import com.quavivik.supermenu.DefaultOption;
import com.quavivik.supermenu.SuperMenuManager;
import com.quavivik.supermenu.client.API;
import com.quavivik.supermenu.client.DefaultDictRequest;
import com.quavivik.supermenu.client.HttpCallback;
import com.quavivik.supermenu.client.TranslateInfo;
import com.quavivik.supermenu.client.TranslationRspModel;
import com.quavivik.supermenu.interf.IDictRequest;
import com.quavivik.supermenu.interf.IFloatWindow;
import com.quavivik.supermenu.interf.IReadWordWidgetsInterface;
import com.quavivik.supermenu.interf.IViewProtocol;
import com.quavivik.supermenu.interf.OnShowFloatWindowListener;
import com.quavivik.supermenu.utils.Logger;
import com.quavivik.supermenu.utils.Tools;
import com.quavivik.supermenu.view.AbsContentView;
import com.quavivik.supermenu.view.AbsFloatWindow;
import com.quavivik.supermenu.view.DescriptionView;
import com.quavivik.supermenu.view.LoadingView;
import com.quavivik.supermenu.view.MenuView;
import com.quavivik.supermenu.view.NoDataView;
import com.quavivik.supermenu.view.ReadDescriptionErrorView;
import com.quavivik.supermenu.view.ReadDescriptionView;
import com.quavivik.supermenu.view.TranslationResultView;

import java.util.Map;

/**
 * 浮窗控制类，包含多个浮窗({@link IFloatWindow})，例如
 * 
 * <pre>
 * 1.{@link #loadingView}
 * 2.{@link #noDataView}
 * 3.{@link #contentView}
 * 4.{@link #menuView}
 * </pre>
 * 
 * 以及{@link IDictRequest}实例
 * 
 *
 */
public class FloatWindowController {

    /**
     * 展示默认取词内容
     */
    public static final int SHOW_TYPE_FOR_DEFAULE = 0x1000;

    /**
     * 展示朗读取词内容
     */
    public static final int SHOW_TYPE_FOR_READ = 0x1001;


    /**
     * Told after a popup is shown so outside code can react; it may be null, and each call site
     * checks for that first.
     */
    protected OnShowFloatWindowListener mOnShowFloatWindowListener;

    /**
     * 取词输出 弹窗点击翻译 入口类型
     */
    private int wordType = SHOW_TYPE_FOR_DEFAULE;

    /**
     * 查询时候的回调接口
     */
    private IReadWordWidgetsInterface.IReadWordUserSelectorTextListener readWordUserSelectorTextListener;

    /**
     * The listener gets the raw selected text in onSearchEvent, before the network check, so
     * selections made while offline are still reported.
     */
    public void setReadWordUserSelectorTextListener(IReadWordWidgetsInterface.IReadWordUserSelectorTextListener readWordUserSelectorTextListener) {
        this.readWordUserSelectorTextListener = readWordUserSelectorTextListener;
    }

    /**
     * 加载中浮窗
     */
    protected IFloatWindow loadingView;

    /**
     * 无数据展示浮窗
     */
    protected AbsContentView<String> noDataView;

    /**
     * 展示详情浮窗
     */
    protected AbsContentView<TranslateInfo> contentView;

    /**
     * 朗读取词详情浮窗
     */
    protected ReadDescriptionView readDescriptionView;

    /**
     * 翻译展示浮窗
     */
    protected TranslationResultView translationResultView;

    /**
     * 朗读看单词错误浮窗
     */
    protected ReadDescriptionErrorView readDescriptionErrorView;

    public TranslationResultView getTranslationResultView() {
        return translationResultView;
    }

    /**
     * 上下文菜单
     */
    protected IFloatWindow menuView;
    /**
     * Used by the callback to turn the dictionary response string into a TranslateInfo.
     */
    public Gson gson = new Gson();
    protected IViewProtocol viewProtocol;

    /**
     * Only init sets this; the constructor leaves it false, so isInited tells whether the popups
     * have received the view protocol.
     */
    protected boolean inited;
    /**
     * The language listener and doSearch read this field each time they run, so a request object
     * set later through setDictRequest is used by every later search.
     */
    protected IDictRequest dictRequest;

    /**
     * All popups are created here but not initialised; init must run before they are shown.
     */
    public FloatWindowController(IViewProtocol viewProtocol) {
        this.viewProtocol = viewProtocol;
        this.dictRequest = new DefaultDictRequest(viewProtocol.getContext());

        loadingView = new LoadingView();

        noDataView = new NoDataView();
        contentView = new DescriptionView();
        menuView = new MenuView(viewProtocol);
        readDescriptionView = new ReadDescriptionView();
        translationResultView = new TranslationResultView();
        readDescriptionErrorView = new ReadDescriptionErrorView();

        AbsContentView.OnLangChangeListener listener = new AbsContentView.OnLangChangeListener() {

            @Override
            public void onCheckedChanged(AbsContentView view, RadioGroup group, int checkedId) {
                // The listener acts only when its popup is the one getCurrentFloatWindow reports,
                // so a change on a hidden popup's radio group, or any change while the loading
                // popup is up, is ignored.
                if (getCurrentFloatWindow() == view) {
                    String selectedText = FloatWindowController.this.viewProtocol.getSelectedText_2().toString();
                    noDataView.getTvTitle().setText(selectedText);
                    contentView.getTvTitle().setText(selectedText);
                    // The chosen language is copied onto the other content popup's radio group, so
                    // both popups show the same choice whichever one opens next.
                    if (getCurrentFloatWindow() == noDataView) {
                        contentView.getRadioGroup().check(checkedId);
                    } else {
                        noDataView.getRadioGroup().check(checkedId);
                    }
                    BIIntruder.instance().onEvent(FloatWindowController.this.viewProtocol.getContext(), "search_word_language");
                    // Stores the chosen language through SuperMenuManager so later searches use it
                    // too.
                    SuperMenuManager.setLanguage(Tools.getLangForId(checkedId));

                    // The language is read back from the radio group; "jp" uses the split-word
                    // request with the fuzzy text, and every other language uses a plain
                    // dictionary lookup. Both report to the same callback.
                    String currentLang = Tools.getCurrentLang(view.getRadioGroup());
                    if ("jp".equals(currentLang)) {
                        String selectedText2 = FloatWindowController.this.viewProtocol.getFuzzyText().toString();
                        dictRequest.doSplitWord(selectedText, currentLang, selectedText2, callback);
                    } else {
                        dictRequest.doDictWord(selectedText, currentLang, callback);
                    }
                }

            }
        };// 语种选择

        //点击选中文字之后弹出来的View 也就是无翻译或者有翻译结果的View 共用语言选择的OnLangChangeListener，所以抽出去指向到变量
        noDataView.setLangChangeListener(listener);
        contentView.setLangChangeListener(listener);

        ((MenuView) menuView).setOnMenuTranslationOnClickListener(new MenuView.OnMenuTranslationOnClickListener() {
            @Override
            public void onMenuTranslationOnClick(final String tag) {
                // The menu closes first; when offline, the translation popup opens straight in its
                // error state and no request is sent.
                menuView.dismiss();
                if (!Tools.isNetWorkConnected(FloatWindowController.this.viewProtocol.getContext())) {
                    translationResultView.showAtLocation(FloatWindowController.this.viewProtocol, 0, 0, Gravity.TOP | Gravity.START);
                    translationResultView.setShowErrorContentData(tag, FloatWindowController.this.viewProtocol);
                    return;
                }
                // The loading popup stays up while postTranslate runs with
                // DefaultOption.privateLanguage as the target, and both callbacks dismiss it.
                loadingView.showAtLocation(FloatWindowController.this.viewProtocol, Gravity.NO_GRAVITY, 0, Gravity.TOP | Gravity.START);
                API.postTranslate(tag, DefaultOption.privateLanguage, new RestVolleyCallback<TranslationRspModel>() {

                    @Override
                    public void onSuccess(int certificationValue, TranslationRspModel translationRspModel, Map<String, String> headMap, boolean certificationHanded, long time, String versionCode) {
                        loadingView.dismiss();
                        translationResultView.showAtLocation(FloatWindowController.this.viewProtocol, 0, 0, Gravity.TOP | Gravity.START);
                        // Success needs all three checks: code 200, a non-null model and status 0;
                        // for example, code 200 with status 1 still shows the error content for
                        // the tag.
                        if (certificationValue == 200 && translationRspModel != null && translationRspModel.getStatus() == 0) {
                            translationResultView.setShowContentData(tag, translationRspModel);
                        } else {
                            translationResultView.setShowErrorContentData(tag, FloatWindowController.this.viewProtocol);
                        }
                    }

                    @Override
                    public void onFail(int certificationValue, TranslationRspModel translationRspModel, Map<String, String> headMap, boolean certificationHanded, long time, String versionCode) {

                        // On failure the translation popup also opens, but with error content for
                        // the tag.
                        loadingView.dismiss();
                        translationResultView.showAtLocation(FloatWindowController.this.viewProtocol, 0, 0, Gravity.TOP | Gravity.START);
                        translationResultView.setShowErrorContentData(tag, FloatWindowController.this.viewProtocol);
                    }

                });

            }
        });
    }

    public ReadDescriptionView getReadDescriptionView() {
        return readDescriptionView;
    }


    //加载出来的内容
    private HttpCallback callback = new HttpCallback() {

        // Parses the dictionary answer and sends it to the popup for the current wordType; parse
        // failures and non-zero status are sent on to onFail.
        @Override
        public void onSuccess(String rd) {
            Logger.log("=========callback::onSuccess::" + rd);
            TranslateInfo translateInfo;
            try {
                // A malformed response is reported as "dataerror" through onFail, so it takes the
                // same display path as a server-side failure.
                translateInfo = gson.fromJson(rd, TranslateInfo.class);
            } catch (Exception e1) {
                onFail("dataerror");
                return;
            }

            // Only status 0 counts as a result; if wordType holds neither constant, no popup is
            // shown.
            if (translateInfo != null && translateInfo.getStatus() == 0) {
                if (wordType == SHOW_TYPE_FOR_DEFAULE) {
                    showWordForDefault(translateInfo);
                } else if (wordType == SHOW_TYPE_FOR_READ) {
                    showWordForRead(translateInfo);
                }
            } else {
                onFail("dataerror");
            }
        }

        @Override
        public void onFail(String status) {
            Logger.log("===========callback::onFail::" + status);
            // A null status becomes "dataerror" so the equals calls below cannot throw and the
            // no-data popup has text to show.
            if (status == null) {
                status = "dataerror";
            }
            // Every popup, including the loading one, is dismissed before the error popup is
            // shown.
            hideCursor();
            // A Volley timeout is matched by its class name and always shows the read error popup,
            // whatever wordType is; code 4099 is set only when a word is selected.
            if (status.equals("com.android.volley.TimeoutError")) {
                readDescriptionErrorView.showAtLocation(viewProtocol, 0, 0, Gravity.TOP | Gravity.START);

                if (!TextUtils.isEmpty(viewProtocol.getSelectedText_2())) {
                    readDescriptionErrorView.setErrorWord(viewProtocol.getSelectedText_2().toString());
                    readDescriptionErrorView.setErrorMsgTextStatus(4099);
                } else {
                    readDescriptionErrorView.setErrorWord("");
                }
                return;
            }

            if (wordType == SHOW_TYPE_FOR_DEFAULE) {
                // The selection is reselected so the word stays marked while the no-data popup
                // shows the status string.
                viewProtocol.getSelectionInfo().select();
                noDataView.setContentData(status);
                // The showing flag is set before showAtLocation; if showing throws, the flag is
                // cleared so isShowing does not report a popup that never appeared.
                try {
                    noDataView.setShowing(true);
                    noDataView.showAtLocation(viewProtocol, Gravity.NO_GRAVITY, 0,
                            Gravity.TOP | Gravity.START);

                    if (mOnShowFloatWindowListener != null) {
                        mOnShowFloatWindowListener.showNoDataView((NoDataView) noDataView);
                    }
                } catch (Exception e) {
                    noDataView.setShowing(false);
                }
            } else if (wordType == SHOW_TYPE_FOR_READ) {
                // Unlike the timeout branch, code 4098 is set even when the selected word is
                // empty.
                readDescriptionErrorView.showAtLocation(viewProtocol, 0, 0, Gravity.TOP | Gravity.START);
                if (!TextUtils.isEmpty(viewProtocol.getSelectedText_2())) {
                    readDescriptionErrorView.setErrorWord(viewProtocol.getSelectedText_2().toString());
                } else {
                    readDescriptionErrorView.setErrorWord("");
                }
                readDescriptionErrorView.setErrorMsgTextStatus(4098);
            }
        }
    };


    /**
     * The callback reads this when a response arrives, not when the request is sent, so changing
     * it while a request is pending changes where that response goes.
     */
    public void setWordType(int wordType) {
        this.wordType = wordType;
    }

    /**
     * The highlight is adjusted only for Japanese results, and the title shows the returned head
     * word rather than the raw selection.
     */
    private void showWordForDefault(TranslateInfo translateInfo) {
        hideCursor();
        viewProtocol.getSelectionInfo().select();
        if ("jp".equals(translateInfo.getData().getFromLang())) {
            smartOffsetSelection(translateInfo.getData().getHeadWord());
        }

        contentView.getTvTitle().setText(translateInfo.getData().getHeadWord());

        contentView.setContentData(translateInfo);

        try {
            contentView.setShowing(true);

            contentView.showAtLocation(viewProtocol, Gravity.NO_GRAVITY, 0,
                    Gravity.TOP | Gravity.START);

            if (mOnShowFloatWindowListener != null) {
                mOnShowFloatWindowListener.showContentView((DescriptionView) contentView);
            }
        } catch (Exception e) {
            contentView.setShowing(false);
        }
    }

    /**
     * The read variant sets its title to the selected text after showing, and it notifies the
     * listener through showReadView.
     */
    private void showWordForRead(TranslateInfo translateInfo) {
        hideCursor();
        viewProtocol.getSelectionInfo().select();

        if ("jp".equals(translateInfo.getData().getFromLang())) {
            smartOffsetSelectionForRead(translateInfo.getData().getHeadWord());
        }

        readDescriptionView.setContentData(translateInfo);
        try {
            readDescriptionView.setShowing(true);
            readDescriptionView.showAtLocation(viewProtocol, Gravity.NO_GRAVITY, 0,
                    Gravity.TOP | Gravity.START);

            if (!TextUtils.isEmpty(viewProtocol.getSelectedText_2())) {
                readDescriptionView.setTitleText(viewProtocol.getSelectedText_2().toString());
            } else {
                readDescriptionView.setTitleText("");
            }

            if (mOnShowFloatWindowListener != null) {
                mOnShowFloatWindowListener.showReadView(readDescriptionView);
            }
        } catch (Exception e) {
            readDescriptionView.setShowing(false);
        }
    }

    /**
     * 初始化
     * 
     * @param viewProtocol
     */
    public void init(IViewProtocol viewProtocol) {

        // Every popup gets the view protocol before inited is set to true.
        loadingView.init(viewProtocol);
        noDataView.init(viewProtocol);
        contentView.init(viewProtocol);
        menuView.init(viewProtocol);
        readDescriptionView.init(viewProtocol);
        readDescriptionErrorView.init(viewProtocol);
        translationResultView.init(viewProtocol);
        inited = true;
    }

    /**
     * 针对日文单词的selection调整
     * 
     * @param word 第一个匹配到单词
     */
    private void smartOffsetSelection(String word) {
        // For example, if cursor1 is 10 and the word has 3 characters, the offset is 7, and a
        // match at index 2 of the shortened text marks 9 to 12. If cursor1 is 2, the offset is 0
        // and the whole text is searched.
        int l = word.length();
        int offset;// 查询起始位置
        if (viewProtocol.getSelectionInfo().getCursor1() >= l) {
            // 偏移量为完整单词的长度 最小必须为0
            offset = viewProtocol.getSelectionInfo().getCursor1() - l;
        } else {
            offset = 0;
        }

        String text = viewProtocol.getText().toString();

        // The text is cut only when the offset falls within its length.
        if (offset <= text.length()) {
            text = text.substring(offset);
        }

        // Only the text is lowercased; the word is searched exactly as the response gave it.
        text = text.toLowerCase();// 全部转小写
        int index = text.indexOf(word);// 直接按照单词匹配，无视单词边界

        // When the word is not found, showSelection is not called and the current highlight stays.
        if (index >= 0) {
            int cursor1 = index + offset;
            int cursor2 = cursor1 + word.length();

            viewProtocol.showSelection(new BackgroundColorSpan(DefaultOption.DEFAULT_CLOLOR), cursor1,
                    cursor2);
        }
    }

    /**
     * Uses the same offset and match steps as smartOffsetSelection, but for the read-mode path.
     */
    private void smartOffsetSelectionForRead(String word) {
        int l = word.length();
        int offset;// 查询起始位置
        if (viewProtocol.getSelectionInfo().getCursor1() >= l) {
            // 偏移量为完整单词的长度 最小必须为0
            offset = viewProtocol.getSelectionInfo().getCursor1() - l;
        } else {
            offset = 0;
        }

        String text = viewProtocol.getText().toString();

        if (offset <= text.length()) {
            text = text.substring(offset);
        }

        text = text.toLowerCase();// 全部转小写
        int index = text.indexOf(word);// 直接按照单词匹配，无视单词边界

        if (index >= 0) {
            int cursor1 = index + offset;
            int cursor2 = cursor1 + word.length();

            viewProtocol.showSelection(new BackgroundColorSpan(DefaultOption.DEFAULT_CLOLOR), cursor1,
                    cursor2);
        }
    }

    /**
     * 显示上下文浮窗
     */
    public void showContextMenu() {
        // Every other popup is dismissed before the menu is shown.
        hideCursor();
        menuView.showAtLocation(viewProtocol, Gravity.NO_GRAVITY, 0, Gravity.TOP | Gravity.START);

        if (mOnShowFloatWindowListener != null) {
            mOnShowFloatWindowListener.showMenuView((MenuView) menuView);
        }
    }

    /**
     * 查询事件
     * 
     * @param currentLang 当前语言
     */
    public void onSearchEvent(final String currentLang) {

        // The loading popup goes up before the network check; the offline and blank-selection
        // paths remove it again through hideCursor.
        loadingView.showAtLocation(viewProtocol, Gravity.NO_GRAVITY, 0, Gravity.TOP | Gravity.START);

        if (mOnShowFloatWindowListener != null) {
            mOnShowFloatWindowListener.showLoadingView((LoadingView) loadingView);
        }

        String selectedText = viewProtocol.getSelectedText_2().toString();
        String fuzzyText = viewProtocol.getFuzzyText().toString();
        // Spaces, tabs and newlines are removed from the fuzzy text, which only the "jp"
        // split-word request uses.
        fuzzyText = fuzzyText.replace(" ", "");
        fuzzyText = fuzzyText.replace("\t", "");
        fuzzyText = fuzzyText.replace("\n", "");

        if (readWordUserSelectorTextListener != null) {
            readWordUserSelectorTextListener.onUserSelectorText(selectedText);
        }

        //判断网络非法的情况下  不需要调用接口了，直接出PAOPAO
        if (!Tools.isNetWorkConnected(viewProtocol.getContext())) {
            // When offline, no request is sent, and the read error popup opens with code 4097 if a
            // word is selected.
            hideCursor();
            readDescriptionErrorView.showAtLocation(viewProtocol, 0, 0, Gravity.TOP | Gravity.START);
            if (!TextUtils.isEmpty(viewProtocol.getSelectedText_2())) {
                readDescriptionErrorView.setErrorWord(viewProtocol.getSelectedText_2().toString());
                readDescriptionErrorView.setErrorMsgTextStatus(4097);
            } else {
                readDescriptionErrorView.setErrorWord("");
            }
            return;
        }


        // A selection of only whitespace sends no request and just dismisses the popups, including
        // the loading popup.
        if (!TextUtils.isEmpty(selectedText.trim())) {
            doSearch(currentLang, selectedText, fuzzyText);
        } else {
            hideCursor();
        }
    }

    /**
     * Both content popups get the same title and language before the request, so whichever popup
     * the callback opens already shows them.
     */
    public void doSearch(String currentLang, final String selectedText, String fuzzyText) {

        noDataView.getTvTitle().setText(selectedText);
        contentView.getTvTitle().setText(selectedText);

        noDataView.getRadioGroup().check(Tools.getIdForLang(currentLang));
        contentView.getRadioGroup().check(Tools.getIdForLang(currentLang));

        if ("jp".equals(currentLang)) {
            dictRequest.doSplitWord(selectedText, currentLang, fuzzyText, callback);
        } else {
            dictRequest.doDictWord(selectedText, currentLang, callback);
        }
    }

    /**
     * 隐藏所有浮窗
     */
    public void hideCursor() {
        // All seven popups are dismissed, but only contentView has its showing flag reset here; an
        // exception from any dismiss skips the rest without a trace.
        try {

            loadingView.dismiss();
            noDataView.dismiss();
            menuView.dismiss();
            contentView.dismiss();
            readDescriptionView.dismiss();
            translationResultView.dismiss();
            readDescriptionErrorView.dismiss();
            contentView.setShowing(false);
        } catch (Exception e) {
        }
    }

    /**
     * 判断 任意浮窗都可以认作 是否正在显示
     * 
     * @return
     */
    public boolean isShowing() {
        // Only four popups are checked here, using their showing flags; the read, translation and
        // read-error popups are not included.
        return loadingView.isShowing() || noDataView.isShowing() || contentView.isShowing()
                || menuView.isShowing();
    }

    /**
     * 判断 当前是哪个浮窗正在展示
     * 
     * @return
     */
    public IFloatWindow getCurrentFloatWindow() {
        // Popups are checked in a fixed order and the first one on screen wins, so the loading
        // popup beats the others; the result is null when none is showing. The casts mean a
        // loading or menu popup set later must extend AbsFloatWindow.
        if (((AbsFloatWindow) loadingView).windowIsShowing()) {
            return loadingView;
        }
        if (noDataView.windowIsShowing()) {
            return noDataView;
        }
        if (contentView.windowIsShowing()) {
            return contentView;
        }
        if (((AbsFloatWindow) menuView).windowIsShowing()) {
            return menuView;
        }

        return null;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FloatWindowController setOnShowFloatWindowListener(
            OnShowFloatWindowListener onShowFloatWindowListener) {
        this.mOnShowFloatWindowListener = onShowFloatWindowListener;
        return this;
    }

    public boolean isInited() {
        return inited;
    }

    public IFloatWindow getMenuView() {
        return menuView;
    }

    public AbsContentView<String> getNoDataView() {
        return noDataView;
    }

    public AbsContentView<TranslateInfo> getContentView() {
        return contentView;
    }

    public IFloatWindow getLoadingView() {
        return loadingView;
    }

    /**
     * The language listener from the constructor is not attached to a replacement, and the failure
     * path casts this field to NoDataView when a show listener is set.
     */
    public void setNoDataView(AbsContentView<String> noDataView) {
        this.noDataView = noDataView;
    }

    /**
     * The language listener is not attached to a replacement, and showWordForDefault casts this
     * field to DescriptionView when a show listener is set.
     */
    public void setContentView(AbsContentView<TranslateInfo> contentView) {
        this.contentView = contentView;
    }

    /**
     * The translate click handler stays on the menu built in the constructor, and showContextMenu
     * casts this field to MenuView when a show listener is set.
     */
    public void setMenuView(IFloatWindow menuView) {
        this.menuView = menuView;
    }

    public void setLoadingView(IFloatWindow loadingView) {
        this.loadingView = loadingView;
    }

    // ======== Gettters & Setters ========
    public IDictRequest getDictRequest() {
        return dictRequest;
    }

    /**
     * Later searches and language changes send their requests through the replacement.
     */
    public void setDictRequest(IDictRequest dictRequest) {
        this.dictRequest = dictRequest;
    }

}
