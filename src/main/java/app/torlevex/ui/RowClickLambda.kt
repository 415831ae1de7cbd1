package app.torlevex.ui

/** The click of CalendarContent's extended button. It takes nothing: the button's content (RowContentLambda) carries the action. */
class RowClickLambda : () -> Unit {
    override fun invoke() = Unit
}
