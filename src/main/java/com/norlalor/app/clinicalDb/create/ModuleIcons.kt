/*
 * Holds the fixed list of module icon names and turns a chosen name into its image path under the
 * app's assets.
 */
package com.norlalor.app.clinicalDb.create

/**
 * 32 个预置模块图标（assets/moduleIcon/<name>.png）
 *
 * 选中后以文件名（如 "Nerve"）作为模块图标名保存。
 */
object ModuleIcons {
    val NAMES = listOf(
        "Baby", "BloodVessels", "Breast", "Clinical",
        "Ear", "Eye", "FemaleReproductiveSystem", "Foot",
        "Hand", "Heart", "Intestine", "Joint",
        "Kidney", "Liver", "Lungs", "MaleUrinarySystem",
        "Medicine", "Mind", "Muscle", "Needle",
        "Nerve", "Nose", "Pancreas", "Person",
        "Skeleton", "Spine", "Stomach", "Throat",
        "ThyroidGland", "Tooth", "Trachea", "Treatment"
    )

    /**
     * The default is "Baby", the first entry, so reordering NAMES changes the default icon.
     */
    val DEFAULT = NAMES.first()

    /**
     * Any string is formatted as given; for example, "Nerve" gives "moduleIcon/Nerve.png".
     */
    fun assetPath(name: String) = "moduleIcon/$name.png"
}
