package click.yourmom.vpn.api

data class AuthMeResponse(
    val status: String,
    val user: UserSession? = null,
    val subscription: SubscriptionInfo? = null,
    val message: String? = null,
) {
    /**
     * False when subscription is null; needs both the flag and is_active true.
     */
    val hasSubscription: Boolean
        get() = subscription?.has_subscription == true && subscription?.is_active == true

    /**
     * Also counts as trial when 1 to 3 days remain and traffic is 0.0, e.g. days_left 2, even if
     * is_trial is false.
     */
    val isTrial: Boolean
        get() = subscription?.is_trial == true ||
                (subscription?.days_left in 1..3 && subscription?.used_traffic_gb == 0.0)

    /**
     * Zero when subscription or days_left is missing.
     */
    val daysLeft: Int
        get() = subscription?.days_left ?: 0
}
