package com.milanix.networklib.bean

/**
 * Parsed as part of its parent; nothing reads its fields.
 */
class MIndus
