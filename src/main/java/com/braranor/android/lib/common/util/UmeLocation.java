/*
 * Keeps the device's last known coordinates and city code as strings in preference storage and
 * offers helpers around them. getLocation checks that location permission is granted and GPS is
 * on. If either check fails, it wipes the stored coordinates, clears the location held by the
 * request manager and posts a LocationFailed event. The getters read the stored strings back as
 * doubles, the Geocoder helpers turn a coordinate pair into address text, and the settings helpers
 * open system screens for the user.
 */
package com.braranor.android.lib.common.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.braranor.android.lib.common.event.LocationFailed;
import com.norsabex.sdk.common.base.util.UmeRxPermissionUtil;
import com.norsabex.android.umeutils.ParseUtils;
import com.norsabex.sdk.common.base.util.EventBusUtils;
import com.norsabex.sdk.common.config.UmeSystem;
import com.norsabex.sdk.common.log.UmeLog;
import com.norsabex.sdk.common.network.UmeRequestManager;
import com.norsabex.sdk.common.storage.UmePreferenceData;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class UmeLocation {
    public static final String LONGITUDE = "LONGITUDE";
    public static final String LATITUDE = "LATITUDE";
    public static final String ALTTITUDE = "ALTTITUDE";
    public static final String CITY_CODE = "CITY_CODE";

    /**
     * Loaded once, when the class is first used, from the stored string with "0" as the default,
     * so the preference store must be ready by then; getLocation resets both cached values to 0
     * when location is unavailable.
     */
    private static double lastLongitude = ParseUtils.parseDouble(UmePreferenceData
            .getInstance().getMQCString(LONGITUDE, "0"), 0D);
    private static double lastLatitude = ParseUtils.parseDouble(UmePreferenceData
            .getInstance().getMQCString(LATITUDE, "0"), 0D);
    private static String currentname;
    /**
     * 最小距离间隔
     */
    private static final int MAX_DISTINCE = 1000;

    private static String TAG= "UmeLocation";

    public enum Mode {
        /***省电**/
        Battery_Saving,
        /***仅传感器**/
        Device_Sensors,
        /***高精度**/
        Hight_Accuracy;
    }

    public static void getLocation(){
        getLocation(0);
    }

    /**
     * Does nothing when both checks pass. Otherwise every stored trace of a location is cleared,
     * so later getLongitude and getLatitude calls return 0, and subscribers to LocationFailed can
     * react. Below Android 6.0 isLocationGranted is always true, so the outcome then rests on
     * isGpsOpen, which still checks both permissions.
     */
    public static void getLocation(int index){
        if(UmeLocation.isLocationGranted(UmeSystem.getInstance().getApp())
                && UmeLocation.isGpsOpen(UmeSystem.getInstance().getApp())){
            return;
        }else{
            // Stored as empty strings, which the getters below turn into 0 through the parse
            // fallback or their catch.
            UmePreferenceData.getInstance().putMQCString(UmeLocation.LONGITUDE, "");
            UmePreferenceData.getInstance().putMQCString(UmeLocation.LATITUDE, "");
            UmeRequestManager.getInstance().setLocation("","");
            lastLongitude = 0D;
            lastLatitude = 0D;
            EventBusUtils.post(new LocationFailed());
        }
    }

    public static void startLocation(UmeLocation.Listener listener) {
        startLocation(true, MAX_DISTINCE, Mode.Hight_Accuracy, listener);
    }

    /**
     * 定位
     */
    public static void startLocation(boolean openGPSGuide, final long maxDistance, Mode mode,
                                     final UmeLocation.Listener listener) {

    }

    public static void stopLocation() {

    }

    public static String getCityCode() {
        return UmePreferenceData.getInstance().getMQCString(CITY_CODE, "");
    }

    /**
     * An empty or unparsable stored value yields 0, through either the parseDouble fallback or the
     * catch, so a 0 result cannot be told apart from a real zero coordinate.
     */
    public static double getLongitude() {
        try {
            return ParseUtils.parseDouble(UmePreferenceData
                    .getInstance().getMQCString(LONGITUDE, ""), 0D);
        } catch (NumberFormatException e) {
            UmeLog.getInstance().e("getLongitude", e);
        }
        return 0;
    }

    public static double getLatitude() {
        try {
            return ParseUtils.parseDouble(UmePreferenceData
                    .getInstance().getMQCString(LATITUDE, ""), 0D);
        } catch (NumberFormatException e) {
            UmeLog.getInstance().e("getLatitude", e);
        }
        return 0;
    }

    /**
     * Same pattern for the ALTTITUDE key, which this class never writes.
     */
    public static double getAltitude() {
        try {
            return ParseUtils.parseDouble(UmePreferenceData
                    .getInstance().getMQCString(ALTTITUDE, ""), 0D);
        } catch (NumberFormatException e) {
            UmeLog.getInstance().e("getAltitude", e);
        }
        return 0;
    }

    /**
     * Reverse-geocodes with the default locale and asks for one result; Geocoder takes latitude
     * first, while this method takes longitude first. Each address line is followed by a space,
     * then country, locality and sub-locality are appended with no separator: lines "1 Main St"
     * and "Springfield" give "1 Main St Springfield " with the three names run together after it.
     * No result or an IOException returns "".
     */
    public static String getAddress(double longitude, double latitude) {
        String add = "";
        Context c = UmeSystem.getInstance().getApp();
        Geocoder gc;
        gc = new Geocoder(c, Locale.getDefault());
        //能返回多条信息以list存入
        List<Address> locationList;
        try {
            locationList = gc.getFromLocation(latitude, longitude, 1);
            StringBuilder sb = new StringBuilder();
            if (locationList.size() > 0) {
                Address address = locationList.get(0);
                // getMaxAddressLineIndex is -1 when the address has no lines, so the loop is then
                // skipped.
                int maxLine = address.getMaxAddressLineIndex();
                for (int i = 0; i <= maxLine; i++) {
                    sb.append(address.getAddressLine(i)).append(" ");
                }
                sb.append(address.getCountryName()).append(address.getLocality())
                        .append(address.getSubLocality());
                add = sb.toString();
            }
        } catch (IOException e) {
            UmeLog.getInstance().e("getAddress", e);
        }
        return add;
    }

    /**
     * Same lookup as getAddress, but returns only the locality of the first result, which Address
     * may report as null; no result or an IOException returns "".
     */
    public static String getCityName(double longitude, double latitude) {
        String add = "";
        Context c = UmeSystem.getInstance().getApp();
        Geocoder gc;
        gc = new Geocoder(c, Locale.getDefault());
        //能返回多条信息以list存入
        List<Address> locationList;
        try {
            locationList = gc.getFromLocation(latitude, longitude, 1);
            if (locationList.size() > 0) {
                Address address = locationList.get(0);
                add = address.getLocality();
            }
        } catch (IOException e) {
            UmeLog.getInstance().e("getAddress", e);
        }
        return add;
    }

    /**
     * A null context gives false. Before Android 6.0 permissions are granted at install, so true
     * is returned without a check; from 6.0 both coarse and fine location must be held.
     */
    public static final boolean isLocationGranted(Context context) {
        if (context != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return UmeRxPermissionUtil.hasPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION});
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断GPS是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static final boolean isGpsOpen(Context context) {
        // Checked on every Android version, so without both permissions the answer is false even
        // when GPS is on. Only the GPS provider counts, so network location alone gives false. Any
        // exception, such as a missing location service, is recorded and also yields false.
        if (UmeRxPermissionUtil.hasPermissions(context, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION})) {
            try {
                LocationManager locationManager
                        = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
                if (gps) {
                    return true;
                } else {
                    UmeLog.getInstance().error(TAG, "Provider is disabled.");
                    return false;
                }
            } catch (Exception e) {
                UmeLog.getInstance().recordErrorEvent(TAG + e.getMessage());
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * 打开GPS设置业务
     *
     * @param context
     */
    public static final void goToGPSSettings(Context context) {
        // Any failure to launch the location settings screen is printed and swallowed, so callers
        // get no sign that it did not open.
        try {
            Intent intent = new Intent(
                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as the application, start the
     * screen. From Android 2.3 the app details screen is addressed by a package: URI; at 2.2 and
     * below the settings class is named directly, with the package as an extra. Unlike
     * goToGPSSettings, an exception from startActivity reaches the caller.
     */
    public static void goToAppSetting(Context context) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", context.getPackageName(), null);
            intent.setData(uri);
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
            // 运行系统在Froyo(2.2)以下的
            intent.setAction(Intent.ACTION_VIEW);
            intent.setClassName("com.android.settings",
                    "com.android.settings.InstalledAppDetails");
            intent.putExtra("com.android.settings.ApplicationPkgName",
                    context.getPackageName());
        }
        context.startActivity(intent);
    }

    /**
     * 定位监听
     */
    public interface Listener {
    }

    public interface currentListener {
        void getcurrent(String currentStr);
    }

}
