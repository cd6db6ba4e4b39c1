/*
 * Turns beans into flat string data: toJsonObject serialises a bean with Gson and reparses it as a
 * JsonObject, toStringMap reduces that object to string values, and join comma-separates list
 * items.
 */
package com.milanix.app.union.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

object GsonHelper {

    /**
     * Uses each item's toString, with commas only between items; for listOf(1, 2, 3) the result is
     * 1,2,3.
     */
    fun <E> join(list: List<E>): String {
        val builder = StringBuilder()
        list.forEachIndexed { index, item ->
            if (index > 0) builder.append(',')
            builder.append(item)
        }
        return builder.toString()
    }

    fun toJsonObject(bean: Any): JsonObject {
        return JsonParser().parse(Gson().toJson(bean)).asJsonObject
    }

    // Keeps only booleans, non-empty strings and non-zero numbers, all as strings.
    fun toStringMap(json: JsonObject): Map<String, Any> {
        val map = hashMapOf<String, Any>()
        val set = json.entrySet()
        set.forEach {
            val key = it.key
            (it.value as? JsonPrimitive)?.let {
                if (it.isBoolean) {
                    map[key] = it.asBoolean.toString()
                } else if (it.isString && it.asString.isNotEmpty()) {
                    map[key] = it.asString
                } else if (it.isNumber && it.asNumber.toDouble() != 0.0) {
                    map[key] = it.asNumber.toString()
                }
            }
        }
        return map
    }
}
