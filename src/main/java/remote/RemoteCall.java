/*
 * Declares one call that sends a parcel, given a client and a completion.
 */
package remote;

public interface RemoteCall {
    void sendParcel(Object client, Object completion);
}
