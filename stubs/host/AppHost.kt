package stubs.host

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.platform.ViewRootForTest
import androidx.test.core.app.ApplicationProvider
import click.yourmom.vpn.MainActivity
import click.yourmom.vpn.Screens
import click.yourmom.vpn.TestApi
import click.yourmom.vpn.api.ApiClient
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The host's part of `stubs/run-app.sh`, not a test: starts the API stand-in, has Robolectric create
 * YourMomApp and launch MainActivity (signed in by a trial first for `main`), clicks the given texts,
 * prints the texts on screen and saves a PNG of every Compose root. Args: system property app.args,
 * "|"-separated; screenshots go to system property app.screens.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class AppHost {
    @Test
    fun run() {
        val args = System.getProperty("app.args").orEmpty().split("|").filter { it.isNotEmpty() }
        println("API stand-in: " + TestApi.start())
        val roots = mutableListOf<ViewRootForTest>()
        Screens.install()
        val collect = ViewRootForTest.onViewCreatedCallback
        ViewRootForTest.onViewCreatedCallback = { collect?.invoke(it); roots.add(it) }
        val clicks = if (args.firstOrNull() == "main") {
            runBlocking { ApiClient(ApplicationProvider.getApplicationContext()).activateTrial().getOrThrow() }
            args.drop(1)
        } else args
        Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        for (text in clicks) {
            println("click: $text")
            Screens.click(text)
            settle()
        }
        println("screen: " + Screens.texts())
        val dir = File(System.getProperty("app.screens") ?: "screens").apply { mkdirs() }
        dir.listFiles { f -> f.name.startsWith("screen-") }?.forEach { it.delete() }
        roots.filter { it.view.isAttachedToWindow && it.view.width > 0 }.forEachIndexed { i, root ->
            val view = root.view
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            bitmap.eraseColor(Color.WHITE)
            view.draw(Canvas(bitmap))
            val file = File(dir, "screen-$i.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screenshot: " + file.absolutePath)
        }
    }

    /** Lets the screen load what it loads on start (stand-in calls, animations). */
    private fun settle() {
        repeat(40) {
            Screens.frames(100)
            Thread.sleep(40)
        }
    }
}
