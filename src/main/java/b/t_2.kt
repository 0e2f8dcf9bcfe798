package b

class t_2(val owner: B_2, val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> owner.b()
            1 -> {
                if (owner.c == null) {
                    owner.b_3.lastOrNull { it.a }
                }
                owner.c = null
            }
            else -> owner.b()
        }
    }
}
