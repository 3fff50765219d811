/*
 * Wraps a ServiceProxy as an ApiClient; getService hands back that same proxy object.
 */
package service;

import api.ApiClient;

/** A client of a remote service. */
public final class ServiceClient implements ApiClient {
    public final ServiceProxy service;

    public ServiceClient(ServiceProxy service) {
        this.service = service;
    }

    @Override
    public Object getService() {
        return service;
    }
}
