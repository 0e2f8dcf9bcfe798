/*
 * Holds three composable lambdas for the settings, profile and close icons. Each is built once at
 * class load from an existing content lambda, with a fixed key and tracking off.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposeSnippets {

    public static final ComposableLambda settingsIconLambda = ComposableLambdaKt.composableLambdaInstance(1785316392, false, SettingsIconLambdaKt.getSettingsIconContent());

    public static final ComposableLambda profileIconLambda = ComposableLambdaKt.composableLambdaInstance(-1348385711, false, ProfileIconContentKt.getProfileIconContent());

    public static final ComposableLambda closeIconContentLambda = ComposableLambdaKt.composableLambdaInstance(1670089689, false, CloseIconContentKt.getCloseIconContent());
    
    /**
     * Both getters return the same static instance on every call, so callers share one object
     * rather than getting a new lambda.
     */
    public static ComposableLambda getSettingsIconLambda$app_release() {
        return settingsIconLambda;
    }
    
    public static ComposableLambda getProfileIconLambda$app_release() {
        return profileIconLambda;
    }
}
