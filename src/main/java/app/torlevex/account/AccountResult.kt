package app.torlevex.account

/** What the service answered for a key: its due items ([body], JSON), or why there are none ([error]). */
data class AccountResult(val body: String?, val error: String?)
