package util;

public final class ObjectUtil {
	// Keeps a value alive for the reader; nothing else
	public static void consume(Object value) {
	}

	public static String join(StringBuilder builder, Object value, String tail) {
		return builder.append(value).append(tail).toString();
	}
}
