// Stand-in for LitePal's LitePal entry class: opens the database named in assets/litepal.xml with
// Android's SQLite, keeps a table for each class listed there under <list><mapping class=".."/>, and
// finds or deletes the rows of such a class.
package org.litepal

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Xml
import org.litepal.crud.LitePalSupport
import org.xmlpull.v1.XmlPullParser
import java.lang.reflect.Field
import java.lang.reflect.Modifier

object LitePal {

    private var helper: SQLiteOpenHelper? = null

    @JvmStatic
    fun initialize(context: Context) {
        val app = context.applicationContext ?: context
        var name = "litepal"
        var version = 1
        val mapped = mutableListOf<String>()
        // A missing or unreadable litepal.xml is swallowed and defaults are used, where LitePal
        // itself reports an error; values read before a failure stay.
        try {
            app.assets.open("litepal.xml").use { input ->
                val parser = Xml.newPullParser()
                parser.setInput(input, "UTF-8")
                var e = parser.eventType
                while (e != XmlPullParser.END_DOCUMENT) {
                    if (e == XmlPullParser.START_TAG) {
                        when (parser.name) {
                            "dbname" -> name = parser.getAttributeValue(null, "value")
                            "version" -> version = parser.getAttributeValue(null, "value").toInt()
                            "mapping" -> mapped.add(parser.getAttributeValue(null, "class"))
                        }
                    }
                    e = parser.next()
                }
            }
        } catch (ignored: Exception) {
            // no litepal.xml: the defaults stay
        }
        // ".db" is always appended, so a dbname of demo.db opens demo.db.db, whereas LitePal adds
        // the suffix only when it is missing.
        helper = object : SQLiteOpenHelper(app, "$name.db", null, version) {
            override fun onCreate(db: SQLiteDatabase) = createTables(db, mapped)
            // A higher version only creates tables that do not exist yet; columns are never added
            // or dropped, unlike LitePal's own upgrade.
            override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = createTables(db, mapped)
        }
    }

    /** The database that LitePal's entities are kept in. */
    @JvmStatic
    fun getDatabase(): SQLiteDatabase =
        helper?.writableDatabase ?: throw IllegalStateException("LitePal.initialize was not called")

    /** Every row of the class's table (or those with the given ids), in the order they were saved. */
    @JvmStatic
    fun <T> findAll(modelClass: Class<T>, vararg ids: Long): MutableList<T> {
        val where = if (ids.isEmpty()) null else "id in (${ids.joinToString(",")})"
        val list = mutableListOf<T>()
        getDatabase().query(tableName(modelClass), null, where, null, null, null, "id").use { c ->
            while (c.moveToNext()) list.add(read(modelClass, c))
        }
        return list
    }

    /** Deletes the rows matching conditions (a where clause and its arguments), or all of them; answers the count. */
    @JvmStatic
    fun deleteAll(modelClass: Class<*>, vararg conditions: String?): Int {
        val where = conditions.firstOrNull()
        val args = if (conditions.size > 1) conditions.drop(1).map { it ?: "" }.toTypedArray() else null
        return getDatabase().delete(tableName(modelClass), where, args)
    }

    internal fun tableName(modelClass: Class<*>): String = modelClass.simpleName.lowercase()

    /**
     * A field named id is neither stored nor filled on find, whereas LitePal assigns the row id to
     * it.
     */
    internal fun columns(modelClass: Class<*>): List<Field> =
        modelClass.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && it.name != "id" }
            .onEach { it.isAccessible = true }

    internal fun values(model: Any): ContentValues {
        val values = ContentValues()
        for (f in columns(model.javaClass)) {
            when (val v = f.get(model)) {
                null -> values.putNull(f.name)
                is Boolean -> values.put(f.name, if (v) 1 else 0)
                is Number -> values.put(f.name, v.toString())
                else -> values.put(f.name, v.toString())
            }
        }
        return values
    }

    private fun createTables(db: SQLiteDatabase, mapped: List<String>) {
        for (className in mapped) {
            val modelClass = Class.forName(className)
            val cols = columns(modelClass).joinToString("") { f ->
                val type = when (f.type) {
                    String::class.java -> "TEXT"
                    Double::class.javaPrimitiveType, Float::class.javaPrimitiveType -> "REAL"
                    else -> "INTEGER"
                }
                ", ${f.name} $type"
            }
            db.execSQL("CREATE TABLE IF NOT EXISTS ${tableName(modelClass)} (id INTEGER PRIMARY KEY AUTOINCREMENT$cols)")
        }
    }

    private fun <T> read(modelClass: Class<T>, c: Cursor): T {
        val model = modelClass.getDeclaredConstructor().newInstance()
        for (f in columns(modelClass)) {
            val i = c.getColumnIndex(f.name)
            if (i < 0 || c.isNull(i)) continue
            when (f.type) {
                String::class.java -> f.set(model, c.getString(i))
                Int::class.javaPrimitiveType -> f.setInt(model, c.getInt(i))
                Long::class.javaPrimitiveType -> f.setLong(model, c.getLong(i))
                Double::class.javaPrimitiveType -> f.setDouble(model, c.getDouble(i))
                Float::class.javaPrimitiveType -> f.setFloat(model, c.getFloat(i))
                Boolean::class.javaPrimitiveType -> f.setBoolean(model, c.getInt(i) != 0)
            }
        }
        (model as? LitePalSupport)?.baseObjId = c.getLong(c.getColumnIndexOrThrow("id"))
        return model
    }
}
