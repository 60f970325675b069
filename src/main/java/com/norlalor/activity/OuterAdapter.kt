/*
 * Shows a mutable list of image groups as one header row at position 0, followed by one card per
 * group, each card holding its own two-column grid of images. Binding a card wires its title and
 * modify clicks to the listener and makes the card a drop target for drags whose local state is
 * DragData. It also builds a fresh InnerAdapter and ItemTouchHelper for the card's grid. Inside a
 * grid, a long press starts a reorder that moves the item in both the inner adapter and the shared
 * group list. Dragging an item far enough past the top or bottom of its grid's parent hands it to
 * CrossGroupDragHelper as a cross-group drag. The groups list is read directly on every bind, so
 * changes to it show only after this adapter is notified.
 */
package com.norlalor.activity

import android.graphics.Canvas
import android.graphics.Color
import android.view.DragEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.norlalor.model.ImageGroup
import com.garrivel.aiyiyun.R
import kotlin.math.abs

/**
 * 外层RecyclerView的适配器，管理分组列表
 * 包含一个固定头部和多个分组
 */
class OuterAdapter(
    private val groups: MutableList<ImageGroup>,
    private val dragHelper: CrossGroupDragHelper,
    private val activity: DragActivity,
    private val oneFilePerGroup: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 分组标题点击回调（分组位置, 分组）
    var onGroupTitleClickListener: ((Int, ImageGroup) -> Unit)? = null

    // 头部标题（例如："临床研究数据库"）
    var headerTitle: String = activity.getString(R.string.clinic_research_database)
    // 头部内容（例如："共X张图片"）
    var headerContent: String = ""

    // ViewHolder类型定义
    companion object {
        /**
         * Position 0 is the header. getItemViewType maps every other position to a group card.
         */
        private const val TYPE_HEADER = 0
        private const val TYPE_GROUP = 1
    }

    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        val tvContent: TextView = itemView.findViewById(R.id.tv_content)
    }

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.tv_group_title)
        val tvModify: TextView = itemView.findViewById(R.id.tv_modify)
        val tvSubTitle: TextView = itemView.findViewById(R.id.tv_sub_title)
        val recyclerView: RecyclerView = itemView.findViewById(R.id.inner_recycler_view)
        val cardView: CardView = itemView.findViewById(R.id.group_card)
        /**
         * Assigned by setupInnerRecyclerView on every bind, so a recycled holder gets a new
         * InnerAdapter for whichever group it now shows.
         */
        lateinit var adapter: InnerAdapter
    }

    /**
     * 副标题：
     * - 每组一个文件时，按 name 去重后累加 ImageItem.pageCount 得到总页数，并追加到副标题后。
     * - 其他情况直接显示分组副标题。
     */
    private fun displaySubTitle(group: ImageGroup): String {
        // A null subtitle counts as empty, and the page text then stands alone.
        val base = group.subTitle ?: ""
        if (!oneFilePerGroup) return base

        // Example: images named a (pageCount 3), a (3) and b (null) reduce to the first a and b,
        // giving 3 + 0 = 3 pages.
        val totalPages = group.images
            .distinctBy { it.name }
            .sumOf { it.pageCount ?: 0 }
        // When no page counts are known, or they all sum to zero, the subtitle is left unchanged.
        if (totalPages <= 0) return base

        val pageText = activity.getString(R.string.scan_group_pages_format, totalPages)
        // With a base of "X", the result reads "X · " followed by the formatted page text.
        return if (base.isEmpty()) pageText else "$base · $pageText"
    }

    /**
     * 刷新头部显示（标题/内容）
     */
    fun updateHeader(title: String? = null, content: String? = null) {
        // A null argument leaves that field as it is, so updateHeader(content = x) keeps the
        // current title.
        if (title != null) headerTitle = title
        if (content != null) headerContent = content
        // Only the header row at position 0 is rebound.
        notifyItemChanged(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_HEADER -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_normal_support_head, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_outer_group, parent, false)
                GroupViewHolder(view)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.tvTitle.text = headerTitle
            // An empty headerContent falls back to a live count over all groups: groups of 3 and 5
            // images show a count of 8.
            holder.tvContent.text = if (headerContent.isNotEmpty()) {
                headerContent
            } else {
                val total = groups.sumOf { it.images.size }
                activity.getString(R.string.drag_image_count, total)
            }
            return
        }

        val groupVH = holder as? GroupViewHolder ?: return

        // 位置0为头部，分组位置偏移1
        val groupPosition = position - 1
        if (groupPosition !in groups.indices) return
        val group = groups[groupPosition]

        // 设置分组卡片标题和副标题
        groupVH.tvTitle.text = group.title
        groupVH.tvSubTitle.text = displaySubTitle(group)

        // 添加分组标题点击事件
        groupVH.tvTitle.setOnClickListener {
            // Both listeners capture groupPosition and group from this bind, so they report the
            // group as it stood when the card was last bound.
            onGroupTitleClickListener?.invoke(groupPosition, group)
        }
        
        // 添加 tv_modify 点击事件
        groupVH.tvModify.setOnClickListener {
            onGroupTitleClickListener?.invoke(groupPosition, group)
        }

        // 设置交叉组拖拽监听器
        groupVH.itemView.setOnDragListener { view, dragEvent ->
            when (dragEvent.action) {
                // Returning true here lets this card receive the later events of the same drag.
                // Drags without DragData are ignored from the start.
                DragEvent.ACTION_DRAG_STARTED -> {
                    // 检查是否是我们的拖拽数据
                    dragEvent.localState is DragData
                }

                DragEvent.ACTION_DRAG_ENTERED -> {
                    // 检查是否是我们的拖拽数据
                    if (dragEvent.localState is DragData) {
                        // 改变背景色或高亮显示目标组
                        groupVH.cardView.setCardBackgroundColor(Color.parseColor("#12CCDC"))
                        groupVH.cardView.animate()
                            .scaleX(1.02f)
                            .scaleY(1.02f)
                            .setDuration(150)
                            .start()
                    }
                    false
                }

                DragEvent.ACTION_DRAG_EXITED -> {
                    // 恢复原来的背景色
                    groupVH.cardView.setCardBackgroundColor(Color.parseColor("#30D3D3D3"))
                    // The same resting color and scale are also restored on drop and on drag end,
                    // so a card is not left highlighted whichever of these events comes last.
                    groupVH.cardView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(150)
                        .start()
                    false
                }

                DragEvent.ACTION_DROP -> {
                    // 处理拖拽到组卡片上的情况
                    if (dragEvent.localState is DragData) {
                        val dragData = dragEvent.localState as DragData

                        // dragEvent.y is in this card's own coordinates. The helper receives the
                        // target group position, this holder and that y.
                        dragHelper.handleDrop(dragData, groupPosition, groupVH, dragEvent.y)

                        // 恢复卡片样式
                        groupVH.cardView.setCardBackgroundColor(Color.parseColor("#30D3D3D3"))
                        groupVH.cardView.animate()
                            .scaleX(1.0f)
                            .scaleY(1.0f)
                            .setDuration(150)
                            .start()

                        // True reports the drop as consumed. A drop without DragData returns false
                        // and leaves the card's look as it is.
                        true
                    } else {
                        false
                    }
                }

                // ENDED reaches every card that accepted the drag at DRAG_STARTED, so each card
                // resets here even if it never got EXITED.
                DragEvent.ACTION_DRAG_ENDED -> {
                    // 确保恢复正常状态
                    groupVH.cardView.setCardBackgroundColor(Color.parseColor("#30D3D3D3"))
                    groupVH.cardView.animate()
                        .scaleX(1.0f)
                        .scaleY(1.0f)
                        .setDuration(150)
                        .start()
                    false
                }

                else -> false
            }
        }

        // 设置内层RecyclerView适配器
        setupInnerRecyclerView(groupVH, group, groupPosition)
    }

    /**
     * Called on every bind, so a recycled card always gets a new InnerAdapter tied to the group
     * and position just bound. Item clicks and page-status text are routed back through the
     * activity.
     */
    private fun setupInnerRecyclerView(
        holder: GroupViewHolder,
        group: ImageGroup,
        groupPosition: Int
    ) {
        // 创建内层适配器
        holder.adapter = InnerAdapter(
            images = group.images,
            groupId = group.id,
            groupPosition = groupPosition,
            dragHelper = dragHelper,
            onItemClick = { gp, ip -> activity.onImageItemClick(gp, ip) },
            oneFilePerGroup = oneFilePerGroup,
            onMultiPageStatusText = { page, totalPages ->
                activity.getString(R.string.scan_page_of, page, totalPages)
            }
        )

        // 设置内层RecyclerView
        val gridLayoutManager = GridLayoutManager(holder.itemView.context, 2)
        // The layout manager and adapter are replaced on each bind, discarding the grid state of
        // whatever group the holder showed before.
        holder.recyclerView.layoutManager = gridLayoutManager
        holder.recyclerView.adapter = holder.adapter

        // 设置内层RecyclerView的ItemTouchHelper
        setupInnerItemTouchHelper(holder.recyclerView, holder.adapter, groupPosition)
    }

    /**
     * Attaches a drag-only touch callback to one group's grid. The callback keeps per-gesture
     * state in its own fields, so each bind gets a separate callback bound to that grid, adapter
     * and group position.
     */
    private fun setupInnerItemTouchHelper(
        recyclerView: RecyclerView,
        adapter: InnerAdapter,
        groupPosition: Int
    ) {
        val touchHelperCallback = object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
            0 // 禁用默认的滑动操作
        ) {
            private var dragStartX = 0f
            private var dragStartY = 0f
            private var isDragging = false
            // Latches once a cross-group drag has been triggered in this gesture. After that,
            // onChildDraw stops checking until the drag goes idle or the view is cleared.
            private var isCrossGroupTriggered = false
            // Movement of this many pixels or less since the last recorded position neither moves
            // the direction baseline nor triggers a cross-group drag.
            private val dragThreshold = 20f // 拖拽阈值（像素）- 有效距离

            // 上次记录的item位置
            private var lastX = 0f
            // Baseline for direction. It is updated only after moves larger than dragThreshold, so
            // small jitter does not flip up and down.
            private var lastY = 0f

            // 辅助函数：dp转px
            private fun dpToPx(dp: Float): Int {
                // Truncates toward zero: 100 dp at density 2.625 gives 262 px.
                return (dp * recyclerView.context.resources.displayMetrics.density).toInt()
            }

            override fun onMove(
                rv: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // 每组一个文件时不允许组内拖拽重排
                if (oneFilePerGroup) return false
                // These are inner adapter positions. The index check below applies them to the
                // group's images.
                val fromPosition = viewHolder.adapterPosition
                val toPosition = target.adapterPosition

                if (fromPosition != toPosition) {
                    // 更新适配器
                    adapter.moveItem(fromPosition, toPosition)

                    // 更新数据模型
                    if (groupPosition in groups.indices) {
                        val group = groups[groupPosition]
                        // The model move is skipped when either index is outside the group's
                        // images, while the adapter has already moved the item. Like the adapter,
                        // it shifts the items between, so 0 to 2 turns A,B,C into B,C,A.
                        if (fromPosition in group.images.indices && toPosition in group.images.indices) {
                            group.images.add(toPosition, group.images.removeAt(fromPosition))
                        }
                    }
                    // True tells ItemTouchHelper that the item moved, so it keeps tracking the
                    // dragged holder at its new position.
                    return true
                }
                return false
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
                // 禁用滑动删除
            }

            // A long press starts the drag. With swipe flags of 0, no swipe can start.
            override fun isLongPressDragEnabled(): Boolean {
                return true
            }

            override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
                super.onSelectedChanged(viewHolder, actionState)

                when (actionState) {
                    ItemTouchHelper.ACTION_STATE_DRAG -> {
                        // 开始拖拽
                        viewHolder?.let { holder ->
                            isDragging = true
                            isCrossGroupTriggered = false
                            // The starting x and y also seed lastX and lastY, so the first
                            // direction check compares against where the drag began.
                            dragStartX = holder.itemView.x
                            dragStartY = holder.itemView.y
                            lastX = dragStartX
                            lastY = dragStartY

                            // 设置拖拽视觉效果
                            holder.itemView.alpha = 0.7f
                            (holder as InnerAdapter.ImageViewHolder).cardView.apply {
                                cardElevation = 12f
                                maxCardElevation = 16f
                            }
                        }
                    }

                    ItemTouchHelper.ACTION_STATE_IDLE -> {
                        // 拖拽结束
                        isDragging = false
                        // Going idle also clears the latch, which clearView repeats.
                        isCrossGroupTriggered = false
                    }
                }
            }

            override fun clearView(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder
            ) {
                super.clearView(recyclerView, viewHolder)

                // 恢复视觉效果
                viewHolder.itemView.alpha = 1.0f
                (viewHolder as InnerAdapter.ImageViewHolder).cardView.apply {
                    cardElevation = 4f
                    maxCardElevation = 8f
                }

                // 重置状态
                isDragging = false
                isCrossGroupTriggered = false
                // Zeroed here. The next ACTION_STATE_DRAG reseeds them before any use.
                lastX = 0f
                lastY = 0f
            }

            override fun onChildDraw(
                c: Canvas,
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                dX: Float,
                dY: Float,
                actionState: Int,
                isCurrentlyActive: Boolean
            ) {
                // super applies dX and dY as view translation, so itemView.x and y read below
                // reflect the dragged position.
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

                // Only the finger-driven phase of a drag is checked, not the animation back after
                // release.
                if (isCurrentlyActive && actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                    if (!isCrossGroupTriggered) {
                        // 获取当前view的位置信息
                        val currentX = viewHolder.itemView.x
                        val currentY = viewHolder.itemView.y

                        // 获取RecyclerView父视图在屏幕中的位置
                        val recyclerViewParent = recyclerView.parent as? View ?: return
                        val rvLocation = IntArray(2)
                        recyclerViewParent.getLocationOnScreen(rvLocation)

                        // 获取item在屏幕中的位置
                        val itemLocation = IntArray(2)
                        viewHolder.itemView.getLocationOnScreen(itemLocation)

                        // 获取item的尺寸
                        val itemHeight = viewHolder.itemView.height
                        val itemWidth = viewHolder.itemView.width

                        // 获取RecyclerView的边界
                        val rvTop = rvLocation[1]
                        // Both bounds are screen coordinates, so they compare directly with the
                        // item's screen position.
                        val rvBottom = rvTop + recyclerViewParent.height

                        // 获取item的边界
                        val itemTop = itemLocation[1]
                        val itemBottom = itemTop + itemHeight

                        // 检查item是否靠近RecyclerView的上下边界（100dp内）
                        val boundaryDistance = dpToPx(100f)
                        val crossTopBoundary = itemTop - rvTop < boundaryDistance // 上边线
                        val crossBottomBoundary = rvBottom - itemBottom < boundaryDistance // 下边线

                        // 计算移动方向
                        val deltaX = abs(currentX - lastX)
                        val deltaY = abs(currentY - lastY)

                        // 方向判断逻辑：
                        // currentY > lastY：向下拖动
                        // currentY < lastY：向上拖动
                        val isMovingUp = currentY < lastY
                        // Equal y means neither direction, so a purely sideways drag never
                        // triggers.
                        val isMovingDown = currentY > lastY

                        // 计算向上超出的距离（RecyclerView上边 - 当前顶边）
                        val exceedUpDistance = rvTop - itemTop
                        // 计算向下超出的距离（当前底边 - RecyclerView下边）
                        val exceedDownDistance = itemBottom - rvBottom

                        // 触发条件：
                        // 1. 向上拖动、靠近上边界，且顶边超出上边界超过边界距离的一半
                        // 2. 向下拖动、靠近下边界，且底边超出下边界超过边界距离的一半

                        // 条件1：向上拖动时超出上边界
                        val upwardTrigger = isMovingUp && crossTopBoundary && exceedUpDistance > boundaryDistance * 0.5f

                        // 条件2：向下拖动时超出下边界
                        val downwardTrigger = isMovingDown && crossBottomBoundary && exceedDownDistance > boundaryDistance * 0.5f

                        // Example at density 2: parent top 500, item top 380, moving up. Then 380
                        // - 500 < 200 and the excess of 120 > 100, so it triggers if x or y moved
                        // more than 20 px since the baseline.
                        val shouldTriggerCrossGroup = upwardTrigger || downwardTrigger

                        if (shouldTriggerCrossGroup && (deltaX > dragThreshold || deltaY > dragThreshold)) {
                            // 更新最后位置
                            lastX = currentX
                            lastY = currentY

                            // 开始跨组拖拽
                            isCrossGroupTriggered = true // 设置触发状态，避免重复触发

                            // Without a valid adapter position nothing is started, though the
                            // latch stays set until the drag ends.
                            val position = viewHolder.adapterPosition
                            if (position != RecyclerView.NO_POSITION) {
                                val innerHolder = viewHolder as? InnerAdapter.ImageViewHolder
                                innerHolder?.let {
                                    // The item index is read now, at trigger time, and carried
                                    // into the delayed call.
                                    val itemIndex = adapter.itemIndexAt(position)

                                    // 延迟执行跨组拖拽
                                    recyclerView.postDelayed({
                                        // Checked when the 50 ms delay ends, so a cross-group drag
                                        // that is already running is not started a second time.
                                        if (!dragHelper.isCrossGroupDragging()) {
                                            dragHelper.startCrossGroupDrag(it, groupPosition, itemIndex)
                                        }
                                    }, 50) // 延迟50ms
                                }
                            }
                        } else {
                            // 更新位置（用于计算移动方向）
                            if (deltaX > dragThreshold || deltaY > dragThreshold) {
                                lastX = currentX
                                lastY = currentY
                            }
                        }
                    }
                }
            }
        }

        (recyclerView.getTag(R.id.inner_recycler_view) as? ItemTouchHelper)?.attachToRecyclerView(null)
        // Any helper stored under this tag by an earlier bind is detached first, so a recycled
        // grid never has two callbacks reacting to one gesture. The new helper is then stored
        // under the same tag for the next bind.
        val itemTouchHelper = ItemTouchHelper(touchHelperCallback)
        itemTouchHelper.attachToRecyclerView(recyclerView)
        recyclerView.setTag(R.id.inner_recycler_view, itemTouchHelper)
    }

    /**
     * One extra row for the header, so an empty group list still shows the header alone.
     */
    override fun getItemCount(): Int = groups.size + 1

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) TYPE_HEADER else TYPE_GROUP
    }
}
