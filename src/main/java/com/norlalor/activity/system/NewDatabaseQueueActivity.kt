/*
 * Shows a screen with a header and two choices, creating a special database or a new queue, and
 * opens the matching activity when one is tapped. onCreate inflates the layout, sets the title,
 * attaches a DatabaseAdapter to the list, registers the click handler and then fills the list
 * through loadData. The click handler picks the action by comparing each row's display name with
 * string resources, so it must use the same resources that loadData uses.
 */
package com.norlalor.activity.system

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.adapter.DatabaseAdapter
import com.norlalor.app.clinicalDb.create.NewDatabaseActivity
import com.norlalor.app.clinicalDb.create.NewQueueActivity
import com.norlalor.base.BaseActivity
import com.norlalor.model.GeneralDatabaseModel
import com.norlalor.model.HeadData
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityTeamManageBinding

class NewDatabaseQueueActivity : BaseActivity() {

    private lateinit var binding: ActivityTeamManageBinding
    private lateinit var adapter: DatabaseAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTeamManageBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Setup Custom Title Bar
        binding.navigationBar.tvTitle.text = getString(R.string.item_selector_footer_create_queue)

        // Setup Adapter
        adapter = DatabaseAdapter()
        binding.rv.layoutManager = LinearLayoutManager(this)
        binding.rv.adapter = adapter
        
        // Listen for click events
        adapter.setOnItemClickListener { clickedAdapter, _, position ->
            val model = clickedAdapter.data[position]
            // The header row at position 0 is a HeadData, so this check makes taps on it do
            // nothing.
            if (model is GeneralDatabaseModel) {
                // A model whose name matches neither string is ignored.
                when (model.name) {
                    getString(R.string.new_special_db) -> {
                        openNewDatabase()
                    }
                    getString(R.string.new_queue) -> {
                        openNewQueue()
                    }
                }
            }
        }

        // This call must come after the adapter is assigned, because loadData calls
        // adapter.setList on the lateinit field.
        loadData()
    }

    private fun loadData() {
        // The list holds Any because it mixes the HeadData header with GeneralDatabaseModel rows,
        // with the header first.
        val list = mutableListOf<Any>()
        
        // Add Header
        val headerTitle = getString(R.string.new_database_queue_head_title)
        val headerContent = getString(R.string.new_database_queue_head_content)
        list.add(HeadData(headerTitle, headerContent))

        // Add Items
        list.add(GeneralDatabaseModel(name = getString(R.string.new_special_db), url = "", isSelected = false, newDb = true))
        list.add(GeneralDatabaseModel(name = getString(R.string.new_queue), url = "", isSelected = false, queue = true))

        adapter.setList(list)
    }

    private fun openNewQueue() {
        startActivity(Intent(this, NewQueueActivity::class.java))
    }

    private fun openNewDatabase() {
        startActivity(Intent(this, NewDatabaseActivity::class.java))
    }
}
