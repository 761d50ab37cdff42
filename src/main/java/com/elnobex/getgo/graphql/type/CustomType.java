/*
 * Declares the custom scalar types for the Apollo GraphQL client. Its only constant, ID, reports
 * the scalar name "ID" and maps it to the class name "kotlin.String".
 */
package com.elnobex.getgo.graphql.type;

import com.apollographql.apollo.api.ScalarType;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum CustomType implements ScalarType {
    ID(null) {
        @Override
        public String typeName() {
            return "ID";
        }

        @Override
        public String className() {
            return "kotlin.String";
        }
    }
    ;

    CustomType() {
    }

    CustomType(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Both methods are abstract, so every constant needs its own body, as ID has.
     */
    @Override
    public abstract String className();

    @Override
    public abstract String typeName();
}
