package base

import errorhandling.ApiFailureHandler

/** A view model with its own handler for API failures that ask the user to sign in again. */
interface UnauthorizedHandlerProvider {
    val _unauthorizedHandler: ApiFailureHandler
}
