/*
 * Wraps thirteen content blocks from other screen classes as static ComposableLambda fields, so
 * callers can pass the same objects as slot content on every composition. Each field takes its
 * block from a singleton's getContent, a top-level getter or a static field. Eleven public getters
 * return the stored fields. Loading this class runs every initializer in textual order, and each
 * one first loads the class it reads from.
 */
package app.ui.screens;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Composable singletons created once when the class loads. Each key must stay unique and
 * unchanged, and tracking is off because the wrapped contents hold no changing captured values.
 */
public abstract class OnboardingAuthLambdas {
    /**
     * Holds InfoBulletsContent's block; getMainScreenLambda returns it.
     */
    public static final ComposableLambda mainScreenLambda = ComposableLambdaKt.composableLambdaInstance(-858739489, false, InfoBulletsContent.INSTANCE.getContent());
    /**
     * drawerLambda, emptyStateLambda, errorLambda and footerLambda wrap the sign-in fields' label
     * and placeholder values of OnboardingAuthScreen.kt.
     */
    public static final ComposableLambda drawerLambda = ComposableLambdaKt.composableLambdaInstance(-871607163, false, OnboardingAuthScreenKt.getEmailFieldLabel());
    /**
     * Holds InfoCardContent's block, returned by getTopBarLambda.
     */
    public static final ComposableLambda topBarLambda = ComposableLambdaKt.composableLambdaInstance(-1794547772, false, InfoCardContent.INSTANCE.getContent());
    public static final ComposableLambda emptyStateLambda = ComposableLambdaKt.composableLambdaInstance(113968156, false, OnboardingAuthScreenKt.getCodeFieldLabel());
    /**
     * Unlike its neighbours, this reads a static field of ButtonLabelContent rather than a getter.
     */
    public static final ComposableLambda listItemLambda = ComposableLambdaKt.composableLambdaInstance(1518802713, false, ButtonLabelContent.changeEmailLabel);
    /**
     * Has no getter, so code reaches it only through the public field.
     */
    public static final ComposableLambda searchBarLambda = ComposableLambdaKt.composableLambdaInstance(-530765889, false, CopyButtonContent.INSTANCE.getContent());
    /**
     * Holds InstructionsCardContent's block, returned by getBottomSheetLambda.
     */
    public static final ComposableLambda bottomSheetLambda = ComposableLambdaKt.composableLambdaInstance(-1357631026, false, InstructionsCardContent.INSTANCE.getContent());
    /**
     * Holds OpenBotButtonContent's block, returned by getDialogLambda.
     */
    public static final ComposableLambda dialogLambda = ComposableLambdaKt.composableLambdaInstance(-1803444185, false, OpenBotButtonContent.INSTANCE.getContent());
    /**
     * Holds GenerateCodeButtonContent's block, returned by getSnackbarLambda.
     */
    public static final ComposableLambda snackbarLambda = ComposableLambdaKt.composableLambdaInstance(-45002182, false, GenerateCodeButtonContent.INSTANCE.getContent());
    /**
     * Takes the request-code button block from a top-level getter; getLoadingLambda returns it.
     */
    public static final ComposableLambda loadingLambda = ComposableLambdaKt.composableLambdaInstance(-215729913, false, RequestCodeButtonContentKt.getRequestCodeButtonContent());
    public static final ComposableLambda errorLambda = ComposableLambdaKt.composableLambdaInstance(1151537218, false, OnboardingAuthScreenKt.getLinkFieldLabel());
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(1984467779, false, OnboardingAuthScreenKt.getLinkFieldPlaceholder());
    /**
     * Like searchBarLambda, it has no getter; it holds the paste icon block.
     */
    public static final ComposableLambda previewLambda = ComposableLambdaKt.composableLambdaInstance(801488482, false, PasteIconContentKt.getPasteIconContent());

    /**
     * Every getter returns the same instance on each call, so callers may cache or compare them.
     */
    public static ComposableLambda getMainScreenLambda() {
        return mainScreenLambda;
    }

    /**
     * The getters only read final fields, so calling them never creates a new lambda.
     */
    public static ComposableLambda getLoadingLambda() {
        return loadingLambda;
    }

    public static ComposableLambda getErrorLambda() {
        return errorLambda;
    }

    public static ComposableLambda getFooterLambda() {
        return footerLambda;
    }

    public static ComposableLambda getDrawerLambda() {
        return drawerLambda;
    }

    public static ComposableLambda getTopBarLambda() {
        return topBarLambda;
    }

    public static ComposableLambda getEmptyStateLambda() {
        return emptyStateLambda;
    }

    public static ComposableLambda getListItemLambda() {
        return listItemLambda;
    }

    public static ComposableLambda getBottomSheetLambda() {
        return bottomSheetLambda;
    }

    public static ComposableLambda getDialogLambda() {
        return dialogLambda;
    }

    public static ComposableLambda getSnackbarLambda() {
        return snackbarLambda;
    }
}
