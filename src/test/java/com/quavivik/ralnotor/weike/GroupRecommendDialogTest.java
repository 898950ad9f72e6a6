package com.quavivik.ralnotor.weike;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ImageView;

import com.quavivik.ralnotor.course.common.remote.model.vo.GroupRecommendVo;
import com.quavivik.ralnotor.weike.ui.widget.GroupRecommendDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The group recommended after a micro-course lesson, shown with its avatar. */
@RunWith(RobolectricTestRunner.class)
public class GroupRecommendDialogTest {

    @Test
    public void showingTheDialogLoadsTheGroupsAvatar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GroupRecommendVo vo = new GroupRecommendVo();
        vo.setGroupId(7);
        vo.setGroupName("Evening English");
        vo.setAvatar("http://127.0.0.1:1/avatar.png");
        vo.setRecommendReason("Practise what you learned");
        GroupRecommendDialog dialog = new GroupRecommendDialog(activity, null);

        dialog.show(null, vo, 3);
        shadowOf(Looper.getMainLooper()).idle();

        ImageView avatar = dialog.findViewById(R.id.group_avatar);
        // the avatar's image request, which Glide keeps on the view it loads into
        assertNotNull(avatar.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag));
    }
}
