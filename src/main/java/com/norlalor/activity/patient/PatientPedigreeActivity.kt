/*
 * Lets a user view and edit one patient's pedigree, which is fetched from and saved to
 * PedigreeService under the record's moduleId and patientsIndex. The whole graph lives in one
 * mutable PedigreeDto: individuals keyed by id, matings that list partner ids, and child links
 * that tie a child id to a mating id. Each edit changes that object in place and then calls render
 * to push it to the pedigree view. A node tap opens an action menu, whose choices lead through the
 * sex and edit dialogs into the add and delete helpers. Nothing reaches the server until save, and
 * persisted records whether a server copy exists.
 */
package com.norlalor.activity.patient

import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.norlalor.api.ApiCallback
import com.norlalor.api.pedigree.PedigreeService
import com.norlalor.base.BaseActivity
import com.norlalor.model.DiseaseRecord
import com.norlalor.model.PedigreeChildLink
import com.norlalor.model.PedigreeDto
import com.norlalor.model.PedigreeIndividual
import com.norlalor.model.PedigreeMating
import com.garrivel.aiyiyun.R
import com.garrivel.aiyiyun.databinding.ActivityPatientPedigreeBinding
import com.garrivel.aiyiyun.databinding.DialogPedigreeIndividualBinding
import java.io.Serializable
import timber.log.Timber

/**
 * 单个患者的家系图编辑页。
 */
class PatientPedigreeActivity : BaseActivity() {

    private lateinit var binding: ActivityPatientPedigreeBinding
    private lateinit var patientRecord: DiseaseRecord
    /**
     * The working graph: it is replaced whole on load, save and delete-all, and changed in place
     * by every edit.
     */
    private var pedigree: PedigreeDto = PedigreeDto()
    /**
     * Id highlighted in the view; each add moves it to the new individual, and a delete moves it
     * to the proband.
     */
    private var selectedId: String? = null
    /**
     * True once the server is known to hold this pedigree, because it was loaded non-empty or
     * saved; it controls the delete-all button and the guard in confirmDeletePedigree.
     */
    private var persisted = false
    /**
     * Counter appended to each id so that two ids minted in the same millisecond still differ.
     */
    private var idSeed = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPatientPedigreeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // API 33 and later offer the typed lookup; older versions only have the untyped,
        // deprecated one. In both cases the result is cast below.
        val extra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("PATIENT_RECORD", Serializable::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra("PATIENT_RECORD")
        }
        // A missing extra or one of the wrong type ends the page, and return stops onCreate before
        // any listener or load can use the uninitialized patientRecord.
        patientRecord = extra as? DiseaseRecord ?: run { finish(); return }

        // Both keys address the pedigree on the server for fetch, save and delete, so a blank one
        // closes the page.
        if (patientRecord.patientsIndex.isBlank() || patientRecord.moduleId.isBlank()) {
            finish()
            return
        }

        binding.navigationBar.tvTitle.text = getString(R.string.patient_pedigree)
        binding.navigationBar.tvSubTitle.text = patientRecord.patientsName ?: ""

        binding.pvPedigree.setOnNodeClickListener { id -> showMemberActions(id) }
        binding.tvSave.setOnClickListener { savePedigree() }
        binding.tvDeleteAll.setOnClickListener { confirmDeletePedigree() }

