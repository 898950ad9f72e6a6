/*
 * Public-field record for a contacts list row: contact id and name, a category title with an
 * isCategory flag, and four corner Drawables.
 */
package com.quavivik.ralnotor.model;

import android.graphics.drawable.Drawable;

/**
 * 联系人类
 * 
 */
public class ContactsVO {
    
    public String   contactId;
    
    public String   contactName;
    
    public String   categoryTitle;

    public boolean isCategory;

    public Drawable topLeft;
    public Drawable topRight;
    public Drawable bottomLeft;
    public Drawable bottomRight;
}
