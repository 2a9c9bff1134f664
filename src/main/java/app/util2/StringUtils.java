/*
 * Returns def when value starts with a null character, otherwise value unchanged.
 */
package app.util2;

public class StringUtils {

    public static String valueOrDefault(String value, String def) {
        if(value.charAt(0) == '\0') {
            return def;
        } else {
            return value;
        }

    }
}
