/*
 * Builds one GraphQL query on Apollo's runtime API. For a required game type it fetches a single
 * loyalty challenge record, and it fetches the goals that match optional campaign, category and
 * brand inputs. Callers construct the query from its five inputs. variables() and
 * composeRequestBody turn those inputs into the request. responseFieldMapper hands the reply to
 * Data, which builds LoyaltyChallenge and Goal, and through them Image and the four alert
 * wrappers. Each nested type pairs a companion invoke that reads fields with a marshaller that
 * writes them back, both indexing into that type's RESPONSE_FIELDS. Those arrays, their argument
 * maps and QUERY_DOCUMENT describe one selection and must change together.
 */
package com.elnobex.datocms

import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Operation
import com.apollographql.apollo.api.OperationName
import com.apollographql.apollo.api.Query
import com.apollographql.apollo.api.ResponseField
import com.apollographql.apollo.api.ScalarTypeAdapters
import com.apollographql.apollo.api.internal.InputFieldMarshaller
import com.apollographql.apollo.api.internal.InputFieldWriter
import com.apollographql.apollo.api.internal.OperationRequestBodyComposer
import com.apollographql.apollo.api.internal.QueryDocumentMinifier
import com.apollographql.apollo.api.internal.ResponseFieldMapper
import com.apollographql.apollo.api.internal.ResponseFieldMarshaller
import com.apollographql.apollo.api.internal.ResponseReader
import com.elnobex.datocms.fragment.LoyaltyChallengeAlert
import okio.ByteString

/**
 * The primary-constructor properties are the query's variables. gameType is a non-null String and
 * is added to every request. The four Input values may be absent, which keeps them out of the
 * request. Because this is a data class, equals and hashCode use only these five properties, so
 * two queries built from equal inputs compare equal.
 */
