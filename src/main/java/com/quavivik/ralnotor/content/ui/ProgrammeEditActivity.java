/*
 * Edits a programme's cover, name and description, starting from values passed in the launching
 * Intent. Name and description edits go to separate screens opened for a result. When one of them
 * returns result code 2, the new text is shown, marked as changed and sent to observers. A cover
 * change runs photo selection, then an image upload, then a field update request keyed by the
 * programme id. On back, if anything changed, the current cover URL, name and description are
 * returned with result code 2 before the activity finishes.
 */
package com.quavivik.ralnotor.content.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCContentRouter;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.content.vo.ProgrammeItem2Vo;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.ThreadTransformUtils;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.ErrorCodeUtil;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.content.R;
import com.quavivik.ralnotor.core.activity.BaseActivity;
import com.quavivik.ralnotor.core.imageloader.HJImageLoader;
import com.quavivik.ralnotor.environment.AppConfigContext;
import com.quavivik.ralnotor.model.business.UploadFileItemInfoVo;
import com.quavivik.ralnotor.model.business.UploadFileResVo;
import com.quavivik.ralnotor.photoselector.PhotoSelector;
import com.quavivik.ralnotor.photoselector.listener.PhotoSelectCallback;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Back navigation from both the toolbar button and the hardware key goes through onBackAction, so
 * the result is set in one place.
 */
public class ProgrammeEditActivity extends BaseActivity implements View.OnClickListener {
    private View mBtnBack;

    private ImageView mProgrammeCover;

    private View mItemProgrammeCover;

    private View mItemProgrammeName;
    private TextView mProgrammeNameTv;

    private View mItemProgrammeDesc;
    private TextView mProgrammeDescTv;

    private View mLoadingView;

    /**
     * Current values, filled from the Intent and replaced as edits succeed, then returned by
     * onBackAction.
     */
    private String mProgrammeCoverUrl;
    private String mProgrammeName;
    private String mProgrammeDesc;
    /**
     * Defaults to 0 when the launching Intent carries no programme_id; it keys every update
     * request and notification made here.
     */
    private long mProgrammeId;

    /**
     * Set once any field is edited; decides whether onBackAction returns result code 2 with the
     * current values.
     */
    private boolean mIsDataChanged = false;
    /**
     * True only while the cover field update request is in flight, and onBackAction ignores back
     * presses during that time; it is not set during the image upload that comes before it.
     */
    private boolean mIsUploading = false;


    /**
     * Request codes passed to the router; onActivityResult tells the two editor results apart by
     * them.
     */
    private final int REQUEST_CODE_EDIT_NAME = 0;
    private final int REQUEST_CODE_EDIT_DESC = 1;

