package util;

public final class NullSafe {

    private NullSafe() {
    }

    /** The value, or the fallback when the value is null. */
    public static Object defaultIfNull(Object value, Object fallback) {
        return value != null ? value : fallback;
    }
}
