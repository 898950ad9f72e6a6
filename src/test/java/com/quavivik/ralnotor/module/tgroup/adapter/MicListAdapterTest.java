package com.quavivik.ralnotor.module.tgroup.adapter;

import static com.quavivik.ralnotor.LocalServerAnswers.shownText;
import static com.quavivik.ralnotor.LocalServerAnswers.shownWithASize;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.account.CCAccountDataManager;
import com.quavivik.ralnotor.business.LogicContext;
import com.quavivik.ralnotor.business.tgroup.object.TGroupMicAndHandUpItemVo;
import com.quavivik.ralnotor.model.business.group.TGroupUserVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The live room's mic list (MicListAdapter, as the mic and hand-up list page builds it): the
 * lecturer's cell says "Offline" while the room's operator, the lecturer, is offline.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MicListAdapterTest {

    @Test
    public void theLecturersCellSaysOfflineWhileTheLecturerIsOffline() {
        // the account's data and the logic layer's context, as the application starts them
        CCAccountDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        LogicContext.getInstance().init(RuntimeEnvironment.getApplication(), "7.15.0");
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        TGroupUserVo teacher = new TGroupUserVo();
        teacher.setUid(9);
        teacher.setNick("Ms Li");
        TGroupMicAndHandUpItemVo lecture = new TGroupMicAndHandUpItemVo();
        lecture.setItemType(MicListAdapter.MIC_LIST_LECTURE_TYPE);
        lecture.setUserVo(teacher);
        lecture.setAvatar("http://127.0.0.1:9/ms-li.png");
        ArrayList<TGroupMicAndHandUpItemVo> mics = new ArrayList<>();
        mics.add(lecture);
        MicListAdapter adapter = new MicListAdapter(room, mics);
        RecyclerView list = new RecyclerView(room);
        list.setLayoutManager(new LinearLayoutManager(room));
        list.setAdapter(adapter);
        room.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        String offline = room.getString(R.string.online_status_offline);
        assertNull(shownText(list, offline));

        // the room's operator state: the lecturer went offline
        adapter.updateOperatorState(9, false);
        adapter.notifyItemChanged(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shownText(list, offline));
        shownWithASize(shownText(list, offline));
    }
}
