/*
 * Groups a list of projectInfo and a list of taskTemp entries together.
 */
package com.milanix.networklib.bean

data class hostTaskRecom(
    var projectInfo:List<projectInfo>,
    var taskTemp:List<taskTemp>

)
