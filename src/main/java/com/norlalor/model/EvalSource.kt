package com.norlalor.model

/** 判断数据来源：根级直接在 root 里面，solution 里面的要知道是第几个 solution */
enum class EvalSource { ROOT, SOLUTION, OPERATION }
