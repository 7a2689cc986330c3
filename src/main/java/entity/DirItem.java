/*
 * Holds a display name and a path for one picker row; isDir tells folders from files.
 */
package entity;

/**
 * A folder or an image file of the icon picker.
 */
public final class DirItem {
	public final String name;
	public final String path;
	public final boolean isDir;

	public DirItem(String name, String path, boolean isDir) {
		this.name = name;
		this.path = path;
		this.isDir = isDir;
	}
}
