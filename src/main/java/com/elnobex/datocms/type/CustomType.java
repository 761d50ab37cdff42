/*
 * Maps GraphQL custom scalar names to the Kotlin class used for each, through Apollo's ScalarType
 * contract, in which typeName gives the schema name and className the target class. Every constant
 * overrides both methods. Date, DateTime and ID all map to kotlin.String, so those values stay as
 * plain text and no date parsing happens at this layer.
 */
package com.elnobex.datocms.type;

import com.apollographql.apollo.api.ScalarType;

public enum CustomType implements ScalarType {
    BOOLEANTYPE {
        @Override
        public String className() {
            return "kotlin.Boolean";
        }

        @Override
        public String typeName() {
            return "BooleanType";
        }
    },
    DATE {
        @Override
        public String className() {
            return "kotlin.String";
        }

        @Override
        public String typeName() {
            return "Date";
        }
    },
    DATETIME {
        @Override
        public String className() {
            return "kotlin.String";
        }

        @Override
        public String typeName() {
            return "DateTime";
        }
    },
    FLOATTYPE {
        @Override
        public String className() {
            // FloatType values are held as 64-bit Double.
            return "kotlin.Double";
        }

        @Override
        public String typeName() {
            return "FloatType";
        }
    },
    ID {
        @Override
        public String className() {
            return "kotlin.String";
        }

        @Override
        public String typeName() {
            return "ID";
        }
    },
    INTTYPE {
        @Override
        public String className() {
            // IntType maps to Long rather than Int, so whole numbers beyond the 32-bit range still
            // fit.
            return "kotlin.Long";
        }

        @Override
        public String typeName() {
            return "IntType";
        }
    }
}
