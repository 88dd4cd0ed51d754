/*
 * Holds one list row's title and number text, both empty by default.
 */
package app.lyrics;

public class LyricRow {
	public String title = "";
	public String number = "";

	public LyricRow() {};

	public LyricRow(String title, String number) {
		this.title = title;
		this.number = number;
	}
}
