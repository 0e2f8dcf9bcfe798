package click.yourmom.vpn

import android.os.Looper
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import org.robolectric.Shadows.shadowOf

/**
 * Drives the app's Compose screens without ui-test: every Compose root (activity, dialogs, bottom
 * sheets) is collected as it is created, and its semantics give the texts and the actions.
 */
object Screens {
    private val roots = mutableListOf<ViewRootForTest>()

    fun install() {
        roots.clear()
        ViewRootForTest.onViewCreatedCallback = { roots.add(it) }
    }

    private fun nodes(): List<SemanticsNode> {
        val out = mutableListOf<SemanticsNode>()
        fun walk(node: SemanticsNode) {
            out.add(node)
            node.children.forEach(::walk)
        }
        roots.filter { it.view.isAttachedToWindow }.forEach { walk(it.semanticsOwner.unmergedRootSemanticsNode) }
        return out
    }

    private fun SemanticsNode.texts(): List<String> =
        (config.getOrNull(SemanticsProperties.Text).orEmpty() + listOfNotNull(config.getOrNull(SemanticsProperties.EditableText)) +
            listOfNotNull(config.getOrNull(SemanticsProperties.ContentDescription)).flatten().map(::AnnotatedString)).map { it.text }

    fun texts(): List<String> = nodes().flatMap { it.texts() }

    fun shows(text: String): Boolean = texts().any { it.contains(text) }

    /** Runs the main looper and lets background work (network, IO) finish until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; screen: ${texts()}" }
            Thread.sleep(20)
        }
    }

    fun waitForText(text: String, timeoutMs: Long = 10_000) = waitFor("\"$text\"", timeoutMs) { shows(text) }

    private fun node(text: String): SemanticsNode =
        nodes().lastOrNull { n -> n.texts().any { it.contains(text) } } ?: error("no \"$text\" on screen: ${texts()}")

    /** Clicks the node showing [text], or the nearest clickable ancestor of it. */
    fun click(text: String) {
        var node: SemanticsNode? = node(text)
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        checkNotNull(node) { "\"$text\" is not clickable" }.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Types [value] into the [index]th text field on screen. */
    fun type(value: String, index: Int = 0) {
        val fields = nodes().filter { SemanticsActions.SetText in it.config }
        fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
