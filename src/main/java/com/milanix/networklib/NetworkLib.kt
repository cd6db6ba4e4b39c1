/*
 * Declares an empty open class with no members, which other classes may extend.
 */
package com.milanix.networklib

open class NetworkLib
