package binder;

public final class ParcelHelper {
    /** Always 0; read only to load this class. */
    public static int marker;
}
