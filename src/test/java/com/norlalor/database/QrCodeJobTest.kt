/*
 * Seeds one database, fetches the user's modules through StudyService, and opens
 * QrSelectorActivity with only the seeded module. Clicking its row opens a popup. The test polls
 * until that popup's ImageView holds a bitmap whose top-left pixel is white. That white pixel is
 * the signal that the server's image has replaced the placeholder.
 */
package com.norlalor.database

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.google.gson.JsonObject
import com.norlalor.activity.QrSelectorActivity
import com.norlalor.api.ApiCallback
import com.norlalor.api.study.StudyService
import com.norlalor.model.PubOperationModule
import com.norlalor.testing.StandInTest
import com.norlalor.testing.allViews
import com.norlalor.testing.clickRow
import com.norlalor.testing.settle
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Pick a database and show its follow-up QR code. */
class QrCodeJobTest : StandInTest() {

    @Test
    fun showsTheFollowUpQrCodeOfADatabase() {
        loginAsDoctor()
        val title = "乳腺癌随访库${System.nanoTime() % 100000}"
        server.store().put("modules", JsonObject().apply {
            addProperty("moduleTitle", title); addProperty("moduleType", 1); addProperty("isQueue", 0)
            addProperty("status", 1); addProperty("teamId", "100")
        })
        var modules: List<PubOperationModule>? = null
        // The list is fetched directly from the service; both callbacks set modules, so the wait
        // ends on failure as well, leaving an empty list.
        StudyService.fetchMyModuleList(object : ApiCallback<List<PubOperationModule>> {
            override fun onSuccess(data: List<PubOperationModule>?) { modules = data.orEmpty() }
            override fun onFailure(error: String) { modules = emptyList() }
        })
        waitUntil { modules != null }
        // Copied into an ArrayList so it can be passed as a Serializable extra. If nothing matches
        // the title, the click on row 0 below has no row to click.
        val mine = ArrayList(modules!!.filter { it.moduleTitle == title })

        val intent = Intent(RuntimeEnvironment.getApplication(), QrSelectorActivity::class.java)
            .putExtra(QrSelectorActivity.EXTRA_MODULES, mine)
            .putExtra(QrSelectorActivity.EXTRA_QUEUES, ArrayList<PubOperationModule>())
        val screen = Robolectric.buildActivity(QrSelectorActivity::class.java, intent).setup().get()
        screen.findViewById<RecyclerView>(R.id.recyclerView).clickRow(0)

        // The popup shows the server's PNG for this database (fitted to the view), white quiet zone
        // in its corner, in place of the transparent-cornered placeholder.
        waitUntil {
            // settle() runs inside the poll so the popup and the image load are processed between
            // checks.
            settle()
            // firstOrNull and the safe casts make the condition false, instead of throwing, until
            // the popup and its bitmap exist.
            val iv = screen.window.decorView.allViews().firstOrNull { it.id == R.id.ivQrCode } as? ImageView
            (iv?.drawable as? BitmapDrawable)?.bitmap?.getPixel(0, 0) == Color.WHITE
        }
    }
}
