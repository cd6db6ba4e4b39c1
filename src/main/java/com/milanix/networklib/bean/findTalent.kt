/*
 * Holds a titled section with a subtitle and a list of nested child entries.
 */
package com.milanix.networklib.bean

data class findTalent(
    val title: String,
    val subtitle: String,
    val child: List<Child>
){
    /**
     * One child entry: a module string, two logo strings, a button label, texts and two link
     * strings.
     */
    data class Child(
        val modul:String,
        val logo: String,
        val black_logo: String,
        val btn_name: String,
        val title: String,
        val subtitle: String,
        val url: String,
        val app_url: String
    )
}
