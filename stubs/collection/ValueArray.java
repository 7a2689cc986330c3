// Stand-in for an obfuscated array-backed collection: its slots and count.
package collection;

public final class ValueArray {
    public Object[] values = new Object[4];
    public int size;
}
