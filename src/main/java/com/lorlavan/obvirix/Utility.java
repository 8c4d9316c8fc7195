package com.lorlavan.obvirix;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The app's stored settings and small helpers. Settings live in the default SharedPreferences of
 * the context given, or of the application where none is given. Keys shared with a preference row
 * of the settings XML are that row's key.
 */
public class Utility {

    private static final String FLASH_PREFERENCE = "flash_preference";
    private static final String VIBRATION_PREFERENCE = "vibration_preference";
    private static final String RINGTONE_PREFERENCE = "ringtone_preference";
    private static final String AUTO_START_PREFERENCE = "auto_start_preference";
    private static final String AUTO_STOP_PREFERENCE = "auto_stop_preference";
    private static final String SCHEDULER_PREFERENCE = "scheduler_preference";
    private static final String KEY_FOR_PHONE_FIND = "key_for_phone_find";
    private static final String HELP_STATUS = "help_status";
    private static final String WEEKDAYS = "weekdays_for_alarm";
    private static final String SERVICE_STARTED = "service_started";
    private static final String RINGTONE_TIMEOUT = "ringtone_timeout";
    /** The word before one is stored, as SettingPrefrence shows it. */
    private static final String DEFAULT_WORD = "Find";
    private static final int DEFAULT_RINGTONE_TIMEOUT = 10;

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences getPreferences() {
        return getPreferences((Context) ObviRixApplication.getSharedApplication());
    }

    public static boolean getFlashChoice(Context context) {
        return getPreferences(context).getBoolean(FLASH_PREFERENCE, true);
    }

    public static boolean getVibrationChoice(Context context) {
        return getPreferences(context).getBoolean(VIBRATION_PREFERENCE, true);
    }

    public static int getNotificationIcon() {
        return R.drawable.ic_notification;
    }

    /**
     * False while a phone call is in progress.
     */
    public static boolean canReactToSound(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephony.getCallState() == TelephonyManager.CALL_STATE_IDLE;
    }

    public static String getKeyForPhoneFind() {
        return getPreferences().getString(KEY_FOR_PHONE_FIND, DEFAULT_WORD);
    }

    public static void setKeyForPhoneFind(String word) {
        getPreferences().edit().putString(KEY_FOR_PHONE_FIND, word).apply();
    }

    public static boolean getHelpStatus() {
        return getPreferences().getBoolean(HELP_STATUS, true);
    }

    public static void setHelpStatus(boolean isShown) {
        getPreferences().edit().putBoolean(HELP_STATUS, isShown).apply();
    }

    /**
     * Seven entries, Sunday first; 1 marks a chosen day.
     */
    public static int[] getWeekDaysForAlarm(Context context) {
        int[] weekdays = new int[7];
        String stored = getPreferences(context).getString(WEEKDAYS, "");
        for (int i = 0; i < stored.length() && i < weekdays.length; i++) {
            weekdays[i] = stored.charAt(i) == '1' ? 1 : 0;
        }
        return weekdays;
    }

    public static void addWeekDaysToPreferences(int[] weekdays) {
        StringBuilder stored = new StringBuilder();
        for (int day : weekdays) {
            stored.append(day == 1 ? '1' : '0');
        }
        getPreferences().edit().putString(WEEKDAYS, stored.toString()).apply();
    }

    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static boolean getCheckBoxStateFromPreferences(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setCheckBoxStateToPreferences(Context context, String key, boolean isChecked) {
        getPreferences(context).edit().putBoolean(key, isChecked).apply();
    }

    /**
     * True while monitoring is switched on.
     */
    public static boolean isServiceStarted() {
        return getPreferences().getBoolean(SERVICE_STARTED, false);
    }

    public static void setServiceStarted(boolean isStarted) {
        getPreferences().edit().putBoolean(SERVICE_STARTED, isStarted).apply();
    }

    public static boolean isAutoPaused(Context context) {
        return getPreferences(context).getBoolean(AUTO_STOP_PREFERENCE, false);
    }

    public static void setAutoPaused(Context context, boolean isAutoPaused) {
        getPreferences(context).edit().putBoolean(AUTO_STOP_PREFERENCE, isAutoPaused).apply();
    }

    /**
     * Seconds the alert rings before it stops by itself.
     */
    public static int getTheRingtoneTimeoutChoice() {
        return getPreferences().getInt(RINGTONE_TIMEOUT, DEFAULT_RINGTONE_TIMEOUT);
    }

    public static void setTheRingtoneTimeoutChoice(int seconds) {
        getPreferences().edit().putInt(RINGTONE_TIMEOUT, seconds).apply();
    }

    public static boolean isPauseSchedularConfigured(Context context) {
        return getPreferences(context).getBoolean(SCHEDULER_PREFERENCE, false);
    }

    public static void setPauseSchedular(Context context, boolean isOn) {
        getPreferences(context).edit().putBoolean(SCHEDULER_PREFERENCE, isOn).apply();
    }

    public static boolean isAutoStart(Context context) {
        return getPreferences(context).getBoolean(AUTO_START_PREFERENCE, true);
    }

    public static void setAutoStart(Context context, boolean isAutoStart) {
        getPreferences(context).edit().putBoolean(AUTO_START_PREFERENCE, isAutoStart).apply();
    }

    public static void addTimeToPreferences(Context context, String key, long timeInMillis,
                                            String hourMinuteKey, String hourMinute) {
        getPreferences(context).edit().putLong(key, timeInMillis).putString(hourMinuteKey, hourMinute).apply();
    }

    public static long getTimeFromPreferences(Context context, String key) {
        return getPreferences(context).getLong(key, 0);
    }

    public static long getStartTime(Context context) {
        return getTimeFromPreferences(context, context.getString(R.string.start_time));
    }

    public static long getEndTime(Context context) {
        return getTimeFromPreferences(context, context.getString(R.string.stop_time));
    }

    /**
     * True when both times are stored and the scheduler is on.
     */
    public static boolean isAlarmSet(Resources resources) {
        SharedPreferences preferences = getPreferences();
        return preferences.contains(resources.getString(R.string.start_time))
                && preferences.contains(resources.getString(R.string.stop_time))
                && preferences.getBoolean(SCHEDULER_PREFERENCE, false);
    }

    public static String convertLongTimeToString(long timeInMillis) {
        return new SimpleDateFormat("HH:mm").format(new Date(timeInMillis));
    }

    /**
     * True while the stored start time is still ahead today, so the repeating alarm will start
     * monitoring; false once it has passed.
     */
    public static boolean shouldServiceStart(Context context) {
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(getStartTime(context));
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, start.get(Calendar.HOUR_OF_DAY));
        today.set(Calendar.MINUTE, start.get(Calendar.MINUTE));
        today.set(Calendar.SECOND, 0);
        return today.getTimeInMillis() > System.currentTimeMillis();
    }

    public static String getTheSongSelected() {
        return getPreferences().getString(RINGTONE_PREFERENCE, null);
    }

    public static void setTheSongSelected(String uri) {
        getPreferences().edit().putString(RINGTONE_PREFERENCE, uri).apply();
    }
}
