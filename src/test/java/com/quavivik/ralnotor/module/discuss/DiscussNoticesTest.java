package com.quavivik.ralnotor.module.discuss;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.ProxyFactory;
import com.quavivik.ralnotor.business.discuss.vo.DiscussActiveNtfVo;
import com.ralnotor.module.discuss.CheckOpenCallback;
import com.ralnotor.module.discuss.Discuss;
import com.ralnotor.module.discuss.DiscussActiveInfo;
import com.ralnotor.module.discuss.DiscussActivity;
import com.ralnotor.module.discuss.DiscussBaseInfo;
import com.ralnotor.module.discuss.DiscussCloseCallback;
import com.ralnotor.module.discuss.DiscussOpenObserver;
import com.ralnotor.module.discuss.DiscussPower;
import com.ralnotor.module.discuss.DiscussUserListCallback;
import com.ralnotor.module.discuss.DiscussUserNumCallback;
import com.ralnotor.module.discuss.SendMessageCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * What the discussions' native kit reports, as DiscussKernelNotifyImpl hands it on to the pages.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscussNoticesTest {

    /** A discussion the kit reports before it knows its info. */
    private static Discuss withoutInfo() {
        return new Discuss() {
            @Override
            public DiscussBaseInfo getInfo() {
                return null;
            }

            @Override
            public DiscussPower getPower() {
                return null;
            }

            @Override
            public DiscussActivity getActivity() {
                return null;
            }

            @Override
            public void open(String password, DiscussOpenObserver observer) {
            }

            @Override
            public void close(DiscussCloseCallback callback) {
            }

            @Override
            public void checkOpen(String password, CheckOpenCallback callback) {
            }

            @Override
            public void sendMessage(int messageType, String message, SendMessageCallback callback) {
            }

            @Override
            public void requestUserNum(DiscussUserNumCallback callback) {
            }

            @Override
            public void requestUserList(DiscussUserListCallback callback) {
            }
        };
    }

    @Test
    public void anActiveChangeOfADiscussWithoutInfoReachesTheGroupListUnderIdZero() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        List<DiscussActiveNtfVo> told = new ArrayList<>();
        ProxyFactory.getInstance().getUINotifyProxyForTGroup().registerDiscussActiveChange(0L, told::add);

        new DiscussKernelNotifyImpl().onModifyDiscussActiveInfo(
                new DiscussActiveInfo(1, 4, 4, 0, 502, 1, new ArrayList<>()), withoutInfo());

        assertEquals(1, told.size());
        assertEquals(0L, told.get(0).getDiscussId());
        assertEquals(0L, told.get(0).getGroupId());
    }
}
