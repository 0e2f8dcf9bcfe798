/*
 * Routes each system back press to the zero-argument function currently held in the Compose State,
 * so the action can change without re-registering this callback.
 */
package app.compose;

import androidx.compose.runtime.State;

import androidx.activity.OnBackPressedCallback;

import kotlin.jvm.functions.Function0;

public final class StateActionHandler extends OnBackPressedCallback {
    public final State actionState;

    public StateActionHandler(boolean z, State state) {
        super(z);
        this.actionState = state;
    }

    @Override // androidx.activity.OnBackPressedCallback
    public final void handleOnBackPressed() {
        ((Function0) this.actionState.getValue()).invoke();
    }
}
