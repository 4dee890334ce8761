package com.elrenor.winback;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elrenor.winback.utils.Logger;
import com.elrenor.winback.utils.io.HttpResponse;
import com.elrenor.winback.utils.lang.ArrayUtils;
import com.elrenor.winback.utils.lang.StringUtils;
import com.elrenor.winback.utils.lang.TimeFormatter;

/**
 * Task in charge of fetching the configuration and to set up the next time this task must run
 *
 */
class ConfigSyncTask extends AsyncWorker<Bundle, Void, Void> {

    final WinbackService service;

    /**
     *
     * @param service the caller service
     */
    ConfigSyncTask(final WinbackService service) {
        super();
        this.service = service;
    }

    /**
     * Schedule for the next sync
     * @param wasSuccess if the config was synchronized
     */
    private void scheduleNextSync(final boolean wasSuccess) {
        final long refreshInterval = service.settings.getLong(wasSuccess ?
                "config_refresh" : "fallback_interval");
        final long nextSyncTime = System.currentTimeMillis() + refreshInterval;
        Logger.debug(WinbackService.TAG, "configuration properties after sync -> " +
                "Next Time: %1$s, new refresh interval: %2$s",
                TimeFormatter.formatTime(nextSyncTime),
                TimeFormatter.formatDuration(refreshInterval));
        final AlarmManager am =
                (AlarmManager) service.getSystemService(Context.ALARM_SERVICE);
        am.set(AlarmManager.RTC, nextSyncTime, createSyncIntent());
    }

    /**
     * Prepare the scheduling intent
     * @return the prepared intent
     */
    private PendingIntent createSyncIntent() {
        final String action = String.format("%s.%s", service.context.getPackageName(), "action.CONFIGURATION_SYNC");
        final Intent syncIntent = WinbackService.createIntent(service.context, null, action, null);
        return PendingIntent.getService(
                service.context,
                service.context.getPackageName().hashCode() + "action.CONFIGURATION_SYNC".hashCode(),
                syncIntent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );
    }

    /**
     * Perform fetch
     * @return the status code of the operation
     */
    private int fetchConfiguration() {
        Logger.info(WinbackService.TAG, "Performing configuration sync... FETCHING");

        final ConfigLoader cfgLoader = new ConfigLoader();
        final HttpRequest request = cfgLoader.buildRequest(service.context, service.settings);

        HttpResponse response = new HttpExecutor().execute(request);
        switch(response.statusCode) {
            case 100000:
                cfgLoader.applyConfig(service.context, service.settings, response);
                Logger.info(WinbackService.TAG, "Performing configuration sync... FETCHING DONE");
                break;
            case 100001:
                Logger.info(WinbackService.TAG, "Performing configuration sync... FETCHING UP-TO DATE");
                break;
            default:
                Logger.warn(WinbackService.TAG, "Performing configuration sync... FETCHING FAILED");
        }

        return response.statusCode;
    }

    /**
     * Entry point
     * @param params optional parameters
     * @return null
     */
    @Override
    protected Void doInBackground(Bundle... params) {

        Logger.info(WinbackService.TAG, "Performing configuration sync...");

        final boolean requestedFromBoot = isResquestedFromBoot(params);
        final long lastUpdated = service.settings.getLong("last_updated");
        final long refreshInterval = service.settings.getLong("config_refresh");
        final boolean forceInterval = service.settings.getBoolean("force_interval");

        final String currentUserSegment = service.settings.getString("user_segment");
        final String lastRequestedUserSegment = service.settings.getString("last_user_segment");

        final String userId = service.settings.getString("user_id");
        final String lastUserId = service.settings.getString("last_user_id");

        final boolean eula = service.settings.getBoolean("eula");
        final boolean lastEula = service.settings.getBoolean("last_eula", true);

        Logger.debug(WinbackService.TAG, "last updated: %1$s, refresh interval: %2$s, " +
                "user segment: %3$s, last user segment: %4$s, user id: %5$s, last user id: %6$s",
                TimeFormatter.formatTime(lastUpdated),
                TimeFormatter.formatDuration(refreshInterval),
                currentUserSegment,
                lastRequestedUserSegment,
                userId, lastUserId
        );

        final boolean refreshTimePassed = (System.currentTimeMillis() - refreshInterval) >= lastUpdated;
        final boolean userSegmentHasChanged = StringUtils.differs(currentUserSegment, lastRequestedUserSegment);
        final boolean userIdHasChanged = StringUtils.differs(userId, lastUserId);
        final boolean eulaIsDifferentFromLast = eula != lastEula;
        Logger.debug(WinbackService.TAG, "time passed: %1$b, segment changed: %2$b, user id changed: %3$b force Interval: %4$b",
                refreshTimePassed,
                userSegmentHasChanged,
                userIdHasChanged,
                forceInterval);

        if(refreshTimePassed == true
                || ((userSegmentHasChanged == true && forceInterval == false)
                || (userIdHasChanged == true && forceInterval == false)
                || (eulaIsDifferentFromLast == true && forceInterval == false))) {

            final int configSyncStatus = fetchConfiguration();
            final boolean wasSuccess = configSyncStatus == 100000
                    || configSyncStatus == 100001;

            if(wasSuccess == true) {
                service.settings.put("last_updated", System.currentTimeMillis())
                        .put("last_user_segment", currentUserSegment)
                        .put("last_user_id", userId)
                        .put("last_eula", eula)
                            .commit();
            }

            scheduleNextSync(wasSuccess || configSyncStatus != 100004);
            Logger.info(WinbackService.TAG, "Performing configuration sync... DONE");

        } else {
            if(requestedFromBoot) {
                Logger.verbose(WinbackService.TAG, "application started from boot, rescheduling next configuration sync.");
                scheduleNextSync(true);
            }

            Logger.info(WinbackService.TAG, "Performing configuration sync... UP-TO DATE");
        }

        return null;
    }

    /**
     * Check if params contains a requested from boot flag
     * @param params given parameters
     * @return a flag indicating if the sync request was done after a boot
     */
    private boolean isResquestedFromBoot(Bundle... params) {
        return ArrayUtils.hasElements(params) &&
                params[0] != null ? params[0].getBoolean("from_boot", false) : false;
    }
}
