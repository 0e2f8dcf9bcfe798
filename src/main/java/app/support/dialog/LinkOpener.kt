/*
 * Implements a no-argument function that, when invoked, starts a view intent for one fixed link
 * chosen by the integer kind given at construction. Kinds 0 to 2, 6 and 7 open Telegram links and
 * turn a failed launch into a short toast. Kinds 3 to 5, 8 and any other value open the app's web
 * pages directly. An instance can be passed wherever a () -> Unit click handler is expected.
 */
package app.support.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

/**
 * The kind selects the link, and values outside 0..8 fall to the else branch, so negative or large
 * numbers open the terms page.
 */
class LinkOpener(private val context: Context, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                try {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/ExampleSupport"))
                    // ACTION_VIEW with an https URI lets the system pick Telegram or a browser; if
                    // no activity can handle it, startActivity throws and the catch shows a toast.
                    context.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(context, "Не удалось открыть Telegram", Toast.LENGTH_SHORT).show()
                }
            }
            1 -> {
                try {
                    // The start parameter is handed to the bot as its deep-link payload when the
                    // chat opens.
                    val botUrl = "https://t.me/ExampleAppBot?start=support"
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(botUrl)))
                } catch (e: Exception) {
                    Toast.makeText(context, "Не удалось открыть Telegram", Toast.LENGTH_SHORT).show()
                }
            }
            2 -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/ExampleChannel")))
                } catch (e: Exception) {
                    Toast.makeText(context, "Не удалось открыть Telegram", Toast.LENGTH_SHORT).show()
                }
            }
            // Web pages are launched outside any try, so an exception from startActivity reaches
            // whoever invoked this.
            3 -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy")))
            4 -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms")))
            5 -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example")))
            // Kinds 2, 6 and 7 open the same channel link, kinds 3 and 8 open the same privacy
            // page, and kind 4 and the else branch open the same terms page.
            6 -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/ExampleChannel")))
                } catch (e: Exception) {
                    Toast.makeText(context, "Не удалось открыть Telegram", Toast.LENGTH_SHORT).show()
                }
            }
            7 -> {
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/ExampleChannel")))
                } catch (e: Exception) {
                    Toast.makeText(context, "Не удалось открыть Telegram", Toast.LENGTH_SHORT).show()
                }
            }
            8 -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/privacy")))
            else -> context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/terms")))
        }
    }
}
