/*
 * Gives callers one access point for the business-layer proxies. Each getter returns an interface
 * type and delegates to the matching implementation's static getInstance() or INSTANCE, so callers
 * depend on the interfaces rather than on the impl classes. The factory itself is created lazily
 * by getInstance(). Apart from its static fields, it holds only four public final UI notify
 * fields, which are filled once when the factory object is built. Every getter performs a fresh
 * lookup on each call, so whether two calls yield the same object depends on the implementation
 * classes, not on this factory. Callers must first obtain the factory through getInstance(); no
 * other call order is needed.
 */
package com.quavivik.ralnotor.business;

import com.quavivik.ralnotor.business.data.cache.logic.TCacheProxy;
import com.quavivik.ralnotor.business.data.cache.logic.TConversationCacheProxy;
import com.quavivik.ralnotor.business.data.cache.logic.TGroupCacheProxy;
import com.quavivik.ralnotor.business.data.cache.logic.TUserGroupCacheProxy;
import com.quavivik.ralnotor.business.data.cache.logic.impl.TCacheProxyImpl;
import com.quavivik.ralnotor.business.data.cache.logic.impl.TConversationCacheProxyImpl;
import com.quavivik.ralnotor.business.data.cache.logic.impl.TGroupCacheProxyImpl;
import com.quavivik.ralnotor.business.data.cache.logic.impl.TUserGroupCacheProxyImpl;
import com.quavivik.ralnotor.business.data.provider.logic.TConversationProviderProxy;
import com.quavivik.ralnotor.business.data.provider.logic.TGroupProviderProxy;
import com.quavivik.ralnotor.business.data.provider.logic.impl.TConversationProviderProxyImpl;
import com.quavivik.ralnotor.business.data.provider.logic.impl.TGroupProviderProxyImpl;
import com.quavivik.ralnotor.business.logic.BuddyProxy;
import com.quavivik.ralnotor.business.logic.BuddyRemarkCacheProxy;
import com.quavivik.ralnotor.business.logic.CacheProxy;
import com.quavivik.ralnotor.business.logic.ChatProxy;
import com.quavivik.ralnotor.business.logic.CommonConfigProxy;
import com.quavivik.ralnotor.business.logic.ConfigurationProxy;
import com.quavivik.ralnotor.business.logic.ContentProxy;
import com.quavivik.ralnotor.business.logic.ConversationProxy;
import com.quavivik.ralnotor.business.logic.DistributionProxy;
import com.quavivik.ralnotor.business.logic.EvaluateProxy;
import com.quavivik.ralnotor.business.logic.GroupInvitationCodeProxy;
import com.quavivik.ralnotor.business.logic.GroupMessageAckProxy;
import com.quavivik.ralnotor.business.logic.GroupProxy;
import com.quavivik.ralnotor.business.logic.GroupUserProxy;
import com.quavivik.ralnotor.business.logic.LoginUserInfoProxy;
import com.quavivik.ralnotor.business.logic.MessageProxy;
import com.quavivik.ralnotor.business.logic.NoticeProxy;
import com.quavivik.ralnotor.business.logic.NotificationMessageForPacketPBProxy;
import com.quavivik.ralnotor.business.logic.NotificationMessageProxy;
import com.quavivik.ralnotor.business.logic.NotificationNativeMessageProxy;
import com.quavivik.ralnotor.business.logic.OtherProxy;
import com.quavivik.ralnotor.business.logic.PersonProxy;
import com.quavivik.ralnotor.business.logic.SearchHistoryProxy;
import com.quavivik.ralnotor.business.logic.SearchProxy;
import com.quavivik.ralnotor.business.logic.ShareProxy;
import com.quavivik.ralnotor.business.logic.StudyProxy;
import com.quavivik.ralnotor.business.logic.TGroupCardCacheProxy;
import com.quavivik.ralnotor.business.logic.TGroupMediaLifecycleProxy;
import com.quavivik.ralnotor.business.logic.TGroupMediaProxy;
import com.quavivik.ralnotor.business.logic.TGroupMicAndHandUpProxy;
import com.quavivik.ralnotor.business.logic.TGroupPptProxy;
import com.quavivik.ralnotor.business.logic.TGroupPropsProxy;
import com.quavivik.ralnotor.business.logic.TGroupProxy;
import com.quavivik.ralnotor.business.logic.TGroupQuizProxy;
import com.quavivik.ralnotor.business.logic.TGroupSaleProxy;
import com.quavivik.ralnotor.business.logic.TGroupVideoProxy;
import com.quavivik.ralnotor.business.logic.TGroupWhiteBoardProxy;
import com.quavivik.ralnotor.business.logic.TGroupWidgetProxy;
import com.quavivik.ralnotor.business.logic.TextLegalityProxy;
import com.quavivik.ralnotor.business.logic.UINotifyProxy;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForCamera;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForDiscuss;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForLiveTool;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForTGroup;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForVideo;
import com.quavivik.ralnotor.business.logic.UINotifyProxyForWidget;
import com.quavivik.ralnotor.business.logic.UserGroupProxy;
import com.quavivik.ralnotor.business.logic.UserHeadCacheProxy;
import com.quavivik.ralnotor.business.logic.UserProxy;
import com.quavivik.ralnotor.business.logic.impl.BuddyProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.BuddyRemarkCacheProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.CacheProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.ChatProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.CommonConfigProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.ConfigurationProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.ContentProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.ConversationProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.DistributionProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.EvaluateProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.GroupInvitationCodeProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.GroupMessageAckProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.GroupProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.GroupUserProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.LoginUserInfoProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.MessageProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.NoticeProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.NotificationMessageForPacketPBProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.NotificationMessageProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.NotificationMessageProxyImplForBuddy;
import com.quavivik.ralnotor.business.logic.impl.NotificationMessageProxyImplForGroup;
import com.quavivik.ralnotor.business.logic.impl.NotificationMessageProxyImplForTGroup;
import com.quavivik.ralnotor.business.logic.impl.NotificationMessageProxyImplForUserInfo;
import com.quavivik.ralnotor.business.logic.impl.NotificationNativeMessageProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.OtherProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.PersonProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.SearchHistoryProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.SearchProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.ShareProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.StudyProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupCardCacheProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupMediaLifecycleProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupMediaProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupMicAndHandUpProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupPptProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupPropsProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupQuizProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupSaleProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupWhiteBoardProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TGroupWidgetProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.TextLegalityProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyForVideoImpl;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyForWidgetImpl;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyImplForCamera;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyImplForDiscuss;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyImplForLiveTool;
import com.quavivik.ralnotor.business.logic.impl.UINotifyProxyImplForTGroup;
import com.quavivik.ralnotor.business.logic.impl.UserGroupProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.UserHeadCacheProxyImpl;
import com.quavivik.ralnotor.business.logic.impl.UserProxyImpl;

