/*
 * Covers creating a trial from a protocol file and the wizard's screening-requirement editor. The
 * first test writes a protocol text to the cache directory and feeds it to the parse screen. It
 * passes the intent that screen starts on to the wizard and fills the fields each step needs
 * between next presses. Last, it checks the trial row, its criterion row and the guide screen the
 * wizard opens. requiresStep seeds the category, document type and examine type rows and starts
 * the wizard on a prepared draft, so the other two tests begin at the requirement step with
 * pickers backed by those rows.
 */
package com.norlalor.trial

import android.content.Intent
import android.view.View
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.trial.NewTrialActivity
import com.norlalor.activity.trial.TrialCreatedGuideActivity
import com.norlalor.activity.trial.TrialProtocolParseActivity
import com.norlalor.model.trial.ScreenRequire
import com.norlalor.model.trial.TrialInfo
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickText
import com.norlalor.testing.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.io.File

/** The AI reads an uploaded protocol, the 8-step wizard takes its draft, and the trial is created. */
class CreateTrialJobTest : StandInTest() {

    @Test
    fun createsATrialFromAnAiParsedProtocol() {
        loginAsDoctor()
        // The nanoTime suffix keeps the title unique among trials left by earlier tests in the
        // shared server store, so the single() lookup below finds only this one.
        val title = "肺癌免疫治疗研究${System.nanoTime() % 100000}"
        val protocol = File(RuntimeEnvironment.getApplication().cacheDir, "protocol.md").apply {
            // Each section of this text comes back in a later check: the number and sponsor on the
            // trial row, the screening line as an extra, and the inclusion and exclusion lines
            // joined into one criterion.
            writeText("方案名称：$title\n方案编号：LC-2026-07\n申办方：示范制药\n一、筛选标准\n胸部CT提示肺部占位\n二、入选标准\n1. 年龄18-75岁\n三、排除标准\n1. 间质性肺病\n四、主要终点\n无进展生存期\n")
        }
        val parse = Robolectric.buildActivity(TrialProtocolParseActivity::class.java).setup().get()
        parse.findViewById<View>(R.id.lyUploadZone).performClick()
        parse.answerPick(protocol)
        // Each round settles 300 ms of delayed main-thread work, until the parse screen has
        // started the wizard.
        waitUntil { settle(300); shadowOf(parse).peekNextStartedActivity() != null }
        val toWizard = shadowOf(parse).nextStartedActivity
        assertEquals("胸部CT提示肺部占位", toWizard.getStringExtra(NewTrialActivity.EXTRA_SCREENING_CRITERIA))

        val wizard = Robolectric.buildActivity(NewTrialActivity::class.java, toWizard).setup().get()
        wizard.choose(wizard.getString(R.string.i18n_trial_classification_2), wizard.getString(R.string.trial_opt_new_tech))
        wizard.choose(wizard.getString(R.string.i18n_trial_nature_2), wizard.getString(R.string.trial_opt_interventional))
        wizard.typeIn(wizard.getString(R.string.i18n_primary_study_objective_2), "评估无进展生存期")
        wizard.typeIn(wizard.getString(R.string.i18n_therapeutic_indication_study_indication), "晚期非小细胞肺癌")
        wizard.typeIn(wizard.getString(R.string.i18n_principal_investigator_pi_name), "张医生")
        wizard.typeIn(wizard.getString(R.string.i18n_pi_institution), "示范医院")
        // Every next press settles the looper, so the following step's fields exist before they
        // are filled.
        val next = { wizard.findViewById<View>(R.id.btnNext).performClick(); settle() }
        next(); next()
        wizard.typeIn(wizard.getString(R.string.i18n_total_target_enrollment_2), "60")
        next()
        wizard.typeIn(wizard.getString(R.string.i18n_research_technology_name), "细胞免疫治疗")
        repeat(5) { next() }

        // The store is only read after the wizard starts its next screen, which is when the trial
        // row is expected to exist.
        waitUntil { shadowOf(wizard).peekNextStartedActivity() != null }
        val trial = server.store().list("trials") { Store.str(it, "trialTitle") == title }.single()
        val id = trial.get("id").asString
        assertEquals("LC-2026-07", Store.str(trial, "schemeNumber"))
        assertEquals("示范制药", Store.str(trial, "sponsor"))
        // The criterion holds the inclusion and exclusion sections under their headings, one line
        // each, and leaves out the screening section.
        assertEquals("入选标准：\n1. 年龄18-75岁\n排除标准：\n1. 间质性肺病",
            Store.str(server.store().get("trial_inclusion_exclusion", "trial_inclusion_exclusion-$id"), "criterion"))
        val guide = shadowOf(wizard).nextStartedActivity
        assertEquals(TrialCreatedGuideActivity::class.java.name, guide.component?.className)
        assertEquals(id, guide.getStringExtra("trialId"))
    }

