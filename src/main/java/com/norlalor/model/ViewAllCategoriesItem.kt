/*
 * Holds one title string; unlike the other models, it does not implement Serializable.
 */
package com.norlalor.model

data class ViewAllCategoriesItem(
    val title: String = ""
)
