/*
 * Converts between chat message objects and the markup strings exchanged for chat records. Two
 * builders produce markup for a text message or a picture. getChatMsgVO parses incoming markup by
 * message type into lists of MessageVo. Text and record-card payloads are cut out of the raw
 * string and walked with an XmlPullParser, and text payloads may become rich text with mentions
 * through parseReceiveContent. Every parsed or wrapped list then passes through
 * completeMessageListInfo, which fills sender, receiver, subject, statuses, sub-sequence and
 * server id from the call's arguments and from the logged-in user held by SystemContext.
 */
package com.quavivik.ralnotor.logic.utils;

import android.text.TextUtils;

import com.quavivik.android.common.utils.JSONUtils;
import com.quavivik.ralnotor.R;
import com.quavivik.ralnotor.SystemContext;
import com.quavivik.ralnotor.module.message.vo.AtElement;
import com.quavivik.ralnotor.module.message.vo.AtUserInfo;
import com.quavivik.ralnotor.module.message.vo.BaseElement;
import com.quavivik.ralnotor.module.message.vo.RichText;
import com.quavivik.ralnotor.module.message.vo.TextElement;
import com.quavivik.ralnotor.utils.ChatEmoUtils;
import com.quavivik.ralnotor.utils.DateTimeUtils;
import com.quavivik.ralnotor.utils.EscapeSequenceUtils;
import com.quavivik.ralnotor.utils.VOConvertUtil;
import com.quavivik.ralnotor.vo.MessageVo;
import com.quavivik.ralnotor.vo.MessageVo.CATEGORY;
import com.quavivik.ralnotor.vo.MessageVo.DOMAIN;
import com.quavivik.ralnotor.vo.MessageVo.READSTATUS;
import com.quavivik.ralnotor.vo.MessageVo.SENDSTATUS;
import com.quavivik.ralnotor.vo.MessageVo.SUBSN;
import com.quavivik.ralnotor.vo.RecordCardVo;
import com.quavivik.ralnotor.vo.UserInfoVo;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holder of static helpers with no instance state; everything comes from arguments and
 * SystemContext.
 */
public class ChatUtils {

	/**
	 * Prefix written before a user name when a mention is put into tag content.
	 */
	public static final String AT_CHARACTER = "@";
	
	// 消息中有at xml属性
	private final static String AT_TAG = "";
	/**
	 * Value of the at_all attribute that marks a message as mentioning everyone; any other value
	 * leaves the flag false.
	 */
	private final static String IS_AT_ALL = "1";
	
	// 消息类型转化为contentType的基数
	private final static int MSG_TYPE_TO_CONTENT_TYPE_RADIX = 100000;
	
	// 文本消息类型
	public final static int MSG_TYPE_TEXT = 0;
	// “对方正在输入”消息类型
	public final static int MSG_TYPE_TYPING = 1;
	// 声音消息类型
	public final static int MSG_TYPE_SOUND_EFFECT = 2;
	// 文件消息类型
	public final static int MSG_TYPE_FILE = 3;
	// 文件传输完成消息类型
	public final static int MSG_TYPE_FILE_COMPLETE = 4;
	// 消息回执
	private final static int MSG_TYPE_ACK = 5;
	// 群成员邀请
	private final static int MSG_TYPE_GROUP_INVITE = 6;
	// 名片（聊天记录）
	private final static int MSG_TYPE_GROUP_CARD = 7;
	
	// 换行
	private static final String BR = "\r\n";
	
