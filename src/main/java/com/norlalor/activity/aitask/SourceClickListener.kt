/*
 * Opens the source PDF behind a field. onSourceClick finds the first DocumentLinkResult whose
 * documentId matches and starts ViewCDADocumentOriginPdfActivity with it as the AI_DOC extra.
 */
package com.norlalor.activity.aitask

import android.app.Activity
import android.content.Intent
import android.widget.Toast
import com.norlalor.activity.cda.ViewCDADocumentOriginPdfActivity
import com.norlalor.adapter.BaselineAdapter
import com.norlalor.model.DocumentLinkResult
import com.garrivel.aiyiyun.R

class SourceClickListener(
    private val documentLinkResultList: List<DocumentLinkResult>,
    private val activity: Activity
) : BaselineAdapter.OnSourceClickListener {
    override fun onSourceClick(fieldTitle: String, sourceDocumentId: String) {
        // find returns null when no document matches, and then the elvis branch shows the
        // not-found toast. The let block returns Unit, so the toast appears only in that case.
        documentLinkResultList.find { it.documentId == sourceDocumentId }?.let { doc ->
            val intent = Intent(activity, ViewCDADocumentOriginPdfActivity::class.java).apply {
                putExtra("AI_DOC", doc)
            }
            activity.startActivity(intent)
        } ?: Toast.makeText(activity, activity.getString(R.string.source_documents_not_found), Toast.LENGTH_SHORT).show()
    }
}
