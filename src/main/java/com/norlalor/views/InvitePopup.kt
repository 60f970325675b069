/*
 * Shows a bottom sheet for inviting a member, with name, mobile and role fields that are checked
 * on confirm and then passed to a callback the caller sets. onCreate creates the adapter, wires
 * the role picker and the buttons, and then calls loadData, which fills eFormList and gives it to
 * the adapter. Text edits and the radio dialog both write the chosen value into the eFormList
 * entry with the matching title. The OK button reads the three values back by those same titles.
 */
package com.norlalor.views

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.model.EfUiElementWithData
import com.norlalor.model.Item
import com.norlalor.utils.CommonUtils
import com.norlalor.utils.withPositionFlags
import com.garrivel.aiyiyun.R
import com.lxj.xpopup.core.BottomPopupView

class InvitePopup(context: Context) : BottomPopupView(context) {
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv) }
    private val tvTitle by lazy { findViewById<TextView>(R.id.tvTitle) }
    private val tvDescription by lazy { findViewById<TextView>(R.id.tv_description) }
    private val ivAvatar by lazy { findViewById<ImageView>(R.id.ivAvatar) }

    /**
     * Assigned in loadData at the end of onCreate, so any read before then throws, as it is
     * lateinit.
     */
    private lateinit var eFormList: ArrayList<EfUiElementWithData>

    private lateinit var adapter: BaselineAdapter

    override fun getImplLayoutId(): Int = R.layout.dialog_create_rv

    override fun onCreate() {
        super.onCreate()
        popupInfo.apply {
            isMoveUpToKeyboard = false
        }

        ivAvatar.visibility = View.VISIBLE
        tvDescription.visibility = View.VISIBLE
        tvDescription.text = context.getString(R.string.invite_new_member_enter)

        // Input edits arrive as a title and text pair, and the value goes to the first entry with
        // that title, so titles must stay distinct. An edit whose title matches no entry is
        // dropped.
        adapter = BaselineAdapter { itemType, value ->
            val item = eFormList.find { it.title == itemType }
            item?.value = value


        }
        tvTitle.text = context.getString(R.string.invite)

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        // Only single-choice rows open a picker. Checkbox and date clicks are ignored.
        adapter.setEFormActionListener(object :
            BaselineAdapter.OnEfUiElementWithDataActionListener {
            override fun onSingleChoiceClick(item: EfUiElementWithData) {
                showRadioDialog(item)
            }

            override fun onCheckBoxChoiceClick(item: EfUiElementWithData) {
            }

            override fun onDatePickClick(item: EfUiElementWithData) {
            }
        })
        findViewById<View>(R.id.btnClose).setOnClickListener {
            dismiss()
        }

        findViewById<View>(R.id.btnOK).setOnClickListener {
            // Each field is found by its localized title, the same resource string used when
            // loadData builds the entry. If the two strings differ, the lookup gives null and the
            // required-field toast is shown.
            val name =
                eFormList.firstOrNull { it.title ==context.getString(R.string.name) }?.value
            val mobile =
                eFormList.firstOrNull { it.title ==context.getString(R.string.mobile) }?.value
            val role = eFormList.firstOrNull { it.title ==context.getString(R.string.role) }?.value

            when {
                // The empty checks run first, so mobile is non-null by the phone check. For
                // example, name "A", mobile "" and role "PI" show the required toast and leave the
                // popup open.
                name.isNullOrEmpty() || mobile.isNullOrEmpty() || role.isNullOrEmpty() -> {

                    Toast.makeText(
                        context,
                        context.getString(R.string.required_2),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                !CommonUtils.isValidPhoneNumber(mobile) -> {
                    Toast.makeText(
                        context,
                        context.getString(R.string.enter_valid_mobile_number),
                        Toast.LENGTH_SHORT
                    ).show()
                }

                else -> {
                    // The callback runs before dismiss. If no callback is set, the popup just
                    // closes.
                    onConfirmCallback?.invoke(name, mobile, role)
                    dismiss()
                }
            }
        }

        // Runs last because loadData calls adapter.setList and needs the adapter created above.
        loadData()

    }

    private fun loadData() {


        // ロールの選択肢：DBA、PI、filler_staff、center_admin
        val spinnerItems = listOf(
            Item(1, "DBA", "DBA"),
            Item(2, "PI", "PI"),
            Item(3,context.getString(R.string.filler_staff),context.getString(R.string.filler_staff)),
            Item(4,context.getString(R.string.center_admin),context.getString(R.string.center_admin))
        )

        // The list is rebuilt from scratch, so values typed earlier are not kept across calls.
        eFormList = arrayListOf()
        eFormList.add(
            EfUiElementWithData(
                title =context.getString(R.string.name),
                type = "input",
                value = ""
            )
        )
        eFormList.add(
            EfUiElementWithData(
                title =context.getString(R.string.mobile),
                type = "input",
                value = ""
            )
        )
        eFormList.add(
            EfUiElementWithData(
                title = context.getString(R.string.role),
                type = "radio",
                items = spinnerItems,
                value = ""
            )
        )

        // 各要素に位置フラグを付与したコピーへ置き換える
        eFormList = eFormList.withPositionFlags { e, isFirst, isLast, isMiddle, isSingle ->
            e.copy(
                isFirst = isFirst,
                isLast = isLast,
                isMiddle = isMiddle,
                isSingle = isSingle
            )
        }

        adapter.setList(eFormList)
    }

    private fun showRadioDialog(item: EfUiElementWithData) {
        val items = item.items.orEmpty()
        // A radio row with no options opens nothing.
        if (items.isEmpty()) return

        val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_radio_custom, null)
        val tvTitle = dialogView.findViewById<TextView>(R.id.tvTitle)
        val rv = dialogView.findViewById<RecyclerView>(R.id.rvOptions)

        tvTitle.text = context.getString(R.string.dialog_select_title, item.title)

        // The click callback does nothing, because the choice is read from selectedPosition only
        // when confirm is pressed.
        val adapter = SimpleRadioAdapter(items) { /* no-op */ }
        val currentValue = item.value.orEmpty()
        // Preselects the option whose title equals the current value. If none matches, the
        // adapter's own default selection stays.
        val initialIndex = items.indexOfFirst { it.title?.toString() == currentValue }
        if (initialIndex >= 0) adapter.selectedPosition = initialIndex

        rv.layoutManager = LinearLayoutManager(context)
        rv.adapter = adapter

        AlertDialog.Builder(context)
            .setView(dialogView)
            .setPositiveButton(context.getString(R.string.confirm)) { _, _ ->
                val selectedPos = adapter.selectedPosition
                // A negative position means nothing is chosen, so confirming leaves the value
                // unchanged.
                if (selectedPos >= 0) {
                    val selectedTitle: String = items[selectedPos].title.orEmpty()
                    item.value = selectedTitle
                    // The entry in eFormList with the same title is also updated, because the OK
                    // button reads values from eFormList.
                    val targetItem = eFormList.find { it.title == item.title }
                    targetItem?.value = selectedTitle
                    // this.adapter refers to the popup's form adapter, not the local radio
                    // adapter. The full refresh redraws the role row with its new value.
                    this.adapter.notifyDataSetChanged()
                }
            }
            .setNegativeButton(context.getString(R.string.cancel), null)
            .create()
            .show()
    }

    /**
     * Receives name, mobile and role, in that order, and each one is non-empty when it is invoked.
     */
    private var onConfirmCallback: ((String, String, String) -> Unit)? = null

    /**
     * Returns the popup, so the call can be chained after construction.
     */
    fun setOnConfirmListener(callback: (String, String, String) -> Unit): InvitePopup {
        onConfirmCallback = callback
        return this@InvitePopup
    }


}
