/*
 * Returns a device id for a Context by trying each DeviceIdSource in turn. The first non-null
 * result is kept in a static cache, so later calls skip the lookup.
 */
package com.pribetra.plugin.identity;

import android.content.Context;
import android.content.pm.PackageManager;

import com.pribetra.plugin.exception.DeviceIdException;

/**
 * 获取并缓存设备ID
 */
public class DeviceIdentity {

	private static volatile String cachedDeviceId;

	/**
	 * 依次尝试各个来源获取设备ID，得到的第一个非空值会被缓存
	 * @param context
	 * @param isProxy
	 * @return 设备ID
	 * @throws DeviceIdException 所有来源都未得到设备ID时抛出
	 */
	public static String getDeviceId(Context context, boolean isProxy) throws DeviceIdException {
		String deviceId = cachedDeviceId;
		if (deviceId == null) {
			// Double-checked locking on a volatile field: only one thread runs the sources at a
			// time, and a waiting thread rereads the cache once it holds the lock.
			synchronized (DeviceIdentity.class) {
				deviceId = cachedDeviceId;
				if (deviceId == null) {
					for (DeviceIdSource source : DeviceIdSource.getSources()) {
						try {
							deviceId = source.getDeviceId(context);
							// A null result is stored as well, which leaves the cache empty, so a
							// later call tries every source again.
							cachedDeviceId = deviceId;
							if(deviceId != null ){
						 		return  deviceId;
							}
						} catch (DeviceIdException e) {
							// 该来源失败，尝试下一个
						}
					}
					throw new DeviceIdException();
				}
			}
		}
		return deviceId;
	}

	// 未授予指定权限时抛出 SecurityException
	static void checkPermission(Context context, String permission) {
		if (context.getPackageManager().checkPermission(permission, context.getPackageName()) != PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("Permission " + permission + " is required");
		}
	}
}
