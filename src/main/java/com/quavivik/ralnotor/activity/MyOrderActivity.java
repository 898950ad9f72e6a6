/*
 * Shows the user's orders by placing a MyOrderFragment into the content area under an action bar
 * with a back button and the search icon hidden. Setup lives in onCreateBody, reached through
 * MyOrderOnCreateClosure, and the back button finishes the activity and then calls
 * AnimUtils.finishActivityFromRightAnim.
 */
package com.quavivik.ralnotor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.fragments.MyOrderFragment;
import com.quavivik.ralnotor.utils.AnimUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyOrderActivity extends SlideActivity implements View.OnClickListener {
    /**
     * Static join point for onCreate, built once by the static initializer and reused whenever an
     * instance builds its runtime join point.
     */
    private static JoinPoint.u2ca onCreateJoinPoint;

    private ImageView mImageBack;

    private ImageView mImageSearch;

    /**
     * actionbar title
     */
    private TextView mTextTitle;

    private MyOrderFragment mContent;

    static {
        initJoinPoints();
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("MyOrderActivity.java", MyOrderActivity.class);
        onCreateJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.quavivik.ralnotor.activity.MyOrderActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 30);
    }

    // The body of onCreate runs through the around advice of PermissionAspect.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateJoinPoint, this, this, savedInstanceState);
            // The state array order (activity, bundle, join point) must match what
            // MyOrderOnCreateClosure.run reads back.
            PermissionAspect.aspectOf()
                    .adviceOnActivityCreate(
                            new MyOrderOnCreateClosure(new Object[]{this, savedInstanceState, joinPoint})
                                    .linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    void onCreateBody(Bundle savedInstanceState, org.aspectj.lang.JoinPoint joinPoint) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, which looks up the action bar views and the
        // ll_content container by id.
        setContentView(R.layout.activity_my_open_class);
        initView();
    }

    private void initView() {
        mImageBack = (ImageView) findViewById(R.id.image_back);
        mImageSearch = (ImageView) findViewById(R.id.search);
        mTextTitle = (TextView) findViewById(R.id.actionbar_title);
        mTextTitle.setText(getString(R.string.order));
        mImageBack.setVisibility(View.VISIBLE);
        mImageSearch.setVisibility(View.GONE);
        mImageBack.setOnClickListener(this);

        mContent = new MyOrderFragment();
        // commitAllowingStateLoss lets the replace go through even after state has been saved, at
        // the cost of the transaction not being kept in that saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.ll_content, mContent).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                AnimUtils.finishActivityFromRightAnim(MyOrderActivity.this);
                break;
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
