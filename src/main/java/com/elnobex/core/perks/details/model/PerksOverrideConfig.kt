package com.elnobex.core.perks.details.model

import com.elnobex.commons.ui.RewardsProgram

/** Debug values that override the rewards program of the perks balance; SERVER_VALUES keeps the server's. */
enum class PerksOverrideConfig(val rewardsProgram: RewardsProgram?) {
    /**
     * No program, so the balance keeps the program the server sent.
     */
    SERVER_VALUES(null),
    LEGACY_FUEL_PERKS_PLUS(RewardsProgram.LEGACY_FUEL_PERKS_PLUS),
    MY_PERKS(RewardsProgram.MY_PERKS),
    MY_PERKS_PRO(RewardsProgram.MY_PERKS_PRO),
}
