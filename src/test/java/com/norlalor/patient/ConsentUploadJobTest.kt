/*
 * Walks the two-step consent upload. Step one opens the media picker for a result. The test drives
 * the picker itself and hands the picker's result back to step one. Step two then gets a signing
 * date and a signer before the upload. A small white PNG written into the app's files directory
 * gives the picker something to list. After step two finishes, the stored consent must name the
 * signer, point at a stored blob, and carry the same signing time the patient record now holds.
 */
package com.norlalor.patient

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.garrivel.aiyiyun.R
import com.norlalor.activity.patient.InformedConsentUploadActivity
import com.norlalor.activity.patient.InformedConsentUploadStepTwoActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickText
import com.norlalor.testing.newModule
import com.norlalor.testing.newPatient
import com.norlalor.testing.settle
import com.priromex.multimedia.settings.MediaPickerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.Store
import java.io.File

/** Pick the signed consent from the album, set when it was signed and by whom, and upload it. */
class ConsentUploadJobTest : StandInTest() {

    @Test
    fun uploadsASignedConsentPickedFromTheAlbum() {
        loginAsDoctor()
        val st = server.store()
        val moduleId = newModule(st, "肺结节专病库")
        val patient = newPatient(st, moduleId, "赵六")
        // The folder and the image are written before the picker activity is built, so they exist
        // when the picker lists its items.
        val album = File(RuntimeEnvironment.getApplication().filesDir, "pictures").apply { mkdirs() }
        File(album, "consent_signed.png").outputStream().use {
            // A 40x60 bitmap filled white and compressed at quality 100; no assertion looks at its
            // pixels, only at whether a blob was stored.
            Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val step1 = Robolectric.buildActivity(InformedConsentUploadActivity::class.java,
            recordIntent(InformedConsentUploadActivity::class.java, patient.toRecord())).setup().get()

        step1.clickText(step1.getString(R.string.tab_take_photo))
        // nextStartedActivityForResult keeps the request with its intent, so receiveResult below
        // can route the picker's answer back to the same request.
        val pick = shadowOf(step1).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(MediaPickerActivity::class.java, pick.intent).setup().get()
        // Position 0 is the first listed entry; no view and an id of 0 are passed, and only the
        // position selects the item.
        picker.window.decorView.allViews().filterIsInstance<ListView>().single().performItemClick(null, 0, 0)
        // The done button is picked by its label, since the picker holds more than one Button.
        picker.window.decorView.allViews().filterIsInstance<Button>().first { it.text.startsWith("Done") }.performClick()
        // Robolectric does not carry results between separately built activities, so the picker's
        // result code and intent are handed to step one by hand.
        shadowOf(step1).receiveResult(pick.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        // Lets step one handle the returned result before the single-upload option is clicked.
        settle()
        step1.findViewById<View>(R.id.ly_single).performClick()

        val step2 = Robolectric.buildActivity(InformedConsentUploadStepTwoActivity::class.java, shadowOf(step1).nextStartedActivity).setup().get()
        step2.findViewById<View>(R.id.ly_select).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        step2.findViewById<EditText>(R.id.ed_signer).setText("赵六家属")
        step2.clickText(step2.getString(R.string.tab_upload))

        waitUntil { step2.isFinishing }
        val consent = st.list("consents") { Store.str(it, "patientIndex") == patient.get("patientIndex").asString }.single()
        assertEquals("赵六家属", Store.str(consent, "signerName"))
        assertNotNull(st.blob(Store.str(consent, "consentFilePath")))
        // The same signing time must end up on both the consent and the patient record.
        assertEquals(Store.str(consent, "signTime"), Store.str(patient, "informedTime"))
    }
}
