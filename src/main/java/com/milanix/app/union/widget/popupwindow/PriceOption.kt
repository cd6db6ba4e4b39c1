/*
 * Holds one selectable price option: a mutable checked flag and three fixed strings. toString
 * returns only format. Equality and hashing cover all four fields, so two options with the same
 * strings but different checked values are not equal.
 */
package com.milanix.app.union.widget.popupwindow

class PriceOption(var checked:Boolean,val code:String,val txt:String,val format:String) {
    override fun toString(): String {
        return format
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PriceOption) return false

        if (checked != other.checked) return false
        if (code != other.code) return false
        if (txt != other.txt) return false
        if (format != other.format) return false

        return true
    }

    override fun hashCode(): Int {
        var result = if (checked) 1 else 0
        result = 31 * result + code.hashCode()
        result = 31 * result + txt.hashCode()
        result = 31 * result + format.hashCode()
        return result
    }


}
