/*
 * Runs a search screen whose input box belongs to a host, which forwards typed text to
 * afterTextChanged and receives keyboard and hint calls through OnSearchListener. Typed keywords
 * are debounced and sent through a merged request for remote suggestions plus up to three matching
 * local history rows, which then fill a suggestion list and its header view. Each way of starting
 * a search (submit, suggestion, header item, hot word, history entry) first asks the server for a
 * direct-jump link, and only when none comes back, or the check fails, opens the web search screen
 * and saves the word to history. mFilter, mFirstHotWord, the suggestion lists and a cached search
 * request id are shared by all these paths and by the analytics events. onCreateView registers for
 * hot word updates, onViewCreated builds the views, onActivityCreated picks the hint, and
 * onDestroyView undoes all of it and cancels pending work.
 */
package com.quavivik.ralnotor.search.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralnotor.support.tool.rxjava.RXExtensionsKt;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.bridge.BridgeServiceManager;
import com.quavivik.ralnotor.bridge.listener.search.OnSearchListener;
import com.quavivik.ralnotor.bridge.router.CCSearchRouter;
import com.quavivik.ralnotor.business.LogicStatusManager;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.main.observable.HotWordObservable;
import com.quavivik.ralnotor.business.utils.DaoFactoryUtils;
import com.quavivik.ralnotor.common.callback.ProxyCallBack;
import com.quavivik.ralnotor.common.executor.HJExecutorManager;
import com.quavivik.ralnotor.common.report.BIReportHammer;
import com.quavivik.ralnotor.common.utils.DeviceUtils;
import com.quavivik.ralnotor.common.utils.PinYin4JUtils;
import com.quavivik.ralnotor.common.utils.ToastUtils;
import com.quavivik.ralnotor.http.CCRetrofit;
import com.quavivik.ralnotor.http.rxjava.TransformsExtKt;
import com.quavivik.ralnotor.model.business.SearchHistoryVo;
import com.quavivik.ralnotor.model.search.AutoCompleteData;
import com.quavivik.ralnotor.model.search.HotWordData;
import com.quavivik.ralnotor.model.search.HotWordInfo;
import com.quavivik.ralnotor.scheme.CCSchemeSDK;
import com.quavivik.ralnotor.search.CCSearchStatusManager;
import com.quavivik.ralnotor.search.R;
import com.quavivik.ralnotor.search.SearchRequestIdVo;
import com.quavivik.ralnotor.search.adapter.RelativeWordAdapter;
import com.quavivik.ralnotor.search.constant.Constants;
import com.quavivik.ralnotor.search.remote.SearchApi;
import com.quavivik.ralnotor.search.util.CharacterUtil;
import com.quavivik.ralnotor.search.util.CommonUtil;
import com.quavivik.ralnotor.search.vo.SearchRecommendVO;
import com.quavivik.ralnotor.uikit.AbstractFragment;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.observers.DisposableObserver;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索Fragment
 */