data class FetchLoyaltyChallengesQuery(
    val campaignId: Input<String>,
    val gameType: String,
    val externalCategoryId: Input<List<String>>,
    val getgoCategory: Input<List<String>>,
    val brandId: Input<List<String>>
) : DatoCmsQuery<FetchLoyaltyChallengesQuery.Data> {
    /**
     * Returns the companion constant, which does not depend on the inputs, so every instance
     * reports the same identifier.
     */
    override fun operationId(): String = OPERATION_ID

    /**
     * Returns the document minified once in the companion. The inputs are not spliced into it;
     * they travel separately through variables().
     */
    override fun queryDocument(): String = QUERY_DOCUMENT

    override fun name(): OperationName = OPERATION_NAME

    /**
     * Delegates to Apollo's composer with this operation, so its name, id, document and
     * variables() feed the body. The two flags choose whether the query text, the persisted-query
     * id or both go in. scalarTypeAdapters serialise the variable values.
     */
    override fun composeRequestBody(
        autoPersistQueries: Boolean,
        withQueryDocument: Boolean,
        scalarTypeAdapters: ScalarTypeAdapters
    ): ByteString =
        OperationRequestBodyComposer.compose(
            this, autoPersistQueries, withQueryDocument, scalarTypeAdapters
        )

    /**
     * The parsed data is returned unchanged; no wrapping or transformation happens here.
     */
    override fun wrapData(data: Data?): Data? = data

    /**
     * Entry point for parsing. Apollo passes the reader for the root object to Data's companion
     * invoke, which walks Data's RESPONSE_FIELDS and descends into the nested types.
     */
    override fun responseFieldMapper(): ResponseFieldMapper<Data> =
        ResponseFieldMapper.invoke { Data(it) }

    /**
     * Exposes the private variables object declared near the end of the class; it reads the
     * constructor properties when called, not when built.
     */
    override fun variables(): Operation.Variables = variables

    /**
     * Parsed shape of the loyaltyChallenge selection. Only __typename is non-null. Every other
     * field, including image and the four alerts, stays null when the record leaves it empty.
     */
    data class LoyaltyChallenge(
        val __typename: String,
        val campaignId: String?,
        val gameType: String?,
        val header: String?,
        val title: String?,
        val subtitle: String?,
        val congratulatoryTitle: String?,
        val congratulatorySubtitle: String?,
        val description: String?,
        val disclaimer: String?,
        val image: Image?,
        val alertNew: AlertNew?,
        val alertReminder: AlertReminder?,
        val alertProgress: AlertProgress?,
        val alertCongratulatory: AlertCongratulatory?
    ) {
        /**
         * Writes each property under the ResponseField at the same index that invoke reads from,
         * so a parsed instance marshals back to the same layout. Nested objects go through their
         * own marshallers, and a null child passes a null marshaller to writeObject.
         */
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], campaignId)
                writer.writeString(RESPONSE_FIELDS[2], gameType)
                writer.writeString(RESPONSE_FIELDS[3], header)
                writer.writeString(RESPONSE_FIELDS[4], title)
                writer.writeString(RESPONSE_FIELDS[5], subtitle)
                writer.writeString(RESPONSE_FIELDS[6], congratulatoryTitle)
                writer.writeString(RESPONSE_FIELDS[7], congratulatorySubtitle)
                writer.writeString(RESPONSE_FIELDS[8], description)
                writer.writeString(RESPONSE_FIELDS[9], disclaimer)
                writer.writeObject(RESPONSE_FIELDS[10], image?.marshaller())
                writer.writeObject(RESPONSE_FIELDS[11], alertNew?.marshaller())
                writer.writeObject(RESPONSE_FIELDS[12], alertReminder?.marshaller())
                writer.writeObject(RESPONSE_FIELDS[13], alertProgress?.marshaller())
                writer.writeObject(RESPONSE_FIELDS[14], alertCongratulatory?.marshaller())
            }

        companion object {
            /**
             * Entry order is the index contract shared by invoke and marshaller. Inserting or
             * moving an entry means renumbering every RESPONSE_FIELDS[n] in both. The fourth
             * argument is the optional flag; it is false only for __typename, which matches the
             * single !! in invoke.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("campaignId", "campaignId", null, true, null),
                ResponseField.forString("gameType", "gameType", null, true, null),
                ResponseField.forString("header", "header", null, true, null),
                ResponseField.forString("title", "title", null, true, null),
                ResponseField.forString("subtitle", "subtitle", null, true, null),
                ResponseField.forString("congratulatoryTitle", "congratulatoryTitle", null, true, null),
                ResponseField.forString("congratulatorySubtitle", "congratulatorySubtitle", null, true, null),
                ResponseField.forString("description", "description", null, true, null),
                ResponseField.forString("disclaimer", "disclaimer", null, true, null),
                ResponseField.forObject("image", "image", null, true, null),
                ResponseField.forObject("alertNew", "alertNew", null, true, null),
                ResponseField.forObject("alertReminder", "alertReminder", null, true, null),
                ResponseField.forObject("alertProgress", "alertProgress", null, true, null),
                ResponseField.forObject("alertCongratulatory", "alertCongratulatory", null, true, null)
            )

            /**
             * Builds an instance from the reader positioned on the loyaltyChallenge object.
             * __typename is asserted non-null, so a reply without it fails with
             * NullPointerException. Every other read keeps null as null.
             */
            operator fun invoke(reader: ResponseReader): LoyaltyChallenge {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val campaignId = reader.readString(RESPONSE_FIELDS[1])
                val gameType = reader.readString(RESPONSE_FIELDS[2])
                val header = reader.readString(RESPONSE_FIELDS[3])
                val title = reader.readString(RESPONSE_FIELDS[4])
                val subtitle = reader.readString(RESPONSE_FIELDS[5])
                val congratulatoryTitle = reader.readString(RESPONSE_FIELDS[6])
                val congratulatorySubtitle = reader.readString(RESPONSE_FIELDS[7])
                val description = reader.readString(RESPONSE_FIELDS[8])
                val disclaimer = reader.readString(RESPONSE_FIELDS[9])
                // The lambda receives a reader scoped to the nested object and builds the child
                // from it. The field is optional, so a null image stays null in the result.
                val image = reader.readObject<Image>(RESPONSE_FIELDS[10]) { reader ->
                    Image(reader)
                }
                // The four alert fields use separate wrapper types with identical structure. Each
                // one parses its own copy of the LoyaltyChallengeAlert fragment.
                val alertNew = reader.readObject<AlertNew>(RESPONSE_FIELDS[11]) { reader ->
                    AlertNew(reader)
                }
                val alertReminder = reader.readObject<AlertReminder>(RESPONSE_FIELDS[12]) { reader ->
                    AlertReminder(reader)
                }
                val alertProgress = reader.readObject<AlertProgress>(RESPONSE_FIELDS[13]) { reader ->
                    AlertProgress(reader)
                }
                val alertCongratulatory = reader.readObject<AlertCongratulatory>(RESPONSE_FIELDS[14]) { reader ->
                    AlertCongratulatory(reader)
                }
                // Arguments are positional in constructor order, which here coincides with the
                // RESPONSE_FIELDS order; reordering either one needs this call checked.
                return LoyaltyChallenge(
                    __typename, campaignId, gameType, header, title, subtitle, congratulatoryTitle,
                    congratulatorySubtitle, description, disclaimer, image, alertNew, alertReminder,
                    alertProgress, alertCongratulatory
                )
            }
        }
    }

    /**
     * Both URLs come from the one server field url, requested twice under the aliases webp and jpg
     * with different fm values in imgixParams. The two strings are therefore variants of the same
     * asset, and neither may be null.
     */
    data class Image(
        val __typename: String,
        val webp: String,
        val jpg: String
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], webp)
                writer.writeString(RESPONSE_FIELDS[2], jpg)
            }

        companion object {
            /**
             * The first name is the response key (the alias) and the second is the server field,
             * so both entries read url under different keys. The imgixParams maps repeat what
             * QUERY_DOCUMENT writes for image and must stay identical to it.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("webp", "url", mapOf<String, Any>(
                    "imgixParams" to mapOf<String, Any>(
                        "fm" to "webp",
                        "q" to "70",
                        "fit" to "max",
                        "w" to "512"
                    )
                ),
                    false, null),
                ResponseField.forString("jpg", "url", mapOf<String, Any>(
                    "imgixParams" to mapOf<String, Any>(
                        "fm" to "jpg",
                        "q" to "70",
                        "fit" to "max",
                        "w" to "512"
                    )
                ),
                    false, null)
            )

            /**
             * All three reads are asserted non-null. An image object missing either URL therefore
             * fails parsing with NullPointerException instead of producing a partial Image.
             */
            operator fun invoke(reader: ResponseReader): Image {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val webp = reader.readString(RESPONSE_FIELDS[1])!!
                val jpg = reader.readString(RESPONSE_FIELDS[2])!!
                return Image(__typename, webp, jpg)
            }
        }
    }

    /**
     * Wraps the alertNew object. The wrapper keeps only __typename and delegates every other alert
     * field to the LoyaltyChallengeAlert fragment held in Fragments.
     */
    data class AlertNew(
        val __typename: String,
        val fragments: Fragments
    ) {
        /**
         * Writes __typename and then lets the fragment write into the same writer. The fragment's
         * fields therefore sit beside __typename in one object, not under a nested key.
         */
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        /**
         * Holds the fragments spread into the alert selection. There is exactly one,
         * LoyaltyChallengeAlert, and it is required.
         */
        data class Fragments(
            val loyaltyChallengeAlert: LoyaltyChallengeAlert
        ) {
            /**
             * writeFragment merges the fragment's own marshalled fields into the current object
             * rather than opening a child object.
             */
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller.invoke { writer ->
                    writer.writeFragment(loyaltyChallengeAlert.marshaller())
                }

            companion object {
                /**
                 * The single forFragment entry has no type conditions. It serves only as the
                 * handle that readFragment below is given.
                 */
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                /**
                 * Reads the fragment from the same reader as the enclosing alert. The !! turns a
                 * null from readFragment into a NullPointerException, so a parsed Fragments always
                 * holds an alert.
                 */
                operator fun invoke(reader: ResponseReader): Fragments {
                    val loyaltyChallengeAlert = reader.readFragment<LoyaltyChallengeAlert>(RESPONSE_FIELDS[0]) { reader ->
                        LoyaltyChallengeAlert(reader)
                    }!!
                    return Fragments(loyaltyChallengeAlert)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            /**
             * Reads __typename first, then hands the same reader to Fragments, because the
             * fragment's fields live in the same response object as the alert itself.
             */
            operator fun invoke(reader: ResponseReader): AlertNew {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return AlertNew(__typename, fragments)
            }
        }
    }

    /**
     * Same layout, parsing and marshalling as AlertNew, used for the alertReminder field. The
     * separate type keeps each alert field distinctly typed even though the contents match.
     */
    data class AlertReminder(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        data class Fragments(
            val loyaltyChallengeAlert: LoyaltyChallengeAlert
        ) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller.invoke { writer ->
                    writer.writeFragment(loyaltyChallengeAlert.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    val loyaltyChallengeAlert = reader.readFragment<LoyaltyChallengeAlert>(RESPONSE_FIELDS[0]) { reader ->
                        LoyaltyChallengeAlert(reader)
                    }!!
                    return Fragments(loyaltyChallengeAlert)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): AlertReminder {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return AlertReminder(__typename, fragments)
            }
        }
    }

    /**
     * Same layout, parsing and marshalling as AlertNew, used for the alertProgress field.
     */
    data class AlertProgress(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        data class Fragments(
            val loyaltyChallengeAlert: LoyaltyChallengeAlert
        ) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller.invoke { writer ->
                    writer.writeFragment(loyaltyChallengeAlert.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    val loyaltyChallengeAlert = reader.readFragment<LoyaltyChallengeAlert>(RESPONSE_FIELDS[0]) { reader ->
                        LoyaltyChallengeAlert(reader)
                    }!!
                    return Fragments(loyaltyChallengeAlert)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): AlertProgress {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return AlertProgress(__typename, fragments)
            }
        }
    }

    /**
     * Same layout, parsing and marshalling as AlertNew, used for the alertCongratulatory field.
     */
    data class AlertCongratulatory(
        val __typename: String,
        val fragments: Fragments
    ) {
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                fragments.marshaller().marshal(writer)
            }

        data class Fragments(
            val loyaltyChallengeAlert: LoyaltyChallengeAlert
        ) {
            fun marshaller(): ResponseFieldMarshaller =
                ResponseFieldMarshaller.invoke { writer ->
                    writer.writeFragment(loyaltyChallengeAlert.marshaller())
                }

            companion object {
                private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                    ResponseField.forFragment("__typename", "__typename", null)
                )

                operator fun invoke(reader: ResponseReader): Fragments {
                    val loyaltyChallengeAlert = reader.readFragment<LoyaltyChallengeAlert>(RESPONSE_FIELDS[0]) { reader ->
                        LoyaltyChallengeAlert(reader)
                    }!!
                    return Fragments(loyaltyChallengeAlert)
                }
            }
        }

        companion object {
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("__typename", "__typename", null, false, null)
            )

            operator fun invoke(reader: ResponseReader): AlertCongratulatory {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val fragments = Fragments(reader)
                return AlertCongratulatory(__typename, fragments)
            }
        }
    }

    /**
     * Root of the reply. loyaltyChallenge is null when no record passes the filter. goals is a
     * non-null list of non-null elements, and an empty list is a valid result.
     */
    data class Data(
        val loyaltyChallenge: LoyaltyChallenge?,
        val goals: List<Goal>
    ) : Operation.Data {
        /**
         * Writes the challenge through its marshaller, where a null challenge gives a null object.
         * Goals are then written as a list, one object element per goal in list order.
         */
        override fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeObject(RESPONSE_FIELDS[0], loyaltyChallenge?.marshaller())
                writer.writeList(RESPONSE_FIELDS[1], goals) { value, listItemWriter ->
                    value?.forEach { goal ->
                        listItemWriter.writeObject(goal.marshaller())
                    }
                }
            }

        override fun toString(): String = "Data(loyaltyChallenge=$loyaltyChallenge, goals=$goals)"

        companion object {
            /**
             * These argument maps mirror the filters in QUERY_DOCUMENT. An entry with kind
             * Variable names the operation variable that fills that slot, so Apollo can resolve it
             * against variables() when keying the field. loyaltyChallenge is marked optional and
             * goals required, matching the nullability of Data's properties. Any edit to the
             * query's filters must be repeated here.
             */
            private val RESPONSE_FIELDS: Array<ResponseField> = arrayOf(
                ResponseField.forObject("loyaltyChallenge", "loyaltyChallenge", mapOf<String, Any>(
                    "filter" to mapOf<String, Any>(
                        "OR" to listOf(
                            mapOf<String, Any>(
                                "campaignId" to mapOf<String, Any>(
                                    "eq" to mapOf<String, Any>(
                                        "kind" to "Variable",
                                        "variableName" to "campaignId"
                                    )
                                ),
                                "gameType" to mapOf<String, Any>(
                                    "eq" to mapOf<String, Any>(
                                        "kind" to "Variable",
                                        "variableName" to "gameType"
                                    )
                                )
                            ),
                            mapOf<String, Any>(
                                "campaignId" to mapOf<String, Any>(
                                    "isBlank" to "true"
                                ),
                                "gameType" to mapOf<String, Any>(
                                    "eq" to mapOf<String, Any>(
                                        "kind" to "Variable",
                                        "variableName" to "gameType"
                                    )
                                )
                            )
                        )
                    ),
                    "orderBy" to listOf("campaignId_DESC", "createdAt_ASC")
                ), true, null),
                ResponseField.forList("goals", "allLoyaltyChallengeGoals", mapOf<String, Any>(
                    "filter" to mapOf<String, Any>(
                        "gameType" to mapOf<String, Any>(
                            "eq" to mapOf<String, Any>(
                                "kind" to "Variable",
                                "variableName" to "gameType"
                            )
                        ),
                        "OR" to listOf(
                            mapOf<String, Any>(
                                "OR" to listOf(
                                    mapOf<String, Any>(
                                        "externalCategoryId" to mapOf<String, Any>(
                                            "in" to mapOf<String, Any>(
                                                "kind" to "Variable",
                                                "variableName" to "externalCategoryId"
                                            )
                                        )
                                    ),
                                    mapOf<String, Any>(
                                        "externalCategoryId" to mapOf<String, Any>(
                                            "isBlank" to "true"
                                        )
                                    )
                                ),
                                "getgoCategory" to mapOf<String, Any>(
                                    "isBlank" to "true"
                                ),
                                "brandId" to mapOf<String, Any>(
                                    "isBlank" to "true"
                                )
                            ),
                            mapOf<String, Any>(
                                "externalCategoryId" to mapOf<String, Any>(
                                    "isBlank" to "true"
                                ),
                                "OR" to listOf(
                                    mapOf<String, Any>(
                                        "getgoCategory" to mapOf<String, Any>(
                                            "in" to mapOf<String, Any>(
                                                "kind" to "Variable",
                                                "variableName" to "getgoCategory"
                                            )
                                        )
                                    ),
                                    mapOf<String, Any>(
                                        "getgoCategory" to mapOf<String, Any>(
                                            "isBlank" to "true"
                                        )
                                    )
                                ),
                                "brandId" to mapOf<String, Any>(
                                    "isBlank" to "true"
                                )
                            ),
                            mapOf<String, Any>(
                                "externalCategoryId" to mapOf<String, Any>(
                                    "isBlank" to "true"
                                ),
                                "getgoCategory" to mapOf<String, Any>(
                                    "isBlank" to "true"
                                ),
                                "OR" to listOf(
                                    mapOf<String, Any>(
                                        "brandId" to mapOf<String, Any>(
                                            "in" to mapOf<String, Any>(
                                                "kind" to "Variable",
                                                "variableName" to "brandId"
                                            )
                                        )
                                    ),
                                    mapOf<String, Any>(
                                        "brandId" to mapOf<String, Any>(
                                            "isBlank" to "true"
                                        )
                                    )
                                )
                            )
                        )
                    ),
                    "orderBy" to listOf(
                        "externalCategoryId_DESC", "getgoCategory_DESC", "brandId_DESC",
                        "createdAt_ASC"
                    )
                ), false, null)
            )

            /**
             * Reads the challenge as an optional object, then the goals as a list of objects.
             * readList!! and map { it!! } turn a missing list or a null element into
             * NullPointerException. For example, goals of [g1, null] fail instead of yielding a
             * one-element list.
             */
            operator fun invoke(reader: ResponseReader): Data {
                val loyaltyChallenge = reader.readObject<LoyaltyChallenge>(RESPONSE_FIELDS[0]) { reader ->
                    LoyaltyChallenge(reader)
                }
                val goals = reader.readList<Goal>(RESPONSE_FIELDS[1]) { reader ->
                    reader.readObject<Goal> { reader ->
                        Goal(reader)
                    }
                }!!.map { it!! }
                return Data(
                    loyaltyChallenge,
                        goals)
            }
        }
    }

    /**
     * One entry of allLoyaltyChallengeGoals. Only __typename is required. externalCategoryId,
     * getgoCategory and brandId are the values the server-side filter compared with the query's
     * list inputs.
     */
    data class Goal(
        val __typename: String,
        val gameType: String?,
        val externalCategoryId: String?,
        val getgoCategory: String?,
        val brandId: String?,
        val description: String?,
        val buttonText: String?,
        val deepLinkIos: String?,
        val deepLinkAndroid: String?,
        val deepLinkWeb: String?
    ) {
        /**
         * Writes fields at the same indexes invoke reads, so the two methods and RESPONSE_FIELDS
         * must be edited together.
         */
        fun marshaller(): ResponseFieldMarshaller =
            ResponseFieldMarshaller.invoke { writer ->
                writer.writeString(RESPONSE_FIELDS[0], __typename)
                writer.writeString(RESPONSE_FIELDS[1], gameType)
                writer.writeString(RESPONSE_FIELDS[2], externalCategoryId)
                writer.writeString(RESPONSE_FIELDS[3], getgoCategory)
                writer.writeString(RESPONSE_FIELDS[4], brandId)
                writer.writeString(RESPONSE_FIELDS[5], description)
                writer.writeString(RESPONSE_FIELDS[6], buttonText)
                writer.writeString(RESPONSE_FIELDS[7], deepLinkIos)
                writer.writeString(RESPONSE_FIELDS[8], deepLinkAndroid)
                writer.writeString(RESPONSE_FIELDS[9], deepLinkWeb)
            }

        companion object {
            /**
             * Indexes 0 to 9 are shared by invoke and marshaller. Only __typename is marked
             * non-optional, matching the single !! below.
             */
            val RESPONSE_FIELDS: Array<ResponseField> = arrayOf<ResponseField>(
                ResponseField.forString("__typename", "__typename", null, false, null),
                ResponseField.forString("gameType", "gameType", null, true, null),
                ResponseField.forString("externalCategoryId", "externalCategoryId", null, true, null),
                ResponseField.forString("getgoCategory", "getgoCategory", null, true, null),
                ResponseField.forString("brandId", "brandId", null, true, null),
                ResponseField.forString("description", "description", null, true, null),
                ResponseField.forString("buttonText", "buttonText", null, true, null),
                ResponseField.forString("deepLinkIos", "deepLinkIos", null, true, null),
                ResponseField.forString("deepLinkAndroid", "deepLinkAndroid", null, true, null),
                ResponseField.forString("deepLinkWeb", "deepLinkWeb", null, true, null)
            )

            /**
             * A missing __typename throws NullPointerException. Every other field keeps null when
             * the goal leaves it empty.
             */
            operator fun invoke(reader: ResponseReader): Goal {
                val __typename = reader.readString(RESPONSE_FIELDS[0])!!
                val gameType = reader.readString(RESPONSE_FIELDS[1])
                val externalCategoryId = reader.readString(RESPONSE_FIELDS[2])
                val getgoCategory = reader.readString(RESPONSE_FIELDS[3])
                val brandId = reader.readString(RESPONSE_FIELDS[4])
                val description = reader.readString(RESPONSE_FIELDS[5])
                val buttonText = reader.readString(RESPONSE_FIELDS[6])
                val deepLinkIos = reader.readString(RESPONSE_FIELDS[7])
                val deepLinkAndroid = reader.readString(RESPONSE_FIELDS[8])
                val deepLinkWeb = reader.readString(RESPONSE_FIELDS[9])
                return Goal(
                    __typename, gameType, externalCategoryId, getgoCategory, brandId, description,
                    buttonText, deepLinkIos, deepLinkAndroid, deepLinkWeb
                )
            }
        }
    }

    // Optional inputs are only sent when they were explicitly defined.
    @Transient
    private val variables: Operation.Variables = object : Operation.Variables() {
        // Builds the map form of the variables. LinkedHashMap keeps insertion order: campaignId,
        // gameType, then the three lists, each only if added. For example, gameType "g" with
        // brandId defined as listOf("b") and the rest absent gives {gameType=g, brandId=[b]}.
        override fun valueMap(): Map<String, Any?> {
            val valueMap: MutableMap<String, Any?> = LinkedHashMap<String, Any?>()
            // A defined Input holding null still adds the key, mapped to null. That is different
            // from leaving the key out, which happens only for an absent Input.
            if (campaignId.defined) {
                valueMap["campaignId"] = campaignId.value
            }
            // gameType is declared String! in the document and is non-null here, so it is added
            // without a check.
            valueMap["gameType"] = gameType
            if (externalCategoryId.defined) {
                valueMap["externalCategoryId"] = externalCategoryId.value
            }
            if (getgoCategory.defined) {
                valueMap["getgoCategory"] = getgoCategory.value
            }
            if (brandId.defined) {
                valueMap["brandId"] = brandId.value
            }
            return valueMap
        }

        // Writes the same variables for the request body. The defined checks match valueMap, so
        // both views list the same keys.
        override fun marshaller(): InputFieldMarshaller = InputFieldMarshaller.invoke { writer ->
            if (campaignId.defined) {
                writer.writeString("campaignId", campaignId.value)
            }
            writer.writeString("gameType", gameType)
            if (externalCategoryId.defined) {
                // Items are written one by one through a ListWriter. If the Input is defined but
                // holds null, let yields null and writeList receives null. An empty list produces
                // a writer that writes no items.
                writer.writeList("externalCategoryId", externalCategoryId.value?.let { value ->
                    InputFieldWriter.ListWriter.invoke { listItemWriter ->
                        value.forEach { item ->
                            listItemWriter.writeString(item)
                        }
                    }
                })
            }
            if (getgoCategory.defined) {
                // Same handling as externalCategoryId: absent is skipped, defined null passes a
                // null writer, and otherwise each string is written in list order.
                writer.writeList("getgoCategory", getgoCategory.value?.let { value ->
                    InputFieldWriter.ListWriter.invoke { listItemWriter ->
                        value.forEach { item ->
                            listItemWriter.writeString(item)
                        }
                    }
                })
            }
            if (brandId.defined) {
                // Same handling as the other two lists, applied to brandId.
                writer.writeList("brandId", brandId.value?.let { value ->
                    InputFieldWriter.ListWriter.invoke { listItemWriter ->
                        value.forEach { item ->
                            listItemWriter.writeString(item)
                        }
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Opaque identifier returned by operationId() and used by the request composer. Nothing in
         * this class derives or checks it.
         */
        const val OPERATION_ID: String = "51c98d3043fbeeb813bb3c55e3df9b6a023acbd56cf653262e0d7b28e2f39088"

        /**
         * \$ escapes Kotlin's string templates, so the variable names reach the minifier
         * literally. loyaltyChallenge matches the requested gameType with campaignId equal to
         * $campaignId or blank, and orderBy decides which match comes back. goals also need the
         * gameType and then one of three branches. Each branch lets one of externalCategoryId,
         * getgoCategory or brandId be in its list or blank, while the other two must be blank. A
         * goal with only externalCategoryId "c1" is returned only when $externalCategoryId
         * contains "c1". A goal with two of the three set never matches, and one with all three
         * blank passes every branch.
         */
        val QUERY_DOCUMENT: String = QueryDocumentMinifier.minify("query FetchLoyaltyChallenges(\$campaignId: String, \$gameType: String!, \$externalCategoryId: [String], \$getgoCategory: [String], \$brandId: [String]) {\n"
                + "  loyaltyChallenge(filter: {OR: [{\n"
                + "              campaignId: {eq: \$campaignId},\n"
                + "            gameType: {eq:\$gameType }\n"
                + "          }, { campaignId: {isBlank: true},\n"
                + "          gameType: {eq:\$gameType }\n"
                + "        }]}, orderBy: [campaignId_DESC, createdAt_ASC]) {\n"
                + "  __typename\n"
                + "  campaignId\n"
                + "  gameType\n"
                + "  header\n"
                + "  title\n"
                + "  subtitle\n"
                + "  congratulatoryTitle\n"
                + "  congratulatorySubtitle\n"
                + "  description\n"
                + "  disclaimer\n"
                + "  image {\n"
                + "    __typename\n"
                + "    webp: url(imgixParams: {fm: webp, q: 70, fit: max, w: 512})\n"
                + "    jpg: url(imgixParams: {fm: jpg, q: 70, fit: max, w: 512})\n"
                + "  }\n"
                + "  alertNew {\n"
                + "    __typename\n"
                + "    ...LoyaltyChallengeAlert\n"
                + "  }\n"
                + "  alertReminder {\n"
                + "    __typename\n"
                + "    ...LoyaltyChallengeAlert\n"
                + "  }\n"
                + "  alertProgress {\n"
                + "    __typename\n"
                + "    ...LoyaltyChallengeAlert\n"
                + "  }\n"
                + "  alertCongratulatory {\n"
                + "    __typename\n"
                + "    ...LoyaltyChallengeAlert\n"
                + "  }\n"
                + "}\n"
                + "goals: allLoyaltyChallengeGoals(filter: {gameType: {eq: \$gameType}, OR: [{\n"
                + "            OR: [{externalCategoryId: {in: \$externalCategoryId}}, {externalCategoryId: {isBlank: true}}]\n"
                + "            getgoCategory: {isBlank: true},\n"
                + "          brandId: {isBlank: true}\n"
                + "        }, {\n"
                + "            externalCategoryId: {isBlank: true},\n"
                + "            OR: [{getgoCategory: {in: \$getgoCategory}}, {getgoCategory: {isBlank: true}}]\n"
                + "          brandId: {isBlank: true}\n"
                + "        }, {\n"
                + "            externalCategoryId: {isBlank: true},\n"
                + "            getgoCategory: {isBlank: true},\n"
                + "            OR: [{brandId: {in: \$brandId}}, {brandId: {isBlank: true}}]\n"
                + "          }]}, orderBy: [externalCategoryId_DESC, getgoCategory_DESC, brandId_DESC, createdAt_ASC]) {\n"
                + "    __typename\n"
                + "    gameType\n"
                + "    externalCategoryId\n"
                + "    getgoCategory\n"
                + "    brandId\n"
                + "    description\n"
                + "    buttonText\n"
                + "    deepLinkIos\n"
                + "    deepLinkAndroid\n"
                + "    deepLinkWeb\n"
                + "  }\n"
                + "}\n"
                + "fragment LoyaltyChallengeAlert on LoyaltyChallengeAlertRecord {\n"
                + "  __typename\n"
                + "  uniqueName\n"
                + "  title\n"
                + "  description\n"
                + "  buttonText\n"
                + "  image {\n"
                + "    __typename\n"
                + "    webp: url(imgixParams: {fm: webp, q: 70, fit: max, w: 512})\n"
                + "    jpg: url(imgixParams: {fm: jpg, q: 70, fit: max, w: 512})\n"
                + "  }\n"
                + "}")

        /**
         * Name returned by name(). It matches the operation name declared at the start of
         * QUERY_DOCUMENT.
         */
        val OPERATION_NAME: OperationName = object : OperationName {
            override fun name(): String =
                "FetchLoyaltyChallenges"
        }
    }
}
