package util;

public final class NullSafe {

    private NullSafe() {
    }

    /** The value, or the fallback when the value is null. */
    public static <T> T defaultIfNull(T value, T fallback) {
        return value != null ? value : fallback;
    }
}
