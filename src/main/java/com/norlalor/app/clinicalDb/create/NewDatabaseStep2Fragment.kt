/*
 * Builds the second step of the new-database flow as two hand-built radio lists: a management mode
 * with three choices and a visibility setting with two. Both lists take their starting selection
 * from the hosting NewDatabaseActivity and write each tap back to it, so the chosen indices are
 * kept on the activity rather than in this fragment. The cast to that activity throws if the
 * fragment is hosted anywhere else. The first visibility title starts from the team name saved in
 * prefs and may later be replaced by a name fetched from the server.
 */
package com.norlalor.app.clinicalDb.create

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.TextView
import com.norlalor.ApplicationContext
import com.norlalor.api.ApiCallback
import com.norlalor.api.user.UserService
import com.norlalor.model.PubDept
import com.garrivel.aiyiyun.R

class NewDatabaseStep2Fragment : BaseStepFragment() {

    private var manageModeIndex = 0
    private var publicIndex = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_new_database_step2, container, false)
        val host = requireActivity() as NewDatabaseActivity
        // The indices must be copied from the host before the rows are built, because the builders
        // read these fields as the initially checked index.
        manageModeIndex = host.manageModeIndex
        publicIndex = host.publicIndex

        buildManageMode(root.findViewById(R.id.ly_manage_mode)) { idx ->
            manageModeIndex = idx
            host.manageModeIndex = idx
        }
        buildVisibility(root.findViewById(R.id.ly_visibility)) { idx ->
            publicIndex = idx
            host.publicIndex = idx
        }
        return root
    }

    private fun buildManageMode(container: ViewGroup, onSelect: (Int) -> Unit) {
        val options = listOf(
            getString(R.string.new_queue_manage_perioperative),
            getString(R.string.new_queue_manage_comprehensive),
            getString(R.string.new_queue_manage_combined)
        )
        // The list position is the value passed back to the host, so 0 is perioperative, 1
        // comprehensive and 2 combined.
        buildRadioRows(container, options, R.layout.item_queue_radio, manageModeIndex, onSelect)
    }

    private data class VisibilityOption(
        val title: String,
        val desc: String?
    )

    private fun buildVisibility(container: ViewGroup, onSelect: (Int) -> Unit) {
        val user = ApplicationContext.getPrefsManager().getUser()
        val teamName = user?.teamName?.takeIf { it.isNotBlank() }
        /**
         * A blank team name counts as missing, so a name of only spaces falls back to the no-team
         * wording.
         */
        val firstOption = if (teamName != null) {
            getString(R.string.new_database_visibility_all_centers, teamName)
        } else {
            getString(R.string.new_database_visibility_all_centers_no_team)
        }
        val options = listOf(
            VisibilityOption(firstOption, null),
            VisibilityOption(
                getString(R.string.new_database_visibility_specific),
                getString(R.string.new_database_visibility_specific_desc)
            )
        )
        var firstOptionTitleView: TextView? = null
        val allRows = mutableListOf<View>()
        options.forEachIndexed { index, option ->
            val row = LayoutInflater.from(requireContext()).inflate(R.layout.item_radio_two_line, container, false)
            val title = row.findViewById<TextView>(R.id.tv_option)
            title.text = option.title
            if (index == 0) firstOptionTitleView = title
            val descView = row.findViewById<TextView>(R.id.tv_option_desc)
            val desc = option.desc
            // A null or blank description hides the second line, so the first option shows only
            // its title.
            if (!desc.isNullOrBlank()) descView.text = desc else descView.visibility = View.GONE
            row.findViewById<RadioButton>(R.id.rb_option).isChecked = (index == publicIndex)
            row.setOnClickListener {
                publicIndex = index
                // The list is filled while the rows are added, and taps can only come after the
                // loop ends, so every row is in it when this runs.
                allRows.forEachIndexed { i, r ->
                    r.findViewById<RadioButton>(R.id.rb_option)?.isChecked = (i == index)
                }
                onSelect(index)
            }
            container.addView(row)
            allRows.add(row)
        }
        /**
         * The fetch starts only once the rows exist, because it needs the first title view to
         * update.
         */
        firstOptionTitleView?.let { title -> fetchTeamName(title) }
    }

    private fun fetchTeamName(firstOptionTitle: TextView) {
        val user = ApplicationContext.getPrefsManager().getUser()
        val myTeamId = user?.teamId
        UserService.fetchMyDeptList(object : ApiCallback<List<PubDept>> {
            override fun onSuccess(data: List<PubDept>?) {
                // Prefers the department whose teamId matches the stored user's. Otherwise it
                // takes the first department with a non-blank name. For example, with teamId 5 and
                // the list [{3,"A"},{5,""}], the match yields "", the elvis keeps it, and the
                // blank check then returns.
                val teamName = data?.let { list ->
                    val myTeam = list.find { it.teamId == myTeamId }
                    myTeam?.teamName ?: list.firstOrNull { !it.teamName.isNullOrBlank() }?.teamName
                }?.takeIf { it.isNotBlank() } ?: return
                // The response can arrive after the fragment is detached, and requireActivity
                // would throw at that point.
                if (!isAdded) return
                requireActivity().runOnUiThread {
                    firstOptionTitle.text = getString(R.string.new_database_visibility_all_centers, teamName)
                }
            }
            // On failure the title set from prefs stays as it is.
            override fun onFailure(error: String) { }
        })
    }

    /**
     * Each itemLayout row must contain tv_option and rb_option. Unlike the visibility list, this
     * builder stores no selection itself and leaves that to onClick.
     */
    private fun buildRadioRows(
        container: ViewGroup,
        labels: List<String>,
        itemLayout: Int,
        initialIndex: Int,
        onClick: (Int) -> Unit
    ) {
        val allRows = mutableListOf<View>()
        labels.forEachIndexed { index, label ->
            val row = LayoutInflater.from(requireContext()).inflate(itemLayout, container, false)
            row.findViewById<TextView>(R.id.tv_option).text = label
            row.findViewById<RadioButton>(R.id.rb_option).isChecked = (index == initialIndex)
            row.setOnClickListener {
                allRows.forEachIndexed { i, rv ->
                    rv.findViewById<RadioButton>(R.id.rb_option)?.isChecked = (i == index)
                }
                onClick(index)
            }
            container.addView(row)
            allRows.add(row)
        }
    }
}
