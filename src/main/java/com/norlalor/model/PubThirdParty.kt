package com.norlalor.model

/**
 * 第三方添加账号数据model
 */
data class PubThirdParty(
        /**
         * appId
         */
        val appId: String,
        /**
         * 第三方平台名称
         */
        val thirdName: String,
        val platformType: String,
        val scene: String
)
