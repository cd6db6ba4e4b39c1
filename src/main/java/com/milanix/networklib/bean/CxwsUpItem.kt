/*
 * Holds one item parsed from JSON with Gson: each @SerializedName maps a snake_case key onto a
 * camelCase property, while unannotated properties such as brand, price and score are matched by
 * their own names.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is a var, so a parsed instance can be changed in place; isSelect has no
 * annotation, so it only reads a JSON key spelled exactly isSelect.
 */
data class CxwsUpItem(
      @SerializedName("allow_buy")
      var allowBuy: Int,
      @SerializedName("avail_cash")
      var availCash: Int,
      var brand: String,
      var currency: String,
      @SerializedName("current_level_id")
      var currentLevelId: Int,
      @SerializedName("diff_price")
      var diffPrice: Int,
      @SerializedName("integ_id")
      var integId: Int,
      @SerializedName("integ_name")
      var integName: String,
      @SerializedName("integ_status")
      var integStatus: Int,
      @SerializedName("integ_type")
      var integType: String,
      @SerializedName("is_repair")
      var isRepair: Boolean,
      @SerializedName("level_desc")
      var levelDesc: String,
      @SerializedName("level_id")
      var levelId: Int,
      @SerializedName("level_name")
      var levelName: String,
      var listorder: Int,
      var price: Int,
      @SerializedName("price_config")
      var priceConfig: String,
      @SerializedName("record_id")
      var recordId: Int,
      @SerializedName("rule_config")
      var ruleConfig: String,
      var score: Int,
      @SerializedName("year_score")
      var yearScore: Int,
      @SerializedName("year_version")
      var yearVersion: String,
      var isSelect:Boolean



)
