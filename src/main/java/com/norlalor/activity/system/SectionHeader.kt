package com.norlalor.activity.system

/**
 * Section header row of the team contact list (TeamContactAdapter view type 0).
 */
data class SectionHeader(val title: String)
