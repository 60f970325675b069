/*
 * Decides how buying a package relates to the user's active benefit: a blank or missing code means
 * BUY, the same code means RENEW, otherwise tier levels decide.
 */
package com.norlalor.model

// 套餐分级动作: BUY 首购 / UPGRADE 升级 / RENEW 续费 / DOWNGRADE 降级
enum class TierAction {
    BUY, RENEW, UPGRADE, DOWNGRADE;

    companion object {
        fun of(pkg: PayPackage, benefit: PackageBenefit?, all: List<PayPackage>): TierAction {
            val activeCode = benefit?.packageCode?.takeIf { it.isNotBlank() } ?: return BUY
            if (pkg.resolvedCode == activeCode) return RENEW
            // An active code that matches no package in all also yields BUY.
            val active = all.firstOrNull { it.resolvedCode == activeCode } ?: return BUY
            // Equal tier levels count as DOWNGRADE.
            return if (pkg.tierLevel > active.tierLevel) UPGRADE else DOWNGRADE
        }
    }
}
