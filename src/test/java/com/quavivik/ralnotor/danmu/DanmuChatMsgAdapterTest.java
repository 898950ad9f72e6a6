package com.quavivik.ralnotor.danmu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavivik.ralnotor.danmu.ui.adapter.DanmuChatMsgAdapter;
import com.quavivik.ralnotor.danmu.ui.vo.MsgVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DanmuChatMsgAdapterTest {

    /** A replayed class room's text message shows its sender's name and words in one line. */
    @Test
    public void textMessageShowsNameAndWords() {
        Context context = RuntimeEnvironment.getApplication();
        MsgVo msg = new MsgVo();
        msg.setT(MsgVo.TYPE_TXT);
        msg.setN("Ann");
        msg.setC("see you at eight");
        List<MsgVo> data = new ArrayList<>();
        data.add(msg);
        DanmuChatMsgAdapter adapter = new DanmuChatMsgAdapter(context, data, false);

        FrameLayout parent = new FrameLayout(context);
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(0));
        adapter.onBindViewHolder(holder, 0);
        TextView content = holder.itemView.findViewById(com.quavivik.ralnotor.R.id.tv_content);
        String shown = content.getText().toString();
        assertTrue(shown, shown.contains("Ann"));
        assertTrue(shown, shown.endsWith("see you at eight"));
        assertEquals(View.VISIBLE, content.getVisibility());
    }
}
