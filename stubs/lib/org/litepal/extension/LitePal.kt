// Stand-in for LitePal's Kotlin extensions (org.litepal.extension): the reified forms of
// LitePal.findAll and LitePal.deleteAll.
package org.litepal.extension

import org.litepal.LitePal

inline fun <reified T> LitePal.findAll(vararg ids: Long): MutableList<T> = LitePal.findAll(T::class.java, *ids)

inline fun <reified T> LitePal.deleteAll(vararg conditions: String?): Int = LitePal.deleteAll(T::class.java, *conditions)
