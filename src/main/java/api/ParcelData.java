package api;

import android.os.Bundle;
import android.os.Parcel;

/** The data that a remote call carries. */
public final class ParcelData {
    public final Bundle data;

    public ParcelData(Bundle data) {
        this.data = data;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeBundle(data);
    }
}
