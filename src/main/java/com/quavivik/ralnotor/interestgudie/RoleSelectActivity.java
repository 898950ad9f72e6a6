/*
 * Shows the user roles as a horizontal swipeable pager and lets the user pick one to go on to
 * interest selection. Roles, the full tag list and the user's current tags arrive through the
 * intent that createIntent builds; onCreate reads them, sets up the views, then initData groups
 * all tags and the user's tags into five categories each. Swiping updates the page background and
 * description. Tapping a card or the OK button builds that role's tag list through pickTags, using
 * per-role category counts from visibilityByRole, and opens InterestSelectActivity with a
 * shared-element transition. A finish listener registered with InterestGuideManager closes this
 * screen and is removed in onDestroy.
 */
package com.quavivik.ralnotor.interestgudie;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.model.business.LikeTagVo;
import com.quavivik.ralnotor.model.business.UserLikeTagsVo;
import com.quavivik.ralnotor.uikit.AbstractActivity;
import com.quavivik.ralnotor.widget.recyclerviewpager.RecyclerViewPager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import common.ActionLogger;
import common.ClickGuard;
import common.CollectionUtils;
import common.DeviceUtils;
import common.EventTracker;
import common.GuideFinishListener;
import common.InterestGuideManager;
import common.RoleRecyclerAdapter;

/**
 * 用户角色选择Activity
 */
