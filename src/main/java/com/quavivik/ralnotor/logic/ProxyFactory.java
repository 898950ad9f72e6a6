/*
 * Gives the rest of the app one place to get its logic-layer services: each getter calls the
 * static getInstance() of a concrete implementation class and returns the result typed as an
 * interface, so callers never name the implementation. The factory itself is a lazily built
 * singleton, created under a lock in getInstance, and holds no other state. Whether a getter
 * returns the same object on every call depends entirely on that implementation's getInstance. Two
 * getters break the pattern: getVideoProxy goes through the media implementation, and the
 * user-info notification getter returns a concrete class.
 */
package com.quavivik.ralnotor.logic;

import com.quavivik.ralnotor.logic.impl.AccountProxyImpl;
import com.quavivik.ralnotor.logic.impl.BuddyProxyImpl;
import com.quavivik.ralnotor.logic.impl.CacheProxyImpl;
import com.quavivik.ralnotor.logic.impl.ChatProxyImpl;
import com.quavivik.ralnotor.logic.impl.CommonConfigProxyImpl;
import com.quavivik.ralnotor.logic.impl.ConfigurationProxyImpl;
import com.quavivik.ralnotor.logic.impl.ConversationProxyImpl;
import com.quavivik.ralnotor.logic.impl.CourseDetailLogicImpl;
import com.quavivik.ralnotor.logic.impl.CourseProxyImpl;
import com.quavivik.ralnotor.logic.impl.DiscussProxyImpl;
import com.quavivik.ralnotor.logic.impl.DiscussUserProxyImpl;
import com.quavivik.ralnotor.logic.impl.GroupMessageAckProxyImpl;
import com.quavivik.ralnotor.logic.impl.GroupProxyImpl;
import com.quavivik.ralnotor.logic.impl.GroupUserProxyImpl;
import com.quavivik.ralnotor.logic.impl.MainPagerProxyImpl;
import com.quavivik.ralnotor.logic.impl.MessageProxyImpl;
import com.quavivik.ralnotor.logic.impl.NotificationMessageForPacketPBProxyImpl;
import com.quavivik.ralnotor.logic.impl.NotificationMessageProxyImpl;
import com.quavivik.ralnotor.logic.impl.NotificationMessageProxyImplForBuddy;
import com.quavivik.ralnotor.logic.impl.NotificationMessageProxyImplForGroup;
import com.quavivik.ralnotor.logic.impl.NotificationMessageProxyImplForStudy;
import com.quavivik.ralnotor.logic.impl.NotificationMessageProxyImplForTGroup;
import com.quavivik.ralnotor.logic.impl.NotificationMessageProxyImplForUserInfo;
import com.quavivik.ralnotor.logic.impl.NotificationNativeMessageProxyImpl;
import com.quavivik.ralnotor.logic.impl.NotificationNativeMessageProxyImplForRoom;
import com.quavivik.ralnotor.logic.impl.OtherProxyImpl;
import com.quavivik.ralnotor.logic.impl.PayProxyImpl;
import com.quavivik.ralnotor.logic.impl.PersonProxyImpl;
import com.quavivik.ralnotor.logic.impl.ProgramProxyImpl;
import com.quavivik.ralnotor.logic.impl.RoomProxyImpl;
import com.quavivik.ralnotor.logic.impl.SearchHistoryProxyImpl;
import com.quavivik.ralnotor.logic.impl.SearchProxyImpl;
import com.quavivik.ralnotor.logic.impl.ShareProxyImpl;
import com.quavivik.ralnotor.logic.impl.StudyHallProxyImpl;
import com.quavivik.ralnotor.logic.impl.StudyProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupActiveChatCacheProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupCardCacheProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupFlowerProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupMediaProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupMicAndHandUpProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupPptProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupQuizProxyImpl;
import com.quavivik.ralnotor.logic.impl.TGroupWhiteBoardProxyImpl;
import com.quavivik.ralnotor.logic.impl.TextLegalityProxyImpl;
import com.quavivik.ralnotor.logic.impl.UINotifyProxyForVideoImpl;
import com.quavivik.ralnotor.logic.impl.UINotifyProxyImpl;
import com.quavivik.ralnotor.logic.impl.UINotifyProxyImplForTGroup;
import com.quavivik.ralnotor.logic.impl.UserGroupProxyImpl;
import com.quavivik.ralnotor.logic.impl.UserHeadCacheProxyImpl;
import com.quavivik.ralnotor.logic.impl.UserProxyImpl;
import com.quavivik.ralnotor.module.data.cache.logic.TCacheProxy;
import com.quavivik.ralnotor.module.data.cache.logic.TConversationCacheProxy;
import com.quavivik.ralnotor.module.data.cache.logic.TGroupCacheProxy;
import com.quavivik.ralnotor.module.data.cache.logic.TUserGroupCacheProxy;
import com.quavivik.ralnotor.module.data.cache.logic.impl.TCacheProxyImpl;
import com.quavivik.ralnotor.module.data.cache.logic.impl.TConversationCacheProxyImpl;
import com.quavivik.ralnotor.module.data.cache.logic.impl.TGroupCacheProxyImpl;
import com.quavivik.ralnotor.module.data.cache.logic.impl.TUserGroupCacheProxyImpl;
import com.quavivik.ralnotor.module.data.provider.logic.TConversationProviderProxy;
import com.quavivik.ralnotor.module.data.provider.logic.TGroupProviderProxy;
import com.quavivik.ralnotor.module.data.provider.logic.impl.TConversationProviderProxyImpl;
import com.quavivik.ralnotor.module.data.provider.logic.impl.TGroupProviderProxyImpl;

