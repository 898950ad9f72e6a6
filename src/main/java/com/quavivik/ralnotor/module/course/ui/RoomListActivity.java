/*
 * Shows a room list screen: a header with a back button and a ClassRoomHallFragment that receives
 * the "cate" extra from the intent. onCreate passes a closure to PermissionAspect, and the closure
 * runs onCreateAroundBody, which sets the layout and builds the views.
 */
package com.quavivik.ralnotor.module.course.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.module.discover.ui.ClassRoomHallFragment;
import com.quavivik.ralnotor.utils.AnimUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

@SuppressWarnings("unchecked")
public class RoomListActivity extends BaseActivity implements View.OnClickListener{

    /**
     * onCreate 的切点静态信息
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    /**
     * Category passed to the fragment; it can be null when the intent has no "cate" extra.
     */
    private String mCate;

    static {
        // Creates the static join point information once, when the class loads.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("RoomListActivity.java", RoomListActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.quavivik.ralnotor.module.course.ui.RoomListActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 24);
    }

    /**
     * setContentView must come before initView, because initView looks up views in this layout.
     */
    static final void onCreateAroundBody(RoomListActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
    	activity.setContentView(R.layout.activity_room_list);
        activity.initView();
    }

    /**
     * Setup runs only through the closure passed to PermissionAspect.adviceOnActivityCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 交由 PermissionAspect 包裹执行 onCreate
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.adviceOnActivityCreate(new RoomListActivity$OnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }
    
    private void initView(){
        ImageView back = (ImageView)findViewById(R.id.image_back);
        ImageView search = (ImageView)findViewById(R.id.search);
        TextView textView = (TextView)findViewById(R.id.actionbar_title);
        // Falls back to "" only when there is no intent at all; a missing extra gives null.
        mCate = getIntent() != null ? getIntent().getStringExtra("cate") : "";
        ClassRoomHallFragment fragment = new ClassRoomHallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate",mCate);
        fragment.setArguments(bundle);
        // replace keeps a single fragment in the container, and commitAllowingStateLoss lets the
        // commit go through after the state has been saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.room_list_fragment,fragment).commitAllowingStateLoss();
        textView.setText(getString(R.string.tab_room_name));
        back.setVisibility(View.VISIBLE);
        search.setVisibility(View.GONE);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.image_back:
                finish();
                AnimUtils.finishActivityFromRightAnim(this);
                break;
            default:
                break;
        }
    }

    /**
     * Throws the caught Throwable unchanged; the return type only lets callers write "throw
     * rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateAroundBody a way to reach super.onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
