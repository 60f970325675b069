package com.norlalor.model

import java.io.Serializable

/** 系谱中子代与其父母婚配的关联 */
data class PedigreeChildLink(
    var matingId: String = "",
    var childId: String = "",
) : Serializable
