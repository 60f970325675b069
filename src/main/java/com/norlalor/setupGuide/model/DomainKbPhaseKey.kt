/*
 * Lists the build phases in order and matches free text to a phase by exact key or by a contained
 * hint substring.
 */
package com.norlalor.setupGuide.model

enum class DomainKbPhaseKey(val key: String) {
    DOMAIN_PROFILE("DOMAIN_PROFILE"),
    PAPER_COLLECT("PAPER_COLLECT"),
    KNOWLEDGE_EXTRACT("KNOWLEDGE_EXTRACT"),
    PERSIST("PERSIST");

    /**
     * Each phase's hint list includes its own key, so text that merely contains the key also
     * matches.
     */
    val hints: List<String>
        get() = when (this) {
            DOMAIN_PROFILE -> listOf("DOMAIN_PROFILE", "领域画像")
            PAPER_COLLECT -> listOf("PAPER_COLLECT", "文献采集", "文献检索")
            KNOWLEDGE_EXTRACT -> listOf("KNOWLEDGE_EXTRACT", "知识抽取")
            PERSIST -> listOf("PERSIST", "落库", "同步知识库")
        }

    companion object {
        // When several phases match, the last one wins.
        fun indexOf(text: String?): Int {
            // Null or blank text gives -1, as does text matching no phase. Text holding both
            // "PAPER_COLLECT" and "PERSIST" gives 3. Matching is case-sensitive.
            if (text.isNullOrBlank()) return -1
            return values().indexOfLast { phaseKey ->
                phaseKey.key == text || phaseKey.hints.any { text.contains(it) }
            }
        }
    }
}
