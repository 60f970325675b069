/*
 * Shows a paged, searchable list of patients for one selected module, and opens a compose or
 * history screen for a tapped patient. When the view is created it fetches the module list and
 * picks a module: the saved draft id first, then AppContext's current id, then the first entry.
 * Each module change, search or compose result resets paging through reload, which calls loadPage,
 * and scrolling to the bottom asks for the next page while fewer rows are shown than the server
 * total. A request sequence number discards responses from superseded calls, and runOnMain drops
 * callbacks once the view is gone. One text view serves as the loading, empty and tap-to-retry
 * message.
 */
package com.norlalor.app.clinicalPlan

import android.app.Activity
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.AppContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.ClinicalPlanService
import com.norlalor.api.study.StudyService
import com.norlalor.base.BaseFragment
import com.norlalor.model.ClinicalPlanPatient
import com.norlalor.model.PubOperationModule
import com.norlalor.model.RecordResponse
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentClinicalPlanListBinding
import com.lxj.xpopup.XPopup

class ClinicalPlanListFragment : BaseFragment() {

    /**
     * Bundle key read by embedded; newInstance writes the same literal, so the two strings must
     * stay equal.
     */
    private val ARG_EMBEDDED = "embedded"

    private var _binding: FragmentClinicalPlanListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; network callbacks reach it through
     * runOnMain, which checks _binding first.
     */
    private val binding get() = _binding!!

    /**
     * The first lambda opens compose, the second opens history; the adapter is a field, so it
     * outlives each view and is detached in onDestroyView.
     */
    private val adapter = ClinicalPlanPatientAdapter(
        { openCompose(it) },
        { openHistory(it) }
    )
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Pending debounced reload, kept so that a later keystroke or an explicit search can remove
     * it.
     */
    private var searchRunnable: Runnable? = null

    private var modules: List<PubOperationModule> = emptyList()
    private var moduleId = ""
    private var moduleTitle = ""
    private var keyword = ""
    /**
     * Last page that loaded successfully; the scroll listener requests currentPage + 1.
     */
    private var currentPage = 1
    /**
     * Server-reported total, compared with the adapter's row count in hasMore.
     */
    private var total = 0
    /**
     * Set while a request is in flight; it blocks next-page requests but not a page-1 reload.
     */
    private var loading = false
    private var hasLoadedOnce = false
    /**
     * Incremented for every request; each callback compares its captured value to this to detect
     * that a newer request replaced it.
     */
    private var requestSeq = 0
    /**
     * Together with modulesFailed, decides what tapping the state text retries.
     */
    private var lastLoadFailed = false
    private var modulesFailed = false

    private val embedded: Boolean
        get() = arguments?.getBoolean(ARG_EMBEDDED) == true