public class ProxyFactory {

    /**
     * Holds the lazily created shared factory. It stays null until the first getInstance() call,
     * and nothing in this class resets it afterwards.
     */
    private static ProxyFactory instance;

    /**
     * A zero-length array used only as the monitor for getInstance(); it carries no data. It is
     * static so that every caller synchronizes on the same object, which the locking in
     * getInstance() depends on.
     */
    private static byte[] lock = new byte[0];

    /**
     * Private, so getInstance() is the only way to obtain a factory. The body is empty, so
     * building the factory only runs the field initializers: the four UI notify lookups happen
     * when the first getInstance() call creates the object.
     */
    private ProxyFactory() {

    }

    /**
     * The UI notify proxies under the names that Kotlin callers read (uINotifyProxy...): Kotlin
     * reads the getters below as uiNotifyProxy..., so these fields hold the same singletons
     * under the other spelling.
     */
    public final UINotifyProxy uINotifyProxy = UINotifyProxyImpl.getInstance();
    /**
     * Captured once at construction. getUINotifyProxyForTGroup() instead calls getInstance() on
     * every use, while this field keeps whatever that first lookup returned.
     */
    public final UINotifyProxyForTGroup uINotifyProxyForTGroup = UINotifyProxyImplForTGroup.getInstance();
    /**
     * Read from a static INSTANCE field rather than a getInstance() method.
     * getUINotifyProxyForDiscuss() reads the same field on each call.
     */
    public final UINotifyProxyForDiscuss uINotifyProxyForDiscuss = UINotifyProxyImplForDiscuss.INSTANCE;
    /**
     * Also taken from a static INSTANCE field. getUINotifyProxyForLiveTool() reads that same field
     * later.
     */
    public final UINotifyProxyForLiveTool uINotifyProxyForLiveTool = UINotifyProxyImplForLiveTool.INSTANCE;

