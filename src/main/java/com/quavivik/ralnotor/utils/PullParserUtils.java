package com.quavivik.ralnotor.utils;

import android.text.TextUtils;
import android.util.Xml;

import com.quavivik.ralnotor.common.utils.DateTimeUtils;
import com.quavivik.ralnotor.model.ChatMessageVO;
import com.quavivik.ralnotor.model.FriendMsgVO;
import com.quavivik.ralnotor.model.GroupMsgVO;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class PullParserUtils {

	private final static String CHARACTER_LT = "<";
	private final static String CHARACTER_GT = ">";
	private final static String CHARACTER_AND = "&";

	// 转义为 xml 字符编码
	private final static String ESCAPE_CHARACTER_LT = "&lt;";
	private final static String ESCAPE_CHARACTER_GT = "&gt;";
	private final static String ESCAPE_CHARACTER_AND = "&#38;";

	private final static String BR = "\r\n";

	/** 图片列表 */
	public static final LinkedList<String> imgList = new LinkedList<String>();

	/** 解析文本类房间聊天数据 */
	public static ChatMessageVO getTextChatMessageVO(String data) {
		ChatMessageVO message = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new ByteArrayInputStream(data.getBytes()),
					"utf-8");
			int eventType = xmlPullParser.getEventType();
			List<String> headUrlList = new ArrayList<String>();
			int headIndex = 1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					message = new ChatMessageVO();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("M")) { // 获取标签 M 的相关属性
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i)
									.equals("ftcolor")) {
								message.setFontColor(getIAttributeValue(xmlPullParser
										.getAttributeValue(i)));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("D")) {
								String datetime = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
								if (!TextUtils.isEmpty(datetime)) {
									if (datetime.length() > 19)// 时间转化为统一格式并且去除时区信息
										datetime = datetime.substring(0,
												datetime.length() - 4);
									message.setDatetime(datetime);
								}
							} else if (xmlPullParser.getAttributeName(i)
									.equals("acc")) {
								message.setUserName(getStringAttributeValue(xmlPullParser
										.getAttributeValue(i)));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("nk")) {
								message.setNickName(getStringAttributeValue(xmlPullParser
										.getAttributeValue(i)));
							}
						}
					}
					if (xmlPullParser.getName().equals("HD")) { // 获取标签 HD 的相关属性
						String message_ = message.getContent();
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i).equals("U")) {
								String headUrl = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
								headUrlList.add(headUrl);
								message.setContent(message_
										+ "[\u0001图片"+ headIndex++ + "\u0001]");
								break;
							}
						}
					}
					if (xmlPullParser.getName().equals("T")) { // 获取标签 T(发送内容) 的相关属性
						String content = message.getContent();
						content += xmlPullParser.nextText();
						message.setContent(content);
					} else if (xmlPullParser.getName().equals("BR")) {
						message.setContent(message.getContent() + BR);
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			if (headUrlList.size() > 0) {
				message.setHeadUrl(headUrlList.toArray(new String[headUrlList
						.size()]));
			}
			return message;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 读取文本内容，并确保解析器停在结束标签上
	 */
	private static String safeNextText(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		String nextString = parser.nextText();
		if (parser.getEventType() != XmlPullParser.END_TAG) {
			parser.nextTag();
		}
		return nextString;

	}

	/** 解析音频类房间聊天数据 */
	public static ChatMessageVO getSoundChatMessageVO(String data) {
		ChatMessageVO voiceCMVO = null;
		XmlPullParser parser = Xml.newPullParser();
		String content = null;
		try {
			parser.setInput(new StringReader(data));
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					voiceCMVO = new ChatMessageVO();
					break;
				case XmlPullParser.START_TAG:
					if (parser.getName().equals("s")) {
						for (int i = 0; i < parser.getAttributeCount(); i++) {
							if (parser.getAttributeName(i).equals("D")) {
								String datetime = getStringAttributeValue(parser
										.getAttributeValue(i));
								if (!TextUtils.isEmpty(datetime)) {
									if (datetime.length() > 19)// 时间转化为统一格式并且去除时区信息
										datetime = datetime.substring(0,
												datetime.length() - 4);
									voiceCMVO.setDatetime(datetime);
								}
							} else if (parser.getAttributeName(i)
									.equals("acc")) {
								voiceCMVO
										.setUserName(getStringAttributeValue(parser
												.getAttributeValue(i)));
							} else if (parser.getAttributeName(i).equals("nk")) {
								voiceCMVO
										.setNickName(getStringAttributeValue(parser
												.getAttributeValue(i)));
							}
						}
						content = parser.nextText();
						String[] split = content.split("\\|");
						voiceCMVO.setContent("发送一个 " + split[0] + " 声音效果");
						voiceCMVO.setSoundUrl(split[1]);
					}
					break;
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return voiceCMVO;
	}

	protected static int getIAttributeValue(String str) {
		if (!TextUtils.isEmpty(str)) {
			return Integer.parseInt(str);
		} else
			return 0;
	}

	protected static String getStringAttributeValue(String str) {
		if (!TextUtils.isEmpty(str)) {
			return str;
		} else
			return null;
	}

	/** 解析好友聊天数据 */
	public static FriendMsgVO getFriendMsgVO(String data) {

		FriendMsgVO message = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new ByteArrayInputStream(data.getBytes()),
					"utf-8");
			int eventType = xmlPullParser.getEventType();

			List<String> headUrlList = new ArrayList<String>();
			int headIndex = 1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					message = new FriendMsgVO();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("M")) { // 获取标签 M 的相关属性
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i).equals("D")) {
								String datetime = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
								if (!TextUtils.isEmpty(datetime)) {
									if (datetime.length() > 19)// 时间转化为统一格式并且去除时区信息
										datetime = datetime.substring(0,
												datetime.length() - 4);
									message.dateTime = DateTimeUtils.formatZeroTime(datetime);
								}
							} else if (xmlPullParser.getAttributeName(i)
									.equals("acc")) {
								message.fromUserName = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("nk")) {
								message.fromNickName = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
							}
						}
					}
					if (xmlPullParser.getName().equals("HD")) { // 获取标签 HD 的相关属性
						String message_ = message.msgContent;
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i).equals("U")) {
								String headUrl = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
								headUrlList.add(headUrl);
								message.msgContent = message_
										+ "[\u0001图片"+ headIndex++ + "\u0001]";
								break;
							}
						}
					}
					if (xmlPullParser.getName().equals("T")) { // 获取标签 T(发送内容) 的相关属性
						String content = message.msgContent;
						content += xmlPullParser.nextText();
						message.msgContent = content;
					} else if (xmlPullParser.getName().equals("BR")) {
						message.msgContent = message.msgContent + BR;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			if (headUrlList.size() > 0) {
				message.headUrl = headUrlList.toArray(new String[headUrlList
						.size()]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return message;
	}

	/** 解析群组/班聊内容 */
	public static GroupMsgVO getGroupMsgVO(String data) {
		GroupMsgVO message = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xmlPullParser = factory.newPullParser();
			xmlPullParser.setInput(new ByteArrayInputStream(data.getBytes()),
					"utf-8");
			int eventType = xmlPullParser.getEventType();

			List<String> headUrlList = new ArrayList<String>();
			int headIndex = 1;
			while (eventType != XmlPullParser.END_DOCUMENT) {
				switch (eventType) {
				case XmlPullParser.START_DOCUMENT:
					message = new GroupMsgVO();
					break;
				case XmlPullParser.START_TAG:
					if (xmlPullParser.getName().equals("M")) { // 获取标签 M 的相关属性
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i).equals("D")) {
								String datetime = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
								if (!TextUtils.isEmpty(datetime)) {
									if (datetime.length() > 19)// 时间转化为统一格式并且去除时区信息
										datetime = datetime.substring(0,
												datetime.length() - 4);
									message.dateTime = DateTimeUtils.formatZeroTime(datetime);
								}
							} else if (xmlPullParser.getAttributeName(i)
									.equals("acc")) {
								message.userName = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
							} else if (xmlPullParser.getAttributeName(i)
									.equals("nk")) {
								message.nickName = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
							}
						}
					}
					if (xmlPullParser.getName().equals("HD")) { // 获取标签 HD 的相关属性
						String message_ = message.msgContent;
						for (int i = 0; i < xmlPullParser.getAttributeCount(); i++) {
							if (xmlPullParser.getAttributeName(i).equals("U")) {
								String headUrl = getStringAttributeValue(xmlPullParser
										.getAttributeValue(i));
								headUrlList.add(headUrl);
								message.msgContent = message_
										+ "[\u0001图片"+ headIndex++ + "\u0001]";
								break;
							}
						}
					}
					if (xmlPullParser.getName().equals("T")) { // 获取标签 T(发送内容) 的相关属性
						String content = message.msgContent;
						content += xmlPullParser.nextText();
						message.msgContent = content;
					} else if (xmlPullParser.getName().equals("BR")) {
						message.msgContent = message.msgContent + BR;
					}
					break;
				default:
					break;
				}
				eventType = xmlPullParser.next();
			}
			if (headUrlList.size() > 0) {
				message.headUrl = headUrlList.toArray(new String[headUrlList.size()]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return message;
	}

	/**
	 * 将 & < > 字符进行转义
	 * 
	 * @param content
	 */
	public static String convertCharacterAnd2EscapeCharacter(String content) {
		return content.replace(CHARACTER_AND, ESCAPE_CHARACTER_AND)
				.replace(CHARACTER_LT, ESCAPE_CHARACTER_LT)
				.replace(CHARACTER_GT, ESCAPE_CHARACTER_GT);
	}

}
