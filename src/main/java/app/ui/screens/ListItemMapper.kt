/*
 * Turns a list of installed apps into an index-to-value function that applies a field selector.
 */
package app.ui.screens

internal class ListItemMapper(
    private val transform: FieldSelectorLambda,
    private val items: List<InstalledAppItem>,
    private val kind: Int
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An index outside the list throws IndexOutOfBoundsException.
        return transform(items[index])
    }
}
