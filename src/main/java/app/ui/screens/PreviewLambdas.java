package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Built once at class load, with keys that must stay unique. cardLambda needs
 * ServerConfigs.cardContent set first; the others wrap singleton instances.
 */
public abstract class PreviewLambdas {
    public static final ComposableLambda cardLambda = ComposableLambdaKt.composableLambdaInstance(1385151506, false, ServerConfigs.cardContent);
    public static final ComposableLambda chipLambda = ComposableLambdaKt.composableLambdaInstance(1618675273, false, CloseIconContent2.INSTANCE);
    public static final ComposableLambda rowPreviewLambda = ComposableLambdaKt.composableLambdaInstance(1856188730, false, PaywallCardContent.INSTANCE);
    public static final ComposableLambda iconPreviewLambda = ComposableLambdaKt.composableLambdaInstance(1783526523, false, BotButtonContent.INSTANCE);
    public static final ComposableLambda labelPreviewLambda = ComposableLambdaKt.composableLambdaInstance(-503491331, false, SiteButtonContent.INSTANCE);
}
