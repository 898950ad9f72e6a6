/*
 * Gives callers one access point to the remote services through a lazily created singleton. Each
 * getter returns the singleton of an HTTP implementation from the http package or a TCP
 * implementation from the tcp package. The factory keeps no state besides its own instance. Each
 * getter delegates to the implementation's static getInstance, so nothing is cached here and
 * repeated calls return whatever that method returns. Callers call getInstance first, then any
 * getter in any order.
 */
package com.quavivik.ralnotor.remote;

import com.quavivik.ralnotor.remote.http.CommonConfigService;
import com.quavivik.ralnotor.remote.http.ConfigurationService;
import com.quavivik.ralnotor.remote.http.ContentService;
import com.quavivik.ralnotor.remote.http.DistributionService;
import com.quavivik.ralnotor.remote.http.EvaluateService;
import com.quavivik.ralnotor.remote.http.GroupInvitationCodeService;
import com.quavivik.ralnotor.remote.http.GroupWebService;
import com.quavivik.ralnotor.remote.http.LoginUserInfoService;
import com.quavivik.ralnotor.remote.http.OtherService;
import com.quavivik.ralnotor.remote.http.PayService;
import com.quavivik.ralnotor.remote.http.PersonService;
import com.quavivik.ralnotor.remote.http.PropsService;
import com.quavivik.ralnotor.remote.http.SearchService;
import com.quavivik.ralnotor.remote.http.ShareService;
import com.quavivik.ralnotor.remote.http.impl.CommonConfigImpl;
import com.quavivik.ralnotor.remote.http.impl.ConfigurationServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.ContentServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.DistributionServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.EvaluateServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.GroupInvitationCodeServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.GroupWebServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.LoginUserInfoServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.OtherServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.PayServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.PersonServiceImpl;
import com.quavivik.ralnotor.remote.http.impl.PropsImpl;
import com.quavivik.ralnotor.remote.http.impl.SalesImpl;
import com.quavivik.ralnotor.remote.http.impl.SearchImpl;
import com.quavivik.ralnotor.remote.http.impl.ShareImpl;
import com.quavivik.ralnotor.remote.tcp.BuddyService;
import com.quavivik.ralnotor.remote.tcp.GroupService;
import com.quavivik.ralnotor.remote.tcp.NoticeService;
import com.quavivik.ralnotor.remote.tcp.StudyService;
import com.quavivik.ralnotor.remote.tcp.TGroupMicAndHandUpService;
import com.quavivik.ralnotor.remote.tcp.TGroupPptService;
import com.quavivik.ralnotor.remote.tcp.TGroupPropsService;
import com.quavivik.ralnotor.remote.tcp.TGroupQuizService;
import com.quavivik.ralnotor.remote.tcp.TGroupSalesService;
import com.quavivik.ralnotor.remote.tcp.TGroupService;
import com.quavivik.ralnotor.remote.tcp.TGroupWhiteBoardService;
import com.quavivik.ralnotor.remote.tcp.TGroupWidgetService;
import com.quavivik.ralnotor.remote.tcp.TMessageService;
import com.quavivik.ralnotor.remote.tcp.TextLegalityService;
import com.quavivik.ralnotor.remote.tcp.UserInfoService;
import com.quavivik.ralnotor.remote.tcp.impl.BuddyServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.GroupServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.NoticeServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.StudyServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupMicAndHandUpServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupPptServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupPropsServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupQuizServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupSalesServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupWhiteBoardServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TGroupWidgetServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TMessageServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.TextLegalityServiceImpl;
import com.quavivik.ralnotor.remote.tcp.impl.UserInfoServiceImpl;

/**
 * Remote服务工厂
 *
 */
public class RemoteServiceFactory {

    /**
     * 单例
     */
    private static RemoteServiceFactory instance = null;

    /**
     * 同步锁
     */
    private static byte[] lock = new byte[0];

    /**
     * 私有构造函数
     */
    private RemoteServiceFactory() {

    }


    /**
     * 获得单例对象
     */
    public static RemoteServiceFactory getInstance() {
        // The outer check skips locking once the instance exists, so later calls read the field
        // without synchronizing on lock.
        if (instance == null) {
            synchronized (lock) {
                // The inner check runs while holding the lock. If two threads both passed the
                // outer check while the field was null, only the first to enter builds the
                // instance.
                if (instance == null) {
                    instance = new RemoteServiceFactory();
                }

                // Returning inside the synchronized block hands back the instance the lock holder
                // saw, whether this thread built it or another thread did.
                return instance;
            }

        } else {
            // This path is taken once the instance exists and involves no locking.
            return instance;
        }

    }