    /**
     * Registered as a field initializer so the launcher exists before the fragment starts;
     * RESULT_OK restarts the list from page 1.
     */
    private val composeLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) reload()
        }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View { _binding = FragmentClinicalPlanListBinding.inflate(inflater, container, false); return binding.root }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (embedded) {
            // 96dp of extra bottom padding when embedded; at density 3.0 this is 288 px.
            val pad = (96 * resources.displayMetrics.density).toInt()
            binding.rvPatients.setPaddingRelative(
                binding.rvPatients.paddingStart,
                binding.rvPatients.paddingTop,
                binding.rvPatients.paddingEnd,
                pad
            )
        }

        binding.rvPatients.layoutManager = LinearLayoutManager(requireContext())
        binding.rvPatients.adapter = adapter
        // Load the next page once the list is scrolled to its bottom
        binding.rvPatients.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward scrolls and zero-delta layout passes are ignored, as are scrolls while a
                // page is loading or everything is already shown.
                if (dy <= 0 || loading || !hasMore()) return
                // canScrollVertically(1) is false only when the list cannot move further down,
                // that is, it is at its bottom.
                if (!recyclerView.canScrollVertically(1)) loadPage(currentPage + 1)
            }
        })
        binding.rowModule.setOnClickListener { showModulePicker() }
        binding.tvState.setOnClickListener {
            // A module-list failure takes priority, because no patient list can load without a
            // module.
            if (modulesFailed) {
                modulesFailed = false
                loadModules()
                return@setOnClickListener
            }
            if (lastLoadFailed) reload()
        }
        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                binding.ivSearchClear.visibility = if (s.isNullOrBlank()) View.GONE else View.VISIBLE
            }

            override fun afterTextChanged(s: Editable?) {
                // Each edit stores the trimmed text and restarts the debounce timer, so only a
                // pause in typing triggers a reload.
                keyword = s?.toString()?.trim().orEmpty()
                scheduleSearch()
            }
        })
        binding.etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // The IME search key runs the query at once and drops the pending debounced one,
                // so it is not loaded twice.
                cancelScheduledSearch()
                reload()
                true
            } else false
        }
        binding.ivSearchClear.setOnClickListener {
            // setText fires afterTextChanged, which schedules a debounced reload; cancelling it
            // right after leaves only the immediate reload.
            binding.etSearch.setText("")
            cancelScheduledSearch()
            reload()
        }
        loadModules()
    }

    override fun onDestroyView() {
        // A pending reload would otherwise run after _binding is null and make binding throw.
        cancelScheduledSearch()
        // Detaches the long-lived adapter from the destroyed RecyclerView.
        binding.rvPatients.adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun refreshData() {
        // Skipped before the view exists or before a module is chosen.
        if (_binding != null && moduleId.isNotBlank()) reload()
    }

    private fun loadModules() {
        showState(getString(R.string.plan_loading))
        StudyService.fetchMyModuleList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) {
                runOnMain {
                    modules = data ?: emptyList()
                    // An empty module list counts as a failure, so tapping the state text fetches
                    // modules again.
                    modulesFailed = modules.isEmpty()
                    if (modules.isEmpty()) {
                        showState(getString(R.string.plan_no_module), retry = true)
                        binding.rowModule.isEnabled = false
                        return@runOnMain
                    }
                    binding.rowModule.isEnabled = true
                    // For example, if the saved id is no longer in the list but AppContext's id
                    // is, that module is chosen; if neither matches, the first module is used.
                    val cachedId = ClinicalPlanDraftStore.loadModuleId(requireContext())
                    val current = AppContext.currentModuleId
                    val selected =
                        modules.firstOrNull { it.id == cachedId }
                            ?: modules.firstOrNull { it.id == current }
                            ?: modules.first()
                    bindModule(selected)
                }
            }

            override fun onFailure(error: String) {
                runOnMain {
                    modulesFailed = true
                    showState(getString(R.string.plan_load_failed), retry = true)
                }
            }
        })
    }

    private fun bindModule(module: PubOperationModule) {
        moduleId = module.id
        moduleTitle = module.moduleTitle
        // Persisted so the next loadModules prefers this module.
        ClinicalPlanDraftStore.saveModuleId(requireContext(), moduleId)
        binding.tvModuleName.text = moduleTitle
        binding.tvScope.text = getString(R.string.plan_scope_prefix, moduleTitle)
        reload()
    }

    private fun showModulePicker() {
        if (modules.isEmpty()) return
        XPopup.Builder(requireContext())
            .asCustom(ModulePickerPopup(
                requireContext(),
                modules,
                moduleId,
                ::bindModule
            ))
            .show()
    }

    private fun scheduleSearch() {
        cancelScheduledSearch()
        searchRunnable = Runnable { reload() }
        // The delay comes from ClinicalPlanUtils; every call replaces the previous runnable, so
        // bursts of typing collapse into one reload.
        mainHandler.postDelayed(searchRunnable!!, ClinicalPlanUtils.debounceMillis())
    }

    private fun cancelScheduledSearch() {
        searchRunnable?.let { mainHandler.removeCallbacks(it) }
        searchRunnable = null
    }

    private fun reload() {
        if (moduleId.isBlank()) return
        // Resets paging and clears the rows; hasLoadedOnce = false makes loadPage show the loading
        // state again.
        currentPage = 1
        total = 0
        hasLoadedOnce = false
        adapter.clear()
        loadPage(1)
    }

    private fun loadPage(page: Int) {
        // Page 1 may start while another request is loading; its new seq makes, say, an in-flight
        // page 2 response be discarded on arrival.
        if (moduleId.isBlank() || (loading && page > 1)) return
        val seq = ++requestSeq
        loading = true
        lastLoadFailed = false
        if (!hasLoadedOnce) showState(getString(R.string.plan_loading))
        ClinicalPlanService.fetchPatients(
            moduleId,
            keyword,
            page,
            PAGE_SIZE,
            object : ApiCallback<RecordResponse<ClinicalPlanPatient>> {
                override fun onSuccess(data: RecordResponse<ClinicalPlanPatient>?) {
                    runOnMain {
                        // Ignore responses of superseded requests
                        if (seq != requestSeq) return@runOnMain
                        loading = false
                        hasLoadedOnce = true
                        val items = data?.records ?: emptyList()
                        // When the server gives no total, the page size is used, so hasMore turns
                        // false after this page.
                        total = data?.total ?: items.size
                        currentPage = page
                        // The second argument is true only for pages after the first.
                        adapter.submit(items, page > 1)
                        if (adapter.itemCountValue() == 0) {
                            showState(getString(R.string.plan_empty))
                        } else {
                            binding.tvState.visibility = View.GONE
                            binding.rvPatients.visibility = View.VISIBLE
                        }
                    }
                }

                override fun onFailure(error: String) {
                    runOnMain {
                        if (seq != requestSeq) return@runOnMain
                        loading = false
                        lastLoadFailed = true
                        // A failure with no rows shown becomes a tap-to-retry state; otherwise a
                        // toast keeps the existing rows, and since loading is cleared, the next
                        // scroll can request the same page again.
                        if (!hasLoadedOnce || adapter.itemCountValue() == 0) {
                            showState(getString(R.string.plan_load_failed), retry = true)
                        } else {
                            toast(error.ifBlank { getString(R.string.plan_load_more_failed) })
                        }
                    }
                }
            }
        )
    }

    /**
     * For example, 40 rows against a total of 45 means another page is requested on reaching the
     * bottom.
     */
    private fun hasMore(): Boolean = adapter.itemCountValue() < total

    private fun showState(text: String, retry: Boolean = false) {
        binding.rvPatients.visibility = View.GONE
        binding.tvState.visibility = View.VISIBLE
        binding.tvState.text = text
        // Only retry states react to taps, and they use a distinct color.
        binding.tvState.isClickable = retry
        binding.tvState.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (retry) R.color.home_gold_a else R.color.home_text_3
            )
        )
    }

    private fun openCompose(patient: ClinicalPlanPatient) {
        // The compose screen needs both a module and the patient's displayIndex; its result
        // returns through composeLauncher.
        if (moduleId.isBlank()) return toast(getString(R.string.plan_no_module))
        if (patient.displayIndex.isBlank()) return toast(getString(R.string.plan_no_module))
        composeLauncher.launch(
            ClinicalPlanComposeActivity.intent(
                requireContext(),
                moduleId,
                patient.displayIndex,
                patient.patientName.orEmpty(),
                moduleTitle
            )
        )
    }

    private fun openHistory(patient: ClinicalPlanPatient) {
        // Patients without a displayIndex are ignored here.
        if (patient.displayIndex.isBlank()) return
        ClinicalPlanHistoryActivity.start(
            requireContext(),
            moduleId,
            patient.displayIndex,
            patient.patientName.orEmpty(),
            moduleTitle
        )
    }

    /**
     * Switches to the UI thread and runs the block only if the fragment still has an activity and
     * a live view.
     */
    private fun runOnMain(block: () -> Unit) {
        val activity = activity ?: return
        activity.runOnUiThread {
            if (_binding != null) block()
        }
    }

    private fun toast(message: String) {
        // No toast once the fragment is detached from its context.
        Toast.makeText(context ?: return, message, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * Rows requested per page.
         */
        private const val PAGE_SIZE = 20

        @JvmStatic
        fun newInstance(embedded: Boolean): ClinicalPlanListFragment =
            ClinicalPlanListFragment().apply {
                // Same literal as ARG_EMBEDDED, which embedded reads.
                arguments = bundleOf("embedded" to embedded)
            }
    }
}
