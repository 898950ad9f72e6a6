package com.quavivik.ralnotor.discover.core.trend.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.quavivik.ralnotor.discover.core.common.RefreshStatus;
import com.quavivik.ralnotor.discover.core.common.service.CachePolicy;
import com.quavivik.ralnotor.discover.core.common.service.INetworkService;
import com.quavivik.ralnotor.discover.core.common.service.NetworkResponseCallback;
import com.quavivik.ralnotor.discover.service.ServiceManagerImpl;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Triple;

/** A floor's "more" list asks for its page and hands the screen typed cards and the floor's top image. */
@RunWith(RobolectricTestRunner.class)
public class FloorContentListPageViewModelTest {

    /** The network service the discover module registered, put back after each test. */
    private final INetworkService registered = ServiceManagerImpl.INSTANCE.getService(INetworkService.class);

    @After
    public void tearDown() {
        ServiceManagerImpl.INSTANCE.register(INetworkService.class, registered);
    }

    /** The network boundary: answers each request with the given JSON, or fails when it is null. */
    static class AnsweringNetwork implements INetworkService {
        final List<String> urls = new ArrayList<>();
        String answer;

        @SuppressWarnings("unchecked")
        private <T> void answer(String url, NetworkResponseCallback<T> callback) {
            urls.add(url);
            try {
                if (answer == null) {
                    callback.onFail(500, "down");
                } else {
                    callback.onSuccess((T) new JSONObject(answer), false);
                }
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        @Override
        public <T> void excConnect(String url, boolean needAuthenticator, boolean isGet, CachePolicy cachePolicy,
                                   Class<T> clazz, NetworkResponseCallback<T> callback, Map<String, ?> params) {
            answer(url, callback);
        }

        @Override
        public <T> void excConnect(String url, boolean needAuthenticator, Class<T> clazz, NetworkResponseCallback<T> callback) {
            answer(url, callback);
        }

        @Override
        public <T> void excConnect(String url, boolean needAuthenticator, CachePolicy cachePolicy, Class<T> clazz,
                                   NetworkResponseCallback<T> callback) {
            answer(url, callback);
        }
    }

    @Test
    public void aReservationPageBecomesReserveCellsWithTheFloorsTopImage() throws Exception {
        AnsweringNetwork network = new AnsweringNetwork();
        network.answer = "{\"data\":{\"nextPage\":true,\"listLinkImg\":\"https://img/top.png\",\"listLinkUrl\":\"app://go\","
                + "\"items\":[{\"contentId\":\"c1\"},{\"contentId\":\"c2\"}]}}";
        ServiceManagerImpl.INSTANCE.register(INetworkService.class, network);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloorContentListPageViewModel viewModel = FloorContentListPageViewModel.Companion.getFloorContentListPageViewModel(activity, "0");

        viewModel.loadMoreContentList(42, RefreshStatus.INIT, "1", "f9", 20, "0", "3", "1");
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(network.urls.get(0).endsWith("floor_content_list_page?floorId=f9&limit=20&start=20&rankType=0"));
        Triple<Boolean, RefreshStatus, JSONObject> page = viewModel.getDataForContentListJSONMutableLiveData().getValue();
        assertTrue(page.getFirst());
        assertEquals(RefreshStatus.INIT, page.getSecond());
        JSONObject card = page.getThird().getJSONArray("cards").getJSONObject(0);
        assertEquals(65, card.getJSONArray("items").getJSONObject(1).getInt("type"));
        assertEquals("f9", card.getJSONArray("items").getJSONObject(1).getString("floorId"));
        assertTrue(page.getThird().getBoolean("nextPage"));
        FloorTopImage top = viewModel.getDataForTopImageMutableLiveData().getValue();
        assertEquals(42, top.getRef());
        assertEquals("app://go", top.getListLinkUrl());
    }

    @Test
    public void eachFloorKindGetsTheCellItsListRegisters() {
        assertEquals(61, FloorContentListPageViewModel.Companion.cellType("3", ""));
        assertEquals(64, FloorContentListPageViewModel.Companion.cellType("1", "2"));
        assertEquals(66, FloorContentListPageViewModel.Companion.cellType("1", "4"));
    }

    @Test
    public void aFailedLoadMoreIsReportedWithItsStatusAndNoPage() {
        AnsweringNetwork network = new AnsweringNetwork();
        ServiceManagerImpl.INSTANCE.register(INetworkService.class, network);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FloorContentListPageViewModel viewModel = FloorContentListPageViewModel.Companion.getFloorContentListPageViewModel(activity, "1");

        viewModel.loadMoreContentList(1, RefreshStatus.LOAD_MORE, "1", "f1", 40, "1", "2", "1");
        shadowOf(Looper.getMainLooper()).idle();

        Triple<Boolean, RefreshStatus, JSONObject> page = viewModel.getDataForContentListJSONMutableLiveData().getValue();
        assertFalse(page.getFirst());
        assertEquals(RefreshStatus.LOAD_MORE, page.getSecond());
        assertNull(page.getThird());
        assertNull(viewModel.getDataForTopImageMutableLiveData().getValue());
    }
}
