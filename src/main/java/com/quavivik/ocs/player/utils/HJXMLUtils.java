/*
 * Reads lesson XML, given either as an already built BaseXMLItem tree or as a raw string handed to
 * BaseXMLParser, and pulls out the version, media type, names, attributes and pages. The tree
 * helpers look up the first child with a given tag and trim its text or attribute, returning null
 * or a caller default when it is absent. The string helpers either build an item for a tag and
 * index through dynamicRegularParser, or stream through the string with a callback that only
 * records a count or the version in a one-element array. PAGE_DEPTH is shared mutable static state
 * that getPageData reads.
 */
package com.quavivik.ocs.player.utils;

import com.quavivik.ocs.player.entity.HJXmlTags;
import com.quavivik.ocs.player.entity.HJXmlValues;

import common.utils.xml.BaseXMLItem;
import common.utils.xml.BaseXMLParser;

import java.io.IOException;
import java.net.MalformedURLException;

import o.sr;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HJXMLUtils {
  /**
   * HJClass data page depth
   */
  static int PAGE_DEPTH = 2;

  /**
   * 获取HJClass页面数据所在深度
   * 
   * @return
   */
  public static int getPageDepth() {
    return PAGE_DEPTH;
  }

  /**
   * 设置HJClass页面数据所在深度
   * 
   * @param depth
   */
  public static void setPageDepth(int depth) {
    // Changing the depth affects every later getPageData call, since the field is static.
    PAGE_DEPTH = depth;
  }

  /**
   * 根据页面数据深度获取页面Page级节点
   * 
   * @param xmlItem
   * @return
   */
  public static BaseXMLItem getPageData(BaseXMLItem xmlItem) {
    BaseXMLItem pagesetItem = null;
    // Returns null whenever the item's depth is at most PAGE_DEPTH, because ancestorCount is then
    // positive; e.g. PAGE_DEPTH 2 and depth 2 give 1, so no parent is looked up.
    int ancestorCount = PAGE_DEPTH - xmlItem.getDepth() + 1;

    if (ancestorCount <= 0)
      pagesetItem = xmlItem.getParent(ancestorCount);

    return pagesetItem;
  }

  /**
   * 获取指定属性的时间值
   * 
   * @param xmlItem
   * @param strAttr
   * @param def
   * @return
   */
  public static int getIntTimeAttribute(BaseXMLItem xmlItem, String strAttr, int def) {
    String strval = xmlItem.getAttrValue(strAttr);
    int ret = def;

    // A blank value keeps def; otherwise the result of sr.ˊ for the pattern "mm:ss" is divided by
    // 1000 and truncated to int.
    if (!StringUtils.isBlank(strval))
      ret = (int) (sr.ˊ(strval, "mm:ss") / 1000);

    return ret;
  }

  /**
   * 获取指定属性整型值
   * 
   * @param xmlItem
   * @param strAttr
   * @param def
   * @return
   */
  public static int getIntAttribute(BaseXMLItem xmlItem, String strAttr, int def) {
    String strval = xmlItem.getAttrValue(strAttr);
    int ret = def;

    // def is used only when the value is blank; any other text is converted by string2Int.
    if (!StringUtils.isBlank(strval))
      ret = StringUtils.string2Int(strval);

    return ret;
  }

  /**
   * 获取指定属性布尔值
   * 
   * @param xmlItem
   * @param strAttr
   * @return
   */
  public static Boolean getBooleanAttribute(BaseXMLItem xmlItem, String strAttr) {
    String strval = xmlItem.getAttrValue(strAttr);
    strval = StringUtils.trim(strval);

    // Tri-state result: null for a blank value or for text matching neither constant, compared
    // case-insensitively after trimming.
    Boolean ret = null;
    if (!StringUtils.isBlank(strval)) {
      if (strval.equalsIgnoreCase(HJXmlValues.BOOLEAN_TRUE.toString()))
        ret = true;
      else if (strval.equalsIgnoreCase(HJXmlValues.BOOLEAN_FALSE.toString()))
        ret = false;
    }

    return ret;
  }

  /**
   * 获取指定属性字符串
   * 
   * @param xmlItem
   * @param strAttr
   * @return
   */
  public static String getTrimmedAttribute(BaseXMLItem xmlItem, String strAttr) {
    String strval = xmlItem.getAttrValue(strAttr);
    strval = StringUtils.trim(strval);

    return strval;
  }

  /**
   * 搜索并获取文本内容
   * 
   * @param xmlItem
   * @param strTag
   * @return
   */
  public static String getTrimmedContent(BaseXMLItem xmlItem, String strTag) {
    BaseXMLItem xmlItemTmp = null;
    String strRet = null;

    if (xmlItem != null) {
      // Only the first child with the tag is read; a null item or a missing child yields null.
      xmlItemTmp = xmlItem.getChildByIndex(strTag, 0);
      if (xmlItemTmp != null) {
        strRet = xmlItemTmp.getText();
        strRet = StringUtils.trim(strRet);
      }
    }

    return strRet;
  }

  /**
   * 获取HJClass协议版本
   * 
   * @param xmlitemLessonInfo
   * @return
   */
  public static int getHJXMLVersion(BaseXMLItem xmlitemLessonInfo) {
    BaseXMLItem xmlClassInfo;
    int iVersion = 0;

    if (xmlitemLessonInfo != null) {
      // LessonInfo is checked first, so a node holding both children reports 4; a node with
      // neither child gives 0.
      xmlClassInfo = xmlitemLessonInfo.getChildByIndex(HJXmlTags.TAG_LESSONINFO.toString(), 0);
      if (xmlClassInfo != null)
        iVersion = 4;
      else {
        xmlClassInfo = xmlitemLessonInfo.getChildByIndex(HJXmlTags.TAG_CLASSINFO.toString(), 0);
        if (xmlClassInfo != null)
          iVersion = 3;
      }
    }

    return iVersion;
  }

  public static int getHJXMLVersion(String strXMLInfo) {
    // A one-element array holds the result because the anonymous callback can only capture
    // effectively final locals.
    final int[] iVersion = { 0 };

    try {
      BaseXMLParser.ParseXML(strXMLInfo, new BaseXMLParser.if_() {

        @Override
        public void onStartDocument(XmlPullParser xpp) {

        }

        @Override
        public int onStartTag(XmlPullParser xpp) {
          // Returns 2 once a LessonInfo or ClassInfo start tag is seen and 1 for any other tag;
          // BaseXMLParser decides what these codes mean for the rest of the parse.
          String strTagName = xpp.getName();
          if (strTagName.equals(HJXmlTags.TAG_LESSONINFO.toString())) {
            iVersion[0] = 4;
            return 2;
          } else if (strTagName.equals(HJXmlTags.TAG_CLASSINFO.toString())) {
            iVersion[0] = 3;
            return 2;
          }

          return 1;
        }

        @Override
        public boolean onText(XmlPullParser xpp) {
          return false;
        }

        @Override
        public boolean onEndTag(XmlPullParser xpp) {
          return false;
        }

        @Override
        public void onEndDocument() {

        }

        @Override
        public BaseXMLItem getData() {
          return null;
        }
      });
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Parse failures are only printed, so the caller gets whatever version was set before the
    // failure, or 0.
    return iVersion[0];
  }

  /**
   * 获取课件类型
   * 
   * @param xmlStr
   * @return
   */
  public static int getMediaType(String xmlStr) {
    int nType = -1;

    // getHJXMLInfo searches the string for the first LessonInfo element; -1 is returned when that
    // element or its MediaType child is absent.
    BaseXMLItem itemCourse = getHJXMLInfo(xmlStr);
    if (itemCourse != null) {
      BaseXMLItem itemMediaType = itemCourse.getChildByIndex(HJXmlTags.TAG_MEDIATYPE.toString(), 0);
      if (itemMediaType != null)
        nType = StringUtils.string2Int(itemMediaType.getText());
    }

    return nType;
  }

  /**
   * 
   * 获取课件类型
   * 
   * @param itemLessonInfo
   * @return
   */
  public static int getMediaType(BaseXMLItem itemLessonInfo) {
    // Same lookup as the string overload, but on an already parsed node; -1 means no node or no
    // MediaType child.
    int nType = -1;

    if (itemLessonInfo != null) {
      BaseXMLItem itemMediaType = itemLessonInfo.getChildByIndex(HJXmlTags.TAG_MEDIATYPE.toString(), 0);
      if (itemMediaType != null)
        nType = StringUtils.string2Int(itemMediaType.getText());
    }

    return nType;
  }

  /**
   * 获取课程名称
   * 
   * @param xmlitemLessonInfo
   * @return
   */
  public static String getLessonName(BaseXMLItem xmlitemLessonInfo) {
    String resultStr = HJXMLUtils.getTrimmedContent(xmlitemLessonInfo, HJXmlTags.TAG_LESSONNAME.toString());
    return resultStr;
  }

  /**
   * 获取课程名称
   * 
   * @param xmlitemLessonInfo
   * @return
   */
  public static String getClassName(BaseXMLItem xmlitemLessonInfo) {
    // Reads the trimmed text of the ClassName child, not LessonName.
    String resultStr = HJXMLUtils.getTrimmedContent(xmlitemLessonInfo, HJXmlTags.TAG_CLASSNAME.toString());
    return resultStr;
  }

  /**
   * 取ClassInfo数据
   * 
   * @param xmlitemLessonInfo
   * @return
   */
  public static BaseXMLItem getHJXMLClassInfo(BaseXMLItem xmlitemLessonInfo) {
    BaseXMLItem xmlitemRet = null;

    if (xmlitemLessonInfo != null)
      xmlitemRet = xmlitemLessonInfo.getChildByIndex(HJXmlTags.TAG_CLASSINFO.toString(), 0);

    return xmlitemRet;
  }

  /**
   * HJClass key word
   * 
   * <pre>
   * from HJClass v3
   * key is : ClassInfo
   * from HJClass v4
   * key is : LessonInfo
   * </pre>
   * 
   * @param strXMLInfo
   * @return
   */
  public static BaseXMLItem getHJXMLInfo(String strXMLInfo) {
    // Searches only for the LessonInfo tag at index 0, not for ClassInfo.
    return BaseXMLParser.dynamicRegularParser(strXMLInfo, HJXmlTags.TAG_LESSONINFO.toString(), 0, null);
  }

  /**
   * 取LessonInfo数据
   * 
   * @param xmlitemLessonInfo
   * @return
   */
  public static BaseXMLItem getHJXMLInfo(BaseXMLItem xmlitemLessonInfo) {
    BaseXMLItem xmlitemRet = null;

    if (xmlitemLessonInfo != null) {
      xmlitemRet = xmlitemLessonInfo.getChildByIndex(HJXmlTags.TAG_LESSONINFO.toString(), 0);
    }

    return xmlitemRet;
  }

  /**
   * 取得所有页面的数据
   * 
   * @param strXMLInfo
   * @return
   */
  public static BaseXMLItem getHJXMLAllData(String strXMLInfo) {
    // Same call as above, but for the PageSet tag constant at index 0.
    return BaseXMLParser.dynamicRegularParser(strXMLInfo, HJXmlTags.TAG_PAGESET.toString(), 0, null);
  }

  /**
   * 动态取总页数
   * 
   * @param strXMLInfo
   * @return
   */
  public static int dynamicGetPagesCount(String strXMLInfo) {
    final int[] pages = { 0 };

    try {
      BaseXMLParser.ParseXML(strXMLInfo, new BaseXMLParser.if_() {
        // depth keeps the depth of the most recent Page start tag, and foundTag turns true at the
        // first one; onEndTag resets neither.
        int depth = 0;
        boolean foundTag = false;

        @Override
        public void onStartDocument(XmlPullParser xpp) {

        }

        @Override
        public int onStartTag(XmlPullParser xpp) {
          String strTagName = xpp.getName();
          if (strTagName.equals(HJXmlTags.TAG_PAGE.toString())) {
            // Each Page start tag adds one, wherever it sits in the document.
            pages[0]++;
            depth = xpp.getDepth();
            foundTag = true;
          }

          // After the first Page, deeper tags return 3 and the rest return 1; e.g. with a Page at
          // depth 3, a child at depth 4 returns 3 and the next Page at depth 3 returns 1.
          if (foundTag && xpp.getDepth() > depth)
            return 3;

          return 1;
        }

        @Override
        public boolean onText(XmlPullParser xpp) {
          return false;
        }

        @Override
        public boolean onEndTag(XmlPullParser xpp) {
          return false;
        }

        @Override
        public void onEndDocument() {

        }

        @Override
        public BaseXMLItem getData() {
          return null;
        }
      });
    } catch (MalformedURLException e) {
      e.printStackTrace();
    } catch (NullPointerException e) {
      e.printStackTrace();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }

    // Failures are printed, and the pages counted so far are returned.
    return pages[0];
  }

  /**
   * 动态取页面数据
   * 
   * @param strXMLInfo
   * @param index
   * @return
   */
  public static BaseXMLItem dynamicGetPage(String strXMLInfo, int index) {
    // index is passed through to dynamicRegularParser as the position of the wanted Page element.
    return BaseXMLParser.dynamicRegularParser(strXMLInfo, HJXmlTags.TAG_PAGE.toString(), index, null);
  }
}
