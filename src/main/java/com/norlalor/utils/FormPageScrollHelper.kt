package com.norlalor.utils

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.garrivel.aiyiyun.R

/**
 * 表单页滚动联动：页面大标题头部移入列表随内容滚动，滚过头部后导航栏标题淡入。
 */
object FormPageScrollHelper {

    fun attach(recyclerView: RecyclerView, headerView: View, adapter: BaseQuickAdapter<*, BaseViewHolder>, navigationBar: View) {
        (headerView.parent as? ViewGroup)?.removeView(headerView)
        adapter.addHeaderView(headerView)
        val titles = listOfNotNull(navigationBar.findViewById<View>(R.id.tv_title), navigationBar.findViewById<View>(R.id.tv_sub_title))
        val update = {
            val h = headerView.height
            val alpha = if (h <= 0) 0f else (recyclerView.computeVerticalScrollOffset().toFloat() / h).coerceIn(0f, 1f)
            titles.forEach { it.alpha = alpha }
        }
        update()
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = update()
        })
    }

    /** The same for the callers that name the views differently (rv/header, contentAdapter, navigation/revealTarget). */
    @JvmName("attachNamed")
    fun attach(rv: RecyclerView? = null, header: View? = null, adapter: BaseQuickAdapter<*, BaseViewHolder>? = null, navigationBar: View? = null,
               recyclerView: RecyclerView? = null, headerView: View? = null, contentAdapter: BaseQuickAdapter<*, BaseViewHolder>? = null,
               navigation: View? = null, revealTarget: View? = null) =
        attach((rv ?: recyclerView)!!, (header ?: headerView)!!, (adapter ?: contentAdapter)!!, (navigationBar ?: navigation ?: revealTarget)!!)
}
