/*
 * For every id, a click first dismisses the dialog when dismissOnClick is set, then calls
 * callback. All three branches run the same steps, so id does not change behaviour.
 */
package app.webview

import android.app.AlertDialog
import android.view.View

class DialogButtonListener(
    private val dismissOnClick: Boolean,
    private val dialog: AlertDialog,
    private val callback: () -> Unit,
    private val id: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (id) {

            0 -> {
                if (dismissOnClick) dialog.dismiss()
                callback()
            }

            1 -> {
                if (dismissOnClick) dialog.dismiss()
                callback()
            }

            else -> {
                if (dismissOnClick) dialog.dismiss()
                callback()

            }
        }
    }
}
