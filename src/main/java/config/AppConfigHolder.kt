package config

/**
 * 全局配置
 */
object AppConfigHolder {
    /** Image urls of the app configuration. */
    object ImageKeys {
        @JvmField
        var boxActivityImg: String? = null
        @JvmField
        var boxImg: String? = null
    }
}
