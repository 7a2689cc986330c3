// Stand-in for a JSON library's primitive node; holds one plain value.
package json;

public final class ValueNode {
    public final Object value;

    public ValueNode(Object value) {
        this.value = value;
    }
}
