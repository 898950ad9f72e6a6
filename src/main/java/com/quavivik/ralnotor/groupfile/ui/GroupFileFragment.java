/*
 * Specializes the shared group-file list for the browsing screen. It sets list type 0, shows a
 * search bar, and overlays a search child fragment with a slide-and-fade animation. Search mode
 * lasts while that child is added. Back presses and account changes call recover, which animates
 * the overlay out and removes the child when the animation ends. An account change also resets the
 * timeline to 0 and reloads from the start. The account listener is registered in onCreate and
 * unregistered in onDestroy. Tapping a folder opens a new folder screen through the bridge router.
 */
package com.quavivik.ralnotor.groupfile.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.Nullable;

import com.quavivik.ralnotor.account.notify.CCAccountNotifyManager;
import com.quavivik.ralnotor.account.notify.ListenerPriority;
import com.quavivik.ralnotor.account.notify.OnAccountChangedListener;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.router.CCGroupFileRouter;
import com.quavivik.ralnotor.groupfile.remote.model.vo.GroupFileItemVO;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class GroupFileFragment extends GroupFileBaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setListType(0);
        registerObserver();

        addBackPressedCallback();
    }

    private void addBackPressedCallback()
    {

        // The callback is tied to this fragment's lifecycle, so the dispatcher drops it on
        // destroy; if no activity is attached, no back handling is installed.
        if (getActivity() == null) {
            return;
        }

        getActivity().getOnBackPressedDispatcher()
                .addCallback(this,new OnBackPressedCallback(true) {
                    @Override
                    public void handleOnBackPressed() {
                        // 如果是搜索状态
                        if (GroupFileFragment.this.isInSearchMode()) {
                            recover();
                        } else {
                            if (!isActivityFinished()) {
                                getActivity().finish();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterObserver();
    }

    // 登录信息切换
    private OnAccountChangedListener accountChangedListener = new OnAccountChangedListener(ListenerPriority.LOWEST) {
        @Override
        public void onAccountChanged() {
            // On an account switch, the fragment leaves search, resets the timeline cursor to 0,
            // requests the first page and then checks the user's extra actions again.
            recover();
            setCurTimeline(0L);
            onRequest(0L);
            checkUserHasMoreAction();
        }
    };

    @Override
    protected void initializeView() {
        super.initializeView();
        getSearchView().setVisibility(View.VISIBLE);
        getSearchLayout().setVisibility(View.GONE);
        // The search header is shown only at the root directory (id 0); nested folders hide it.
        getSearchHeader().setVisibility(getMDirId() == 0 ? View.VISIBLE : View.GONE);
        // The search text and the header share one listener, so tapping either opens the same
        // search overlay.
        getSearchTextView().setOnClickListener(mClickListener);
        getSearchHeader().setOnClickListener(mClickListener);
    }

    private void registerObserver() {
        CCAccountNotifyManager.getInstance().registerAccountChangedListener(accountChangedListener);
    }

    private void unregisterObserver() {
        CCAccountNotifyManager.getInstance().unregisterAccountChangedListener(accountChangedListener);
    }

    /**
     * Non-null from the first search tap until the exit animation removes the child; the null
     * check in the listener stops repeated taps from adding a second copy.
     */
    private GroupFileSearchFragment mSearchFragment;
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSearchFragment == null) {
                mSearchFragment = new GroupFileSearchFragment();
                mSearchFragment.setOnCancelListener(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        recover();
                        return null;
                    }
                });
                getChildFragmentManager().beginTransaction()
                        .add(com.quavivik.ralnotor.groupfile.R.id.file_search_container, mSearchFragment)
                        .commit();

                // The overlay slides up from 50dp below while fading in over 300 ms; recover plays
                // the same motion in reverse.
                ObjectAnimator anim = ObjectAnimator.ofFloat(getSearchContainer(), "translationY", DensityUtil.dip2px(getContext(), 50.0F), 0.0F);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(getSearchContainer(), "alpha", 0.0F, 1.0F);
                AnimatorSet set = new AnimatorSet();
                set.play(anim).with(alpha);
                set.setDuration(300L);
                set.start();
            }
        }
    };

    public boolean isInSearchMode() {
        // Being created is not enough: the child must also be added to the fragment manager.
        return mSearchFragment != null && mSearchFragment.isAdded();
    }

    public void recover() {
        if (isInSearchMode()) {
            mSearchFragment.clearFocus();
        }
        // The exit animation runs even when no search fragment exists; only the focus clearing and
        // the removal depend on search mode.
        ObjectAnimator anim = ObjectAnimator.ofFloat(getSearchContainer(), "translationY", 0.0F, DensityUtil.dip2px(getContext(), 50.0F));
        ObjectAnimator alpha = ObjectAnimator.ofFloat(getSearchContainer(), "alpha", 1.0F, 0.0F);
        AnimatorSet set = new AnimatorSet();
        set.play(anim).with(alpha);
        set.setDuration(300L);
        set.start();
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Search mode is checked again when the animation ends; commitAllowingStateLoss
                // lets the removal go through even if the fragment's state has already been saved.
                if (isInSearchMode()) {
                    getChildFragmentManager().beginTransaction()
                            .remove(mSearchFragment)
                            .commitAllowingStateLoss();
                    // Clearing the field lets the next tap create and show a new search fragment.
                    mSearchFragment = null;
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        });
    }

    @Override
    protected String getPath() {
        return "https://www.app.example/fake_url/jump_from_app?source=4.3.2";
    }

    @Override
    public void onDirClick(GroupFileItemVO vo) {
        // The base handling runs first; a new folder screen then opens with the same business id
        // and the clicked item's id and name, but only if the router is registered and the item is
        // non-null.
        super.onDirClick(vo);
        CCGroupFileRouter service = BridgeServiceManager.getInstance().getService(CCGroupFileRouter.class);
        if (service != null && vo != null) {
            service.goGroupFileActivity(getContext(), getMBusinessId(), vo.getId(), vo.getFileName());
        }
    }
}