        loadPedigree()
    }

    /**
     * Any null response, response without individuals, or failure falls back to a fresh pedigree
     * with only the proband, marked unsaved, so the editor always has a node to tap. Each branch
     * switches to the UI thread before touching fields and views.
     */
    private fun loadPedigree() {
        PedigreeService.fetchPedigree(patientRecord.moduleId, patientRecord.patientsIndex,
            object : ApiCallback<PedigreeDto?> {
                override fun onSuccess(data: PedigreeDto?) {
                    runOnUiThread {
                        if (data != null && data.individuals.isNotEmpty()) {
                            pedigree = data
                            persisted = true
                        } else {
                            pedigree = createNewPedigree()
                            persisted = false
                        }
                        selectedId = pedigree.probandId
                        render(resetViewport = true)
                    }
                }

                override fun onFailure(error: String) {
                    Timber.w("获取家系图失败: $error")
                    runOnUiThread {
                        pedigree = createNewPedigree()
                        persisted = false
                        selectedId = pedigree.probandId
                        render(resetViewport = true)
                    }
                }
            })
    }

    /**
     * The proband starts with unknown sex and affection and is labelled with the patient name. The
     * keys are set here so that a later save carries them.
     */
    private fun createNewPedigree(): PedigreeDto {
        val proband = PedigreeIndividual(id = nextId("i_"), sex = "unknown", affected = "unknown",
            proband = true, label = patientRecord.patientsName)
        return PedigreeDto(
            moduleId = patientRecord.moduleId,
            patientIndex = patientRecord.patientsIndex,
            title = patientRecord.patientsName
        ).also {
            it.individuals[proband.id] = proband
            it.probandId = proband.id
        }
    }

    /**
     * resetViewport is true only where the whole pedigree is replaced (load, save, delete-all);
     * edits pass false. The empty hint shows only when no individual is left, for example after
     * deleting the last one.
     */
    private fun render(resetViewport: Boolean = false) {
        binding.pvPedigree.setPedigree(pedigree, selectedId, resetViewport)
        binding.tvEmpty.visibility = if (pedigree.individuals.isEmpty()) View.VISIBLE else View.GONE
        binding.tvDeleteAll.visibility = if (persisted) View.VISIBLE else View.GONE
    }

    /**
     * Ids take the form prefix, the current millis in base 36, "_", then the counter, so the third
     * id minted carries the suffix "_3".
     */
    private fun nextId(prefix: String): String {
        idSeed++
        return prefix + System.currentTimeMillis().toString(36) + "_" + idSeed
    }

    /**
     * The tapped node is selected and rendered first, so the highlight shows behind the menu. Add
     * parents is offered only when no child link gives this individual a parent mating.
     */
    private fun showMemberActions(id: String) {
        val individual = pedigree.individuals[id] ?: return
        selectedId = id
        render()
        val actions = mutableListOf(
            getString(R.string.pedigree_edit_individual),
            getString(R.string.pedigree_add_spouse),
            getString(R.string.pedigree_add_child),
            getString(R.string.pedigree_add_sibling)
        )
        val hasParents = findParentMating(id) != null
        if (!hasParents) actions.add(getString(R.string.pedigree_add_parents))
        actions.add(getString(R.string.pedigree_delete_individual))

        AlertDialog.Builder(this)
            .setTitle(individual.displayName())
            .setItems(actions.toTypedArray()) { _, which ->
                when (actions[which]) {
                    getString(R.string.pedigree_edit_individual) -> showEditIndividual(id)
                    getString(R.string.pedigree_add_spouse) -> pickSex { sex -> addSpouse(id, sex) }
                    getString(R.string.pedigree_add_child) -> pickSex { sex -> addChild(id, sex) }
                    getString(R.string.pedigree_add_sibling) -> pickSex { sex -> addSibling(id, sex) }
                    getString(R.string.pedigree_add_parents) -> addParents(id)
                    getString(R.string.pedigree_delete_individual) -> confirmDeleteIndividual(id)
                }
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * labels and values are parallel arrays: the tapped index is looked up in values, so the two
     * orders must match.
     */
    private fun pickSex(onPicked: (String) -> Unit) {
        val labels = arrayOf(getString(R.string.pedigree_male), getString(R.string.pedigree_female), getString(R.string.pedigree_unknown))
        val values = arrayOf("male", "female", "unknown")
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.pedigree_sex))
            .setItems(labels) { _, which -> onPicked(values[which]) }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    private fun showEditIndividual(id: String) {
        val individual = pedigree.individuals[id] ?: return
        val dialogBinding = DialogPedigreeIndividualBinding.inflate(layoutInflater)
        dialogBinding.etName.setText(individual.label ?: "")
        dialogBinding.etName.setSelection(dialogBinding.etName.text?.length ?: 0)
        // Any sex or affection value other than the two named ones falls back to the unknown radio
        // button.
        when (individual.sex) {
            "male" -> dialogBinding.rbMale.isChecked = true
            "female" -> dialogBinding.rbFemale.isChecked = true
            else -> dialogBinding.rbSexUnknown.isChecked = true
        }
        when (individual.affected) {
            "affected" -> dialogBinding.rbAffected.isChecked = true
            "unaffected" -> dialogBinding.rbUnaffected.isChecked = true
            else -> dialogBinding.rbAffectionUnknown.isChecked = true
        }
        dialogBinding.cbDeceased.isChecked = individual.deceased
        dialogBinding.cbProband.isChecked = individual.proband
        dialogBinding.cbCarrier.isChecked = individual.carrier
        dialogBinding.cbAdopted.isChecked = individual.adopted

        AlertDialog.Builder(this)
            .setTitle(getString(R.string.pedigree_edit_individual))
            .setView(dialogBinding.root)
            .setPositiveButton(getString(R.string.common_save)) { _, _ ->
                val sex = when {
                    dialogBinding.rbMale.isChecked -> "male"
                    dialogBinding.rbFemale.isChecked -> "female"
                    else -> "unknown"
                }
                val affected = when {
                    dialogBinding.rbAffected.isChecked -> "affected"
                    dialogBinding.rbUnaffected.isChecked -> "unaffected"
                    else -> "unknown"
                }
                val setProband = dialogBinding.cbProband.isChecked
                individual.sex = sex
                individual.affected = affected
                // Edits go straight onto the shared individual; an empty or whitespace-only name
                // is stored as an empty string.
                individual.label = dialogBinding.etName.text?.toString()?.trim() ?: ""
                individual.deceased = dialogBinding.cbDeceased.isChecked
                individual.carrier = dialogBinding.cbCarrier.isChecked
                individual.adopted = dialogBinding.cbAdopted.isChecked

                // Routed through the helpers so that the proband flags and probandId stay
                // consistent.
                if (setProband) {
                    setProband(id)
                } else {
                    clearProbandIf(id)
                }
                render()
            }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
        dialogBinding.etName.requestFocus()
    }

    /**
     * Leaves exactly one individual flagged: each flag is set to whether its id matches.
     */
    private fun setProband(id: String) {
        pedigree.individuals.values.forEach { it.proband = it.id == id }
        pedigree.probandId = id
    }

    /**
     * If the unchecked individual was the proband, probandId moves to the first individual still
     * flagged, or becomes null when none is.
     */
    private fun clearProbandIf(id: String) {
        val individual = pedigree.individuals[id] ?: return
        individual.proband = false
        if (pedigree.probandId == id) {
            pedigree.probandId = pedigree.individuals.values.firstOrNull { it.proband }?.id
        }
    }

    /**
     * A new mating is always created, even when the individual already has a partner, so repeated
     * use gives it several matings.
     */
    private fun addSpouse(id: String, sex: String) {
        val spouse = PedigreeIndividual(id = nextId("i_"), sex = sex)
        pedigree.individuals[spouse.id] = spouse
        pedigree.matings.add(PedigreeMating(id = nextId("m_"), partners = listOf(id, spouse.id)))
        selectedId = spouse.id
        render()
    }

    /**
     * The child joins the first mating that contains this individual and has at least two
     * partners. Without one, a spouse of the opposite sex (unknown stays unknown) is created
     * first; adding a child to a female with no mating therefore creates a male spouse, a mating
     * and the child link.
     */
    private fun addChild(id: String, sex: String) {
        val mating = ensureMating(id)
        val child = PedigreeIndividual(id = nextId("i_"), sex = sex)
        pedigree.individuals[child.id] = child
        pedigree.children.add(PedigreeChildLink(matingId = mating.id, childId = child.id))
        selectedId = child.id
        render()
    }

    /**
     * The sibling is linked to the same parent mating. Parents are created when none exist, and
     * the return is reached only if createParents declines.
     */
    private fun addSibling(id: String, sex: String) {
        val mating = findParentMating(id) ?: createParents(id) ?: return
        val sibling = PedigreeIndividual(id = nextId("i_"), sex = sex)
        pedigree.individuals[sibling.id] = sibling
        pedigree.children.add(PedigreeChildLink(matingId = mating.id, childId = sibling.id))
        selectedId = sibling.id
        render()
    }

    /**
     * Duplicate parents are refused with a toast instead of a second parent mating.
     */
    private fun addParents(id: String) {
        if (findParentMating(id) != null) {
            Toast.makeText(this, getString(R.string.pedigree_parents_exist), Toast.LENGTH_SHORT).show()
            return
        }
        createParents(id)
        render()
    }

    /**
     * Adds a male father, a female mother and their mating, then links id as their child. It
     * returns null without any change when parents already exist.
     */
    private fun createParents(id: String): PedigreeMating? {
        if (findParentMating(id) != null) return null
        val father = PedigreeIndividual(id = nextId("i_"), sex = "male")
        val mother = PedigreeIndividual(id = nextId("i_"), sex = "female")
        pedigree.individuals[father.id] = father
        pedigree.individuals[mother.id] = mother
        val mating = PedigreeMating(id = nextId("m_"), partners = listOf(father.id, mother.id))
        pedigree.matings.add(mating)
        pedigree.children.add(PedigreeChildLink(matingId = mating.id, childId = id))
        return mating
    }

    /**
     * Only the first child link for this id counts. It returns null when that link names a mating
     * that is no longer present.
     */
    private fun findParentMating(id: String): PedigreeMating? {
        val parentMatingId = pedigree.children.firstOrNull { it.childId == id }?.matingId ?: return null
        return pedigree.matings.firstOrNull { it.id == parentMatingId }
    }

    private fun ensureMating(id: String): PedigreeMating {
        pedigree.matings.firstOrNull { id in it.partners && it.partners.size >= 2 }?.let { return it }
        val individual = pedigree.individuals[id] ?: return PedigreeMating()
        val spouseSex = when (individual.sex) {
            "male" -> "female"
            "female" -> "male"
            else -> "unknown"
        }
        val spouse = PedigreeIndividual(id = nextId("i_"), sex = spouseSex)
        pedigree.individuals[spouse.id] = spouse
        val mating = PedigreeMating(id = nextId("m_"), partners = listOf(id, spouse.id))
        pedigree.matings.add(mating)
        return mating
    }

    private fun confirmDeleteIndividual(id: String) {
        val individual = pedigree.individuals[id] ?: return
        AlertDialog.Builder(this)
            .setMessage(getString(R.string.pedigree_delete_individual_confirm, individual.displayName()))
            .setPositiveButton(getString(R.string.delete)) { _, _ -> deleteIndividual(id) }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * Removes the individual, every mating it was a partner in, its own child link, and all child
     * links from those matings. The former partners and children stay in the graph, but the
     * children lose their parent link. The proband falls back to the first remaining key, or to
     * null when none remains, and selection follows it.
     */
    private fun deleteIndividual(id: String) {
        pedigree.individuals.remove(id)
        val removedMatings = pedigree.matings.filter { id in it.partners }.map { it.id }.toSet()
        pedigree.matings.removeAll { id in it.partners }
        pedigree.children.removeAll { it.childId == id || it.matingId in removedMatings }
        if (pedigree.probandId == id) {
            pedigree.probandId = pedigree.individuals.keys.firstOrNull()
        }
        selectedId = pedigree.probandId
        render()
    }

    /**
     * A pedigree that exists only locally has nothing on the server to delete.
     */
    private fun confirmDeletePedigree() {
        if (!persisted) return
        AlertDialog.Builder(this)
            .setTitle(getString(R.string.delete_confirm))
            .setMessage(getString(R.string.pedigree_delete_all_confirm))
            .setPositiveButton(getString(R.string.delete)) { _, _ -> deletePedigree() }
            .setNegativeButton(getString(R.string.cancel), null)
            .show()
    }

    /**
     * On success the page resets to a fresh, unsaved pedigree. On failure the local graph is left
     * untouched and the error is shown.
     */
    private fun deletePedigree() {
        PedigreeService.deletePedigree(patientRecord.moduleId, patientRecord.patientsIndex,
            object : ApiCallback<Any?> {
                override fun onSuccess(data: Any?) {
                    runOnUiThread {
                        pedigree = createNewPedigree()
                        persisted = false
                        selectedId = pedigree.probandId
                        render(resetViewport = true)
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { showToast(getString(R.string.pedigree_delete_failed, error)) }
                }
            })
    }

    /**
     * The payload is the copyDeep result stamped with this patient's keys and a fallback title,
     * not the live object. On success the server's reply is used if it has individuals, otherwise
     * the sent dto. Selection keeps its old id when the result has no proband.
     */
    private fun savePedigree() {
        val dto = pedigree.copyDeep().apply {
            if (title.isNullOrBlank()) title = patientRecord.patientsName
            moduleId = patientRecord.moduleId
            patientIndex = patientRecord.patientsIndex
        }
        PedigreeService.savePedigree(patientRecord.moduleId, patientRecord.patientsIndex, dto,
            object : ApiCallback<PedigreeDto?> {
                override fun onSuccess(data: PedigreeDto?) {
                    runOnUiThread {
                        if (data != null && data.individuals.isNotEmpty()) {
                            pedigree = data
                        } else {
                            pedigree = dto
                        }
                        persisted = true
                        selectedId = pedigree.probandId ?: selectedId
                        render(resetViewport = true)
                        showToast(getString(R.string.updated))
                    }
                }

                override fun onFailure(error: String) {
                    runOnUiThread { showToast(getString(R.string.pedigree_save_failed, error)) }
                }
            })
    }

    private fun showToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
}
