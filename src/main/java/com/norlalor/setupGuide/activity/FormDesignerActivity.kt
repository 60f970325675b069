/*
 * Lets a user lay out the fields of one e-form and send the result to the backend. The caller
 * opens it through start, passing module and form ids and, optionally, cached JSON. onCreate wires
 * the toolbar save button, the list adapter and a drag helper, then loadForm fills formMeta and
 * the shared elements list, either from those extras or from EFormService. Every add, edit, delete
 * or drag changes elements first and then hands the adapter a fresh copy. save needs formMeta and
 * turns elements into plain maps through flattenElements, which recomputes each field's order from
 * the current list.
 */
package com.norlalor.setupGuide.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.api.ApiCallback
import com.norlalor.api.eform.EFormService
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.RecordResponse
import com.norlalor.setupGuide.FormFieldTypes
import com.norlalor.setupGuide.adapter.FormDesignerAdapter
import com.norlalor.setupGuide.model.FormInfo
import com.norlalor.setupGuide.popup.FieldTypePickerPopup
import com.norlalor.setupGuide.popup.FormFieldEditPopup
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityFormDesignerBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupAnimation
import java.util.Collections
import java.util.UUID

class FormDesignerActivity : AyyBaseActivity() {

    companion object {
        const val EXTRA_MODULE_ID = "moduleId"
        const val EXTRA_FORM_ID = "formId"
        const val EXTRA_FORM_META_JSON = "formMetaJson"
        const val EXTRA_ELEMENTS_JSON = "elementsJson"
        const val EXTRA_FORM_NAME = "formName"

        /**
         * Null or blank optional strings are never put as extras, so loadForm reads them as null
         * and falls back to the matching EFormService call.
         */
        fun start(context: Context, moduleId: String, formId: String,
                  formMetaJson: String? = null, elementsJson: String? = null,
                  formName: String? = null) {
            context.startActivity(Intent(context, FormDesignerActivity::class.java).apply {
                putExtra(EXTRA_MODULE_ID, moduleId)
                putExtra(EXTRA_FORM_ID, formId)
                if (!formMetaJson.isNullOrBlank()) putExtra(EXTRA_FORM_META_JSON, formMetaJson)
                if (!elementsJson.isNullOrBlank()) putExtra(EXTRA_ELEMENTS_JSON, elementsJson)
                if (!formName.isNullOrBlank()) putExtra(EXTRA_FORM_NAME, formName)
            })
        }
    }

    private lateinit var binding: ActivityFormDesignerBinding
    lateinit var adapter: FormDesignerAdapter

    private var moduleId = ""
    private var formId = ""
    private var formMeta: FormInfo? = null
    /**
     * Single source of truth for the field list. The adapter only ever receives copies made with
     * toList, so a change here is not shown until setList is called again.
     */
    val elements = mutableListOf<EfUiElementWithData>()
    private val gson = Gson()