public class RoleSelectActivity extends AbstractActivity implements RoleRecyclerAdapter.OnItemClickListener,
        RecyclerViewPager.OnPageChangedListener,
        RecyclerViewPager.OnScrollStopListener,View.OnClickListener {
    /**
     * Used as the log tag for the debug messages below.
     */
    private final String tag = RoleSelectActivity.class.getSimpleName();

    private FinishListener finishListener;

    //角色适配器
    private RoleRecyclerAdapter pagerAdapter = null;

    RecyclerViewPager pager;
    private ImageView backButton;
    private TextView skipButton;  // 跳过
    private Button okButton;
    private RelativeLayout transitionLayout;  // 过度动画layout
    private LinearLayout rootLayout;
    private TextView roleDescView;

    private List<RoleVo> roles = null;
    private boolean isShowBack;
    private View headerView;

    private UserLikeTagsVo userLikeTags;
    /**
     * userTagList and likeType are copied out of userLikeTags in initData; likeType stays 0 when
     * no tag object was passed.
     */
    private List<LikeTagVo> userTagList;
    private int likeType;
    private ArrayList<LikeTagVo> allTags;  // 所有标签

    /**
     * allTagsCategoryN holds every tag of category N and userTagsCategoryN the user's tags of
     * category N, both filled by initTagLists.
     */
    private List<TagVo> allTagsCategory1;
    private List<TagVo> allTagsCategory2;
    private List<TagVo> allTagsCategory3;
    private List<TagVo> allTagsCategory4;
    private List<TagVo> allTagsCategory5;

    private List<TagVo> userTagsCategory1;
    private List<TagVo> userTagsCategory2;
    private List<TagVo> userTagsCategory3;
    private List<TagVo> userTagsCategory4;
    private List<TagVo> userTagsCategory5;


    private boolean hasBeenChosenUserLike;  // 用户是否已经有了标签

    /**
     * Created once in the static initializer, so it posts to the looper of the thread that first
     * loads this class.
     */
    private static Handler handler;

    static{
        handler = new Handler();
    }

    /**
     * The extra keys here must match the ones onCreate reads back; the lists and tag object travel
     * as Serializable extras.
     */
    public static Intent createIntent(Context context,
                                      ArrayList<RoleVo> roleVoList,
                                      boolean isShowBack,
                                      boolean hasBeenChosenUserLike,
                                      ArrayList<LikeTagVo> allTagsVoList,
                                      UserLikeTagsVo userLikeTags) {
        Intent intent = new Intent(context, RoleSelectActivity.class);
        intent.putExtra("roleVoList", roleVoList);
        intent.putExtra("isShowBack", isShowBack);
        intent.putExtra("allTags", allTagsVoList);
        intent.putExtra("userLikeTagsVo", userLikeTags);
        intent.putExtra("hasBeenChosenUserLike", hasBeenChosenUserLike);
        return intent;
    }


    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasSwipeBack() {
        return false;
    }

    @Override
    protected boolean hasStatusBarTint() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_role_select);

        // Unchecked casts: the extras are expected to be the objects that createIntent put in.
        roles = (List<RoleVo>) getIntent().getSerializableExtra("roleVoList");
        isShowBack = getIntent().getBooleanExtra("isShowBack", false);

        userLikeTags = (UserLikeTagsVo)getIntent().getSerializableExtra("userLikeTagsVo");
        allTags = (ArrayList<LikeTagVo>)getIntent().getSerializableExtra("allTags");
        hasBeenChosenUserLike = getIntent().getBooleanExtra("hasBeenChosenUserLike", false);

        // initViews must run first, because initData uses the pager, root layout and description
        // view that it looks up.
        initViews();
        initData();

        // 埋漏斗点
        int index = pager.getCurrentPosition();
        // A negative position counts as the first page. Positions map to user types as 1 student,
        // 2 worker, 3 parents and 4 who; any other position, including 0, sends an empty type.
        index = index < 0 ? 0:index;
        String usertypeStr = "";
        if(index==1){  //student
            usertypeStr = "student";
        }else if(index==4){  //who
            usertypeStr = "who";
        }else if(index==2){  //worker
            usertypeStr = "worker";
        }else if(index==3){  //parents
            usertypeStr = "parents";

        }
        EventTracker.getInstance().newEvent(RoleSelectActivity.this, "usertype_exposure").put("usertype", usertypeStr).send();

        // 如果用户还没有标签，自动滚到最后，再回来展示滚动效果
        if(!CollectionUtils.isEmpty(roles) && (userLikeTags==null || (userLikeTags!=null && CollectionUtils.isEmpty(userLikeTags.getTags())))){
            pager.scrollToPosition(roles.size() - 1);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    pager.smoothScrollToPosition(0);
                }
            }, 500);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews(){
        pager = (RecyclerViewPager) findViewById(R.id.interest_gudie_recyclerviewpager_guide);
        rootLayout = (LinearLayout) findViewById(R.id.activity_role_select);
        backButton = (ImageView) findViewById(R.id.interest_gudie_back);
        skipButton = (TextView) findViewById(R.id.interest_gudie_skip);
        okButton = (Button) findViewById(R.id.interest_gudie_btn_ok);
        transitionLayout = (RelativeLayout) findViewById(R.id.interest_guide_transition_layout);
        roleDescView = (TextView) findViewById(R.id.interest_guide_role_desc);

        // The back button keeps its space but is hidden when going back is not allowed.
        backButton.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
        headerView = findViewById(R.id.interest_gudie_header);
        // With a translucent status bar, the header is pushed down by the status bar height so
        // that it is not drawn under the bar.
        if(DeviceUtils.supportsTranslucentStatusBar()){
            ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin = DeviceUtils.getStatusBarHeight(RoleSelectActivity.this);
        }
        // Skip is offered only when the guide's source is exactly "start".
        boolean isStart = TextUtils.equals("start", InterestGuideManager.getInstance().getSource());
        skipButton.setVisibility(isStart ? View.VISIBLE : View.INVISIBLE);

        ScrollSpeedLinearLayoutManger linearLayoutManger = new ScrollSpeedLinearLayoutManger(this, LinearLayoutManager.HORIZONTAL, false);
        pager.setLayoutManager(linearLayoutManger);
        pager.addOnPageChangedListener(this);
        pager.addOnSrcollStopListener(this);
        backButton.setOnClickListener(this);
        skipButton.setOnClickListener(this);
        okButton.setOnClickListener(this);  //点击进入该角色的兴趣选择

        // Starts from the first role's colours; initData may replace them with the user's own
        // role.
        if(roles!=null && roles.size()>0){
            rootLayout.setBackgroundResource(roles.get(0).getFullBgDrawableId());
            setTransitionColor(getResources().getColor(roles.get(0).getFullBgDrawableId()));
        }
    }

    private void initData(){
        // 初始化传进来的数据
        if(userLikeTags!=null){
            likeType = userLikeTags.getLikeType();
            userTagList = userLikeTags.getTags();
        }

        // Null lists become empty so the loops in initTagLists run without null checks.
        if(allTags==null){
            allTags = new ArrayList<LikeTagVo>();
        }

        if(userTagList==null){
            userTagList = new ArrayList<LikeTagVo>();
        }

        // 初始化各个角色下各类标签的显示数量
        initVisibilityMap();

        // 根据总的标签列表和用户自己的标签列表，分别对各个标签按照不同的分类进行分组
        initTagLists();
        if(!CollectionUtils.isEmpty(roles)){
            pagerAdapter = new RoleRecyclerAdapter(this, this, roles);
            pager.setAdapter(pagerAdapter);
            int index = 0;
            // likeType is treated as a 1-based role number, so a likeType of 3 opens the pager on
            // position 2.
            if(hasBeenChosenUserLike){ // 如果用户已经有了标签
                index = likeType - 1; // 直接滚动到用户的角色

            }
            pager.scrollToPosition(index);
            rootLayout.setBackgroundResource(roles.get(index).getFullBgDrawableId());
            setTransitionColor(getResources().getColor(roles.get(index).getFullBgDrawableId()));
            roleDescView.setText(roles.get(index).getDesc());
        }

        // Registered here and unregistered in onDestroy, so the manager can close this screen when
        // the guide finishes.
        finishListener = new FinishListener();
        InterestGuideManager.getInstance().registerFinishListener(finishListener);
    }

    @Override
    protected void onDestroy() {
        InterestGuideManager.getInstance().unregisterFinishListener(finishListener);
        super.onDestroy();
    }

    /**
     * Closes this activity when InterestGuideManager calls onFinish.
     */
    class FinishListener extends GuideFinishListener{

        @Override
        public void onFinish() {
            RoleSelectActivity.this.finish();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // ClickGuard drops taps that come too fast, which keeps one role from being opened twice.
        if(ClickGuard.isFastClick()){
            ActionLogger.info("", "你点击得太快了");
            return;
        }

        // 埋点
        EventTracker.getInstance().newEvent(RoleSelectActivity.this, "usertype").put("position", "card").send();

        // position comes from the card adapter and indexes roles directly.
        startRoleInterest(view, roles.get(position));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When isShowBack is false the back key is consumed and does nothing, matching the hidden
        // back button.
        if(keyCode == KeyEvent.KEYCODE_BACK && !isShowBack){
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        if(ClickGuard.isFastClick()){
            ActionLogger.info("", "你点击得太快了");
            return;
        }

        // Logs the skip with the same position-to-type mapping used in onCreate. Then, only if a
        // callback is set, it calls notifyFinish first and onSkip second.
        if(v.getId() == R.id.interest_gudie_skip){
            // 跳过当前页面
            // 埋漏斗点
            int index = pager.getCurrentPosition();
            index = index < 0 ? 0:index;
            String usertypeStr = "";
            if(index==1){  //student
                usertypeStr = "student";
            }else if(index==4){  //who
                usertypeStr = "who";
            }else if(index==2){  //worker
                usertypeStr = "worker";
            }else if(index==3){  //parents
                usertypeStr = "parents";
            }
            EventTracker.getInstance().newEvent(RoleSelectActivity.this, "tag_leap").put("page", "roles").put("usertype", usertypeStr).send();


            if (InterestGuideManager.getInstance().getCallback() != null) {
                InterestGuideManager.getInstance().notifyFinish();
                (InterestGuideManager.getInstance().getCallback()).onSkip();
            }

        }
        else if(v.getId() == R.id.interest_gudie_back){
            // Finishes only when going back is allowed.
            if(isShowBack){
                finish();
            }
        }
        else if(v.getId() == R.id.interest_gudie_btn_ok){
            EventTracker.getInstance().newEvent(RoleSelectActivity.this, "usertype").put("position", "itsme").send();

            // 获取当前正在展示得Item的VIEW，来构造过渡动画
            int index = pager.getCurrentPosition();

            // The holder is null when the current card is not laid out; instanceof is then false
            // and nothing starts.
            RecyclerView.ViewHolder viewHolder = pager.findViewHolderForAdapterPosition(index);
            if(viewHolder instanceof RoleRecyclerAdapter.ViewHolder){
                RoleRecyclerAdapter.ViewHolder vh = (RoleRecyclerAdapter.ViewHolder) viewHolder;
                // roles.get(index) uses the same pager position as the holder lookup, so the card
                // and the role match.
                startRoleInterest(vh.itemView, roles.get(index));
            }
        }
    }

    /**
     * 选择兴趣角色，进入兴趣选择页面，并设置页跳转的动画效果
     *
     * @param view   角色卡片视图
     * @param roleVo 选中的角色
     */
    private void startRoleInterest(View view, RoleVo roleVo) {
        if(roleVo == null)
            return;

        // buildRoleTags fills the passed RoleVo's tag list in place and returns the same object.
        RoleVo realRoleVo = buildRoleTags(roleVo);

        // The card's role image and transitionLayout are shared with InterestSelectActivity under
        // the names interest_header_image and interest_header_tags_layout, and the next screen's
        // views must use those same names.
        ActivityCompat.startActivity(RoleSelectActivity.this,
                InterestSelectActivity.createIntent(RoleSelectActivity.this,
                        realRoleVo, isShowBack),
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                        RoleSelectActivity.this,
                        new Pair<View, String>(view.findViewById(R.id.interest_gudie_role_item_img), "interest_header_image"),
                        new Pair<View, String>(transitionLayout, "interest_header_tags_layout")
                ).toBundle());

        // Passing zero for both animations turns off the default window animation, so only the
        // shared-element transition plays.
        overridePendingTransition(0,0);
    }

    @Override
    public void OnPageChanged(int oldPosition, int newPosition) {
        ActionLogger.debug(tag, "OnPageChanged,oldPosition[%d],newPosition[%d]", oldPosition, newPosition);
        // 更新背景
        rootLayout.setBackgroundResource(roles.get(newPosition).getFullBgDrawableId());
        setTransitionColor(getResources().getColor(roles.get(newPosition).getFullBgDrawableId()));

        // 更新角色描述
        roleDescView.setText(roles.get(newPosition).getDesc());
    }

    @Override
    public void onScrollStopAtPosition(int position) {
        // Only logs the stop position.
        ActionLogger.debug(tag, "onScrollStopAtPosition,position[%d]", position);
    }


    // 用来记录不同的角色下，不同的标签类型的可显示数量，如果为0，就不显示
    // 使用Map.visibilityByRole存储，方便后边初始化tag列表是使用
    private Map<Integer, Map<Integer, Integer>> visibilityByRole;
    /**
     * 设置不同的角色情况下，会在各类别下随机显示的个数
     * 若为0，则不显示
     */
    private void initVisibilityMap() {
        // The View constants serve as plain counts: VISIBLE is 0, INVISIBLE 4 and GONE 8. So role
        // 1 shows 8 tags of category 1, none of categories 2 and 3, 4 of category 4 and 6 of
        // category 5. Role 4 shows only category 4 (4 tags) and category 5 (12 tags). Only role
        // ids 1 to 4 get an entry.
        visibilityByRole = new HashMap<Integer, Map<Integer, Integer>>();

        Map<Integer, Integer> visibilityMap1 = new HashMap<Integer, Integer>();
        visibilityMap1.put(1, View.GONE);
        visibilityMap1.put(3, View.VISIBLE);
        visibilityMap1.put(2, View.VISIBLE);
        visibilityMap1.put(4, View.INVISIBLE);
        visibilityMap1.put(5, 6);
        visibilityByRole.put(1, visibilityMap1);

        Map<Integer, Integer> visibilityMap3 = new HashMap<Integer, Integer>();
        visibilityMap3.put(1, View.VISIBLE);
        visibilityMap3.put(3, View.GONE);
        visibilityMap3.put(2, View.VISIBLE);
        visibilityMap3.put(4, View.INVISIBLE);
        visibilityMap3.put(5, 6);
        visibilityByRole.put(3, visibilityMap3);

        Map<Integer, Integer> visibilityMap2 = new HashMap<Integer, Integer>();
        visibilityMap2.put(1, View.VISIBLE);
        visibilityMap2.put(3, View.VISIBLE);
        visibilityMap2.put(2, View.GONE);
        visibilityMap2.put(4, View.INVISIBLE);
        visibilityMap2.put(5, 6);
        visibilityByRole.put(2, visibilityMap2);

        Map<Integer, Integer> visibilityMap4 = new HashMap<Integer, Integer>();
        visibilityMap4.put(1, View.VISIBLE);
        visibilityMap4.put(3, View.VISIBLE);
        visibilityMap4.put(2, View.VISIBLE);
        visibilityMap4.put(4, View.INVISIBLE);
        visibilityMap4.put(5, 12);
        visibilityByRole.put(4, visibilityMap4);
    }


    /**
     * 根据总的标签列表和用户自己的标签列表，分别对各个标签按照不同的分类进行分组
     */
    private void initTagLists(){
        // Each LikeTagVo becomes a new TagVo and goes into the list for its category. Null
        // entries, and categories outside 1 to 5, land in no list.
        TagVo tagVo = new TagVo();
        // 对所有标签按照不同类型进行分组
        allTagsCategory1 = new ArrayList<TagVo>();
        allTagsCategory2 = new ArrayList<TagVo>();
        allTagsCategory3 = new ArrayList<TagVo>();
        allTagsCategory4 = new ArrayList<TagVo>();
        allTagsCategory5 = new ArrayList<TagVo>();
        for (LikeTagVo likeTagVo : allTags){
            addTagIfCategory(1, allTagsCategory1, likeTagVo, tagVo);
            addTagIfCategory(2, allTagsCategory2, likeTagVo, tagVo);
            addTagIfCategory(3, allTagsCategory3, likeTagVo, tagVo);
            addTagIfCategory(4, allTagsCategory4, likeTagVo, tagVo);// 外语
            addTagIfCategory(5, allTagsCategory5, likeTagVo, tagVo);
        }

        // 对用户标签按照不同类型进行分组
        userTagsCategory1 = new ArrayList<TagVo>();
        userTagsCategory2 = new ArrayList<TagVo>();
        userTagsCategory3 = new ArrayList<TagVo>();
        userTagsCategory4 = new ArrayList<TagVo>();
        userTagsCategory5 = new ArrayList<TagVo>();
        for (LikeTagVo likeTagVo : userTagList){
            //用户标签集合
            addTagIfCategory(1, userTagsCategory1, likeTagVo, tagVo);
            addTagIfCategory(2, userTagsCategory2, likeTagVo, tagVo);
            addTagIfCategory(3, userTagsCategory3, likeTagVo, tagVo);
            addTagIfCategory(4, userTagsCategory4, likeTagVo, tagVo);// 外语
            addTagIfCategory(5, userTagsCategory5, likeTagVo, tagVo);
        }
    }


    /**
     * 根据不同的角色，在各个分类下随机/优先显示的标签
     *
     * @param roleVo 当前角色
     * @return 填充了标签列表的角色
     */
    private RoleVo buildRoleTags(RoleVo roleVo) {
        // The role's id selects its counts. Category 4 alone is picked with the language rules,
        // and the five results are joined in category order 1 to 5.
        List<TagVo> tagVoList = new ArrayList<TagVo>();
        // 该角色各类标签数量限制（思路：已选中的按角色全选中，剩下的随机选，随机选要考虑到外语相关）
        Map<Integer, Integer> visibilityMap = visibilityByRole.get(roleVo.getId());
        // 根据类别取出该角色对应的所有标签，与用户的标签进行匹配
        int len1 = visibilityMap.get(1);
        List<TagVo> roleTagsList1 = pickTags(allTagsCategory1, userTagsCategory1, len1, roleVo, false);

        int len2 = visibilityMap.get(2);
        List<TagVo> roleTagsList2 = pickTags(allTagsCategory2, userTagsCategory2, len2, roleVo, false);

        int len3 = visibilityMap.get(3);
        List<TagVo> roleTagsList3 = pickTags(allTagsCategory3, userTagsCategory3, len3, roleVo, false);


        int len4 = visibilityMap.get(4); // 外语单独处理
        List<TagVo> roleTagsList4 = pickTags(allTagsCategory4, userTagsCategory4, len4, roleVo, true);

        int len5 = visibilityMap.get(5);
        List<TagVo> roleTagsList5 = pickTags(allTagsCategory5, userTagsCategory5, len5, roleVo, false);

        // 将生成的标签，放置到RoleVo的taglist中返回
        tagVoList.addAll(roleTagsList1);
        tagVoList.addAll(roleTagsList2);
        tagVoList.addAll(roleTagsList3);
        tagVoList.addAll(roleTagsList4);
        tagVoList.addAll(roleTagsList5);


        // The new list replaces any tag list the role already had, so tapping the same role again
        // rebuilds its tags.
        roleVo.setTagVoList(null);
        roleVo.setTagVoList(tagVoList);

        return roleVo;
    }

    /**
     * 对标签集合进行分类，规则如下：
     * <p/>
     * 1、首先对用户选择的标签进行分类。
     * 2、用户选择的标签全部显示为选中状态；
     * 3、用户未选择的部分，随机选择，若显示的是外语，则英语、日语、韩语优先出现

     * @param allTagsOfCategory  当前类别下的所有标签集合
     * @param userTagsOfCategory 当前类别下的用户所选的标签集合
     * @param count              当前类别下需要生成的随机标签数
     * @param roleVo             当前角色
     * @param isLanguage         是否是外语类别
     * @return 当前类别下要显示的标签
     */
    private List<TagVo> pickTags(List<TagVo> allTagsOfCategory,
                                 List<TagVo> userTagsOfCategory,
                                 int count,
                                 RoleVo roleVo,
                                 boolean isLanguage) {

        List<TagVo> roleTags = new ArrayList<TagVo>();

        if(count<=0){//当前标签类别不显示
            return roleTags;
        }

        // User tags are copied and marked selected only when likeType equals this role's id. For
        // any other role this list stays empty, so none of its tags shows as selected.
        List<TagVo> tempAllTagsOfCategory1 = new ArrayList<TagVo>();

        //用户标签集合
        for (TagVo userTagVo : userTagsOfCategory){
            if(likeType==roleVo.getId()){ // 该角色id和用户取到的角色id一致，才塞到返回值里
                try {
                    TagVo tempTagVo = userTagVo.clone();
                    tempTagVo.setRoleId(roleVo.getId());
                    tempTagVo.setIsSelected(likeType==roleVo.getId());
                    tempAllTagsOfCategory1.add(tempTagVo);
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }


        // 总的标签集合
        List<TagVo> tagVoList1 = new ArrayList<TagVo>();
        for (TagVo allTagVo : allTagsOfCategory){
            try {
                TagVo tempTagVo = allTagVo.clone();
                tempTagVo.setRoleId(roleVo.getId());
                // A tag is selected when the user's copied list contains its original. contains
                // compares with TagVo.equals, so equals must match an original with its copy.
                tempTagVo.setIsSelected(likeType==roleVo.getId() && tempAllTagsOfCategory1.contains(allTagVo));
                tagVoList1.add(tempTagVo);
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }

        }

        // 如果从所有标签中取到的数量，小于等于该类别可以显示的总数，就直接全取（在onBind方法中，就可以全显示出来）
        if(tagVoList1.size() <= count){
            roleTags.addAll(tagVoList1);
        }
        else{
            //如果当前类别是外语语言
            if (isLanguage) {
                // Iterating over a copy lets priority languages be removed from tagVoList1 inside
                // the loop without a ConcurrentModificationException.
                List<TagVo> languages = new ArrayList<TagVo>(tagVoList1);
                for (TagVo tag : languages) {
                    if ("英语".equals(tag.getTagName())
                            || "日语".equals(tag.getTagName())
                            || "韩语".equals(tag.getTagName()) ) {

                        roleTags.add(tag);
                        tagVoList1.remove(tag);
                    }
                }

                // 已选中的标签优先加入
                for (TagVo languageTag : tagVoList1) {
                    if (roleTags.size() >= count) {
                        return roleTags;
                    }
                    if (tempAllTagsOfCategory1.contains(languageTag)) {
                        roleTags.add(languageTag);
                    }
                }
                // 随机补足剩余数量
                Collections.shuffle(tagVoList1); //打乱
                // Example: count 4 and ten language tags that include the three priority ones,
                // none selected. Those three are taken first, then one of the seven others is
                // picked at random, giving 4.
                roleTags.addAll(tagVoList1.subList(0, count-roleTags.size()));
            }
            //用户标签集合不为空
            else if (tempAllTagsOfCategory1.size() > 0) {
                roleTags.addAll(tempAllTagsOfCategory1);

                // 删除在tagVoList1和前面加入结果集重复的标签(用户选中的标签)
                for (TagVo allTagVo : allTagsOfCategory) {
                    if (tempAllTagsOfCategory1.contains(allTagVo)) {
                        // This removal also relies on TagVo.equals matching an original to its
                        // copy.
                        tagVoList1.remove(allTagVo);
                    }
                }
                // 从剩下未选中的标签中随机选取,数量相差count-前面加入结果集中的数量
                int offset = Math.max(0, count - tempAllTagsOfCategory1.size());
                if(tagVoList1.size()>0){
                    Collections.shuffle(tagVoList1); //打乱
                    if(tagVoList1.size()<offset){
                        roleTags.addAll(tagVoList1);
                    }else{
                        roleTags.addAll(tagVoList1.subList(0, offset));
                    }
                }
            }
            else {    //用户标签集合为空
                if (tagVoList1.size() > 0) {    //随机显示
                    Collections.shuffle(tagVoList1); //打乱
                    if(count>tagVoList1.size()){
                        roleTags.addAll(tagVoList1);
                    }else{
                        roleTags.addAll(tagVoList1.subList(0, count));
                    }
                }
            }
            // 非外语类别将最终的结果再打乱一下，防止出现已选中的和未选中的总是一前一后的规律现象
            if (!isLanguage) {
                Collections.shuffle(roleTags); //打乱
            }
        }

        return roleTags;
    }




    /**
     * Adds a fresh TagVo built from likeTagVo only when its category equals the given one; null
     * input is ignored. Each match creates its own TagVo, so two lists filled by these calls hold
     * separate instances.
     */
    private void addTagIfCategory(int category, List<TagVo> collection, LikeTagVo likeTagVo, TagVo tagVo){
        if(likeTagVo != null && category == likeTagVo.getCategory()){
            tagVo = new TagVo();
            tagVo.setTagName(likeTagVo.getTagName());
            tagVo.setTagId(likeTagVo.getTagId());
            tagVo.setCategory(likeTagVo.getCategory());

            collection.add(tagVo);

        }
    }



}
