/*
 * Effect body for the code tab. Each run reads the tab, code and loading states and, when they
 * call for it, starts requestTelegramAuth with the API client and four of the states. The effect
 * itself finishes at once: launch hands the request to the captured $scope, so the request's
 * lifetime follows that scope rather than this effect's coroutine. create and invoke copy all
 * seven captured values into a fresh instance before running it.
 */
package app.ui.screens;

import androidx.compose.runtime.MutableState;

import click.yourmom.vpn.api.ApiClient;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;

/**
 * Effect body that only decides whether to start requestTelegramAuth. The request
 * itself is given the captured scope.
 */
public final class TelegramCodeRequestEffect extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Read as an Integer and unboxed, so it must hold a non-null Integer whenever this effect
     * runs.
     */
    public final MutableState $selectedTab$delegate;
    public final MutableState<String> $code$delegate;
    public final MutableState<Boolean> $isLoading$delegate;
    public final CoroutineScope $scope;
    public final ApiClient $apiClient;
    public final MutableState $errorMessage$delegate;
    public final MutableState $botUrl$delegate;

    @Override
    public final Object invokeSuspend(Object $result) {
        // launch the request on tab 2 while no value is set and no request is running
        if (((Integer) this.$selectedTab$delegate.getValue()).intValue() == 2 && this.$code$delegate.getValue() == null && !this.$isLoading$delegate.getValue().booleanValue()) {
            // The scope parameter supplied by launch is ignored. requestTelegramAuth receives the
            // captured client and the isLoading, errorMessage, code and botUrl states, plus the
            // continuation.
            Function2<CoroutineScope, Continuation<? super Unit>, Object> authRequest = (scope, continuation) -> TelegramAuthRequestCoroutineKt.requestTelegramAuth(this.$apiClient, this.$isLoading$delegate, this.$errorMessage$delegate, this.$code$delegate, this.$botUrl$delegate, continuation);
            BuildersKt.launch(this.$scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, authRequest);
        }
        return Unit.INSTANCE;
    }

    public TelegramCodeRequestEffect(MutableState mutableState, MutableState<String> mutableState2, MutableState<Boolean> mutableState3, CoroutineScope coroutineScope, ApiClient apiClient, MutableState mutableState4, MutableState mutableState5, Continuation $completion) {
        super(2, $completion);
        this.$selectedTab$delegate = mutableState;
        this.$code$delegate = mutableState2;
        this.$isLoading$delegate = mutableState3;
        this.$scope = coroutineScope;
        this.$apiClient = apiClient;
        this.$errorMessage$delegate = mutableState4;
        this.$botUrl$delegate = mutableState5;
    }

    @Override
    public final Continuation create(Object value, Continuation $completion) {
        return new TelegramCodeRequestEffect(this.$selectedTab$delegate, this.$code$delegate, this.$isLoading$delegate, this.$scope, this.$apiClient, this.$errorMessage$delegate, this.$botUrl$delegate, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        return ((TelegramCodeRequestEffect) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }
}
