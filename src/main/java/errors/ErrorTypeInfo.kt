package errors

/** An API error's `error_type` attribute with its text. */
data class ErrorTypeInfo(val errorType: String, val message: String)
