/*
 * Holds one record of location, salary, industry, occupation, level, star and skill data for Gson
 * to fill from JSON; @SerializedName binds snake_case keys to camelCase properties.
 */
package com.milanix.networklib.bean

import com.google.gson.annotations.SerializedName

/**
 * Unannotated properties such as talentavatar use their exact Kotlin name as the key, so renaming
 * one changes the JSON it reads.
 */
data class Lhyg(
    var area: String,
    var brief: String,
    var city: String,
    @SerializedName("daily_salary")
    var dailySalary: Int,
    @SerializedName("hourly_salary")
    var hourlySalary: Int,
    var industry: Int,
    @SerializedName("industry_name")
    var industryName: String,
    var level: Int,
    @SerializedName("level_name")
    var levelName: String,
    @SerializedName("monthly_salary")
    var monthlySalary: Int,
    var occupation: Int,
    @SerializedName("occupation_name")
    var occupationName: String,
    var province: String,
    var reservation: String,
    var skill: List<Skill>,
    var star: Int,
    @SerializedName("star_name")
    var starName: String,
    var talentavatar: String,
    var talentname: String,
    var tid: Int,
    @SerializedName("work_experience")
    var workExperience: Int
){
    /**
     * Each entry in skill is parsed into this nested type.
     */
    data class Skill(
        @SerializedName("create_at")
        var createAt: Int,
        var del: Int,
        @SerializedName("skill_id")
        var skillId: Int,
        @SerializedName("skill_name")
        var skillName: String,
        var tid: Int,
        @SerializedName("update_at")
        var updateAt: Int
    )
}
