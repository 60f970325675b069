package com.norlalor.model

// 用于存储加载树的实体类
data class LoadTreeRecord(
    val index:Int,
    val id:String,
    val child:List<RootModule>
)
