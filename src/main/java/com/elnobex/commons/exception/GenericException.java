/*
 * Runtime exception that can carry a GraphQL API error list and the name of the operation that
 * failed. The API-error constructor takes its message from that list. The other constructors leave
 * the errors null and the name at its placeholder until the setters change them. getErrorTypeInfos
 * and containsApiCode both read the stored errors and treat a null list as no errors.
 */
package com.elnobex.commons.exception;

import com.elnobex.network.GraphqlApiError;

import api.ApiErrorList;

import errors.ErrorTypeInfo;

import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.text.StringsKt;


public class GenericException extends RuntimeException {
    /**
     * Placeholder kept by every constructor except the API-error one, until setOperationName
     * replaces it.
     */
    private String operationName = "--no-operation--";
    private ApiErrorList apiErrors;

    /**
     * @param apiErrors     the graphql errors this exception was created from
     * @param t             the underlying exception, such as a SocketTimeoutException
     * @param operationName the name of the failed operation
     */
    public GenericException(ApiErrorList apiErrors, Throwable t, String operationName) {
        // apiErrors must be non-null here, because its message is read before the field is stored.
        super(apiErrors.message(), t);
        this.apiErrors = apiErrors;
        this.operationName = operationName;
    }

    public GenericException(String msg, Throwable t) {
        super(msg, t);
    }

    public GenericException(Throwable t) {
        super(t);
    }

    public GenericException(String msg) {
        super(msg);
    }

    @Override
    public String getLocalizedMessage() {
        Throwable cause = getCause();
        // A timeout cause puts a fixed connection hint, joined by an HTML break tag, before its
        // own message. If that message is null it prints as "null".
        if (cause instanceof SocketTimeoutException) {
            return "Check Your Internet Connection<br/>" + ((SocketTimeoutException) cause).getMessage();
        }
        // An IllegalStateException cause supplies the text directly, in place of this exception's
        // own message.
        if (cause instanceof IllegalStateException) {
            return ((IllegalStateException) cause).getLocalizedMessage();
        }
        String localizedMessage = super.getLocalizedMessage();
        // When neither gives a message, String.valueOf turns the null into the text "null" rather
        // than returning null.
        return localizedMessage == null ? String.valueOf(getMessage()) : localizedMessage;
    }

    /**
     * Builds one entry per API error, skipping those whose error_type or error text is blank or
     * absent; empty when there are no API errors.
     */
    public final List<ErrorTypeInfo> getErrorTypeInfos() {
        ApiErrorList apiErrors = this.apiErrors;
        List<ErrorTypeInfo> list = null;
        Iterable<GraphqlApiError> errors = apiErrors == null ? null : apiErrors.errors;
        if (errors != null) {
            Collection<ErrorTypeInfo> collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(errors, 10));
            for (GraphqlApiError apiError : errors) {
                Map<String, String> customAttributes = apiError.getCustomAttributes();
                String errorType = customAttributes == null ? null : customAttributes.get("error_type");
                ErrorTypeInfo info = null;
                if (errorType != null && !StringsKt.isBlank(errorType)) {
                    String error = apiError.getError();
                    if (error == null) {
                        error = "";
                    }
                    if (!StringsKt.isBlank(error)) {
                        String message = apiError.getError();
                        info = new ErrorTypeInfo(errorType, message != null ? message : "");
                    }
                }
                // Skipped errors add null here, and filterNotNull then drops them while keeping
                // order. For example, two errors, one of them with a blank type, give a single
                // entry.
                collection.add(info);
            }
            list = CollectionsKt.filterNotNull(collection);
        }
        // A missing error list yields Kotlin's shared empty list, so callers never receive null.
        return list == null ? (List) EmptyList.INSTANCE : list;
    }

    /**
     * Checks whether any of the API errors carries the given error code.
     */
    public final boolean containsApiCode(String errorCode) {
        ApiErrorList apiErrors = this.apiErrors;
        GraphqlApiError found = null;
        if (apiErrors != null) {
            Iterable<GraphqlApiError> errors = apiErrors.errors;
            if (errors != null) {
                for (GraphqlApiError apiError : errors) {
                    // Stops at the first error that holds the code. A null errors list, or no
                    // match, gives false.
                    if (apiError.containsCode(errorCode)) {
                        found = apiError;
                        break;
                    }
                }
            }
        }
        return found != null;
    }

    public final ApiErrorList getApiErrors() {
        return apiErrors;
    }

    public final void setApiErrors(ApiErrorList apiErrors) {
        this.apiErrors = apiErrors;
    }

    public final String getOperationName() {
        return operationName;
    }

    public final void setOperationName(String operationName) {
        this.operationName = operationName;
    }

    @Override
    public String toString() {
        ApiErrorList apiErrors = this.apiErrors;
        // With API errors present, the text is just the error list's message, without the class
        // name that Throwable.toString adds.
        return apiErrors == null ? super.toString() : apiErrors == null ? "missing error message" : apiErrors.message();
    }
}
