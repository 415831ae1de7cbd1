/*
 * On any dialog button, passes the stored date with a null time to the callback; a null date
 * throws at the !! check.
 */
package app.torlevex.ui

import android.content.DialogInterface

import java.time.LocalDate
import java.time.LocalTime

class DateClickHandler(
    private val callback: (LocalDate, LocalTime?) -> Any?,
    private val date: LocalDate?,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val selectedDate = date!!
        callback.invoke(selectedDate, null)
    }
}
