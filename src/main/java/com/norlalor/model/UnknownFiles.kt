/*
 * Wraps a nullable list of document files as one serializable value.
 */
package com.norlalor.model

import java.io.Serializable

data class UnknownFiles(
    val files: List<DocumentFile>?
):Serializable
