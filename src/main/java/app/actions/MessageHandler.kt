/*
 * Acts on one value by kind: kind 2 saves it as a boolean preference, and every other kind shows
 * it as a short toast.
 */
package app.actions

import android.content.Context
import android.widget.Toast

class MessageHandler(val context: Context, val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> Toast.makeText(context, value as String, Toast.LENGTH_SHORT).show()
            1 -> Toast.makeText(context, value as String, Toast.LENGTH_SHORT).show()
            // apply writes in the background; the value must be a Boolean or the cast throws.
            2 -> context.getSharedPreferences("lansafen_listen", Context.MODE_PRIVATE)
                .edit().putBoolean("trim", value as Boolean).apply()
            else -> Toast.makeText(context, value as String, Toast.LENGTH_SHORT).show()
        }
    }
}
