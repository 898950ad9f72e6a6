/*
 * Builds a BarrageModel from an XML feed with SAX. startDocument creates the model and its empty
 * record list. Each record element's comma-separated basic and reserve attributes fill a new
 * BulletHell, the element's text becomes its content, and endElement appends it to the list. Text
 * inside businessId, tenantId, count and nextStartId elements fills the model's header fields. The
 * current tag name is the state shared between callbacks, and getBarrages returns a model only
 * after the parser has called startDocument.
 */
package com.quavivik.ocs.bullethell.parser;

import android.graphics.Color;
import android.text.TextUtils;

import com.quavivik.ocs.bullethell.model.BarrageModel;
import com.quavivik.ocs.bullethell.model.BulletHell;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class BulletHellContentHadler extends DefaultHandler {

    private String tagName = null;
    /**
     * Null until startDocument runs, so every callback that writes to it depends on the parser
     * calling startDocument first.
     */
    private BarrageModel barrages;
    /**
     * The record being built. It is non-null only between the start tag of a record with at least
     * ten basic fields and that record's end tag.
     */
    BulletHell bulletHell;

    public BarrageModel getBarrages() {
        return barrages;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // Uses the local name when namespace processing supplies one, otherwise the qualified
        // name. Lowercasing means characters() must compare against its mixed-case names with
        // equalsIgnoreCase.
        tagName = localName.length() != 0 ? localName : qName;
        tagName = tagName.toLowerCase(Locale.getDefault()).trim();
        if (tagName.equals("record")) {
            String basic = attributes.getValue("basic");
            if (!TextUtils.isEmpty(basic)) {
                String[] array = basic.split(",");
                // A record with fewer than ten basic fields creates no BulletHell, so its reserve
                // data and text are ignored and nothing is added at its end tag.
                if (array.length >= 10) {
                    parseValues(array);
                }
            }

            // The reserve attribute is read after basic because parseReserveValues writes into the
            // BulletHell that parseValues has just created.
            basic = attributes.getValue("reserve");
            if (!TextUtils.isEmpty(basic)) {
                String[] array = basic.split(",");
                if (array.length > 0) {
                    parseReserveValues(array);
                }
            }
        }
        super.startElement(uri, localName, qName, attributes);
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {

        String value = new String(ch, start, length);
        // SAX may split one text node across several calls; text fields append each chunk, while
        // numeric fields keep only the chunk of the last call.
        if ("businessId".equalsIgnoreCase(tagName)) {
            barrages.businessId = parseLong(value);
        } else if ("tenantId".equalsIgnoreCase(tagName)) {
            barrages.tenantId = barrages.tenantId == null ? value : barrages.tenantId + value;
        } else if ("count".equalsIgnoreCase(tagName)) {
            barrages.count = parseInteger(value);
        } else if ("nextStartId".equalsIgnoreCase(tagName)) {
            barrages.nextStartId = parseInteger(value);
        } else if ("record".equalsIgnoreCase(tagName)) {
            if (null != bulletHell)
                bulletHell.content = bulletHell.content == null ? value : bulletHell.content + value;
        }
        super.characters(ch, start, length);
    }

    @Override
    public void endDocument() throws SAXException {
        super.endDocument();
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        String name = localName.length() != 0 ? localName : qName;
        if ("record".equalsIgnoreCase(name)) {
            if (null != bulletHell)
                barrages.bulletHells.add(bulletHell);
            // Cleared after adding, so a later record without enough basic fields finds no object
            // to fill.
            bulletHell = null;
        }
        // Reset at every end tag, so whitespace between elements is not credited to the element
        // that just closed.
        tagName = null;
        super.endElement(uri, localName, qName);
    }

    @Override
    public void startDocument() throws SAXException {
        barrages = new BarrageModel();
        barrages.bulletHells = new ArrayList<BulletHell>();
        super.startDocument();
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, such as null, empty or space-padded input,
     * so one bad field never stops the parse.
     */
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

    private void parseValues(String[] array) {
        bulletHell = new BulletHell();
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
        // Keeps only the low 24 RGB bits and forces full alpha. For example, 16711680 (0xFF0000)
        // becomes 0xFFFF0000, opaque red, and any higher input bits are discarded.
        bulletHell.color = (int) (0xFF000000 | (color & 0x00FFFFFF));
        int textColor = Color.parseColor("#f1e83e");
        int textShadowColor = Color.parseColor("#ffffff");
    }

    /**
     * Only the first two reserve fields are used, as user name and then nick name; any further
     * fields are ignored.
     */
    private void parseReserveValues(String[] array) {
        if (null != bulletHell) {
            if (array.length > 0) {
                bulletHell.userName = array[0];
            }
            if (array.length > 1) {
                bulletHell.nickName = array[1];
            }
        }
    }
}
