// Stand-in for the AMap location SDK (com.amap.api:location needs a device and AMap's service): receives a fix.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
