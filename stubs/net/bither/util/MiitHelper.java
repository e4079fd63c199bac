package net.bither.util;

import android.content.Context;

/**
 * Stand-in for the MSA OAID helper, which no registry serves: without the device-id service it
 * answers the all-zero OAID that a device gives when ad tracking is limited.
 */
public class MiitHelper {
    private final AppIdsUpdater updater;

    public interface AppIdsUpdater {
        void OnIdsAvalid(String ids);
    }

    public MiitHelper(AppIdsUpdater updater) {
        this.updater = updater;
    }

    public void getDeviceIds(Context context) {
        updater.OnIdsAvalid("00000000-0000-0000-0000-000000000000");
    }
}
