package app.compose;

import androidx.compose.runtime.State;

import callback.ToggleableCallback;

import functions.Action;

public final class StateActionHandler extends ToggleableCallback {
    public final State actionState;

    /**
     * The Action is read from the State on every trigger, so the latest value is invoked, not the
     * one present at construction.
     */
    public StateActionHandler(boolean z, State state) {
        super(z);
        this.actionState = state;
    }

    @Override // callback.ToggleableCallback
    public final void trigger() {
        ((Action) this.actionState.getValue()).invoke();
    }
}
