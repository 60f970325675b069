package com.norlalor

/**
 * 应用接口配置。
 */
object ApiConfig {

    /** 服务根地址。 */
    const val SERVER_URL: String = "https://home.service.example"

    /** 业务接口 API 前缀。 */
    const val BASE_URL: String = "$SERVER_URL/api/v1"

    /** OpenIM SDK 初始化所需的 API 地址。 */
    val OPENIM_API_URL: String = "https://im.service.example/api"

    /** OpenIM SDK 初始化所需的 WebSocket 地址。 */
    val OPENIM_WS_URL: String = "wss://im.service.example/msg_gateway/"

    /** IM 存储目录名。 */
    const val OPENIM_STORAGE_DIR: String = "im"
}