	/**
	 * 根据MessageVo对象构建单条聊天记录内容
	 * 
	 * @param messageVo
	 * @param currentTime
	 * @param contactName
	 * @param myName
	 * @param groupNickName
	 * @return
	 */
	public static String buildChatContent(MessageVo messageVo, long currentTime, String contactName, String myName, String groupNickName) {
		// Null or empty content yields an empty string, so callers get no markup rather than an
		// empty record.
		if (!TextUtils.isEmpty(messageVo.getContent())) {
			// 精简聊天内容
			String messageContent = messageVo.getContent();
			
			// Rich text supplies the display form used only for the short preview; the full
			// content section below uses the tag form or getContent instead.
			if (null != messageVo.getRichText()) {
				messageContent = messageVo.getRichText().getDisplayContent();
			}
			
			// The preview keeps at most 20 characters, e.g. a 35-character text keeps its first
			// 20; the cut happens before XML escaping, so the written preview can end up longer
			// than 20.
			if (messageContent.length() > 20) {
				messageContent = messageContent.substring(0, 20);
			}
			
			// The header holds fixed font settings plus the formatted time; the markup is
			// concatenated piece by piece, so each attribute value has to be closed with a quote
			// before the next segment starts.
			String messageContentXML = "<M ftname=\"\u5fae\u8f6f\u96c5\u9ed1\" ftsize=\"10\" ftcolor=\"0\" ftStyle=\"0\" ver=\"1\" D=\"";
			// 创建时间
			messageContentXML += DateTimeUtils.formatCurrentTime(currentTime) + "\" ";
			// 联系人姓名
			messageContentXML += "";
			// Names pass through StringForXML so quotes or angle brackets in a name cannot break
			// the attribute.
			messageContentXML += EscapeSequenceUtils.StringForXML(contactName) + "\" ";
			// 群名片
			if (!TextUtils.isEmpty(groupNickName)) {
				// The group nickname segment is written only when one is given; otherwise it is
				// left out entirely.
				messageContentXML += "";
				messageContentXML += EscapeSequenceUtils.StringForXML(groupNickName) + "\" ";
			}
			// 个人昵称
			messageContentXML += "";
			messageContentXML += EscapeSequenceUtils.StringForXML(myName) + "\">";
			
			// Only rich text that has mentions uses the tag form plus the mentioned-user block;
			// all other content is written from getContent, changed only by escaping.
			if (null != messageVo.getRichText() && messageVo.getRichText().hasAtUser()) {
				// 聊天内容
				messageContentXML += "";
				// The tag form is escaped as one string before it is inserted.
				messageContentXML += EscapeSequenceUtils.StringForXML(parseRichTextToTagContent(messageVo.getRichText()));
				messageContentXML += "";
				
				// 聊天内容中被At用户信息
				messageContentXML += parseRichTextUSRAttribute(messageVo.getRichText());
			} else {
				// 聊天内容
				messageContentXML += "";
				messageContentXML += EscapeSequenceUtils.StringForXML(messageVo.getContent());
				messageContentXML += "";
			}
			
			// 精简聊天内容
			messageContentXML += "";
			// Emoji codes in the escaped preview are replaced using the application context from
			// SystemContext, with the last argument passed as false.
			messageContentXML += ChatEmoUtils.replaceEmojiCode(
				EscapeSequenceUtils.StringForXML(messageContent), SystemContext.getInstance().getContext(), false);
			messageContentXML += "";
			
			messageContentXML += "";
			
			return messageContentXML;
		}
		
		return "";
	}
	
	/**
	 * 构建图片消息
	 * 
	 * @param path
	 * @param currentTime
	 * @param contactName
	 * @param myName
	 * @param groupNickName
	 * @return
	 */
	public static String buildPictureContent(String path, long currentTime, String contactName, String myName, String groupNickName) {
		// A null or empty path yields an empty string.
		if (!TextUtils.isEmpty(path)) {
			// Same header as in buildChatContent, built the same way.
			String messageContentXML = "<M ftname=\"\u5fae\u8f6f\u96c5\u9ed1\" ftsize=\"10\" ftcolor=\"0\" ftStyle=\"0\" ver=\"1\" D=\"";
			// 创建时间
			messageContentXML += DateTimeUtils.formatCurrentTime(currentTime) + "\" ";
			// 联系人姓名
			messageContentXML += "";
			messageContentXML += EscapeSequenceUtils.StringForXML(contactName) + "\" ";
			// 群名片
			if (!TextUtils.isEmpty(groupNickName)) {
				messageContentXML += "";
				messageContentXML += EscapeSequenceUtils.StringForXML(groupNickName) + "\" ";
			}
			// 个人昵称
			messageContentXML += "";
			messageContentXML += EscapeSequenceUtils.StringForXML(myName) + "\">";
			
			messageContentXML += "";
			// The path is inserted without escaping, so it must not contain quote or angle
			// characters.
			messageContentXML += path;
			messageContentXML += "";
			
			// The closing literal writes a .png suffix and closes both the element and the M root.
			messageContentXML += ".png\"/></M>";
			
			return messageContentXML;
		}
		
		return "";
	}

	/**
	 * 把富文本内容转换成，带有标签的内容
	 * 
	 * @param textVo
	 * @return
	 */
	private static String parseRichTextToTagContent(RichText textVo) {
		// Returns null for missing rich text or an empty element list, so callers must handle
		// null.
		if (null == textVo) {
			return null;
		}
		
		List<BaseElement> list = textVo.getList();
		
		if (null == list || list.size() == 0) {
			return null;
		}
		
		int size = list.size();
		
		StringBuffer str = new StringBuffer();
		
		// Elements are written in list order: text elements as their raw content, mention elements
		// as the @ character followed by the user name; elements of any other type are skipped.
		for (int i = 0; i < size; i++) {
			BaseElement element = list.get(i);
			
			if (element instanceof TextElement) {
				TextElement textElement = (TextElement) element;
				str.append(textElement.getContent());
			} else if (element instanceof AtElement) {
				AtElement atUser = (AtElement) element;
				str.append("");
				str.append(AT_CHARACTER);
				str.append(atUser.getUserName());
				str.append("");
			}
		}
		
		return str.toString();
	}
	
