/*
 * Builds a fixed table that maps activity class names, given as strings, to lists of Android
 * permissions, and hands each entry to PermissionAspect. init checks its argument, stores the
 * application context in a static field, and then calls loadModulesPermissions. That method runs
 * ten per-module loaders in a fixed sequence. Each loader builds CheckPermissionItem objects
 * through makePI, which rejects a null or empty class name, and passes them to
 * PermissionAspect.addCheckPermissionItem. The class names are plain strings, so they compile even
 * when the named class is not on the classpath.
 */
package com.quavivik.aop.permission;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import junit.framework.Assert;

public class AOPSDK {
	/**
	 * Package-private so other classes in this package can read it. It stays null until init runs,
	 * and calling loadModulesPermissions directly does not set it.
	 */
	static Context sApplicationContext;

	/**
	 * Forwards a caller-built item unchanged. It skips the class-name check that makePI performs,
	 * so a null or empty class name is not rejected here.
	 */
	public static void addCheckPermissionItem(CheckPermissionItem item) {
		PermissionAspect.addCheckPermissionItem(item);
	}

	/**
	 * The null check comes first, so a bad argument throws IllegalArgumentException before the
	 * static field or any permission table is touched.
	 */
	public static void init(Application application) {
		if (application == null) {
			throw new IllegalArgumentException("application must not be null");
		}

		sApplicationContext = application;

		// Runs after the context is stored, so the context is already set while the table is being
		// built.
		loadModulesPermissions();
	}

	/**
	 * Each call repeats every addCheckPermissionItem call below, because the shown code keeps no
	 * flag that stops a second load.
	 */
	public static void loadModulesPermissions() {
		loadWordBookPermissions();
		loadPushPermissions();
		loadA6Permissions();
		loadLeaguePermissions();
		loadImageSelectorPermissions();
		loadPayPermissions();
		loadSharePermissions();
		loadRongCloundIMPermissions();
		loadAppUpgradePermissions();
		loadAccountPermissions();
	}

	/**
	 * The varargs parameter takes either a prepared array, which Java passes through as the same
	 * array object, or a list of constants, as in loadA6Permissions, which Java packs into a new
	 * array.
	 */
	private static CheckPermissionItem makePI(String targetClass, String... permissions) {
		// TextUtils.isEmpty is true for both null and "", so either one makes junit's assertTrue
		// throw AssertionFailedError. The permissions array is not checked, so an empty list is
		// accepted.
		Assert.assertTrue(!TextUtils.isEmpty(targetClass));
		return new CheckPermissionItem(targetClass, permissions);
	}

