/*
 * Holds one mutable boolean, exposed to Java as a plain public field.
 */
package app.splash

class Flag(@JvmField var flag: Boolean)
