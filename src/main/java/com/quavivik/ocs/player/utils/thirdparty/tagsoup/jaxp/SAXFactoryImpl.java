/*
 * Supplies SAX parsers through the standard JAXP factory API, backed by SAXParserImpl. Each
 * feature setting is first checked against one lazily created prototype parser and, once accepted,
 * recorded in an ordered map. newSAXParser hands that map to SAXParserImpl.newInstance so that
 * each new parser starts from the recorded settings, while feature queries read the prototype
 * instead of the map.
 */
package com.quavivik.ocs.player.utils.thirdparty.tagsoup.jaxp;

import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class SAXFactoryImpl extends SAXParserFactory {

    /**
     * prototype parser.
     */
    private SAXParserImpl prototypeParser = null;

    /**
     * The feature settings.
     */
    private HashMap features = null;

    /**
     * Create a new SAX parser using the currently configured factory parameters.
     */
    public SAXParser newSAXParser() throws ParserConfigurationException {
        try {
            // features is still null here when setFeature has never succeeded. A SAXException from
            // building the parser is rethrown as ParserConfigurationException carrying only its
            // message.
            return SAXParserImpl.newInstance(features);
        } catch (SAXException e) {
            throw new ParserConfigurationException(e.getMessage());
        }
    }

    /* (non-Javadoc)
     * @see javax.xml.parsers.SAXParserFactory#setFeature(java.lang.String, boolean)
     */
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException,
            SAXNotSupportedException {
        // Applying the feature to the prototype first means a name or value it rejects throws
        // before anything is recorded, so the map only holds settings the prototype accepted.
        getPrototype().setFeature(name, value);
        if (features == null) {
            features = new LinkedHashMap();
        }
        // LinkedHashMap keeps the order in which names were first set; setting the same name again
        // replaces its value without moving it.
        features.put(name, value ? Boolean.TRUE : Boolean.FALSE);
    }

    /* (non-Javadoc)
     * @see javax.xml.parsers.SAXParserFactory#getFeature(java.lang.String)
     */
    public boolean getFeature(String name) throws ParserConfigurationException,
            SAXNotRecognizedException, SAXNotSupportedException {
        return getPrototype().getFeature(name);
    }

    /**
     * Create, if required, and return a prototype parser.
     */
    private SAXParserImpl getPrototype() {
        // Created on the first setFeature or getFeature and reused afterwards; newSAXParser never
        // touches it.
        if (prototypeParser == null) {
            prototypeParser = new SAXParserImpl();
        }
        return prototypeParser;
    }

}
