/*
 * Angle helpers in radians. TAU is one full turn.
 */
package eu.garvibex.popcorn.don.utils;

public class MathUtils {
    public static final double TAU = Math.PI * 2;

    /**
     * Gives the smallest gap between two angles, between 0 and π. For example, 0.1 and TAU - 0.1
     * give 0.2.
     */
    public static double angleDiff(double alpha, double beta) {
        double phi = Math.abs(beta - alpha) % TAU;
        return phi > Math.PI ? TAU - phi : phi;
    }
}
