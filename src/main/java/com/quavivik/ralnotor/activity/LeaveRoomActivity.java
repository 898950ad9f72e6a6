/*
 * Shows a leave-room confirmation dialog whose setup lives in onCreateBody, reached from onCreate
 * through LeaveRoomOnCreateClosure. The body builds the view, sizes the window to the shorter
 * screen side and keeps the intent's data Uri. Cancel only finishes; OK starts LiveRoomActivity
 * with that same Uri and a from=LeaveRoomActivity extra, then finishes. Touches outside the dialog
 * do not finish it.
 */
package com.quavivik.ralnotor.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LeaveRoomActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static join point describing execution of onCreate, built once by the static initializer and
	 * shared by every instance when onCreate builds its runtime join point.
	 */
	private static JoinPoint.u2ca onCreateJoinPoint;

	private TextView mContentText;
	private Button mBtnCancel;
	private Button mBtnOk;
	private Uri mUri;

	static {
		initJoinPoints();
	}

	private static void initJoinPoints() {
		Factory factory = new Factory("LeaveRoomActivity.java", LeaveRoomActivity.class);
		onCreateJoinPoint = factory.makeSJP("method-execution",
				factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.activity.LeaveRoomActivity",
						"android.os.Bundle", "savedInstanceState", "", "void"), 40);
	}

	// The body of onCreate runs through the around advice of PermissionAspect.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
			// The state array order (activity, bundle, join point) must match what
			// LeaveRoomOnCreateClosure.run unpacks.
			PermissionAspect.aspectOf()
					.adviceOnActivityCreate(
							new LeaveRoomOnCreateClosure(new Object[]{this, savedInstanceState, joinPoint})
									.linkClosureAndJoinPoint(69648));
		} catch (Throwable throwable) {
			throw rethrow(throwable);
		}
	}

	void onCreateBody(final Bundle savedInstanceState, org.aspectj.lang.JoinPoint joinPoint) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_leave_room);
		setFinishOnTouchOutside(false);
		setWidth();
		// initView must run before the two setText calls below, since it is what assigns
		// mContentText and mBtnOk.
		initView();
		// The Uri is kept only to be handed on when OK is pressed.
		mUri = getIntent().getData();
		mContentText.setText(getString(R.string.leave_room_tip));
		mBtnOk.setText(getString(R.string.Ensure));
	}

	private void setWidth() {
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		Display d = wm.getDefaultDisplay();
		LayoutParams p = getWindow().getAttributes();
		// Takes the shorter side, e.g. 1080x1920 and 1920x1080 both give 1080, so the dialog width
		// is the same in either orientation.
		p.width = (d.getWidth() > d.getHeight()) ? d.getHeight() : d.getWidth();
	}

	private void initView() {
		mContentText = (TextView) findViewById(R.id.message);

		mBtnCancel = (Button) findViewById(R.id.dialog_btn_cancel);
		mBtnCancel.setOnClickListener(this);

		mBtnOk = (Button) findViewById(R.id.dialog_btn_ok);
		mBtnOk.setOnClickListener(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns false without calling super, so the activity's default back handling is
		// skipped for this key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_btn_cancel:
			finish();
			break;
		case R.id.dialog_btn_ok:
			Intent resetIntent = new Intent(this, LiveRoomActivity.class);
			resetIntent.putExtra("from", "LeaveRoomActivity");
			// Forwards the Uri this dialog was opened with, which is null if the launching intent
			// had no data.
			resetIntent.setData(mUri);
			startActivity(resetIntent);
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	// Rethrows any throwable unchanged without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
