/*
 * Represents one XML element as a node in an in-memory tree, holding a tag name, attributes that
 * are trimmed when read, the text last assigned to it, and child nodes grouped by tag name.
 * Passing a parent to a constructor links the node both ways, so BaseXMLParser builds the tree by
 * constructing nodes in document order while recording each node's parser depth. Depth and parent
 * links together let getParent(int) climb to the right ancestor for the next element, and free and
 * dump walk the tree recursively.
 */
package common.utils.xml;

import android.util.Log;

import java.io.InvalidObjectException;
import java.io.ObjectInputValidation;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * validateObject rejects an instance whose validateId no longer equals the value set by its field
 * initializer.
 */
public class BaseXMLItem implements Serializable, ObjectInputValidation {

    private static final long serialVersionUID = -5204307266799956574L;

    private long validateId = 12344321L;

    /**
     * Nesting level as reported by the pull parser, where the outermost element is 1; only
     * setDepth changes it.
     */
    int depth;

    final String tagName;
    /**
     * Set when the parser reaches an end tag while this is the most recently created node; the
     * regular parser then stops assigning text to it.
     */
    boolean tagFinished = false;
    /**
     * setText replaces the value, so this keeps only the last non-blank text chunk, not a
     * concatenation.
     */
    String text;

    /**
     * Created on the first addAttribute; as a HashMap, the index used by getAttribute(int) follows
     * hash order, not document order.
     */
    Map<String, String> attributeSet;

    /**
     * Maps a tag name to the children with that tag, each list in insertion order; null until the
     * first child is added.
     */
    Map<String, ArrayList<BaseXMLItem>> childSet;

    BaseXMLItem parent;

    /**
     * A non-null parent gets this node through addChild, which also sets the parent link again; a
     * null parent makes this a root.
     */
    public BaseXMLItem(BaseXMLItem parent, String tagName) {
        this.tagName = tagName;
        this.parent = parent;
        if (this.parent != null) {
            this.parent.addChild(this);
        }
    }

    public BaseXMLItem(BaseXMLItem parent, String tagName, String text) {
        this.tagName = tagName;
        this.text = text;
        this.parent = parent;
        if (this.parent != null) {
            this.parent.addChild(this);
        }
    }
    
    /**
     * Builds a node with no text and no parent, not attached to any tree.
     */
    public BaseXMLItem(String tagName) {
        this.tagName = tagName;
    }
    
    public void addAttribute(String name, String value) {
        // Null names or values are ignored; a repeated name overwrites the earlier value.
        if (name == null || value == null) {
            return ;
        }
        
        if(attributeSet == null) {
            attributeSet = new HashMap<String, String>();
        }
        
        attributeSet.put(name, value);
    }
    
    public String getAttrValue(String name) {
        if (attributeSet == null) {
            return null;
        }
        
        // Values are stored as given and trimmed only here, so " a " reads back as "a"; a missing
        // name yields null.
        String ret = attributeSet.get(name);
        if(ret != null) {
        	ret = attributeSet.get(name).trim();
        }
        
        return ret;
    }
    
    public int getAttrCount() {
        if (attributeSet == null) {
            return 0;
        } else {
            return attributeSet.size();
        }
    }
    
    /**
     * Walks the entry set counting up to n, so each call costs up to n steps; a negative or
     * too-large n, or no attributes, returns null.
     */
    public ValuePair getAttribute(int n) {
        int i = 0;
        if (attributeSet != null) {
            for (Map.Entry<String, String> entry : attributeSet.entrySet()) {
                if (n == i ++) {
                    return new ValuePair(entry.getKey(), entry.getValue());
                }
            }
        }
        
        return null;
    }
    
    private void addChild(BaseXMLItem item) {
        if (item == null) {
            return;
        }
        
        item.setParent(this);
        
        if (childSet == null) {
            childSet = new HashMap<String, ArrayList<BaseXMLItem>>();
        }
        
        String tag = item.getTagName();
        
        ArrayList<BaseXMLItem> children = childSet.get(tag);
        if (children == null) {
            children = new ArrayList<BaseXMLItem>();
        }
        
        children.add(item);
        childSet.put(tag, children);
    }
    
    /**
     * Removes by equals, which is identity because the class does not override it; emptying a
     * tag's list deletes its key so getChildSet then returns null.
     */
    private void removeChild(BaseXMLItem item) {
        if (childSet == null 
                || item == null) {
            return;
        }
        
        String tag = item.getTagName();
        ArrayList<BaseXMLItem> children = childSet.get(tag);
        if (children != null) {
            children.remove(item);
            
            if (children.size() > 0) {
                childSet.put(tag, children);
            } else {
                childSet.remove(tag);
            }
        }
    }
    
    
    public int getChildsCount(String tag) {
        int ret = 0;
        
        if (childSet == null) {
            return ret;
        }
        
        ArrayList<BaseXMLItem> children = childSet.get(tag);
        if (children != null) {
            ret = children.size();
        }
        
        return ret;
    }
    
    /**
     * Returns the internal list itself, so changes made by the caller alter this node's children;
     * null when no child has that tag.
     */
    public ArrayList<BaseXMLItem> getChildSet(String tag) {
        if (childSet != null) {
            return childSet.get(tag);
        } else {
            return null;
        }
    }
    