	/**
	 * 把富文本中被At的用户转换成带有属性的标签内容
	 * 
	 * @param textVo
	 * @return
	 */
	private static String parseRichTextUSRAttribute(RichText textVo) {
		// Null rich text or an empty element list gives null.
		if (null == textVo) {
			return null;
		}
		
		List<BaseElement> list = textVo.getList();
		
		if (null == list || list.size() == 0) {
			return null;
		}
		
		int size = list.size();
		
		StringBuffer str = new StringBuffer();
		StringBuffer body = new StringBuffer();
		// Each mention element contributes one self-closed entry carrying user id, user name, nick
		// name and group nickname as quoted values.
		for (int i = 0; i < size; i++) {
			BaseElement element = list.get(i);
			if (element instanceof AtElement) {
				AtElement atUser = (AtElement) element;
				body.append("");
				
				body.append("");
				
				body.append("\"");
				body.append(String.valueOf(atUser.getUserId()));
				body.append("\"");
				
				body.append("");
				body.append("\"");
				// Unlike the nick names, the user name is appended without XML escaping.
				body.append(atUser.getUserName());
				body.append("\"");
				
				body.append("");
				body.append("\"");
				body.append(EscapeSequenceUtils.StringForXML(atUser.getNickName()));
				body.append("\"");
				
				body.append("");
				body.append("\"");
				// An empty group nickname is replaced by a fixed literal, so this attribute is
				// always written.
				if (TextUtils.isEmpty(atUser.getgNickName())) {
					body.append("");
				} else {
					body.append(EscapeSequenceUtils.StringForXML(atUser.getgNickName()));
				}
				body.append("\"");
				
				body.append("/>");
			}
		}
		
		// The wrapping element is added only when at least one mention was written, so a list
		// without mentions yields an empty string.
		if (!TextUtils.isEmpty(body.toString())) {
			str.append("");
			str.append(body.toString());
			str.append("");
		}
		
		return str.toString();
	}
	
	/**
	 * 转换xml收发消息为VO 
	 * 
	 * @param messageType 
	 * 0 文本消息
	 * 1 “对方正在输入”消息
	 * 2 声音消息
	 * 3 文件消息
	 * 4 文件传输完成消息
	 * 5 消息回执
	 * 6 群成员邀请
	 * 
	 * @param contactAccount 聊天对方特征值（帐号或ID等）
	 * @param messageContentXML 聊天 xml文本
	 */
	private static List<MessageVo> buildMessageList(int messageType, int myAccount, int contactAccount, String messageContentXML, 
			int category, long serverMsgId, int subSn) {
		
		// Builds a single message whose content is the raw markup, for types whose payload is kept
		// whole.
		List<MessageVo> resultList = new ArrayList<MessageVo>();
		
		MessageVo message = new MessageVo();
		// Creation time comes from SystemContext's current time with remote offset, not from the
		// payload.
		message.setCreateTime(SystemContext.getInstance().getCurrentTimeWithRemoteOffset());
		message.setFromGroupNickName("");
		message.setContent(messageContentXML);
		// Content type is the message type plus 100000, e.g. a file message (3) gets 100003.
		message.setContentType(msgTypeConvertContentType(messageType));
		
		// The sender id set here is later replaced with the same account by
		// completeMessageListInfo.
		UserInfoVo userInfo = new UserInfoVo();
		userInfo.setUserId(myAccount);
		message.setFromObject(userInfo);
		resultList.add(message);
		
		resultList = completeMessageListInfo(myAccount, contactAccount, category, subSn, serverMsgId, resultList);
		
		// 群成员邀请消息直接设置为删除状态
		if (messageType == MSG_TYPE_GROUP_INVITE) {
			// This must run after completeMessageListInfo, which sets every message to Succ; run
			// earlier, the Del status would be overwritten.
			resultList = updateMessageSendDelStatus(resultList);
		}
		return resultList;
	}
	