    /**
     * Returns the shared factory, creating it on the first call with double-checked locking on the
     * lock array.
     */
    public static ProxyFactory getInstance() {
        // The first check runs without the lock, so calls made after creation skip synchronization
        // entirely.
        if (instance == null) {
            synchronized (lock) {
                // Second check, under the lock. If two threads both saw null, the one that enters
                // second finds the instance already set and does not construct another factory.
                if (instance == null) {
                    instance = new ProxyFactory();
                }
            }
        }
        // Reached either with the instance just built or with the one from an earlier call.
        return instance;
    }

    /**
     * Each getter from here on delegates directly, with no caching or null handling in the factory
     * itself.
     */
    public ChatProxy getChatProxy() {
        return ChatProxyImpl.getInstance();
    }

    public ConfigurationProxy getConfigurationProxy() {
        return ConfigurationProxyImpl.getInstance();
    }

    /**
     * Four getters return this same NotificationMessageProxy interface, each backed by a different
     * class: this one, ForBuddy, ForGroup and ForTGroup. Callers pick the variant by which getter
     * they call, because the return type alone does not tell them apart.
     */
    public NotificationMessageProxy getNotificationMessageProxy() {
        return NotificationMessageProxyImpl.getInstance();
    }

    /**
     * Buddy variant of the notification proxy; same interface as getNotificationMessageProxy().
     */
    public NotificationMessageProxy getNotificationMessageProxyForBuddy() {
        return NotificationMessageProxyImplForBuddy.getInstance();
    }

    /**
     * Group variant; compare getNotificationMessageProxyForTGroup(), which is backed by a separate
     * class.
     */
    public NotificationMessageProxy getNotificationMessageProxyForGroup() {
        return NotificationMessageProxyImplForGroup.getInstance();
    }

    /**
     * Despite the Impl suffix in the method name, the declared return type is the
     * NotificationNativeMessageProxy interface.
     */
    public NotificationNativeMessageProxy getNotificationNativeMessageProxyImpl() {
        return NotificationNativeMessageProxyImpl.getInstance();
    }

    public MessageProxy getMessageProxy() {
        return MessageProxyImpl.getInstance();
    }

    public UserProxy getUserProxy() {
        return UserProxyImpl.getInstance();
    }

    public GroupProxy getGroupProxy() {
        return GroupProxyImpl.getInstance();
    }

    public StudyProxy getStudyProxy() {
        return StudyProxyImpl.getInstance();
    }

    public ConversationProxy getConversationProxy() {
        return ConversationProxyImpl.getInstance();
    }

    /**
     * Returns the current getInstance() result, not the uINotifyProxy field, which holds the value
     * looked up when the factory was built.
     */
    public UINotifyProxy getUINotifyProxy() {
        return UINotifyProxyImpl.getInstance();
    }
    /**
     * The name puts For before Proxy, unlike getUINotifyProxyForTGroup(), and no public field
     * mirrors this getter.
     */
    public UINotifyProxyForVideo getUINotifyForVideoProxy() {
        return UINotifyProxyForVideoImpl.getInstance();
    }
    public BuddyProxy getBuddyProxy() {
        return BuddyProxyImpl.getInstance();
    }

    /**
     * Returns the CacheProxy from the business.logic package. It is a different interface from the
     * TCacheProxy returned by getTCacheProxy().
     */
    public CacheProxy getCacheProxy() {
    	return CacheProxyImpl.getInstance();
    }
    
    public GroupUserProxy getGroupUserProxy() {
        return GroupUserProxyImpl.getInstance();
    }
    
    /**
     * UserGroupProxy from business.logic; the data-layer counterpart is reached through
     * getTUserGroupCacheProxy().
     */
    public UserGroupProxy getUserGroupProxy(){
    	return UserGroupProxyImpl.getInstance();
    }
    
