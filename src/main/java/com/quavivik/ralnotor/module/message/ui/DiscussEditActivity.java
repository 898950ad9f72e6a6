/*
 * Edits a discussion's topic. The current topic arrives in the intent and prefills the text box.
 * The done button validates the input and sends it to the discussion proxy, and the screen closes
 * on success.
 */
package com.quavivik.ralnotor.module.message.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;

import o.io_2;

public class DiscussEditActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton mIgButtonBack;
    private EditText mEtContent;
    private TextView mTvDone;
    private long mSubjectId;
    private String mDiscussTopic;
    /**
     * Upper bound on topic length, counted after trimming; 16 characters pass and 17 are refused.
     */
    private static final int MAX_LENGHT = 16;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discuss_edit);
        initView();
        initData();
    }

    private void initView() {
        mIgButtonBack = (ImageButton)findViewById(R.id.igb_msg_detail_back);
        mIgButtonBack.setOnClickListener(this);
        mTvDone = (TextView)findViewById(R.id.tv_edit_discuss_done);
        mTvDone.setOnClickListener(this);
        mEtContent = (EditText)findViewById(R.id.et_content);
    }

    private void initData() {
        // Extras must be present; the subject id is kept as a long here but narrowed to int when
        // the change is sent.
        this.mSubjectId = getIntent().getExtras().getLong("extra_subject_id");
        mDiscussTopic = getIntent().getExtras().getString("extra_discuss_topic");
        mEtContent.setText(mDiscussTopic);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.igb_msg_detail_back:
                finish();
                break;
            case R.id.tv_edit_discuss_done:
                postEditDiscussTitle();
                break;
            default:
                break;
        }
    }
    private void postEditDiscussTitle() {
        // 规则判断
        if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.discuss_name_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        if (mEtContent.getText().toString().trim().length() > MAX_LENGHT) {
            Toast.makeText(this, getResources().getString(R.string.discuss_name_length), Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback is wrapped by ThreadTransformUtils.CurrentThread2MainThread before being
        // passed on; on failure the editor stays open so the input can be retried.
        ProxyFactory.getInstance().getDiscussProxy().modifyDiscussTopic((int) mSubjectId, mEtContent.getText().toString(),
                ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<String>() {
                    @Override
                    public void onSuccess(String s) {
                        DiscussEditActivity.this.finish();
                    }

                    @Override
                    public void onFailure(Integer errorCode, String errorInfo) {
                        io_2.ˊ(DiscussEditActivity.this, getResources().getString(R.string.error_login_tim), Toast.LENGTH_SHORT).show();
                    }
                }));
    }
}
