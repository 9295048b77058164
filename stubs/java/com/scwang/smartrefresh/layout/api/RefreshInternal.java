// Stands in for SmartRefreshLayout 1.1's com.scwang.smartrefresh.layout.api.RefreshInternal (the base of headers
// and footers). Only extended by the app's unused widget.refresh.RefreshHeader, so it declares nothing.
package com.scwang.smartrefresh.layout.api;

public interface RefreshInternal {
}
