package com.norlalor.trial

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.google.gson.JsonObject
import com.norlalor.testing.allViews
import com.norlalor.testing.clickText
import com.norlalor.testing.settle
import org.robolectric.Shadows.shadowOf
import standin.server.Store
import java.io.File

/** The form row (label, then its card) labelled [label]: the view right after the shown label. */
private fun Activity.rowAfter(label: String): View {
    settle()
    val tv = window.decorView.allViews().filterIsInstance<TextView>().lastOrNull { it.isShown && it.text?.toString() == label }
        ?: throw AssertionError("no label $label")
    val parent = tv.parent as ViewGroup
    return parent.getChildAt(parent.indexOfChild(tv) + 1)
}

/** Types [text] into the input labelled [label]. */
fun Activity.typeIn(label: String, text: String) {
    rowAfter(label).allViews().filterIsInstance<EditText>().first().setText(text)
}

/** Opens the select labelled [label] and taps [option] in its popup. */
fun Activity.choose(label: String, option: String) {
    rowAfter(label).allViews().first { it.hasOnClickListeners() }.performClick()
    clickText(option)
}

/** Answers the document / content picker the activity just started with [file]. */
fun Activity.answerPick(file: File) {
    settle()
    val pick = shadowOf(this).nextStartedActivityForResult ?: throw AssertionError("no picker started")
    shadowOf(this).nextStartedActivity
    shadowOf(this).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
    settle()
}

/** A trial of the seed team run on a new queue, with its inclusion / exclusion text and one screening requirement. */
fun newTrial(st: Store, title: String, criteria: String, requireName: String): JsonObject {
    val queue = st.put("modules", JsonObject().apply {
        addProperty("moduleTitle", title); addProperty("moduleType", 1); addProperty("isQueue", 1)
        addProperty("status", 1); addProperty("teamId", "100")
    })
    val t = st.put("trials", JsonObject().apply {
        addProperty("trialTitle", title); addProperty("teamId", "100"); addProperty("deptId", "200")
        addProperty("moduleId", queue.get("id").asString)
    })
    val id = t.get("id").asString
    st.put("trial_inclusion_exclusion", JsonObject().apply { addProperty("trialId", id); addProperty("criterion", criteria) })
    st.put("trial_screen_require", JsonObject().apply {
        addProperty("trialId", id); addProperty("checkName", requireName); addProperty("cdaDocumentType", "PATHOLOGY"); addProperty("required", 1)
    })
    return t
}

const val CRITERIA = "入选标准：\n1. 年龄18-75岁\n2. 经病理确诊的非小细胞肺癌\n排除标准：\n1. 间质性肺病\n2. 活动性结核"
