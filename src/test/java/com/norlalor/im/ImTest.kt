package com.norlalor.im

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norlalor.api.openim.OpenIMManager
import com.norlalor.testing.StandInTest
import org.robolectric.RuntimeEnvironment
import standin.server.StandInServer
import java.net.HttpURLConnection
import java.net.URL

/** IM tests: the app's SDK is logged in as the seed doctor; a second user speaks the IM wire protocol directly. */
abstract class ImTest : StandInTest() {

    /** Logs the seed doctor into the app and into IM through the app's own OpenIMManager (token from webconsole/user/im/login). */
    fun doctorOnline() {
        loginAsDoctor()
        OpenIMManager.init(RuntimeEnvironment.getApplication())
        var result: Any? = null
        OpenIMManager.forceReconnectAndSync(object : OpenIMManager.OpenIMCallback<Unit> {
            override fun onSuccess(data: Unit) { result = true }
            override fun onError(code: Int, error: String) { result = "$code $error" }
        })
        waitUntil { result != null }
        if (result != true) throw AssertionError("IM login failed: $result")
        waitUntil { OpenIMManager.isReady }
    }

    /** Registers a second user (an account with an IM token) in the server's store. */
    fun newPeer(name: String): Peer {
        val code = "peer${System.nanoTime() % 1000000000}"
        server.store().put("users", JsonObject().apply {
            addProperty("userCode", code); addProperty("name", name); addProperty("nickname", name)
            addProperty("type", "doctor"); addProperty("teamId", "100"); addProperty("deptId", "200")
        })
        val peer = Peer(server, code, name)
        server.store().put("im_tokens", JsonObject().apply { addProperty("id", peer.token); addProperty("userCode", code) })
        return peer
    }

    /** Friends both ways, as an accepted request leaves them. */
    fun makeFriends(a: String, b: String) {
        for ((x, y) in listOf(a to b, b to a)) server.store().put("im_friends", JsonObject().apply {
            addProperty("id", "$x/$y"); addProperty("ownerUserID", x); addProperty("friendUserID", y)
            addProperty("remark", ""); addProperty("createTime", System.currentTimeMillis())
        })
    }

    fun View.allViews(): List<View> =
        listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

    /** The shown TextView with exactly [text] in the activity's window (lists laid out first). */
    fun Activity.textView(text: String): TextView? {
        window.decorView.allViews().filterIsInstance<RecyclerView>().forEach { it.layOut() }
        return window.decorView.allViews().filterIsInstance<TextView>().lastOrNull { it.text?.toString() == text && it.isShown }
    }

    /** Lays the list out so its rows exist as views. */
    fun RecyclerView.layOut(): RecyclerView = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
    }

    fun RecyclerView.row(position: Int): View =
        (layOut().findViewHolderForAdapterPosition(position) ?: throw AssertionError("row $position not laid out")).itemView

    /** The row showing [text] somewhere in it. */
    fun RecyclerView.rowWith(text: String): View =
        (0 until adapter!!.itemCount).map { row(it) }.firstOrNull { r -> r.allViews().any { (it as? TextView)?.text?.toString() == text } }
            ?: throw AssertionError("no row shows $text")

    /** The second user, speaking to the IM routes (/api/v1/openim/...) with its own token as the SDK would. */
    class Peer(private val server: StandInServer, val userCode: String, val name: String) {
        val token = "im-$userCode"
        private var session = ""
        private var ver = 0L

        class Failure(val status: Int, msg: String?) : Exception(msg)

        fun call(path: String, vararg kv: Pair<String, Any?>): JsonElement? {
            val c = URL(server.baseUrl() + "/api/v1/openim/" + path).openConnection() as HttpURLConnection
            c.requestMethod = "POST"
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            c.setRequestProperty("token", token)
            c.outputStream.use { it.write(Gson().toJson(mapOf(*kv)).toByteArray()) }
            val stream = if (c.responseCode < 400) c.inputStream else c.errorStream
            val env = JsonParser.parseString(stream.bufferedReader().readText()).asJsonObject
            val status = env.get("status")?.asInt ?: c.responseCode
            if (status != 200) throw Failure(status, env.get("msg")?.takeIf { !it.isJsonNull }?.asString)
            return env.get("data")
        }

        /** Opens a session; later [events] calls return what arrived since. */
        fun login() {
            val d = call("auth/login", "userID" to userCode)!!.asJsonObject
            session = d.get("session").asString
            ver = d.get("ver").asLong
        }

        /** The events of [type] that reached this user since the last call (the SDK's sync). */
        fun events(type: String): List<JsonObject> {
            val d = call("sync", "since" to ver, "session" to session)!!.asJsonObject
            ver = d.get("ver").asLong
            return d.getAsJsonArray("events").map { it.asJsonObject }.filter { it.get("type").asString == type }
        }

        fun sendText(to: String, text: String) {
            call("msg/send", "recvID" to to, "msg" to mapOf("contentType" to 101, "textElem" to mapOf("content" to text)))
        }
    }
}
