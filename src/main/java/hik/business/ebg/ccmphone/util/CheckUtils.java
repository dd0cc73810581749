package hik.business.ebg.ccmphone.util;

/**
 * Version checks against the ccms component's version.
 */
public class CheckUtils {

    private CheckUtils() {
    }

    /**
     * Compares dotted versions part by part as numbers ("1.10.0" is above "1.9.2"); a missing part
     * counts as 0 and a part that is not a number as 0.
     *
     * @return -1, 0 or 1 as version1 is below, equal to or above version2
     */
    public static Integer compareVersion(String version1, String version2) {
        // Null counts as no parts, so compareVersion(null, "0.0") is 0.
        String[] parts1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        // The shorter version is padded with zeros, so "1.2" and "1.2.0" are equal.
        int length = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < length; i++) {
            int part1 = i < parts1.length ? toNumber(parts1[i]) : 0;
            int part2 = i < parts2.length ? toNumber(parts2[i]) : 0;
            if (part1 != part2) {
                // The first part that differs decides; later parts are not read.
                return part1 < part2 ? -1 : 1;
            }
        }
        return 0;
    }

    private static int toNumber(String part) {
        try {
            // Surrounding spaces are allowed; "2-beta", "" and values beyond int range all become
            // 0.
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
