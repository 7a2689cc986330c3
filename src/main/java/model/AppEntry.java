/*
 * Fields mirror the apps columns except enabled, so a row that is read and inserted again comes
 * back with enabled reset to 1.
 */
package model;

import java.io.Serializable;

/**
 * One row of the apps table: an installed app, or a folder whose packageName is its numeric id.
 */
public final class AppEntry implements Serializable {
	public String packageName;
	public String label;
	public String name;
	public long parentId;
	public String iconKey;
	public boolean isFolder;
	public long sortTime;
	public boolean system;
	public String apkPath;
}
