package com.quavivik.bisdk.api.model;

import java.util.HashMap;

/**
 * Free key/value data attached to a BI record; Gson writes it as a JSON object.
 */
public class BIExtraData extends HashMap<String, Object> {
}
