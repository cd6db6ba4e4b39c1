/*
 * Wraps the data list of CgnlItem entries in one response object.
 */
package com.milanix.networklib.bean

import java.util.ArrayList

data class success_employer(val data: ArrayList<CgnlItem>)
