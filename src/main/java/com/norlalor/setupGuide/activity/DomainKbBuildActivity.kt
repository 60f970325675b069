package com.norlalor.setupGuide.activity

/**
 * Outcome tags as plain strings, private to this file.
 */
private const val OUTCOME_IDLE = "idle"
private const val OUTCOME_PENDING = "pending"
private const val OUTCOME_RUNNING = "running"
