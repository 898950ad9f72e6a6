/*
 * Converts rating data from two model families into the rating library's view models such as
 * RatingLimitedModel, Rating, RatingAllTags and RatingContentImpl. The first family is the
 * business RatingVo, RatingListVo and UserRatingVo types; the second is the CC-prefixed value
 * objects. Public entry points build a whole screen model or a result wrapper. They hand off to
 * smaller converters for the content summary, the list of ratings, the current user's rating and
 * the tag lists. For CC data, the full tag list is read at call time from the
 * CCEvaluateDataCacheManager or EvaluateStatusManager singletons, so the output depends on what
 * those hold when called. All methods are static and the class keeps no state of its own.
 */
package com.quavivik.ralnotor.evaluate.utils;

import android.text.TextUtils;

import com.quavivik.ralnotor.core.evaluate.EvaluateStatusManager;
import com.quavivik.ralnotor.evaluate.CCEvaluateDataCacheManager;
import com.quavivik.ralnotor.evaluate.impl.RatingContentImpl;
import com.quavivik.ralnotor.evaluate.model.CCRatingInfoVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingItemInfoVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingTagVo;
import com.quavivik.ralnotor.evaluate.model.CCRatingUserVo;
import com.quavivik.ralnotor.evaluate.model.CCUserRatingInfoVo;
import com.quavivik.ralnotor.model.business.RatingItemInfo;
import com.quavivik.ralnotor.model.business.RatingListVo;
import com.quavivik.ralnotor.model.business.RatingTagInfo;
import com.quavivik.ralnotor.model.business.RatingVo;
import com.quavivik.ralnotor.model.business.UserRatingInfo;
import com.quavivik.ralnotor.model.business.UserRatingVo;
import com.quavivik.common.util.ArrayUtils;
import com.quavivik.hsrating.limited.RatingLimitedModel;
import com.quavivik.hsrating.model.Creator;
import com.quavivik.hsrating.model.Rating;
import com.quavivik.hsrating.model.RatingAllTags;
import com.quavivik.hsrating.model.RatingContentResult;
import com.quavivik.hsrating.model.RatingTag;
import com.quavivik.hsrating.model.RatingUpdateResult;
import com.quavivik.hsrating.model.RatingsResult;
import com.quavivik.hsrating.view.RatingHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>数据结构转换类</p>
 */
public class DataTransformUtils {
    /**
     * <p>将获取评分列表相关信息的数据结构转换成View需要的数据结构</p>
     *
     * @param isNextPage            下一页
     * @param ratingListVo          主要的Rating结构体
     * @param ratingItemInfoVoList  评论结构体列表
     * @return
     */
    public static RatingLimitedModel transformRatingListVoIntoRatingLimitedModel(boolean isNextPage, RatingVo ratingListVo, List<RatingItemInfo> ratingItemInfoVoList){
        // A null response yields a null model rather than an empty one, so callers have to check
        // the result before using it.
        if (ratingListVo == null){
            return null;
        }

        // This runs before the null check on getData(): the content converter returns an empty
        // RatingContentImpl for null info, so the model always receives a content object.
        RatingContentImpl ratingContent = transformRatingInfoIntoRatingContentImpl(ratingListVo.getData());

        // Null or empty item lists become an empty list, so the model's rating list is never null.
        List<Rating> ratingList = transformRatingItemInfoIntoRating(ratingItemInfoVoList);

        RatingHeaderView.RatingHeaderData headerData = null;
        RatingAllTags ratingAllTags = null;
        float star = 0;
        long ratingTimes = 0;
        Rating userRating = null;
        // When data is absent, the header falls back to star 0, count 0, no user rating and an
        // empty RatingAllTags, so the header data always has a tags object.
        if (ratingListVo.getData() != null){
            star = ratingListVo.getData().getStarAvg();
            ratingTimes = ratingListVo.getData().getRatingCount();
            // This is null when the info is missing or its rating user id is 0, so the header then
            // gets no user rating.
            userRating = transformUserRatingInfoIntoRating(ratingListVo.getData().getUserRatingInfo());
            ratingAllTags = transformRatingTagInfoIntoRatingAllTags(ratingListVo.getData().getTags(), ratingListVo.getData().getAllTags());
        }
        else {
            ratingAllTags = new RatingAllTags();
        }

        headerData = new RatingHeaderView.RatingHeaderData(star, ratingTimes, userRating, ratingAllTags);



        // The last argument is the score; this path always passes 0, while the CC overload passes
        // the score from its rating info.
        return new RatingLimitedModel(ratingList, ratingContent, headerData, isNextPage, 0);
    }

