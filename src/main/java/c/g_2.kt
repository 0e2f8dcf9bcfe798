package c

class g_2 : () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val NULL: g_2 = g_2()
    }
}
