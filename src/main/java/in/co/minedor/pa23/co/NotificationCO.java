/*
 * Models a stored notification with its title, text, type, organisation, read state and optional
 * audio file. Rows are built from a Cursor or by createQuickNotification and written back through
 * saveInDB. The audio file is a FileInfoCO loaded lazily by code, and timeComparator orders
 * notifications by creation time.
 */
package in.co.minedor.pa23.co;

import android.content.ContentValues;
import android.database.Cursor;

import in.co.minedor.pa23.common.AppDbUtilities;
import in.co.minedor.pa23.common.AppValidate;
import in.co.minedor.pa23.common.Utilities;

import java.util.Comparator;
import java.util.Date;

/**
 * The CO for Notification table.
 */
public class NotificationCO {
    public String code;
    public String title;
    public String icon;
    public String description;
    public String notifId;
    public String updateNotifId;
    public String notifTypeId;
    public String createdOn;
    public String orgId;
    public String orgName;
    public String fileInfoCode;
    /**
     * Starts false, so a new notification counts as unread.
     */
    public Boolean read = false;
    private FileInfoCO audioFileInfoCO;

    public NotificationCO() {
    }

    public NotificationCO(Cursor cursor) {
        code = cursor.getString(cursor.getColumnIndex("code"));
        title = cursor.getString(cursor.getColumnIndex("title"));
        icon = cursor.getString(cursor.getColumnIndex("icon"));
        description = cursor.getString(cursor.getColumnIndex("desc"));
        notifId = cursor.getString(cursor.getColumnIndex("notif_id"));
        updateNotifId = cursor.getString(cursor.getColumnIndex("update_notif_id"));
        notifTypeId = cursor.getString(cursor.getColumnIndex("notif_type_id"));
        createdOn = cursor.getString(cursor.getColumnIndex("created_on"));
        orgId = cursor.getString(cursor.getColumnIndex("org_id"));
        orgName = cursor.getString(cursor.getColumnIndex("org_name"));
        fileInfoCode = cursor.getString(cursor.getColumnIndex("file_info_code"));
        read = Utilities.getBooleanFromString(cursor.getString(cursor.getColumnIndex("read")));
    }

    public static NotificationCO getNotificationCO(String code){
        return AppDbUtilities.getNotificationCOById(code);
    }

    /**
     * Saves a notification stamped with the current time in epoch milliseconds and marked unread.
     * code, icon, notifId and fileInfoCode are left unset.
     */
    public static void createQuickNotification(String title, String description, String updateNotifId, String notifTypeId, String orgId, String orgName){
        NotificationCO notificationCO = new NotificationCO();
        notificationCO.createdOn = Long.toString(new Date().getTime());
        notificationCO.read = false;
        notificationCO.description = description;
        notificationCO.title = title;
        notificationCO.updateNotifId = updateNotifId;
        notificationCO.notifTypeId = notifTypeId;
        notificationCO.orgId = orgId;
        notificationCO.orgName = orgName;
        notificationCO.saveInDB();
    }

    public ContentValues getContentValue() {
        ContentValues cv = new ContentValues();
        cv.put("code", code);
        cv.put("title", title);
        cv.put("icon", icon);
        cv.put("desc", description);
        cv.put("notif_id", notifId);
        cv.put("update_notif_id", updateNotifId);
        cv.put("notif_type_id", notifTypeId);
        cv.put("created_on", createdOn);
        cv.put("org_id", orgId);
        cv.put("org_name", orgName);
        cv.put("file_info_code", fileInfoCode);
        cv.put("read", read);
        return cv;
    }

    /**
     * Loads the audio record by fileInfoCode and caches it. With no code it returns null, and a
     * lookup that finds nothing is retried on the next call.
     */
    public FileInfoCO getAudioFileInfoCO() {
        if (audioFileInfoCO == null && AppValidate.isNotEmpty(fileInfoCode)) {
            audioFileInfoCO = FileInfoCO.getFileInfoCO(fileInfoCode);
        }
        return audioFileInfoCO;
    }

    /**
     * Saves the row. If an audio record is held, it saves that record, stores the returned number
     * as fileInfoCode and saves the row again so it links to the file. A record is held only after
     * getAudioFileInfoCO has loaded it.
     */
    public void saveInDB() {
        AppDbUtilities.saveNotification(getContentValue());
        if (audioFileInfoCO != null) {
            fileInfoCode = Long.toString(audioFileInfoCO.saveInDB());
            AppDbUtilities.saveNotification(getContentValue());
        }
    }

    public static Comparator<NotificationCO> timeComparator = new Comparator<NotificationCO>() {
        @Override
        public int compare(NotificationCO o1, NotificationCO o2) {
            // createdOn must hold a whole-number string such as "1500". Long.valueOf throws
            // NumberFormatException on null or on any other text.
            return Utilities.compareLongTime(Long.valueOf(o1.createdOn), Long.valueOf(o2.createdOn));
        }
    };
}
