// Stand-in for an obfuscated array-backed collection: its slots (b) and count (c).
package n;

public final class l_2 {
    public Object[] b = new Object[4];
    public int c;
}
