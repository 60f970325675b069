package com.norlalor.app.clinicalDb.create

/**
 * 分层因素行数据
 *
 * @property name 因素名称
 * @property value 因素取值
 * @property code 因素编码
 * @property ratioText 分层占比
 */
data class StrataFactorInput(
    var name: String = "",
    var value: String = "",
    var code: String = "",
    var ratioText: String = "1"
)
