/*
 * Shows a paged, filterable list of cohort patients, with a tag filter row, a side drawer holding
 * the same tags, a search box and a draggable add button. Each filter change resets currentPage to
 * 1 and calls requestPatientList(true); these changes are a tag picked in the row or drawer, a
 * search keyword, pull-to-refresh, a delete event or a newly added patient. Load-more instead
 * increments the page and passes false. Network callbacks go through handleListSuccess or
 * handleListFailure on the UI thread, which finish the refresh layout and clear isRefreshing and
 * isLoadingMore. Views exist only between onCreateView and onDestroyView, so async callbacks check
 * _binding before touching them.
 */
package com.norlalor.app.cohort.fragment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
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
import com.norlalor.api.researchQueue.ResearchQueueService
import com.norlalor.app.clinicalDb.patient.AddPatientFlow
import com.norlalor.app.clinicalDb.patient.adapter.DrawerTagAdapter
import com.norlalor.app.clinicalDb.patient.adapter.PatientListAdapter
import com.norlalor.app.clinicalDb.patient.adapter.TagAdapter
import com.norlalor.base.BaseFragment
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.MessageEvent
import com.norlalor.model.RecordResponse
import com.norlalor.model.TagEntity
import com.norlalor.utils.LastItemBottomSpaceDecoration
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

/**
 * Registers itself with EventBus from onViewCreated until onDestroyView, so onPatientDeleted only
 * runs while a view exists.
 */
class CohortPatientListFragment : BaseFragment() {
    private var _binding: FragmentPatientListBinding? = null
    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView;
     * asynchronous code uses _binding directly with null checks instead.
     */
    private val binding get() = checkNotNull(_binding)