    /**
     * Built on first use, which is the attach call in onCreate. Its callback reads adapter and
     * elements, so both must exist before a drag can start.
     */
    private val itemTouchHelper by lazy {
        ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        ) {
            // Rejects the move if either position falls outside elements, such as NO_POSITION
            // (-1). For example, from=1 and to=3 swaps (1,2) then (2,3), so the dragged field
            // lands at index 3 and the two fields it passed each shift up by one.
            override fun onMove(rv: RecyclerView, vh: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                val from = vh.bindingAdapterPosition
                val to = target.bindingAdapterPosition
                val fromEl = elements.getOrNull(from) ?: return false
                val toEl = elements.getOrNull(to) ?: return false
                // 禁止跨层级拖拽
                if ((fromEl.treeLevel ?: 0) != (toEl.treeLevel ?: 0)) return false
                // 逐位交换，把拖动的字段移到目标位置
                if (from < to) {
                    for (i in from until to) Collections.swap(elements, i, i + 1)
                } else {
                    for (i in from downTo to + 1) Collections.swap(elements, i, i - 1)
                }
                // Only the visible rows move during the drag; the full refresh from elements
                // happens in clearView.
                adapter.notifyItemMoved(from, to)
                return true
            }
            override fun onSwiped(vh: RecyclerView.ViewHolder, direction: Int) {}
            // When the drag ends, the adapter gets a new snapshot in the reordered order.
            override fun clearView(rv: RecyclerView, vh: RecyclerView.ViewHolder) {
                super.clearView(rv, vh)
                adapter.setList(elements.toList())
            }
            // Drags start only when the adapter's onDragStart callback passes a holder to
            // startDrag.
            override fun isLongPressDragEnabled(): Boolean = false
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFormDesignerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // A missing extra becomes an empty string, which the blank check below treats the same as
        // an absent id.
        moduleId = intent.getStringExtra(EXTRA_MODULE_ID) ?: ""
        formId = intent.getStringExtra(EXTRA_FORM_ID) ?: ""

        if (moduleId.isBlank() || formId.isBlank()) {
            showSimpleTip(getString(R.string.module_setup_module_missing)) { finish() }
        }

        // A blank or missing form name falls back to the generic e-form title.
        binding.navigationBar.tvTitle.text = intent.getStringExtra(EXTRA_FORM_NAME)?.takeIf { it.isNotBlank() }
            ?: getString(R.string.module_setup_eform)
        binding.navigationBar.ivBack.setOnClickListener { finish() }

        // 右上角 保存
        binding.navigationBar.ivEdit.apply {
            visibility = View.VISIBLE
            setImageResource(R.drawable.ic_ok_white_32)
            ImageViewCompat.setImageTintList(this,
                ContextCompat.getColorStateList(this@FormDesignerActivity, R.color.ds_icon_primary))
            contentDescription = getString(R.string.form_designer_save)
            setOnClickListener { save() }
        }

        adapter = FormDesignerAdapter(
            onEdit = { openFieldEditor(it) },
            onDelete = { confirmDelete(it) },
            onDragStart = { vh -> itemTouchHelper.startDrag(vh) }
        )
        binding.rvFields.layoutManager = LinearLayoutManager(this)
        binding.rvFields.adapter = adapter
        itemTouchHelper.attachToRecyclerView(binding.rvFields)

        binding.tvAddField.setOnClickListener { openTypePicker() }

        // Must run after the adapter is set, because the cached-elements branch calls
        // adapter.setList right away.
        loadForm()
    }

    // ---------- 加载 ----------

    private fun loadForm() {
        val metaJson = intent.getStringExtra(EXTRA_FORM_META_JSON)
        val elementsJson = intent.getStringExtra(EXTRA_ELEMENTS_JSON)

        // 表单元数据：有缓存用缓存，无缓存从列表查
        if (!metaJson.isNullOrBlank()) {
            // Unparseable meta leaves formMeta null, and save then refuses to send the form.
            formMeta = try { gson.fromJson(metaJson, FormInfo::class.java) } catch (e: Exception) { null }
        } else {
            // 从列表回查一次
            EFormService.fetchEformLibrary(moduleId, page = 1, limit = 500, callback = object : ApiCallback<RecordResponse<FormInfo>> {
                override fun onSuccess(data: RecordResponse<FormInfo>?) {
                    // This arrives asynchronously. A save before it returns, or after a failure,
                    // is refused.
                    formMeta = data?.records?.find { it.effectiveId == formId }
                }
                override fun onFailure(error: String) {}
            })
        }

        // Gson returns null for a literal null document and throws on malformed JSON; both cases
        // open the designer with no fields instead of calling the backend.
        if (!elementsJson.isNullOrBlank()) {
            val list: List<EfUiElementWithData> = try {
                gson.fromJson(elementsJson, object : TypeToken<List<EfUiElementWithData>>() {}.type) ?: emptyList()
            } catch (e: Exception) { emptyList() }
            elements.clear(); elements.addAll(list)
            adapter.setList(elements.toList())
        } else {
            // 无字段数据：从后端取一份新建表单
            EFormService.newForm(moduleId, formId, object : ApiCallback<List<EfUiElementWithData>> {
                // Moves to the UI thread before touching elements and the adapter, because both
                // are also changed by UI handlers.
                override fun onSuccess(data: List<EfUiElementWithData>?) {
                    runOnUiThread {
                        elements.clear()
                        elements.addAll(data ?: emptyList())
                        adapter.setList(elements.toList())
                    }
                }
                // Without a starting field list the screen closes, unlike the cached-JSON path,
                // which opens empty.
                override fun onFailure(error: String) {
                    runOnUiThread {
                        toast(getString(R.string.form_designer_loading_failed)); finish()
                    }
                }
            })
        }
    }

    // ---------- 字段操作 ----------

    private fun openTypePicker() {
        XPopup.Builder(this)
            .asCustom(FieldTypePickerPopup(this) { type -> addNewField(type) })
            .show()
    }

