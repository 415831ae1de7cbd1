package app.alarm

/** One current problem: [label] names it on its icon button, [message] explains it. */
data class ErrorMessage(val label: String, val message: String)
