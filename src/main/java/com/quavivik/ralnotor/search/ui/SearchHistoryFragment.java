/*
 * Lists recent search history entries as single-line chips in a FlowLayout, with a header that
 * holds a delete-all button. Reading and deleting go through the search history DAO on the
 * HJExecutorManager scheduler, and results are applied on the Android main thread by updateViews.
 * The fragment also registers as a java.util.Observer on the search retry observable, which
 * reloads the list when notified. onDestroyView unregisters the observer and clears click
 * listeners. Chip taps and clearing are reported to an OnClickHistoryListener.
 */
package com.quavivik.ralnotor.search.ui;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.search.observer.SearchRetryObservable;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.utils.FastClickLimitUtil;
import com.quavivik.ralnotor.model.business.SearchHistoryVo;
import com.quavivik.ralnotor.search.R;
import com.quavivik.ralnotor.uikit.AbstractFragment;
import com.quavivik.ralnotor.uikit.utils.DensityUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Observer;

import org.apmem.tools.layouts.FlowLayout;

public class SearchHistoryFragment extends AbstractFragment implements Observer {
    private static final String TAG = SearchHistoryFragment.class.getSimpleName();

    /**
     * Applied to each chip through setMaxEms, so it limits width in ems, not the number of
     * characters.
     */
    private static final int TEXTVIEW_MAX_LENGTH = 9;
    /**
     * Passed to querySearchHistory as the number of history entries to show.
     */
    private static final int MAX_SHOW_HISTORY_WORD = 10;

    private int mFrom;
    private FlowLayout mLayout;
    private RelativeLayout mHeader;
    private OnClickHistoryListener mListener;
    private ColorStateList mColorStateList;
    private ImageView mIvSearchDelete;
    /**
     * Written only by updateViews, so it stays false until the first load finishes and is false
     * again whenever the loaded list is empty.
     */
    private boolean mDisplay;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.cc_search_fragment_history_word, container, false);

        mFrom = getArguments().getInt("from");

        initView(view);
        initData();
        // Registration is paired with unRegisterObserver in onDestroyView, so every view creation
        // adds exactly one observer entry.
        registerObserver();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterObserver();
        mIvSearchDelete.setOnClickListener(null);
        // Detaches the click listeners of the TextView chips before removing them, so the removed
        // views no longer point back to this fragment.
        for (int i = 0; i < mLayout.getChildCount(); i++) {
            if (mLayout.getChildAt(i) != null && mLayout.getChildAt(i) instanceof TextView) {
                mLayout.getChildAt(i).setOnClickListener(null);
            }
        }
        mLayout.removeAllViews();
    }

    private void initView(View view) {
        mLayout = view.findViewById(R.id.flow_layout_content);
        mHeader = view.findViewById(R.id.layout_header);
        mColorStateList = getResources().getColorStateList(R.color.text_selector_bg_for_search);

        mIvSearchDelete = view.findViewById(R.id.iv_history_delete);
        mIvSearchDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SearchHistoryFragment.this.deleteSearchHistory();
                if (mListener != null) {
                    // Called right after the delete is scheduled, so the listener can run before
                    // the DAO delete has finished.
                    mListener.onClearHistory();
                }
            }
        });
    }

    private void registerObserver() {
        ProxyFactory.getInstance().getUINotifyProxy().getSearchRetryObservable().addObserver(this);
    }

    private void unRegisterObserver() {
        ProxyFactory.getInstance().getUINotifyProxy().getSearchRetryObservable().deleteObserver(this);
    }

    private void deleteSearchHistory() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                DaoFactoryUtils.getSearchHistoryDao().deleteAllHistory();
                // The emitted value only signals that the delete is done; the consumer ignores it
                // and passes null to updateViews to hide the header.
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer o) throws Exception {
                        SearchHistoryFragment.this.updateViews(null);
                    }
                });
    }

    private void initData() {

        // Queries the DAO on the executor scheduler and delivers the list on the main thread. This
        // is also the reload path used by updateView and by retry notifications.
        Observable.create(new ObservableOnSubscribe<List<SearchHistoryVo>>() {
            @Override
            public void subscribe(ObservableEmitter<List<SearchHistoryVo>> e) throws Exception {
                e.onNext(DaoFactoryUtils.getSearchHistoryDao().querySearchHistory(MAX_SHOW_HISTORY_WORD));
                e.onComplete();
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<SearchHistoryVo>>() {
                    @Override
                    public void accept(List<SearchHistoryVo> searchHistoryVos) throws Exception {
                        SearchHistoryFragment.this.updateViews(searchHistoryVos);
                    }
                });
    }

    public void updateView() {
        initData();
    }

    private void updateViews(List<SearchHistoryVo> history) {
        // Results arrive asynchronously and may come after the fragment has been detached; in that
        // case they are dropped instead of touching views.
        if (!isAdded()) {
            return;
        }

        // A null or empty list only hides the header and clears mDisplay. The chips already in the
        // flow layout are not removed on this path.
        if (null == history || history.size() <= 0) {
            mHeader.setVisibility(View.GONE);
            mDisplay = false;
            return;
        }
        mHeader.setVisibility(View.VISIBLE);
        mDisplay = true;

        int count = history.size();
        // Existing chips are removed before the new list is added, so repeated reloads replace the
        // chips instead of appending to them.
        mLayout.removeAllViews();

        for (int index = 0; index < count; index++) {
            SearchHistoryVo vo = history.get(index);
            // Null entries are skipped, but the index still counts them. For a list [a, null, b],
            // the chip for b is the second child yet reports index 2 when tapped.
            if (null == vo) {
                continue;
            }

            TextView textView = generateTextView(index, vo);
            mLayout.addView(textView);
        }
    }

    public boolean isDisplay() {
        return mDisplay;
    }

    private TextView generateTextView(final int index, final SearchHistoryVo searchHistoryVo) {
        FlowLayout.LayoutParams flp = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
        // Sets 5dp of margin on the left and right and 15dp below each chip, converted to pixels
        // for the current screen density.
        flp.setMargins(dp2px(5), 0, dp2px(5), dp2px(15));

        TextView textView = new TextView(getActivity());
        textView.setPadding(dp2px(14), dp2px(5), dp2px(14), dp2px(5));

        textView.setText(searchHistoryVo.getContent());
        textView.setTextColor(mColorStateList);
        // setTextSize with a bare float uses scaled pixels, so the text follows the user's
        // font-size setting.
        textView.setTextSize(14);
        textView.setGravity(Gravity.CENTER);
        textView.setMaxEms(TEXTVIEW_MAX_LENGTH);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setBackgroundResource(R.drawable.bg_flowlayout_text_color);
        textView.setLayoutParams(flp);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that FastClickLimitUtil reports as too quick are ignored, so a double tap
                // does not trigger two history searches.
                if (FastClickLimitUtil.isFastClick()) {
                    return;
                }
                if (mListener != null) {
                    mListener.onClickHistory(index, searchHistoryVo.getContent());
                }
            }
        });
        return textView;
    }

    private int dp2px(int dpVal) {
        return DensityUtil.dip2px(getContext(), dpVal);
    }

    public void setOnClickHistoryListener(OnClickHistoryListener listener) {
        mListener = listener;
    }

    public interface OnClickHistoryListener {
        void onClickHistory(int index, String text);

        void onClearHistory();
    }

    @Override
    public void update(java.util.Observable observable, Object o) {
        // Only notifications from a SearchRetryObservable trigger a reload; notifications from any
        // other Observable are ignored.
        if (observable instanceof SearchRetryObservable) {
            initData();
        }
    }

}
