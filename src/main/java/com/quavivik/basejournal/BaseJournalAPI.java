/*
 * Lazily creates one RequestEngine tagged "journal" through RestVolley and returns that same
 * instance on every later call. The static method is synchronized, so two threads making the first
 * call at once cannot build two engines.
 */
package com.quavivik.basejournal;

import android.content.Context;

import com.quavivik.restvolley.RequestEngine;
import com.quavivik.restvolley.RestVolley;

import java.util.Objects;

public abstract class BaseJournalAPI
{
    private static final String REQUEST_ENGINE_TAG = "journal";
    
    private static RequestEngine sRequestEngine;
    
    public static synchronized RequestEngine getRequestEngine(Context context)
    {
        Objects.requireNonNull(context, "context should not be null");
        
        if (sRequestEngine == null)
        {
            sRequestEngine = RestVolley.newRequestEngine(context, REQUEST_ENGINE_TAG);
        }
        
        return sRequestEngine;
    }
}
