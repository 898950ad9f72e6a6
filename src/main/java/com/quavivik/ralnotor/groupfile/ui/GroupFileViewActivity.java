package com.quavivik.ralnotor.groupfile.ui;

import com.quavivik.ralnotor.groupfile.R;
import com.quavivik.ralnotor.uikit.AbstractActivity;

import o.fqj;
import util.FileOpenHelper;
import util.ScreenUtils;
import util.ToastUtils;

/**
 * 文件的预览浏览页
 */
@fqj(ˊ = {1, 0, 3}, ˋ = 1, ˎ = {1, 1, 15}, ˏ = "\0b\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010\b\n\0\n\u0002\u0010\0\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\u0018\0 $2\u00020\u00012\u00020\u00022\u00020\u0003:\u0001$B\u0005\u00a2\u0006\u0002\u0010\u0004J\b\u0010\u0013\u001a\u00020\u0014H\u0002J\b\u0010\u0015\u001a\u00020\u0014H\u0002J+\u0010\u0016\u001a\u00020\u00142\b\u0010\u0017\u001a\u0004\u0018\u00010\u00182\b\u0010\u0019\u001a\u0004\u0018\u00010\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\u001aH\u0016\u00a2\u0006\u0002\u0010\u001cJ\u0012\u0010\u001d\u001a\u00020\u00142\b\u0010\u001e\u001a\u0004\u0018\u00010\u001fH\u0016J\u0012\u0010 \u001a\u00020\u00142\b\u0010!\u001a\u0004\u0018\u00010\"H\u0014J\b\u0010#\u001a\u00020\u0014H\u0014R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u0004\u0018\u00010\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\rX\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0010X\u0082.\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0012X\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006%", ॱ = {"Lcom/quavivik/ralnotor/groupfile/ui/GroupFileViewActivity;", "Lcom/quavivik/ralnotor/uikit/AbstractActivity;", "Landroid/view/View$OnClickListener;", "Lcom/tencent/smtt/sdk/TbsReaderView$ReaderCallback;", "()V", "mContent", "Landroid/widget/RelativeLayout;", "mDialog", "Lcom/quavivik/ralnotor/widget/BottomItemDialog;", "mFileName", "", "mFilePath", "mIvBack", "Landroid/widget/ImageView;", "mIvMore", "mTbsReaderView", "Lcom/tencent/smtt/sdk/TbsReaderView;", "mTvTitle", "Landroid/widget/TextView;", "initView", "", "loadDocument", "onCallBackAction", "p0", "", "p1", "", "p2", "(Ljava/lang/Integer;Ljava/lang/Object;Ljava/lang/Object;)V", "onClick", "v", "Landroid/view/View;", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "Companion", "ralnotor_group_file_release"})
public final class GroupFileViewActivity extends AbstractActivity implements android.view.View.OnClickListener,
                                                                             com.tencent.smtt.sdk.TbsReaderView.ReaderCallback {
    private com.tencent.smtt.sdk.TbsReaderView mTbsReaderView;
    private android.widget.ImageView mIvBack;
    private android.widget.TextView mTvTitle;
    private android.widget.RelativeLayout mContent;
    private android.widget.ImageView mIvMore;
    private com.quavivik.ralnotor.widget.BottomItemDialog mDialog;
    private java.lang.String mFilePath = "";
    private java.lang.String mFileName = "";
    @o.heh()
    public static final java.lang.String KEY_FILE_PATH = "key_file_path";
    @o.heh()
    public static final java.lang.String KEY_FILE_NAME = "key_file_name";
    public static final com.quavivik.ralnotor.groupfile.ui.GroupFileViewActivity.Companion Companion = new com.quavivik.ralnotor.groupfile.ui.GroupFileViewActivity.Companion();
    
    private final void loadDocument() {

        if (!(mFilePath.length() == 0 || mFileName.length() == 0)) {
            com.tencent.smtt.sdk.TbsReaderView mTbsReaderView = this.mTbsReaderView;
            if (mTbsReaderView == null) {
                o.gbt.ॱ("mTbsReaderView");
            }
            if (mTbsReaderView.preOpen(util.FileUtils.getFileExtension(mFileName), false)) {
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putString("filePath", mFilePath);
                java.io.File externalStorageDirectory = android.os.Environment.getExternalStorageDirectory();
                o.gbt.ॱ((java.lang.Object)externalStorageDirectory, "Environment.getExternalStorageDirectory()");
                bundle.putString("tempPath", externalStorageDirectory.getPath());
                com.tencent.smtt.sdk.TbsReaderView mTbsReaderView2 = this.mTbsReaderView;
                if (mTbsReaderView2 == null) {
                    o.gbt.ॱ("mTbsReaderView");
                }
                mTbsReaderView2.openFile(bundle);
            }
            else {
                // The built-in reader can't open this type, hand the file to another app
                ToastUtils.showToast((android.content.Context)this, (java.lang.CharSequence)this.getString(R.string.cc_group_file_open_with_other));
                FileOpenHelper.INSTANCE.openWithOtherApp((android.content.Context)this, mFilePath, mFileName);
            }
        }
    }
    
    private final void initView() {
        android.view.View view = this.findViewById(R.id.group_file_view_image_back);
        o.gbt.ॱ((java.lang.Object)view, "findViewById(R.id.group_file_view_image_back)");
        this.mIvBack = (android.widget.ImageView)view;
        android.widget.ImageView mIvBack = this.mIvBack;
        if (mIvBack == null) {
            o.gbt.ॱ("mIvBack");
        }
        mIvBack.setOnClickListener((android.view.View.OnClickListener)this);
        android.view.View view2 = this.findViewById(R.id.group_file_view_tv_title);
        o.gbt.ॱ((java.lang.Object)view2, "findViewById(R.id.group_file_view_tv_title)");
        this.mTvTitle = (android.widget.TextView)view2;
        android.widget.TextView mTvTitle = this.mTvTitle;
        if (mTvTitle == null) {
            o.gbt.ॱ("mTvTitle");
        }
        mTvTitle.setText((java.lang.CharSequence)this.mFileName);
        android.widget.TextView mTvTitle2 = this.mTvTitle;
        if (mTvTitle2 == null) {
            o.gbt.ॱ("mTvTitle");
        }
        mTvTitle2.setMaxWidth(ScreenUtils.getScreenSize((android.content.Context)this).x / 2);
        android.view.View view3 = this.findViewById(R.id.group_file_view_content);
        o.gbt.ॱ((java.lang.Object)view3, "findViewById(R.id.group_file_view_content)");
        this.mContent = (android.widget.RelativeLayout)view3;
        android.view.View view4 = this.findViewById(R.id.group_file_view_more);
        o.gbt.ॱ((java.lang.Object)view4, "findViewById(R.id.group_file_view_more)");
        this.mIvMore = (android.widget.ImageView)view4;
        android.widget.ImageView mIvMore = this.mIvMore;
        if (mIvMore == null) {
            o.gbt.ॱ("mIvMore");
        }
        mIvMore.setOnClickListener((android.view.View.OnClickListener)this);
        this.mTbsReaderView = new com.tencent.smtt.sdk.TbsReaderView((android.content.Context)this, (com.tencent.smtt.sdk.TbsReaderView.ReaderCallback)this);
        android.widget.RelativeLayout mContent = this.mContent;
        if (mContent == null) {
            o.gbt.ॱ("mContent");
        }

        com.tencent.smtt.sdk.TbsReaderView mTbsReaderView = this.mTbsReaderView;
        if (mTbsReaderView == null) {
            o.gbt.ॱ("mTbsReaderView");
        }
        mContent.addView((android.view.View)mTbsReaderView, (android.view.ViewGroup.LayoutParams)new android.widget.RelativeLayout.LayoutParams(-1, -1));
    }

    @java.lang.Override()
    protected void onCreate(@o.hej()
    android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cc_group_file_activity_group_file_view);
        java.lang.String stringExtra = this.getIntent().getStringExtra(KEY_FILE_PATH);
        o.gbt.ॱ((java.lang.Object)stringExtra, "intent.getStringExtra(KEY_FILE_PATH)");
        this.mFilePath = stringExtra;
        java.lang.String stringExtra2 = this.getIntent().getStringExtra(KEY_FILE_NAME);
        o.gbt.ॱ((java.lang.Object)stringExtra2, "intent.getStringExtra(KEY_FILE_NAME)");
        this.mFileName = stringExtra2;
        this.initView();
        this.loadDocument();
    }
    
    @java.lang.Override()
    public void onClick(@o.hej()
    android.view.View v) {
        java.lang.Integer id;
        if (v != null) {
            id = v.getId();
        }
        else {
            id = null;
        }
        if (id != null && id == R.id.group_file_view_image_back) {
            this.finish();
        }
        else if (id != null && id == R.id.group_file_view_more) {
            this.mDialog = (new com.quavivik.ralnotor.widget.BottomItemDialog.Builder()).setContext((android.content.Context)this).setItems(java.util.Arrays.asList(this.getString(R.string.cc_group_file_open_file), this.getString(R.string.cc_group_file_cancel))).setLineHeight(8).setLineColor(this.getResources().getColor(R.color.cc_core_dialog_fengexin_color)).setOnItemClickListener(new com.quavivik.ralnotor.widget.BottomItemDialog.OnItemClickListener() {
                @java.lang.Override()
                public final void onItemClick(int position) {
                    com.quavivik.ralnotor.widget.BottomItemDialog dialog = GroupFileViewActivity.this.mDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    if (position == 0) {
                        FileOpenHelper.INSTANCE.openWithOtherApp((android.content.Context)GroupFileViewActivity.this, GroupFileViewActivity.this.mFilePath, GroupFileViewActivity.this.mFileName);
                    }
                }
            }).build();
            com.quavivik.ralnotor.widget.BottomItemDialog mDialog = this.mDialog;
            if (mDialog != null) {
                mDialog.show();
            }
        }
    }
    
    @java.lang.Override()
    public void onCallBackAction(@o.hej()
    java.lang.Integer p0, @o.hej()
    java.lang.Object p1, @o.hej()
    java.lang.Object p2) {
    }
    
    @java.lang.Override()
    protected void onDestroy() {
        super.onDestroy();
        com.tencent.smtt.sdk.TbsReaderView mTbsReaderView = this.mTbsReaderView;
        if (mTbsReaderView == null) {
            o.gbt.ॱ("mTbsReaderView");
        }
        mTbsReaderView.onStop();
        com.quavivik.ralnotor.widget.BottomItemDialog mDialog = this.mDialog;
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    
    public GroupFileViewActivity() {
        super();
    }
    
    @fqj(ˊ = {1, 0, 3}, ˋ = 1, ˎ = {1, 1, 15}, ˏ = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u0006\u001a\u00020\u00072\u0006\u0010\b\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\u00042\u0006\u0010\u000b\u001a\u00020\u0004R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\f", ॱ = {"Lcom/quavivik/ralnotor/groupfile/ui/GroupFileViewActivity$Companion;", "", "()V", "KEY_FILE_NAME", "", "KEY_FILE_PATH", "start", "", "context", "Landroid/content/Context;", "filePath", "name", "ralnotor_group_file_release"})
    public static final class Companion {
        public final void start(@o.heh()
        android.content.Context context, @o.heh()
        java.lang.String filePath, @o.heh()
        java.lang.String name) {
            android.content.Intent intent = new android.content.Intent(context, com.quavivik.ralnotor.groupfile.ui.GroupFileViewActivity.class);
            intent.putExtra(KEY_FILE_PATH, filePath);
            intent.putExtra(KEY_FILE_NAME, name);
            context.startActivity(intent);
        }
        
        private Companion() {
            super();
        }
    }
}
