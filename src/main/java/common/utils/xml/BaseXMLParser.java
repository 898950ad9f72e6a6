/*
 * Drives Android's XmlPullParser over either an XML string or a stream from alv.ˊ(path), turning
 * events into listener callbacks or a BaseXMLItem tree. ParseXML is the general event loop, which
 * listeners steer by returning a flag from onStartTag or true from onText and onEndTag. Both
 * dynamic parsers count occurrences of a tag, build a tree from the chosen occurrence onward using
 * parser depth to find each node's parent, report ended items to a TagListener, and stop at the
 * next end tag with that name.
 */
package common.utils.xml;

import android.util.Xml;

import com.quavivik.ocs.player.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import o.alv;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseXMLParser 
{

    /**
     * Flags returned by onStartTag: PARSE_DONOTING continues, PARSE_FORCE_QUIT ends the loop, and
     * PARSE_SKIP jumps past the current element's whole subtree.
     */
    public static final int PARSE_DONOTING  = 1;
    public static final int PARSE_FORCE_QUIT        = 2;
    public static final int PARSE_SKIP          = 3;
    
    /**
     * Callbacks for ParseXML; returning true from onText or onEndTag stops parsing right after
     * that event.
     */
    public interface XmlParserListener {
        public void onStartDocument(XmlPullParser xmlPullParser);
        
        public int onStartTag(XmlPullParser xmlPullParser);

        public boolean onText(XmlPullParser xmlPullParser);
        
        public boolean onEndTag(XmlPullParser xmlPullParser);
        
        public void onEndDocument();
        
        
        /**
         * for dynamic-regular-parse only
         * @return
         */
        public BaseXMLItem getData();
    }
    
    /**
     * With isData true, path is the XML text itself, otherwise it is handed to alv.ˊ to open a
     * stream; the null listener check runs before any input is opened.
     */
    public static void ParseXML(boolean isData, String path, XmlParserListener xmlParseListener) 
        throws MalformedURLException, XmlPullParserException, IOException, NullPointerException 
    {
        if (xmlParseListener == null) {
            throw new NullPointerException("XmlParserListener is null");
        }
        
        InputStream inputStream = null;
        if (isData) {
        	inputStream = new ByteArrayInputStream(path.getBytes());
        } else {
            inputStream = alv.ˊ(path);
        }
        
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int eventType = xmlPullParser.getEventType();
        
        while (eventType != XmlPullParser.END_DOCUMENT) {

            boolean finish = false;
            int flag = PARSE_DONOTING;
            
            if (eventType == XmlPullParser.START_DOCUMENT) {
                xmlParseListener.onStartDocument(xmlPullParser);
                
            } else if (eventType == XmlPullParser.START_TAG) {
                flag = xmlParseListener.onStartTag(xmlPullParser);
                
            } else if (eventType == XmlPullParser.TEXT) {
                finish = xmlParseListener.onText(xmlPullParser);
                
            } else if (eventType == XmlPullParser.END_TAG) {
                finish = xmlParseListener.onEndTag(xmlPullParser);
                
            } else if (eventType == XmlPullParser.END_DOCUMENT) {
                
                xmlParseListener.onEndDocument();
                break;
            }

            // The loop stops before next() is called, so the parser stays on the event that asked
            // to stop.
            if (finish || PARSE_FORCE_QUIT == flag) {
                break;
                
            } else if (PARSE_SKIP == flag) {
                // skipTag leaves the parser on the skipped element's END_TAG and the next() below
                // moves past it, so onEndTag never sees a skipped element or anything inside it.
                skipTag(xmlPullParser);
            }
            
            eventType = xmlPullParser.next();
        }
        
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
        
        return ;
    }
    
    public static void ParseXML(String path, XmlParserListener xmlParseListener) 
        throws MalformedURLException, XmlPullParserException, IOException, NullPointerException 
    {
        ParseXML(false, path, xmlParseListener); 
    }
    
    /**
     * the function, skipTag, should be invoked on receiving START_TAG
     * @param parser
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static void skipTag(XmlPullParser parser) throws XmlPullParserException, IOException {
        // Must start on a START_TAG, else IllegalStateException. Nested starts add one and ends
        // subtract one, so for <a><b/></a> starting at a the count goes 1, 2, 1, 0 and returns on
        // </a>.
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
            case XmlPullParser.END_TAG:
                depth--;
                break;
            case XmlPullParser.START_TAG:
                depth++;
                break;
            }
        }
    }
    
    
    /**
     * Returns the index-th element named tag, counted from zero, with its subtree, or null if none
     * is found; e.g. tag "item" with index 1 selects the second <item>. Parse errors are only
     * printed, so a partly built tree can come back.
     */
    public static BaseXMLItem dynamicRegularParser(boolean isData, String path, 
            final String tag, final int index, final TagListener tagListener) {
        
        XmlParserListener listener = new XmlParserListener() {
            
            int count = 0;
            
            BaseXMLItem root = null;
            
            BaseXMLItem item = null;
            
            boolean foundTag = false;
            
            @Override
            public void onStartDocument(XmlPullParser xmlPullParser) {
                
            }
            
            @Override
            public int onStartTag(XmlPullParser xmlPullParser) {
                
                String tagTemp = xmlPullParser.getName();
                
                // count advances only on matches before the target is found, so it equals the
                // number of earlier elements named tag.
                if (!foundTag && tagTemp.equals(tag)) {
                    if (index == count) {
                        
                        foundTag = true;
                    }
                    
                    count ++;
                }

                // Once found, every start tag, the matched one included, becomes a node, and the
                // first such node becomes root.
                if (foundTag) {
                    int newDepth = xmlPullParser.getDepth();
                    
                    BaseXMLItem parent = null;
                    if (item != null) {
                        // Step 1 means a child of the last node, 0 a sibling, and negative values
                        // an element after one or more ends; getParent(step) maps each to the node
                        // one level above newDepth.
                        int step = newDepth - item.getDepth();
                        parent = item.getParent(step);
                    }
                    
                    item = new BaseXMLItem(parent, xmlPullParser.getName());
                    item.setDepth(newDepth);
                    
                    int attributeSum = xmlPullParser.getAttributeCount();
                    for (int j = 0; j < attributeSum; j ++) {
                        String attrName = xmlPullParser.getAttributeName(j);
                        String attrValue = xmlPullParser.getAttributeValue(j);
                        item.addAttribute(attrName, attrValue);
                    }
                    
                    if (root == null) {
                        root = item;
                    }
                }
                
                return PARSE_DONOTING;
            }
            
            @Override
            public boolean onText(XmlPullParser xmlPullParser) {
                
                // Text goes to the most recently created node only while it is not yet marked
                // finished; blank chunks are ignored.
                if (foundTag 
                        && !item.isTagFinished()) {
                    String text = xmlPullParser.getText();
                    if (!StringUtils.isBlank(text)) {
                        item.setText(text);
                    }
                }
                
                return false;
            }
            
            @Override
            public boolean onEndTag(XmlPullParser xmlPullParser) {
                
                if (foundTag) {
                    item.setTagFinished(true);
                    
                    if (tagListener != null) {
                        // At an end tag the pull parser reports the closing element's own depth,
                        // so step is 1 when the last node itself ends, 0 when its parent ends and
                        // -k further up; the listener thus receives the element being closed.
                        int step = xmlPullParser.getDepth() - item.getDepth() + 1;
                        
                        BaseXMLItem tagItem = (step > 0 ? item : item.getParent(step));
                        
                        tagListener.onTagParsed(tagItem);
                    }
                    
                    String tagTemp = xmlPullParser.getName();
                    // Returning true makes ParseXML stop at the first end tag with the target name
                    // after the match.
                    if (tagTemp.equals(tag)) {
                        return true;
                    }
                }
                
                return false;
            }
            
            @Override
            public void onEndDocument() {
                
            }
            
            @Override
            public BaseXMLItem getData() {
                
                return root;
            }
        };
        
        // Exceptions are printed and swallowed, and whatever root was built by then is returned.
        try {
            ParseXML(isData, path, listener);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        BaseXMLItem ret = listener.getData();
        return ret;
        
    }
    
    public static BaseXMLItem dynamicRegularParser(String path, 
            final String tag, final int index, final TagListener tagListener) {
        return dynamicRegularParser(false, path, tag, index, tagListener);
    }
    
    /**
     * Same search as dynamicRegularParser written as an inline loop, but the matched element gets
     * no node of its own and exceptions reach the caller.
     */
    public static BaseXMLItem dynamicClassicParse(boolean isData, String path, 
            String tag, int index, TagListener tagListener) 
            throws MalformedURLException, IOException, XmlPullParserException {
        
        InputStream inputStream = null;
        if (isData) {
        	inputStream = new ByteArrayInputStream(path.getBytes());
        } else {
        	inputStream = alv.ˊ(path);
        }
        XmlPullParser xmlPullParser = Xml.newPullParser();
        xmlPullParser.setInput(inputStream, "UTF-8");
        int eventType = xmlPullParser.getEventType();
        
        int count = 0;
        
        BaseXMLItem root = null;
        
        BaseXMLItem item = null;
        
        boolean foundTag = false;
        
        while (eventType != XmlPullParser.END_DOCUMENT) {
            
            if (eventType == XmlPullParser.START_DOCUMENT) {
                
            } else if (eventType == XmlPullParser.START_TAG) {
                
                String tagTemp = xmlPullParser.getName();
                
                if (!foundTag && tagTemp.equals(tag)) {
                    if (index == count) {
                        
                        // item is still null here, because nodes are only created after foundTag
                        // is set, so root stays null until the first start tag inside the match,
                        // which becomes root.
                        root = item;
                        foundTag = true;
                    }
                    
                    count ++;
                    
                } else if (foundTag) {
                    int newDepth = xmlPullParser.getDepth();
                    
                    BaseXMLItem parent = null;
                    if (item != null) {
                        int step = newDepth - item.getDepth();
                        parent = item.getParent(step);
                    }
                    
                    item = new BaseXMLItem(parent, xmlPullParser.getName());
                    item.setDepth(newDepth);
                    
                    int attributeSum = xmlPullParser.getAttributeCount();
                    for (int j = 0; j < attributeSum; j ++) {
                        String attrName = xmlPullParser.getAttributeName(j);
                        String attrValue = xmlPullParser.getAttributeValue(j);
                        item.addAttribute(attrName, attrValue);
                    }
                    
                    if (root == null) {
                        root = item;
                    }
                }
                
            } else if (eventType == XmlPullParser.TEXT) {
                
                // item is null until the first element inside the matched one starts.
                if (foundTag && item != null) {
                    String text = xmlPullParser.getText();
                    if (!StringUtils.isBlank(text)) {
                        item.setText(text);
                    }
                }
                
            } else if (eventType == XmlPullParser.END_TAG) {
                
                if (foundTag) {
                    // item is null when the matched element has no child elements.
                    if (item != null) {
                        item.setTagFinished(true);
                        
                        // Unlike the regular parser, the listener receives the most recently
                        // created node, which is not always the element now ending.
                        if (tagListener != null) {
                            tagListener.onTagParsed(item);
                        }
                    }
                    
                    String tagTemp = xmlPullParser.getName();
                    if (tagTemp.equals(tag)) {
                        break;
                    }
                }
                
            }
            
            eventType = xmlPullParser.next();
        }
        
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            inputStream = null;
        }
        
        return root;
    }

    public static BaseXMLItem dynamicClassicParse(String path, 
            String tag, int index, TagListener tagListener) 
            throws MalformedURLException, IOException, XmlPullParserException {
        return dynamicClassicParse(false, path, tag, index, tagListener);
    }

    /**
     * Invoked by the dynamic parsers on end tags met after the target element is found.
     */
    public interface TagListener {
        public void onTagParsed(BaseXMLItem item);
    }
    
}
