/*
 * Asks the API client to download the content at one subscription URL.
 */
package app.ui

import click.yourmom.vpn.MainActivity

class SubscriptionFetcher(
    private val activity: MainActivity,
    private val subscriptionUrl: String
) {
    suspend fun fetch() {
        activity.apiClient.fetchSubscriptionContent(subscriptionUrl)
    }
}
