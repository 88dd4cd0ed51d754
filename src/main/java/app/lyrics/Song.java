package app.lyrics;

public class Song {
	public String title = "";
	public String number = "";
	/**
	 * Defaults to ";" when built with the no-arg constructor.
	 */
	public String separator = ";";

	public Song() {};

	public Song(String title, String number, String separator) {
		this.title = title;
		this.number = number;
		this.separator = separator;
	}
	public String getTitle() {
		return title;
	}

}
