/*
 * Solution holds one treatment record of a patient module, plus display flags that list screens
 * set on it. A secondary constructor maps an operation's fields onto a treatment.
 * operationIdOrUuid and isOperationDetail derive values from operationId, and the latter also
 * reads the current module type from AppContext. Callers change the mutable flags and stages
 * either directly or through the renamed Java-style accessors.
 */
package com.norlalor.model

import com.norlalor.AppContext
import java.io.Serializable

/**
 * As a data class, its equality, hashCode and copy cover every constructor parameter, the mutable
 * flags and stages included, so toggling a flag changes how two instances compare.
 */
data class Solution(
    val id: String,
    val moduleId: String,
    val deptId: String? = null,
    val deptName: String? = null,
    val typeCategory: String? = null,
    val typeName: String? = null,
    val treatmentPlan: String? = null,
    val status: String? = null,
    val solutionTime: String? = null,
    val solutionFinishTime: String? = null,
    val terminationReason: String? = null,
    val operationId: String? = null,
    val opinionCode: String? = null,
    val bestEffect: String? = null,
    val bestEffectDate: String? = null,
    val progressiveDate: String? = null,
    val pfs: Int? = null,
    val createId: String? = null,
    val createName: String? = null,
    val createAt: String? = null,
    var isFirst: Boolean = false,
    var isLast:Boolean = false,
    var isMiddle:Boolean = false,
    var isSingle:Boolean = false,
    var isFirstOfTwo: Boolean = false, // 扫描表单列表按位置设置的标记
    var isLastOfTwo: Boolean = false,
    var isSelect: Boolean? = false,

    var isExpand: Boolean = false,
    var isExpandAble:Boolean = false ,
    var isSelectedAble:Boolean = false,
    var stages:List<Stage>? = null,

    val hisNo:String? = null,
    val firstDiagnosisDate:String? = null,
    val examineNames:String? = null,
):Patient(), Serializable{

    val patientIndex:String?
        get() {
            return patientsIndex
        }

    val operationIdOrUuid:String
        get() {
           // For example, operationId "OP-1" gives "OP-1", while a null operationId gives id.
           return operationId ?: id
        }

    /**
     * An operation shown as a treatment: [uuid] is its id and its number ([solutionNumber] → operationId),
     * [takingMedicine] the plan title, [caseName] the operation names, [patientsDisease] the status and
     * [createdDate] the treatment time.
     */
    constructor(
        uuid: String, moduleID: String, deptId: String?, deptName: String?, takingMedicine: String?,
        patientsDisease: String?, createdDate: String?, solutionNumber: String?, caseName: String?
    ) : this(
        id = uuid, moduleId = moduleID, deptId = deptId, deptName = deptName, treatmentPlan = takingMedicine,
        status = patientsDisease, solutionTime = createdDate, operationId = solutionNumber, examineNames = caseName
    )

    /** Property form of [isOperationDetail] for the callers that read it as a flag. */
    val isOperationDetail: Boolean @JvmName("operationDetail") get() = isOperationDetail()

    // Without an operation id, only modules of type 0 count as operation details
    fun isOperationDetail():Boolean{
            // When currentModuleInfo is null, the safe call yields null, which is not 0, so a
            // record without an operation id returns false.
            if(this.operationId == null && AppContext.currentModuleInfo?.moduleType != 0){
                return false
            }
        // Reached when operationId is set, or when the module type is exactly 0.
        return true
    }

    // 选择页按 Java 访问方法的写法读写这些标记
    @JvmName("expandAbleOf") fun isExpandAble() = isExpandAble
    /**
     * Each JvmName gives these functions a JVM name apart from the accessors Kotlin already
     * generates for the properties, which would otherwise clash; both forms read and write the
     * same fields.
     */
    @JvmName("selectedAbleOf") fun isSelectedAble() = isSelectedAble
    @JvmName("selectOf") fun isSelect() = isSelect
    @JvmName("expandAbleTo") fun setExpandAble(v: Boolean) { isExpandAble = v }
    @JvmName("selectedAbleTo") fun setSelectedAble(v: Boolean) { isSelectedAble = v }
    @JvmName("expandTo") fun setExpand(v: Boolean) { isExpand = v }
    /**
     * Null is accepted here, so isSelect can be true, false or null.
     */
    @JvmName("selectTo") fun setSelect(v: Boolean?) { isSelect = v }
    @JvmName("stagesTo") fun setStages(v: List<Stage>?) { stages = v }
    @JvmName("operationIdOrUuidOf") fun getOperationIdOrUuid() = operationIdOrUuid
}
