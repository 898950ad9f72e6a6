/*
 * Turns an XML danmaku feed into a Danmakus collection for the danmaku library's
 * BaseDanmakuParser. parse runs a SAX reader with the inner XmlContentHandler. For each record
 * element, the basic attribute picks the item kind through the context's BulletHellFactory and
 * fills timing, colors and a BulletHell. The element text becomes the item text, and for type 7
 * items that text is a JSON array describing position, alpha, rotation and motion. A finished
 * record is added to the result at its end tag only if it has text and a duration. setDisplayer
 * must run before parse, because it sets the scale factors and the displayer used while filling
 * items, and mContext must be a BulletHellContext.
 */
package com.quavivik.ocs.bullethell.parser;

import android.graphics.Color;
import android.text.TextUtils;

import com.quavivik.ocs.bullethell.model.BaseBulletHell;
import com.quavivik.ocs.bullethell.model.BulletHell;
import com.quavivik.ocs.bullethell.model.BulletHellContext;
import com.quavivik.ocs.bullethell.model.BulletHellFactory;
import com.quavivik.ocs.bullethell.model.SpecialBulletHell;

import java.io.IOException;
import java.util.Locale;

import master.flame.danmaku.danmaku.model.AlphaValue;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.AndroidFileSource;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

public class LMSBulletHellParser extends BaseDanmakuParser {

    /**
     * Records posted by this user are given a different text color in parseValues.
     */
    private final long mUserId;

    public LMSBulletHellParser(long userId) {
        mUserId = userId;
    }

