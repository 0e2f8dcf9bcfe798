/*
 * Turns an installed-app item into a string chosen by an integer kind, so a shared instance can
 * serve as a key function. Only kind 1 yields anything: the package name.
 */
package app.ui.screens

internal class FieldSelectorLambda(
    private val kind: Int
) : (InstalledAppItem) -> String? {
    override fun invoke(item: InstalledAppItem): String? {
        // Any kind other than 1, including 0 and 2, returns null; for example, NULL_SELECTOR(item)
        // is always null.
        return when (kind) {
            1 -> item.packageName
            else -> null
        }
    }

    companion object {
        val ITEM_SELECTOR_UNUSED: FieldSelectorLambda = FieldSelectorLambda(0)

        val PACKAGE_NAME_SELECTOR: FieldSelectorLambda = FieldSelectorLambda(1)

        val NULL_SELECTOR: FieldSelectorLambda = FieldSelectorLambda(2)
    }
}
