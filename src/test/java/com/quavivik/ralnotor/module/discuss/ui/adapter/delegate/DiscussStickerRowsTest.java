package com.quavivik.ralnotor.module.discuss.ui.adapter.delegate;

import static com.quavivik.ralnotor.LocalServerAnswers.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.framework.app.RunTimeManager;
import com.quavivik.icek.NativeEnumType;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.account.CCAccountSDK;
import com.quavivik.ralnotor.account.OnCCAccountDelegate;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.message.vo.PictureVo;
import com.quavivik.ralnotor.emoticon.core.GifPreviewActivity;
import com.quavivik.ralnotor.model.business.MessageVo;
import com.quavivik.ralnotor.model.business.UserInfoVo;
import com.quavivik.ralnotor.module.discuss.ui.adapter.DiscussMsgListAdapter;
import com.quavivik.ralnotor.sharedpreferences.SPDefaultContext;
import com.quavivik.tracetsdk.TracetSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A discussion's sticker, the peer's and one's own, as the discussion's message list shows it:
 * a tap on the sticker's line opens its preview.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DiscussStickerRowsTest {

    private static MessageVo sticker(int from) {
        MessageVo vo = new MessageVo();
        vo.setSubjectDomain(MessageVo.DOMAIN.Discuss);
        vo.setSubjectId(66);
        vo.setFromDomain(MessageVo.DOMAIN.User);
        vo.setFromId(from);
        UserInfoVo user = new UserInfoVo();
        user.setUserId(from);
        user.setNickName("Lin");
        vo.setFromObject(user);
        vo.setFromGroupNickName("Lin");
        vo.setContentType(18);
        vo.setContent("\u0001/ccwx");
        vo.setSendStatus(MessageVo.SENDSTATUS.Succ);
        vo.setCreateTime(SPDefaultContext.getInstance().getCurrentTimeWithRemoteOffset());
        return vo;
    }

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        RunTimeManager.instance().setApplication(app);
        LogicContext.getInstance().init(app, "7.15.0");
        TracetSDK.init(app);
        SPDefaultContext.getInstance().init(app);
        CCAccountDataManager.getInstance().init(app);
        // the host's account as the engine hands it in: a guest
        CCAccountSDK.getInstance().inject(null, new OnCCAccountDelegate() {
            @Override
            public String getAccessToken() {
                return "";
            }

            @Override
            public String getRefreshToken() {
                return "";
            }

            @Override
            public int getTokenType() {
                return NativeEnumType.LoginTokenFromType.LOGIN_ANONYMOUS_TYPE.value();
            }

            @Override
            public boolean enableAnonymous() {
                return true;
            }
        }, null, null);
    }

    @Test
    public void aStickerOpensItsPreviewOnATap() {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // as the discussion's message view sets up its list
        DiscussMsgListAdapter adapter = new DiscussMsgListAdapter(page, new java.util.ArrayList<>());
        adapter.init(new DiscussMsgListAdapter.OnMessageItemClickListener() {
            @Override
            public void onImageClick(int position) {
            }

            @Override
            public void onContentLongClick(int position) {
            }

            @Override
            public void onResendClick(int position) {
            }
        });
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setAdapter(adapter);
        page.setContentView(list);
        adapter.addMessage(sticker(502));
        adapter.addMessage(sticker(CCAccountSDK.getInstance().getUserId()));
        shadowOf(Looper.getMainLooper()).idle();

        for (int position = 0; position < 2; position++) {
            View row = list.findViewHolderForAdapterPosition(position).itemView;
            tap(row.findViewById(R.id.rl_chatcontent));
            shadowOf(Looper.getMainLooper()).idle();
            Intent preview = shadowOf(app).getNextStartedActivity();
            assertNotNull("row " + position, preview);
            assertEquals(GifPreviewActivity.class.getName(), preview.getComponent().getClassName());
            assertEquals("live_emoji_ccwx", preview.getStringExtra("gifPath"));
        }
    }

    @Test
    public void aPictureShownInTheRowOfAStickerNotFoundIsShown() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        java.util.List<MessageVo> messages = new java.util.ArrayList<>();
        DiscussMsgListAdapter adapter = new DiscussMsgListAdapter(page, messages);
        adapter.init(new DiscussMsgListAdapter.OnMessageItemClickListener() {
            @Override
            public void onImageClick(int position) {
            }

            @Override
            public void onContentLongClick(int position) {
            }

            @Override
            public void onResendClick(int position) {
            }
        });
        RecyclerView list = new RecyclerView(page);
        list.setLayoutManager(new LinearLayoutManager(page));
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        page.setContentView(list);
        MessageVo unknown = sticker(502);
        unknown.setContent("\u0001/no-such-sticker");
        adapter.addMessage(unknown);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.GONE, row.findViewById(R.id.tv_chatcontent).getVisibility());

        // the same row, now showing an uploaded picture
        MessageVo picture = sticker(502);
        picture.setCreateTime(unknown.getCreateTime());
        PictureVo vo = new PictureVo();
        vo.setUploadUrl("file:///stickers/wave.gif");
        vo.setWidth(120);
        vo.setHeight(120);
        picture.setContentObject(vo);
        adapter.updateMessage(picture);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(row, list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_chatcontent).getVisibility());
    }
}
