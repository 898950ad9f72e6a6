/*
 * Lets the user reorder a course's lessons by dragging and then saves the new order to the server.
 * onCreate builds the list UI and then fills mLessonVoList from the "lesson_list" extra, finishing
 * at once when that extra is null or empty. A drag starts through the adapter's drag listener and
 * goes to the ItemTouchHelper, whose onMove swaps entries in mLessonVoList so the list follows the
 * rows. Tapping done sends the current order through sortLessons, and only a true result returns
 * the reordered list to the caller with result code 1.
 */
package com.quavivik.ralnotor.weike.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitItemVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonUnitListVo;
import com.quavivik.ralnotor.course.common.remote.model.vo.LessonVo;
import com.quavivik.ralnotor.course.common.remote.rxjava.function.RemoteResultFilter;
import com.quavivik.ralnotor.http.model.CommonResultVo;
import com.quavivik.ralnotor.uikit.utils.AnimUtils;
import com.quavivik.ralnotor.weike.R;
import com.quavivik.ralnotor.weike.WeikeBaseActivity;
import com.quavivik.ralnotor.weike.adapter.LessonsSortAdapter;
import com.quavivik.common.util.NetworkUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeikeLessonsSortActivity extends WeikeBaseActivity implements View.OnClickListener
{
    private View mBtnCancel;

    private View mBtnDone;

    private RecyclerView mRecyclerView;

    private LessonsSortAdapter mLessonsSortAdapter;

    private ItemTouchHelper mItemTouchHelper;

    /**
     * Passed to the adapter on creation and changed in place by initData and onMove, never
     * reassigned; its order when done is tapped is the order sent to the server and returned.
     */
    private List<LessonVo> mLessonVoList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cc_weike_activity_lessons_sort);
        initView();
        // initView must run first because initData notifies mLessonsSortAdapter, which initView
        // creates.
        initData();
    }

    @Override
    public void onClick(View view)
    {
        int id = view.getId();
        if (id == R.id.btn_cancel)
        {
            finish();
            AnimUtils.finishActivityFromRightAnim(this);
        }
        else if (id == R.id.btn_done)
        {
            confirmSort();
        }
    }

    private void initView()
    {
        mBtnCancel = findViewById(R.id.btn_cancel);
        mBtnDone = findViewById(R.id.btn_done);

        mBtnCancel.setOnClickListener(this);
        mBtnDone.setOnClickListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.lesson_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mLessonsSortAdapter = new LessonsSortAdapter(mLessonVoList);
        mRecyclerView.setAdapter(mLessonsSortAdapter);

        // Drag flags UP | DOWN with swipe flags 0: rows move only vertically and cannot be swiped
        // away, which is why onSwiped is empty.
        mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0)
        {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                // Swapping the two adapter positions on each onMove call keeps mLessonVoList in
                // the displayed order; e.g. dragging row 0 past row 1 swaps them, turning [A, B,
                // C] into [B, A, C].
                Collections.swap(mLessonVoList,fromPosition,toPosition);
                mLessonsSortAdapter.notifyItemMoved(fromPosition,toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
            }
        });
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        mLessonsSortAdapter.setOnDragActionListener(new LessonsSortAdapter.OnDragActionListener()
        {
            @Override
            public void onDrag(RecyclerView.ViewHolder viewHolder)
            {
                // Drags start only from the adapter's callback, so this is the one path that hands
                // a row to the ItemTouchHelper.
                mItemTouchHelper.startDrag(viewHolder);
            }
        });
    }

    private void initData()
    {
        Intent intent = getIntent();
        List<LessonVo> disPlayList = (List<LessonVo>) intent.getSerializableExtra("lesson_list");
        // A missing or empty list ends the screen here, which also keeps generateLessonUnitListVo
        // from ever getting an empty list.
        if (disPlayList != null && disPlayList.size() > 0) {
            mLessonVoList.addAll(disPlayList);
            mLessonsSortAdapter.notifyDataSetChanged();
        }
        else
        {
            this.finish();
        }
    }

    private void confirmSort()
    {
        // When offline, show the network error toast and send nothing, leaving the list as the
        // user reordered it.
        if (!NetworkUtils.isNetWorkAvailable(this)) {
            ToastUtils.showShortToast(WeikeLessonsSortActivity.this, R.string.cc_pubres_network_error_tip);
            return;
        }

        mCompositeDisposable.add(mCourseApi.sortLessons(generateLessonUnitListVo(mLessonVoList))
                .subscribeOn(HJExecutorManager.executeScheduler())
                .map(new RemoteResultFilter<>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CommonResultVo<Boolean>>() {
                    @Override
                    public void accept(CommonResultVo<Boolean> result) throws Exception {
                        // A null result or a false flag counts as failure: the screen stays open
                        // so the user can tap done again.
                        if(result != null && result.getResult()) {
                            onSortSuccess();
                        } else {
                            ToastUtils.showShortToast(WeikeLessonsSortActivity.this,getString(R.string.cc_pubres_network_retry_tip));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShortToast(WeikeLessonsSortActivity.this,getString(R.string.cc_pubres_network_retry_tip));
                    }
                }));
    }

    private void onSortSuccess()
    {
        Intent intent = new Intent();
        // The reordered list goes back under the same "lesson_list" key it was read from.
        intent.putExtra("lesson_list",(Serializable) mLessonVoList);
        setResult(1,intent);
        this.finish();
        AnimUtils.finishActivityFromRightAnim(WeikeLessonsSortActivity.this);
    }

    private LessonUnitListVo generateLessonUnitListVo(List<LessonVo> list)
    {
        LessonUnitListVo lessonUnitListVo = new LessonUnitListVo();
        // The course id comes from the first lesson, so this needs a non-empty list, which
        // initData ensures.
        lessonUnitListVo.setCourseId(list.get(0).getCourseId());
        LessonUnitItemVo lessonUnitItemVo = new LessonUnitItemVo();
        // All lessons go into one unit with id 0, in list order; e.g. lessons with ids 7, 3, 9
        // shown in that order give lessonIdList [7, 3, 9].
        lessonUnitItemVo.setUnitId(0);
        List<Long> lessonIds = new ArrayList<>();
        for (LessonVo lessonVo : list)
        {
            // Null entries are left out of the id list rather than failing the request.
            if (lessonVo != null
                    ){
                lessonIds.add(lessonVo.getLessonId());
            }
        }
        lessonUnitItemVo.setLessonIdList(lessonIds);
        List<LessonUnitItemVo> lessonUnitItemVoList = new ArrayList<>();
        lessonUnitItemVoList.add(lessonUnitItemVo);
        lessonUnitListVo.setUnitList(lessonUnitItemVoList);
        return lessonUnitListVo;
    }
}
