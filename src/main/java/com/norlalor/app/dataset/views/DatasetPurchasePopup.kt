/*
 * Bottom sheet that buys one dataset in two network steps: create a transaction, then pay it.
 * submit first reloads the balance and stops at the insufficient-balance popup when it is below
 * the price; otherwise it calls create, which stores the returned id in orderId and chains into
 * pay. Once orderId is set, later taps go straight to pay with that id. The submitting flag blocks
 * repeat taps and closing while a request runs, and the closed flag makes most late callbacks
 * return early. Every network callback switches to the UI thread before touching views.
 */
package com.norlalor.app.dataset.views

import android.annotation.SuppressLint
import android.app.Activity
import android.view.View
import android.widget.Toast
import com.norlalor.api.ApiCallback
import com.norlalor.api.dataset.DatasetService
import com.norlalor.app.dataset.DatasetDisplay
import com.norlalor.model.AccountFunds
import com.norlalor.model.DatasetCatalog
import com.norlalor.model.DatasetTransaction
import com.norlalor.utils.AccountFundsCache
import com.norlalor.views.BalanceInsufficientPopup
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.PopupDatasetPurchaseBinding
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * Two-phase dataset purchase sheet.
 *
 * The balance is checked against the price before the transaction is
 * created. Insufficient funds opens `BalanceInsufficientPopup` instead.
 * The order is held so a pay failure can be retried without creating
 * a duplicate transaction.
 */
