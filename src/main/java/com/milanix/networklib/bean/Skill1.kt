package com.milanix.networklib.bean

//擅长行业 和标签
data class Skill1(
	val main_skill: List<MainSkill>,
	val second_skill: List<SecondSkill>
)
