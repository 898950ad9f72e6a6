/*
 * Forwards one message, read from the launching intent, to one or more chosen recipients. In
 * single mode a recipient arrives through showSingleDialog. In multiple mode add and remove keep
 * mMemberMap keyed by recipient id and rebuild the header strip's list from it, and the done
 * button opens the same confirmation dialog. The dialog gets its title, preview view and button
 * texts from the activity through mInitListener, and on confirm every recipient is sent through
 * TransmitManager and the activity finishes. A search mode swaps the action bar for an edit field
 * and a SendSearchFragment; searchEnd undoes that swap.
 */
package com.quavivik.ralnotor.personal.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.message.constant.Constant;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.business.utils.ChatUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.LogUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.dialog.OnDialogInitListener;
import com.quavivik.ralnotor.dialog.SimpleDialog;
import com.quavivik.ralnotor.emoticon.core.resource.EmoticonResourceUtils;
import com.quavivik.ralnotor.emoticon.core.utils.imageloader.EmoticonImageLoader;
import com.quavivik.ralnotor.emoticon.core.widget.gifspan.GifSpanTextView;
import com.quavivik.ralnotor.imageloader.CCImageViewDisplayExtKt;
import com.quavivik.ralnotor.model.business.ConversationVo;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.ShareVo;
import com.quavivik.ralnotor.personal.OnSelectListener;
import com.quavivik.ralnotor.personal.OnSyncListener;
import com.quavivik.ralnotor.personal.R;
import com.quavivik.ralnotor.personal.TransmitManager;
import com.quavivik.ralnotor.personal.ui.adapter.SelectHeadAdapter;
import com.quavivik.ralnotor.personal.vo.SendVO;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;
import com.quavivik.ralnotor.widget.HorizontalListView;
import com.quavivik.common.storage.HJStorageHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own listener for the buttons, the search touch area and the header strip.
 * Its OnSelectListener and OnSyncListener methods are where selection changes come in and are
 * passed to SendFragment.
 */
