/*
 * Shows a group's announcement and lets a group manager edit and publish it, switching one screen
 * between a read-only view and an editor. loadGroupNotice fetches the group, and updateNoticeView
 * redraws every panel from the fields canEdit, groupComment, groupCommentTime and editState. The
 * function button either opens the editor or, after a length check and a confirm dialog, publishes
 * the text and closes the page. Registrations made in onCreate for login changes and notification
 * updates are removed in onDestroy. While the editor is closed, a GroupInfoObservable update
 * reloads the notice, and logging out closes the page.
 */
package com.quavivik.ralnotor.group.ui;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.core.base.SlideActivity;
import com.quavivik.ralnotor.group.R;
import com.quavivik.ralnotor.group.ui.widget.Listen2PasteEditText;
import com.quavivik.ralnotor.model.business.GroupVo;
import com.quavivik.ralnotor.widget.LinkTextView;
import com.quavivik.ralnotor.widget.OnURLSpanClickListener;
import com.quavivik.ralnotor.widget.URLSpanClickable;

import java.util.Observable;
import java.util.Observer;

import common.ActivityAnimUtils;
import common.ApiManager;
import common.DialogCallback;
import common.DialogHelper;
import common.ErrorCodeHelper;
import common.GroupInfoObservable;
import common.LinkHandler;
import common.LoginCallback;
import common.LoginManager;
import common.LoginStateManager;
import common.MaxLengthFilter;
import common.NetworkUtils;
import common.ResponseCallback;
import common.TextLengthUtils;
import common.TimeUtils;
import common.ToastUtils;
import common.WebPageLauncher;

/**
 * Group announcement page
 */
public class GroupAnnouncementActivity extends SlideActivity implements View.OnClickListener, Observer, Listen2PasteEditText.OnPasteListener {
    /**
     * Maximum length of the announcement text
     */
    private static final int MAX_NOTICE_LENGTH = 200;
    /**
     * Upper bound on the count from TextLengthUtils.calculateLength, checked when saving and when
     * pasting; the character filter alone does not enforce it.
     */
    private static final int MAX_NOTICE_BYTES = 100;

    /**
     * editState holds one of these two values: STATE_VIEW shows the saved text or the empty panel,
     * and STATE_EDIT shows the editor with the save button.
     */
    private static final int STATE_VIEW = 1;
    private static final int STATE_EDIT = 2;

    /**
     * Only links containing this prefix are compared against the current group by isSameGroupLink.
     */
    private static final String GROUP_CHAT_URL_PREFIX = "hujiangcctalk://hjcctalk.quavivik.com/groupchat?id=";

    private ImageView backImage;
    private TextView functionText;
    private TextView noticeTimeText;
    private LinkTextView noticeShowText;
    private Listen2PasteEditText noticeEditText;
    private View noticeShowView;
    private View editNoticeView;
    private View emptyNoticeView;
    private View noticeTimeLayout;

    private long groupId;
    private boolean canEdit;
    private int userId;
    /**
     * Last notice loaded from the server, and the baseline that isNoticeChanged compares the
     * editor text with.
     */
    private String groupComment;
    private long groupCommentTime;
    /**
     * Starts in view mode and is only recomputed once the group info arrives.
     */
    private int editState = STATE_VIEW;

