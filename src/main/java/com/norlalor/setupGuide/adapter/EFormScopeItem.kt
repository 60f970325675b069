/*
 * Holds one e-form scope option's value, texts and drawable icon.
 */
package com.norlalor.setupGuide.adapter

import androidx.annotation.DrawableRes

data class EFormScopeItem(
    val scope: Int,
    val title: String,
    val desc: String,
    @DrawableRes val icon: Int
)
