package com.fenterex;

public final class GeometryUtils {

    /**
     * @return distance between points at (aX, aY) and (bX, bY)
     */
    public static float distance(float aX, float aY, float bX, float bY) {
        float xDiff = aX - bX;
        float yDiff = aY - bY;
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /**
     * @return distance between points at (aX, aY) and (bX, bY)
     */
    public static float distance(int aX, int aY, int bX, int bY) {
        int xDiff = aX - bX;
        int yDiff = aY - bY;
        return (float) Math.sqrt(xDiff * xDiff + yDiff * yDiff);
    }

    /**
     * Rounds float to nearest integer.
     */
    public static int round(float d) {
        return (int) (d + (d < 0.0f ? -0.5f : 0.5f));
    }

    public static int sum(int[] vars) {
        int count = 0;
        for (int val : vars) {
            count += val;
        }
        return count;
    }
}
