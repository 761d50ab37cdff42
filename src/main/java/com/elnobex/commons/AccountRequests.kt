package com.elnobex.commons

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.rx2.rxMutate
import com.elnobex.getgo.graphql.ContactUsOperation
import com.elnobex.getgo.graphql.ForgotPasswordMutation
import com.elnobex.getgo.graphql.RegisterUserMutation
import com.elnobex.getgo.graphql.UpdatePasswordMutation
import com.elnobex.getgo.graphql.UpdateProfileMutation
import com.elnobex.getgo.graphql.UpdateUserPhoneNumberMutation
import com.elnobex.model.Address
import com.elnobex.model.User
import io.reactivex.Completable
import io.reactivex.Single
import rx.handleResponseErrors

// What the account and sign-in screens ask of the app's API.

private var registrationEntries: Map<String, String> = emptyMap()

/** What was typed into the registration form, kept until an account is created. */
fun AppModel.getEntries() = registrationEntries

/**
 * Kept in memory only, for the whole process, and lost when the process ends.
 */
fun AppModel.setEntries(entries: Map<String, String>) {
    registrationEntries = entries
}

/** Creates the account (names and ZIP code from [address]) and signs its user in, as a sign-in does. */
fun AppModel.createAccount(email: String, password: String, address: Address, birthDate: String, subscribed: Boolean, referralCode: String?): Single<User> =
    remoteService.apolloClient.rxMutate(RegisterUserMutation(email, password, Input.fromNullable(address.firstName),
        Input.fromNullable(address.lastName), address.zipcode, birthDate, subscribed, Input.fromNullable(referralCode)))
        .handleResponseErrors()
        .map { toUser(it.registration?.fragments?.userFields) }
        .flatMap { saveUser(it) }

/** Asks for a password reset mail to [email]: the request's id and whether the account was found. */
fun AppModel.forgotPassword(email: String): Single<Pair<String, Boolean>> =
    remoteService.apolloClient.rxMutate(ForgotPasswordMutation(email)).handleResponseErrors()
        .map { Pair(it.forgotPassword?.clientMutationId.orEmpty(), it.forgotPassword?.success == true) }

/**
 * Unlike updateProfile, the returned user is not made the current one here.
 */
fun AppModel.updatePassword(currentPassword: String, newPassword: String): Single<User> =
    remoteService.apolloClient.rxMutate(UpdatePasswordMutation(currentPassword, newPassword)).handleResponseErrors()
        .map { toUser(it.updatePassword?.fragments?.userFields) }

/** Saves the signed-in user's names and, when it changed, phone number; the saved user becomes the current one. */
fun AppModel.updateProfile(firstName: String, lastName: String, phoneNumber: String): Single<User> {
    // With no signed-in user this is null, and the profile is then sent with an empty email.
    val user = getCurrentUser().getOrNull()
    val digits = phoneNumber.filter(Char::isDigit)
    // Only digits are compared, so "(555) 123-4567" and "5551234567" count as the same number.
    // With no current user the comparison is never equal, so the phone number is always sent.
    val phone = if (digits == user?.phoneNumber?.prettyNumber?.filter(Char::isDigit)) Completable.complete()
    else remoteService.apolloClient.rxMutate(UpdateUserPhoneNumberMutation(digits, Input.fromNullable("mobile"))).handleResponseErrors().ignoreElement()
    // The phone update must finish first; if it fails, the profile is not sent and the whole call
    // fails.
    return phone.andThen(remoteService.apolloClient.rxMutate(UpdateProfileMutation(firstName, lastName, user?.email.orEmpty())).handleResponseErrors())
        .map { toUser(it.updateProfile?.fragments?.userFields) }
        .doOnSuccess { updateUserState(it) }
}

/** Sends the contact form as a support ticket. */
fun AppModel.sendContactForm(email: String, message: String, phoneNumber: String?, cardNumber: String?): Single<ContactUsOperation.Data> =
    remoteService.apolloClient.rxMutate(ContactUsOperation(email, message, Input.fromNullable(phoneNumber), Input.fromNullable(cardNumber)))
        .handleResponseErrors()
