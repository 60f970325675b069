/*
 * Lets the user pick a module icon from a four-column grid of images read from the app's assets,
 * and stores the chosen name in the hosting NewDatabaseActivity's moduleIcon. The starting
 * selection comes from the host's current value. Each click updates both the adapter's highlighted
 * index and the host, then redraws the grid. Each icon is decoded again, downsampled, every time
 * its cell is bound.
 */
package com.norlalor.app.clinicalDb.create

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R

class NewDatabaseStep5Fragment : BaseStepFragment() {
    private lateinit var adapter: IconAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_new_database_step5, container, false)
        // Throws ClassCastException if the fragment is hosted by any other activity.
        val host = requireActivity() as NewDatabaseActivity
        // indexOf gives -1 for an unknown or unset name, so the first icon is highlighted, but
        // host.moduleIcon is left unchanged until a click.
        val initialIndex = ModuleIcons.NAMES.indexOf(host.moduleIcon).coerceAtLeast(0)

        val rvIcons = view.findViewById<RecyclerView>(R.id.rv_icons)
        rvIcons.layoutManager = GridLayoutManager(requireContext(), 4)
        adapter = IconAdapter(initialIndex) { idx ->
            host.moduleIcon = ModuleIcons.NAMES[idx]
            adapter.notifyDataSetChanged()
        }
        rvIcons.adapter = adapter
        return view
    }

    private fun loadIcon(name: String): Bitmap? {
        return try {
            val path = ModuleIcons.assetPath(name)
            // The first pass only reads the image size and returns no bitmap, so the asset is
            // opened a second time for the real decode.
            val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }
            requireContext().assets.open(path).use { BitmapFactory.decodeStream(it, null, opts) }
            // Halve the sample size until both dimensions fit within 160 px
            var s = 1
            // Example: 500x300 gives s=1 (500>160), s=2 (250>160), then s=4 (125x75 fits).
            while (opts.outWidth / s > 160 || opts.outHeight / s > 160) s *= 2
            val optsDecode = BitmapFactory.Options().apply { inSampleSize = s }
            requireContext().assets.open(path).use { BitmapFactory.decodeStream(it, null, optsDecode) }
        } catch (e: Exception) {
            null
        }
    }

    private inner class IconAdapter(
        initialIndex: Int,
        private val onSelect: (Int) -> Unit
    ) : RecyclerView.Adapter<IconViewHolder>() {
        private var selectedIndex = initialIndex

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IconViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_module_icon, parent, false)
            return IconViewHolder(view)
        }
        override fun getItemCount() = ModuleIcons.NAMES.size
        override fun onBindViewHolder(holder: IconViewHolder, position: Int) {
            holder.imageView.setImageBitmap(loadIcon(ModuleIcons.NAMES[position]))
            holder.itemView.isSelected = position == selectedIndex
            holder.itemView.setOnClickListener {
                // Reads the position at click time rather than the bound one, and ignores clicks
                // while the holder has no position.
                val pos = holder.adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                selectedIndex = pos
                onSelect(pos)
                notifyDataSetChanged()
            }
        }
    }

    private class IconViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.iv_module_icon)
    }
}