    /**
     * get child by position
     * @param tag
     * @param pos
     * @return
     */
    public BaseXMLItem getChildByIndex(String tag, int pos) {
        if (childSet == null) {
            return null;
        }
        
        ArrayList<BaseXMLItem> children = childSet.get(tag);
        if (children != null) {
            if (pos >= 0 && pos < children.size()) {
                return children.get(pos);
            }
        }
        
        return null;
    }
    
    /**
     * get child by attribute-name
     * @param tag, attrName, attrValue
     * @return
     */
    public BaseXMLItem getChildByAttribute(String tag, String attrName, String attrValue) {
        if (childSet == null) {
            return null;
        }
        
        ArrayList<BaseXMLItem> children = childSet.get(tag);
        if (children != null) {
            
            for (BaseXMLItem xmlItem : children) {
                if (xmlItem != null) {
                    String value = xmlItem.getAttrValue(attrName);
                    // Compares against the trimmed stored value; a null attrValue never matches,
                    // and the first match in insertion order wins.
                    if (value != null && value.equals(attrValue)) {
                        return xmlItem;
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * get child by attribute-value (ignore case)
     * @param tag
     * @param attrName
     * @param attrValue
     * @return
     */
    public BaseXMLItem getChildBySimularAttrValue(String tag, String attrName, String attrValue) {
        if (childSet == null) {
            return null;
        }
        
        ArrayList<BaseXMLItem> children = childSet.get(tag);
        if (children != null) {
            
            for (BaseXMLItem xmlItem : children) {
                if (xmlItem != null) {
                    String value = xmlItem.getAttrValue(attrName);
                    
                    // Same search as getChildByAttribute but ignoring case; a null attrValue again
                    // never matches.
                    if (value != null 
                            && value.equalsIgnoreCase(attrValue)) {
                        
                        return xmlItem;
                    }
                    
                }
            }
        }
        
        return null;
    }
    
    public String getTagName() {
        return tagName;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int depth) {
        this.depth = depth;
    }

    /**
     * get parent of current depth
     * @return
     */
    public BaseXMLItem getParent() {
        return parent;
    }
    
    /**
     * get parent
     * we can get parent before/after current depth
     * param before minus means before depth
     * @return
     */
    public BaseXMLItem getParent(int before) {
        // Zero gives the parent, a positive value gives this node, and a negative value climbs one
        // level more than its magnitude, e.g. -1 climbs two levels to the grandparent, stopping at
        // null above the root.
        if (before == 0) {
            return parent;
        } else if (before < 0) {
            BaseXMLItem temp = this;
            // With step = newDepth - getDepth() from the parsers, step 1 yields this node as a
            // child's parent, 0 yields a sibling's shared parent, and -k climbs k+1 levels to the
            // node at depth newDepth - 1.
            for (int i = 0; i <= 0 - before; i ++) {
                if (temp != null) {
                    temp = temp.getParent();
                }
            }
            
            return temp;
        }
        
        return this;
    }

    public void setParent(BaseXMLItem parent) {
        this.parent = parent;
    }

    public boolean isTagFinished() {
        return tagFinished;
    }

    public void setTagFinished(boolean tagFinished) {
        this.tagFinished = tagFinished;
    }

    /**
     * Recursively empties the child and attribute maps of the whole subtree; parent links, text
     * and tag names are left as they are.
     */
    public void free() {
        if (childSet != null) {
            for (String key : childSet.keySet()) {
                ArrayList<BaseXMLItem> children = childSet.get(key);
                for (BaseXMLItem xmlItem : children) {
                    if (xmlItem != null) {
                        xmlItem.free();
                    }
                }
            }
            
            childSet.clear();
            childSet = null;
        }
        
        if(attributeSet != null) {
            attributeSet.clear();
            attributeSet = null;
        }
    }
    
    /**
     * Logs the subtree through Log.e with four spaces of indent per depth level: an opening line
     * with a parent note, attributes and text, then every child, then the closing tag.
     */
    public void dump() {
        String line = "";
        for (int i = 0; i < this.getDepth(); i ++) {
            line += "    ";
        }
        String indent = line;
        
        if (this.getParent() != null) {
            line += "<!--parent: " + this.getParent().getTagName() + "/>\n" + indent;
        }
        line += "<" + tagName;
        
        int count = this.getAttrCount();
        for (int i = 0; i < count; i ++) {
            ValuePair valuePair = this.getAttribute(i);
            if (valuePair != null) {
                line += " " + valuePair.getName() + "=\"" + valuePair.getValue() + "\"";
            }
        }
        line += ">\n";
        
        line += (text == null 
                ? "" 
                : indent + text + "\n");
        
        Log.e("", line);
        
        if (childSet != null) {
            
            // Children come out grouped by tag in HashMap order, so document order is not kept.
            for (String key : childSet.keySet()) {
                
                ArrayList<BaseXMLItem> children = childSet.get(key);
                
                for (BaseXMLItem xmlItem : children) {
                    if (xmlItem != null) {
                        xmlItem.dump();
                    }
                }
            }
        }
        
        line = "";
        for (int i = 0; i < this.getDepth(); i ++) {
            line += "    ";
        }
        line += "</" + tagName + ">\n";
        
        Log.e("", line);
    }
    
    @Override
    public void validateObject() throws InvalidObjectException {
        if(validateId != 12344321L) {
            throw new InvalidObjectException("Invalid object.");
        }
    }
    
}
