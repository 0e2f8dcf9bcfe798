/*
 * Holds four composable lambdas for the update dialog: its close icon and its install, update and
 * later buttons. Each is built once when the class loads, from a content object's getContent(),
 * with its own fixed key and tracking set to false.
 */
package app.support.dialog;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class DialogLambdas {
	public static final ComposableLambda updateCloseIconLambda = ComposableLambdaKt.composableLambdaInstance(-1273898437, false, UpdateDialogCloseIconLambda.INSTANCE.getContent());
	public static final ComposableLambda installButtonLambda = ComposableLambdaKt.composableLambdaInstance(1322553918, false, UpdateDialogInstallButtonLambda.INSTANCE.getContent());
	public static final ComposableLambda updateButtonLambda = ComposableLambdaKt.composableLambdaInstance(987710919, false, UpdateDialogUpdateButtonLambda.INSTANCE.getContent());
	public static final ComposableLambda laterButtonLambda = ComposableLambdaKt.composableLambdaInstance(-752322441, false, UpdateDialogLaterButtonLambda.INSTANCE.getContent());
}