    /**
     * <p>把评分列表结构体转换成评分分页结果结构体</p>
     *
     * @param ratingListVo
     * @return
     */
    public static RatingsResult transformRatingListVoIntoRatingsResult(RatingListVo ratingListVo){
        RatingsResult result = new RatingsResult();
        // The status becomes the result code even without data; the total count and the data list
        // are filled only when both data and its items are present.
        result.setCode(ratingListVo.getStatus());
        if (ratingListVo.getData() != null && ratingListVo.getData().getItems() != null){
            result.setTotalCount(ratingListVo.getData().getTotal());
            result.getDatas().addAll(transformRatingItemInfoIntoRating(ratingListVo.getData().getItems()));
        }
        return result;
    }

    /**
     * <p>UserRatingVo转换成RatingUpdateResult<p/>
     *
     * @param userRatingVo
     * @return
     */
    public static RatingUpdateResult transformUserRatingVoIntoRatingUpdateResult(UserRatingVo userRatingVo){
        RatingUpdateResult result = new RatingUpdateResult();
        result.setCode(userRatingVo.getStatus());
        // Data is null when the returned info is null or has user id 0, while the code is still
        // set from the status.
        result.setData(transformUserRatingInfoIntoRating(userRatingVo.getData()));
        return result;
    }

    /**
     * <p>RatingVo转换成RatingContentResult<RatingContentImpl><p/>
     *
     * @param ratingVo
     * @return
     */
    public static RatingContentResult<RatingContentImpl> transformRatingVoIntoRatingContentResult(RatingVo ratingVo){
        RatingContentResult<RatingContentImpl> result = new RatingContentResult<>();
        result.setCode(ratingVo.getStatus());
        // Null data gives an empty RatingContentImpl as the payload, never a null one.
        result.setData(transformRatingInfoIntoRatingContentImpl(ratingVo.getData()));
        return result;
    }

    /**
     * <p>UserRatingInfo转换成Rating</p>
     *
     * @param userRatingInfo
     * @return
     */
    public static Rating transformUserRatingInfoIntoRating(UserRatingInfo userRatingInfo){
        Rating rating = null;

        // A user id of 0 is treated the same as missing info: nothing is built and null is
        // returned.
        if (userRatingInfo != null && userRatingInfo.getRatingUserId() != 0){
            rating = new Rating();
            rating.setStar(userRatingInfo.getStars());
            rating.setComment(userRatingInfo.getRatingContent());
            rating.setCreateDate(userRatingInfo.getCreateTime());
            rating.setLastUpdateDate(userRatingInfo.getUpdateTime());
            rating.setStick(userRatingInfo.isStick());

            Creator creator = new Creator();
            creator.setHujiangid(userRatingInfo.getRatingUserId());
            // TextUtils.isEmpty is true for null or zero-length text, so the user name is used
            // only when the nick name is null or empty; e.g. nick name "" with user name "abc"
            // gives "abc".
            creator.setName(TextUtils.isEmpty(userRatingInfo.getRatingNickName()) ? userRatingInfo.getRatingUserName():userRatingInfo.getRatingNickName());
            creator.setImageUrl(userRatingInfo.getRatingUserAvatar());
            rating.setCreator(creator);

            List<Rating.RatingReply> ratingReplies = new ArrayList<>();
            // RatingReply is an inner class of Rating, so it has to be created through an existing
            // Rating instance with rating.new.
            Rating.RatingReply ratingReply = rating.new RatingReply();
            ratingReply.setContent(userRatingInfo.getReplyContent());
            ratingReply.setHujiangid(userRatingInfo.getReplyUserId());
            ratingReply.setCreateDate(userRatingInfo.getReplyTime());
            // Exactly one reply entry is always added, even when the reply content, user id and
            // time are empty.
            ratingReplies.add(ratingReply);
            rating.setReplies(ratingReplies);

            // Tags go through the business-model tag converter, so a null list becomes an empty
            // tag list.
            rating.setTags(transformRatingTagInfoIntoRatingTag(userRatingInfo.getTags()));
        }

        return rating;
    }

