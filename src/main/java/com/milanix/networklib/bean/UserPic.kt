package com.milanix.networklib.bean

/**
 * 各个图标
 */
data class UserPic(var default:String,var up:String)
