package app.torlevex.data

/** One option of a pick list: an id, its title and a line under it. */
data class ChoiceItem(val id: Long, val title: String, val subtitle: String)