    /**
     * <p>RatingItemInfoList转换成RatingList</p>
     *
     * @param ratingItemInfoList
     * @return
     */
    private static List<Rating> transformRatingItemInfoIntoRating(List<RatingItemInfo> ratingItemInfoList){
        List<Rating> ratingList = new ArrayList<>();
        if (ratingItemInfoList != null && ratingItemInfoList.size() > 0){
            Rating rating = null;
            for(RatingItemInfo ratingItemInfo : ratingItemInfoList){
                rating = new Rating();
                // The rating's id is taken from the rating user's id; the same value also becomes
                // the creator id below.
                rating.setId(ratingItemInfo.getRatingUserId());
                rating.setComment(ratingItemInfo.getRatingContent());
                rating.setCreateDate(ratingItemInfo.getCreateTime());
                rating.setLastUpdateDate(ratingItemInfo.getUpdateTime());
                rating.setStar(ratingItemInfo.getStars());
                rating.setStick(ratingItemInfo.isStick());

                Creator creator = new Creator();
                creator.setHujiangid(ratingItemInfo.getRatingUserId());
                creator.setName(TextUtils.isEmpty(ratingItemInfo.getRatingNickName()) ? ratingItemInfo.getRatingUserName():ratingItemInfo.getRatingNickName());
                creator.setImageUrl(ratingItemInfo.getRatingUserAvatar());
                rating.setCreator(creator);

                List<Rating.RatingReply> ratingReplies = new ArrayList<>();
                // For list items only the reply content and replier id are copied; the reply's
                // create date is not set here.
                Rating.RatingReply ratingReply = rating.new RatingReply();
                ratingReply.setContent(ratingItemInfo.getReplyContent());
                ratingReply.setHujiangid(ratingItemInfo.getReplyUserId());
                ratingReplies.add(ratingReply);
                rating.setReplies(ratingReplies);

                ratingList.add(rating);
            }
        }
        return ratingList;
    }

    /**
     * <p>RatingInfo转换成RatingContentImpl</p>
     *
     * @param ratingInfo
     * @return
     */
    private static RatingContentImpl transformRatingInfoIntoRatingContentImpl(RatingVo.RatingInfo ratingInfo){
        // Always returns a new object; for null info every field keeps whatever a new
        // RatingContentImpl starts with.
        RatingContentImpl ratingContent = new RatingContentImpl();

        if (ratingInfo != null){
            RatingVo.RatingVideoInfo ratingVideoInfo = ratingInfo.getRatingVideo();
            // Content id, title and creator id come only from the video info; without it they stay
            // unset, while star, count and tags are still filled.
            if (ratingVideoInfo != null){
                ratingContent.setContentID(ratingVideoInfo.getVideoId());
                ratingContent.setContentTitle(ratingVideoInfo.getVideoName());
                // String concatenation turns the numeric video user id into text, e.g. 42 becomes
                // "42".
                ratingContent.setCreatorID("" + ratingVideoInfo.getVideoUserId());
            }
            ratingContent.setStar(ratingInfo.getStarAvg());
            ratingContent.setRatingTimes(ratingInfo.getRatingCount());
            // getTags() fills the current list and getAllTags() the full list; each is converted
            // on its own, so a null one only empties its own side.
            ratingContent.setRatingTags(transformRatingTagInfoIntoRatingAllTags(ratingInfo.getTags(), ratingInfo.getAllTags()));
        }

        return ratingContent;
    }