    /**
     * One instance is reused for every call to setLinkClickIntercept, so each redraw re-installs
     * the same interceptor.
     */
    private URLSpanClickable urlSpanClickable = new URLSpanClickable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_group_activity_announcement);
        groupId = getIntent().getLongExtra("groupId", -1);

        userId = LoginManager.getInstance().getUserId();

        initViews();
        // The load is asynchronous, so the views stay in their layout defaults until a callback
        // redraws them.
        loadGroupNotice((int) groupId);

        LoginStateManager.getInstance().addLoginCallback(loginCallback);
        ApiManager.getInstance().getNotificationProxy().getObservable().addObserver(this);
    }

    private void loadGroupNotice(final int groupId) {
        ApiManager.getInstance().getGroupInfoProxy().loadGroupInfo(groupId, new ResponseCallback<GroupVo>() {
            @Override
            public void onSuccess(GroupVo groupVo) {
                if (groupVo != null) {
                    canEdit = ApiManager.getInstance().getGroupManageProxy().isGroupManager(groupId);
                    // A manager whose group has no notice yet lands directly in the editor; for
                    // example canEdit true and comment "" gives STATE_EDIT, and canEdit true and
                    // comment "Hi" gives STATE_VIEW.
                    editState = canEdit && TextUtils.isEmpty(groupVo.getGroupComment()) ? STATE_EDIT : STATE_VIEW;
                    groupCommentTime = groupVo.getGroupCommentTime();
                    groupComment = groupVo.getGroupComment();
                    updateNoticeView(canEdit, groupComment, editState, groupCommentTime);
                } else {
                    canEdit = false;
                    groupComment = "";
                    groupCommentTime = 0;
                    updateNoticeView(canEdit, groupComment, editState, groupCommentTime);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String reasonMessage) {
                canEdit = false;
                groupComment = "";
                groupCommentTime = 0;
                // Editing is forced off, so the function button is hidden and the keyboard
                // dismissed, whatever state was current.
                updateNoticeView(false, groupComment, editState, groupCommentTime);
            }
        });
    }

    /**
     * Rebuilds the whole screen from its arguments: all three panels are hidden first, then
     * exactly one of the editor, the shown notice or the empty placeholder is made visible.
     */
    private void updateNoticeView(boolean canEdit, String noticeText, int editState, long groupCommentTime) {
        if (canEdit) {
            functionText.setVisibility(View.VISIBLE);
        } else {
            functionText.setVisibility(View.GONE);
            hideKeyboard();
        }
        editNoticeView.setVisibility(View.GONE);
        noticeShowView.setVisibility(View.GONE);
        emptyNoticeView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(noticeText)) {
            noticeShowText.setText(noticeText);
            noticeShowText.setLinkTextColor(getResources().getColor(R.color.cc_group_hyper_link));
            noticeShowText.setLinkClickIntercept(urlSpanClickable, new OnURLSpanClickListener() {
                @Override
                public void onClick(String url) {
                    if (!TextUtils.isEmpty(url)) {
                        openGroupLink(groupId, url);
                    }
                }
            });
            noticeEditText.setText(noticeText);
            // Puts the cursor after the last character, so opening the editor continues the
            // existing text.
            noticeEditText.setSelection(noticeText.length());
        } else {
            noticeShowText.setText("");
            noticeEditText.setText("");
        }

        if (editState == STATE_EDIT) {
            // Save stays disabled until the text watcher sees non-blank text that differs from
            // groupComment.
            functionText.setEnabled(false);
            functionText.setText(getResources().getString(R.string.cc_group_notice_save));
            editNoticeView.setVisibility(View.VISIBLE);

            noticeEditText.requestFocus();
        } else {
            functionText.setEnabled(true);
            functionText.setText(getResources().getString(R.string.cc_group_notice_edit));
            if (!TextUtils.isEmpty(noticeText)) {
                noticeShowView.setVisibility(View.VISIBLE);
            } else {
                emptyNoticeView.setVisibility(View.VISIBLE);
            }

            // The stored time is multiplied by 1000 before formatting; a result beginning with
            // "1970" hides the time row instead of showing that date.
            String noticeTime = TimeUtils.formatTime(groupCommentTime * 1000);
            if (!TextUtils.isEmpty(noticeTime) && noticeTime.startsWith("1970")) {
                noticeTimeLayout.setVisibility(View.GONE);
            } else {
                noticeTimeLayout.setVisibility(View.VISIBLE);
                noticeTimeText.setText(noticeTime);
            }
        }
    }

    /**
     * Reads the current text from whichever view the given state displays: the editor field in
     * STATE_EDIT, otherwise the read-only view.
     */
    private String getNoticeText(int editState) {
        String text = null;
        if (editState == STATE_EDIT) {
            text = noticeEditText.getText().toString();
        } else {
            text = noticeShowText.getText().toString();
        }
        return text;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoginStateManager.getInstance().removeLoginCallback(loginCallback);
        ApiManager.getInstance().getNotificationProxy().getObservable().deleteObserver(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the same unsaved-changes check as the back arrow instead of closing at
        // once.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginStateChanged() {
            // Only a transition to logged out closes the page; other login state changes are
            // ignored.
            if (!LoginManager.getInstance().isLoggedIn()) {
                finish();
            }
        }
    };

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.image_back) {
            confirmExit();
        } else if (viewId == R.id.text_function) {
            toggleEditMode();
        }
    }

    /**
     * Asks before discarding only when the editor is open, its text is non-empty and it differs
     * from groupComment; for example, loaded "Hi" and edited "Hi!" prompts, while an unchanged
     * "Hi" exits directly.
     */
    private void confirmExit() {
        if (editState == STATE_EDIT && !TextUtils.isEmpty(noticeEditText.getText().toString()) && isNoticeChanged(noticeEditText.getText().toString())) {
            DialogHelper.showConfirmDialog(this,
                    getString(R.string.cc_group_drop_out_edit),
                    getString(R.string.cc_group_drop_out),
                    getString(R.string.cc_group_keep_edit_action), new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            ActivityAnimUtils.overrideExitAnimation(GroupAnnouncementActivity.this);
                            finish();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        } else {
            ActivityAnimUtils.overrideExitAnimation(this);
            finish();
        }
    }

    private void initViews() {
        functionText = (TextView) findViewById(R.id.text_function);
        backImage = (ImageView) findViewById(R.id.image_back);
        functionText.setOnClickListener(this);
        backImage.setOnClickListener(this);

        noticeShowView = findViewById(R.id.view_notice_show);
        noticeTimeLayout = findViewById(R.id.view_notice_time_layout);
        noticeTimeText = (TextView) findViewById(R.id.tv_notice_time_show);
        noticeShowText = (LinkTextView) findViewById(R.id.tv_notice_show);

        editNoticeView = findViewById(R.id.view_notice_edit);
        noticeEditText = (Listen2PasteEditText) findViewById(R.id.et_notice_tips);
        // Caps the editor at MAX_NOTICE_LENGTH characters and shows the tip toast whenever input
        // would exceed it.
        MaxLengthFilter lengthFilter = new MaxLengthFilter(MAX_NOTICE_LENGTH);
        lengthFilter.setOnLimitExceededListener(new MaxLengthFilter.OnLimitExceededListener() {
            @Override
            public void onLimitExceeded() {
                ToastUtils.showToast(GroupAnnouncementActivity.this, getString(R.string.cc_group_notice_tips));
            }
        });
        noticeEditText.setFilters(new InputFilter[]{lengthFilter});
        noticeEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != functionText && null != noticeEditText) {
                    String noticeText = noticeEditText.getText().toString().trim();
                    // Trims before comparing, so whitespace-only text or text equal to the loaded
                    // notice keeps the save button disabled.
                    functionText.setEnabled(!TextUtils.isEmpty(noticeText) && isNoticeChanged(noticeText));
                }
            }
        });
        emptyNoticeView = findViewById(R.id.view_notice_empty);
    }

    /**
     * Only warns: the toast is shown if the current text plus the pasted string exceeds either
     * MAX_NOTICE_LENGTH characters or MAX_NOTICE_BYTES by calculateLength; nothing is removed
     * here.
     */
    private void checkNoticeLength(String toDealString) {
        if (!TextUtils.isEmpty(toDealString)) {
            String total = noticeEditText.getText().toString() + toDealString;

            if (total.length() > MAX_NOTICE_LENGTH || TextLengthUtils.calculateLength(total) > MAX_NOTICE_BYTES) {
                ToastUtils.showToast(GroupAnnouncementActivity.this, getString(R.string.cc_group_notice_tips));
            }
        }
    }

    /**
     * A link the LinkHandler resolves is routed in-app unless it points to this same group, which
     * only produces a toast; an unresolved link opens as a web page.
     */
    private void openGroupLink(long groupId, final String link) {
        //检测是否已加入
        String gLink = LinkHandler.getInstance().resolveSchemeUrl(this, link);
        if (!TextUtils.isEmpty(gLink)) {
            if (isSameGroupLink(gLink, groupId)) {
                ToastUtils.makeToast(this, getString(R.string.cc_group_already_in), Toast.LENGTH_SHORT).show();
            } else {
                LinkHandler.getInstance().handleLink(this, link, true, false);
            }
        } else {
            WebPageLauncher.getInstance().openWebPage(this, "", link);
        }
    }

    /**
     * Returns true only for a link containing GROUP_CHAT_URL_PREFIX whose id parameter, with
     * slashes removed, equals groupId in decimal; for example "...groupchat?id=123/" with groupId
     * 123 gives "123" and returns true.
     */
    private boolean isSameGroupLink(String linkUrl, long groupId) {
        if (TextUtils.isEmpty(linkUrl) || !linkUrl.contains(GROUP_CHAT_URL_PREFIX)) return false;

        Uri uri = Uri.parse(linkUrl);

        if (uri == null) return false;

        String linkGroupId = uri.getQueryParameter("id");

        if (TextUtils.isEmpty(linkGroupId)) return false;

        linkGroupId = linkGroupId.replace("/", "");

        return !TextUtils.isEmpty(linkGroupId) && String.valueOf(groupId).equals(linkGroupId);
    }

    private void toggleEditMode() {
        // From view mode this always switches to STATE_EDIT, carrying the currently shown text
        // into the editor.
        if (editState == STATE_VIEW) {
            String oldNotice = getNoticeText(editState);
            editState = (editState == STATE_EDIT ? STATE_VIEW : STATE_EDIT);

            updateNoticeView(canEdit, oldNotice, editState, groupCommentTime);
        } else {
            // The character limit is already applied by the input filter, so only the
            // calculateLength limit is checked before asking to publish.
            if (TextLengthUtils.calculateLength(noticeEditText.getText().toString()) > MAX_NOTICE_BYTES) {
                ToastUtils.showToast(GroupAnnouncementActivity.this, getString(R.string.cc_group_notice_tips));
            } else {
                DialogHelper.showConfirmDialog(this,
                        getString(R.string.cc_group_notice_saving_tips),
                        getString(R.string.cc_group_publish),
                        getString(R.string.cc_pubres_action_cancel), new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                publishNotice();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
            }
        }
    }

    /**
     * Sends the editor text untrimmed; a result of 0 counts as success and closes the page, and
     * any other code is handed to ErrorCodeHelper while the editor stays open.
     */
    private void publishNotice() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showToast(this, R.string.cc_pubres_network_error_tip);
            return;
        }

        final String newNotice = noticeEditText.getText().toString();

        ApiManager.getInstance().getGroupManageProxy().updateGroupNotice(groupId, userId, newNotice, new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                if (integer == 0) {
                    ToastUtils.showToast(GroupAnnouncementActivity.this, getString(R.string.cc_group_notice_edit_success));
                    ActivityAnimUtils.overrideExitAnimation(GroupAnnouncementActivity.this);
                    finish();
                } else {
                    ErrorCodeHelper.handleError(GroupAnnouncementActivity.this, integer);
                }
            }

            @Override
            public void onFailure(Integer resultCode, String reasonMessage) {
                // On transport failure the editor stays open with the text intact so the user can
                // retry.
                ToastUtils.showToast(GroupAnnouncementActivity.this, getString(R.string.cc_group_notice_edit_fail));
            }
        });
    }

    private boolean isNoticeChanged(String newNotice) {
        // Treats a missing notice as empty, so any non-empty editor text counts as a change.
        if (groupComment == null) groupComment = "";
        return !groupComment.equals(newNotice);
    }

    private void hideKeyboard() {
        InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (null != inputMgr && null != noticeEditText) {
            inputMgr.hideSoftInputFromWindow(noticeEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void update(final Observable observable, Object data) {
        //在UI线程中处理Observable的数据
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (observable instanceof GroupInfoObservable && editState != STATE_EDIT) {
                    // A GroupInfoObservable notification reloads the notice unless the editor is
                    // open. This recomputes editState and rewrites both views.
                    loadGroupNotice((int) groupId);
                }
            }
        });
    }

    @Override
    public void onPasteStarted(Object o) {

    }

    @Override
    public void onPasteFinished(Object o) {
        // Only String payloads are length-checked; other paste payloads are ignored.
        if (null != o && o instanceof String) {
            checkNoticeLength((String) o);
        }
    }

    @Override
    public void onPasteCancelled(Object o) {

    }
}
