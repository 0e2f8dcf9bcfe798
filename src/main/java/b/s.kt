package b

class s(val owner: B_2, val kind: Int) : (b_2) -> Unit {
    override fun invoke(backEvent: b_2) {
        when (kind) {
            0 -> {
                // Stores the last enabled callback as the current one.
                owner.c = owner.b_3.lastOrNull { it.a }
            }
            else -> {
                if (owner.c == null) {
                    owner.b_3.lastOrNull { it.a }
                }
            }
        }
    }
}
