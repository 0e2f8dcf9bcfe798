package app.ui.screens;

import androidx.compose.runtime.MutableState;

import click.yourmom.vpn.api.ApiClient;

/**
 * Effect body that only decides whether to start a TelegramAuthRequestCoroutine. The request
 * itself is given the captured scope.
 */
public final class RefreshInstalledAppsEffect extends l0.i_2 implements q0.e_2 {
    public final MutableState $connectionState$delegate;
    public final MutableState<String> $dnsState$delegate;
    public final MutableState<Boolean> $isLoading$delegate;
    public final z0.z_2 $scope;
    public final ApiClient $apiClient;
    public final MutableState $newInstalledApps$delegate;
    public final MutableState $error$delegate;

    @Override
    public final Object invokeSuspend(Object $result) {
        // launch the request on tab 2 while no value is set and no request is running
        if (OnboardingAuthScreenKt.getTabIndex(this.$connectionState$delegate) == 2 && this.$dnsState$delegate.getValue() == null && !this.$isLoading$delegate.getValue().booleanValue()) {
            // The request gets the same loading, value and error states that the guard reads, so
            // its updates feed the next check.
            TelegramAuthRequestCoroutine authRequest = new TelegramAuthRequestCoroutine(this.$apiClient, this.$isLoading$delegate, this.$newInstalledApps$delegate, this.$dnsState$delegate, this.$error$delegate, null);
            // The request is handed to the captured $scope instead of running inside this body.
            f0.i_2.A(this.$scope, null, null, authRequest, 3);
        }
        return f0.o.a;
    }

    /**
     * States are captured by reference, so create copies the references, not their values.
     */
    public RefreshInstalledAppsEffect(MutableState mutableState, MutableState<String> mutableState2, MutableState<Boolean> mutableState3, z0.z_2 coroutineScope, ApiClient apiClient, MutableState mutableState4, MutableState mutableState5, j0.e_2 $completion) {
        super(2, $completion);
        this.$connectionState$delegate = mutableState;
        this.$dnsState$delegate = mutableState2;
        this.$isLoading$delegate = mutableState3;
        this.$scope = coroutineScope;
        this.$apiClient = apiClient;
        this.$newInstalledApps$delegate = mutableState4;
        this.$error$delegate = mutableState5;
    }

    @Override
    public final j0.e_2 create(Object value, j0.e_2 $completion) {
        return new RefreshInstalledAppsEffect(this.$connectionState$delegate, this.$dnsState$delegate, this.$isLoading$delegate, this.$scope, this.$apiClient, this.$newInstalledApps$delegate, this.$error$delegate, $completion);
    }

    @Override
    public final Object invoke(Object coroutineScope, Object continuation) {
        // Each call builds a fresh instance through create, so separate runs share no effect
        // object.
        return ((RefreshInstalledAppsEffect) create((z0.z_2) coroutineScope, (j0.e_2) continuation)).invokeSuspend(f0.o.a);
    }
}