    @Override
    public Danmakus parse() {
        // Returns null when no source is set or the reader throws. mDataSource must be an
        // AndroidFileSource, otherwise the cast throws.
        if (mDataSource != null) {
            AndroidFileSource source = (AndroidFileSource) mDataSource;
            try {
                XMLReader xmlReader = XMLReaderFactory.createXMLReader();
                XmlContentHandler contentHandler = new XmlContentHandler();
                xmlReader.setContentHandler(contentHandler);
                xmlReader.parse(new InputSource(source.data()));
                return contentHandler.getResult();
            } catch (SAXException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Any value containing a decimal point counts as a fraction of the 1280x720 reference frame;
     * values without one are taken as reference pixels.
     */
    private boolean isPercentageNumber(String num) {
        return num != null && num.contains(".");
    }

    /**
     * Ratios of the display size to the 1280x720 reference frame; for example, a 1920x1080 display
     * gives 1.5 for both. They stay zero until setDisplayer runs.
     */
    protected float mDispScaleX;
    protected float mDispScaleY;

    @Override
    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        super.setDisplayer(disp);

        mDispScaleX = mDispWidth / 1280.0f;
        mDispScaleY = mDispHeight / 720.0f;

        // The factory gets the new display size and refreshes its maximum duration before any
        // items are parsed.
        BulletHellContext context = (BulletHellContext) mContext;
        context.mBulletHellFactory.updateViewportState(mDispWidth, mDispHeight, getViewportSizeFactor());
        context.mBulletHellFactory.updateMaxDanmakuDuration();
        return this;
    }

    /**
     * Returns 0 for text Float.parseFloat rejects, so a malformed JSON or CSV entry becomes 0
     * instead of stopping the parse.
     */
    private float parseFloat(String str) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    private int parseInteger(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    private long parseLong(String str) {
        try {
            return Long.parseLong(str);
        } catch (NumberFormatException e) {
        }
        return 0;
    }

    public class XmlContentHandler extends DefaultHandler {

        /**
         * Filled across callbacks and returned by getResult; parse returns it only if the reader
         * finishes without throwing.
         */
        public Danmakus result = new Danmakus();

        /**
         * The item for the current record, shared by startElement, characters and endElement.
         * While it is null, text and end tags are ignored.
         */
        public BaseBulletHell item = null;

        public boolean completed = false;

        /**
         * Incremented on every text chunk received for an item, so an item whose text arrives in
         * several chunks takes the index of its last chunk.
         */
        public int index = 0;

        private static final String TRUE_STRING = "true";

        public Danmakus getResult() {
            return result;
        }

        @Override
        public void startDocument() throws SAXException {
        }

        @Override
        public void endDocument() throws SAXException {
            completed = true;
        }

        @Override
        public void startElement(String uri, String localName, String qName,
                                 Attributes attributes) throws SAXException {
            String tagName = localName.length() != 0 ? localName : qName;
            tagName = tagName.toLowerCase(Locale.getDefault()).trim();
            if (tagName.equals("record")) {
                String value = attributes.getValue("basic");
                String[] array = TextUtils.isEmpty(value) ? new String[0] : value.split(",");
                if (array.length >= 10) {
                    // The eighth basic field, which is also stored as model, selects the kind of
                    // item the factory creates. With fewer than ten fields no new item is created.
                    int barrageType = parseInteger(array[7]);
                    BulletHellContext context = ((BulletHellContext) mContext);
                    item = (BaseBulletHell) context.mBulletHellFactory.createDanmaku(barrageType, context);
                    parseValues(array);
                }
                // The whole reserve string is kept on the BulletHell, and its first two comma
                // fields become the user name and nick name.
                value = attributes.getValue("reserve");
                if (null != item) {
                    item.getBulletHell().reserve = value;
                    if (!TextUtils.isEmpty(value)) {
                        String[] reserveArray = value.split(",");
                        if (reserveArray.length > 0) {
                            item.getBulletHell().userName = reserveArray[0];
                        }
                        if (reserveArray.length > 1) {
                            item.getBulletHell().nickName = reserveArray[1];
                        }
                    }
                }
            }
        }

        private void parseValues(String[] array) {
            if (null != item) {
                BulletHell bulletHell = new BulletHell();
                bulletHell.appearanceAt = parseLong(array[0]);
                bulletHell.createAt = parseLong(array[1]);
                bulletHell.id = parseLong(array[2]);
                bulletHell.userId = parseLong(array[3]);
                bulletHell.barrageType = parseInteger(array[4]);
                bulletHell.relationId = parseLong(array[5]);
                bulletHell.praise = parseInteger(array[6]);
                bulletHell.model = parseInteger(array[7]);
                bulletHell.fontSize = parseInteger(array[8]);
                long color = parseLong(array[9]);
                bulletHell.color = (int) (0xFF000000 | (color & 0x00FFFFFF));

                // The appearance time from the first basic field becomes the item's display time.
                item.setTime(bulletHell.appearanceAt);
                // Text size scales with screen density; for example, density 1.0 gives 18 and
                // density 3.0 gives 54.
                item.textSize = getDisplayer().getDensity() * 18;

                int textColor = 0;
                if (bulletHell.userId == mUserId) {
                    textColor = Color.parseColor("#f1e83e");
                } else {
                    textColor = Color.parseColor("#ffffff");
                }
                item.textColor = textColor;
                // Colors are compared as signed ints. Both opaque colors chosen above are greater
                // than Color.BLACK, so the shadow here is black; only colors at or below that
                // value would get a white shadow.
                item.textShadowColor = (textColor <= Color.BLACK) ? Color.WHITE : Color.BLACK;
                item.setBulletHell(bulletHell);
            }
        }

        @Override
        public void endElement(String uri, String localName, String qName)
                throws SAXException {
            // An item that has no text yet returns before the reset below, so it remains current
            // for later callbacks.
            if (item != null) {
                if (item.text == null) {
                    return;
                }

                // duration is required
                if (item.duration != null) {
                    String tagName = localName.length() != 0 ? localName : qName;
                    if (tagName.equalsIgnoreCase("record"))
                    {
                        // Timer and global flags come from the parser, so every item uses the same
                        // clock and the same flag values.
                        item.setTimer(mTimer);
                        item.flags = mContext.mGlobalFlagValues;

                        // The item is added while holding the collection's own synchronizer
                        // object, the same lock that other users of this Danmakus obtain through
                        // obtainSynchronizer.
                        synchronized (result.obtainSynchronizer()) {
                            result.addItem(item);
                        }
                    }
                }
                // Runs for every end tag reached while the item has text, so a nested element
                // closing inside a record also discards the item, and items without a duration are
                // dropped here unadded.
                item = null;
            }
        }

        @Override
        public void characters(char ch[], int start, int length) {
            if (item != null) {
                String xmlText = new String(ch, start, length);
                String text = decodeXmlString(xmlText);

                // Each chunk is decoded and passed to fillText, and for type 7 the content checked
                // below is read back from item.text after that call.
                DanmakuUtils.fillText(item, text);
                item.index = index++;
                String content = String.valueOf(item.text).trim();

                // special item (type 7): the text is a JSON array of
                // x, y, alpha ("from-to"), duration in seconds, text, then optional
                // rotation Z, rotation Y, target x, target y, translation duration,
                // translation delay, shadow-off flag, (unused), easing, line path
                if (item.getType() == 7) {
                    // Type 7 text not wrapped in brackets keeps its raw text and gets no duration
                    // here.
                    if (content.startsWith("[") && content.endsWith("]")) {
                        String[] array = null;
                        try {
                            JSONArray jsonArray = new JSONArray(content);
                            int arrayLength = jsonArray.length();
                            array = new String[arrayLength];
                            for (int i = 0; i < arrayLength; i++) {
                                array[i] = jsonArray.getString(i);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // A JSON error, fewer than five entries or empty display text discards the
                        // item, so endElement has nothing to add.
                        if (array == null || array.length < 5 || TextUtils.isEmpty(array[4])) {
                            item = null;
                            return;
                        }

                        DanmakuUtils.fillText(item, array[4]);

                        float fromX = parseFloat(array[0]);
                        float fromY = parseFloat(array[1]);

                        // Alpha is given as "from-to" fractions scaled by AlphaValue.MAX. For
                        // example, "1-0" fades from MAX to 0, while a single value such as "0.8"
                        // keeps alpha constant.
                        String[] alphas = array[2].split("-");
                        int fromAlpha, endAlpha;
                        fromAlpha = (int) (AlphaValue.MAX * parseFloat(alphas[0]));
                        if (alphas.length > 1) {
                            endAlpha = (int) (AlphaValue.MAX * parseFloat(alphas[1]));
                        } else {
                            endAlpha = fromAlpha;
                        }
                        // Converts seconds to milliseconds; for example, "4.5" gives 4500. This
                        // value is both the item's duration and the default translation duration.
                        long aplhaDuration = (long) (parseFloat(array[3]) * 1000);

                        float rotationZ = 0, rotationY = 0;
                        if (array.length >= 7) {
                            rotationZ = parseFloat(array[5]);
                            rotationY = parseFloat(array[6]);
                        }

                        // With fewer than 11 entries there is no target, so the item stays at its
                        // start point for the alpha duration.
                        float toX = fromX, toY = fromY;

                        long translationDuration = aplhaDuration;

                        long translationStartDelay = 0;

                        if (array.length >= 11) {
                            toX = parseFloat(array[7]);
                            toY = parseFloat(array[8]);
                            if (!"".equals(array[9])) {
                                // Translation duration and delay are used as parsed, without the
                                // seconds-to-milliseconds conversion applied to the alpha
                                // duration. An empty entry keeps the default.
                                translationDuration = parseInteger(array[9]);
                            }

                            if (!("".equals(array[10]))) {
                                translationStartDelay = (long) parseFloat(array[10]);
                            }
                        }

                        // Fractional coordinates are converted to the 1280x720 frame; for example,
                        // "0.5" becomes 640 for x and 360 for y, and the factory then applies the
                        // display scale.
                        if (isPercentageNumber(array[0])) {
                            fromX *= 1280;
                        }

                        if (isPercentageNumber(array[1])) {
                            fromY *= 720;
                        }

                        if (array.length >= 8 && isPercentageNumber(array[7])) {
                            toX *= 1280;
                        }

                        if (array.length >= 9 && isPercentageNumber(array[8])) {
                            toY *= 720;
                        }

                        item.duration = new Duration(aplhaDuration);
                        item.rotationZ = rotationZ;
                        item.rotationY = rotationY;
                        BulletHellFactory factory = ((BulletHellContext) mContext).mBulletHellFactory;
                        factory.fillTranslationData(item, fromX, fromY, toX, toY,
                                translationDuration, translationStartDelay, mDispScaleX,
                                mDispScaleY);
                        factory.fillAlphaData(item, fromAlpha, endAlpha, aplhaDuration);
                        // A twelfth entry of "true", in any letter case, turns off the text
                        // shadow.
                        if (array.length >= 12 && !TextUtils.isEmpty(array[11])
                                && TRUE_STRING.equalsIgnoreCase(array[11])) {
                            item.textShadowColor = Color.TRANSPARENT;
                        }

                        if (array.length >= 14) {
                            //line + quadratic(0:out;1:in)
                            ((SpecialBulletHell)item).isQuadraticEaseOut = "0".equals(array[13]);
                        }

                        if (array.length >= 15 && !"".equals(array[14])) {
                            //linepath data
                            String ldata = array[14].substring(1);
                            if (!TextUtils.isEmpty(ldata)) {
                                String[] ldatas = ldata.split("L");
                                if (ldatas.length > 0) {
                                    float[][] points = new float[ldatas.length][2];

                                    for (int i = 0; i < ldatas.length; i++) {
                                        String[] xy = ldatas[i].split(",");
                                        if (xy.length >= 2) {
                                            points[i][0] = parseFloat(xy[0]);
                                            points[i][1] = parseFloat(xy[1]);
                                        }
                                    }
                                    BulletHellFactory.fillLinePathData(item, points, mDispScaleX, mDispScaleY);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * "&amp;" is replaced first, so a doubly escaped "&amp;lt;" becomes "&lt;" and then "<".
         */
        private String decodeXmlString(String title) {
            if (title.contains("&amp;")) {
                title = title.replace("&amp;", "&");
            }
            if (title.contains("&quot;")) {
                title = title.replace("&quot;", "\"");
            }
            if (title.contains("&gt;")) {
                title = title.replace("&gt;", ">");
            }
            if (title.contains("&lt;")) {
                title = title.replace("&lt;", "<");
            }
            return title;
        }
    }

    static {
        // Selects the SAX driver class that XMLReaderFactory.createXMLReader instantiates in
        // parse; it is set once when the class loads.
        System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
    }
}
