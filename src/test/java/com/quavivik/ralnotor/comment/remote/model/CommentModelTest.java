package com.quavivik.ralnotor.comment.remote.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quavivik.ralnotor.comment.remote.model.vo.ArticleShareVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CommentReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.CustomWorkExtendVo;
import com.quavivik.ralnotor.comment.remote.model.vo.ReplyItemVO;
import com.quavivik.ralnotor.comment.remote.model.vo.UserVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CommentModelTest {

    private final Gson gson = new Gson();

    /** A page of comments as the zone service answers it, read into the screen's model. */
    @Test
    public void readsCommentPage() {
        String json = "{\"status\":0,\"message\":\"ok\",\"data\":{\"nextPage\":true,\"timeline\":88,"
                + "\"items\":[{\"id\":5,\"objectId\":9,\"likeCount\":2,"
                + "\"createdUser\":{\"userId\":3,\"userName\":\"li\",\"nickName\":\"\"},"
                + "\"replies\":[{\"id\":6,\"parentId\":0,\"content\":\"hi\","
                + "\"createdUser\":{\"userId\":4,\"userName\":\"wang\",\"nickName\":\"Wang\"}}],"
                + "\"extend\":{\"customWorkExtend\":{\"startAt\":\"2999-01-01T00:00:00+0800\"}}}]}}";
        CommentReplyResult result = gson.fromJson(json, CommentReplyResult.class);

        assertTrue(result.isSuccess());
        assertTrue(result.getData().isNextPage());
        assertEquals(88, result.getData().getTimeline());
        CommentReplyItemVO comment = result.getData().getItems().get(0);
        assertEquals(5, comment.getId());
        // A user without a nick name is shown by the login name.
        assertEquals("li", comment.getCreatedUser().getDisplayName());
        ReplyItemVO reply = comment.getReplies().get(0);
        assertEquals("Wang", reply.getCreatedUser().getDisplayName());
        assertEquals("hi", reply.getContent());
        // The homework opens in the year 2999: not yet.
        assertFalse(comment.getExtend().getCustomWorkExtend().arrivalStartTime());
    }

    @Test
    public void homeworkStartTimeAndMark() {
        CustomWorkExtendVo past = gson.fromJson("{\"startAt\":\"2000-01-01T08:00:00+0800\"}", CustomWorkExtendVo.class);
        assertTrue(past.arrivalStartTime());
        // No start time, or one that does not parse, leaves the homework open.
        assertTrue(new CustomWorkExtendVo().arrivalStartTime());
        assertTrue(gson.fromJson("{\"startAt\":\"soon\"}", CustomWorkExtendVo.class).arrivalStartTime());

        ArticleShareVO.AssignmentVO unmarked = gson.fromJson("{\"correctStatus\":0}", ArticleShareVO.AssignmentVO.class);
        ArticleShareVO.AssignmentVO marked = gson.fromJson("{\"correctStatus\":1}", ArticleShareVO.AssignmentVO.class);
        assertTrue(unmarked.isCorrectStatus());
        assertFalse(marked.isCorrectStatus());

        BooleanResult liked = gson.fromJson("{\"status\":0,\"data\":{\"success\":true}}", BooleanResult.class);
        assertTrue(liked.getData().isSuccess());
        UserVO nameless = new UserVO();
        assertEquals(null, nameless.getDisplayName());
    }
}
