package com.quavivik.journal.center.internal.model.config;

import java.util.HashMap;

/**
 * Journal configs by topic ("bi", "mf", ...).
 */
public class ConfigMap extends HashMap<String, JournalConfig> {
}
