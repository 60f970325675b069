/*
 * Shows a paged, searchable list of patients that can be filtered by tag from a horizontal tag row
 * or a side drawer, with pull-to-refresh and load-more footers. Every user action follows the same
 * path: it updates patientName or selTag, resets currentPage, and calls requestPatientList. That
 * method picks one of two services by module type, and both feed handleListSuccess or
 * handleListFailure on the UI thread. A listGeneration counter lets load-more responses that are
 * older than the latest refresh be dropped. A draggable floating button starts the add-patient
 * flow, and EventBus stays registered from onViewCreated to onDestroyView so that patient
 * deletions elsewhere reload the list.
 */
package com.norlalor.app.clinicalDb.patient.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.AppContext
import com.norlalor.activity.aitask.PhotoCaptureHomeActivity
import com.norlalor.activity.patient.PatientDetailActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.follow.FollowService
import com.norlalor.api.solution.SolutionService
import com.norlalor.api.tag.TagService
import com.norlalor.app.clinicalDb.patient.AddPatientFlow
import com.norlalor.app.clinicalDb.patient.adapter.DrawerTagAdapter
import com.norlalor.app.clinicalDb.patient.adapter.PatientListAdapter
import com.norlalor.app.clinicalDb.patient.adapter.TagAdapter
import com.norlalor.base.BaseFragment
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.MessageEvent
import com.norlalor.model.Operation
import com.norlalor.model.PubTag
import com.norlalor.model.RecordResponse
import com.norlalor.model.TagEntity
import com.norlalor.model.toDiseaseRecord
import com.norlalor.utils.SectionManager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.FragmentPatientListBinding
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import kotlin.math.abs
import kotlin.math.sqrt
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

class PatientListFragment : BaseFragment() {

    /**
     * Set in onCreateView and nulled in onDestroyView; network callbacks check this field, not
     * binding, because the binding getter throws once the view is gone.
     */
    private var _binding: FragmentPatientListBinding? = null

    private val binding get() = _binding!!
    private lateinit var adapter: PatientListAdapter
    /**
     * Set before each refresh request and cleared by both list handlers; while it is true, another
     * pull-to-refresh and any load-more are ignored.
     */
    private var isRefreshing = false
    private var isLoadingMore = false
    /**
     * Incremented only by refresh requests; each request captures the value so that a load-more
     * answer can tell whether a refresh started after it; volatile because callbacks may read it
     * off the main thread.
     */
    @Volatile
    private var listGeneration = 0
    /**
     * One-based page number sent to the server; load-more raises it before the request, and a
     * failed load-more lowers it again.
     */
    private var currentPage = 1
    private var patientList: List<DiseaseRecord> = emptyList()
    private lateinit var drawerLayout: DrawerLayout

    private lateinit var tagAdapter: TagAdapter
    private lateinit var drawerTagAdapter: DrawerTagAdapter

