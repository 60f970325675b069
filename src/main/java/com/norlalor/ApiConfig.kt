package com.norlalor

/**
 * 应用接口配置。
 */
object ApiConfig {

    /** 服务器设置：系统属性 app.server.url（如本机的替身服务器）；未设置时各地址保持原值。 */
    private val serverSetting: String? = System.getProperty("app.server.url")

    /** 设置了服务器时以它替换给定的主机地址。 */
    fun serverOr(host: String): String = serverSetting ?: host

    /** 服务根地址。 */
    val SERVER_URL: String = serverOr("https://home.service.example")

    /** 业务接口 API 前缀。 */
    val BASE_URL: String = "$SERVER_URL/api/v1"

    /** OpenIM SDK 初始化所需的 API 地址。 */
    val OPENIM_API_URL: String = serverSetting?.let { "$it/api/v1/openim" } ?: "https://im.service.example/api"

    /** OpenIM SDK 初始化所需的 WebSocket 地址。 */
    val OPENIM_WS_URL: String = serverSetting?.let { "$it/api/v1/openim/ws" } ?: "wss://im.service.example/msg_gateway/"

    /** IM 存储目录名。 */
    const val OPENIM_STORAGE_DIR: String = "im"
}
