package com.garrivel.aiyiyun.wxapi

/**
 * 微信支付结果回调 Activity
 *
 * 处理逻辑全部继承自 [WXEntryActivity]。
 */
class WXPayEntryActivity : WXEntryActivity()
