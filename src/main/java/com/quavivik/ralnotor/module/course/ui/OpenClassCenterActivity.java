/*
 * Shows the open-class centre: a category menu above a course list fragment, with a toggle that
 * filters for courses that have a review. onCreate builds an AspectJ join point and passes a
 * closure to PermissionAspect, and the real setup runs in onCreateAroundBody. That setup reads the
 * cached category list on HJExecutorManager, then posts to the main-thread handler to show it and
 * to fetch fresh categories through the course proxy. Whichever list arrives is copied into
 * mCourseTypeList and flattened into condition for the cascading menu, and a successful fetch is
 * written back to the cache. Choosing a menu item or flipping the review switch hides the menu and
 * refreshes the shared SubOpenClassListFragment once the cover has faded out.
 */
package com.quavivik.ralnotor.module.course.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivik.aoplib.PermissionAspect;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.activity.BaseActivity;
import com.quavivik.ralnotor.common.HJExecutorManager;
import com.quavivik.ralnotor.common.ProxyCallBack;
import com.quavivik.ralnotor.dataReport.BIReportUtils;
import com.quavivik.ralnotor.fragments.SubOpenClassListFragment;
import com.quavivik.ralnotor.logic.ProxyFactory;
import com.quavivik.ralnotor.model.BasicCategoryItemVO;
import com.quavivik.ralnotor.model.BasicCategoryItemVOChild;
import com.quavivik.ralnotor.model.BasicCategoryVO;
import com.quavivik.ralnotor.module.course.listener.CourseCategoryPopupOnSelectListener;
import com.quavivik.ralnotor.module.course.object.ConditionItem;
import com.quavivik.ralnotor.module.course.object.GroupCondition;
import com.quavivik.ralnotor.utils.AnimUtils;
import com.quavivik.ralnotor.utils.DeviceUtils;
import com.quavivik.ralnotor.utils.FileUtils;
import com.quavivik.ralnotor.utils.LogUtils;
import com.quavivik.ralnotor.utils.ThreadTransformUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import toast.ToastHelper;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * 公开课中心界面
 */
