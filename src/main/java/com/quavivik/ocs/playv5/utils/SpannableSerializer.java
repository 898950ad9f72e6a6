/*
 * Converts a SpannableStringBuilder's text and its ParcelableSpan markup to a Gson JsonObject, and
 * back into a SpannableString. serialize collects the spans and their starts, ends and flags into
 * parallel arrays, and stores each array as a JSON string under a prefixed key. deserialize reads
 * the same keys and reapplies span i over starts[i]..ends[i] with flags[i]. Both methods share one
 * lazily built Gson, whose runtime type adapter is given a fixed list of span classes so that an
 * array typed by the interface can be rebuilt with its concrete classes.
 */
package com.quavivik.ocs.playv5.utils;

import android.text.ParcelableSpan;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.quavivik.common.util.LogUtils;
import com.quavivik.htmlparse.spans.AlignNormalSpan;
import com.quavivik.htmlparse.spans.AlignOppositeSpan;
import com.quavivik.htmlparse.spans.BorderSpan;
import com.quavivik.htmlparse.spans.CenterSpan;
import com.quavivik.htmlparse.spans.FontFamilySpan;
import com.quavivik.htmlparse.spans.HJURLSpan;
import com.quavivik.htmlparse.spans.LineHeightSpan;
import com.quavivik.htmlparse.spans.ListItemSpan;
import com.quavivik.htmlparse.spans.SubscriptSpan;
import com.quavivik.htmlparse.spans.SuperscriptSpan;
import com.quavivik.ocs.effect.span.AlphaSpan;
import com.quavivik.ocs.effect.span.BlankFillSpan;
import com.quavivik.ocs.effect.span.FontStyleSpan;
import com.quavivik.ocs.effect.span.TypeSpan;

import java.util.ArrayList;
import java.util.List;

public class SpannableSerializer {
    /**
     * All keys share one prefix, and serialize and deserialize must use identical names for stored
     * data to stay readable.
     */
    private static final String PREFIX = "OCS:SpannableStringBuilder:";
    private static final String PROP_INPUT_STRING = PREFIX + "string";
    private static final String PROP_SPAN_OBJECTS = PREFIX + "spanObjects";
    private static final String PROP_SPAN_START = PREFIX + "spanStart";
    private static final String PROP_SPAN_END = PREFIX + "spanEnd";
    private static final String PROP_SPAN_FLAGS = PREFIX + "spanFlags";


    /**
     * Cached Gson, built on the first call to createGson and reused after that.
     */
    private static Gson gson;

    public static JsonElement serialize(SpannableStringBuilder src) {
        int spanLen = src.length();
        // Querying 0..length for ParcelableSpan returns every span of that type on the text; span
        // kinds that do not implement it are not written.
        ParcelableSpan[] spans = src.getSpans(0, spanLen, ParcelableSpan.class);
        List<ParcelableSpan> spanList = new ArrayList<ParcelableSpan>();
        for (ParcelableSpan span : spans) {
            // FontFamilySpan instances are left out even though createGson registers that class,
            // so deserialized text carries no font family span.
            if (!(span instanceof FontFamilySpan)) {
                spanList.add(span);
            }
        }
        // Copies the filtered list back into an array of matching size, so that its indices line
        // up with the three position arrays built below.
        spans = new ParcelableSpan[spanList.size()];
        spanList.toArray(spans);

        int[] spanStarts = new int[spans.length];
        int[] spanEnds = new int[spans.length];
        int[] spanFlags = new int[spans.length];
        // Index i of each position array describes spans[i]; deserialize relies on this alignment.
        for (int i = 0; i < spans.length; i++) {
            spanStarts[i] = src.getSpanStart(spans[i]);
            spanEnds[i] = src.getSpanEnd(spans[i]);
            spanFlags[i] = src.getSpanFlags(spans[i]);
        }
        JsonObject jsonObj = new JsonObject();
        Gson gson = createGson();

        jsonObj.addProperty(PROP_INPUT_STRING, src.toString());
        // Each array is stored as a JSON string nested inside a string property, not as a JSON
        // array, so deserialize reads it with getAsString and parses it a second time.
        jsonObj.addProperty(PROP_SPAN_OBJECTS, gson.toJson(spans, ParcelableSpan[].class));
        jsonObj.addProperty(PROP_SPAN_START, gson.toJson(spanStarts, int[].class));
        jsonObj.addProperty(PROP_SPAN_END, gson.toJson(spanEnds, int[].class));
        jsonObj.addProperty(PROP_SPAN_FLAGS, gson.toJson(spanFlags, int[].class));
        return jsonObj;
    }

    /**
     * Builds the shared Gson once; the ParcelableSpan runtime type adapter factory lets the
     * interface-typed span array be written and read back as its concrete classes.
     */
    private static Gson createGson() {
        if (gson == null) {
            RuntimeTypeAdapterFactory<ParcelableSpan> runtimeTypeAdapterFactory = RuntimeTypeAdapterFactory
                    .of(ParcelableSpan.class)
                    .registerSubtype(FontFamilySpan.class)
                    .registerSubtype(LineHeightSpan.class)
                    .registerSubtype(ForegroundColorSpan.class)
                    .registerSubtype(BackgroundColorSpan.class)
                    .registerSubtype(ListItemSpan.class)
                    .registerSubtype(HJURLSpan.class)
                    .registerSubtype(SubscriptSpan.class)
                    .registerSubtype(SuperscriptSpan.class)
                    .registerSubtype(CenterSpan.class)
                    .registerSubtype(BorderSpan.class)
                    .registerSubtype(AlignNormalSpan.class)
                    .registerSubtype(AlignOppositeSpan.class)
                    .registerSubtype(AbsoluteSizeSpan.class)
                    .registerSubtype(UnderlineSpan.class)
                    .registerSubtype(StrikethroughSpan.class)
                    .registerSubtype(BlankFillSpan.class) /*自定义*/
                    .registerSubtype(FontStyleSpan.class) /*自定义*/
                    .registerSubtype(TypeSpan.class)      /*自定义*/
                    .registerSubtype(AlphaSpan.class);    /*自定义*/
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapterFactory(runtimeTypeAdapterFactory);
            gson = gsonBuilder.create();
        }
        return gson;
    }

    /**
     * Any failure is caught, logged with its stack trace, and turned into a null result, so
     * callers must check for null rather than catch JsonParseException. Failures include input
     * that is not an object, a missing key, bad JSON, or a span range outside the text.
     */
    public static SpannableString deserialize(JsonElement jsonElement) throws JsonParseException {
        try {
            JsonObject jsonObject = jsonElement.getAsJsonObject();
            Gson gson = createGson();
            SpannableString spannableString = new SpannableString(
                    jsonObject.get(PROP_INPUT_STRING).getAsString()
            );
            ParcelableSpan[] spans = gson.fromJson(jsonObject.get(PROP_SPAN_OBJECTS).getAsString(), ParcelableSpan[].class);
            int[] spanStarts = gson.fromJson(jsonObject.get(PROP_SPAN_START).getAsString(), int[].class);
            int[] spanEnds = gson.fromJson(jsonObject.get(PROP_SPAN_END).getAsString(), int[].class);
            int[] spanFlags = gson.fromJson(jsonObject.get(PROP_SPAN_FLAGS).getAsString(), int[].class);

            // The loop is driven by spans.length, so if a position array is shorter, the resulting
            // index error lands in the catch below.
            for (int i = 0; i < spans.length; i++) {
                spannableString.setSpan(spans[i], spanStarts[i], spanEnds[i], spanFlags[i]);
            }
            return spannableString;
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        return null;
    }
}
