/*
 * Contract for converting between JSON text and objects, selected by Class or by reflective Type,
 * and between JSON arrays and lists of Serializable items.
 */
package com.quavivik.hsinterface.json

import java.io.Serializable
import java.lang.reflect.Type

/**
 * @Description: JSONParser interface
 */
interface IJSONParser {

    fun <T> fromJsonString(jsonString: String, clazz: Class<T>): T


    fun <T> fromJsonString(json: String,typeOfT: Type): T


    fun toJsonString(any: Any): String


    fun <T : Serializable> jsonToList(jsonStr: String): List<T>


    fun <T : Serializable> listToJson(list: List<T?>): String
}
