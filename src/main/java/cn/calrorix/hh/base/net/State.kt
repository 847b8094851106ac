package cn.calrorix.hh.base.net

/**
 * The state of a request that a view model exposes through LiveData. There are exactly two:
 * TransferDialog's `when` over a State names only these, and Kotlin requires it to be exhaustive.
 * A failed request ends with Loading(false).
 */
sealed class State<out T> {
    class Success<out T>(val data: T) : State<T>()

    /** show true while the request runs, false when it has finished. */
    class Loading<out T>(val show: Boolean) : State<T>()
}