    /**
     * <p>RatingTagInfoList转换成RatingTagList</p>
     *
     * @param ratingTagInfoList
     * @return
     */
    public static List<RatingTag> transformRatingTagInfoIntoRatingTag(List<RatingTagInfo> ratingTagInfoList){
        List<RatingTag> ratingTags = new ArrayList<>();
        // Null and empty input both give a new empty list, never null.
        if(ratingTagInfoList != null && ratingTagInfoList.size() > 0){
            RatingTag ratingTag = null;
            for(RatingTagInfo ratingTagInfo : ratingTagInfoList){
                ratingTag = new RatingTag();
                ratingTag.setId(ratingTagInfo.getTagId());
                // The numeric count is stored as text by concatenation, e.g. a sum of 12 becomes
                // "12".
                ratingTag.setSum("" + ratingTagInfo.getSum());
                ratingTag.setTitle(ratingTagInfo.getTitle());
                ratingTags.add(ratingTag);
            }
        }
        return ratingTags;
    }

    /**
     * <p>RatingTagInfoList转换成RatingAllTags</p>
     *
     * @param currentTags
     * @param allTags
     * @return
     */
    private static RatingAllTags transformRatingTagInfoIntoRatingAllTags(List<RatingTagInfo> currentTags, List<RatingTagInfo> allTags){
        // This overload takes both lists from the business response itself, unlike the two CC
        // overloads, which read the full list from a singleton.
        RatingAllTags ratingAllTags = new RatingAllTags();
        ratingAllTags.setCurrent(transformRatingTagInfoIntoRatingTag(currentTags));
        ratingAllTags.setAll(transformRatingTagInfoIntoRatingTag(allTags));
        return ratingAllTags;
    }

    /**
     * Builds the content summary for CC data of a given business type. The current tags always
     * come from the info's own tags, and null info gives an empty RatingContentImpl.
     */
    public static RatingContentImpl transformRatingInfoIntoRatingContentImpl(int type, CCRatingInfoVo ratingInfo){
        RatingContentImpl ratingContent = new RatingContentImpl();

        if (ratingInfo != null){
            // String.valueOf turns the numeric object and creator ids into text for the
            // String-typed setters.
            ratingContent.setContentID(String.valueOf(ratingInfo.getObjectId()));
            ratingContent.setContentTitle(ratingInfo.getTitle());
            ratingContent.setCreatorID(String.valueOf(ratingInfo.getCreatedUserId()));
            ratingContent.setStar(ratingInfo.getStarAvg());
            ratingContent.setRatingTimes(ratingInfo.getRatingCount());
            // 业务类型101使用全局评价标签，其余类型使用缓存中对应类型的标签
            if (type == 101) {
                // Resolves to the single-list overload, which takes the full list from
                // EvaluateStatusManager rather than from the cache.
                ratingContent.setRatingTags(transformRatingTagInfoIntoRatingAllTags(ratingInfo.getTags()));
            } else {
                // Resolves to the (int, List) overload, which reads the full list for this type
                // from CCEvaluateDataCacheManager; if that returns null or an empty list, the full
                // tag list comes out empty.
                ratingContent.setRatingTags(transformRatingTagInfoIntoRatingAllTags(type, ratingInfo.getTags()));
            }
        }

        return ratingContent;
    }