	/**
	 * 更新消息发送删除状态
	 * 
	 * @param messageList
	 * @return
	 */
	private static List<MessageVo> updateMessageSendDelStatus(List<MessageVo> messageList) {
		// Sets Del on each message in place and returns the same list; null or empty input returns
		// null.
		if (null != messageList && messageList.size() != 0) {
			for (int i = 0; i < messageList.size(); i++) {
				messageList.get(i).setSendStatus(SENDSTATUS.Del);
			}
			
			return messageList;
		} else {
			return null;
		}
	}
	
	/**
	 * 将消息类型转换成消息内容类型
	 * 
	 * @param messageType
	 * @return
	 */
	private static int msgTypeConvertContentType(int messageType) {
		// E.g. type 2 becomes 100002.
		return messageType + MSG_TYPE_TO_CONTENT_TYPE_RADIX;
	}
	
	/**
	 * Dispatches on message type: text and record-card payloads are parsed, while sound, file,
	 * file-complete and invite payloads are wrapped whole. Typing, receipt and unknown types
	 * return the empty list created below. The parsing branches can return null.
	 */
	public static List<MessageVo> getChatMsgVO(int messageType, int myAccount, int contactAccount, String messageContentXML, 
			int category, long serverMsgId, int subSn) {
		List<MessageVo> resultList = new ArrayList<MessageVo>();
		
		switch (messageType) {
		case MSG_TYPE_TEXT: // 非结构化文本消息
			resultList = parseTextMessage(myAccount, contactAccount, messageContentXML, category, serverMsgId, subSn);
			break;
			
		case MSG_TYPE_SOUND_EFFECT: // 声音消息
			resultList = buildMessageList(messageType, myAccount, contactAccount, messageContentXML, category, serverMsgId, subSn);
			break;
			
		case MSG_TYPE_FILE: // 文件消息
			resultList = buildMessageList(messageType, myAccount, contactAccount, messageContentXML, category, serverMsgId, subSn);
			break;
			
		case MSG_TYPE_FILE_COMPLETE: // 文件传输完成消息
			resultList = buildMessageList(messageType, myAccount, contactAccount, messageContentXML, category, serverMsgId, subSn);
			break;
			
		case MSG_TYPE_GROUP_INVITE: // 群成员邀请
			resultList = buildMessageList(messageType, myAccount, contactAccount, messageContentXML, category, serverMsgId, subSn);
			break;
			
		case MSG_TYPE_GROUP_CARD: // 名片（聊天记录）
			resultList = parseRecordCardMessage(myAccount, contactAccount, messageContentXML, category, serverMsgId, subSn);
			break;
			
		default:
			break;
		}
		
		return resultList;
	}

