package com.milanix.networklib.bean

/**
 * 登录错误需要滑块验证的时候获取的验证码的ID
 */
data class VerifyCodeBean(val success:Int,val msg:String,val pid:String)
