package com.quavivik.browser.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The content types of an offline page's files by their extension, read from a table in the
 * assets (assets/mime.txt: "extension type" a line, # for comments). The table is read once.
 */
public class Html5MimeUtil {

    private static final Map<String, Map<String, String>> sTables = new HashMap<>();

    public static synchronized Map<String, String> getMimeContentType(Context context, String fileName) {
        Map<String, String> table = sTables.get(fileName);
        if (table == null) {
            table = new HashMap<>();
            InputStream in = AssetUtils.getFromAssets(context, fileName);
            if (in != null) {
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                    for (String line; (line = reader.readLine()) != null; ) {
                        line = line.trim();
                        if (TextUtils.isEmpty(line) || line.startsWith("#")) {
                            continue;
                        }
                        String[] parts = line.split("\\s+");
                        if (parts.length >= 2) {
                            table.put(parts[0].toLowerCase(), parts[1]);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            sTables.put(fileName, table);
        }
        return table;
    }
}
