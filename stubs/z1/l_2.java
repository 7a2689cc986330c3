// Stand-in for an obfuscated text-field end icon delegate: a plain stand-in for its click action.
package z1;

public class l_2 {
    public void u() {
    }
}
