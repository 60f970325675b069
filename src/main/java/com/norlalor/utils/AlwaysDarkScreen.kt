package com.norlalor.utils

/** 标记：界面锁定深夜配色，不自动切换昼间 */
interface AlwaysDarkScreen
