/*
 * Shows one picture option of a choice question: an image, a radio button and hidden right and
 * wrong marks. The constructor inflates the layout, wires the button and decodes the image from
 * the current item's media folder. Checking the button recolors it, shows the matching mark and
 * then passes the stored answer index and the enabled state to the listener. setAnswer disables
 * the item before checking it, so a replayed answer gets its mark without a sound and is reported
 * as not enabled.
 */
package com.quavivik.ocs.player.ui.ele;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.quavivik.ocs.OCSPlayerBusiness;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.player.entity.OCSItemEntity;
import com.quavivik.ocs.player.utils.CoordinateUtils;
import com.quavivik.ocs.player.utils.ImageOptimizeUtils;
import com.quavivik.ocs.player.utils.StringUtils;
import com.quavivik.ocs.player.utils.ViewUtils;

import java.util.Locale;

public class EleChoicePicItemView extends EleBaseChoiceItemView  implements EleQuestionItemView.IQuestionItem{
	
	private Bitmap mBmp = null;
	private ImageView mImageView = null;

	
	public EleChoicePicItemView(Context ctx, String url, boolean isRight){
		super(ctx);

		// mIsAnswer is set after loading, which is enough because the check listener only runs on
		// a later check by the user or by setAnswer.
		loadContent(url);
		mIsAnswer = isRight;
	}

	private void loadContent(String url) {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View ret = inflater.inflate(R.layout.ocs_player_ele_question_image_item, null);
		
		this.addView(ret);
		mImageView = (ImageView)ret.findViewById(R.id.imgContent);

		mItemView = (RadioButton)ret.findViewById(R.id.txtOption);
		mItemView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				updateAnswer(isChecked);
				submitAnswer();
			}
		});
		
		mImgRight = (ImageView)ret.findViewById(R.id.imgRight);
		mImgWrong = (ImageView)ret.findViewById(R.id.imgWrong);
		
		// INVISIBLE rather than GONE keeps the space for the marks, so showing one later does not
		// shift the layout.
		mImgWrong.setVisibility(View.INVISIBLE);
		mImgRight.setVisibility(View.INVISIBLE);
		
		updateImageContent(url);
	}
	
	protected void submitAnswer() {
		boolean isEnabled = mItemView.isEnabled();
		if(null != mListener){
			mListener.onAnsweredListener(mAnswer, isEnabled);
		}
	}
	
	protected void updateAnswer(boolean isChecked) {
		boolean isEnabled = mItemView.isEnabled();
		// Unchecking changes nothing here, so the background and mark from an earlier check stay,
		// and a sound plays only while the button is still enabled.
		if(isChecked == true){
			if(mIsAnswer == true){
				if(isEnabled){
					playSound(true);
				}
				ViewUtils.setBackgroundResource(mItemView, R.drawable.ocs_btn_qu_choose_right);
				mImgRight.setVisibility(View.VISIBLE);
			}else{
				if(isEnabled){
					playSound(false);
				}
				ViewUtils.setBackgroundResource(mItemView, R.drawable.ocs_btn_qu_choose_wrong);
				mImgWrong.setVisibility(View.VISIBLE);
			}			
		}		
	}

	private void updateImageContent(String imgUrl){
		if(!TextUtils.isEmpty(imgUrl)){
			if(!StringUtils.isBlank(imgUrl)){				
				// The prefix test ignores case, so an upper-case HTTP prefix also counts as
				// remote; any other string is a file name under the current item's media path.
				if(imgUrl.toLowerCase(Locale.getDefault()).startsWith("http")){
					asyncLoadContent(imgUrl);
				}
				else{
					String mediaPath;
					OCSItemEntity ocsItemEntity = OCSPlayerBusiness.instance().getCurrentOCSItem();
					if (ocsItemEntity != null) {
						mediaPath = ocsItemEntity.mMediaPath;
					} else {
						mediaPath = "";
					}
					// Without a current item the path is empty and the image view is left
					// untouched.
					if(!mediaPath.equals("")){
						int width = CoordinateUtils.getInstance(getContext()).getScaledX(246);
						int height = CoordinateUtils.getInstance(getContext()).getScaledY(134);
						
						// The previous bitmap is recycled before a new one is decoded, so repeated
						// loads do not keep the old pixels alive.
						if(null != mBmp && !mBmp.isRecycled()){
							mBmp.recycle();
							mBmp = null;
						}
						mBmp = ImageOptimizeUtils.getOptimizedBmp(mediaPath+"/"+imgUrl, width, height);
						
						mImageView.setImageBitmap(mBmp);
						mImageView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	
		
	private void asyncLoadContent(String imgUrl) {
	}
	
	public void release(){
		setTag(null);
		if(null != mBmp && !mBmp.isRecycled()){
			mBmp.recycle();
			mBmp = null;
		}
	};
	
	public void setAnswerListener(EleQuestionItemView.OnAnsweredListener listener, Object answer) {
		this.mListener = listener;
		// The answer must be an Integer; any other type throws ClassCastException here.
		mAnswer = (Integer)answer;
	}



	/**
	 * 禁用单项
	 */
	public void disableItem(){
		setEnabled(false);		
		mItemView.setEnabled(false);
		mItemView.setFocusable(false);
	};
	
	public void setAnswer(String answer){
		disableItem();
		mItemView.setChecked(true);
	};
}
