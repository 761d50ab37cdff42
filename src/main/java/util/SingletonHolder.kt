package util

/** Makes one [T] with [creator] from the argument of the first [getInstance] call, and keeps it. */
open class SingletonHolder<out T, in A>(private val creator: (A) -> T) {
    @Volatile
    private var instance: T? = null

    /**
     * Double-checked locking. Once the instance exists, later arguments are ignored.
     */
    fun getInstance(arg: A): T = instance ?: synchronized(this) { instance ?: creator(arg).also { instance = it } }
}
