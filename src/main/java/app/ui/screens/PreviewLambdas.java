package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Built once at class load, with keys that must stay unique; they wrap singleton instances.
 */
public abstract class PreviewLambdas {
    public static final ComposableLambda defaultSizeCloseIconLambda = ComposableLambdaKt.composableLambdaInstance(1618675273, false, DefaultSizeCloseIconContent.INSTANCE.getContent());
    public static final ComposableLambda paywallCardLambda = ComposableLambdaKt.composableLambdaInstance(1856188730, false, PaywallCardContentKt.getPaywallCardContent());
    public static final ComposableLambda botButtonLambda = ComposableLambdaKt.composableLambdaInstance(1783526523, false, BotButtonContentKt.getBotButtonContent());
    public static final ComposableLambda siteButtonLambda = ComposableLambdaKt.composableLambdaInstance(-503491331, false, SiteButtonContentKt.getSiteButtonContent());
}
