package com.milanix.app.union.repository

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive

object GsonHelper {

    fun <E> join(list: List<E>): String {
        val builder = StringBuilder()
        list.forEach {
            // A comma goes only between items, so an empty list gives an empty string.
            if (builder.isNotEmpty()) builder.append(',')
            builder.append(it)
        }
        return builder.toString()
    }

    fun toJsonObject(bean: Any): JsonObject {
        // asJsonObject throws if the bean serializes to anything other than a JSON object.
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
                } else if (it.isNumber && it.asNumber.toInt() != 0) {
                    map[key] = it.asNumber.toString()
                }
            }
        }
        return map
    }
}