    public SearchHistoryProxy getSearchHistoryProxy(){
    	return SearchHistoryProxyImpl.getInstance();
    }
    
    /**
     * GroupProxy and TGroupProxy are separate interfaces with separate implementations, reached
     * through getGroupProxy() and this getter respectively.
     */
    public TGroupProxy getTGroupProxy() {
        return TGroupProxyImpl.getInstance();
    }

    public NotificationMessageProxy getNotificationMessageProxyForTGroup() {
        return NotificationMessageProxyImplForTGroup.getInstance();
    }

    /**
     * Typed as the concrete NotificationMessageProxyImplForUserInfo class, not the
     * NotificationMessageProxy interface its siblings return. Callers therefore compile against
     * the class itself, and changes to that class's public members reach them directly.
     */
    public NotificationMessageProxyImplForUserInfo getNotificationMessageProxyImplForUserInfo() {
        return NotificationMessageProxyImplForUserInfo.getInstance();
    }

    public UINotifyProxyForTGroup getUINotifyProxyForTGroup() {
        return UINotifyProxyImplForTGroup.getInstance();
    }

    /**
     * Quiz proxy for T groups, looked up like the other TGroup getters.
     */
    public TGroupQuizProxy getTGroupQuizProxy() {
        return TGroupQuizProxyImpl.getInstance();
    }
    
    /**
     * Named without the TGroup prefix used by most group getters. It returns the media proxy that
     * getVideoProxy() also goes through.
     */
    public TGroupMediaProxy getMediaProxy() {
        return TGroupMediaProxyImpl.getInstance();
    }

    /**
     * No video implementation is looked up directly. The result is whatever TGroupMediaProxyImpl's
     * getVideoProxy() returns at call time, so changes there change what this getter yields.
     */
    public TGroupVideoProxy getVideoProxy() {
        return TGroupMediaProxyImpl.getInstance().getVideoProxy();
    }

    public TGroupMicAndHandUpProxy getTGroupMicAndHandUpProxy() {
        return TGroupMicAndHandUpProxyImpl.getInstance();
    }

    public TGroupPptProxy getTGroupPptProxy() {
        return TGroupPptProxyImpl.getInstance();
    }

    public TGroupPropsProxy getTGroupPropsProxy() {
        return TGroupPropsProxyImpl.getInstance();
    }

    public TGroupSaleProxy getTGroupSaleProxy(){
        return TGroupSaleProxyImpl.getInstance();
    }

    /**
     * TGroupCardCacheProxy lives in business.logic, unlike the group, user-group and conversation
     * cache proxies further down, which come from data.cache.logic.
     */
    public TGroupCardCacheProxy getTGroupCardCacheProxy(){
        return TGroupCardCacheProxyImpl.getInstance();
    }

    /**
     * Looked up per call like the rest; the factory keeps no reference to it.
     */
    public GroupMessageAckProxy getGroupMessageAckProxy(){
        return GroupMessageAckProxyImpl.getInstance();
    }

    public CommonConfigProxy getCommonConfigProxy() {
        return CommonConfigProxyImpl.getInstance();
    }

    public ShareProxy getShareProxy() {
        return ShareProxyImpl.getInstance();
    }
    
    public SearchProxy getSearchProxy() {
        return SearchProxyImpl.getInstance();
    }

    /**
     * The notification proxy variant for PB packets has its own interface, not
     * NotificationMessageProxy.
     */
    public NotificationMessageForPacketPBProxy getNotificationMessageForPacketPBProxy() {
        return NotificationMessageForPacketPBProxyImpl.getInstance();
    }

    /**
     * From the data.cache.logic package, separate from getCacheProxy(), which returns the
     * CacheProxy from business.logic.
     */
    public TCacheProxy getTCacheProxy() {
        return TCacheProxyImpl.getInstance();
    }

    /**
     * Named getConversationProviderProxy but returns the T-prefixed TConversationProviderProxy.
     * getConversationProxy() returns the unrelated ConversationProxy interface.
     */
    public TConversationProviderProxy getConversationProviderProxy() {
        return TConversationProviderProxyImpl.getInstance();
    }