@SuppressLint("ViewConstructor")
class DatasetPurchasePopup(
    private val activity: Activity,
    private val item: DatasetCatalog,
    private val onPaid: () -> Unit,
) : BottomPopupView(activity) {

    /**
     * Assigned in onCreate, and setSubmitting and renderBalance rely on it.
     */
    private lateinit var binding: PopupDatasetPurchaseBinding
    /**
     * Stays null until create returns a non-blank id. Nothing here clears it afterwards, so every
     * retry pays the same transaction.
     */
    private var orderId: String? = null
    /**
     * True from setSubmitting(true) until a callback resets it. While true, both submit and
     * closeIfIdle are refused.
     */
    private var submitting = false
    /**
     * Set only in onDismiss.
     */
    private var closed = false

    override fun getImplLayoutId() = R.layout.popup_dataset_purchase

    override fun onCreate() {
        super.onCreate()
        binding = PopupDatasetPurchaseBinding.bind(popupImplView)
        popupInfo.isMoveUpToKeyboard = false
        binding.tvDataset.text = DatasetDisplay.title(context, item)
        // Price and total both start from the catalog price. The total is replaced when create
        // returns a transaction with totalAmount.
        binding.tvPrice.text = credits(item.price)
        binding.tvTotal.text = credits(item.price)

        binding.btnClose.setOnClickListener { closeIfIdle() }
        binding.btnCancel.setOnClickListener { closeIfIdle() }
        binding.btnPay.setOnClickListener { submit() }

        AccountFundsCache.load { renderBalance(it) }
    }

    override fun onDismiss() {
        // A late callback must not touch the destroyed window from here on.
        closed = true
        super.onDismiss()
    }

    private fun submit() {
        // Ignores taps while a create or pay request is in flight.
        if (submitting) return
        // An order already exists, so the balance check and create are skipped and only the
        // payment is retried.
        orderId?.let { pay(it); return }
        AccountFundsCache.load(true) { funds ->
            if (closed) return@load
            // Unknown funds (null) do not block the purchase and fall through to create. For
            // example, a balance of 500.0 against price "800" opens the insufficient popup and
            // creates no transaction.
            if (funds != null && funds.balance < priceFen()) {
                renderBalance(funds)
                BalanceInsufficientPopup.showDatasetPurchase(activity)
            } else {
                renderBalance(funds)
                create()
            }
        }
    }

    private fun create() {
        val id = item.id
        // A missing id only shows a toast. Submitting was never set, so the button stays usable.
        if (id.isNullOrBlank()) {
            toast(str(R.string.dataset_not_found))
            return
        }
        setSubmitting(true)
        DatasetService.createDatasetTransaction(id, 1, object : ApiCallback<DatasetTransaction> {
            override fun onSuccess(data: DatasetTransaction?) {
                activity.runOnUiThread {
                    if (closed) return@runOnUiThread
                    // A success without a non-blank id is treated as a failure. orderId stays
                    // null, so the next tap runs create again.
                    val tx = data?.id?.takeIf { it.isNotBlank() }
                    if (tx == null) {
                        setSubmitting(false)
                        toast(str(R.string.dataset_purchase_no_order))
                        return@runOnUiThread
                    }
                    // Stored before paying, so a failed payment can be retried against this same
                    // transaction.
                    orderId = tx
                    data?.totalAmount?.let { binding.tvTotal.text = credits(it) }
                    pay(tx)
                }
            }

            override fun onFailure(error: String) {
                activity.runOnUiThread {
                    if (closed) return@runOnUiThread
                    setSubmitting(false)
                    toast(str(R.string.dataset_purchase_create_failed, error))
                }
            }

            // Login timeout only re-enables the button, without a toast.
            override fun onLoginTimeout() {
                activity.runOnUiThread {
                    if (closed) return@runOnUiThread
                    setSubmitting(false)
                }
            }
        })
    }

    private fun pay(transactionId: String) {
        // When called from create, submitting is already true. This call covers retries coming
        // straight from submit.
        setSubmitting(true)
        DatasetService.payDatasetTransaction(transactionId, object : ApiCallback<DatasetTransaction> {
            override fun onSuccess(data: DatasetTransaction?) {
                activity.runOnUiThread {
                    // The cached funds are invalidated because the payment changed the balance.
                    AccountFundsCache.invalidate()
                    // Unlike the other callbacks, this path still runs after the sheet was closed.
                    // The flag is read before dismiss, so onPaid fires only if the sheet was still
                    // open when the result arrived.
                    val wasClosed = closed
                    setSubmitting(false)
                    dismiss()
                    toast(str(R.string.dataset_purchase_done))
                    if (!wasClosed) onPaid()
                }
            }

            override fun onFailure(error: String) {
                activity.runOnUiThread {
                    if (closed) return@runOnUiThread
                    setSubmitting(false)
                    toast(str(R.string.dataset_purchase_failed, error))
                }
            }

            override fun onLoginTimeout() {
                activity.runOnUiThread {
                    if (closed) return@runOnUiThread
                    setSubmitting(false)
                }
            }
        })
    }

    private fun setSubmitting(submitting: Boolean) {
        this.submitting = submitting
        binding.btnPay.isEnabled = !submitting
        binding.btnPay.alpha = if (submitting) 0.6f else 1f
        // The label reads "paying" while busy, "retry" once an order exists, and "confirm" before
        // any order. After a failed pay it therefore shows "retry".
        binding.btnPay.text = when {
            submitting -> str(R.string.dataset_purchase_paying)
            orderId != null -> str(R.string.dataset_purchase_retry)
            else -> str(R.string.dataset_purchase_confirm)
        }
    }

    /** The close/cancel controls are inert while a payment is in progress. */
    private fun closeIfIdle() {
        if (submitting) {
            toast(str(R.string.dataset_purchase_paying))
            return
        }
        dismiss()
    }

    /**
     * The balance row and its divider are shown only when funds are known.
     */
    private fun renderBalance(funds: AccountFunds?) {
        val known = funds != null
        binding.llBalance.visibility = if (known) View.VISIBLE else View.GONE
        binding.vBalanceDivider.visibility = if (known) View.VISIBLE else View.GONE
        if (funds != null) binding.tvBalance.text = creditsOf(funds.balance)
    }

    /**
     * A null or unparsable price becomes 0.0. For example, "abc" gives 0.0, so the balance check
     * in submit passes for any balance that is not negative.
     */
    private fun priceFen(): Double = item.price?.trim()?.toDoubleOrNull() ?: 0.0

    /**
     * Puts the DatasetDisplay formatting inside the dataset_credits string. credits takes a String
     * and creditsOf a Double.
     */
    private fun credits(fen: String?): String =
        str(R.string.dataset_credits, DatasetDisplay.credits(fen))

    private fun creditsOf(fen: Double?): String =
        str(R.string.dataset_credits, DatasetDisplay.creditsOf(fen))

    private fun str(resId: Int): String = context.getString(resId)

    private fun str(resId: Int, vararg args: Any?): String = context.getString(resId, *args)

    private fun toast(msg: String) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Touching outside does not dismiss the sheet, so a tap outside cannot skip the submitting
         * guard in closeIfIdle.
         */
        fun show(activity: Activity, item: DatasetCatalog, onPaid: () -> Unit) {
            XPopup.Builder(activity)
                .autoFocusEditText(false)
                .animationDuration(200)
                .dismissOnTouchOutside(false)
                .asCustom(DatasetPurchasePopup(activity, item, onPaid))
                .show()
        }
    }
}
