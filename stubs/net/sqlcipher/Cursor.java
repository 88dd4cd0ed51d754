/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor, whose native library does not load under
 * Robolectric: a plain android.database.Cursor. See SQLiteDatabase in this folder.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
