/*
 * Groups two lists of SlideCustomBean, named slide and custom.
 */
package com.milanix.networklib.bean

data class DecorationBean(val slide:List<SlideCustomBean>,val custom:List<SlideCustomBean>)