    private DisplayImageOptions mImageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_content_activity_programme_edit);
        Intent intent = getIntent();
        mProgrammeId = intent.getLongExtra("programme_id", 0);
        mProgrammeCoverUrl = intent.getStringExtra("programme_cover_url");
        mProgrammeName = intent.getStringExtra("programme_name");
        mProgrammeDesc = intent.getStringExtra("programme_desc");

        // Options are built before initView because initView displays the cover with them.
        mImageOptions = HJImageLoader.getInstance_v1().getDisplayImageOptions(R.drawable.cc_core_default_holder_square);
        initView();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if(id == R.id.image_back){
            onBackAction();
        }else if(id == R.id.item_programme_cover){
            goEditProgrammeCover();
        }else if(id == R.id.item_programme_name){
            goEditProgrammeName();
        }else if(id == R.id.item_programme_desc){
            goEditProgrammeDesc();
        }
    }

    /**
     * 通知节目信息变更
     */
    private void notifyProgrammeInfoChange(String cover,String name,String desc) {
        // Only non-empty arguments are copied, so callers pass null for unchanged fields; for
        // example, a name edit sends the id plus the name and leaves cover and description unset
        // on the object.
        ProgrammeItem2Vo vo = new ProgrammeItem2Vo();
        vo.setSeriesId(mProgrammeId);
        if(!TextUtils.isEmpty(cover)){
            vo.setCoverUrl(cover);
        }
        if(!TextUtils.isEmpty(name)){
            vo.setSeriesName(name);
        }
        if(!TextUtils.isEmpty(desc)){
            vo.setSeriesDesc(desc);
        }

        ProxyFactory.getInstance().getUINotifyProxy().notifyProgrammeInfoChangeObservers(vo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Result code 2 is what the name editor sets after a successful save, with the text under
        // result_text; any other code, such as a plain back, leaves the fields untouched.
        if(requestCode == REQUEST_CODE_EDIT_NAME){
            if(resultCode == 2){
                mProgrammeName = data.getStringExtra("result_text");
                mProgrammeNameTv.setText(mProgrammeName);
                mIsDataChanged = true;
                notifyProgrammeInfoChange(null,mProgrammeName,null);
            }
        } else if(requestCode == REQUEST_CODE_EDIT_DESC){
            if(resultCode == 2){
                mProgrammeDesc = data.getStringExtra("result_text");
                mProgrammeDescTv.setText(mProgrammeDesc);
                mIsDataChanged = true;
                notifyProgrammeInfoChange(null,null,mProgrammeDesc);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it follows the same path as the toolbar button instead of the
        // default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            onBackAction();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private void initView(){
        mBtnBack = findViewById(R.id.image_back);
        mBtnBack.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.actionbar_title);
        title.setText(R.string.cc_content_programme_edit_title);

        mItemProgrammeCover = findViewById(R.id.item_programme_cover);
        mProgrammeCover = (ImageView) findViewById(R.id.img_cover);

        mItemProgrammeName = findViewById(R.id.item_programme_name);
        mProgrammeNameTv = (TextView) findViewById(R.id.programme_name);

        mItemProgrammeDesc = findViewById(R.id.item_programme_desc);
        mProgrammeDescTv = (TextView) findViewById(R.id.programme_desc);

        mLoadingView = findViewById(R.id.loading);

        mItemProgrammeCover.setOnClickListener(this);
        mItemProgrammeName.setOnClickListener(this);
        mItemProgrammeDesc.setOnClickListener(this);

        // Shows the values handed in by the caller; the cover falls back to the placeholder
        // configured in mImageOptions.
        HJImageLoader.getInstance_v1().displayImage(mProgrammeCoverUrl,mProgrammeCover,mImageOptions);
        mProgrammeNameTv.setText(mProgrammeName);
        mProgrammeDescTv.setText(mProgrammeDesc);
    }

    private void onBackAction(){
        // Back is ignored while the cover update request runs, so the activity stays open until
        // the callback clears the flag.
        if(mIsUploading){
            return ;
        }

        // With no edits, no result is set and the caller gets the default result code.
        if(mIsDataChanged){
            Intent data = new Intent();
            data.putExtra("programme_cover_url",mProgrammeCoverUrl);
            data.putExtra("programme_name",mProgrammeName);
            data.putExtra("programme_desc",mProgrammeDesc);
            setResult(2,data);
        }

        finish();
        // Called after finish() to apply the exit animation.
        AnimUtils.finishActivityFromRightAnim(this);
    }

    /**
     * 更换课程封面
     */
    private void goEditProgrammeCover(){
        PhotoSelector.getInstance().selectPhoto(ProgrammeEditActivity.this, true, 1, 1, new PhotoSelectCallback() {
            @Override
            public void onSuccess(String path) {
                // An empty path from the selector is treated as a failure and shows the generic
                // upload-failed toast.
                if (!TextUtils.isEmpty(path)) {
                    uploadProgrammeCover(path);
                } else {
                    updateHeadFail(null);
                }
            }

            @Override
            public void onFailure(String msg) {
                updateHeadFail(null);
            }
        });
    }

    private void uploadProgrammeCover(String imagePath){
        if (TextUtils.isEmpty(imagePath)) {
            return;
        }
        // The upload endpoint is the configured base URL with the image path and type query
        // appended.
        String url = AppConfigContext.getInstance().getConfigValue("ct_program_url") + "/file/v1/upload_image?type=programme";

        // The loading view is hidden again in updateHeadSuccess or updateHeadFail, whichever the
        // callback reaches.
        mLoadingView.setVisibility(View.VISIBLE);
        ProxyFactory.getInstance().getOtherProxy().uploadPicture(url, imagePath, new ProxyCallBack<UploadFileResVo>() {
            @Override
            public void onSuccess(UploadFileResVo obj) {
                boolean isSuccess = false;
                // Only the first info entry is used; a null response, an empty list or an empty
                // URL counts as failure.
                if(obj != null && obj.getInfo() != null && obj.getInfo().size() > 0){
                    UploadFileItemInfoVo infoVo = obj.getInfo().get(0);
                    String imageUrl = infoVo.getUrl();
                    if(!TextUtils.isEmpty(imageUrl)){
                        isSuccess = true;
                        updateHeadSuccess(imageUrl);
                    }
                }
                if(!isSuccess){
                    updateHeadFail(null);
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // Any server message is shown; if it is empty, updateHeadFail falls back to the
                // default text.
                updateHeadFail(msg);
            }
        }, null);
    }


    private void updateHeadSuccess(String imageUrl) {
        mLoadingView.setVisibility(View.GONE);
        if (imageUrl != null) {
            // Observers are notified of the new URL as soon as the upload returns it, before the
            // field update below reports its result.
            updateProgrammeCover(imageUrl);
            notifyProgrammeInfoChange(imageUrl,null,null);
        }
    }

    private void updateHeadFail(String msg) {
        mLoadingView.setVisibility(View.GONE);
        // Shows the given message, or the generic upload failure string when the message is null
        // or empty.
        if(!TextUtils.isEmpty(msg)){
            ToastUtils.makeText(ProgrammeEditActivity.this, msg, Toast.LENGTH_SHORT).show();
        }else{
            ToastUtils.makeText(ProgrammeEditActivity.this, getResources().getString(R.string.cc_content_upload_avatar_fail), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 更改课程名
     */
    private void goEditProgrammeName(){
        CCContentRouter service = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
        // If no router service is registered, the tap does nothing.
        if(service != null){
            service.gotoProgrammeNameEditActivityForResult(ProgrammeEditActivity.this,mProgrammeId,mProgrammeName,REQUEST_CODE_EDIT_NAME);
        }
    }

    /**
     * 更改课程描述
     */
    private void goEditProgrammeDesc(){
        CCContentRouter service = BridgeServiceManager.getInstance().getService(CCContentRouter.class);
        if(service != null){
            service.gotoProgrammeDescEditActivityForResult(ProgrammeEditActivity.this,mProgrammeId,mProgrammeDesc,REQUEST_CODE_EDIT_DESC);
        }
    }

	private void updateProgrammeCover(final String imageUrl){
        // Reports the save event before the request is sent, whatever its outcome.
        BIReportHammer.create().buildEvent(this, "menu_app_info_save")
                .addExtData("userid", String.valueOf(CCAccountSDK.getInstance().getUserId()))
                .addExtData("source", "android")
                .addExtData("menuid", String.valueOf(mProgrammeId))
                .addExtData("type", "image_save")
                .commit();

		// Marks the data as changed when the request starts, so back returns a result even if this
		// update later fails; in that case the result carries the previous cover URL.
		mIsDataChanged = true;
		mLoadingView.setVisibility(View.VISIBLE);
        mIsUploading = true;
		// Registered users send their access token; other users send an empty string.
		String accessToken = CCAccountSDK.getInstance().isRegisterUser() ? CCAccountDataManager.getInstance().getAccessToken() : "";
		// Writes the new URL into the coverUrl field; the callback that updates views is wrapped
		// by ThreadTransformUtils.CurrentThread2MainThread.
		ProxyFactory.getInstance().getContentProxy().updateSeriesInfoByField(accessToken, mProgrammeId, "coverUrl", imageUrl,
				ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<Boolean>() {
                    @Override
                    public void onSuccess(Boolean obj) {
                        mLoadingView.setVisibility(View.GONE);
                        mIsUploading = false;
                        // The local cover URL and image change only when the server reports true;
                        // false keeps the old cover and shows a retry hint.
                        if(obj){
                            mProgrammeCoverUrl = imageUrl;
                            HJImageLoader.getInstance_v1().displayImage(imageUrl,mProgrammeCover,mImageOptions);
                        }else{
                            ToastUtils.makeText(ProgrammeEditActivity.this,getString(R.string.cc_pubres_network_retry_tip),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Integer code, String msg) {
                        mLoadingView.setVisibility(View.GONE);
                        mIsUploading = false;

                        // Falls back to the generic retry text when the code has no mapped
                        // description.
                        String errorMsg = ErrorCodeUtil.getErrorDesc(ProgrammeEditActivity.this, code);
                        if (errorMsg != null) {
                            ToastUtils.makeText(ProgrammeEditActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastUtils.makeText(ProgrammeEditActivity.this, getString(R.string.cc_pubres_network_retry_tip), Toast.LENGTH_SHORT).show();
                        }
                    }
				}));
	}
}
