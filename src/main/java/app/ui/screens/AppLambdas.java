/*
 * Holds seven composable lambdas for the paste icon, the cancel label, and the link, open-site,
 * channel, support and logout buttons. Each is created once at class load by wrapping an existing
 * content lambda with a fixed key and tracking off, so every use shares one instance.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class AppLambdas {
    public static final ComposableLambda pasteIconLambda = ComposableLambdaKt.composableLambdaInstance(-1838160668, false, PasteIconLambda.INSTANCE.getContent());
    /**
     * This wraps a field of ButtonLabelContent directly rather than a getter result. The same
     * class also supplies the cancel label held in ListLambdas.
     */
    public static final ComposableLambda cancelProfileLabelLambda = ComposableLambdaKt.composableLambdaInstance(882084928, false, ButtonLabelContent.cancelProfileLabel);
    public static final ComposableLambda linkOutlinedButtonLambda = ComposableLambdaKt.composableLambdaInstance(1595936509, false, LinkOutlinedButtonContentKt.getLinkOutlinedButtonContent());
    public static final ComposableLambda openSiteButtonLambda = ComposableLambdaKt.composableLambdaInstance(1678565794, false, OpenSiteButtonContentKt.getOpenSiteButtonContent());
    public static final ComposableLambda channelButtonLambda = ComposableLambdaKt.composableLambdaInstance(-958860154, false, ChannelOutlinedButtonContentKt.getChannelOutlinedButtonContent());
    public static final ComposableLambda supportButtonLambda = ComposableLambdaKt.composableLambdaInstance(2038902781, false, SupportButtonContentKt.getSupportButtonContent());
    public static final ComposableLambda logoutButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1914310035, false, LogoutButtonContentKt.getLogoutButtonContent());
}
