package app.util;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Convert a comma-delimited string of key:value pairs to a map.
     */
    public static Map<String, String> parseMap(String s, String name) {
        // Null or "" gives an immutable empty map, so callers must not put into the result.
        if (isEmpty(s)) return Collections.emptyMap();
        String[] items = s.split(",");
        Map<String, String> map = new LinkedHashMap<>();
        for (String item : items) {
            // Each entry needs exactly one colon: "a:b" passes; "a", "a:" and "a:b:c" throw, since
            // split drops trailing empty strings. ":b" passes with an empty key.
            String[] parts = item.split(":");
            if (parts.length != 2) {
                throw new IllegalArgumentException("Invalid " + name + " entry: " + item);
            }
            // Nothing is trimmed. A repeated key keeps its first position but takes the later
            // value.
            map.put(parts[0], parts[1]);
        }
        return map;
    }

    /**
     * Parse an integer, or return the default value if the string is null or empty.
     */
    public static Integer parseIntOrDefault(String s, Integer def) {
        if (isEmpty(s)) {
            return def;
        } else {
            // Text that is not a plain integer throws NumberFormatException, including padded text
            // like " 5".
            return Integer.parseInt(s);
        }
    }

    /**
     * Parse a long, or return the default value if the string is null or empty.
     */
    public static Long parseLongOrDefault(String s, Long def) {
        if (isEmpty(s)) {
            return def;
        } else {
            return Long.parseLong(s);
        }
    }

    /**
     * Truncate a string to a wanted length and add an ellipsis if applicable.
     */
    public static String truncate(String s, int len) {
        if (s == null) return null;
        if (s.length() <= len) return s;
        // The result is exactly len characters: truncate("abcdefgh", 6) is "abc...". If len is
        // under 3 and the string is longer, substring throws.
        return s.substring(0, len - 3) + "...";
    }

    /**
     * Extension of {@link Runtime#removeShutdownHook(Thread)} with handling of
     * exception when JVM is shutting down.
     *
     * @return - {@code true} if the specified hook was found and removed, {@code false} otherwise
     */
    public static boolean removeShutdownHook(Thread hook) {
        try {
            return Runtime.getRuntime().removeShutdownHook(hook);
        } catch (IllegalStateException e) {
            // Runtime throws this once shutdown has begun; only that message maps to false,
            // anything else is rethrown.
            if (e.getMessage().equals("Shutdown in progress")) {
                return false;
            } else {
                throw e;
            }
        }
    }
}
