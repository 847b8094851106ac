package cn.calrorix.hh.base.dao

import android.content.Context
import cn.calrorix.hh.base.BaseApp
import cn.calrorix.hh.base.net.model.UserEntity
import com.google.gson.Gson

/**
 * The local store of the signed-in user, kept as JSON in the app's SharedPreferences.
 */
class GreenDaoManager private constructor() {

    private val prefs get() = BaseApp.instance.getSharedPreferences("user_store", Context.MODE_PRIVATE)

    /** The stored user; an empty User when nobody has signed in. */
    val userDao: User
        get() = prefs.getString(KEY_USER, null)?.let { Gson().fromJson(it, User::class.java) } ?: User()

    fun updateUser(user: User) {
        prefs.edit().putString(KEY_USER, Gson().toJson(user)).apply()
    }

    /** Keeps the profile that the server sent for the signed-in user. */
    fun updateUser(entity: UserEntity) = updateUser(userDao.apply {
        entity.userNo?.let { userNo = it }
        userName = entity.userName
        userAvatar = entity.userAvatar
    })

    companion object {
        private const val KEY_USER = "user"
        private val manager by lazy { GreenDaoManager() }

        @JvmStatic
        fun getInstance(): GreenDaoManager = manager
    }
}