    /**
     * Provider proxy for groups, from data.provider.logic alongside the conversation provider
     * above.
     */
    public TGroupProviderProxy getTGroupProviderProxy() {
        return TGroupProviderProxyImpl.getInstance();
    }

    /**
     * This getter and the next two return cache proxies from data.cache.logic, one each for
     * groups, user groups and conversations.
     */
    public TGroupCacheProxy getTGroupCacheProxy() {
        return TGroupCacheProxyImpl.getInstance();
    }

    public TUserGroupCacheProxy getTUserGroupCacheProxy() {
        return TUserGroupCacheProxyImpl.getInstance();
    }

    public TConversationCacheProxy getTConversationCacheProxy() {
        return TConversationCacheProxyImpl.getInstance();
    }

    public PersonProxy getPersonProxy() {
        return PersonProxyImpl.getInstance();
    }
    
    /**
     * Content proxy, delegated like the other business.logic getters.
     */
    public ContentProxy getContentProxy() {
    	return ContentProxyImpl.getInstance();
    }

    public TGroupWhiteBoardProxy getTGroupWhiteBoardProxy() {
        return TGroupWhiteBoardProxyImpl.getInstance();
    }

    /**
     * Cache proxy for user heads, kept apart from getCacheProxy() and getTCacheProxy().
     */
    public UserHeadCacheProxy getUserHeadCacheProxy() {
        return UserHeadCacheProxyImpl.getInstance();
    }

    public TextLegalityProxy getTextLegalityProxy() {
        return TextLegalityProxyImpl.getInstance();
    }

    /**
     * Widget proxy for T groups. The UI notify side of widgets has its own getter below.
     */
    public TGroupWidgetProxy getTGroupWidgetProxy() {
        return TGroupWidgetProxyImpl.getInstance();
    }
    /**
     * Follows the getUINotifyFor...Proxy naming used by getUINotifyForVideoProxy(), and likewise
     * has no matching public field.
     */
    public UINotifyProxyForWidget getUINotifyForWidgetProxy() {
        return UINotifyProxyForWidgetImpl.getInstance();
    }

    public OtherProxy getOtherProxy() {
        return OtherProxyImpl.getInstance();
    }

    /**
     * Cache proxy for buddy remarks, separate from getBuddyProxy().
     */
    public BuddyRemarkCacheProxy getBuddyRemarkCacheProxy() {
        return BuddyRemarkCacheProxyImpl.getInstance();
    }

    public EvaluateProxy getEvaluateProxy() {
        return EvaluateProxyImpl.getInstance();
    }

    public DistributionProxy getDistributionProxy() {
        return DistributionProxyImpl.getInstance();
    }

    public GroupInvitationCodeProxy getGroupInvitationCodeProxy() {
        return GroupInvitationCodeProxyImpl.getInstance();
    }

    public NoticeProxy getNoticeProxy() {
        return NoticeProxyImpl.getInstance();
    }

    /**
     * Lifecycle proxy for group media. It is looked up on its own rather than through
     * getMediaProxy().
     */
    public TGroupMediaLifecycleProxy getTGroupMediaLifecycleProxy() {
        return TGroupMediaLifecycleProxyImpl.getInstance();
    }

    /**
     * Returns the LoginUserInfoProxy interface, delegated like the others.
     */
    public LoginUserInfoProxy getLoginUserInfoProxy(){
        return LoginUserInfoProxyImpl.getInstance();
    }

    /**
     * Reads the same INSTANCE field that initialized uINotifyProxyForDiscuss, so the getter and
     * the field differ only if that field is reassigned after the factory is built.
     */
    public UINotifyProxyForDiscuss getUINotifyProxyForDiscuss() {
        return UINotifyProxyImplForDiscuss.INSTANCE;
    }

    /**
     * Reads the same INSTANCE field that initialized uINotifyProxyForLiveTool.
     */
    public UINotifyProxyForLiveTool getUINotifyProxyForLiveTool() {
        return UINotifyProxyImplForLiveTool.INSTANCE;
    }

    /**
     * Camera has a getter only, with no public field like the Discuss and LiveTool ones, and reads
     * a static INSTANCE field like them.
     */
    public UINotifyProxyForCamera getUINotifyProxyForCamera() {
        return UINotifyProxyImplForCamera.INSTANCE;
    }
}
