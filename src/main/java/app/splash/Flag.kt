package app.splash

internal class Flag(@JvmField var flag: Boolean)
