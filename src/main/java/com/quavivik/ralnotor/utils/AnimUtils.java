/*
 * Static helpers that set the enter and exit animations for an activity switch by passing two anim
 * resources to overridePendingTransition on the given Activity. Call one right after startActivity
 * or finish, since Android applies the override to the transition that was just requested.
 */
package com.quavivik.ralnotor.utils;

import android.app.Activity;

import com.quavivik.ralnotor.R;

public class AnimUtils {

	public static void startActivityAnim(final Activity _context){
		// The new screen slides in while the current one stays still through the nothing
		// animation; finishActivityAnim plays the reverse.
		_context.overridePendingTransition(R.anim.push_left_in,R.anim.nothing);
	}
	
	public static void finishActivityAnim(final Activity _context){
		_context.overridePendingTransition(R.anim.nothing,R.anim.push_right_out);
	}
	
	public static void startActivityAnimFromFade(final Activity _context){
		_context.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	
	public static void finishActivityAnimFade(final Activity _context){
		_context.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	}
	
	public static void startActivityFromBottomAnim(final Activity _context){
		_context.overridePendingTransition(R.anim.translate_bottom_in,R.anim.nothing);
	}
	
	public static void finishActivityToBottomAnim(final Activity _context){
		_context.overridePendingTransition(R.anim.nothing,R.anim.translate_bottom_out);
	}
	
	/**
	 * Uses both bottom animations together, so one screen rises in while the other drops out.
	 */
	public static void activityFromBottomAnim(final Activity _context){
		_context.overridePendingTransition(R.anim.translate_bottom_in,R.anim.translate_bottom_out);
	}
	
	public static void startActivityFromRightAnim(final Activity _context){
		_context.overridePendingTransition(R.anim.push_left_in, R.anim.nothing);
	}
	
	public static void finishActivityFromRightAnim(final Activity _context){
		_context.overridePendingTransition(R.anim.nothing,R.anim.push_right_out);
	}
	
	public static void startSearchAnim(final Activity _context){
		_context.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
	}
	
	public static void startSearchResultAnim(final Activity _context){
		_context.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
	}
	
	public static void startActivityNoAnim(final Activity _context){
		// Using the nothing animation on both sides replaces the default system transition.
		_context.overridePendingTransition(R.anim.nothing,R.anim.nothing);
	}
	
}
