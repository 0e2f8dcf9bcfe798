/*
 * Holds seven composable lambdas for the settings list and the app picker: header, back, close,
 * search and clear icons, the search placeholder and a cancel label. Each is built once at class
 * load from an existing content lambda or content object, with its own fixed key and tracking off.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ListLambdas {
	public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(787949322, false, SettingsTitleLambdaKt.getSETTINGS_TITLE_LAMBDA());
	public static final ComposableLambda backIconLambda = ComposableLambdaKt.composableLambdaInstance(-1764609879, false, BackIconLambdaKt.getBACK_ICON_LAMBDA());
	public static final ComposableLambda closeIconLambda = ComposableLambdaKt.composableLambdaInstance(-61423068, false, CloseIconLambdaKt.getCLOSE_ICON_LAMBDA());
	/**
	 * The app picker's search placeholder.
	 */
	public static final ComposableLambda placeholderLambda = ComposableLambdaKt.composableLambdaInstance(444333036, false, AppPickerDialogKt.getAPP_SEARCH_PLACEHOLDER());
	public static final ComposableLambda searchIconLambda = ComposableLambdaKt.composableLambdaInstance(990725677, false, SearchIconLambda.INSTANCE.getContent());
	public static final ComposableLambda clearIconLambda = ComposableLambdaKt.composableLambdaInstance(1159266406, false, ClearIconLambda.INSTANCE.getContent());
	/**
	 * Takes the cancelSettingsLabel field straight from ButtonLabelContent, which also supplies
	 * the cancel label held in AppLambdas.
	 */
	public static final ComposableLambda cancelSettingsLabelLambda = ComposableLambdaKt.composableLambdaInstance(1588626423, false, ButtonLabelContent.cancelSettingsLabel);
}