public class ProxyFactory {
	/**
	 * Zero-length array used only as the monitor for the synchronized block in getInstance;
	 * nothing reads its contents.
	 */
	private static byte[] lock = new byte[0];
	/**
	 * Holds the one factory object; null until the first getInstance call, then set once and not
	 * changed anywhere in this class.
	 */
	private static ProxyFactory instance = null;

	/**
	 * Private, so getInstance is the only way to get a factory.
	 */
	private ProxyFactory() {

	}

	/**
	 * The outer null check lets every call after the first skip the lock. The inner check, made
	 * while holding the lock, covers the race where two threads both saw null: thread A creates
	 * the factory, thread B enters afterwards, finds it set and returns A's object.
	 */
	public static ProxyFactory getInstance() {

		if (instance == null) {
			synchronized (lock) {
				if (instance == null) {
					instance = new ProxyFactory();
				}
			}
		}

		return instance;
	}

	/**
	 * Returns course-detail logic typed as ICourseDetail; unlike most getters here, its
	 * implementation class ends in LogicImpl rather than ProxyImpl.
	 */
	public ICourseDetail getCourseDetailIntance() {
		return CourseDetailLogicImpl.getInstance();
	}

	public ChatProxy getChatProxy() {
		return ChatProxyImpl.getInstance();
	}

	public CourseProxy getCourseProxy() {
		return CourseProxyImpl.getInstance();
	}

	public RoomProxy getRoomProxy() {
		return RoomProxyImpl.getInstance();
	}

	public ConfigurationProxy getConfigurationProxy() {
		return ConfigurationProxyImpl.getInstance();
	}

	/**
	 * This getter and the buddy, group, study and TGroup variants all return
	 * NotificationMessageProxy, but each is backed by a different implementation class, so the
	 * getter a caller picks decides which notification handling runs.
	 */
	public NotificationMessageProxy getNotificationMessageProxy() {
		return NotificationMessageProxyImpl.getInstance();
	}

	public NotificationMessageProxy getNotificationMessageProxyForBuddy() {
		return NotificationMessageProxyImplForBuddy.getInstance();
	}

	public NotificationMessageProxy getNotificationMessageProxyForGroup() {
		return NotificationMessageProxyImplForGroup.getInstance();

	}

	public NotificationMessageProxy getNotificationMessageProxyForStudy() {
		return NotificationMessageProxyImplForStudy.getInstance();

	}

	/**
	 * This getter and the room variant below both return NotificationNativeMessageProxy, backed by
	 * different implementation classes.
	 */
	public NotificationNativeMessageProxy getNotificationNativeMessageProxyImpl() {
		return NotificationNativeMessageProxyImpl.getInstance();

	}

