/*
 * Tests build a phone book with fill, which registers the provider with Robolectric and then
 * writes each Person as Data-style rows into a private in-memory SQLite database. query later maps
 * the requested contacts URI onto that database, so fill must run before a screen reads contacts.
 * Writes made through the resolver change nothing.
 */
package com.lanlalix.reach.ui.fragments

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.GroupMembership
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.provider.ContactsContract.CommonDataKinds.StructuredName
import org.robolectric.Robolectric

/**
 * The device's phone book for tests: Robolectric has no contacts provider, so this one answers the
 * Data, Phone, Email and Groups URIs from an in-memory table shaped like the real Data view
 * (data1..data3 per MIME type, display_name_alt, photo_thumb_uri).
 */
class PhoneBook : ContentProvider() {
    /**
     * A null phone, email or group means that Data row is simply not written.
     */
    data class Person(val given: String, val family: String, val phone: String? = null, val email: String? = null, val group: String? = null)

    companion object {
        /** Registers the phone book under the contacts authority, holding [people] (ids 1, 2, ...). */
        fun fill(vararg people: Person): PhoneBook =
            Robolectric.setupContentProvider(PhoneBook::class.java, ContactsContract.AUTHORITY).also { it.add(people.toList()) }
    }

    private val db = SQLiteDatabase.create(null).apply {
        execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT, data1 TEXT, data2 TEXT, data3 TEXT, display_name_alt TEXT, photo_thumb_uri TEXT)")
        execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)")
    }

    private fun add(people: List<Person>) {
        // contact_id is the 1-based position in the list, so the second Person gets 2.
        people.forEachIndexed { index, p ->
            val id = index + 1L
            // Every row of one Person shares its contact_id and a display_name_alt of family then
            // given name, e.g. "Lee, Ann".
            fun row(mimeType: String, data1: String, data2: String? = null, data3: String? = null) = db.insert("data", null, ContentValues().apply {
                put("contact_id", id); put("mimetype", mimeType); put("data1", data1); put("data2", data2); put("data3", data3)
                put("display_name_alt", "${p.family}, ${p.given}")
            })
            // The name row holds data1 "Ann Lee", data2 the given name and data3 the family name.
            row(StructuredName.CONTENT_ITEM_TYPE, "${p.given} ${p.family}", p.given, p.family)
            p.phone?.let { row(Phone.CONTENT_ITEM_TYPE, it) }
            p.email?.let { row(Email.CONTENT_ITEM_TYPE, it) }
            // A title already in groups is reused, so people sharing a group share its _id;
            // otherwise insert returns the new row id.
            p.group?.let { title ->
                val groupId = db.rawQuery("SELECT _id FROM groups WHERE title = ?", arrayOf(title)).use { if (it.moveToFirst()) it.getLong(0) else null }
                    ?: db.insert("groups", null, ContentValues().apply { put("title", title) })
                // The membership row holds the group _id as text in data1.
                row(GroupMembership.CONTENT_ITEM_TYPE, groupId.toString())
            }
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sortOrder: String?): Cursor {
        val segments = uri.pathSegments
        // Groups URIs read groups and every other URI reads data; a URI without a path segment
        // makes segments[0] throw.
        val table = if (segments[0] == "groups") "groups" else "data"
        val kind = when (segments.getOrNull(1)) {
            "phones" -> Phone.CONTENT_ITEM_TYPE
            "emails" -> Email.CONTENT_ITEM_TYPE
            else -> null
        }
        // The caller's selection is bracketed so an OR inside it cannot escape the type filter,
        // and a blank selection is dropped; with neither, where is null and every row comes back.
        val where = listOfNotNull(kind?.let { "mimetype = '$it'" }, selection?.takeIf { it.isNotBlank() }?.let { "($it)" })
            .joinToString(" AND ").ifEmpty { null }
        return db.query(table, projection, where, args, null, null, sortOrder)
    }

    /**
     * Insert, delete and update change nothing, so content exists only through fill.
     */
    override fun onCreate() = true
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