public class SearchFragment extends AbstractFragment implements View.OnClickListener,
        View.OnTouchListener, Observer {
    /*搜索联想出来等待的延迟*/
    private static final int SEARCH_DELAY = 400;
    /**
     * Cap on the local history rows queried per keyword in getSearchHistoryObservable, so the
     * suggestion header shows at most three of them.
     */
    private static final int LOCAL_SEARCH_HISTORY_NUM = 3;
    /**
     * The list the adapter reads from; it is only cleared and refilled in place, so the adapter
     * keeps seeing the current terms after notifyDataSetChanged.
     */
    private List<String> mList = new ArrayList<>();
    private RecyclerView mListView;
    private RelativeWordAdapter mAdapter;
    private ProgressBar mProgressBar;
    private View mHotWordView, mHistoryView;
    private HotWordFragment mHotWordFragment;
    private SearchHistoryFragment mSearchHistoryFragment;
    /**
     * Current search text, set by afterTextChanged and also overwritten by hot word and history
     * clicks and by insertSearchHistory. It is null when the "search_content" argument is missing,
     * which is why readers use TextUtils.isEmpty or a null check.
     */
    private String mFilter = "";
    /**
     * Entry-point code read from the arguments; it picks hot word visibility, the hint and the
     * "from" label sent with analytics.
     */
    private int mFrom = Constants.FROM_RALNOTOR;
    /**
     * Hot word data from the arguments, replaced by update(); the hot word child fragment only
     * receives the value present when it is created.
     */
    private HotWordData mHotWordData;
    /**
     * Keyword searched when the user submits an empty box, and shown as the hint; chosen in
     * onActivityCreated and replaced in update().
     */
    private HotWordInfo mFirstHotWord;
    private SearchHeaderView mSearchHeaderView;
    private OnSearchListener onSearchListener;
    /**
     * History rows matching the last requested keyword, refilled in place and handed to the header
     * view on each refresh.
     */
    private List<SearchHistoryVo> searchHistoryVoList = new ArrayList<>();

    /**
     * Last suggestion response; it is replaced only when a request succeeds, so a failed request
     * leaves the previous value in place.
     */
    private AutoCompleteData autoCompleteData;
    /**
     * Used only for the search-scene check in addSearchSceneInterceptor.
     */
    private SearchApi mSearchApi = CCRetrofit.createServiceWithTokenInterceptor(SearchApi.class);
    /**
     * Holds the scene checks, the debounced keyword stream and the suggestion requests. clear()
     * disposes all of them but leaves the container usable, so a recreated view can add to it
     * again.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addObserver in onCreateView, so each created view registers exactly once.
        ProxyFactory.getInstance().getUINotifyProxy().getHotWordObservable().deleteObserver(this);
        if (null != mSearchHeaderView) {
            mSearchHeaderView.release();
        }
        if (null != mSearchHistoryFragment) {
            mSearchHistoryFragment.setOnClickHistoryListener(null);
            mSearchHistoryFragment = null;
        }
        if (null != mHotWordFragment) {
            mHotWordFragment.setOnClickHotWordListener(null);
            mHotWordFragment = null;
        }
        mListView.setOnScrollListener(null);
        onSearchListener = null;
        mAdapter = null;
        mCompositeDisposable.clear();
        keywordEmitter = null;
        super.onDestroyView();
    }

    /**
     * Every use of this listener is null-checked, so the fragment keeps working without one, only
     * without keyboard or edit-text updates.
     */
    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Stays null until the first non-empty text change, and is reset when the view is destroyed.
     * Every later keyword of the same view goes into the same debounced stream.
     */
    ObservableEmitter<String> keywordEmitter = null;

    /**
     * Handles an explicit submit. The invitation-code check runs on the untrimmed text; if it
     * extracts a code, only the code lookup (tagged "search1") runs and no search happens.
     * Otherwise the text is trimmed, an empty box falls back to mFirstHotWord (or shows a toast
     * when there is none), the network is checked, and the scene check decides between a direct
     * jump and the normal search. For example, "  cat " becomes "cat", and then
     * goWebSearchActivity("cat") and a history insert for "cat" follow.
     */
    public void filterInvitationCodeAndComplexSearch() {
        String invitationCode = ProxyFactory.getInstance().getGroupInvitationCodeProxy().getInvitationCodeByRule(mFilter);
        if (!TextUtils.isEmpty(invitationCode)) {
            ProxyFactory.getInstance().getGroupInvitationCodeProxy().getInvitationCodeInfo(invitationCode, "search1");
            return;
        }

        if (mFilter != null) {
            mFilter = mFilter.trim();
        }

        // tempFilter only feeds the scene check; the callback below reads mFilter and
        // mFirstHotWord again at the time it runs.
        String tempFilter;
        if (TextUtils.isEmpty(mFilter)) {
            if (mFirstHotWord == null) {
                ToastUtils.makeText(getActivity(), getString(R.string.cc_search_please_input_keyword), Toast.LENGTH_SHORT).show();
                return;
            }

            tempFilter = mFirstHotWord.getHotWord();
        } else {
            tempFilter = mFilter;
        }

        if (!hasNetwork()) {
            return;
        }

        // The callback runs later, after the server replies or times out, so it acts on whatever
        // mFilter holds at that point.
        addSearchSceneInterceptor(tempFilter, new SearchSceneInterceptorListener() {
            @Override
            public void onIntercepted() {
                if (TextUtils.isEmpty(mFilter)) {
                    if (mFirstHotWord != null) {
                        goWebSearchActivity(mFirstHotWord.getHotWord());
                        // This event is sent while mFilter is still empty; it is the
                        // insertSearchHistory call on the next line that sets mFilter to the hot
                        // word.
                        biForSearchInputSearchDerfaultKwdClick();
                        insertSearchHistory(mFirstHotWord.getHotWord());
                        if (onSearchListener != null) {
                            onSearchListener.hideSoftInput();
                        }
                    } else {
                        ToastUtils.makeText(getActivity(), getString(R.string.cc_search_please_input_keyword), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    goWebSearchActivity(mFilter);
                    // Sent before insertSearchHistory, so the reported status reflects the
                    // suggestion state as it was on screen.
                    biForSearchInputSearchBtn();
                    insertSearchHistory(mFilter);
                    if (onSearchListener != null) {
                        onSearchListener.hideSoftInput();
                    }
                }
            }
        });
    }

    /**
     * Silently does nothing when the filter fails validation or no CCSearchRouter service is
     * registered. The hot word extra comes from LogicStatusManager, not from mHotWordData.
     */
    private void goWebSearchActivity(String filter) {
        if (!isValidFilter(filter)) {
            return;
        }
        CCSearchRouter searchRouter = BridgeServiceManager.getInstance().getService(CCSearchRouter.class);
        if (searchRouter != null) {
            Intent intent = new Intent();
            intent.putExtra("filter", filter);
            intent.putExtra("from", mFrom);
            intent.putExtra("hot_word", LogicStatusManager.getInstance().getHotWordData());
            searchRouter.gotoWebSearchActivity(getActivity(), intent);
        }
    }

    /**
     * Rejects empty text. It also rejects a single character that CharacterUtil classes as a
     * number or letter, a symbol or punctuation, showing a toast. Any text of two or more
     * characters passes.
     */
    private boolean isValidFilter(String filter) {
        if (TextUtils.isEmpty(filter)) {
            return false;
        }

        // 判断用户是否只输入了一个特殊字符
        char character;
        if (filter.length() == 1) {
            character = filter.charAt(0);
            if ((CharacterUtil.isNumberLetter(filter) || CharacterUtil.isSymbol(character)
                    || CharacterUtil.isPunctuation(character))) {
                ToastUtils.makeText(getApplicationContext(),
                        getApplicationContext().getString(R.string.cc_input_more_search),
                        Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Shows a network-error toast when offline; every caller returns before the scene request when
     * this is false.
     */
    private boolean hasNetwork() {
        if (!DeviceUtils.isNetwork(getApplicationContext())) {
            ToastUtils.makeText(getApplicationContext(), getString(R.string.cc_pubres_load_net_error), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    // 插入搜索历史
    private void insertSearchHistory(final String filter) {
        mFilter = filter;
        if (onSearchListener != null) {
            onSearchListener.setEditText(filter);
        }

        if (!isValidFilter(filter)) {
            return;
        }
        RXExtensionsKt.bind(io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                SearchHistoryVo vo = new SearchHistoryVo();
                vo.setContent(filter);
                vo.setPinyin(PinYin4JUtils.getPinYin(filter));
                DaoFactoryUtils.getSearchHistoryDao().insertOrUpdateSearchHistory(vo);
                // The emitted value is only a done signal; the consumer ignores it.
                emitter.onNext("");
                emitter.onComplete();
            }
        }).subscribeOn(HJExecutorManager.executeScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) throws Exception {
                        if (mSearchHistoryFragment != null) {
                            mSearchHistoryFragment.updateView();
                        }
                    }
                }), getActivity());
    }

    /**
     * Binds views and wires every click source to the same pattern: ignore empty text, check the
     * network, run the scene check, and in the normal branch clear the request id, open the
     * search, save the history entry and report. The child fragments are created only when the
     * references are null (onDestroyView nulls them), but their listeners are set again on every
     * call.
     */
    private void initView(View view) {
        mListView = view.findViewById(R.id.search_listView);
        mProgressBar = view.findViewById(R.id.search_progress);
        mHotWordView = view.findViewById(R.id.rl_hot_word);
        mHistoryView = view.findViewById(R.id.rl_history_word);

        // 设置搜索联想内容
        mAdapter = new RelativeWordAdapter(mList);
        // Tapping a suggestion searches that exact word.
        mAdapter.setOnItemClickListener(new RelativeWordAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final String word) {
                // An empty suggestion tap is ignored.
                if (TextUtils.isEmpty(word)) {
                    return;
                }

                if (!hasNetwork()) {
                    return;
                }

                addSearchSceneInterceptor(word, new SearchSceneInterceptorListener() {
                    @Override
                    public void onIntercepted() {
                        // 置空searchRequestId
                        CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
                        // 搜搜联想中的项
                        goWebSearchActivity(word);
                        // 插入搜索历史
                        insertSearchHistory(word);

                        // Runs after insertSearchHistory, so both "keyword" and "clickitem" carry
                        // the tapped word. Because the request id was cleared just before,
                        // getSRequestId mints a new id keyed to that word.
                        biForSearchRecommendRelatedKWClick(word);
                    }

                });
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mAdapter);
        // When a scroll comes to rest, the keyboard is hidden so it does not cover the suggestion
        // list.
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && onSearchListener != null) {
                    onSearchListener.hideSoftInput();
                }
            }
        });
        // A new header is built with the current source on each initView; its callback gets a
        // zero-based position and the chosen text.
        mSearchHeaderView = new SearchHeaderView(getActivity());
        mSearchHeaderView.setFrom(mFrom);
        mSearchHeaderView.setMOnSearchListener(new Function2<Integer, String, Unit>() {
            @Override
            public Unit invoke(final Integer position, final String filter) {
                if (TextUtils.isEmpty(filter)) {
                    return null;
                }

                if (!hasNetwork()) {
                    return null;
                }

                addSearchSceneInterceptor(filter, new SearchSceneInterceptorListener() {
                    @Override
                    public void onIntercepted() {
                        // 置空searchRequestId
                        CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
                        goWebSearchActivity(filter);
                        insertSearchHistory(filter);
                        // The +1 makes the reported index one-based, so the first header item
                        // reports 1.
                        biForRecommendHistoryItemClick(position + 1, filter);
                    }
                });

                return null;
            }
        });
        // The header sits on top of the suggestion list and shows the suggestions and history
        // matches for the current text.
        mAdapter.setHeaderView(mSearchHeaderView);
        // Each new view after onDestroyView creates fresh child fragments. commitAllowingStateLoss
        // lets the transaction commit even after state has been saved.
        if (mHotWordFragment == null) {
            mHotWordFragment = new HotWordFragment();
            Bundle args = new Bundle();
            args.putInt("from", mFrom);
            // The hot word data is passed once here; later update() calls do not reach this child.
            args.putSerializable("hot_word", mHotWordData);
            args.putBoolean("optimize", true);

            mHotWordFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().
                    replace(R.id.rl_hot_word, mHotWordFragment).commitAllowingStateLoss();
        }
        mHotWordFragment.setOnClickHotWordListener(new HotWordFragment.OnClickHotWordListener() {
            @Override
            public void onClickHotWord(final int index, final String hotWord) {
                if (TextUtils.isEmpty(hotWord)) {
                    return;
                }
                // mFilter is set before the network check, so it holds the hot word even when the
                // search is abandoned for being offline.
                mFilter = hotWord;
                if (!hasNetwork()) {
                    return;
                }

                addSearchSceneInterceptor(mFilter, new SearchSceneInterceptorListener() {
                    @Override
                    public void onIntercepted() {
                        // 置空searchRequestId
                        CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
                        goWebSearchActivity(hotWord);
                        insertSearchHistory(hotWord);
                        biForSearchActiveHotClick(index + 1, hotWord);
                    }
                });
            }
        });

        if (mSearchHistoryFragment == null) {
            mSearchHistoryFragment = new SearchHistoryFragment();
            Bundle args = new Bundle();
            args.putInt("from", mFrom);

            mSearchHistoryFragment.setArguments(args);
            getChildFragmentManager().beginTransaction().
                    replace(R.id.rl_history_word, mSearchHistoryFragment).commitAllowingStateLoss();
        }
        // History taps follow the same flow as hot word taps, with a separate report.
        mSearchHistoryFragment.setOnClickHistoryListener(new SearchHistoryFragment.OnClickHistoryListener() {
            @Override
            public void onClickHistory(final int index, final String hotWord) {
                if (TextUtils.isEmpty(hotWord)) {
                    return;
                }

                mFilter = hotWord;

                if (!hasNetwork()) {
                    return;
                }

                addSearchSceneInterceptor(mFilter, new SearchSceneInterceptorListener() {
                    @Override
                    public void onIntercepted() {
                        // 置空searchRequestId
                        CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
                        goWebSearchActivity(hotWord);
                        insertSearchHistory(hotWord);
                        biForHistoryItemClick(index + 1, hotWord);
                    }
                });
            }

            @Override
            public void onClearHistory() {
                biForSearchActiveClearHistory();
            }
        });
    }

    /**
     * 搜索联想弹出之前先询问Server是否需要打开新页面
     *
     * @param tempFilter
     * @param listener
     */
    private void addSearchSceneInterceptor(final String tempFilter, final SearchSceneInterceptorListener listener) {
        // Asks the server whether this text should jump straight to a link, with a two-second
        // timeout. A direct-jump reply goes to goToJumpUrl and the listener is not called. Any
        // other reply, or any error including the timeout, calls the listener so the normal search
        // still happens; for example, a three-second reply is dropped and the web search opens.
        // The subscription lives in mCompositeDisposable, so destroying the view drops a pending
        // check and neither branch runs.
        mCompositeDisposable.add(TransformsExtKt.transform(mSearchApi.getSearchScene(tempFilter)
                .timeout(2, TimeUnit.SECONDS))
                .subscribe(new Consumer<SearchRecommendVO>() {
                               @Override
                               public void accept(SearchRecommendVO vo) throws Exception {
                                   if (vo != null && vo.isDirectJump()) {
                                       goToJumpUrl(vo, tempFilter);
                                   } else {
                                       listener.onIntercepted();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                listener.onIntercepted();
                            }
                        }));
    }

    /**
     * Clears the request id, then opens the link and records the filter in history, which also
     * sets mFilter and the edit text. The analytics event is sent only when the reply asks for it
     * and carries a theme id.
     */
    private void goToJumpUrl(SearchRecommendVO vo, String filter) {
        CCSearchStatusManager.getInstance().setSearchRequestIdVo(null);
        CCSchemeSDK.getInstance().processLink(getActivity(), vo.getJumpUrl(), true, false);
        if (vo.needBiReport()) {
            if (vo.getThemeId() != null) {
                biForSearchScene(vo.getThemeId(), filter);
            }
        }

        insertSearchHistory(filter);
    }

    /**
     * Callback for the normal-search branch of the scene check.
     */
    interface SearchSceneInterceptorListener {
        void onIntercepted();
    }

    /**
     * 刷新搜索联想的页面
     */
    private void refreshListView() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }

        if (!TextUtils.isEmpty(mFilter)) {
            mListView.setVisibility(View.VISIBLE);
            mHotWordView.setVisibility(View.GONE);
            mHistoryView.setVisibility(View.GONE);
            if (mSearchHeaderView != null) {
                mSearchHeaderView.showOrHide(true);
                mSearchHeaderView.updateView(mFilter, autoCompleteData, searchHistoryVoList);
            }
        } else {
            if (onSearchListener != null && mFirstHotWord != null) {
                onSearchListener.setEditTextHint(mFirstHotWord.getHotWord());
            }
            mListView.setVisibility(View.GONE);
            mHistoryView.setVisibility(View.VISIBLE);
            if (mSearchHeaderView != null) {
                mSearchHeaderView.showOrHide(false);
            }

            // 重新编辑内容时，刷新本地搜索历史列表
            if (mSearchHistoryFragment != null) {
                mSearchHistoryFragment.updateView();
            }

            handleHotWordView();

        }
    }

    /**
     * Does nothing; only afterTextChanged reacts to input.
     */
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Ignored once the activity is finishing. Non-empty text first refreshes with the previous
     * suggestions, then pushes the text into the debounced stream and shows the progress bar,
     * which the request hides when it ends. Empty text is never pushed. However, if "ab" is
     * cleared within 400 ms, "ab" is still emitted and requested, and onComplete then sees the
     * empty mFilter and clears the list.
     */
    public void afterTextChanged(Editable s) {
        if (isActivityFinished()) {
            return;
        }

        mFilter = s.toString();

        if (!TextUtils.isEmpty(mFilter)) {
            refreshListView();

            // 构造InputPublisher
            buildKeywordObservable();

            // 设置Emitter input的内容
            keywordEmitter.onNext(mFilter);
            mProgressBar.setVisibility(View.VISIBLE);
        } else {
            refreshListView();
            mProgressBar.setVisibility(View.GONE);
            if (getActivity() != null) {
                // While the box is empty the window pans rather than resizes for the keyboard.
                getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
            }
        }
    }

    /**
     * 输入关键词经防抖后再请求联想结果
     */
    private void buildKeywordObservable() {
        // Builds the debounced pipeline only once per view. Observable.create runs the subscribe
        // callback synchronously when subscribe() is called, so keywordEmitter is set before
        // afterTextChanged calls onNext on it.
        if (keywordEmitter == null) {
            // With debounce, typing "c", "ca", "cat" 100 ms apart requests only "cat", 400 ms
            // after the last key. debounce emits on RxJava's computation scheduler by default, so
            // requestAutoComplete is called off the main thread.
            mCompositeDisposable.add(io.reactivex.Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                    keywordEmitter = emitter;
                }
            })
                    .debounce(SEARCH_DELAY, TimeUnit.MILLISECONDS)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String keyword) throws Exception {
                            requestAutoComplete(keyword);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // Errors from the keyword stream are only printed.
                            throwable.printStackTrace();
                        }
                    }));
        }
    }

    /**
     * Merges the remote suggestion call with the local history query. onNext stores each result by
     * its type, and onComplete fires only after both have completed, so autoCompleteData is fresh
     * at that point. If either fails, merge stops with onError, so mList keeps its old terms even
     * though one of the fields may already be updated.
     */
    private void requestAutoComplete(final String keyword) {
        mCompositeDisposable.add(io.reactivex.Observable.merge(getAutoCompleteObservable(keyword), getSearchHistoryObservable(keyword))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object result) {
                        // merge yields Object, so the source is told apart by its runtime type.
                        if (result instanceof AutoCompleteData) {
                            autoCompleteData = (AutoCompleteData) result;
                        } else if (result instanceof List) {
                            List<SearchHistoryVo> historyVoList = (List<SearchHistoryVo>) result;
                            // Refilled in place because the header view is given this same list.
                            searchHistoryVoList.clear();
                            searchHistoryVoList.addAll(historyVoList);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mProgressBar.setVisibility(View.GONE);
                        refreshListView();
                    }

                    @Override
                    public void onComplete() {
                        mProgressBar.setVisibility(View.GONE);
                        List<String> autoComplete = autoCompleteData.getSuggestTerms();
                        // A response with no terms leaves the previous suggestions in mList.
                        if (null != autoComplete) {
                            mList.clear();
                            mList.addAll(autoComplete);
                            biFoRecommendRelatedKWShow(mFilter, autoComplete);
                        }

                        // mFilter is read again because the user may have cleared the box while
                        // the request ran; in that case the suggestions are dropped.
                        if (!TextUtils.isEmpty(mFilter)) {
                            mProgressBar.setVisibility(View.GONE);
                            refreshListView();
                        } else {
                            mList.clear();
                            refreshListView();
                        }
                    }
                }));
    }

    /**
     * Turns the proxy callback into a one-shot observable: success emits the data and completes,
     * and failure signals an error only if the subscriber is still there.
     */
    private io.reactivex.Observable<AutoCompleteData> getAutoCompleteObservable(final String keyword) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<AutoCompleteData>() {
            @Override
            public void subscribe(final ObservableEmitter<AutoCompleteData> emitter) throws Exception {
                ProxyCallBack autoCompleteCallBack = new ProxyCallBack<AutoCompleteData>() {
                    @Override
                    public void onSuccess(AutoCompleteData autoCompleteData) {
                        emitter.onNext(autoCompleteData);
                        emitter.onComplete();
                    }

                    @Override
                    public void onFailure(Integer errorResultCode, String message) {
                        if (!emitter.isDisposed()) {
                            // The error carries neither the code nor the message; the merged
                            // observer's onError only hides the progress bar and refreshes.
                            emitter.onError(new Throwable());
                        }
                    }
                };
                String token = "";
                // Only registered users send their access token; others send the initial value.
                if (CCAccountSDK.getInstance().isRegisterUser()) {
                    token = CCAccountDataManager.getInstance().getAccessToken();
                }
                // A checked exception from encoding escapes subscribe, and Observable.create turns
                // it into onError for the merged request.
                token = URLEncoder.encode(token, "UTF-8");
                ProxyFactory.getInstance().getSearchProxy().autoComplete(token, keyword, autoCompleteCallBack);
            }
        });
    }

    /**
     * Queries up to LOCAL_SEARCH_HISTORY_NUM history rows matching the keyword on an
     * HJExecutorManager thread, then emits them once and completes; observeOn in
     * requestAutoComplete brings the result back to the main thread.
     */
    private io.reactivex.Observable<List<SearchHistoryVo>> getSearchHistoryObservable(final String keyword) {
        return io.reactivex.Observable.create(new ObservableOnSubscribe<List<SearchHistoryVo>>() {
            @Override
            public void subscribe(final ObservableEmitter<List<SearchHistoryVo>> emitter) throws Exception {
                HJExecutorManager.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // 查询本地历史记录来显示下拉列表
                        List<SearchHistoryVo> searchHistoryList = ProxyFactory.getInstance().getSearchHistoryProxy().querySearchHistory(keyword, LOCAL_SEARCH_HISTORY_NUM);
                        emitter.onNext(searchHistoryList);
                        emitter.onComplete();
                    }
                });
            }
        });
    }

    /**
     * 处理热门搜索和搜索历史
     */
    private void handleHotWordView() {
        // Shows hot words for three sources and hides them for three others; any other source
        // leaves the current visibility unchanged.
        if (mFrom == Constants.FROM_RALNOTOR
                || mFrom == Constants.FROM_DISCOVERY
                || mFrom == Constants.FROM_SQUARE) {
            mHotWordView.setVisibility(View.VISIBLE);
        } else if (mFrom == Constants.FROM_RALNOTOR_ADD
                || mFrom == Constants.FROM_CONTACT
                || mFrom == Constants.FROM_CONTACT_ADD) {
            mHotWordView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the rl_content area reacts, by hiding the keyboard.
        if (v.getId() == R.id.rl_content) {
            // 搜索联想的list的区域, 隐藏键盘
            if (null != onSearchListener) {
                onSearchListener.hideSoftInput();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (null != onSearchListener) {
                onSearchListener.hideSoftInput();
            }
        }
        // Returning false leaves the touch unconsumed, so the view still handles it after the
        // keyboard is hidden.
        return false;
    }

    /**
     * Maps the source code to the label sent with analytics; FROM_SQUARE and any unlisted value
     * keep the initial value.
     */
    private String getSearchFrom() {
        String sfrom = "";
        if (mFrom == Constants.FROM_RALNOTOR) {
            sfrom = "RalnoTor";
        } else if (mFrom == Constants.FROM_CONTACT) {
            sfrom = "contact";
        } else if (mFrom == Constants.FROM_DISCOVERY) {
            sfrom = "find";
        } else if (mFrom == Constants.FROM_RALNOTOR_ADD) {
            sfrom = "add_cc";
        } else if (mFrom == Constants.FROM_CONTACT_ADD) {
            sfrom = "add_contact";
        }

        return sfrom;
    }

    // 获取SearchRequestId，有则用原来的，没有则新生成一个并缓存
    private String getSRequestId() {
        // The id is shared by all events of one search. It is minted lazily on the first event
        // after a search path clears it, and is keyed to the mFilter of that moment. For example,
        // tapping hot word "cat" clears the id, the hot-click event mints one keyed to "cat", and
        // later events reuse it until the next clear.
        SearchRequestIdVo vo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
        String searchRequestId;
        if (vo == null) {
            searchRequestId = CommonUtil.generateSRequestId();
            vo = new SearchRequestIdVo();
            vo.setSearchKey(mFilter);
            vo.setSearchRequestId(searchRequestId);
            CCSearchStatusManager.getInstance().setSearchRequestIdVo(vo);
        } else {
            searchRequestId = vo.getSearchRequestId();
        }

        return searchRequestId;
    }

    // 搜索历史选词
    private void biForHistoryItemClick(int index, String clickitem) {
        // The caller passes a one-based index.
        String sfrom = getSearchFrom();
        String searchRequestId = getSRequestId();

        BIReportHammer.create().buildEvent(getActivity(), "search_active_history_click")
                .addExtData("index", index)
                .addExtData("clickitem", clickitem)
                .addExtData("from", sfrom)
                .addExtData("SrequestId", searchRequestId)
                .commit();
    }

    // 搜索建议选词
    private void biForRecommendHistoryItemClick(int index, String clickitem) {
        // mFilter already holds the clicked text here, because insertSearchHistory ran first.
        String sfrom = getSearchFrom();
        String searchRequestId = getSRequestId();

        BIReportHammer.create().buildEvent(getActivity(), "search_recommend_history_click")
                .addExtData("index", index)
                .addExtData("keyword", mFilter)
                .addExtData("clickitem", clickitem)
                .addExtData("from", sfrom)
                .addExtData("SrequestId", searchRequestId)
                .commit();
    }

    // 热门搜索选词
    private void biForSearchActiveHotClick(int index, String clickitem) {
        String sfrom = getSearchFrom();
        String searchRequestId = getSRequestId();

        BIReportHammer.create().buildEvent(getActivity(), "search_active_hot_click")
                .addExtData("index", index)
                .addExtData("clickitem", clickitem)
                .addExtData("from", sfrom)
                .addExtData("SrequestId", searchRequestId)
                .commit();
    }

    /**
     * This may mint a new request id if no search has set one since the last clear.
     */
    private void biForSearchActiveClearHistory() {
        String sfrom = getSearchFrom();
        String searchRequestId = getSRequestId();

        BIReportHammer.create().buildEvent(getActivity(), "search_active_clearhistory")
                .addExtData("from", sfrom)
                .addExtData("SrequestId", searchRequestId)
                .commit();
    }

    /**
     * 搜索取消
     */
    private void biForSearchCancel() {
        // && binds tighter than ||, so the status is "recommendpage" when the header is showing
        // recommendations or mList has any terms. The request id is attached only if one exists;
        // none is created.
        String sfrom = getSearchFrom();
        String status;
        if (mSearchHeaderView != null && mSearchHeaderView.recommendDisplay() || mList.size() > 0) {
            status = "recommendpage";
        } else {
            status = "activepage";
        }

        // 为取消按钮添加打点事件
        BIReportHammer hammer = BIReportHammer.create().buildEvent(getActivity(), "search_cancel")
                .addExtData("from", sfrom)
                .addExtData("keyword", mFilter)
                .addExtData("status", status);

        SearchRequestIdVo vo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
        if (vo != null) {
            hammer.addExtData("SrequestId", vo.getSearchRequestId());
        }

        // 发送CC_BI打点
        hammer.commit();
    }

    /**
     * 将联想列表的某个关键词用于搜索
     */
    private void biForSearchRecommendRelatedKWClick(String clickitem) {
        // Reported after insertSearchHistory, so "keyword" equals the clicked item.
        String sfrom = getSearchFrom();
        String searchRequestId = getSRequestId();

        BIReportHammer.create().buildEvent(getActivity(), "search_recommend_relatedkw_click")
                .addExtData("keyword", mFilter)
                .addExtData("clickitem", clickitem)
                .addExtData("from", sfrom)
                .addExtData("SrequestId", searchRequestId)
                .commit();
    }

    /**
     * 输入关键字，联想词展示
     */
    private void biFoRecommendRelatedKWShow(String keyword, List<String> autoComplete) {
        // No event is sent for a null or empty term list. The terms are wrapped as a "results"
        // array; a JSONException is printed and the event is skipped.
        if (autoComplete == null || autoComplete.size() == 0) {
            return;
        }
        try {
            String sfrom = getSearchFrom();
            String searchRequestId = getSRequestId();
            JSONObject result = new JSONObject();
            result.put("results", new JSONArray(autoComplete));
            BIReportHammer.create().buildEvent(getActivity(), "search_recommend_relatedkw_show")
                    .addExtData("keyword", keyword)
                    .addExtData("from", sfrom)
                    .addExtData("recommendkwshow", result)
                    .addExtData("SrequestId", searchRequestId)
                    .commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 点击“搜索”按钮
     */
    private void biForSearchInputSearchBtn() {
        // Status follows the same rule as biForSearchCancel, and a request id is minted if none is
        // cached.
        String sfrom = getSearchFrom();
        String status;
        if (mSearchHeaderView != null && mSearchHeaderView.recommendDisplay() || mList.size() > 0) {
            status = "recommendpage";
        } else {
            status = "activepage";
        }

        String searchRequestId = getSRequestId();

        BIReportHammer.create().buildEvent(getActivity(), "search_input_searchbtn")
                .addExtData("keyword", mFilter)
                .addExtData("status", status)
                .addExtData("from", sfrom)
                .addExtData("SrequestId", searchRequestId)
                .commit();
    }

    /**
     * 点击推荐关键词
     */
    private void biForSearchInputSearchDerfaultKwdClick() {
        // Carries only the keyword and the user id, with no request id or source.
        BIReportHammer.create().buildEvent(getActivity(), "search_default_kwd__click")
                .addExtData("keyword", mFilter)
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .commit();
    }

    private void biForSearchActivePageInitialize() {
        // Sent once per created view; it attaches an existing request id but never mints one.
        String sfrom = getSearchFrom();

        BIReportHammer hammer = BIReportHammer.create().buildEvent(getActivity(), "search_activepage_initialize")
                .addExtData("from", sfrom);
        SearchRequestIdVo vo = CCSearchStatusManager.getInstance().getSearchRequestIdVo();
        if (vo != null) {
            hammer.addExtData("SrequestId", vo.getSearchRequestId());
        }
        hammer.commit();
    }

    private void biForSearchScene(int themeId, String tempFilter) {
        // The theme id is sent under the "connetid" key.
        BIReportHammer.create().buildEvent(getActivity(), "Search_Banner_Skip")
                .addExtData("userid", CCAccountSDK.getInstance().getUserId())
                .addExtData("connetid", themeId)
                .addExtData("keyword", tempFilter)
                .commit();
    }

    private void initArguments() {
        // Without arguments the field defaults stay. A prefilled "search_content" becomes the
        // initial mFilter, which onActivityCreated shows as the hint.
        if (getArguments() != null) {
            mFrom = getArguments().getInt("from", Constants.FROM_RALNOTOR);
            mHotWordData = (HotWordData) getArguments().getSerializable("hot_word");
            mFilter = getArguments().getString("search_content");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Runs after onViewCreated, so the views that handleHotWordView touches already exist. The
        // hint is set only if the host attached its listener before this point.
        super.onActivityCreated(savedInstanceState);

        handleHotWordView();

        // User and group search sources get a fixed hint; the others prefer the prefilled text,
        // then the default keyword, then the first hot word.
        if (mFrom == Constants.FROM_RALNOTOR_ADD
                || mFrom == Constants.FROM_CONTACT
                || mFrom == Constants.FROM_CONTACT_ADD) {
            // 设置搜索框的提示
            if (null != onSearchListener) {
                onSearchListener.setEditTextHint(getString(R.string.cc_search_user_group));
            }
        } else {
            // 默认关键词优先，没有则取热词列表中的第一个
            if (mHotWordData != null) {
                mFirstHotWord = mHotWordData.getDefaultKeyword();
                if (mFirstHotWord == null
                        && mHotWordData.getHotWords() != null
                        && mHotWordData.getHotWords().size() > 0) {
                    mFirstHotWord = mHotWordData.getHotWords().get(0);
                }
            }

            if (onSearchListener != null) {
                if (!TextUtils.isEmpty(mFilter)) {
                    onSearchListener.setEditTextHint(mFilter);
                } else {
                    if (mFirstHotWord != null && !TextUtils.isEmpty(mFirstHotWord.getHotWord())) {
                        onSearchListener.setEditTextHint(mFirstHotWord.getHotWord());
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cc_search_fragment_search, container, false);
        initArguments();
        // Registered here and removed in onDestroyView.
        ProxyFactory.getInstance().getUINotifyProxy().getHotWordObservable().addObserver(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Sent after initView, so the page-initialize event follows view setup.
        biForSearchActivePageInitialize();
    }

    public void searchEnd() {
        // Called by the host when the search is cancelled; it only reports.
        biForSearchCancel();
    }

    @Override
    public void update(Observable o, final Object arg) {
        if (o instanceof HotWordObservable) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (arg != null && arg instanceof HotWordData) {
                        HotWordData hotWordData = (HotWordData) arg;
                        mHotWordData = hotWordData;
                        if (hotWordData.getHotWords() != null && hotWordData.getHotWords().size() > 0) {
                            // An empty or missing hot word list keeps the previous mFirstHotWord.
                            mFirstHotWord = hotWordData.getHotWords().get(0);
                        }
                    }
                }
            });
        }
    }
}