    /**
     * The returned RatingVo always carries a RatingInfo, empty when the input is null; only
     * counts, averages, score, the rated flag and the user's rating are copied.
     */
    public static RatingVo transformCCRatingInfoIntoRatingVo(CCRatingInfoVo ccRatingInfo){
        RatingVo ratingVo = new RatingVo();
        // RatingInfo is an inner class of RatingVo, hence creation through ratingVo.new.
        RatingVo.RatingInfo ratingInfo = ratingVo.new RatingInfo();
        if (ccRatingInfo != null){
            ratingInfo.setRatingCount(ccRatingInfo.getRatingCount());
            ratingInfo.setStarAvg(ccRatingInfo.getStarAvg());
            ratingInfo.setStarSum(ccRatingInfo.getStarSum());
            // The rated flag is derived only from whether user rating info is present, not from
            // its contents.
            ratingInfo.setRated(ccRatingInfo.getUserRatingInfo() != null);
            ratingInfo.setScore(ccRatingInfo.getScore());
            // Null user rating info stays null here, since that converter returns null for null
            // input.
            ratingInfo.setUserRatingInfo(transformUserRatingInfoIntoUserRating(ccRatingInfo.getUserRatingInfo()));
        }
        ratingVo.setData(ratingInfo);
        return ratingVo;
    }

    private static RatingAllTags transformRatingTagInfoIntoRatingAllTags(int type, List<CCRatingTagVo> currentTags){
        RatingAllTags ratingAllTags = new RatingAllTags();
        ratingAllTags.setCurrent(transformRatingTagInfoIntoCCRatingTags(currentTags));
        // The full list is looked up on every call, so it reflects the cache's contents at that
        // moment.
        ratingAllTags.setAll(transformRatingTagInfoIntoCCRatingTags(CCEvaluateDataCacheManager.getInstance().getRatingAllTags(type)));
        return ratingAllTags;
    }

    private static RatingAllTags transformRatingTagInfoIntoRatingAllTags(List<CCRatingTagVo> currentTags){
        RatingAllTags ratingAllTags = new RatingAllTags();
        ratingAllTags.setCurrent(transformRatingTagInfoIntoCCRatingTags(currentTags));
        // The global list is in the business RatingTagInfo type, so it goes through the business
        // tag converter while the current tags use the CC one.
        ratingAllTags.setAll(transformRatingTagInfoIntoRatingTag(EvaluateStatusManager.getInstance().getEvaluateTags()));
        return ratingAllTags;
    }

    /**
     * Same mapping as transformRatingTagInfoIntoRatingTag but for CC tag objects; null or empty
     * input gives an empty list.
     */
    public static List<RatingTag> transformRatingTagInfoIntoCCRatingTags(List<CCRatingTagVo> tagInfoList){
        List<RatingTag> ratingTags = new ArrayList<>();
        if(tagInfoList != null && tagInfoList.size() > 0){
            RatingTag ratingTag = null;
            for(CCRatingTagVo ratingTagInfo : tagInfoList){
                ratingTag = new RatingTag();
                ratingTag.setId(ratingTagInfo.getTagId());
                ratingTag.setSum("" + ratingTagInfo.getSum());
                ratingTag.setTitle(ratingTagInfo.getTitle());
                ratingTags.add(ratingTag);
            }
        }
        return ratingTags;
    }