	public NotificationNativeMessageProxy getNotificationNativeMessageProxyImplForRoom() {
		return NotificationNativeMessageProxyImplForRoom.getInstance();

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

	public DiscussProxy getDiscussProxy() {
		return DiscussProxyImpl.getInstance();
	}

	public StudyProxy getStudyProxy() {
		return StudyProxyImpl.getInstance();
	}

	public ConversationProxy getConversationProxy() {
		return ConversationProxyImpl.getInstance();
	}

	/**
	 * getUINotifyProxy, getUINotifyForVideoProxy and getUINotifyProxyForTGroup return three
	 * separate interfaces, each from its own implementation class.
	 */
	public UINotifyProxy getUINotifyProxy() {
		return UINotifyProxyImpl.getInstance();
	}

	public UINotifyProxyForVideo getUINotifyForVideoProxy() {
		return UINotifyProxyForVideoImpl.getInstance();
	}

	public BuddyProxy getBuddyProxy() {
		return BuddyProxyImpl.getInstance();
	}

	/**
	 * Backed by CacheProxyImpl in this package; getTCacheProxy further down returns a different
	 * interface from the module.data.cache package.
	 */
	public CacheProxy getCacheProxy() {
		return CacheProxyImpl.getInstance();
	}

	public GroupUserProxy getGroupUserProxy() {
		return GroupUserProxyImpl.getInstance();
	}

	public DiscussUserProxy getDiscussUserProxy() {
		return DiscussUserProxyImpl.getInstance();
	}

	public UserGroupProxy getUserGroupProxy() {
		return UserGroupProxyImpl.getInstance();

	}

	public SearchHistoryProxy getSearchHistoryProxy() {
		return SearchHistoryProxyImpl.getInstance();

	}

	public TGroupProxy getTGroupProxy() {
		return TGroupProxyImpl.getInstance();
	}

	public NotificationMessageProxy getNotificationMessageProxyForTGroup() {
		return NotificationMessageProxyImplForTGroup.getInstance();
	}

	/**
	 * Returns the concrete NotificationMessageProxyImplForUserInfo type instead of an interface,
	 * so callers compile against that class and any change to its public members affects them
	 * directly.
	 */
	public NotificationMessageProxyImplForUserInfo getNotificationMessageProxyImplForUserInfo() {
		return NotificationMessageProxyImplForUserInfo.getInstance();
	}

	public UINotifyProxyForTGroup getUINotifyProxyForTGroup() {
		return UINotifyProxyImplForTGroup.getInstance();
	}

	public TGroupActiveChatCacheProxy getTGroupActiveChatCacheProxy() {
		return TGroupActiveChatCacheProxyImpl.getInstance();
	}

	public StudyHallProxy getStudyHallProxy() {
		return StudyHallProxyImpl.getInstance();
	}

	public TGroupQuizProxy getTGroupQuizProxy() {
		return TGroupQuizProxyImpl.getInstance();
	}

	/**
	 * Named without the TGroup prefix, but returns TGroupMediaProxy from TGroupMediaProxyImpl.
	 */
	public TGroupMediaProxy getMediaProxy() {
		return TGroupMediaProxyImpl.getInstance();
	}

	/**
	 * Has no getInstance of its own here: the video proxy is read from the media implementation's
	 * shared object. This call first runs TGroupMediaProxyImpl.getInstance() and then asks that
	 * object for its video proxy.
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

	public TGroupFlowerProxy getTGroupFlowerProxy() {
		return TGroupFlowerProxyImpl.getInstance();
	}

	public TGroupCardCacheProxy getTGroupCardCacheProxy() {
		return TGroupCardCacheProxyImpl.getInstance();
	}

	public AccountProxy getAccountProxy() {
		return AccountProxyImpl.getInstance();
	}

	public GroupMessageAckProxy getGroupMessageAckProxy() {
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
	
	public MainPagerProxy getMainPagerProxy() {
		return MainPagerProxyImpl.getInstance();
	}
	
	public PayProxy getPayProxy() {
		return PayProxyImpl.getInstance();
	}
	
	public NotificationMessageForPacketPBProxy getNotificationMessageForPacketPBProxy() {
		return NotificationMessageForPacketPBProxyImpl.getInstance();
	}
	
	/**
	 * This getter and the ones down to getTConversationCacheProxy come from the module.data cache
	 * and provider packages, not from logic.impl.
	 */
	public TCacheProxy getTCacheProxy(){
		return TCacheProxyImpl.getInstance();
	}
	
	/**
	 * Returns the conversation provider, which is separate from getConversationProxy (logic layer)
	 * and getTConversationCacheProxy (cache); the method name drops the T prefix that its return
	 * type carries.
	 */
	public TConversationProviderProxy getConversationProviderProxy() {
		return TConversationProviderProxyImpl.getInstance();
	}
	
	public TGroupProviderProxy getTGroupProviderProxy() {
		return TGroupProviderProxyImpl.getInstance();
	}
	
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
	
	public ProgramProxy getProgramProxy() {
		return ProgramProxyImpl.getInstance();
	}
	
	public TGroupWhiteBoardProxy getTGroupWhiteBoardProxy() {
		return TGroupWhiteBoardProxyImpl.getInstance();
	}
	
	public UserHeadCacheProxy getUserHeadCacheProxy() {
		return UserHeadCacheProxyImpl.getInstance();
	}
	public TextLegalityProxy getTextLegalityProxy() {
		return TextLegalityProxyImpl.getInstance();
	}

	public OtherProxy getOtherProxy() {
		return OtherProxyImpl.getInstance();
	}

}
