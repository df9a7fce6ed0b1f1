package dev.elratra.nodenavigator.client;

final class NavigationMath {
    private NavigationMath() {}

    static double horizontalDistance(double dx, double dz) { return Math.sqrt(dx * dx + dz * dz); }

    /**
     * The arrow's turn in degrees within [-180, 180): 0 straight ahead, positive clockwise. Yaw 0
     * faces +Z and yaw 90 faces -X, so the node's own yaw is atan2(-dx, dz).
     */
    static double bearing(double dx, double dz, double yaw) {
        double turn = Math.toDegrees(Math.atan2(-dx, dz)) - yaw;
        return ((turn + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
    }
}
