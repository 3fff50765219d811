package result;

public interface ResultCallback {
    /** Receives the answers of a permission request, a map from permission to granted. */
    void onRequestPermissionsResult(Object result);
}
