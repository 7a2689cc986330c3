// Stand-in for an obfuscated buffer class; only its constructor is called.
package base;

public final class SizedBuffer {
    public SizedBuffer(int capacity) {
    }
}
