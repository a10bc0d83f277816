package calvanor.activities;

/**
 * Holds the C2D_MESSAGE permission name, built on the calvanor.activities package, as a constant
 * string.
 */
public final class Manifest {
    public static final class permission {
        public static final String
                C2D_MESSAGE="calvanor.activities.permission.C2D_MESSAGE";
    }
}