    public static Rating transformUserRatingInfoIntoRating(CCUserRatingInfoVo userRatingInfo){
        Rating rating = null;

        // Needs a non-null rating user with a non-zero id; otherwise null is returned, matching
        // the business-model overload.
        if (userRatingInfo != null && userRatingInfo.getRatingUser() != null && userRatingInfo.getRatingUser().getUserId() != 0){
            rating = new Rating();
            rating.setStar(userRatingInfo.getStars());
            rating.setComment(userRatingInfo.getRatingContent());
            rating.setCreateDate(userRatingInfo.getCreatedTime());
            rating.setLastUpdateDate(userRatingInfo.getUpdatedTime());

            CCRatingUserVo ccRatingUserVo = userRatingInfo.getRatingUser();
            Creator creator = new Creator();
            creator.setHujiangid(ccRatingUserVo.getUserId());
            // Same fallback as elsewhere: the user name is used only when the nick name is null or
            // empty.
            creator.setName(TextUtils.isEmpty(ccRatingUserVo.getNickName()) ? ccRatingUserVo.getUserName() : ccRatingUserVo.getNickName());
            creator.setImageUrl(ccRatingUserVo.getAvatar());
            rating.setCreator(creator);

            List<Rating.RatingReply> ratingReplies = new ArrayList<>();
            Rating.RatingReply ratingReply = rating.new RatingReply();
            ratingReply.setContent(userRatingInfo.getReplyContent());
            ratingReply.setHujiangid(userRatingInfo.getRepliedUserId());
            ratingReply.setCreateDate(userRatingInfo.getRepliedTime());
            // One reply entry is always attached, including the reply time, whether or not a reply
            // exists.
            ratingReplies.add(ratingReply);
            rating.setReplies(ratingReplies);

            // Null tags become an empty list through the CC tag converter.
            rating.setTags(transformRatingTagInfoIntoCCRatingTags(userRatingInfo.getTags()));
        }

        return rating;
    }
    /**
     * 将自己的评论转换成UserRatingInfo结构体
     * @param ccUserRatingInfoVo
     * @return
     */
    public static UserRatingInfo transformUserRatingInfoIntoUserRating(CCUserRatingInfoVo ccUserRatingInfoVo){
        // Returns null for null input; the rating user's id, names and avatar are not copied into
        // the result.
        UserRatingInfo userRatingInfo = null;
        if (ccUserRatingInfoVo != null) {
            userRatingInfo = new UserRatingInfo();
            userRatingInfo.setCreateTime(ccUserRatingInfoVo.getCreatedTime());
            userRatingInfo.setRatingContent(ccUserRatingInfoVo.getRatingContent());
            userRatingInfo.setStars(ccUserRatingInfoVo.getStars());
            userRatingInfo.setUpdateTime(ccUserRatingInfoVo.getUpdatedTime());
            userRatingInfo.setReplyContent(ccUserRatingInfoVo.getReplyContent());
            userRatingInfo.setReplyTime(ccUserRatingInfoVo.getRepliedTime());
            userRatingInfo.setReplyUserId(ccUserRatingInfoVo.getRepliedUserId());

            // Tags are copied only when ArrayUtils.isEmpty reports the list as non-empty;
            // otherwise setTags is not called and the field keeps what the new UserRatingInfo
            // started with.
            if (!ArrayUtils.isEmpty(ccUserRatingInfoVo.getTags())) {
                List<RatingTagInfo>  tagInfos = new ArrayList<>();
                for (CCRatingTagVo ccRatingTagVo : ccUserRatingInfoVo.getTags()) {
                    RatingTagInfo tagInfo = new RatingTagInfo();
                    tagInfo.setSum(ccRatingTagVo.getSum());
                    tagInfo.setTagId(ccRatingTagVo.getTagId());
                    tagInfo.setTitle(ccRatingTagVo.getTitle());
                    tagInfos.add(tagInfo);
                }
                userRatingInfo.setTags(tagInfos);
            }

        }
        return userRatingInfo;
    }

