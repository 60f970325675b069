package com.norlalor.app.clinicalDb.patient.views

/** 新增患者的模式，决定 [AddPatientPopup] 显示哪些字段、[com.norlalor.app.clinicalDb.patient.AddPatientFlow] 走哪个接口。 */
enum class AddPatientMode {
    /** 普通项目：姓名、证件号、住院号 */
    MODULE,
    /** 手术/随访（模块类型 0）：另加手术名称、主刀医生、手术日期 */
    FILLING,
    /** 入排：另加入组时间、分组与分层 */
    QUEUE,
    /** 入排 + 手术/随访 */
    QUEUE_OPERATION
}
