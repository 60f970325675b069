/*
 * Shows one system message, taken from the EXTRA_MESSAGE intent extra, as a single-item list drawn
 * by MessageDetailAdapter. From Android 13 (TIRAMISU) on, the extra is read with the typed
 * getSerializableExtra. Below that it is read with the older untyped call.
 */
package com.norlalor.activity.system

import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.norlalor.base.AyyBaseActivity
import com.norlalor.model.SystemMessage
import com.garrivel.aiyiyun.databinding.ActivityBaseListBinding
import java.io.Serializable

class MessageDetailActivity : AyyBaseActivity() {
    
    companion object {
        const val EXTRA_MESSAGE = "MESSAGE_DATA"
    }

    private lateinit var binding: ActivityBaseListBinding
    private lateinit var adapter: MessageDetailAdapter
    private var messageData: SystemMessage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBaseListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val serializableExtra: Serializable? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_MESSAGE, Serializable::class.java)
        } else {
            intent.getSerializableExtra(EXTRA_MESSAGE)
        }
        // If the extra is missing or holds another type, the safe cast leaves messageData null and
        // the list stays empty.
        messageData = serializableExtra as? SystemMessage

        binding.rv.layoutManager = LinearLayoutManager(this)
        adapter = MessageDetailAdapter()
        binding.rv.adapter = adapter

        messageData?.let { 
            adapter.setList(listOf(it))
        }
    }
}