    /**
     * A new field becomes a sibling of the last element in the list, or a top-level field (parent
     * "-1", level 0) when the list is empty. If three elements already have parent "-1", the new
     * one gets showOrder 4. Its id is a UUID with the dashes removed. Choice types start with an
     * empty mutable items list for the editor to fill. The editor opens immediately on the new
     * instance.
     */
    private fun addNewField(type: String) {
        val isChoice = type in FormFieldTypes.CHOICE_TYPES
        // 新字段放在同级末尾
        val sameParent = elements.lastOrNull()?.parentId ?: "-1"
        val sameLevel = elements.lastOrNull()?.treeLevel ?: 0
        val showOrder = elements.count { (it.parentId ?: "-1") == sameParent } + 1
        val newEl = EfUiElementWithData(
            id = UUID.randomUUID().toString().replace("-", ""),
            parentId = sameParent,
            treeLevel = sameLevel,
            title = FormFieldTypes.label(this, type),
            type = type,
            text = FormFieldTypes.label(this, type),
            dataType = "string",
            isNull = "false",
            showOrder = showOrder,
            items = if (isChoice) mutableListOf() else null
        )
        elements.add(newEl)
        adapter.setList(elements.toList())
        openFieldEditor(newEl)
    }

    /**
     * The popup's result replaces the field only if the exact instance passed in is still in
     * elements. If that field was deleted or already replaced, idx is -1 and the result is
     * dropped.
     */
    private fun openFieldEditor(element: EfUiElementWithData) {
        XPopup.Builder(this)
            .asCustom(FormFieldEditPopup(this, element) {
                // 按引用找到原字段并替换，再刷新列表
                val idx = elements.indexOfFirst { it === element }
                if (idx >= 0) { elements[idx] = it; adapter.setList(elements.toList()) }
            })
            .show()
    }

    private fun confirmDelete(element: EfUiElementWithData) {
        XPopup.Builder(this).hasShadowBg(true)
            .popupAnimation(PopupAnimation.ScaleAlphaFromCenter)
            .asConfirm("", getString(R.string.field_delete_confirm),
                getString(R.string.cancel), getString(R.string.ok), {
                    // List.remove matches by equals and removes only the first match, unlike the
                    // identity lookup in openFieldEditor.
                    elements.remove(element)
                    adapter.setList(elements.toList())
                }, {}, false).show()
    }

    // ---------- 保存 ----------

    private fun save() {
        // Without form metadata the form-level fields would be sent empty, so nothing is saved.
        if (formMeta == null) {
            // Shows the loading-failed message, because missing metadata means the form never
            // fully loaded.
            toast(getString(R.string.form_designer_loading_failed))
            return
        }
        // The id comes from the launch intent rather than from formMeta. Any null form-level
        // property is sent as an empty string.
        val payload = mapOf(
            "id" to formId,
            "name" to (formMeta?.name ?: ""),
            "alias" to (formMeta?.alias ?: ""),
            "code" to (formMeta?.code ?: ""),
            "englishTitle" to (formMeta?.englishTitle ?: ""),
            "examineTypeCode" to (formMeta?.examineTypeCode ?: ""),
            "elements" to flattenElements()
        )
        EFormService.saveEform(moduleId, payload, object : ApiCallback<FormInfo> {
            override fun onSuccess(data: FormInfo?) {
                // The screen closes only after the backend confirms the save; on failure it stays
                // open with the error shown.
                runOnUiThread { toast(getString(R.string.save_success)); finish() }
            }
            override fun onFailure(error: String) {
                // toast already posts to the UI thread, so no runOnUiThread wrapper is needed
                // here.
                toast(error)
            }
        })
    }

