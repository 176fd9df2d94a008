/*
 * Static helpers for adapter class names and version checks; both checks call compareVersions and
 * test only the sign of its result.
 */
package dortanex.tech.unfiled.utils;

public final class SdkUtils {
    private SdkUtils() {
    }

    /** The full name of the class, as the mediation matches adapters by it. */
    public static String getFormattedClassName(Class<?> type) {
        return type.getName();
    }

    /** True when the version is below the minimum one. */
    public static boolean isDeprecatedVersion(String minVersion, String version) {
        // The version in use goes first: version "7.9" against minimum "8.0" compares 7 with 8 at
        // the first part, a negative result, so this answers true.
        return compareVersions(version, minVersion) < 0;
    }

    /** True when the remote version is above the one in use. */
    public static boolean isNewVersionAvailable(String remoteVersion, String version) {
        return compareVersions(remoteVersion, version) > 0;
    }

    /**
     * Compares dotted versions part by part as numbers, a missing part counting as 0. A null or
     * empty version compares as equal to anything.
     */
    static int compareVersions(String first, String second) {
        // Because of this early 0, both checks answer false whenever either version is missing.
        if (first == null || first.isEmpty() || second == null || second.isEmpty()) {
            return 0;
        }
        String[] firstParts = first.split("\\.");
        String[] secondParts = second.split("\\.");
        for (int i = 0; i < Math.max(firstParts.length, secondParts.length); i++) {
            int difference = Integer.compare(part(firstParts, i), part(secondParts, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int index) {
        // Non-digits are stripped before parsing: part "2-beta" reads 2, part "rc" reads 0, and a
        // part past the end reads 0, so "1.0" equals "1".
        String digits = index < parts.length ? parts[index].replaceAll("\\D", "") : "";
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
