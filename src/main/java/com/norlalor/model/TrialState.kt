/*
 * Names the four states a trial can take, in fixed declaration order.
 */
package com.norlalor.model

enum class TrialState {
    CLAIMABLE,
    ACTIVE,
    EXPIRED,
    UNAVAILABLE
}
