/*
 * Supplies the table that links each named browser action to a data object and to the processor
 * that handles it. The single method builds 18 BrowserSpec entries. Each entry is made of a name
 * string, a fresh value-object instance of the type that action expects, and a processor instance.
 * Processors such as those for go_discovery and search_moreResults check the value object's type
 * with instanceof and do nothing on a mismatch, so each entry's value object and processor must
 * agree.
 */
package com.quavivik.ralnotor.module.browser;

import com.quavivik.ralnotor.browser.BrowserSpec;
import com.quavivik.ralnotor.browser.OnBrowserDelegate;
import com.quavivik.ralnotor.browser.vo.CreateGroupVo;
import com.quavivik.ralnotor.browser.vo.DiscoverInterestFiltrateVo;
import com.quavivik.ralnotor.browser.vo.DiscoverInterestTagVo;
import com.quavivik.ralnotor.browser.vo.EnterCourseOrderVo;
import com.quavivik.ralnotor.browser.vo.EnterDiscoverVo;
import com.quavivik.ralnotor.browser.vo.EnterWeChatVo;
import com.quavivik.ralnotor.browser.vo.GetFaqFeedbackRedhotVo;
import com.quavivik.ralnotor.browser.vo.GetRemarkNameVo;
import com.quavivik.ralnotor.browser.vo.GoToWeikeListVo;
import com.quavivik.ralnotor.browser.vo.GotoWXMiniProgramVo;
import com.quavivik.ralnotor.browser.vo.OpenFaceCameraVo;
import com.quavivik.ralnotor.browser.vo.PromotionPosterVo;
import com.quavivik.ralnotor.browser.vo.RelationStatusChangeVo;
import com.quavivik.ralnotor.browser.vo.RewardDataVo;
import com.quavivik.ralnotor.browser.vo.SearchMoreVo;
import com.quavivik.ralnotor.browser.vo.SupportTransparentHeaderVo;
import com.quavivik.ralnotor.browser.vo.WXAppPayVo;
import com.quavivik.ralnotor.module.browser.processor.CreateGroupProcessor;
import com.quavivik.ralnotor.module.browser.processor.EditPromotionPosterProcessor;
import com.quavivik.ralnotor.module.browser.processor.EnterCourseOrderProcessor;
import com.quavivik.ralnotor.module.browser.processor.EnterDiscoveryProcessor;
import com.quavivik.ralnotor.module.browser.processor.EnterFollowWechatProcessor;
import com.quavivik.ralnotor.module.browser.processor.EnterGoWechatProcessor;
import com.quavivik.ralnotor.module.browser.processor.EnterSearchMoreProcessor;
import com.quavivik.ralnotor.module.browser.processor.GetFaqFeedbackRedhotProcessor;
import com.quavivik.ralnotor.module.browser.processor.GetRemarkNameProcessor;
import com.quavivik.ralnotor.module.browser.processor.GoToWeiKeListProcessor;
import com.quavivik.ralnotor.module.browser.processor.GotoWXMiniProgramProcessor;
import com.quavivik.ralnotor.module.browser.processor.OpenFaceCameraProcessor;
import com.quavivik.ralnotor.module.browser.processor.RelationStatusChangeProcessor;
import com.quavivik.ralnotor.module.browser.processor.RewardDataProcessor;
import com.quavivik.ralnotor.module.browser.processor.SetDiscoverFiltrateTagProcessor;
import com.quavivik.ralnotor.module.browser.processor.SetDiscoverInterestTagProcessor;
import com.quavivik.ralnotor.module.browser.processor.SupportTransparentHeaderProcessor;
import com.quavivik.ralnotor.module.browser.processor.WxAppPayProcessor;

import java.util.Arrays;
import java.util.List;

/**
 * Subclass of OnBrowserDelegate whose only job is the spec list; it keeps no state of its own.
 */
public class CCBrowserDelegate extends OnBrowserDelegate
{
    /**
     * Each call builds new value objects and processors, so two calls share no instance. A caller
     * that keeps the returned list shares those instances from then on.
     */
    @Override
    public List<BrowserSpec> getBrowserSpec()
    {
        // Arrays.asList gives a fixed-size list, so callers can replace entries but cannot add or
        // remove them. All names are distinct. follow_wechat and goto_wechat both use
        // EnterWeChatVo but go to different processors: one opens the subscribe screen, and the
        // other only opens the app. To add an action, append one BrowserSpec with its name, value
        // type and processor. Changing a name string changes which action name reaches that
        // processor.
        return Arrays.asList(
                new BrowserSpec("go_discovery", new EnterDiscoverVo(), new EnterDiscoveryProcessor()),
                new BrowserSpec("enter_course_order", new EnterCourseOrderVo(), new EnterCourseOrderProcessor()),
                new BrowserSpec("search_moreResults", new SearchMoreVo(), new EnterSearchMoreProcessor()),
                new BrowserSpec("get_remark_name", new GetRemarkNameVo(), new GetRemarkNameProcessor()),
                new BrowserSpec("relation_status_changed", new RelationStatusChangeVo(), new RelationStatusChangeProcessor()),
                new BrowserSpec("get_faq_feedback_badge", new GetFaqFeedbackRedhotVo(), new GetFaqFeedbackRedhotProcessor()),
                new BrowserSpec("follow_wechat", new EnterWeChatVo(), new EnterFollowWechatProcessor()),
                new BrowserSpec("goto_wechat", new EnterWeChatVo(), new EnterGoWechatProcessor()),
                new BrowserSpec("goto_wx_mini_program", new GotoWXMiniProgramVo(), new GotoWXMiniProgramProcessor()),
                new BrowserSpec("createGroup", new CreateGroupVo(), new CreateGroupProcessor()),
                new BrowserSpec("gotoWeikeList", new GoToWeikeListVo(), new GoToWeiKeListProcessor()),
                new BrowserSpec("editPromotionPoster", new PromotionPosterVo(), new EditPromotionPosterProcessor()),
                new BrowserSpec("setRewardImageData", new RewardDataVo(), new RewardDataProcessor()),
                new BrowserSpec("supportTransparentHeader", new SupportTransparentHeaderVo(), new SupportTransparentHeaderProcessor()),
                new BrowserSpec("setDiscoverInterestTagData", new DiscoverInterestTagVo(), new SetDiscoverInterestTagProcessor()),
                new BrowserSpec("openFaceCamera", new OpenFaceCameraVo(), new OpenFaceCameraProcessor()),
                new BrowserSpec("setDiscoverFiltrateTagData", new DiscoverInterestFiltrateVo(), new SetDiscoverFiltrateTagProcessor()),
                new BrowserSpec("wx_app_pay", new WXAppPayVo(), new WxAppPayProcessor())
        );
    }
}
