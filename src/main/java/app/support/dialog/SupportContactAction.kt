/*
 * Acts as a click handler for contacting support by e-mail. Its behavior is fixed by the order of
 * the two arguments passed to the public constructors. Context first gives kind 0, which tries a
 * mail chooser. Clipboard first gives kind 1.
 */
package app.support.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString

/**
 * Because this constructor is private, kind can only be 0 or 1, as set by the public constructors.
 */
class SupportContactAction private constructor(
    private val kind: Int,
    private val context: Context,
    private val clipboardManager: ClipboardManager
) : () -> Unit {

    // Opens an e-mail chooser, copying the address if that fails
    constructor(context: Context, clipboardManager: ClipboardManager) : this(0, context, clipboardManager)

    // Only copies the address to the clipboard
    constructor(clipboardManager: ClipboardManager, context: Context) : this(1, context, clipboardManager)

    override fun invoke() {
        when (kind) {
            0 -> {
                try {
                    val email = "support@app.example"
                    // ACTION_SENDTO with a mailto URI limits the targets to e-mail apps, and the
                    // subject extra prefills the message.
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:$email")
                        putExtra(Intent.EXTRA_SUBJECT, "Поддержка Example App Android")
                    }
                    // If starting the chooser throws, the catch copies the address and shows a
                    // long toast instead.
                    context.startActivity(Intent.createChooser(intent, "Отправить письмо в поддержку"))
                } catch (e: Exception) {
                    clipboardManager.setText(AnnotatedString("support@app.example"))
                    android.widget.Toast.makeText(context, "Email support@app.example скопирован!", android.widget.Toast.LENGTH_LONG).show()
                }
            }
            else -> {
                // Any kind other than 0 lands here.
                clipboardManager.setText(AnnotatedString("support@app.example"))
                Toast.makeText(context, "Email скопирован в буфер", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
