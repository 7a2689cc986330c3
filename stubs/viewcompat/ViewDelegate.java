// Stand-in for an obfuscated view-compat delegate class; only its type is used.
package viewcompat;

public class ViewDelegate {
}