@SuppressWarnings("unchecked")
public class OpenClassCenterActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * onCreate 的切点静态信息
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    /**
     * 当前显示的fragment
     */
    private static SubOpenClassListFragment mCurrentFragment;

    /**
     * 页面标题
     */
    private TextView mTvTitle;
    /**
     * 返回按钮
     */
    private ImageView mImageBack;
    /**
     * 内容区域
     */
    private FrameLayout mContentViewWrap;
    /**
     * 课程类型
     */
    private List<BasicCategoryItemVO> mCourseTypeList = new ArrayList<BasicCategoryItemVO>();
    /**
     * 空页面
     */
    private View emptyView = null;
    /**
     * 提示文字
     */
    private TextView textView = null;
    /**
     * 是否有回顾
     **/
    private boolean hasReview = false;
    /**
     * 有回顾按钮
     **/
    private ImageView mIvReview;
    /**
     * 用户ID
     **/
    int userID;
    /**
     * 导航栏标题对应的ID
     **/
    private int mNavCateID = -1;
    /**
     * 导航栏标题名称
     **/
    private String mNavCateName = null;
    /**分类*/
    private View mCourseCategoryView;

    /**
     * Shows an up arrow while the category menu is open and a down arrow while it is closed; see
     * showArrowDirection.
     */
    private ImageView mArrowIndex;

    /**
     * Stays null until the category header is first tapped; hidePopupView treats null as "menu not
     * showing".
     */
    private CourseCategoryFragment cascadingMenuFragment = null;
    
    /**
     * Header text that shows the name of the selected category, set through renderTitle.
     */
    private TextView mtextCategoryDesc;
    
    /**
     * Rebuilt by convertCourseCategoryType, with one GroupCondition for each category whose child
     * list is non-null; handed to the menu fragment only when that fragment is created.
     */
    private ArrayList<GroupCondition> condition = new ArrayList<>();
    
    /**
     * Default menu group; together with itemIndex it points at the first child whose id equals
     * mNavCateID.
     */
    private int groupIndex = 0;
    
    /**
     * -1 means no child matched mNavCateID, so the menu opens with no item preselected.
     */
    private int itemIndex = -1;
    
    /**
     * Bound to the main looper so renderUi can update views even though initNativeData runs
     * through the executor.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    
    /**
     * Semi-transparent cover shown behind the open menu; tapping it closes the menu.
     */
    private View mCoverLayout;
    
    /**
     * Animation instances are shared and reused on every show or hide of the cover.
     */
    private AlphaAnimation alphaVisibleAnimation = new AlphaAnimation(0, 1);
    
    private AlphaAnimation alphaDismissAnimation = new AlphaAnimation(1, 0);
    
    /**
     * Duration in milliseconds used for both cover fades.
     */
    private final int ANIMATION_DURATION_TIME = 500;
    
    /**
     * Alpha of the review switch while it is disabled.
     */
    private final float HALF_ALPHA_VALUE = 0.5f;
    
    /**
     * Alpha of the review switch while it is enabled.
     */
    private final float NO_ALPHA_VALUE = 1.0f;

    static {
        // Builds onCreateStaticPart once, when the class loads, so it exists before any onCreate
        // call needs it.
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("OpenClassCenterActivity.java", OpenClassCenterActivity.class);
        // Describes onCreate(Bundle) as a method-execution join point; this single static part is
        // reused for every onCreate call.
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "onCreate", "com.quavivik.ralnotor.module.course.ui.OpenClassCenterActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 170);
    }

    /**
     * Deferred work that setCoverLayoutAndRefreshData runs only after the cover's fade-out
     * animation has ended.
     */
    interface RefreshUIListener {
        public void refreshUIData();
    }

    /**
     * Holds the real onCreate steps; it is static, so it reaches the superclass through
     * superOnCreate. setContentView has to come before initView, because initView looks up views
     * inside that layout.
     */
    static final void onCreateAroundBody(final OpenClassCenterActivity activity, Bundle savedInstanceState,
                                         JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_open_class_center);
        activity.initView();
        // Reads the cached categories away from this call; initNativeData then hands the result
        // back through the main-looper handler.
        HJExecutorManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                activity.initNativeData();
            }
        });
        
        // Records a network-state event only when the device is not on Wi-Fi.
        if(!DeviceUtils.isWIFINet(SystemContext.getInstance().getContext())){
            activity.sendUmengCustomEvent(SystemContext.getInstance().getContext(),"user_network_state",R.string.event_8);
        }
        
    }

    /**
     * Creates the join point and closure and passes them to
     * PermissionAspect.adviceOnActivityCreate; the setup in onCreateAroundBody runs only when that
     * closure is run.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 交由 PermissionAspect 包裹执行 onCreate
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // Order matters: the closure's run method reads index 0 as the activity, 1 as the
            // bundle and 2 as the join point.
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.adviceOnActivityCreate(new OpenClassCenterActivity$OnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Passes any Throwable, checked or not, up to the caller unchanged, without wrapping
            // it.
            throw rethrow(throwable);
        }
    }

    /**
     * 发送自定义事件
     */
    @Override
    public void sendUmengCustomEvent(Context context, String eventId, int value) {
        // The value argument is a string resource id, which is resolved here into the event label.
        MobclickAgent.onEvent(context, eventId, context.getString(value));
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The empty view starts hidden; showMsg shows it later and makes its text tappable for a
        // retry.
        emptyView = findViewById(R.id.empty_view);
        textView = (TextView) emptyView.findViewById(R.id.msg);
        textView.setText(getString(R.string.tip_courses_no_data));
        emptyView.setVisibility(View.GONE);

        mTvTitle = (TextView) findViewById(R.id.actionbar_title);
        mContentViewWrap = (FrameLayout) findViewById(R.id.content_frame);
        mContentViewWrap.setOnClickListener(this);
        /**分类*/
        mtextCategoryDesc = (TextView) findViewById(R.id.text_category);
        mTvTitle.setText(getString(R.string.left_menu_class));
        mImageBack = (ImageView) findViewById(R.id.image_back);
        mImageBack.setVisibility(View.VISIBLE);
        mArrowIndex = (ImageView)findViewById(R.id.iv_course_arrow);
        mImageBack.setOnClickListener(this);
        // Bundle.getInt returns 0 when the extras exist but hold no "CateID", so mNavCateID stays
        // -1 only when there are no extras at all.
        Bundle bundle = this.getIntent().getExtras();
        if(bundle!=null)
        {
            mNavCateID = bundle.getInt("CateID");
        }
        mIvReview = (ImageView) findViewById(R.id.iv_has_review);
        mIvReview.setOnClickListener(this);
        findViewById(R.id.search).setVisibility(View.GONE);
        mCourseCategoryView = findViewById(R.id.course_category_wrap);
        mCourseCategoryView.setOnClickListener(this);
        // A tap on the cover goes to onClick, which calls hidePopupView(null).
        mCoverLayout = findViewById(R.id.fr_cover_layout);
        mCoverLayout.setOnClickListener(this);
       
    }

    /**
     * 显示空页面提示信息
     */
    protected void showMsg(String msg) {
        // Makes the message text clickable; onClick handles R.id.msg by fetching the categories
        // again.
        emptyView.setVisibility(View.VISIBLE);
        textView.setText(msg);
        textView.setOnClickListener(this);
    }
    /**
	 * 读取本地缓存的课程分类并显示
	 */
	final void initNativeData() {
		// readOpenClassCategory returns null when there is no cache or the read fails, and
		// renderUi tolerates that.
		final ArrayList<BasicCategoryItemVO> courseTypeList = (ArrayList<BasicCategoryItemVO>) readOpenClassCategory();
		renderUi(courseTypeList);
	}
    /**
     * 从本地文件加载导航包含的上课分类，然后界面显示
     * @param courseTypeList
     */
    private void renderUi(final ArrayList<BasicCategoryItemVO> courseTypeList) {
        // Runs on the main thread; a cached list, if any, is shown first, and the network fetch is
        // started in every case so fresh data can replace it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (courseTypeList != null && courseTypeList.size() > 0) {
                    mCourseTypeList.addAll(courseTypeList);
                    convertCourseCategoryType(mCourseTypeList);
                    showfragmentAfterFilter();
                }
                getCourseCategroy();
            }
        });
    }

    /**
     * 获取课程导航
     */
    private void getCourseCategroy() {
        // When offline the method only shows a toast, and it shows the full-page message only if
        // nothing was loaded from the cache.
        if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            if (!isLoginUser()) {
                userID = 0;
            } else {
                userID = getUserVO().getUserId();
            }
            // The access token is read from getUserVO() whatever the login check above decided;
            // userID is set but not used in this file.
            ProxyFactory.getInstance().getCourseProxy()
                    .getBasicCategory(getUserVO().getAccessToken(),
                            ThreadTransformUtils.CurrentThread2MainThread(new ProxyCallBack<BasicCategoryVO>() {
                                @Override
                                public void onSuccess(BasicCategoryVO basicCategoryVO) {
                                    loadSuccess(basicCategoryVO);
                                }

                                @Override
                                public void onFailure(Integer errorCode, String errorMsg) {
                                    // With a null argument loadFail skips its first branch, so it
                                    // shows the already loaded categories if there are any.
                                    loadFail(null);
                                }
                            }));
        } else {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_net_error), Toast.LENGTH_SHORT).show();
            if (mCourseTypeList.size() == 0) {
                showMsg(getString(R.string.load_net_error));
            }
        }
    }

    /**
     * 从后台获取导航数据成功调用
     * @param vo
     */
    private void loadSuccess(BasicCategoryVO vo) {
        // The empty view is hidden first; the last else branch shows it again when no data exists
        // at all.
        emptyView.setVisibility(View.GONE);
        // The server list replaces the cached one only when the code is 0, the list is non-empty
        // and a context is still available.
        if (vo != null && vo.getCode() == 0 && vo.getData() != null
                && vo.getData().size() > 0 && SystemContext.getInstance().getContext() != null) {
            mCourseTypeList.clear();
            mCourseTypeList.addAll(vo.getData());
            convertCourseCategoryType(mCourseTypeList);
            showfragmentAfterFilter();
            // The cache is written from mCourseTypeList itself, on the executor and after the
            // screen has been updated.
            HJExecutorManager.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    writeOpenClassCategory(mCourseTypeList);
                }
            });
        } else if (mCourseTypeList.size() > 0) {
            showFragment(mCourseTypeList.get(0).getNavCateID(), mCourseTypeList.get(0).getNavCateName());
        } else {
            showMsg(getString(R.string.tip_courses_no_data));
        }
    }

    /**
     * 将获取的课程类型转换为筛选条件
     */
    private synchronized void convertCourseCategoryType(List<BasicCategoryItemVO> courseTypeList) {
    	// Indices are reset so every rebuild searches for mNavCateID again from the start.
    	condition.clear();
    	groupIndex = 0;
    	itemIndex = -1;
        for (BasicCategoryItemVO  categoryItem: courseTypeList) {
        	GroupCondition condi = new GroupCondition(categoryItem.getNavCateID(), categoryItem.getNavCateName());
        	ArrayList<ConditionItem> items = new ArrayList<>();
        	ArrayList<BasicCategoryItemVOChild> childItems = categoryItem.getChildCateList();
        	if(childItems!=null){
        		int index=0;
        		for (BasicCategoryItemVOChild basicCategoryItemVOChild : childItems) {
        			items.add(new ConditionItem(basicCategoryItemVOChild.getNavCateID(), basicCategoryItemVOChild.getNavCateName()));
        			// Only the first matching child counts; the itemIndex<0 check stops later
        			// matches from moving the selection.
        			if(basicCategoryItemVOChild.getNavCateID()==mNavCateID && itemIndex<0){
        				itemIndex=index;
        			}
        			index++;
				}
                condi.setChildren(items);
                condition.add(condi);
        		// Example: with groups A (child ids 5,6) and B (child ids 7,8) and mNavCateID 8, A
        		// increments groupIndex to 1, B matches at index 1 and leaves it there, giving
        		// group 1, item 1. Groups with a null child list are neither added nor counted.
        		if(itemIndex<0){
        			groupIndex++;
        		}
        	}
		}
    }
    
    /**
     * 显示或者隐藏菜单
     */
    private void showOrHidePopupView() {
    	FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.course_category_pop_in ,R.anim.course_category_pop_out);
        // On first use the fragment gets the current conditions and default indices; after that,
        // each call only toggles its visibility.
        if(cascadingMenuFragment == null){
        	cascadingMenuFragment = CourseCategoryFragment.getInstance();
        	cascadingMenuFragment.setGroupCondition(condition);
        	cascadingMenuFragment.setDefalutValue(groupIndex, itemIndex);
        	cascadingMenuFragment.setMenuViewOnSelectListener(new NMCascadingMenuViewOnSelectListener());
        	ft.replace(R.id.ll_popwindow, cascadingMenuFragment);
        	showArrowDirection(true);
        	setCoverLayoutAndRefreshData(true, null);
        }else{
        	if(cascadingMenuFragment.isHidden()){
                ft.show(cascadingMenuFragment);
                setCoverLayoutAndRefreshData(true, null);
                showArrowDirection(true);
        	}else{
                ft.hide(cascadingMenuFragment);
                setCoverLayoutAndRefreshData(false, null);
                showArrowDirection(false);
        	}
        }
        // commitAllowingStateLoss lets the toggle go through even after the activity state has
        // been saved.
        ft.commitAllowingStateLoss();
    }
    
    /**
     * 根据被选中的导航类型，更新标题
     * @param cliked
     */
    private void renderTitle(String cliked){
    		mtextCategoryDesc.setText(cliked);
    }

    /**
     * Takes the chosen child, or the group when no child is given, as the new category; it updates
     * the title at once and refreshes the list after the menu closes.
     */
    class NMCascadingMenuViewOnSelectListener implements CourseCategoryPopupOnSelectListener{

		@Override
		public void onConditionSelected(GroupCondition group,ConditionItem item) {
			if(item != null){
				mNavCateID = item.getCodeId();
				mNavCateName = item.getValue();
			}else{
                mNavCateID = group.getCodeId();
				mNavCateName = group.getValue();
			}
			renderTitle(mNavCateName);
			//收起下拉框，然后执行操作
			hidePopupView(new RefreshUIListener() {
				@Override
				public void refreshUIData() {
					 setReviewBtnEnable(false);
		             showFragment(mNavCateID, mNavCateName);
				}
			});
			// Reports the chosen category name to BI as a "newpub_filter" event.
			HashMap<String,Object> map = new HashMap<>();
            map.put("categoryname",mNavCateName);
            BIReportUtils.onEvent(OpenClassCenterActivity.this,"newpub_filter",map);
		}
    }
    
    /**
     * Showing the cover fades it in and ignores the listener; hiding it fades it out, then sets it
     * to GONE and runs the listener, if any.
     */
    private void setCoverLayoutAndRefreshData(boolean isShowCover, final RefreshUIListener listener) {
        if (isShowCover) {
            mCoverLayout.setVisibility(View.VISIBLE);
            alphaVisibleAnimation.setDuration(ANIMATION_DURATION_TIME);
            mCoverLayout.startAnimation(alphaVisibleAnimation);
        } else {
            alphaDismissAnimation.setDuration(ANIMATION_DURATION_TIME);
            // A new listener is set on the shared animation on each hide, replacing the previous
            // one, so only the latest callback runs.
            alphaDismissAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    mCoverLayout.setVisibility(View.GONE);
                    if (listener != null) {
                        listener.refreshUIData();
                    }
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            mCoverLayout.startAnimation(alphaDismissAnimation);
        }
    }
    
    private void showArrowDirection(boolean hasShowCategory) {
    	if (hasShowCategory) {
			mArrowIndex.setImageDrawable(getResources().getDrawable(R.drawable.course_arrow_up));
		} else {
			mArrowIndex.setImageDrawable(getResources().getDrawable(R.drawable.course_arrow_down));
		}
	}

    /**
     * When the menu is open it is hidden with an animation and the listener runs after the fade;
     * otherwise the listener is ignored and the list is refreshed directly.
     */
    private void hidePopupView(RefreshUIListener listener) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.setCustomAnimations(R.anim.course_category_pop_in, R.anim.course_category_pop_out);
        if (cascadingMenuFragment != null && !cascadingMenuFragment.isHidden()) {
            ft.hide(cascadingMenuFragment);
            setCoverLayoutAndRefreshData(false, listener);
            showArrowDirection(false);
            ft.commit();
        } else {
            showFragment(mNavCateID, mNavCateName);
        }
    }

    /**
     * 点选课程类型，进行过滤并显示
     */
    public void showfragmentAfterFilter() {
        //默认选中之前，选中的分类
        String cateName = "";
        int cateId = 0;
        // Searches every category's children for mNavCateID; break only leaves the inner loop, so
        // a match in a later category overwrites an earlier one. If nothing matches, cateId stays
        // 0 and cateName stays "".
        for(BasicCategoryItemVO categoryItem:mCourseTypeList)
        {
        	//判断是否需要选中
        	ArrayList<BasicCategoryItemVOChild> items = categoryItem.getChildCateList();
        	if(items!=null){
        		for (BasicCategoryItemVOChild basicCategoryItemVOChild : items) 
        		{
        			if(basicCategoryItemVOChild.getNavCateID()==mNavCateID)
        			{
        				cateId = mNavCateID;
        				mNavCateName = basicCategoryItemVOChild.getNavCateName();
        				cateName = basicCategoryItemVOChild.getNavCateName();
        				break;
        			}
				}
        	}
        }
        /**标题*/
        renderTitle(mNavCateName);
        // The title uses mNavCateName, which keeps its earlier value (null at first) when no child
        // matched.
        showFragment(cateId, cateName);
    }

    /**
     * 从后台获取导航数据失败调用
     * @param vo
     */
    private void loadFail(BasicCategoryVO vo) {
        // Shows the no-data message only when a response came back with an empty list and nothing
        // is loaded; otherwise loaded categories are shown again.
        if (vo != null && vo.getData() != null
                && vo.getData().size() == 0 && mCourseTypeList.size() == 0) {
            showMsg(getString(R.string.tip_courses_no_data));
        }else if (mCourseTypeList.size() > 0) {
            showfragmentAfterFilter();
        }
        // The timeout toast appears only when a network connection exists, since the offline case
        // already shows its own toast in getCourseCategroy.
        if (DeviceUtils.isNetwork(SystemContext.getInstance().getContext())) {
            ToastHelper.makeText(SystemContext.getInstance().getContext(), getString(R.string.load_time_out), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * 异步存储文件
     * @param courseTypeList 导航标题目录
     */
    private synchronized void writeOpenClassCategory(List<BasicCategoryItemVO> courseTypeList) {
        // Synchronized so that concurrent writes to the "open_class_category_v2" file run one
        // after another.
        try {
            FileUtils.writeFile(SystemContext.getInstance().getContext(),
                    "open_class_category_v2", courseTypeList, Context.MODE_PRIVATE);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.d("jordan", "writeFile,erroLog>>>" + e.toString());
        }
    }

    /**
     * 读取本地存的文件目录
     * @return 导航标题目录
     */
    private List<BasicCategoryItemVO> readOpenClassCategory() {
        Object categoryObject = null;
        try {
            LogUtils.d("jordan", "readFile");
            categoryObject = FileUtils.readFile(SystemContext.getInstance()
                            .getContext(),"open_class_category_v2");
            // Unchecked cast: the file is assumed to hold the list that writeOpenClassCategory
            // stored under the same name.
            if (categoryObject != null)
                return (List<BasicCategoryItemVO>) categoryObject;
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.d("jordan", "readFile,erroLog>>>" + e.toString());
        }
        return null;
    }

    /**
     * 根据上课类型，展示相应页面的Fragment
     * @param pos      上课类型ID
     * @param catename 上课类型名称
     */
    @SuppressWarnings("deprecation")
    private void showFragment(int pos, String catename) {
    	// Reuses the single SubOpenClassListFragment from getInstance: it is added to
    	// content_frame the first time and only refreshed with the new data after that.
    	final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction transaction = fm.beginTransaction();
        mCurrentFragment = SubOpenClassListFragment.getInstance();
        // The review flag is passed on each call, so the list always follows the current state of
        // the switch.
        mCurrentFragment.setCategoryData(pos, catename, hasReview);
        if (!mCurrentFragment.isAdded()) {
            transaction.add(R.id.content_frame, mCurrentFragment).commitAllowingStateLoss();
        } else {
            mCurrentFragment.setCategoryDataAndRefresh();
        }
    }

    /**
     * 根据hasReview状态值。编辑是否有回顾状态图
     */
    private void switchReviewBtn() {
        // Flips hasReview, swaps the switch image and reports which way it was switched.
        if (hasReview) {
            hasReview = false;
            mIvReview.setImageResource(R.drawable.switch_off);

            BIReportUtils.onEvent(this,"alllesson_close_vod_filter",null);

        } else {
            hasReview = true;
            mIvReview.setImageResource(R.drawable.switch_on);

            BIReportUtils.onEvent(this,"alllesson_open_vod_filter",null);

        }
    }

    /**
     * 是否展示有回顾的课程
     */
    private void clickHasReview() {
        // The switch stays disabled (half alpha, not clickable) until setReviewBtnEnable(true) is
        // called.
        switchReviewBtn();
        setReviewBtnEnable(false);
    }

    /**
     * 设置有回顾按钮功能是否可用
     *
     * @param ableflag
     */
    public void setReviewBtnEnable(boolean ableflag) {
        if (!ableflag) {
            mIvReview.setAlpha(HALF_ALPHA_VALUE);
            mIvReview.setClickable(false);
        } else {
            mIvReview.setAlpha(NO_ALPHA_VALUE);
            mIvReview.setClickable(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; ids not listed here are ignored.
        switch (v.getId()) {
            // This is the empty-view message text, made clickable by showMsg, so tapping it
            // retries the category fetch.
            case R.id.msg:
                //重新加载数据
                getCourseCategroy();
                break;
            case R.id.image_back:
                finish();
                AnimUtils.finishActivityFromRightAnim(this);
                break;
            // Toggles the filter and then closes the menu if it is open, so the list reloads with
            // the new review flag.
            case R.id.iv_has_review:
                //有回顾
                clickHasReview();
                hidePopupView(new RefreshUIListener() {
                    @Override
                    public void refreshUIData() {
                        showFragment(mNavCateID, mNavCateName);
                    }
                });
                break;
            case R.id.course_category_wrap:
                showOrHidePopupView();
                break;
            case R.id.fr_cover_layout:
                hidePopupView(null);
                break;
            default:
                break;
        }
    }

    /**
     * The unchecked cast to T is erased at run time, so the original Throwable is thrown as it is;
     * the RuntimeException return type lets callers write "throw rethrow(t)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreateAroundBody call the superclass onCreate through an instance method.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
