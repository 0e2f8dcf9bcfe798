package click.yourmom.vpn

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Looper
import android.provider.Settings
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment

/**
 * Drives the app's Compose screens without ui-test: every Compose root (activity, dialogs, bottom
 * sheets) is collected as it is created, and its semantics give the texts and the actions.
 */
object Screens {
    private val roots = mutableListOf<ViewRootForTest>()

    fun install() {
        roots.clear()
        // Animations off (as on a test device): an endless one (the power button's pulse) would
        // keep idle() busy for ever. A paused Choreographer is no way out: Compose keeps the first
        // test's Choreographer, whose vsync clock listener Robolectric drops between tests.
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 0f)
        // Compose's main dispatcher lives on from test to test, but the main looper is emptied after
        // each: work it had posted then (a reply coming back late) is lost and would stall it for
        // good. Run that work now.
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        (AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(main) as Choreographer.FrameCallback)
            .doFrame(System.nanoTime())
        // Only this test's roots: an earlier test's activity lives on and may still open a dialog.
        val app = RuntimeEnvironment.getApplication()
        fun Context.activity(): Activity? = this as? Activity ?: (this as? ContextWrapper)?.baseContext?.activity()
        ViewRootForTest.onViewCreatedCallback = { if (it.view.context.activity()?.application === app) roots.add(it) }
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

    /**
     * Lets [ms] of app time pass on the main looper: its tasks and the frames drawn meanwhile. Then
     * lays out each Compose root as its next draw would: Robolectric draws no window, and Compose
     * re-measures changed inner parts (a list's rows, restyled text) only when drawing.
     */
    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
    fun frames(ms: Long = 100) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        roots.filter { it.view.isAttachedToWindow }.forEach { it.measureAndLayoutForTest() }
    }

    /** Runs the main looper and lets background work (network, IO) finish until [done] holds. */
    fun waitFor(what: String, timeoutMs: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            frames(20)
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; screen: ${texts()}" }
            Thread.sleep(20)
        }
    }

    fun waitForText(text: String, timeoutMs: Long = 10_000) = waitFor("\"$text\"", timeoutMs) { shows(text) }

    fun node(text: String): SemanticsNode =
        nodes().lastOrNull { n -> n.texts().any { it.contains(text) } } ?: error("no \"$text\" on screen: ${texts()}")

    /** Clicks the node showing [text], or the nearest clickable ancestor of it. */
    fun click(text: String) {
        var node: SemanticsNode? = node(text)
        while (node != null && SemanticsActions.OnClick !in node.config) node = node.parent
        checkNotNull(node) { "\"$text\" is not clickable" }.config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** Clicks the switch or checkbox that shares the nearest semantics parent with the node showing [text]. */
    fun toggle(text: String) {
        fun SemanticsNode.toggles(): List<SemanticsNode> =
            children.flatMap { listOfNotNull(it.takeIf { SemanticsProperties.ToggleableState in it.config }) + it.toggles() }
        var node: SemanticsNode? = node(text)
        while (node != null && node.toggles().isEmpty()) node = node.parent
        checkNotNull(node) { "no switch by \"$text\"" }.toggles().first().config[SemanticsActions.OnClick].action!!.invoke()
        frames()
    }

    /** Types [value] into the [index]th text field on screen. */
    fun type(value: String, index: Int = 0) {
        val fields = nodes().filter { SemanticsActions.SetText in it.config }
        fields[index].config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
        frames()
    }
}
