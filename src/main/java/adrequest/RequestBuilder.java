package adrequest;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** An ad request being built: the devices that get test ads and the adapters' extras. */
public final class RequestBuilder {
    public final List<String> testDevices = new ArrayList<>();
    public final Bundle extras = new Bundle();
}
