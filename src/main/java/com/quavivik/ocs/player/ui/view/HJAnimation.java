/*
 * Shows and hides a view on a timeline from effect attributes of an XML item: a start effect makes
 * it appear at a given second and an end effect makes it disappear. The attributes are read once
 * in the constructor, and resetAnimation sets the initial visibility. procAnimation takes the
 * current second and applies both effects, playing a fade or flash animation while inside an
 * effect's window. Nothing happens unless the item's effect flag is on.
 */
package com.quavivik.ocs.player.ui.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.hjplayer.R;
import com.quavivik.ocs.player.entity.HJXmlAttributes;
import com.quavivik.ocs.player.entity.HJXmlValues;
import com.quavivik.ocs.player.utils.HJXMLUtils;
import com.quavivik.ocs.player.utils.StringUtils;

import common.utils.xml.BaseXMLItem;

public class HJAnimation {
	View mView = null;
	BaseXMLItem mItem = null;

	private boolean mEffectFlagIsOn = false;
	/**
	 * Effect times are in seconds; 0, which is also the default when the attribute is missing,
	 * means no such effect.
	 */
	private int mStartEffectSec = 0;
	private int mEndEffectSec = 0;

	public HJAnimation(View view, BaseXMLItem item) {
		mView = view;
		mItem = item;

		mEffectFlagIsOn = effectFlagIsOn(item);
		mStartEffectSec = getStartEffectTime(item);
		mEndEffectSec = getEndEffectTime(item);

		resetAnimation();
	}

	private boolean effectFlagIsOn() {
		return mEffectFlagIsOn;
	}

	private int getStartEffectSec() {
		return mStartEffectSec;
	}

	private int getEndEffectSec() {
		return mEndEffectSec;
	}

	public void release() {
	}

	/**
	 * With both effects, start 10 and end 5 leave the view visible at first, while start 5 and end
	 * 10 hide it. With neither effect, visibility is left alone.
	 */
	public void resetAnimation() {
		if (effectFlagIsOn()) {
			if (getStartEffectSec() > 0 && getEndEffectSec() > 0) {// 存在开始出现和结束消失效果
				if (getStartEffectSec() > getEndEffectSec()) {// 开始出现效果大于结束消失效果
					mView.setVisibility(View.VISIBLE);
				} else {// 开始出现效果在结束消失效果之前
					mView.setVisibility(View.GONE);
				}
			} else if (getStartEffectSec() > 0) {// 只存在开始出现效果
				mView.setVisibility(View.GONE);
			} else if (getEndEffectSec() > 0) {// 只存在结束消失效果
				mView.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * The start effect is applied first, so when both act on the same call the end effect's
	 * visibility wins.
	 */
	public void procAnimation(int currentSec) {
		if (effectFlagIsOn()) {
			int startEffectSec = getStartEffectSec();
			int endEffectSec = getEndEffectSec();
			doAnimation(true, startEffectSec, currentSec);
			doAnimation(false, endEffectSec, currentSec);
		}
	}

	/**
	 * Before effectSec the view goes back to its pre-effect visibility. From effectSec until
	 * effectSec plus the animation's whole seconds, the animation starts with an offset; for
	 * effectSec 5, a 2000 ms fade and currentSec 6, the offset is 1000 ms. After that window, only
	 * visibility is switched.
	 */
	private void doAnimation(boolean isStartEffct, int effectSec, int currentSec) {
		if (effectSec > 0) {
			int startVisibility = isStartEffct ? View.GONE : View.VISIBLE;
			int endVisibility = isStartEffct ? View.VISIBLE : View.GONE;
			if (currentSec >= effectSec) {
				Animation animation = isStartEffct ? getStartAnimation()
						: getEndAnimation();
				if (animation != null) {
					// The duration is truncated to whole seconds, so an animation under 1000 ms
					// gets a window of effectSec alone.
					if (currentSec <= effectSec
							+ (int) (animation.getDuration() / 1000)) {
						animation.setStartOffset((currentSec - effectSec) * 1000L);
						// A fresh animation is loaded on each call, but it is started only when
						// none is running, so repeated calls in the window don't restart it.
						if (mView.getAnimation() == null
								|| mView.getAnimation().hasEnded()) {
							if (mView.getVisibility() == startVisibility) {
								mView.setVisibility(endVisibility);
							}
							mView.startAnimation(animation);
						}
					} else {
						if (mView.getAnimation() == null
								|| mView.getAnimation().hasEnded()) {
							if (mView.getVisibility() == startVisibility) {
								mView.setVisibility(endVisibility);
							}
						}
					}
				}
			} else {
				if (mView.getVisibility() == endVisibility) {
					mView.setVisibility(startVisibility);
				}
			}
		}
	}

	private boolean isSpecificalAnimation(boolean isStartEffct,
			String animationXmlName) {
		// Compares the item's trimmed effect type with the given name, ignoring case.
		return isStartEffct ? StringUtils.trimmedEqualsIgnoreCase(
				getStartEffectType(mItem), animationXmlName)
				: StringUtils.trimmedEqualsIgnoreCase(getEndEffectType(mItem),
						animationXmlName);
	}

	private Animation getStartAnimation() {
		// An alpha type fades in; any other or missing type flashes instead.
		return isSpecificalAnimation(true,
				HJXmlValues.EFFECT_ALPHA_ANIMATION.toString()) ? getInAnimation(mView
				.getContext()) : getFlashAnimation(mView.getContext());
	}

	private Animation getEndAnimation() {
		return isSpecificalAnimation(false,
				HJXmlValues.EFFECT_ALPHA_ANIMATION.toString()) ? getOutAnimation(mView
				.getContext()) : getFlashAnimation(mView.getContext());
	}

	private static Animation getFlashAnimation(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.hjplayer_flash);
	}

	private static Animation getInAnimation(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.hjplayer_fade_in);
	}

	private static Animation getOutAnimation(Context context) {
		return AnimationUtils.loadAnimation(context,
				R.anim.hjplayer_fade_out);
	}

	private static int getStartEffectTime(BaseXMLItem item) {
		return HJXMLUtils.getIntTimeAttribute(item,
				HJXmlAttributes.ELEMENT_ATTRIBUTE_STARTEFFTIME.toString(), 0);
	}

	private static String getStartEffectType(BaseXMLItem item) {
		return item != null ? StringUtils.trim(item
				.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_STARTEFFNAME
						.toString())) : null;
	}

	private static int getEndEffectTime(BaseXMLItem item) {
		return HJXMLUtils.getIntTimeAttribute(item,
				HJXmlAttributes.ELEMENT_ATTRIBUTE_ENDEFFTIME.toString(), 0);
	}

	private static String getEndEffectType(BaseXMLItem item) {
		return item != null ? StringUtils.trim(item
				.getAttrValue(HJXmlAttributes.ELEMENT_ATTRIBUTE_ENDEFFNAME
						.toString())) : null;
	}

	public static boolean effectFlagIsOn(BaseXMLItem item) {
		Boolean result = HJXMLUtils.getBooleanAttribute(item,
				HJXmlAttributes.ELEMENT_ATTRIBUTE_EFFFLAG.toString());
		// A null result from the attribute lookup counts as off.
		return result == null ? false : result;
	}

}