	private static void loadWordBookPermissions() {
		// One array object serves all three word-book activities, because makePI hands the same
		// reference to each CheckPermissionItem constructor.
		String[] excelPermission = new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE};
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.hjwordbookuikit.app.activity.RawWordActivity",
				excelPermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.hjwordbookuikit.app.activity.ManageRawWordActivity",
				excelPermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.hjwordbookuikit.app.activity.MoveToBookActivity",
				excelPermission));
	}

	private static void loadPushPermissions() {
		// Same pattern as above: a single two-entry array, storage plus phone state, is shared by
		// the three push activities.
		String externalStorgePermission[] = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE };

		PermissionAspect.addCheckPermissionItem(makePI("cn.jpush.android.ui.PushActivity",
				externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI("com.igexin.sdk.PushActivity",
				externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.igexin.getuiext.activity.GetuiExtActivity", externalStorgePermission));
	}

	private static void loadA6Permissions() {
		PermissionAspect
				.addCheckPermissionItem(makePI(
						"com.quavivik.ads.module.innerpage.InnerPageActivity",
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE));
	}

	private static void loadLeaguePermissions() {
		// Three permission sets of growing size are shared among thirteen league activities:
		// storage only; storage plus camera; and storage, camera and microphone.
		String externalStorgePermission[] = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE };
		String hjImageSelector[] = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA };
		String CircleCreateNewPostA[] = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO };


		// The search screen gets the storage-only set, as do the home, more-circles, introduction
		// and apply screens further down.
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.league.app.search.CircleSearchActivity",
				externalStorgePermission));
        // The post-creation set, which includes RECORD_AUDIO, is also reused for the topic detail,
        // grade comments, my-topics and message screens.
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.topic.CircleCreateNewPostActivity",
                CircleCreateNewPostA));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.topic.MyAllCirclesActivity",
                externalStorgePermission));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.topic.TopicDetailActivity",
                CircleCreateNewPostA));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.topic.TopicDetailGradeCommentsActivity",
                CircleCreateNewPostA));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.me.MyTopicsActivity",
                CircleCreateNewPostA));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.me.CircleMsgActivity",
                CircleCreateNewPostA));
        // The image-picking and zoom screens get the camera set without RECORD_AUDIO, unlike the
        // post and topic screens above.
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.input.SelectImagesActivity",
                hjImageSelector));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.input.zoom.ZoomImageActivity",
                hjImageSelector));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.topic.CircleHomeActivity",
                externalStorgePermission));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.topic.MoreCircleActivity",
                externalStorgePermission));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.topic.CircleIntroductionActivity",
                externalStorgePermission));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.league.app.topic.ApplyJoiningCircleActivity",
                externalStorgePermission));
	}

	private static void loadImageSelectorPermissions() {
		PermissionAspect
				.addCheckPermissionItem(makePI(
						"com.quavivik.imageselector.SelectCameraOrAlbumBlankActivity",
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.CAMERA));
	}

	private static void loadPayPermissions() {
		// Storage plus phone state is shared by six payment activities. Unlike the share loader
		// below, this set has no READ_EXTERNAL_STORAGE.
		String externalStorgePermission[] = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE };
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.pay.PayMethodListActivity", externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.alipay.sdk.app.H5PayActivity", externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.alipay.sdk.auth.AuthActivity", externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.unionpay.uppay.PayActivity", externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.pay.method.cmbc.CMBPayActivity", externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.pay.method.icbc.ICBCPayActivity", externalStorgePermission));
	}

	private static void loadSharePermissions() {
		// This is the only set in the file that includes READ_EXTERNAL_STORAGE. It is shared by
		// the share screen and the two Tencent activities.
		String externalStorgePermission[] = {
				Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE };
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.share.FullScreenShareActivity",
				externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.tencent.connect.common.AssistActivity",
				externalStorgePermission));
		PermissionAspect.addCheckPermissionItem(makePI("com.tencent.tauth.AuthActivity",
				externalStorgePermission));
	}

	private static void loadRongCloundIMPermissions() {
		// The conversation screen gets the widest set in this file, four permissions. The picture
		// tools below get only the two-entry storage-plus-camera array.
		String externalStorgePermission[] = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_PHONE_STATE,Manifest.permission.CAMERA,
				Manifest.permission.RECORD_AUDIO};

		String hjImageSelector[] = {
				Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.CAMERA };
		PermissionAspect.addCheckPermissionItem(makePI(
				"com.quavivik.im.ConversationActivity",externalStorgePermission));

        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.im.zoom.ZoomImageActivity",
                hjImageSelector));
        PermissionAspect.addCheckPermissionItem(makePI(
                "io.rong.imkit.tools.SelectPictureActivity",
                hjImageSelector));
        PermissionAspect.addCheckPermissionItem(makePI(
                "io.rong.imkit.tools.PreviewPictureActivity",
                hjImageSelector));
        PermissionAspect.addCheckPermissionItem(makePI(
                "io.rong.imkit.tools.RongWebviewActivity",
                hjImageSelector));
        PermissionAspect.addCheckPermissionItem(makePI(
                "io.rong.imkit.widget.provider.TakingPicturesActivity",
                hjImageSelector));
        PermissionAspect.addCheckPermissionItem(makePI(
                "com.quavivik.im.zoom.ZoomImageActivity",
                hjImageSelector));
	}

	private static void loadAppUpgradePermissions() {
		// The varargs form here builds a fresh two-element array, storage plus phone state, for
		// the upgrade screen alone.
		PermissionAspect
				.addCheckPermissionItem(makePI(
						"com.quavivik.framework.automaticupdate.UpgradeActivity",
						Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_PHONE_STATE));
	}

	private static void loadAccountPermissions() {
		// Last loader in the sequence run by loadModulesPermissions. It gives the avatar screen
		// storage plus camera through a freshly packed varargs array.
		PermissionAspect.addCheckPermissionItem(makePI("com.quavivik.account.SelectAvatarActivity",
				Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA));
	}
}