    /**
     * Shared by two handlers: the root swipe detector stores view-local coordinates and the FAB
     * drag stores raw screen coordinates, and each overwrites them on its own DOWN.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Set by the FAB's MOVE handling once the finger travels past dragThreshold, and read by the
     * FAB click listener so that a drag does not also open the dialog.
     */
    private var isDragged = false
    /**
     * Three dp in pixels; on a density-3 screen this is 9px, so a finger movement of 9px or less
     * still counts as a tap.
     */
    private val dragThreshold by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, resources.displayMetrics)
    }

    /**
     * 150dp kept free above the navigation bar as the lowest point the FAB can be dragged to.
     */
    private val fabBottomMargin by lazy {
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, resources.displayMetrics).toInt()
    }

    private var patientName: String? = null
    private val tagList: MutableList<TagEntity> = mutableListOf()

    /**
     * The selected tag's code, where "-1" is the "All" entry; only selTag is sent to the server,
     * and it is null for "All".
     */
    private var selTagUid: String? = null
    private var selTag: String? = null

    private var gestureDetector: GestureDetector? = null

    /**
     * Raw pixels, not dp: a rightward swipe on the root must exceed 50px to open the drawer.
     */
    private val swipeThreshold = 50

    companion object {
        const val PAGE_SIZE = 30
    }

    /** 为 true 时在视图就绪后自动弹出添加患者对话框 */
    private var pendingAutoAddPatient = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPatientListBinding.inflate(inflater, container, false)
        return binding.root
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so the check covers
        // onViewCreated running again for a recreated view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        setupRecyclerView()
        setupRefreshLayout()
        setupSearchListener()
        // Tags load asynchronously, while the first page is requested at once with no tag filter
        // and no keyword.
        tagData()
        requestPatientList(isRefresh = true)

        val fab = view.findViewById<FloatingActionButton>(R.id.fabAddPatient)
        setFABDragListener(fab)
        // On a tap, the touch listener returns false at UP so this click still fires; after a
        // drag, isDragged suppresses the dialog and is then reset for the next gesture.
        fab.setOnClickListener {
            if (!isDragged) {
                showAddDialog()
            }
            isDragged = false
        }

        // 1. 初始化
        drawerLayout = binding.drawerLayout
        Timber.d( "binding.root class: ${binding.root.javaClass}")
        val rvDrawerTags = view.findViewById<RecyclerView>(R.id.rvDrawerTags)

        // Shares the same tagList instance as TagAdapter, so filling tagList in initTagData
        // populates both the drawer and the tag row.
        drawerTagAdapter = DrawerTagAdapter(tagList) { selectedTag ->
            selTagUid = selectedTag.code
            // Code "-1" is the "All" entry that initTagData inserts first, so choosing it clears
            // the filter.
            selTag = if (selectedTag.code == "-1") null else selectedTag.name

            isRefreshing = true
            currentPage = 1
            requestPatientList(isRefresh = true)
            drawerLayout.closeDrawers()
        }

        rvDrawerTags.layoutManager = LinearLayoutManager(requireContext())
        rvDrawerTags.adapter = drawerTagAdapter

        // 2. 打开按钮
        binding.ivSidebar.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        Timber.d( "DrawerLayout instance: $drawerLayout")
        Timber.d( "Is opened? ${drawerLayout.isDrawerOpen(GravityCompat.START)}")
        binding.tvPatientTitle.setOnClickListener {
            Timber.d("Trying to open drawer...")
            drawerLayout.openDrawer(GravityCompat.START)
        }

        drawerLayout.addDrawerListener(object : DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                Timber.d( "Drawer sliding: $slideOffset")
            }

            override fun onDrawerOpened(drawerView: View) {
                Timber.d( "Drawer opened")
            }

            override fun onDrawerClosed(drawerView: View) {
                Timber.d( "Drawer closed")
            }

            override fun onDrawerStateChanged(newState: Int) {
                Timber.d( "Drawer state changed: $newState")
            }
        })

        // Opens the drawer on a mostly horizontal rightward swipe: a DOWN at (100,400) and an UP
        // at (180,420) give deltaX 80 > |deltaY| 20 and 80 > 50, so the drawer opens; any leftward
        // swipe has a negative deltaX and never does.
        binding.root.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    false
                }

                MotionEvent.ACTION_UP -> {
                    val deltaX = event.x - downX
                    val deltaY = event.y - downY

                    // 如果水平滑动大于垂直滑动，且超过阈值 → 判定为横向滑动
                    if (abs(deltaX) > abs(deltaY) && deltaX > swipeThreshold) {
                        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.openDrawer(GravityCompat.START)
                            return@setOnTouchListener true
                        }
                    }
                    false
                }

                else -> false
            }
        }

        // Shows the add dialog if requestAutoAddPatient was called before this view existed.
        flushAutoAddPatient()
    }

    private fun setupRecyclerView() {
        adapter = PatientListAdapter()
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        adapter.setOnItemClickListener { adapter, _, position ->
            val item = adapter.getItem(position) as DiseaseRecord

            val intent = Intent(requireContext(), PatientDetailActivity::class.java)
            intent.putExtra("PATIENT_RECORD", item)
            startActivity(intent)
        }
    }

    private fun setupRefreshLayout() {
        binding.refreshLayout.apply {
            val refreshHeader = ClassicsHeader(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            }
            setRefreshHeader(refreshHeader)

            val refreshFooter = ClassicsFooter(requireContext()).apply {
                setPrimaryColorId(R.color.black)
                setAccentColorId(R.color.blue_400)
            }
            setRefreshFooter(refreshFooter)

            // Repeated pulls are ignored while a refresh is in flight; the page returns to 1 so
            // the response replaces the list.
            setOnRefreshListener {
                if (!this@PatientListFragment.isRefreshing) {
                    this@PatientListFragment.isRefreshing = true
                    currentPage = 1
                    requestPatientList(isRefresh = true)
                }
            }

            // Blocked during a refresh so a next page is not appended to a list that is about to
            // be replaced; the page number is raised first and rolled back in handleListFailure if
            // the request fails.
            setOnLoadMoreListener {
                if (!isLoadingMore && !this@PatientListFragment.isRefreshing) {
                    isLoadingMore = true
                    currentPage++
                    requestPatientList(isRefresh = false)
                }
            }
        }
    }

    private fun setupSearchListener() {
        // Search, Done and Go all apply the search and consume the action; other IME actions fall
        // through.
        binding.patientSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_GO
            ) {
                performSearch()
                true
            } else false
        }

        // Leaving the search field also applies its text, so a typed keyword takes effect without
        // pressing the keyboard's action key.
        binding.patientSearch.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                performSearch()
            }
        }
    }

    private fun performSearch() {
        // Trimmed text is stored even when blank, so clearing the field sends an empty keyword
        // rather than null.
        patientName = binding.patientSearch.text.toString().trim()
        isRefreshing = true
        currentPage = 1
        requestPatientList(isRefresh = true)

        // 隐藏输入法
        val imm = requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(binding.patientSearch.windowToken, 0)
    }

    private fun tagData() {
        initTagData()
    }

    private fun loadTagData() {
        binding.rvTagGroup.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        tagAdapter = TagAdapter(1,tagList) { pos, tagEntity ->
            selTagUid = tagEntity.code
            // Uses the same rule as the drawer: "-1" means no tag filter.
            selTag = if (selTagUid != "-1") tagEntity.name else null

            requireActivity().runOnUiThread { // ✅ 强制切回主线程
                isRefreshing = true
                currentPage = 1
                requestPatientList(isRefresh = true)
            }
        }

        binding.rvTagGroup.adapter = tagAdapter
        tagAdapter.initSelect()
        // Guards against a tag response that arrives before onViewCreated reaches the drawer
        // setup; the drawer adapter already holds tagList, so it only needs a refresh.
        if (::drawerTagAdapter.isInitialized) {
            drawerTagAdapter.notifyDataSetChanged()
        }
    }

    private fun initTagData() {
        // The list is rebuilt with "All" first, so even on failure it holds one entry and both
        // adapters can show a selection.
        tagList.clear()
        tagList.add(TagEntity("-1", getString(R.string.all)))
        TagService.moduleTagList(
            AppContext.currentModuleId,
            object : ApiCallback<List<PubTag>> {
                override fun onSuccess(data: List<PubTag>?) {
                    (data ?: emptyList()).forEach {
                        tagList.add(TagEntity(it.uuid, it.tag))
                    }
                    activity?.runOnUiThread {
                        // Skips the adapter setup if the view was destroyed while the request was
                        // in flight.
                        if (_binding != null) loadTagData()
                    }
                }
                override fun onFailure(error: String) {
                    Timber.e( "标签获取失败：$error")
                    activity?.runOnUiThread {
                        if (_binding != null) loadTagData()
                    }
                }
            }
        )
    }

    private fun requestPatientList(isRefresh: Boolean = true) {
        // Only refreshes start a new generation, so load-more requests share the generation of the
        // refresh before them.
        if (isRefresh) listGeneration++
        val generation = listGeneration
        // 维护版（moduleType==0）走待填列表，不传标签；常规版走临床库患者列表，带标签。
        val isMaintainer = AppContext.currentModuleInfo?.moduleType == 0
        if (isMaintainer) {
            FollowService.fetchTofillList(
                moduleId = AppContext.currentModuleId,
                pageNum = currentPage,
                pageSize = PAGE_SIZE,
                keyword = patientName,
                callback = object : ApiCallback<RecordResponse<Operation>> {
                    override fun onSuccess(data: RecordResponse<Operation>?) {
                        // Only load-more answers are checked: a page from an older query would be
                        // appended to a newer list. Refresh answers always apply, so whichever
                        // arrives last wins.
                        if (!isRefresh && generation != listGeneration) { finishStaleLoadMore(); return }
                        // Operation records are converted to DiseaseRecord so both branches fill
                        // the same adapter; this branch ignores the tag selection.
                        val mapped = (data?.records ?: emptyList()).map { it.toDiseaseRecord() }
                        handleListSuccess(mapped, isRefresh)
                    }
                    override fun onFailure(error: String) {
                        if (!isRefresh && generation != listGeneration) { finishStaleLoadMore(); return }
                        handleListFailure(error, isRefresh)
                    }
                })
        } else {
            SolutionService.fetchClinicalDbPatientList(
                moduleId = AppContext.currentModuleId,
                tagUuid = selTag,
                pageNum = currentPage,
                pageSize = PAGE_SIZE,
                patientName = patientName,
                patientId = "",
                callback = object : ApiCallback<RecordResponse<DiseaseRecord>> {
                    override fun onSuccess(data: RecordResponse<DiseaseRecord>?) {
                        if (!isRefresh && generation != listGeneration) { finishStaleLoadMore(); return }
                        handleListSuccess(data?.records ?: emptyList(), isRefresh)
                    }
                    override fun onFailure(error: String) {
                        if (!isRefresh && generation != listGeneration) { finishStaleLoadMore(); return }
                        handleListFailure(error, isRefresh)
                    }
                })
        }
    }

    private fun finishStaleLoadMore() {
        // Only the footer animation ends; page, data and isLoadingMore are left for the newer
        // refresh's handler, which clears the flags.
        activity?.runOnUiThread { _binding?.refreshLayout?.finishLoadMore(false) }
    }

    /**
     * A refresh replaces the data and marks "no more data" only when the first page is empty. For
     * example, a 12-record first page still allows load-more, and the next, empty page then ends
     * the footer with no more data.
     */
    private fun handleListSuccess(records: List<DiseaseRecord>, isRefresh: Boolean) {
        activity?.runOnUiThread {
            if (_binding == null) return@runOnUiThread
            if (isRefresh) {
                adapter.setNewInstance(records.toMutableList())
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.setNoMoreData(records.isEmpty())
            } else {
                if (records.isEmpty()) {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(records)
                    binding.refreshLayout.finishLoadMore()
                }
            }
            isRefreshing = false
            isLoadingMore = false
            adapter.data.isEmpty()
        }
    }

    /**
     * A failed load-more lowers the page so that a retry asks for the same page: page 3 fails,
     * currentPage returns to 2, and the next load-more requests 3 again.
     */
    private fun handleListFailure(error: String, isRefresh: Boolean) {
        activity?.runOnUiThread {
            if (_binding == null) return@runOnUiThread
            if (isRefresh) binding.refreshLayout.finishRefresh(false)
            else {
                binding.refreshLayout.finishLoadMore(false)
                currentPage--
            }
            isRefreshing = false
            isLoadingMore = false
        }
    }

    private fun loadData() {
        adapter.setNewInstance(null)
        if (patientList.isNotEmpty()) adapter.addData(patientList)
    }

    override fun onDestroyView() {

        // Unregistered before the binding is cleared, so no delete event reaches a fragment
        // without a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
        _binding = null
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPatientDeleted(event: MessageEvent) {
        // Reacts only to the "PATIENT_DELETED" message and keeps the current keyword and tag
        // filters.
        if (event.message == "PATIENT_DELETED"
            && isAdded && _binding != null
        ) {
            currentPage = 1
            requestPatientList(true)
        }
    }

    /** 请求自动弹出添加患者对话框；视图尚未就绪时延后到 onViewCreated 中弹出 */
    fun requestAutoAddPatient() {
        // The flag survives until flushAutoAddPatient consumes it, either here if the view is
        // ready or later in onViewCreated.
        pendingAutoAddPatient = true
        if (isAdded && _binding != null) flushAutoAddPatient()
    }

    private fun flushAutoAddPatient() {
        if (!pendingAutoAddPatient) return
        // Cleared before posting, so repeated calls show the dialog only once per request.
        pendingAutoAddPatient = false
        // post 到视图消息队列，待视图树就绪后再弹出
        view?.post {
            if (isAdded && _binding != null) showAddDialog()
        }
    }

    private fun showAddDialog() {
        // After a record is created, the list reloads from page 1, SectionManager is cleared, and
        // the capture screen opens with the new record.
        AddPatientFlow.showAddPopup(requireActivity()) { record ->
            isRefreshing = true
            currentPage = 1
            requestPatientList(isRefresh = true)

            SectionManager.clear()
            val intent = Intent(requireContext(), PhotoCaptureHomeActivity::class.java)
            intent.putExtra("PATIENT_RECORD", record)
            startActivity(intent)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setFABDragListener(fabAddPatient: View) {
        // Moves the FAB under the finger while returning false on DOWN and UP so a plain tap still
        // clicks. Each MOVE adds the step to the current position and clamps it: with a
        // 1080px-wide screen and a 168px button, x stays in 0..912; with a 2340px height, a 126px
        // navigation bar and a 450px margin, y stays in 0..1596.
        fabAddPatient.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    isDragged = false
                    downX = event.rawX
                    downY = event.rawY
                    // Stops parents such as the drawer from taking over the gesture while the
                    // button is being dragged; UP or CANCEL gives control back.
                    v.parent.requestDisallowInterceptTouchEvent(true)
                }

                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    val dist = sqrt(dx * dx + dy * dy)
                    if (dist > dragThreshold) {
                        isDragged = true
                    }

                    val newX = v.x.toInt() + dx.toInt()
                    val newY = v.y.toInt() + dy.toInt()

                    // Limits come from the full display size, not the parent view's size.
                    val parentWidth = resources.displayMetrics.widthPixels
                    val parentHeight = resources.displayMetrics.heightPixels
                    val viewWidth = v.width
                    val viewHeight = v.height

                    val boundedX = newX.coerceIn(0, parentWidth - viewWidth)
                    val boundedY = newY.coerceIn(
                        0,
                        parentHeight - viewHeight - getNavigationBarHeight() - fabBottomMargin
                    )

                    v.x = boundedX.toFloat()
                    v.y = boundedY.toFloat()
                    // Resetting the origin on every MOVE makes dx/dy the step since the last event
                    // rather than since DOWN, so each step is added to the current position.
                    downX = event.rawX
                    downY = event.rawY
                    return@setOnTouchListener true
                }

                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
    }

    private fun getNavigationBarHeight(): Int {
        val resources = requireContext().resources
        // Looks up the platform dimen by name and returns 0 when the resource is absent.
        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else 0
    }
}