	/**
	 * 解析聊天记录消息
	 * 
	 * @param myAccount
	 * @param contactAccount
	 * @param messageContentXML
	 * @param category
	 * @param subSn
	 * @return
	 */
	private static List<MessageVo> parseRecordCardMessage(int myAccount, int contactAccount, String messageContentXML, int category, long serverMsgId, int subSn) {
		// The payload is cut from the first liverec start tag through the closing tag; end plus 10
		// is the length of the closing tag, so the tag stays in the cut string. If either marker
		// is missing, null is returned.
		int start = messageContentXML.indexOf("<liverec");
    	int end = messageContentXML.indexOf("</liverec>");
    	
    	if (start != -1 && end != -1) {
    		messageContentXML = messageContentXML.substring(start, end + 10);
    		
    		List<MessageVo> resultList =  null;
    		
    		RecordCardVo recordCard = new RecordCardVo();
    		
    		// Any exception thrown while parsing or building the message is caught, and the method
    		// then returns null.
    		try {
    			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
    			factory.setNamespaceAware(true);  
    			XmlPullParser parser = factory.newPullParser();  
    			parser.setInput(new ByteArrayInputStream(messageContentXML.getBytes()), "utf-8");
    			int eventType = parser.getEventType();  
    			
    			while (eventType != XmlPullParser.END_DOCUMENT) {  
    				 switch(eventType)
    				 {
    				 case XmlPullParser.START_TAG:
    				  // Attributes of the liverec element fill the card's user, nick name, group
    				  // nickname and time fields; empty values are stored as null through
    				  // getStringAttributeValue.
    				  if (parser.getName().equals("liverec")) {
    				   for (int i = 0; i < parser.getAttributeCount(); i++)
    				   {
    					if (parser.getAttributeName(i).equals("")) {
    						recordCard.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
    					}
    					else if (parser.getAttributeName(i).equals("")) {
    						recordCard.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
    					}
    					else if (parser.getAttributeName(i).equals("")) {
    						recordCard.setrNickName(getStringAttributeValue(parser.getAttributeValue(i)));
    					}
    					else if (parser.getAttributeName(i).equals("")) {
    						String createTimeStr = getStringAttributeValue(parser.getAttributeValue(i));
    						if (!TextUtils.isEmpty(createTimeStr)) {
    							// A time string longer than 19 characters loses its last four
    							// characters before parsing, e.g. 23 characters become 19; shorter
    							// strings are parsed as they are.
    							if (createTimeStr.length() > 19) {
    								createTimeStr = createTimeStr.substring(0, createTimeStr.length() - 4);
    							}
    							recordCard.setCreateTime(DateTimeUtils.parseDateTime(createTimeStr));
    						}
    					}
    				   }
    				  }
    				  // Each known child tag stores its text via nextText, which moves the parser
    				  // to that element's end tag; unknown tags are ignored.
    				  if (parser.getName().equals("title")) {
    					  recordCard.setTitle(parser.nextText());
    				  } else if (parser.getName().equals("name")) {
    					  recordCard.setName(parser.nextText());
    				  } else if (parser.getName().equals("coverurl")) {
    					  recordCard.setCoverUrl(parser.nextText());
    				  } else if (parser.getName().equals("copycontent")) {
    					  recordCard.setCopyContent(parser.nextText());
    				  } else if (parser.getName().equals("reviewurl")) {
    					  recordCard.setReivewUrl(parser.nextText());
    				  } else if (parser.getName().equals("time")) {
    					  recordCard.setTimePeriod(parser.nextText());
    				  } else if (parser.getName().equals("scheme")) {
    					  recordCard.setSchemaUrl(parser.nextText());
    				  } else if (parser.getName().equals("livetype")) {
    					  // Integer.valueOf throws on empty or non-numeric text, which ends the
    					  // whole parse with null.
    					  recordCard.setLiveType(Integer.valueOf(parser.nextText()));
    				  } else if (parser.getName().equals("livecount")) {
    					  recordCard.setLiveCount(parser.nextText());
    				  }
    				  
    				  break;
    				 }
    				 
    				 eventType = parser.next();
    				}
    			
    			// One message is produced for the whole card, with the card serialized to JSON as
    			// its content.
    			resultList = new ArrayList<MessageVo>();
    			MessageVo msgVo = new MessageVo();
    			// 聊天记录卡片内容类型
    			msgVo.setContentType(10);
    			msgVo.setContent(JSONUtils.toJsonString(recordCard));
				msgVo.setCreateTime(recordCard.getCreateTime());
				// Sender and group nickname come from the card; when the record user is non-null,
				// completeMessageListInfo casts it to UserInfoVo and replaces its id with
				// myAccount.
				msgVo.setFromObject(recordCard.getRecordUser());
				msgVo.setFromGroupNickName(recordCard.getrNickName());
				// With a show name, the brief text is the conversation_content string formatted
				// with that name and the card title; otherwise it is the title alone.
				if (!TextUtils.isEmpty(VOConvertUtil.getShowName(msgVo))) {
					msgVo.setBriefText(SystemContext.getInstance().getContext().getResources().
							getString(R.string.conversation_content, VOConvertUtil.getShowName(msgVo), recordCard.getTitle()));
				} else {
					msgVo.setBriefText(recordCard.getTitle());
				}
				resultList.add(msgVo);
    			
    			resultList = completeMessageListInfo(myAccount, contactAccount, category, subSn, serverMsgId, resultList);
    		} catch (Exception e) {
    			
    			e.printStackTrace();
    			return null;
    		}
    		
    		return resultList;
    	}
    	
		return null;
	}
	