    // 无感的dp值
    private val dragThreshold by lazy {
        // Converts 3 dp to pixels; at density 2.0 this is 6 px. A FAB move longer than this counts
        // as a drag, not a tap.
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            3f,
            resources.displayMetrics
        )
    }

    // 距离底部无感的dp值
    private val fabBottomMargin by lazy {
        // Converts 150 dp to whole pixels and keeps that gap between the dragged FAB's lowest
        // position and the navigation bar; at density 3.0 this is 450 px.
        TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            150f,
            resources.displayMetrics
        ).toInt()
    }
    /**
     * Set by ACTION_MOVE in the FAB touch listener and read by the FAB click listener, which
     * resets it after each click.
     */
    private var isDragged = false

    //分页相关变量
    private var currentPage = 1
    private var isRefreshing = false
    private var isLoadingMore = false
    @Volatile
    private var listGeneration = 0
    private var patientList: List<DiseaseRecord> = emptyList()

    private lateinit var adapter: PatientListAdapter
    /**
     * The tag code "-1" marks the All entry that initTagData inserts first.
     */
    private var selTagUid: String? = null
    /**
     * Sent as the tag filter; null when All is chosen, so no tag filter is applied.
     */
    private var selTag: String? = null
    private var patientName: String? = null
    private lateinit var tagAdapter: TagAdapter
    private lateinit var drawerTagAdapter: DrawerTagAdapter

    private lateinit var drawerLayout: DrawerLayout
    /**
     * Shared by the root swipe listener, which stores view-local x/y, and the FAB drag listener,
     * which stores raw screen coordinates.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Measured in raw pixels, not dp, and compared against the horizontal distance of the root
     * swipe.
     */
    private val swipeThreshold = 50
    private var pendingAutoAddPatient = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentPatientListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 订阅全局事件
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        setupRecyclerView() // 初始化 RecyclerView 和 Adapter
        setupSearchListener() //初始化搜索视图监听
        tagData()
        // 配置 SmartRefreshLayout
        setupRefreshLayout()
        // Loads page 1 while the tag fetch started by tagData is still in flight; the two requests
        // are independent.
        requestPatientList(true)
        // 初始化FAB
        val fab = view.findViewById<FloatingActionButton>(R.id.fabAddPatient)
        setFABDragListener(fab) //设置拖动监听
        // The FAB touch listener passes ACTION_UP through, so this click can still fire after a
        // drag; isDragged suppresses the dialog in that case.
        fab.setOnClickListener {
            if (!isDragged) {
                showAddDialog()
            }
            isDragged = false
        }

        // 左边栏绑定
        drawerLayout = binding.drawerLayout
        Timber.d("binding.root class: ${binding.root.javaClass}")
        // 初始化侧边栏标签列表
        val drawerTagRv = view.findViewById<RecyclerView>(R.id.rvDrawerTags)
        // Receives the same tagList instance as the row adapter, so tags added later by
        // initTagData appear here after notifyDataSetChanged in loadTagData.
        drawerTagAdapter = DrawerTagAdapter(tagList) { tag ->
            selTagUid = tag.code
            selTag = if (tag.code == "-1") null else tag.name
            isRefreshing = true
            currentPage = 1
            requestPatientList(true)
            drawerLayout.closeDrawers() // 点击后关闭抽屉
        }
        drawerTagRv.layoutManager = LinearLayoutManager(requireContext())
        drawerTagRv.adapter = drawerTagAdapter

        binding.ivSidebar.setOnClickListener {
            drawerLayout.openDrawer(GravityCompat.START)
        }
        Timber.d("DrawerLayout instance: $drawerLayout")
        Timber.d("Is opened? ${drawerLayout.isDrawerOpen(GravityCompat.START)}")
        binding.tvPatientTitle.setOnClickListener {
            Timber.d("Trying to open drawer...")
            drawerLayout.openDrawer(GravityCompat.START)
        }


        drawerLayout.addDrawerListener(object : androidx.drawerlayout.widget.DrawerLayout.DrawerListener {
            override fun onDrawerSlide(drawerView: android.view.View, slideOffset: Float) {
                Timber.d("Drawer sliding: $slideOffset")
            }
            override fun onDrawerOpened(drawerView: android.view.View) {
                Timber.d("Drawer opened")
            }
            override fun onDrawerClosed(drawerView: android.view.View) {
                Timber.d("Drawer closed")
            }
            override fun onDrawerStateChanged(newState: Int) {
                Timber.d("Drawer state changed: $newState")
            }
        })

        // 右滑打开侧边栏
        binding.root.setOnTouchListener { v, event ->
            when (event.action) {
                android.view.MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                }
                android.view.MotionEvent.ACTION_UP -> {
                    val dx = event.x - downX
                    val dy = event.y - downY
                    // 必须是水平滑动，且向右滑动超过阈值
                    if (abs(dx) > abs(dy) && dx > swipeThreshold) {
                        // 仅在抽屉未打开时才拦截事件
                        if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                            drawerLayout.openDrawer(GravityCompat.START)
                            return@setOnTouchListener true // 拦截事件
                        }
                    }
                }
            }
            false // 其他情况正常传递事件
        }

        // Runs last so a request made by requestAutoAddPatient before the view existed is served
        // once the listeners are set up.
        flushAutoAddPatient()
    }

    /**
     * 由 Activity 在切换到本 Fragment 后调用：打开「新建病例」选择框。
     * 若视图尚未创建，则标记待执行，在 onViewCreated 尾部处理。
     */
    fun requestAutoAddPatient() {
        pendingAutoAddPatient = true
        // When the view already exists the dialog is shown now; otherwise the flag stays set until
        // onViewCreated calls flushAutoAddPatient.
        if (isAdded && _binding != null) {
            flushAutoAddPatient()
        }
    }

    private fun flushAutoAddPatient() {
        if (!pendingAutoAddPatient) return
        // Clears the flag before posting so one request opens the dialog only once.
        pendingAutoAddPatient = false
        view?.post {
            // The fragment may be detached or lose its view before the posted runnable runs.
            if (!isAdded || _binding == null) return@post
            showAddDialog()
        }
    }

    /**
     * 配置 SmartRefreshLayout
     */
    private fun setupRefreshLayout() {
        // 设置下拉刷新头部
        val header = ClassicsHeader(requireContext()).apply {
            setPrimaryColorId(R.color.black) // 背景颜色
            setAccentColorId(R.color.blue_400) // 文字颜色
        }
        binding.refreshLayout.setRefreshHeader(header)

        // 设置上拉加载底部
        val footer = ClassicsFooter(requireContext()).apply {
            setPrimaryColorId(R.color.black)
            setAccentColorId(R.color.blue_400)
        }
        binding.refreshLayout.setRefreshFooter(footer)

        // 设置下拉刷新监听
        binding.refreshLayout.setOnRefreshListener {
            // Ignores a pull while another refresh is pending. Tag, search and delete paths start
            // a refresh without this check.
            if (!isRefreshing) {
                isRefreshing = true
                currentPage = 1
                requestPatientList(true)
            }
        }

        // 设置上拉加载更多监听
        binding.refreshLayout.setOnLoadMoreListener {
            // A load-more is refused while a refresh is pending, so a new page is never appended
            // to a list that is being replaced.
            if (!isLoadingMore && !isRefreshing) {
                isLoadingMore = true
                // Moves to the next page before requesting; handleListFailure steps it back if the
                // request fails.
                currentPage++
                requestPatientList(false)
            }
        }
    }

    private fun setupRecyclerView() {
        adapter = PatientListAdapter() // 创建 Adapter 实例
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter // 绑定 Adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            val record = adapter.getItem(position) as DiseaseRecord
            // 跳转到新的病例详情页面
            val intent = android.content.Intent(requireContext(), PatientDetailActivity::class.java)
            // Passes the tapped record under "PATIENT_RECORD", the same key showAddDialog uses for
            // the capture screen.
            intent.putExtra("PATIENT_RECORD", record)
            startActivity(intent)
        }
        binding.recyclerView.addItemDecoration(LastItemBottomSpaceDecoration(100))
    }

    private fun setupSearchListener() {
        //监听软键盘的搜索按钮事件
        binding.patientSearch
            .setOnEditorActionListener { v, actionId, event ->
                // 判断是否为搜索动作，不同输入法的搜索按钮对应不同的actionId
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    actionId == EditorInfo.IME_ACTION_GO
                ) {
                    // Starts a page-1 refresh with the trimmed keyword as patientName, then hides
                    // the keyboard.
                    performSearch()
                    //返回true表示消耗了该事件，不再传递
                    true
                } else {
                    false
                }
            }

        // 监听输入框的焦点变化
        binding.patientSearch.setOnFocusChangeListener { v, hasFocus ->
            //hasFocus 为 true ：输入框获得焦点（准备输入）
            //hasFocus 为 false ：输入框失去焦点（关闭键盘，切换页面）
            if (!hasFocus) {
                // 失去焦点时触发搜索
                performSearch()
            }
        }
    }

    /**
     * 执行搜索操作的核心方法
     */
    private fun performSearch() {
        val keyword = binding.patientSearch.text.toString().trim()
        patientName = keyword
        isRefreshing = true
        currentPage = 1
        requestPatientList(true)
        //关闭键盘
        val imm = requireContext().getSystemService(android.content.Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.hideSoftInputFromWindow(binding.patientSearch.windowToken, 0)
    }

    private val tagList = mutableListOf<TagEntity>()
    private fun tagData() {
        initTagData()
    }

    private fun loadTagData() {
        // 初始化RecyclerView
        binding.rvTagGroup.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireContext(), androidx.recyclerview.widget.LinearLayoutManager.HORIZONTAL, false)

        // 初始化Adapter
        tagAdapter = TagAdapter(1, tagList) { _, item ->
            selTagUid = item.code
            // Same mapping as in the drawer callback: "-1" clears the tag filter, and any other
            // code filters by the tag's name.
            selTag = if (selTagUid == "-1") {
                null
            } else {
                item.name
            }
            requireActivity().runOnUiThread {
                isRefreshing = true
                currentPage = 1
                requestPatientList(true)
            }
        }

        // 绑定RecyclerView
        binding.rvTagGroup.adapter = tagAdapter
        // The selection state comes from TagAdapter; tagList at this point holds All plus any
        // fetched tags.
        tagAdapter.initSelect()
        // This check is needed because loadTagData runs from a network callback whose timing
        // relative to onViewCreated is not fixed.
        if (::drawerTagAdapter.isInitialized) {
            drawerTagAdapter.notifyDataSetChanged()
        }
    }

    private fun initTagData() {
        val allTagEntity = TagEntity("-1", getString(R.string.all))
        // Rebuilds the list from scratch each time, with All first, so repeated fetches do not
        // duplicate entries.
        tagList.clear()
        tagList.add(allTagEntity)
        ResearchQueueService.fetchQueueTagList(
            AppContext.currentModuleId,
            object : ApiCallback<List<String>> {
            override fun onSuccess(data: List<String>?) {
                val list = data ?: emptyList()
                for (i in list) {
                    // Each tag string serves as both code and display name.
                    tagList.add(TagEntity(i, i))
                }
                activity?.runOnUiThread { if (isAdded && _binding != null) loadTagData() }
            }
            override fun onFailure(error: String) {
                Timber.e("标签获取失败：$error")
                // On failure the row and drawer are still built, holding only the All entry.
                activity?.runOnUiThread { if (isAdded && _binding != null) loadTagData() }
            }
        })
    }

    private fun requestPatientList(isRefresh: Boolean = true) {
        // Only refreshes start a new generation; a load-more reuses the current one so its
        // response matches unless a refresh started since.
        if (isRefresh) listGeneration++
        val generation = listGeneration
        ResearchQueueService.fetchQueuePatientList(
            AppContext.currentModuleId,
            currentPage,
            30,
            patientName,
            selTag,
            object : ApiCallback<RecordResponse<DiseaseRecord>> {
                override fun onSuccess(data: RecordResponse<DiseaseRecord>?) {
                    // Example: a load-more for page 3 starts with generation 4, then a search
                    // refresh makes it 5. When page 3 returns, 4 != 5, so it is dropped and the
                    // footer finishes as failed. Refresh responses are never checked.
                    if (!isRefresh && generation != listGeneration) { finishStaleLoadMore(); return }
                    val records = data?.records ?: emptyList()
                    handleListSuccess(records, isRefresh)
                }

                override fun onFailure(error: String) {
                    if (!isRefresh && generation != listGeneration) { finishStaleLoadMore(); return }
                    handleListFailure(error, isRefresh)
                }
            }
        )
    }

    private fun finishStaleLoadMore() {
        // Does not touch currentPage or the loading flags; the refresh that superseded the
        // load-more resets them.
        activity?.runOnUiThread { _binding?.refreshLayout?.finishLoadMore(false) }
    }

    private fun handleListSuccess(records: List<DiseaseRecord>, isRefresh: Boolean) {
        activity?.runOnUiThread {
            // The view may be destroyed before the response arrives; in that case nothing is
            // updated, including the flags below.
            if (_binding == null) return@runOnUiThread
            if (isRefresh) {
                adapter.setNewInstance(records.toMutableList())
                binding.refreshLayout.finishRefresh()
                // 没有数据时告诉刷新控件不再加载更多
                binding.refreshLayout.setNoMoreData(records.isEmpty())
            } else {
                if (records.isEmpty()) {
                    // An empty page ends paging; currentPage stays on the page that returned
                    // nothing.
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    adapter.addData(records)
                    binding.refreshLayout.finishLoadMore()
                }
            }
            isRefreshing = false
            isLoadingMore = false
        }
    }

    private fun handleListFailure(error: String, isRefresh: Boolean) {
        activity?.runOnUiThread {
            if (isRefresh) {
                _binding?.refreshLayout?.finishRefresh(false)
            } else {
                _binding?.refreshLayout?.finishLoadMore(false)
                // Undoes the increment from the load-more listener, so a failed page 3 leaves
                // currentPage at 2 and the next pull retries page 3.
                currentPage--
            }
            isRefreshing = false
            isLoadingMore = false
        }
    }

    private fun showAddDialog() {
        // The callback runs after a new patient record is created: the list reloads from page 1,
        // SectionManager.clear() is called, then the capture screen opens with the new record.
        AddPatientFlow.showAddPopup(requireActivity()) { newRecord ->
            isRefreshing = true
            currentPage = 1
            requestPatientList(true)
            SectionManager.clear()

            val intent = Intent(requireContext(), PhotoCaptureHomeActivity::class.java)
            intent.putExtra("PATIENT_RECORD", newRecord)
            startActivity(intent)
        }
    }

    private fun loadData() {
        adapter.setNewInstance(null)
        if (patientList.isNotEmpty()) {
            adapter.addData(patientList)
        }
    }

    override fun onDestroyView() {
        // Unregisters before the binding is cleared so no MAIN-thread event reaches
        // onPatientDeleted without a view.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroyView()
        _binding = null
    }

    //  全局事件接收回调
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPatientDeleted(event: MessageEvent) {
        // 校验事件标识
        if (event.message == "PATIENT_DELETED") {
            // Rechecks the view because the event can arrive during teardown. This path skips the
            // isRefreshing flag that other refresh paths set.
            if (isAdded && _binding != null) {
                currentPage = 1
                requestPatientList(true)
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * 给FAB设置触摸事件，实现拖动
     * @param fab FloatingActionButton
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setFABDragListener(fab: View) {
        fab.setOnTouchListener { view, event ->
            when (event.action) {
                android.view.MotionEvent.ACTION_DOWN -> {
                    // Each touch starts as a possible tap; only movement beyond dragThreshold
                    // turns it into a drag.
                    isDragged = false
                    downX = event.rawX
                    downY = event.rawY
                    // 告诉父布局我们要拖动 FAB，父布局不能拦截触摸事件
                    view.parent.requestDisallowInterceptTouchEvent(true)
                    // Returning false lets the FAB's own touch handling receive ACTION_DOWN, which
                    // keeps the click working.
                    false // 返回false让点击事件继续传递（保证点击生效）
                }
                android.view.MotionEvent.ACTION_MOVE -> {
                    val deltaX = event.rawX - downX
                    val deltaY = event.rawY - downY

                    // 3. 计算移动距离，仅距离超过阈值时标记为拖动
                    val dragDistance = sqrt(deltaX * deltaX + deltaY * deltaY)
                    if (dragDistance > dragThreshold) {
                        isDragged = true
                    }

                    // 4. 计算并限制FAB的新位置，不能超出屏幕
                    val newLeft = view.left + deltaX.toInt()
                    val newTop = view.top + deltaY.toInt()
                    val screenWidth = resources.displayMetrics.widthPixels
                    val screenHeight = resources.displayMetrics.heightPixels
                    val fabWidth = view.width
                    val fabHeight = view.height
                    // 最终位置限制
                    val finalLeft = newLeft.coerceIn(0, screenWidth - fabWidth)
                    // Example: screen height 2000, FAB height 150, nav bar 100 and bottom margin
                    // 450 give a top range of 0 to 1300.
                    val finalTop = newTop.coerceIn(
                        0,
                        screenHeight - fabHeight - getNavigationBarHeight() - fabBottomMargin
                    )

                    // 5. 更新FAB的位置
                    view.layout(
                        finalLeft,
                        finalTop,
                        finalLeft + fabWidth,
                        finalTop + fabHeight
                    )

                    // 6. 更新偏移量，为下一次移动计算做准备
                    downX = event.rawX
                    downY = event.rawY
                    // Consuming moves keeps them from the FAB's own handling while the FAB follows
                    // the finger.
                    true // 消耗触摸事件，阻止点击事件触发
                }

                android.view.MotionEvent.ACTION_UP, android.view.MotionEvent.ACTION_CANCEL -> {
                    // 拖动结束，恢复父布局拦截事件
                    view.parent.requestDisallowInterceptTouchEvent(false)
                    // Returning false passes ACTION_UP on so a tap becomes a click; the click
                    // listener decides via isDragged.
                    false
                }

                else -> false
            }
        }
    }

    /**
     * 获取底部导航栏高度（适配全面屏）
     */
    private fun getNavigationBarHeight(): Int {
        // 通过资源ID获取导航栏高度，部分设备可能没有导航栏，返回0
        val resourceId =
            resources.getIdentifier("navigation_bar_height", "dimen", "android")
        // getIdentifier returns 0 when the platform dimension is not found, in which case no
        // nav-bar height is reserved.
        return if (resourceId > 0) {
            resources.getDimensionPixelSize(resourceId)
        } else {
            0
        }
    }
}
