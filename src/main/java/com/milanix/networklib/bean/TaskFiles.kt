/*
 * Describes one task attachment by name, link and a type flag.
 */
package com.milanix.networklib.bean

data class TaskFiles(var name:String,var url:String,var if_img:Int) // if_img==0表示为文件 1为图片