	/**
	 * 解析文本消息
	 * 
	 * @param myAccount
	 * @param contactAccount
	 * @param messageContentXML
	 * @param category
	 * @param subSn
	 * @return
	 */
	private static List<MessageVo> parseTextMessage(int myAccount, int contactAccount, String messageContentXML, 
			int category, long serverMsgId, int subSn) {
		// The text payload is located between two markers; if either is missing, the method
		// returns null.
		int start = messageContentXML.indexOf("");
    	int end = messageContentXML.indexOf("");
    	
    	if (start != -1 && end != -1) {
    		messageContentXML = messageContentXML.substring(start, end + 4);
    		
    		List<MessageVo> resultList =  new ArrayList<MessageVo>();
    		
    		MessageVo messageVo = new MessageVo();
    		// Time, sender, group nickname, at-all flag and mentioned-user list are shared by
    		// every entry of the payload and applied only after parsing completes.
    		long datetimeLong = 0;
    		// newMessage decides whether the next text element opens a new entry or is appended to
    		// the current one; it starts true so the first text element opens an entry.
    		boolean newMessage = true;
    		UserInfoVo userVo = new UserInfoVo();
    		String rNickName = "";
    		boolean isAtAll = false;
    		List<AtUserInfo> usr_list = null;
    		
    		try {
    			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();  
    			factory.setNamespaceAware(true);  
    			XmlPullParser parser = factory.newPullParser();  
    			parser.setInput(new ByteArrayInputStream(messageContentXML.getBytes()), "utf-8");
    			int eventType = parser.getEventType();  
    			
    			while (eventType != XmlPullParser.END_DOCUMENT) {  
    				 switch(eventType)
    				 {
    				 case XmlPullParser.START_TAG:
    				  // Attributes of this element give the time, the sender's name and nick name,
    				  // the group nickname and the at_all flag.
    				  if (parser.getName().equals("")) {
    				   for (int i = 0; i < parser.getAttributeCount(); i++)
    				   {
    					if (parser.getAttributeName(i).equals("")) {
    						String datetimeStr = getStringAttributeValue(parser.getAttributeValue(i));
    						if (!TextUtils.isEmpty(datetimeStr)) {
    							// Same rule as for record cards: values over 19 characters drop
    							// their last four.
    							if (datetimeStr.length() > 19) {
    								datetimeStr = datetimeStr.substring(0, datetimeStr.length() - 4);
    							}
    							datetimeLong = DateTimeUtils.parseDateTime(datetimeStr);
    						}
    					}
    					else if (parser.getAttributeName(i).equals("")) {
    						userVo.setUserName(getStringAttributeValue(parser.getAttributeValue(i)));
    					}
    					else if (parser.getAttributeName(i).equals("")) {
    						userVo.setNickName(getStringAttributeValue(parser.getAttributeValue(i)));
    					}
    					else if (parser.getAttributeName(i).equals("")) {
    						rNickName = getStringAttributeValue(parser.getAttributeValue(i));
    					}
    					else if (parser.getAttributeName(i).equals("at_all")) {
    						String str = getStringAttributeValue(parser.getAttributeValue(i));
    						if (str.equals(IS_AT_ALL)) {
    							isAtAll = true;
    						}
    					}
    				   }
    				  }
    				  
    				  // An element with attributes switches back to new-entry mode and, when it
    				  // carries the matched attribute, adds a separate type 4 entry holding that
    				  // value; the break stops at the first such attribute.
    				  if (parser.getName().equals("")) {
    					  for (int i = 0; i < parser.getAttributeCount(); i++) {
    						  newMessage = true;
    						  
    						  if (parser.getAttributeName(i).equals("")) {
    							  MessageVo otherMessageVo = new MessageVo();
    							  otherMessageVo.setContent(parser.getAttributeValue(i));
    							  otherMessageVo.setContentType(4);
    							  resultList.add(otherMessageVo);
    							  break;
    						  }
    					  }
    				  }
    				  
    				  // Consecutive text elements merge into one type 1 entry, because newMessage
    				  // stays false until an element with attributes above sets it true again.
    				  // E.g. text, text, attribute element, text gives entries of type 1, 4 and 1.
    				  if (parser.getName().equals("")) {
    					  if (newMessage) {
    						  messageVo = new MessageVo();
        					  messageVo.setContent(parser.nextText());
        					  messageVo.setContentType(1);
        					  resultList.add(messageVo);
    					  }
    					  else {
    						  messageVo.setContent(messageVo.getContent() + parser.nextText());
    					  }
    					  
    					  newMessage = false;
    				  } else if (parser.getName().equals("")) {
    					  MessageVo mes = resultList.get(resultList.size() - 1);
    					  if (mes.getContentType() != 4) {
    						  mes.setContent(mes.getContent() + BR);
    					  }
    				  } else if (parser.getName().equals("")) {
    					  // A fresh list is created each time this element opens, and any earlier
    					  // list is replaced; mention entries seen before it are dropped because
    					  // usr_list is still null then.
    					  usr_list = new ArrayList<AtUserInfo>();
    				  } else if (parser.getName().equals("")) {
    					  // Each mention entry reads id, account, nick name and group nickname; a
    					  // non-numeric id throws and ends the parse with null.
    					  AtUserInfo atUser = new AtUserInfo();
    					  
    					  for (int i = 0; i < parser.getAttributeCount(); i++)
    	    				   {
    	    					if (parser.getAttributeName(i).equals("")) {
    	    						atUser.setId(Integer.valueOf(getStringAttributeValue(parser.getAttributeValue(i))));
    	    					}
    	    					else if (parser.getAttributeName(i).equals("")) {
    	    						atUser.setAcc(getStringAttributeValue(parser.getAttributeValue(i)));
    	    					}
    	    					else if (parser.getAttributeName(i).equals("")) {
    	    						atUser.setNk(getStringAttributeValue(parser.getAttributeValue(i)));
    	    					}
    	    					else if (parser.getAttributeName(i).equals("")) {
    	    						atUser.setRnk(getStringAttributeValue(parser.getAttributeValue(i)));
    	    					}
    	    				   }
    					  
    					  if (null != usr_list) {
    						  usr_list.add(atUser);
    					  }
    				  }
    				  
    				  break;
    				 }
    				 
    				 eventType = parser.next();
    				}
    			
    			// After parsing, every entry gets the same time, the same group nickname and the
    			// one shared UserInfoVo instance.
    			int size = resultList.size();
    			for (int i = 0; i < size; i++) {
    				MessageVo vo = resultList.get(i);
    				vo.setCreateTime(datetimeLong);
    				vo.setFromGroupNickName(rNickName);
    				vo.setFromObject(userVo);
    				
    				// 1: 文本消息, 12: 富文本消息
    				if (vo.getContentType() == 1) {
        				// For a type 1 entry: with mentioned users, the text is split into rich
        				// text and stored as type 12 JSON; with no users and no at-all flag,
        				// parseReceiveContent returns null and the entry stays plain type 1; with
        				// no users but at-all set, the branch below wraps the whole text in one
        				// TextElement.
        				if ((null != usr_list && usr_list.size() > 0) || !isAtAll) {
        					RichText richVo = parseReceiveContent(vo.getContent(), usr_list);
        					if (null != richVo) {
        		    			richVo.setAtAll(isAtAll);
        		    			vo.setRichText(richVo);
        		    			vo.setContentType(12);
        		    			// The element subclasses are passed with the rich text to the JSON
        		    			// serializer; the at-all branch below passes only TextElement
        		    			// because its rich text holds no mentions.
        		    			vo.setContent(JSONUtils.toJsonString(richVo, BaseElement.class, TextElement.class, AtElement.class));
        		    		} 
        				} else if (false != isAtAll) {
        					// 设置富文本属性
        					RichText richVo = new RichText();
        					TextElement textElement = new TextElement();
        					textElement.setContent(vo.getContent());
        					richVo.addElement(textElement);
        					richVo.setAtAll(isAtAll);
        	    			vo.setRichText(richVo);
        	    			vo.setContentType(12);
        	    			vo.setContent(JSONUtils.toJsonString(richVo, BaseElement.class, TextElement.class));
        				}
    				}
    			}
    			
    			// Common fields are filled last, so type 4 entries receive them too.
    			resultList = completeMessageListInfo(myAccount, contactAccount, category, subSn, serverMsgId, resultList);
    		} catch (Exception e) {
    			
    			e.printStackTrace();
    			return null;
    		}
    		
    		return resultList;
    	}
    	
		return null;
	}
	
