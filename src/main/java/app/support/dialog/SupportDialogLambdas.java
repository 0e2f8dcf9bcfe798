package app.support.dialog;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each key must stay unique and unchanged. Tracking is off because each wrapped block is a shared
 * singleton with no captured state.
 */
public abstract class SupportDialogLambdas {
	public static final ComposableLambda supportCloseIconLambda = ComposableLambdaKt.composableLambdaInstance(-749043616, false, SupportDialogCloseIconLambda.INSTANCE.getContent());
	public static final ComposableLambda copyEmailIconLambda = ComposableLambdaKt.composableLambdaInstance(-921361170, false, SupportDialogCopyEmailLambda.INSTANCE.getContent());
	public static final ComposableLambda closeButtonLambda = ComposableLambdaKt.composableLambdaInstance(519963537, false, SupportDialogCloseButtonLambda.INSTANCE.getContent());
}
