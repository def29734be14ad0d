// Stand-in for LitePal's LitePalSupport: the base of a stored model; save() inserts or updates its
// row in the class's table, delete() removes it.
package org.litepal.crud

import org.litepal.LitePal

open class LitePalSupport {

    /** The row id; 0 until the model is saved or found. */
    @Transient
    var baseObjId: Long = 0
        internal set

    fun isSaved(): Boolean = baseObjId > 0

    fun save(): Boolean {
        val db = LitePal.getDatabase()
        val table = LitePal.tableName(javaClass)
        val values = LitePal.values(this)
        if (isSaved()) {
            return db.update(table, values, "id = ?", arrayOf(baseObjId.toString())) > 0
        }
        baseObjId = db.insert(table, null, values)
        return baseObjId > 0
    }

    fun delete(): Int {
        if (!isSaved()) return 0
        val count = LitePal.getDatabase().delete(LitePal.tableName(javaClass), "id = ?", arrayOf(baseObjId.toString()))
        baseObjId = 0
        return count
    }
}
