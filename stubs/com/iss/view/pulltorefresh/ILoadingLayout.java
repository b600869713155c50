// Stand-in for the ISS pull-to-refresh ILoadingLayout: the texts of the refresh indicators.
package com.iss.view.pulltorefresh;

public interface ILoadingLayout {

    void setLastUpdatedLabel(CharSequence label);
}
