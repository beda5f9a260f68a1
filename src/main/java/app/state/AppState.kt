package app.state

/** Process-wide subscription state; only the server's purchase check sets it. */
object AppState {
    var isSubscribed = false
}
