/*
 * Defines the Features GraphQL query, which takes no arguments and fetches a list of feature flags
 * carrying __typename, enabled and id. Apollo gets the minified document, id and name from the
 * companion. responseFieldMapper hands parsing to FeaturesQueryParser, which reads through
 * FeatureListItemReader and FeatureReader. Data.marshaller writes the list back out. Both
 * directions index the same FIELDS arrays, so their order must stay matched.
 */
package com.elnobex.getgo.graphql

import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseWriter
import okio.ByteString

class FeaturesQuery : Query<FeaturesQuery.Data, FeaturesQuery.Data, Operation.Variables>, ParsedOperation<FeaturesQuery.Data, FeaturesQuery.Data, Operation.Variables> {

    /**
     * Delegates body building to Apollo's OperationRequestBodyComposer, passing this query along
     * with the persisted and withDocument flags.
     */
    override fun composeRequestBody(persisted: Boolean, withDocument: Boolean, scalarTypeAdapters: ScalarTypeAdapters): ByteString {
        return OperationRequestBodyComposer.compose(this, persisted, withDocument, scalarTypeAdapters)
    }

    override fun operationId(): String {
        return OPERATION_ID
    }

    override fun responseFieldMapper(): ResponseFieldMapper<Data> {
        return FeaturesQueryParser()
    }

    override fun queryDocument(): String {
        return QUERY_DOCUMENT
    }

    /**
     * Data is returned unchanged because the query's data type and its wrapped type are the same.
     */
    override fun wrapData(data: Data?): Data? {
        return data
    }

    /**
     * The query takes no arguments, so it uses the shared empty variables object.
     */
    override fun variables(): Operation.Variables {
        return Operation.EMPTY_VARIABLES
    }

    override fun name(): OperationName {
        return OPERATION_NAME
    }

    data class Data(val features: List<Feature?>?) : Operation.Data {
        override fun marshaller(): ResponseFieldMarshaller {
            return object : ResponseFieldMarshaller {
                override fun marshal(writer: ResponseWriter) {
                    // The list is written under the features field. When features itself is null,
                    // the forEach is skipped and no items are written.
                    writer.writeList(
                        FIELDS[0],
                        this@Data.features
                    ) { list, listItemWriter ->
                        // Null entries are written as null list items
                        list?.forEach { feature ->
                            listItemWriter.writeObject(feature?.let { FeatureMarshaller(it) })
                        }
                    }
                }
            }
        }

        companion object {
            /**
             * features is marked optional (true), so the whole list may be null as well as its
             * entries. It takes no arguments or conditions.
             */
            val FIELDS = arrayOf(
                ResponseField.forList(
                    "features", "features",
                    emptyMap(), true, emptyList(),
                )
            )
        }
    }

    data class Feature(
        val __typename: String,
        val enabled: Boolean,
        val id: String,
    ) {
        companion object {
            /**
             * Order matters here: FeatureReader reads index 0 as __typename, 1 as enabled and 2 as
             * id, and all three are non-optional.
             */
            val FIELDS = arrayOf(
                ResponseField.forString(
                    "__typename",
                    "__typename",
                    null,
                    false,
                    null
                ),
                ResponseField.forBoolean(
                    "enabled",
                    "enabled",
                    null,
                    false,
                    null
                ),
                ResponseField.forString("id", "id", null, false, null)
            )
        }
    }

    companion object {
        const val OPERATION_ID: String =
            "69430d5835fe87e49b57252dd2d86b76345fc1ceb8d253e74f6cf061292a5614"
        /**
         * The document text is minified once when the class is loaded and returned by
         * queryDocument().
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify(
            "query Features {\n  features {\n    __typename\n    enabled\n    id\n  }\n}"
        )
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String {
                return "Features"
            }
        }
    }
}
