/*
 * Holds one pedigree: identifying fields, individuals keyed by a string, and lists of variants,
 * matings and child links, plus fixed string codes for sex, affection status and genotype.
 * copyDeep gives a duplicate whose collections can be edited without touching the original.
 */
package com.norlalor.model

import java.io.Serializable

data class PedigreeDto(
    var id: String? = null,
    var moduleId: String? = null,
    var title: String? = null,
    var revision: Int? = null,
    var patientIndex: String? = null,
    var probandId: String? = null,

    var individuals: MutableMap<String, PedigreeIndividual> = mutableMapOf(),
    var variants: MutableList<PedigreeVariant> = mutableListOf(),
    var matings: MutableList<PedigreeMating> = mutableListOf(),
    var children: MutableList<PedigreeChildLink> = mutableListOf(),
) : Serializable {
    /**
     * The three groups share the value "unknown", so a stored value alone doesn't tell which group
     * it came from.
     */
    companion object {
        const val SEX_MALE = "male"
        const val SEX_FEMALE = "female"
        const val SEX_UNKNOWN = "unknown"

        const val AFFECTED = "affected"
        const val UNAFFECTED = "unaffected"
        const val AFFECTION_UNKNOWN = "unknown"

        const val GENOTYPE_REF = "ref"
        const val GENOTYPE_HET = "het"
        const val GENOTYPE_HOM = "hom"
        const val GENOTYPE_UNKNOWN = "unknown"
    }

    /**
     * The generated copy() is shallow, so each collection is rebuilt here, along with each
     * individual's genotypes, each variant's shading and each mating's partners. Without this,
     * edits to the copy would show up in the original.
     */
    fun copyDeep(): PedigreeDto = copy(
        individuals = individuals.mapValues { (_, value) ->
            value.copy(genotypes = value.genotypes.toMutableMap())
        }.toMutableMap(),
        variants = variants.map { variant -> variant.copy(shading = variant.shading.copy()) }.toMutableList(),
        matings = matings.map { mating -> mating.copy(partners = mating.partners.toList()) }.toMutableList(),
        children = children.map { child -> child.copy() }.toMutableList(),
    )
}
