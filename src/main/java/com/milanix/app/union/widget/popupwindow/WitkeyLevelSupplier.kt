/*
 * Supplies the level entries as a function object, so it can be passed directly as a lazy
 * initializer. Each call builds a new mutable list of eight items, with first arguments running
 * from 9 down to 2 in display order.
 */
package com.milanix.app.union.widget.popupwindow

object WitkeyLevelSupplier : ()->List<PopupItem>{
    override fun invoke(): List<PopupItem> {
        val item = mutableListOf<PopupItem>()
        item.add(PopupItem(9,"一品"))
        item.add(PopupItem(8,"二品及以上"))
        item.add(PopupItem(7,"三品及以上"))
        item.add(PopupItem(6,"四品及以上"))
        item.add(PopupItem(5,"五品及以上"))
        item.add(PopupItem(4,"六品及以上"))
        item.add(PopupItem(3,"七品及以上"))
        item.add(PopupItem(2,"八品及以上"))
        return item
    }
}