	/**
	 * 收到消息的content富文本转换
	 * @param text
	 * @param usr_list
	 * @return
	 */
	private static RichText parseReceiveContent(String text, List<AtUserInfo> usr_list) {
		// Returns null when there are no mentioned users; otherwise it splits the text around each
		// regex match into text and mention elements, kept in order.
		RichText rich = new RichText();

		if (usr_list != null && usr_list.size() != 0) {
			String dest = text;

			int index = 0;
			String pattern = "";
			Pattern p = Pattern.compile(pattern);
			Matcher m = p.matcher(dest);
			while (m.find()) {
				// Text before a match is added only when the match does not start at position 0;
				// it runs from the end of the previous match, so two adjacent matches add an empty
				// text element between them.
				if (m.start() > 0) {
					String text1 = dest
							.substring(index, m.start());

					TextElement tt_element = new TextElement();
					tt_element.setContent(text1);
					rich.addElement(tt_element);
				}

				// The first group of the match is compared with each user's account; the first
				// equal one becomes a mention element, and a match with no equal account adds
				// nothing, so its text is dropped.
				String group = m.group(1);
				if (!TextUtils.isEmpty(group)) {
					for (int j = 0; j < usr_list.size(); j++) {

						AtUserInfo temp_usr = usr_list.get(j);

						if (temp_usr.getAcc().equals(group)) {

							AtElement at_element = new AtElement();
							at_element.setUserId(temp_usr.getId());
							at_element.setUserName(temp_usr.getAcc());
							at_element.setNickName(temp_usr.getNk());
							at_element.setgNickName(temp_usr.getRnk());
							rich.addElement(at_element);
							break;
						}
					}
				}

				// index marks the end of the last match, so the next text slice starts right after
				// it.
				index = m.end();
			}
			// Any text after the last match becomes a final text element.
			if (index < dest.length()) {
				String text1 = dest.substring(index);

				TextElement tt_element = new TextElement();
				tt_element.setContent(text1);
				rich.addElement(tt_element);
			}
		} else {
			rich = null;
		}
		return rich;

	}
	
