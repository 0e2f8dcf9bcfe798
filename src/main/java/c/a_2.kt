package c

class a_2(val toggleState: e_2, val enabled: Boolean) : () -> Unit {
    override fun invoke() {
        toggleState.a = enabled
        toggleState.c?.invoke()
    }
}
