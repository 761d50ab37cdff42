/*
 * Three-state result holder over an Arrow Option: None means still loading, Some of a Failure
 * means failed, and Some of any other value means succeeded. Each instance method forwards its
 * stored Option to a static helper, so the same checks can also run on a bare Option without
 * wrapping it. Failure wraps the Throwable so that it can sit inside the Option beside ordinary
 * values.
 */
package com.elnobex.commons.kotlin;

import java.io.Serializable;
import java.util.Objects;

import arrow.core.Option;

/**
 * Wraps an {@link Option} that is either still loading (None), completed with a value
 * or completed with a {@link Failure} holding an arbitrary {@link Throwable}.
 */
public final class LoadingResult<T> implements Serializable {
    /**
     * Empty holder with a private constructor; it adds no behaviour.
     */
    public static final Companion Companion = new Companion();
    private final Option<Object> value;

    public LoadingResult(Option<Object> value) {
        this.value = value;
    }

    public final Option<Object> getValue() {
        return value;
    }

    public final boolean isLoading() {
        return isLoading_impl(value);
    }

    public final boolean isSuccess() {
        return isSuccess_impl(value);
    }

    public final boolean isFailure() {
        return isFailure_impl(value);
    }

    public final T getOrNull() {
        return (T) getOrNull_impl(value);
    }

    public final Throwable exceptionOrNull() {
        return exceptionOrNull_impl(value);
    }

    /**
     * Null for loading and for success; for Failure(e) it returns e.
     */
    public static final Throwable exceptionOrNull_impl(Option<? extends Object> outcome) {
        Object value = outcome.getOrNull();
        Failure failure = value instanceof Failure ? (Failure) value : null;
        return failure != null ? failure.exception : null;
    }

    /**
     * Returns the encapsulated value, or {@code null} if it failed or is still loading.
     */
    public static final Object getOrNull_impl(Option<? extends Object> outcome) {
        // Some(Failure(e)) and None both give null, so a null result alone cannot tell loading
        // from failure.
        return !isFailure_impl(outcome) && !isLoading_impl(outcome) ? outcome.getOrNull() : null;
    }

    public static final boolean isFailure_impl(Option<? extends Object> outcome) {
        // None yields null from getOrNull, so loading is never reported as failure.
        return outcome.getOrNull() instanceof Failure;
    }

    public static final boolean isLoading_impl(Option<? extends Object> outcome) {
        return !outcome.isSome();
    }

    public static final boolean isSuccess_impl(Option<? extends Object> outcome) {
        return outcome.isSome() && !(outcome.getOrNull() instanceof Failure);
    }

    /**
     * Prints Loading... whenever the held value is null, Failure(e) for a failure, and Success(v)
     * otherwise; for example, Some(5) prints Success(5).
     */
    public static String toString_impl(Option<? extends Object> outcome) {
        Object value = outcome.getOrNull();
        if (value != null) {
            return isFailure_impl(outcome) ? value.toString() : "Success(" + outcome.getOrNull() + ")";
        }
        return "Loading...";
    }

    @Override
    public String toString() {
        return toString_impl(unbox_impl());
    }

    /**
     * Wraps an Option as it is, with no state check applied.
     */
    public static final LoadingResult box_impl(Option<Object> value) {
        return new LoadingResult<>(value);
    }

    public static <T> Option<Object> constructor_impl(Option<? extends Object> value) {
        // Unchecked cast only; the same Option instance is returned, not a copy.
        return (Option<Object>) value;
    }

    /**
     * Equal only to another LoadingResult holding an equal Option; a bare Option never equals one.
     */
    public static boolean equals_impl(Option<? extends Object> value, Object other) {
        if (!(other instanceof LoadingResult)) {
            return false;
        }
        return Objects.equals(value, ((LoadingResult) other).unbox_impl());
    }

    /**
     * Compares two unwrapped Options directly, skipping the wrapper type check.
     */
    public static final boolean equals_impl0(Option<? extends Object> first, Option<? extends Object> second) {
        return Objects.equals(first, second);
    }

    public static int hashCode_impl(Option<? extends Object> value) {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object other) {
        return equals_impl(unbox_impl(), other);
    }

    @Override
    public int hashCode() {
        return hashCode_impl(unbox_impl());
    }

    public final Option<Object> unbox_impl() {
        return value;
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Marks a failed outcome inside the Option, so the static checks can tell it from a successful
     * value by its type.
     */
    public static final class Failure implements Serializable {
        public final Throwable exception;

        public Failure(Throwable exception) {
            this.exception = exception;
        }

        @Override
        public boolean equals(Object other) {
            // Two failures are equal when their exceptions are equal, which for Throwable means
            // the same instance unless a subclass overrides equals.
            return other instanceof Failure && Objects.equals(exception, ((Failure) other).exception);
        }

        @Override
        public int hashCode() {
            return exception.hashCode();
        }

        @Override
        public String toString() {
            return "Failure(" + exception + ")";
        }
    }
}