    /**
     * The getters from here through getGroupWebService are all backed by the http impl package.
     */
    public SearchService getSearchService(){
        return SearchImpl.getInstance();
    }

    public ShareService getShareService(){
        return ShareImpl.getInstance();
    }

    public CommonConfigService getCommonConfigService() {
        return CommonConfigImpl.getInstance();
    }


    public ConfigurationService getConfigurationService() {
        return ConfigurationServiceImpl.getInstance();
    }

    public LoginUserInfoService getLoginUserInfoService() {
        return LoginUserInfoServiceImpl.getInstance();
    }

    public GroupWebService getGroupWebService(){
        return GroupWebServiceImpl.getInstance();
    }

    /**
     * BuddyService is the first getter backed by the tcp package. From here on, tcp and http
     * getters are interleaved, so check the imports to see which transport a service uses.
     */
    public BuddyService getBuddyService() {
        return BuddyServiceImpl.getInstance();
    }

    public UserInfoService getUserInfoService() {
        return UserInfoServiceImpl.getInstance();
    }

    public GroupService getGroupService() {
        return GroupServiceImpl.getInstance();
    }

    public StudyService getStudyService() {
        return StudyServiceImpl.getInstance();
    }

    /**
     * The TGroup getters that follow (quiz, mic and hand-up, ppt, props) each return their own
     * impl class's singleton rather than going through TGroupServiceImpl.
     */
    public TGroupService getTGroupService() {
        return TGroupServiceImpl.getInstance();
    }

    public TGroupQuizService getTGroupQuizService() {
        return TGroupQuizServiceImpl.getInstance();
    }

    public TGroupMicAndHandUpService getTGroupMicAndHandUpService() {
        return TGroupMicAndHandUpServiceImpl.getInstance();
    }

    public TGroupPptService getTGroupPptService() {
        return TGroupPptServiceImpl.getInstance();
    }

    /**
     * Returns the TCP TGroupPropsService under the getTGroupFlowerService name; no other getter
     * exposes that interface.
     */
    public TGroupPropsService getTGroupFlowerService() {
        return TGroupPropsServiceImpl.getInstance();
    }

    public TMessageService getTMessageService() {
        return TMessageServiceImpl.getInstance();
    }

    /**
     * PersonService and ContentService switch back to the http package after the TCP block above.
     */
    public PersonService getPersonService() {
        return PersonServiceImpl.getInstance();
    }

    public ContentService getContentService() {
        return ContentServiceImpl.getInstance();
    }

    /**
     * This getter and getTextLegilityService return TCP implementations.
     */
    public TGroupWhiteBoardService getTGrouopWhiteBoardService(){
        return TGroupWhiteBoardServiceImpl.getInstance();
    }

    public TextLegalityService getTextLegilityService(){
        return TextLegalityServiceImpl.getInstance();
    }

    /**
     * The getters from here through getPropsService are backed by the http package.
     */
    public OtherService getOtherService(){
        return OtherServiceImpl.getInstance();
    }

    public PayService getPayService(){
        return PayServiceImpl.getInstance();
    }

    /**
     * PropsService is the HTTP-side props interface and is separate from the TCP
     * TGroupPropsService returned by getTGroupFlowerService.
     */
    public PropsService getPropsService(){
        return PropsImpl.getInstance();
    }

    public TGroupWidgetService getTGroupWidgetService(){
        return TGroupWidgetServiceImpl.getInstance();
    }

    /**
     * The evaluate, distribution and group invitation code services all come from the http impl
     * package.
     */
    public EvaluateService getEvaluateService(){
        return EvaluateServiceImpl.getInstance();
    }

    public DistributionService getDistributionService(){
        return DistributionServiceImpl.getInstance();
    }

    public GroupInvitationCodeService getGroupInvitationCodeService(){
        return GroupInvitationCodeServiceImpl.getInstance();
    }

    /**
     * NoticeService and TGroupSalesService are TCP-backed.
     */
    public NoticeService getNoticeService(){
        return NoticeServiceImpl.getInstance();
    }

    /**
     * Sales has this TCP service and an HTTP counterpart returned by getSalesImpl below.
     */
    public TGroupSalesService getTGroupSalesService() {
        return TGroupSalesServiceImpl.getInstance();
    }

    /**
     * Unlike every other getter, this one returns the concrete SalesImpl class rather than an
     * interface, so callers depend directly on that implementation.
     */
    public SalesImpl getSalesImpl() {
        return SalesImpl.getInstance();
    }
}