    /** A wizard on a draft that passes step 1, at step 3 (after [before]); the stand-in offers category 影像资料 > Doc > Exam / NewExam. */
    private fun requiresStep(before: (NewTrialActivity) -> Unit = {}): NewTrialActivity {
        loginAsDoctor()
        val st = server.store()
        st.put("cda_categories", JsonObject().apply { addProperty("categoryCode", "IMG"); addProperty("categoryName", "影像资料") })
        st.put("cda_types", JsonObject().apply { addProperty("categoryCode", "IMG"); addProperty("documentCode", "CT"); addProperty("documentName", "Doc") })
        for ((code, name) in listOf("CHEST" to "Exam", "ABD" to "NewExam")) st.put("examination_examine_types", JsonObject().apply {
            addProperty("mainType", "CT"); addProperty("examineTypeCode", code); addProperty("examineTypeName", name)
        })
        val draft = TrialInfo(trialClassification = "生物医学新技术临床研究", trialNature = "干预性试验", trialTitle = "t", schemeNumber = "n",
            primaryObjective = "o", indication = "i", sponsor = "s", principalInvestigator = "p", leadInstitution = "l")
        val intent = Intent(RuntimeEnvironment.getApplication(), NewTrialActivity::class.java).putExtra(NewTrialActivity.EXTRA_PARSED_TRIAL, draft)
        val wizard = Robolectric.buildActivity(NewTrialActivity::class.java, intent).setup().get()
        // Startup requests are drained before the hook runs, so it changes the wizard in its
        // loaded state.
        awaitRequests(); before(wizard)
        // Two next presses move the wizard from step 1 to step 3.
        repeat(2) { wizard.findViewById<View>(R.id.btnNext).performClick(); settle() }
        return wizard
    }

    @Test
    fun addsAScreeningRequirementThroughItsPickers() {
        val wizard = requiresStep()
        wizard.clickText("＋ 添加")
        // The next picker's options depend on the previous pick, so requests are drained before
        // each following choose.
        wizard.choose("文档分类 *", "影像资料"); awaitRequests()
        wizard.choose("文档类型 *", "Doc"); awaitRequests()
        wizard.choose("检查项类型 *", "Exam")
        wizard.clickText(wizard.getString(R.string.confirm))
        // checkName joins the chosen document type name and examine type name with a slash.
        assertEquals("Doc / Exam", wizard.screenRequires.single().checkName)
    }

    @Test
    fun editsAScreeningRequirementKeepingOrRepickingItsExamineType() {
        // The requirement is added before stepping forward, so it is already listed when the step
        // appears.
        val wizard = requiresStep { it.screenRequires += ScreenRequire(null, "CT", "CT", "CHEST", "t", "Doc / Exam") }
        // Opens the requirement by clicking its list text, which is its checkName, a dot, and the
        // required label.
        val open = { wizard.clickText("${wizard.screenRequires.single().checkName} · ${wizard.getString(R.string.i18n_required_2)}"); awaitRequests() }
        val confirm = { wizard.clickText(wizard.getString(R.string.confirm)) }
        // Confirming with no change must keep the existing examine type in checkName.
        open(); confirm()
        assertEquals("Doc / Exam", wizard.screenRequires.single().checkName)
        // Picking a different examine type must replace the old one in checkName.
        open(); wizard.choose("检查项类型 *", "NewExam"); confirm()
        assertEquals("Doc / NewExam", wizard.screenRequires.single().checkName)
    }
}