public class SendActivity extends BaseActivity implements View.OnClickListener ,View.OnTouchListener, OnSelectListener,
        OnSyncListener, AdapterView.OnItemClickListener {
    /**
     * Used as the CHANGE_APPEARING and CHANGE_DISAPPEARING duration in milliseconds. The two zero
     * constants below make the fade animators finish at once.
     */
    private static final int ANIMATOR_DURATION = 200;
    private static final int ANIMATOR_DELAY_40 = 40;
    private static final int ANIMATOR_DURATION_0 = 0;
    private static final int ANIMATOR_DELAY_0 = 0;
    /**
     * Public type codes matching the 1 (contact) and 2 (group) values that
     * processTransmitSingleClick tests as literals.
     */
    public static final int VALUE_LOCAL_CONTACT = 1;
    public static final int VALUE_LOCAL_GROUP = 2;
    /**
     * The same 216 dp cap that getRealHeight passes as a literal.
     */
    private static final int MAX_HEIGHT = 216;
    private static final String TAG = "SendFragment";
    /**
     * Tag under which the search fragment is committed, so searchStart can find and reuse an
     * instance that is already attached.
     */
    private static final String TAG_SEARCH = "search";
    private FragmentManager mFragmentManager;
    private RelativeLayout mContentContainer;
    private TextView mTextMultiple;
    private TextView mTextBack;
    private TextView mTextDesc;
    private TextView mTextClear;
    private EditText mEditText;
    private FrameLayout mFLSearchContainer;
    private LinearLayout mLinearLayoutSearch;
    private RelativeLayout mRlHeadContainer;
    private HorizontalListView mSelectHeadListView;
    private SelectHeadAdapter mSelectHeadAdapter;
    private Button mBtnAddMember;
    private RelativeLayout mRlAddContainer;
    private SendFragment mSendFragment;
    private SendSearchFragment mSearchFragment;
    private TextWatcher mSearchWatcher;
    /**
     * Either "single" or "multiple"; isSingle compares against "single" and processMultipleClick
     * switches between the two.
     */
    private String mSelectType = "single";
    /**
     * Insertion-ordered map keyed by recipient id. Putting an id again replaces its value without
     * adding a second entry, and the map's order sets the order of the header strip, the dialog
     * title and the sends.
     */
    private Map<String, SendVO> mMemberMap = new LinkedHashMap<>();
    /**
     * Cleared and refilled in place by transformMapToList rather than replaced, so the list object
     * given to SelectHeadAdapter stays the same one.
     */
    private List<SendVO> mSelectHeadList = new ArrayList<>();
    /**
     * Single-mode recipient set by showSingleDialog and read by the dialog title and the positive
     * click.
     */
    private SendVO mSendVO;
    private DisplayImageOptions options;
    /**
     * 4 dp converted to pixels in initView and passed to displayRoundImage for the share preview.
     */
    private int ratio;
    /**
     * The message being forwarded. initView finishes the activity when it is absent, and every
     * content and send method reads it.
     */
    private MessageVo mMessageVo;

    /**
     * Positive click: without a network it shows a toast and returns before super.onPositiveClick
     * and before anything is sent. Otherwise it sends to mSendVO in single mode, or to every map
     * entry in multiple mode, then shows the sent toast and finishes.
     */
    private SimpleDialog.SimpleDialogClickListener mClickListener = new SimpleDialog.SimpleDialogClickListener() {
        @Override
        public void onPositiveClick(Dialog dialog) {
            // Connectivity is checked first so nothing is handed to TransmitManager while offline.
            if(!DeviceUtils.isNetwork(SendActivity.this)){
                ToastUtils.showShortToast(SendActivity.this, getString(R.string.cc_personal_load_net_error));
                return;
            }
            super.onPositiveClick(dialog);
            if(isSingle()){
                if(mSendVO != null){
                    processTransmitSingleClick(mSendVO);
                }
            }else {
                processTransmitMultipleClick();
            }
            ToastUtils.showShortToast(SendActivity.this, getResources().getString(R.string.cc_personal_has_send));
            finish();
        }
    };

    /**
     * Each dialog request is passed to the activity's private getters, so the title, preview and
     * button text reflect the selection state at the moment they are asked for.
     */
    private OnDialogInitListener mInitListener = new OnDialogInitListener() {
        @Override
        public String getTitleText() {
            return SendActivity.this.getTitleText();
        }

        @Override
        public View getContentView() {
            return SendActivity.this.getContentView();
        }

        @Override
        public String getNegativeText() {
            return SendActivity.this.getNegativeText();
        }

        @Override
        public String getPositiveText() {
            return SendActivity.this.getPositiveText();
        }
    };

    /**
     * Builds the recipient part of the title. In single mode it is mSendVO's name, or empty if
     * none is set. In multiple mode it is the header list's names joined by ", " in list order, so
     * [Ann, Bo, Cy] gives "Ann, Bo, Cy". An empty list also gives an empty name, which is then
     * formatted into cc_personal_send_to.
     */
    private String getTitleText(){
        String nickName = "";
        if(isSingle()){
            if(mSendVO != null){
                nickName = mSendVO.getName();
            }
        }else {
            int size = mSelectHeadList.size();
            if(size == 1){
                nickName = mSelectHeadList.get(0).getName();
            }else if(size > 1){
                StringBuilder sb = new StringBuilder(mSelectHeadList.get(0).getName());
                for(int i = 1; i < size; i++){
                    sb.append(", ");
                    sb.append(mSelectHeadList.get(i).getName());
                }
                nickName = sb.toString();
            }
        }
        return getResources().getString(R.string.cc_personal_send_to, nickName);
    }

    /**
     * Picks a displayable address for a picture. A local path containing "local_cache_pic_prefix"
     * is treated as relative and prefixed with the external image cache directory plus "/". If the
     * resulting file exists, its file URI is returned with percent escapes decoded (for example
     * %20 back to a space). If the path is empty or the file is missing, the upload URL is used
     * instead.
     */
    private String getLocalUrl(PictureVo vo){
        String url = vo.getLocalPicPath();
        if(!TextUtils.isEmpty(url) && url.contains("local_cache_pic_prefix")){
            url = HJStorageHelper.getExternalImageCacheDir(SendActivity.this).getAbsolutePath() + "/" + url;
        }
        if(!TextUtils.isEmpty(url)){
            File destFile = new File(url);
            if(destFile.exists()){
                url = Uri.fromFile(destFile).toString();
                url = Uri.decode(url);
            }else{
                url = vo.getUploadUrl();
            }
        }else{
            url = vo.getUploadUrl();
        }
        return url;
    }

    /**
     * Converts the picture's dp size and the 216 dp cap to pixels and picks a preview height. With
     * density 1 and the 216 cap: 100x300 (w x h) returns 216; 400x300 returns 216*300/400 = 162; a
     * tall 50x100 keeps 100; a wide 200x100 returns 216*100/200 = 108. Integer division truncates.
     * The caller only calls this with both sides positive, so the width divisor is never zero.
     */
    private int getRealHeight(PictureVo picVo) {
        int height_max = DensityUtil.dip2px(this, 216);
        int defaultH = DensityUtil.dip2px(this, picVo.getHeight());
        int defaultW = DensityUtil.dip2px(this, picVo.getWidth());

        if(height_max < defaultH){//图片高大于最大高度
            if(defaultH > defaultW){
                return height_max;
            }else{//宽不小于高时按宽高比缩放
                return height_max * defaultH / defaultW;
            }
        } else {
            if(defaultH > defaultW){
                return defaultH;
            }else{
                return height_max * defaultH / defaultW;
            }
        }
    }

    /**
     * Inflates a preview that depends on the message's content type. Content types not matched
     * below leave convertView null, and null is returned.
     */
    private View getContentView(){
        View convertView = null;
        ImageView imageView;
        if(mMessageVo.getContentType() == Constant.CONTENT_TYPE_TEXT){
            convertView = LayoutInflater.from(this).inflate(R.layout.cc_personal_content_text, null);
            GifSpanTextView textView = (GifSpanTextView)convertView.findViewById(R.id.text_content);
            String text = mMessageVo.getContent();
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Empty text skips the emoticon conversion and shows the plain builder. Otherwise
            // emoticon codes in the text are turned into display spans.
            if(!TextUtils.isEmpty(text)){
                builder = EmoticonResourceUtils.Companion.getDisplayString(this, text ,text.length(), false);
            }
            textView.setText(builder);
        }else if(mMessageVo.getContentType() == Constant.CONTENT_TYPE_IMAGEURL ||
                mMessageVo.getContentType() == Constant.CONTENT_TYPE_IMAGE){
            convertView = LayoutInflater.from(this).inflate(R.layout.cc_personal_content_image, null);
            imageView = (ImageView) convertView.findViewById(R.id.image_content);
            PictureVo picVo = ChatUtils.getPictureResource(mMessageVo);
            String url;
            if(picVo != null){
                // The image's layout height is changed in place only when both dimensions are
                // known. Otherwise the layout's own height stays.
                if(picVo.getHeight() > 0 && picVo.getWidth() > 0){
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                    layoutParams.height = getRealHeight(picVo);
                }
                url = getLocalUrl(picVo);
            }else{
                // Without a picture resource, the message content itself is used as the image
                // address.
                url = mMessageVo.getContent();
            }
            HJImageLoader.getInstance_v1().displayImage(url, imageView, options);
        }else if(mMessageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_URL){
            convertView = LayoutInflater.from(this).inflate(R.layout.cc_personal_content_emotion, null);
            imageView = (ImageView) convertView.findViewById(R.id.image_content);
            String url;
            PictureVo picVo = ChatUtils.getPictureResource(mMessageVo);
            if(picVo != null){
                url = getLocalUrl(picVo);
            }else{
                url = mMessageVo.getContent();
            }
            CCImageViewDisplayExtKt.displayImage(imageView, url);
        }else if(mMessageVo.getContentType() == Constant.CONTENT_TYPE_EMOTICON_STICKER_CODE){
            convertView = LayoutInflater.from(this).inflate(R.layout.cc_personal_content_image, null);
            imageView = (ImageView) convertView.findViewById(R.id.image_content);
            String url = "";
            // A sticker code is shown only when the content object is a String. Otherwise an empty
            // address goes to the emoticon loader.
            if(mMessageVo.getContentObject() instanceof String){
                url = (String)mMessageVo.getContentObject();
            }
            EmoticonImageLoader.INSTANCE.displayImage(url, imageView, true);
        } else if(mMessageVo.getContentType() == Constant.CONTENT_TYPE_SHARE){
            convertView = LayoutInflater.from(this).inflate(R.layout.cc_personal_content_rich_text, null);
            ShareVo share = ChatUtils.getShareResource(mMessageVo);
            TextView textView = (TextView)convertView.findViewById(R.id.text_content);
            imageView = (ImageView)convertView.findViewById(R.id.image_content);
            String shareUrl = share.getImageUrl();
            textView .setText(share.getShareTitle());
            // An image address without "http" is blanked, and the blank is written back into the
            // ShareVo before it is read again for display.
            if (!TextUtils.isEmpty(shareUrl) && !shareUrl.contains("http")) {
                shareUrl = "";
                share.setImageUrl(shareUrl);
            }
            CCImageViewDisplayExtKt.displayRoundImage(imageView, share.getImageUrl(), ratio, R.drawable.cc_core_icon_loading, R.drawable.cc_pubres_file_type_unknow);
        }
        return convertView;
    }

    private String getNegativeText(){
        return getResources().getString(R.string.cc_personal_cancel);
    }

    /**
     * With more than one recipient in multiple mode, the count is formatted into the button text
     * (3 selected gives cc_personal_send_multiple with 3). Otherwise the single-send text is used.
     */
    private String getPositiveText(){
        if(!isSingle() && mSelectHeadList.size() > 1){
            return getResources().getString(R.string.cc_personal_send_multiple, mSelectHeadList.size());
        }
        return getResources().getString(R.string.cc_personal_send_single);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_personal_activity_send);
        initView();
    }

    /**
     * Reads the message from the "transmit_message" entry of the "transmit_bundle" extra, finds
     * the views, wires the listeners and puts SendFragment into fl_recently.
     */
    private void initView(){
        ratio = DensityUtil.dip2px(this, 4);
        options = HJImageLoader.getInstance_v1().getDefaultImageOptions();
        if(getIntent().getExtras() != null){
            Bundle transmitBundle = getIntent().getExtras().getBundle("transmit_bundle");
            if(transmitBundle != null){
                mMessageVo = (MessageVo)transmitBundle.getSerializable("transmit_message");
            }
        }
        // finish() does not return from this method, so the view setup below still runs after it.
        if(mMessageVo == null){
            LogUtils.d(TAG, "mMessageVo must be not null...");
            finish();
        }
        mFragmentManager = getSupportFragmentManager();

        mTextBack = (TextView) findViewById(R.id.text_back);
        mTextMultiple = (TextView) findViewById(R.id.text_multiple);
        mRlAddContainer = (RelativeLayout) findViewById(R.id.rl_send_add_container);
        mRlHeadContainer = (RelativeLayout) findViewById(R.id.action_bar);
        mContentContainer = (RelativeLayout) findViewById(R.id.rl_container);
        mLinearLayoutSearch = (LinearLayout) findViewById(R.id.local_search_header_ll);

        mSelectHeadListView = (HorizontalListView) findViewById(R.id.lv_head);
        mBtnAddMember = (Button) findViewById(R.id.btn_add_member);
        mEditText = (EditText) findViewById(R.id.local_search_edit);
        mFLSearchContainer = (FrameLayout) findViewById(R.id.fl_search);
        mTextClear = (TextView) findViewById(R.id.local_search_clear_text);
        mTextDesc = (TextView) findViewById(R.id.text_description);
        // The clear button stays hidden until the search watcher sees non-empty text.
        mTextClear.setVisibility(View.GONE);

        LinearLayout linearLayoutSearch = (LinearLayout) findViewById(R.id.ll_search);
        TextView textCancel = (TextView) findViewById(R.id.local_search_cancel_text);
        TextView textEdit = (TextView) findViewById(R.id.search_edit);

        mTextBack.setOnClickListener(this);
        mTextMultiple.setOnClickListener(this);
        mTextClear.setOnClickListener(this);
        mBtnAddMember.setOnClickListener(this);
        textCancel.setOnClickListener(this);
        linearLayoutSearch.setOnClickListener(this);
        textEdit.setOnClickListener(this);
        mSelectHeadListView.setOnItemClickListener(this);
        mFLSearchContainer.setOnTouchListener(this);

        // Must run after mContentContainer has been found, because the transition is attached to
        // it.
        initLayoutTransition();

        mSendFragment = new SendFragment();
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // commitAllowingStateLoss lets the commit go through even if the state has already been
        // saved.
        transaction.replace(R.id.fl_recently, mSendFragment).commitAllowingStateLoss();
    }

    /**
     * Creates the adapter only once, and it is reused on later switches into multiple mode. Each
     * call resets the done button to disabled with the plain done text and shows the description.
     */
    private void initHeadListView(){
        if(mSelectHeadAdapter == null){
            mSelectHeadAdapter = new SelectHeadAdapter(this, mSelectHeadList);
            mSelectHeadListView.setAdapter(mSelectHeadAdapter);
        }
        mTextDesc.setVisibility(View.VISIBLE);
        mBtnAddMember.setEnabled(false);
        mBtnAddMember.setText(R.string.cc_pubres_action_done);
    }

    /**
     * Relies on mSelectHeadAdapter existing, which initHeadListView ensures when multiple mode is
     * entered. Two selected members give an enabled button with cc_personal_multiple_finish
     * formatted with 2 and a hidden description; zero gives a disabled plain done button and a
     * visible description.
     */
    private void notifyDataChange(){
        transformMapToList();
        mSelectHeadAdapter.notifyDataSetChanged();
        int size = mSelectHeadList.size();
        if(size > 0){
            mBtnAddMember.setEnabled(true);
            mBtnAddMember.setText(getResources().getString(R.string.cc_personal_multiple_finish, size));
            if(mTextDesc.getVisibility() == View.VISIBLE){
                mTextDesc.setVisibility(View.GONE);
            }
        }else{
            mBtnAddMember.setEnabled(false);
            mBtnAddMember.setText(R.string.cc_pubres_action_done);
            mTextDesc.setVisibility(View.VISIBLE);
        }
    }

    private void transformMapToList(){
        mSelectHeadList.clear();
        mSelectHeadList.addAll(mMemberMap.values());
    }

    /**
     * Attaches a LayoutTransition to the content container. Its fades have zero duration and
     * delay, so only the layout-change movement is animated.
     */
    private void initLayoutTransition() {
        LayoutTransition transition = new LayoutTransition();
        mContentContainer.setLayoutTransition(transition);
        ObjectAnimator showAnimator = ObjectAnimator.ofFloat(null, "alpha", 0.0F, 1f);
        showAnimator.setDuration(ANIMATOR_DURATION_0);
        showAnimator.setStartDelay(ANIMATOR_DELAY_0);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        ObjectAnimator disappearAnimator = ObjectAnimator.ofFloat(null, "alpha", 1f, 0.0F);
        disappearAnimator.setDuration(ANIMATOR_DURATION_0);
        disappearAnimator.setStartDelay(ANIMATOR_DELAY_0);
        // The search results container is shown only after a disappearing child finishes, which
        // keeps it from showing while the action bar is still leaving; searchEnd hides it again.
        disappearAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // show the search results once the action bar has gone
                if(mRlHeadContainer.getVisibility() == View.GONE){
                    mFLSearchContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnimator);
        transition.setAnimator(LayoutTransition.APPEARING, showAnimator);
        // Other children slide over 200 ms. When something disappears they start 40 ms late; when
        // something appears they start at once.
        transition.setDuration(LayoutTransition.CHANGE_DISAPPEARING, ANIMATOR_DURATION);
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, ANIMATOR_DELAY_40);
        transition.setDuration(LayoutTransition.CHANGE_APPEARING, ANIMATOR_DURATION);
        transition.setStartDelay(LayoutTransition.CHANGE_APPEARING, ANIMATOR_DELAY_0);
    }

    private void showSoftInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    /**
     * A null token, for example when the edit field is not attached, skips the hide call.
     */
    private void hideSoftInput(IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Reuses the tagged search fragment if one exists. Only a newly created one gets the edit
     * field, and each call sets its multiple flag from the current mode.
     */
    public void searchStart(){
        mSearchFragment = (SendSearchFragment) mFragmentManager.findFragmentByTag(TAG_SEARCH);
        if(mSearchFragment == null){
            mSearchFragment = new SendSearchFragment();
            mSearchFragment.setEditText(mEditText);
        }
        if(isSingle()){
            mSearchFragment.setMultiple(false);
        }else{
            mSearchFragment.setMultiple(true);
        }

        // Replacing and then hiding in separate transactions attaches the fragment but keeps it
        // hidden until the first character is typed.
        mFragmentManager.beginTransaction().replace(R.id.fl_search, mSearchFragment, TAG_SEARCH).commitAllowingStateLoss();
        mFragmentManager.beginTransaction().hide(mSearchFragment).commitAllowingStateLoss();
        // The previous watcher is removed before a new one is made, so repeated searches do not
        // stack watchers on the field.
        mEditText.removeTextChangedListener(mSearchWatcher);
        mSearchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // Non-empty text shows the clear button and the results fragment, and empty text
                // hides both. Either way the change is passed to the fragment.
                if(!TextUtils.isEmpty(s.toString())) {
                    if (mTextClear.getVisibility() == View.GONE) {
                        mTextClear.setVisibility(View.VISIBLE);
                    }
                    if(!mSearchFragment.isVisible()){
                        mFragmentManager.beginTransaction().show(mSearchFragment).commitAllowingStateLoss();
                    }
                }else{
                    if(mTextClear.getVisibility() == View.VISIBLE){
                        mTextClear.setVisibility(View.GONE);
                    }
                    if(mSearchFragment.isVisible()){
                        mFragmentManager.beginTransaction().hide(mSearchFragment).commitAllowingStateLoss();
                    }
                }
                mSearchFragment.afterTextChanged(s);
            }
        };
        mEditText.addTextChangedListener(mSearchWatcher);
        // Hiding the action bar inside the transition container is what later lets the
        // disappearing listener reveal the results container.
        mRlHeadContainer.setVisibility(View.GONE);
        mLinearLayoutSearch.setVisibility(View.VISIBLE);
        mEditText.requestFocus();
        showSoftInput();
    }

    /**
     * Clears the search fragment's selection and removes it, so the next searchStart creates a new
     * one.
     */
    public void searchEnd(){
        mFLSearchContainer.setVisibility(View.GONE);
        if(mSearchFragment != null){
            mSearchFragment.clearSelectedMember();
            mFragmentManager.beginTransaction().remove(mSearchFragment).commitAllowingStateLoss();
        }
        mEditText.clearFocus();
        // Clearing the text still goes through the attached watcher, which hides the clear button.
        mEditText.setText("");
        hideSoftInput(mEditText.getWindowToken());
        mRlHeadContainer.setVisibility(View.VISIBLE);
        mLinearLayoutSearch.setVisibility(View.GONE);
    }

    /**
     * Empties the selection in both fragments and here, but does not touch the done button state;
     * the callers reset that themselves.
     */
    private void clearSelectedMember() {
        if (mSendFragment != null) {
            mSendFragment.clearSelectedMember();
        }
        if (mSearchFragment != null) {
            mSearchFragment.clearSelectedMember();
        }
        mMemberMap.clear();
        mSelectHeadList.clear();
        if(mSelectHeadAdapter != null){
            mSelectHeadAdapter.notifyDataSetChanged();
        }
    }

    private boolean isSingle(){
        return "single".equals(mSelectType);
    }

    /**
     * Entering multiple mode sets up the header strip before anything can be added to the map.
     * Both directions drop the current selection and tell SendFragment the new mode.
     */
    private void processMultipleClick(){
        if(isSingle()){
            initHeadListView();
            clearSelectedMember();
            mSelectType = "multiple";
            mTextMultiple.setText(R.string.cc_personal_multiple_cancel);
            mRlAddContainer.setVisibility(View.VISIBLE);
            mSendFragment.setMultiple(true);
        }else{
            clearSelectedMember();
            mSelectType = "single";
            mTextMultiple.setText(R.string.cc_personal_multiple);
            mRlAddContainer.setVisibility(View.GONE);
            mSendFragment.setMultiple(false);
        }
    }

    /**
     * A non-numeric id leaves groupId at 0, which gives false. Otherwise it is true only if the
     * group proxy returns a group with the same id, so "123" with group 123 found is true and
     * "abc" is false.
     */
    private boolean isUserGroup(SendVO sendVO) {
        long groupId = 0;
        try{
            groupId = Long.valueOf(sendVO.getId());
        }catch(Exception e){
            e.printStackTrace();
        }
        boolean isUserGroup = false;
        if(groupId >= 1){
            GroupVo groupVo = ProxyFactory.getInstance().getGroupProxy().findGroup(groupId);
            if(null!= groupVo && groupVo.getGroupId() == groupId){
                isUserGroup = true;
            }
        }
        return isUserGroup;
    }

    /**
     * Does nothing unless SendFragment exists, the recipient is present and the type test below
     * passes.
     */
    private void processTransmitSingleClick(SendVO sendVO) {
        if(mSendFragment == null || sendVO == null){
            return;
        }
            // type 1 is a contact, type 2 a group the user belongs to
            if(sendVO.getType() == 1 || (sendVO.getType() == 2 && isUserGroup(sendVO))){
                // Defaults used when there is no conversation: no reference message (-1) and
                // sequence 0.
                long subjectId = 0;
                int subjectType = 0;
                long refId = -1;
                int seqInSNR = 0;
                ConversationVo vo = mSendFragment.findConversationById(sendVO.getId());
                // An existing conversation supplies the domain and subject. If it has a last
                // message, refId becomes that message's server id and the sequence becomes its
                // sub-sequence plus one.
                if(vo != null){
                    subjectType = vo.getSubjectDomain().getValue();
                    subjectId = vo.getSubjectId();
                    if(vo.getMessageVo() != null){
                        refId = vo.getMessageVo().getServerMsgId();
                        seqInSNR = vo.getMessageVo().getSubSn() + 1;
                    }
                }else{
                    // Without a conversation, the domain comes from the type and the subject is
                    // the id parsed as a long; a parse failure leaves it 0. For example, contact
                    // "42" gives the User domain and subject 42.
                    subjectType = (sendVO.getType() == 1 ? MessageVo.DOMAIN.User.getValue() :  MessageVo.DOMAIN.Group.getValue());
                    try{
                        subjectId = Long.valueOf(sendVO.getId());
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
                // A subject or domain below 1 cannot be addressed, so nothing is sent or reported
                // for it.
                if(subjectId < 1 || subjectType < 1){
                    LogUtils.d(TAG, "subjectId = " + subjectId + "; subjectDomain = " + subjectType);
                    return;
                }
                TransmitManager.getInstance(getApplicationContext())
                        .sendMessage(mMessageVo, subjectType, subjectId, refId, seqInSNR);
                // The report event is recorded only for transmit type 1.
                if(mMessageVo.getTransmitType() == 1){
                    BIReportHammer.create().buildEvent(this, "content_forward")
                        .addExtData("type", sendVO.getType() == 1 ? "user" : "group")
                        .addExtData("sendtoid", subjectId).commit();
                }
        }
    }

    /**
     * Sends in map insertion order. Each recipient goes through the single-send checks, and one
     * that fails them is skipped without stopping the rest.
     */
    private void processTransmitMultipleClick() {
        for(SendVO vo : mMemberMap.values()){
            processTransmitSingleClick(vo);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While searching, which the action bar being GONE indicates, back ends the search instead
        // of leaving the activity.
        if(keyCode == KeyEvent.KEYCODE_BACK && mRlHeadContainer.getVisibility() == View.GONE){
            searchEnd();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.text_back){
            finish();
            // The exit animation is applied right after finish so the closing activity slides out
            // to the right.
            AnimUtils.finishActivityFromRightAnim(this);
        }else if(view.getId() == R.id.text_multiple){
            processMultipleClick();
        }else if(view.getId() == R.id.local_search_clear_text){
            // Clearing keeps the search open with focus and the keyboard up.
            mEditText.setText("");
            mEditText.requestFocus();
            showSoftInput();
        }else if(view.getId() == R.id.search_edit || view.getId() == R.id.ll_search){
            searchStart();
        }else if(view.getId() == R.id.local_search_cancel_text){
            searchEnd();
        }else if(view.getId() == R.id.btn_add_member){
            showMultipleDialog();
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){
            searchEnd();
        }
        return true;
    }

    @Override
    public void add(String id, SendVO sendVO) {
        mMemberMap.put(id, sendVO);
        notifyDataChange();
    }

    @Override
    public void remove(String id) {
        if(contain(id)){
            mMemberMap.remove(id);
            notifyDataChange();
        }
    }

    @Override
    public boolean contain(String id) {
        return mMemberMap.containsKey(id);
    }

    @Override
    public int size() {
        return mMemberMap.size();
    }

    @Override
    public void showSingleDialog(SendVO vo) {
        mSendVO = vo;
        SimpleDialog.Builder builder = new SimpleDialog.Builder();
        builder.setOnDialogInitListener(mInitListener)
                .setOnDialogClickListener(mClickListener);
        SimpleDialog dialog = builder.create(this);
        dialog.show();
    }

    @Override
    public void showMultipleDialog() {
        SimpleDialog.Builder builder = new SimpleDialog.Builder();
        builder.setOnDialogInitListener(mInitListener)
                .setOnDialogClickListener(mClickListener);
        SimpleDialog dialog = builder.create(this);
        dialog.show();
    }

    @Override
    public void addSync(String id) {
        if(mSendFragment != null){
            mSendFragment.addSync(id);
        }
    }

    @Override
    public void removeSync(String id) {
        if(mSendFragment != null){
            mSendFragment.removeSync(id);
        }
    }

    @Override
    public void searchCancel() {
        searchEnd();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        if(position >= 0 && position < mSelectHeadList.size()){
            SendVO vo = mSelectHeadList.get(position);
            remove(vo.getId());
            removeSync(vo.getId());
            if(mSearchFragment != null){
                mSearchFragment.removeSync(vo.getId());
            }
        }
    }
}
