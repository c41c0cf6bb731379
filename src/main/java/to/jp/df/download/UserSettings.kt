package to.jp.df.download

interface UserSettings {
    var boolean: Boolean

    var longA: Long

    var string: String

    var isEnabled: Boolean

    var stringB: String

    var longB: Long
}