    public static List<Rating> transformCCRatingItemInfoIntoRating(List<CCRatingItemInfoVo> ratingItemInfoList){
        List<Rating> ratingList = new ArrayList<>();
        if (ratingItemInfoList != null && ratingItemInfoList.size() > 0){
            Rating rating = null;
            for(CCRatingItemInfoVo ratingItemInfo : ratingItemInfoList){
                rating = new Rating();
                // As in the business list converter, the rating id is the rating user's id.
                rating.setId(ratingItemInfo.getRatingUserId());
                rating.setComment(ratingItemInfo.getRatingContent());
                rating.setCreateDate(ratingItemInfo.getCreatedTime());
                rating.setLastUpdateDate(ratingItemInfo.getUpdatedTime());
                rating.setStar(ratingItemInfo.getStars());
                // The stick flag comes from isStickSet here, while the business item uses isStick.
                rating.setStick(ratingItemInfo.isStickSet());

                CCRatingUserVo ccRatingUserVo = ratingItemInfo.getRatingUser();

                // A creator is attached only when a rating user is present; otherwise setCreator
                // is not called for that rating.
                if (ratingItemInfo.getRatingUser() != null) {
                    Creator creator = new Creator();
                    // The creator id comes from the item's own rating user id rather than from the
                    // user object, while the name and avatar come from the user object.
                    creator.setHujiangid(ratingItemInfo.getRatingUserId());
                    creator.setName(TextUtils.isEmpty(ccRatingUserVo.getNickName()) ? ccRatingUserVo.getUserName():ccRatingUserVo.getNickName());
                    creator.setImageUrl(ccRatingUserVo.getAvatar());
                    rating.setCreator(creator);
                }

                List<Rating.RatingReply> ratingReplies = new ArrayList<>();
                Rating.RatingReply ratingReply = rating.new RatingReply();
                // One reply entry with content and replier id only; the reply time is not set for
                // list items.
                ratingReply.setContent(ratingItemInfo.getReplyContent());
                ratingReply.setHujiangid(ratingItemInfo.getRepliedUserId());
                ratingReplies.add(ratingReply);
                rating.setReplies(ratingReplies);
                // Unlike the business-model list converter, CC list items also carry their tags.
                rating.setTags(transformRatingTagInfoIntoCCRatingTags(ratingItemInfo.getTags()));
                ratingList.add(rating);
            }
        }
        return ratingList;
    }

    /**
     * <p>将获取评分列表相关信息的数据结构转换成View需要的数据结构</p>
     *
     * @param isNextPage            下一页
     * @param ratingListVo          主要的Rating结构体
     * @param ratingItemInfoVoList  评论结构体列表
     * @return
     */
    public static RatingLimitedModel transformRatingListVoIntoRatingLimitedModel(int type, boolean isNextPage, CCRatingInfoVo ratingListVo, CCUserRatingInfoVo ccUserRatingInfoVo, List<CCRatingItemInfoVo> ratingItemInfoVoList){
        // A null info returns null; the user's own rating arrives as a separate argument rather
        // than inside the info.
        if (ratingListVo == null){
            return null;
        }

        RatingContentImpl ratingContent = transformRatingInfoIntoRatingContentImpl(type, ratingListVo);
        // The business type is stored on the content after conversion, so content built by the
        // two-argument converter alone has no type set.
        ratingContent.setBusinessType(type);

        List<Rating> ratingList = transformCCRatingItemInfoIntoRating(ratingItemInfoVoList);

        RatingHeaderView.RatingHeaderData headerData = null;
        RatingAllTags ratingAllTags = null;
        float star = 0;
        long ratingTimes = 0;
        Rating userRating = null;
        if (ratingListVo != null){
            star = ratingListVo.getStarAvg();
            ratingTimes = ratingListVo.getRatingCount();
            // Null input, a missing rating user or user id 0 leaves the header without a user
            // rating.
            userRating = transformUserRatingInfoIntoRating(ccUserRatingInfoVo);
            // This uses the same type 101 rule as the content conversion, so the header and the
            // content draw their full tag list from the same source.
            if (type == 101) {
                ratingAllTags = transformRatingTagInfoIntoRatingAllTags(ratingListVo.getTags());
            } else {
                ratingAllTags = transformRatingTagInfoIntoRatingAllTags(type, ratingListVo.getTags());
            }
        }
        else {
            ratingAllTags = new RatingAllTags();
        }

        headerData = new RatingHeaderView.RatingHeaderData(star, ratingTimes, userRating, ratingAllTags);

        // Unlike the business-model overload, the score from the info is passed as the model's
        // last argument instead of 0.
        return new RatingLimitedModel(ratingList, ratingContent, headerData, isNextPage, ratingListVo.getScore());
    }
}
