/*
 * A no-argument function returning null; NULL is one shared instance.
 */
package c

class NullLambda : () -> Any? {
    override fun invoke(): Any? = null

    companion object {
        @JvmField
        val NULL: NullLambda = NullLambda()
    }
}
