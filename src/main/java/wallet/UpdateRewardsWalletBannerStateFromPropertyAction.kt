package wallet

import com.elnobex.commons.REWARDS_WALLET_BANNER
import com.elnobex.commons.ui.GetGoBaseViewModel
import io.reactivex.functions.Consumer

/**
 * Keeps on the device whether the wallet shows its rewards banner, as the remote setting says; as
 * text, the way the settings are read back.
 */
class UpdateRewardsWalletBannerStateFromPropertyAction(private val viewModel: GetGoBaseViewModel) : Consumer<Boolean> {
    /**
     * Stored as "true" or "false". The write is tied to the model's disposables, so clearing the
     * model cancels it.
     */
    override fun accept(visible: Boolean) {
        viewModel.addDisposable(viewModel.core.localRepository.putStringAsync(REWARDS_WALLET_BANNER, visible.toString()).subscribe())
    }
}
