package com.norlalor.patient

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.norlalor.model.DiseaseRecord
import com.norlalor.testing.settle

/** The record the patient list hands to the patient screens. */
fun JsonObject.toRecord(): DiseaseRecord = Gson().fromJson(this, DiseaseRecord::class.java)

/** An intent for [cls] carrying [record] as PATIENT_RECORD. */
fun recordIntent(cls: Class<*>, record: DiseaseRecord): Intent =
    Intent(org.robolectric.RuntimeEnvironment.getApplication(), cls).putExtra("PATIENT_RECORD", record)

/** Types [value] into the form row of [list] whose title (tv_name) is [title]. */
fun RecyclerView.typeInRow(title: String, value: String) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    val row = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { r -> r.findViewById<TextView>(com.garrivel.aiyiyun.R.id.tv_name)?.text?.toString() == title }
        ?: throw AssertionError("no row $title")
    row.findViewById<android.widget.EditText>(com.garrivel.aiyiyun.R.id.tv_content).setText(value)
    settle()
}

/** Taps the choice row (radio / date picker rows open on the touch's release) of [list] whose title is [title]. */
fun RecyclerView.chooseInRow(title: String) {
    measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
    layout(0, 0, 1080, 20000)
    val row = (0 until childCount).map { getChildAt(it) }
        .firstOrNull { r -> r.findViewById<TextView>(com.garrivel.aiyiyun.R.id.tv_name)?.text?.toString() == title }
        ?: throw AssertionError("no row $title")
    for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP))
        row.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, action, 10f, 10f, 0))
    settle()
}
