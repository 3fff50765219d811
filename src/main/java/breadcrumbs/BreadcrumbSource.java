/*
 * Takes the breadcrumb handler that is to receive this source's analytics events.
 */
package breadcrumbs;

import crashreport.BreadcrumbHandler;

public interface BreadcrumbSource {
    void setAnalyticsListener(BreadcrumbHandler listener);
}
