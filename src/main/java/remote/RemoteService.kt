package remote

/**
 * AppModel's name for the app's GraphQL API client: the same class as the coupons' GraphqlClient.
 */
typealias RemoteService = api.GraphqlClient
