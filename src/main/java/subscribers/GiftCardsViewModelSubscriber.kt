package subscribers

import auth.AccessTokenModelHolder
import com.elnobex.giftcards.GiftCardsFragmentViewModel
import com.elnobex.giftcards.GiftCardsFragmentViewModel.State
import io.reactivex.functions.Consumer

/**
 * Follows the signed-in state for the gift cards page: a signed-in user gets the page, loaded once
 * a fresh wallet token arrives; a signed-out user gets the login prompt (the Loading state).
 */
class GiftCardsViewModelSubscriber(private val model: GiftCardsFragmentViewModel) : Consumer<Boolean> {
    override fun accept(signedIn: Boolean) {
        if (signedIn) {
            // A signed-out user's Loading state never asks for a refresh. Only sign-in moves to
            // Idle and then refreshes the token.
            model.stateSubject.onNext(State.Idle)
            AccessTokenModelHolder.model.refresh()
        } else {
            model.stateSubject.onNext(State.Loading)
        }
    }
}
