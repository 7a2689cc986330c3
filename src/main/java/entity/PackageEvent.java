/*
 * Carries an optional package name; the no-argument constructor leaves it null.
 */
package entity;

/**
 * Without a package name it asks for the storage permissions; with one, that package's tiles are renewed.
 */
public final class PackageEvent {
	public final String packageName;

	public PackageEvent() {
		this(null);
	}

	public PackageEvent(String packageName) {
		this.packageName = packageName;
	}
}
