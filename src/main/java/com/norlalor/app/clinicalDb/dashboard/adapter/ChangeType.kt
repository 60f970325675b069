package com.norlalor.app.clinicalDb.dashboard.adapter

/**
 * Classifies a monthly count against the same month of last year, including when no prior data
 * exists.
 */
enum class ChangeType { INCREASED, DECREASED, NO_CHANGE, NO_LAST_YEAR_DATA }
