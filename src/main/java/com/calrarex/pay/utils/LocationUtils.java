package com.calrarex.pay.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.calrarex.pay.core.HttpUtils;
import com.calrarex.pay.core.MD5Utils;
import com.calrarex.pay.core.StringUtils;
import com.calrarex.pay.pa.authentication.AuthenticationManager;
import com.calrarex.pay.pa.business.PPayCenter;
import com.calrarex.pay.pa.dto.AccountUtil;
import com.calrarex.pay.pa.dto.LocationInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports where the user is, when the server's config asks for it (position_data).
 */
public class LocationUtils {

    /**
     * Posts the last known location with the logged-in uid and token to the config's position_url.
     * Nothing is sent when the config does not ask for it or no location is known (or allowed).
     */
    public static void sendLocation(Context context) {
        LocationInfo info = AuthenticationManager.getInstance().getLocationInfo();
        if (context == null || info == null || !info.isPosition() || StringUtils.isEmpty(info.getPosition_url())) {
            return;
        }
        Location location = null;
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (location == null || l.getTime() > location.getTime())) {
                    location = l;
                }
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        if (location == null) {
            return;
        }
        final String url = info.getPosition_url();
        final Map<String, String> args = new HashMap<String, String>();
        args.put("app_key", PPayCenter.getAppKey());
        args.put("uid", AccountUtil.getInstance(context).getUid());
        args.put("token", AccountUtil.getInstance(context).getToken());
        args.put("latitude", location.getLatitude() + "");
        args.put("longitude", location.getLongitude() + "");
        args.put("sign", MD5Utils.getAccountSign(args));
        new Thread() {
            @Override
            public void run() {
                try {
                    HttpUtils.doPostRequest(url, false, args);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
