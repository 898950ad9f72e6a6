/*
 * Stand-in for the WordPress Aztec editor (org.wordpress.aztec, served by no registry): the
 * attributes of an editor element (a media span's src, id, width, upload status, ...). Written
 * from the project's callers; only what they call.
 */
package org.wordpress.aztec;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class AztecAttributes extends AttributesImpl {

    public AztecAttributes() {
        super();
    }

    public AztecAttributes(Attributes attributes) {
        super(attributes);
    }

    /** Sets the value of the attribute named key, adding it when it is missing. */
    public void setValue(String key, String value) {
        int index = getIndex(key);
        if (index == -1) {
            addAttribute("", key, key, "string", value);
        } else {
            setValue(index, value);
        }
    }

    public boolean hasAttribute(String key) {
        return getIndex(key) != -1;
    }

    public void removeAttribute(String key) {
        int index = getIndex(key);
        if (index != -1) {
            removeAttribute(index);
        }
    }

    /** The attributes as they stand in an HTML tag: {@code a="1" b="2"}. */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getLength(); i++) {
            if (i > 0) {
                sb.append(' ');
            }
            String value = getValue(i) == null ? "" : getValue(i);
            sb.append(getQName(i)).append("=\"")
                    .append(value.replace("&", "&amp;").replace("\"", "&quot;")).append('"');
        }
        return sb.toString();
    }
}
