/*
 * Holds one injected IJSONParser and forwards every parse and serialize call to it unchanged.
 * inject or the deprecated init must run before any other call, because the parser field is
 * lateinit and reading it earlier throws UninitializedPropertyAccessException.
 */
package com.quavivik.hsinterface.json

import java.io.Serializable
import java.lang.reflect.Type

/**
 * @Description: JSONParser
 */
object JSONHammer : IJSONParser {


    /**
     * Each inject call replaces this field, so the last parser injected is the one used.
     */
    private lateinit var mJSONParser: IJSONParser

    fun inject(jsonParser: IJSONParser) {
        mJSONParser = jsonParser
    }

    @Deprecated(
        message = "使用inject",
        replaceWith = ReplaceWith(expression = "inject(jsonParser: IJSONParser)")
    )
    fun init(jsonParser: IJSONParser) {
        inject(jsonParser)
    }

    override fun <T> fromJsonString(jsonString: String, clazz: Class<T>): T {
        return mJSONParser.fromJsonString(jsonString, clazz)
    }

    override fun <T> fromJsonString(json: String, typeOfT: Type): T {
        return mJSONParser.fromJsonString(json,typeOfT)
    }

    override fun toJsonString(any: Any): String {
        return mJSONParser.toJsonString(any)
    }

    override fun <T : Serializable> jsonToList(jsonStr: String): List<T> {
        return mJSONParser.jsonToList(jsonStr)
    }

    override fun <T : Serializable> listToJson(list: List<T?>): String {
        return mJSONParser.listToJson(list)
    }
}
