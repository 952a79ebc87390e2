/*
 * Describes one dimension's square border: isOutside is false while disabled, otherwise true once
 * x or z is more than halfWidth from the origin, e.g. 501 against 500.
 */
package hayden.swb.config;

public class BorderZone {
    public boolean enabled;
    public Origin origin = new Origin();
    public double halfWidth = 1000.0;

    public static class Origin {
        public double x, z; // z maps to MC Z axis
    }

    public boolean isOutside(double x, double z) {
        if (!enabled) return false;
        return Math.abs(x - origin.x) > halfWidth || Math.abs(z - origin.z) > halfWidth;
    }
}
