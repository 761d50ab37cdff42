package com.elnobex.commons

import arrow.core.None
import arrow.core.Option
import arrow.core.Some
import com.elnobex.core.perks.common.model.PerksSwitchFlow
import io.reactivex.Single

/** The perks details' activation card shows when the remote setting turns it on. */
fun AppModel.isActivationEnabled() = isMyPerksActivationCardVisible()

/** The perks details' ad is turned on by naming its ad unit in the remote settings. */
fun AppModel.isDetailsAdEnabled() = getPerksDetailsAdUnit().isNotBlank()

/** The program switch, which the perks details' ad offers, is on. */
fun AppModel.isDetailsAdAvailable() = isSwitchFlowEnabled()

/** What the perks details' ad offers: the CMS's program switch flow, None when the CMS has none. */
fun AppModel.detailsAdConfig(): Single<Option<PerksSwitchFlow>> =
    cms().switchFlow().map<Option<PerksSwitchFlow>> { Some(it) }.onErrorReturnItem(None)

/** Whether the wallet shows the rewards banner (the remote setting "rewards_wallet_banner"). */
fun AppModel.rewardsWalletBannerProperty(): Single<Boolean> = Single.fromCallable { settings.getBoolean(REWARDS_WALLET_BANNER) }

const val REWARDS_WALLET_BANNER = "rewards_wallet_banner"
