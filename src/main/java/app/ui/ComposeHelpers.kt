package app.ui

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

/**
 * Small helpers shared by the screens and by the hand-written equals/hashCode of the data holders.
 */
object ComposeHelpers {
    /**
     * Click action for a state flag: kind 0 sets it false (closes the settings screen), kind 1 sets
     * it true (opens it), any other kind clears a nullable state (dismisses the update dialog).
     */
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun stateCallback(state: MutableState<*>, kind: Int): () -> Unit = {
        when (kind) {
            0 -> (state as MutableState<Boolean>).value = false
            1 -> (state as MutableState<Boolean>).value = true
            else -> (state as MutableState<Any?>).value = null
        }
    }

    /** Click action that empties a text field's state. */
    @JvmStatic
    fun clearAction(state: MutableState<String>): () -> Unit = { state.value = "" }

    /** Label text such as "Выбранные (3)". */
    @JvmStatic
    fun concat(prefix: String, count: Int, suffix: String): String = prefix + count + suffix

    /** Clips the modifier to rounded corners of the given radius in dp. */
    @JvmStatic
    fun rounded(radius: Float, modifier: Modifier): Modifier = modifier.clip(RoundedCornerShape(radius.dp))

    /** Same as [rounded]. */
    @JvmStatic
    fun roundedCorners(radius: Float, modifier: Modifier): Modifier = rounded(radius, modifier)

    /** One hashCode step: adds the string's hash (0 for null) to the running hash, then multiplies. */
    @JvmStatic
    fun hashString(value: String?, hash: Int, multiplier: Int): Int = (hash + (value?.hashCode() ?: 0)) * multiplier

    /** Same as [hashString]. */
    @JvmStatic
    fun hashWithString(value: String?, hash: Int, multiplier: Int): Int = hashString(value, hash, multiplier)

    /** One hashCode step for a Boolean field (1231 for true, 1237 for false). */
    @JvmStatic
    fun hashBoolean(value: Boolean, hash: Int, multiplier: Int): Int = (hash + value.hashCode()) * multiplier

    /** One hashCode step for an Int field. */
    @JvmStatic
    fun hashWithInt(value: Int, hash: Int, multiplier: Int): Int = (hash + value) * multiplier
}
