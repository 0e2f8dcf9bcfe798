package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Built once at class load, with keys that must stay unique; they wrap singleton instances.
 */
public abstract class PreviewLambdas {
    public static final ComposableLambda chipLambda = ComposableLambdaKt.composableLambdaInstance(1618675273, false, CloseIconContent2.INSTANCE.getContent());
    public static final ComposableLambda rowPreviewLambda = ComposableLambdaKt.composableLambdaInstance(1856188730, false, PaywallCardContentKt.getPaywallCardContent());
    public static final ComposableLambda iconPreviewLambda = ComposableLambdaKt.composableLambdaInstance(1783526523, false, BotButtonContentKt.getBotButtonContent());
    public static final ComposableLambda labelPreviewLambda = ComposableLambdaKt.composableLambdaInstance(-503491331, false, SiteButtonContentKt.getSiteButtonContent());
}
