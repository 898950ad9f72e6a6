/*
 * Static factories that build item and drop-target backgrounds from resources through the runtime
 * context. Corner radii and the audio strip width come from dimension resources passed through
 * OCSPlayerUtils.getScaleSize. The selector methods pair a pressed drawable with a normal one. The
 * audio item drawables layer a left strip under a right body, and the drop border places four
 * scaled corner bitmaps.
 */
package com.quavivik.ocs.playv5.ui.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;

import androidx.core.content.ContextCompat;

import com.quavivik.OCSRunTime;
import com.quavivik.ocs.player.R;
import com.quavivik.ocs.playv5.utils.CoordinateUtils;
import com.quavivik.ocs.playv5.utils.OCSPlayerUtils;

public class DrawableGenerator {

	public static StateListDrawable getAudioItemSelector() {
		StateListDrawable drawable = new StateListDrawable();

		// The pressed state is added before the empty state set, because a StateListDrawable picks
		// the first entry that matches and an empty set matches every state.
		drawable.addState(new int[] { android.R.attr.state_pressed },
				getAudioItemPressedDrawable());
		drawable.addState(new int[] {}, getAudioItemNormalDrawable());

		return drawable;
	}

	public static StateListDrawable getItemBackgroundSelector() {

		StateListDrawable drawable = new StateListDrawable();
		Resources resources = OCSRunTime.instance().getContext().getResources();

		float cornerRadius = OCSPlayerUtils.getScaleSize(resources
				.getDimension(R.dimen.ocs_exe_text_bg_corner));

		drawable.addState(
				new int[] { android.R.attr.state_pressed },
				new OCSDrawable(R.color.ocs_exe_text_audio_bg, cornerRadius));
		// The normal state is the plain white rounded background.
		drawable.addState(new int[] {}, getItemBackgroundNormal());

		return drawable;
	}
	
	public static GradientDrawable getItemBackgroundNormal(){
		float cornerRadius = OCSPlayerUtils.getScaleSize(OCSRunTime
				.instance().getContext().getResources()
				.getDimension(R.dimen.ocs_exe_text_bg_corner));
		
		GradientDrawable drawable = new OCSDrawable(R.color.white, cornerRadius);
		
		return drawable;
	}
	/**
	 * 正常状态
	 * 
	 * @return
	 */
	private static LayerDrawable getAudioItemNormalDrawable() {
		Context context = OCSRunTime.instance().getContext();
		Resources resources = context.getResources();

		float cornerRadius = OCSPlayerUtils.getScaleSize(resources
				.getDimension(R.dimen.ocs_exe_text_bg_corner));

		Drawable drawables[] = new Drawable[2];

		// Left layer, rounded only at top-left and bottom-left.
		drawables[0] = new OCSDrawable(R.color.ocs_exe_text_audio_bg,
				cornerRadius, 0, 0, cornerRadius);

		drawables[1] = new OCSDrawable(R.color.white,
				0, cornerRadius, cornerRadius, 0);

		LayerDrawable drawable = new LayerDrawable(drawables);

		int inset = OCSPlayerUtils.getScaleSize(resources
				.getDimensionPixelSize(R.dimen.ocs_exe_item_audio_width));

		// Layer 0 is inset from the right and layer 1 from the left, with layer 1 drawn on top.
		// For a 300 px width and an inset of 60, the strip shows over 0 to 60 and the body over 60
		// to 300.
		drawable.setLayerInset(0, 0, 0, inset, 0);
		drawable.setLayerInset(1, inset, 0, 0, 0);

		return drawable;
	}

	/**
	 * 按下状态
	 * 
	 * @return
	 */
	private static LayerDrawable getAudioItemPressedDrawable() {
		Context context = OCSRunTime.instance().getContext();
		Resources resources = context.getResources();

		float cornerRadius = OCSPlayerUtils.getScaleSize(resources
				.getDimension(R.dimen.ocs_exe_text_bg_corner));

		Drawable drawables[] = new Drawable[2];

		drawables[0] = new OCSDrawable(R.color.ocs_exe_text_audio_bg,
				cornerRadius, 0, 0, cornerRadius);

		// Same layout as the normal drawable; only the color of the right body differs.
		drawables[1] = new OCSDrawable(R.color.ocs_exe_text_bg_solid,
				0, cornerRadius, cornerRadius, 0);

		LayerDrawable drawable = new LayerDrawable(drawables);

		int inset = OCSPlayerUtils.getScaleSize(resources
				.getDimensionPixelSize(R.dimen.ocs_exe_item_audio_width));

		drawable.setLayerInset(0, 0, 0, inset, 0);
		drawable.setLayerInset(1, inset, 0, 0, 0);

		return drawable;
	}

	/**
	 * 获取四角边框
	 * 
	 * @return LayerDrawable 四个角的 drawable
	 */
	public static LayerDrawable getDropBorderDrawable() {

		Drawable[] layers = new Drawable[4];

		// Each corner bitmap is a square scaled from 30 units by CoordinateUtils.
		int size = CoordinateUtils.getInstance().getScaledX(30.0F);

		layers[0] = getBitmapDrawable(R.drawable.drop_respond_upper_left, size,
				size);
		layers[1] = getBitmapDrawable(R.drawable.drop_respond_upper_right,
				size, size);
		layers[2] = getBitmapDrawable(R.drawable.drop_respond_bottom_left, size,
				size);
		layers[3] = getBitmapDrawable(R.drawable.drop_respond_bottom_right,
				size, size);

		LayerDrawable drawable = new LayerDrawable(layers);

		// Each layer's gravity pins it to its own corner at its bitmap size instead of stretching
		// it over the bounds.
		drawable.setLayerGravity(0, Gravity.LEFT | Gravity.TOP);
		drawable.setLayerGravity(1, Gravity.RIGHT | Gravity.TOP);
		drawable.setLayerGravity(2, Gravity.LEFT | Gravity.BOTTOM);
		drawable.setLayerGravity(3, Gravity.RIGHT | Gravity.BOTTOM);

		return drawable;
	}

	/**
	 * resId must resolve to a BitmapDrawable, or the cast fails; the result is a new filtered
	 * bitmap scaled to width by height.
	 */
	private static Drawable getBitmapDrawable(int resId, int width, int height) {
		Context context = OCSRunTime.instance().getContext();

		BitmapDrawable bitmapDrawable = ((BitmapDrawable) ContextCompat
				.getDrawable(context, resId));

		Bitmap bitmap = bitmapDrawable.getBitmap();

		return new BitmapDrawable(context.getResources(),
				Bitmap.createScaledBitmap(bitmap, width, height, true));
	}
}
