/*
 * Holds a fixed-size list of two anonymous sources, the telephony one first, and getSources hands
 * out that same shared list.
 */
package com.pribetra.plugin.identity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.pribetra.plugin.exception.DeviceIdException;

import java.util.Arrays;
import java.util.List;

/**
 * 设备ID的来源，按顺序尝试：电话串号、Android ID
 */
public abstract class DeviceIdSource {

	private static final List<DeviceIdSource> SOURCES = Arrays.asList(
			new DeviceIdSource() {
				@SuppressLint({"MissingPermission", "HardwareIds"})
				@Override
				public String getDeviceId(Context context) throws DeviceIdException {
					try {
						DeviceIdentity.checkPermission(context, Manifest.permission.READ_PHONE_STATE);
						TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
						// A missing telephony service gives null rather than an exception. A
						// SecurityException from the check or the read becomes a
						// DeviceIdException.
						return tm == null ? null : tm.getDeviceId();
					} catch (SecurityException e) {
						throw new DeviceIdException();
					}
				}
			},
			new DeviceIdSource() {
				@SuppressLint("HardwareIds")
				@Override
				public String getDeviceId(Context context) {
					// Never throws DeviceIdException, but returns null when the setting is absent.
					return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				}
			});

	public static List<DeviceIdSource> getSources() {
		return SOURCES;
	}

	/**
	 * @return 设备ID，没有时为null
	 * @throws DeviceIdException 该来源无法读取时抛出
	 */
	public abstract String getDeviceId(Context context) throws DeviceIdException;
}
