package auth

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

/**
 * Hands out the wallet access token. [source] asks the token issuer for a fresh token (the app's
 * GraphQL API, `AccessTokenMutation`, for the signed-in user); a failure comes back as
 * Result.failure, never as an error.
 */
class AccessTokenModel(private val source: () -> Single<String>) {
    private val results = BehaviorSubject.create<Result<AccessToken>>()

    /**
     * defer calls source() again for each subscription, so every fetch asks the issuer anew.
     * onErrorReturn means this Single never errors.
     */
    fun fetchAccessToken(): Single<Result<AccessToken>> = Single.defer { source() }
        .map { Result.success(AccessToken(it)) }
        .onErrorReturn { Result.failure(it) }

    /** Every result a [refresh] brought, the latest first to a new subscriber. */
    fun tokenResults(): Observable<Result<AccessToken>> = results

    fun refresh() {
        // The subscription is not kept, so a refresh can't be cancelled. Each call starts another
        // fetch.
        fetchAccessToken().subscribeOn(Schedulers.io()).subscribe(results::onNext)
    }

    fun requestToken() = refresh()
}