    /**
     * Accepts units either as a collection or as one string split on both ASCII and full-width
     * commas. For example, "kg，g, mg" gives [kg, g, mg]. Null entries and blank pieces are
     * dropped, and any other type yields no units.
     */
    private fun unitsOf(e: EfUiElementWithData): List<String> = when (val u = e.units) {
        is Collection<*> -> u.mapNotNull { it?.toString()?.trim() }.filter { it.isNotEmpty() }
        is String -> u.split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }
        else -> emptyList()
    }

    /**
     * 拉平为 List<Map>（后端要的格式）。每个元素补齐 showOrder + 稳定字段名。
     */
    private fun flattenElements(): List<Map<String, Any?>> {
        // Produces one map per element, in the current list order, which after a drag is the
        // reordered order.
        val out = mutableListOf<Map<String, Any?>>()
        elements.forEach { e ->
            val itemsMap = e.items?.map { item ->
                linkedMapOf(
                    "id" to (item.id?.toString() ?: ""),
                    "title" to (item.title ?: item.comboValue ?: ""),
                    "value" to (item.value?.toString() ?: ""),
                    // 保留 comboValue / 排序 / 映射值
                    "comboValue" to item.comboValue,
                    "comboValueOrder" to item.comboValueOrder,
                    "comboMapValue" to item.comboMapValue
                )
            }
            // When the field has options, the JSON of the rebuilt option maps is used. Otherwise
            // the element's stored itemsList is kept, and null is sent as an empty string.
            val itemsListParsed = if (!itemsMap.isNullOrEmpty()) gson.toJson(itemsMap) else e.itemsList
            // 补齐全量字段（多单位用逗号拼接 dataUnitItems）
            val units = unitsOf(e)
            // A non-blank dataUnit wins; otherwise the first unit is used. With dataUnit blank and
            // units "kg,g", the result is dataUnit "kg", unitsOut [kg, g] and dataUnitItems
            // "kg,g", unless the element already has dataUnitItems. With no units but dataUnit
            // "cm", unitsOut becomes [cm].
            val dataUnit = e.dataUnit?.takeIf { it.isNotBlank() } ?: units.firstOrNull().orEmpty()
            val unitsOut = units.ifEmpty { if (dataUnit.isNotBlank()) listOf(dataUnit) else emptyList() }
            val dataUnitItems = e.dataUnitItems?.takeIf { it.isNotBlank() } ?: unitsOut.joinToString(",")
            val sameParent = e.parentId ?: "-1"
            // The stored showOrder is ignored. The value is the field's 1-based position among
            // fields with the same parent, matched by identity. With A(-1), B(x), C(-1), C gets 2
            // and B gets 1.
            val showOrder = elements.filter { (it.parentId ?: "-1") == sameParent }.indexOfFirst { it === e } + 1
            // value：checkbox/input_checkbox/drop_checkbox 类型为空时传空数组
            val isCheckboxLike = e.type in setOf("checkbox", "input_checkbox", "drop_checkbox")
            // Null text fields become empty strings. The title falls back to text when empty.
            // nullable is "true" only when isNull is exactly "true". A blank calculation is sent
            // as "0".
            out.add(mapOf(
                "id" to (e.id ?: ""),
                "elementId" to e.elementId,
                "efDefineId" to e.efDefineId,
                "code" to e.code,
                "englishTitle" to e.englishTitle,
                "display" to e.display,
                "parentId" to (e.parentId ?: "-1"),
                "title" to (e.title ?: "").ifEmpty { e.text ?: "" },
                "text" to (e.text ?: ""),
                "type" to (e.type ?: ""),
                "value" to (e.value ?: if (isCheckboxLike) emptyList<Any>() else null),
                "defaultValue" to (e.defaultValue ?: ""),
                "items" to (itemsMap ?: emptyList<Map<String, Any?>>()),
                "itemsList" to (itemsListParsed ?: ""),
                "parentValue" to (e.parentValue ?: ""),
                "parentExceptValue" to (e.parentExceptValue ?: ""),
                "treeLevel" to (e.treeLevel ?: 0),
                "showOrder" to showOrder,
                "unit" to dataUnit,
                "dataUnit" to dataUnit,
                "dataUnitItems" to dataUnitItems,
                "units" to unitsOut,
                "preText" to (e.preText ?: ""),
                "afterText" to (e.afterText ?: ""),
                "examinationTitle" to (e.examinationTitle ?: ""),
                "dateFormat" to (e.dateFormat ?: ""),
                "nullable" to (if (e.isNull == "true") "true" else "false"),
                "dataType" to (e.dataType ?: "string"),
                "minimum" to (e.minimum ?: ""),
                "maximum" to (e.maximum ?: ""),
                "velocity" to (e.velocity ?: ""),
                "calculation" to (e.calculation?.takeIf { it.isNotBlank() } ?: "0")
            ))
        }
        return out
    }

    /**
     * Always posts to the UI thread, so it can be called from network callbacks on any thread.
     */
    private fun toast(msg: String) = runOnUiThread {
        Toast.makeText(this@FormDesignerActivity, msg, Toast.LENGTH_SHORT).show()
    }
}