	/**
	 * 补全消息信息，填充共通信息（如消息主体、消息读状态、消息发送状态等）
	 * 
	 * @param fromAccount
	 * @param toAccount
	 * @param category
	 * @param subSn
	 * @param messageList
	 * @return
	 */
	private static List<MessageVo> completeMessageListInfo(int fromAccount, int toAccount, int category, 
			int subSn, long serverMsgId, List<MessageVo> messageList) {
		// Fills the common fields in place on every message and returns the same list.
		int currentSubSn = 0;
		int size = messageList.size();
		for (int i = 0; i < size; i++) {
			// Sub-sequence numbers count up from STARTSN by list position, e.g. the third entry
			// gets STARTSN plus 2; the subSn argument plays no part in this.
			currentSubSn = SUBSN.STARTSN.getValue() + i;
			MessageVo messageVo = messageList.get(i);
			// Messages sent by the logged-in user count as read, all others as unread.
			if (fromAccount == SystemContext.getInstance().getUserVo().getUserId()) {
				messageVo.setReadStatus(READSTATUS.Read);
			} else {
				messageVo.setReadStatus(READSTATUS.UnRead);
			}
			messageVo.setSendStatus(SENDSTATUS.Succ);
			messageVo.setSubSn(currentSubSn);

            // The sender object is cast to UserInfoVo and its id replaced by fromAccount.
            if (messageVo.getFromObject() != null) {
				UserInfoVo fromVo = (UserInfoVo) messageVo.getFromObject();
				if (null != fromVo) {
                    fromVo.setUserId(fromAccount);
                    messageVo.setFromObject(fromVo);
				}
			}
			messageVo.setFromId(fromAccount);
			messageVo.setFromDomain(DOMAIN.User);
			// For one-to-one chat the subject is the other party: the receiver when the logged-in
			// user sent the message, otherwise the sender. Discussion and group chats use the
			// receiver as subject.
			if (category == CATEGORY.Chat.getValue()) {
				if (fromAccount == SystemContext.getInstance().getUserVo().getUserId()) {
					messageVo.setToId(toAccount);
					messageVo.setToDomain(DOMAIN.User);
					messageVo.setSubjectId(messageVo.getToId());
					messageVo.setSubjectDomain(messageVo.getToDomain());
					messageVo.setCategory(CATEGORY.Chat);
				} else {
					messageVo.setToId(toAccount);
					messageVo.setToDomain(DOMAIN.User);
					messageVo.setSubjectId(messageVo.getFromId());
					messageVo.setSubjectDomain(messageVo.getFromDomain());
					messageVo.setCategory(CATEGORY.Chat);
				}
			} else if (category == CATEGORY.DiscussChat.getValue()) {
				messageVo.setToId(toAccount);
				messageVo.setToDomain(DOMAIN.Discuss);
				messageVo.setSubjectId(messageVo.getToId());
				messageVo.setSubjectDomain(messageVo.getToDomain());
				messageVo.setCategory(CATEGORY.DiscussChat);
			} else if (category == CATEGORY.GroupChat.getValue()) {
				messageVo.setToId(toAccount);
				messageVo.setToDomain(DOMAIN.Group);
				messageVo.setSubjectId(messageVo.getToId());
				messageVo.setSubjectDomain(messageVo.getToDomain());				
				messageVo.setCategory(CATEGORY.GroupChat);
				
				// In group chat the subSn argument maps 0 to contentBy 1 and 1 to contentBy 2;
				// other values leave contentBy unset.
				if (subSn == 0) {
					messageVo.setContentBy(1);
				} else if (subSn == 1) {
					messageVo.setContentBy(2);
				}
			}
			
			// serverMsgId is set for every category, including ones that match none of the
			// branches above; those keep receiver, subject and category unset.
			messageVo.setServerMsgId(serverMsgId);
		}
		
		return messageList;
	}
	
	/**
	 * 获取可用的String属性值(去除空string以及null)
	 * 
	 * @param value
	 * @return
	 */
	private static String getStringAttributeValue(String value) {
		// Maps null and empty strings to null and returns any other value unchanged, so callers
		// see a missing attribute and an empty one alike as null.
		String result = null;
		
		if (!TextUtils.isEmpty(value)) {
			result = value;
		}
			
		return result;
	}
}
