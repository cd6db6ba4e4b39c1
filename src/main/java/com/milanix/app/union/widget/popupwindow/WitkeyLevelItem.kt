/*
 * Holds an id, a label and a mutable checked flag, with value equality over all three fields.
 * Because checked is included, toggling it changes both equals and hashCode results.
 */
package com.milanix.app.union.widget.popupwindow

class WitkeyLevelItem constructor(val id:Int, var text:String, var checked:Boolean = false) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WitkeyLevelItem) return false

        if (id != other.id) return false
        if (checked != other.checked) return false
        if (text != other.text) return false

        return true
    }

    /**
     * Folds the fields in with a multiplier of 31. For example, id 2, text t and checked true give
     * (2 * 31 + t.hashCode()) * 31 + 1.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + text.hashCode()
        result = 31 * result + if (checked) 1 else 0
        return result
    }

    override fun toString(): String {
        return "EnrollCount(id=$id, txt=$text, check=$checked)"
    }

}
