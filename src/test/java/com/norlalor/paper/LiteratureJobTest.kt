/*
 * Walks the literature search path with Robolectric. The advanced search is only checked to launch
 * the results screen, while the home search's intent is replayed into PaperSearchActivity. The
 * first hit opens in the detail screen, whose preview button launches the full-text viewer. The
 * WebView's loaded URL is then fetched directly to check the served HTML.
 */
package com.norlalor.paper

import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garrivel.aiyiyun.R
import com.norlalor.app.paper.PaperAdvancedActivity
import com.norlalor.app.paper.PaperDetailActivity
import com.norlalor.app.paper.PaperHomeActivity
import com.norlalor.app.paper.PaperPreviewActivity
import com.norlalor.app.paper.PaperSearchActivity
import com.norlalor.testing.StandInTest
import com.norlalor.testing.clickRow
import com.norlalor.testing.settle
import com.norlalor.testing.shownText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.net.URL

/** Search the seed literature from the literature home (and its advanced search), open a hit and read its HTML full text. */
class LiteratureJobTest : StandInTest() {

    @Test
    fun searchesOpensAPaperAndReadsItsFullText() {
        loginAsDoctor()
        val home = Robolectric.buildActivity(PaperHomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.llAdvanced).performClick()
        val advanced = Robolectric.buildActivity(PaperAdvancedActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        advanced.findViewById<EditText>(R.id.etKeyword).setText("telemonitoring")
        advanced.findViewById<View>(R.id.btnSearch).performClick()
        // The advanced screen's launch is only checked, not followed; the results are reached
        // again through the home screen's own search box.
        assertEquals(PaperSearchActivity::class.java.name, shadowOf(advanced).nextStartedActivity.component!!.className)
        home.findViewById<EditText>(R.id.etKeyword).setText("telemonitoring")
        home.findViewById<View>(R.id.btnSearch).performClick()
        val search = Robolectric.buildActivity(PaperSearchActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        val list = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { (list.adapter?.itemCount ?: 0) > 0 }
        // Two seed papers mention telemonitoring, one in its title and one in its abstract only; the newest comes first.
        assertEquals("2", search.findViewById<TextView>(R.id.tvResultTotal).text.toString())
        list.clickRow(0)

        val detail = Robolectric.buildActivity(PaperDetailActivity::class.java, shadowOf(search).nextStartedActivity).setup().get()
        // The opened paper must show both its English title and a line of Chinese text.
        assertNotNull(detail.shownText("Remote monitoring after discharge for heart failure"))
        assertNotNull(detail.shownText("出院后每周远程监测体重和症状"))
        detail.findViewById<View>(R.id.btnHtmlPreview).performClick()

        val preview = Robolectric.buildActivity(PaperPreviewActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        val web = preview.findViewById<WebView>(R.id.webView)
        // The preview may load its URL after setup, so the test waits for one and lets pending
        // work settle before reading it.
        waitUntil { shadowOf(web).lastLoadedUrl != null }
        settle()
        // The shadow WebView records the URL but renders no page, so the text is checked by
        // fetching that URL over HTTP.
        assertTrue(URL(shadowOf(web).lastLoadedUrl).readText().contains("Weekly telemonitoring of weight and symptoms"))
    }
}
