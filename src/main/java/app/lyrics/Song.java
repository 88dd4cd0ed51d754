/*
 * Holds a song's title, number and dbName as strings; getTitle returns the title.
 */
package app.lyrics;

public class Song {
	public String title = "";
	public String number = "";
	public String dbName = ";";

	public Song() {};

	public Song(String title, String number, String dbName) {
		this.title = title;
		this.number = number;
		this.dbName = dbName;
	}
	public String getTitle() {
		return title;
	}

}
