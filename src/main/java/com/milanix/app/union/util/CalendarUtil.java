/*
 * Keeps calendar reminders for tasks in the device calendar and remembers which event belongs to
 * which task. It stores the task-to-event pairs as a JSON list in SharedManager.
 * addCalendarReminder inserts an event through insertCalendarEvent and appends the pair.
 * removeCalendarReminder finds a pair, deletes its event through deleteCalendarEvent and drops the
 * pair. Both re-read and rewrite the whole list on each call, and both stop early with a settings
 * dialog when WRITE_CALENDAR is not granted. The remaining static methods are small
 * SimpleDateFormat helpers.
 */
package com.milanix.app.union.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

import com.milanix.epwk_lib.R;
import com.milanix.app.union.model.EventRemainData;
import com.milanix.app.union.myapplication.WkApplication;
import com.milanix.epwk_lib.cache.SharedManager;
import com.milanix.epwk_lib.util.TypeConversionUtil;
import com.milanix.epwk_lib.widget.WKToast;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class CalendarUtil {


    /**
     * When the permission is missing, context is cast to Activity for the dialog, so callers must
     * pass an Activity in that case.
     */
    public static boolean addCalendarReminder(Context context, String taskId, String title, String description, long showTime, long dueTime) {
        boolean hasPermission = context.getPackageManager().checkPermission(  //是否拥有访问日历读写权限
                Manifest.permission.WRITE_CALENDAR, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            AppUpdateHelper.showPermissionDialog((Activity) context, context.getString(R.string.permission_message_calendar), context.getString(R.string.permission_hint_calendar),
                    context.getString(R.string.permission_hint_setting), context.getString(R.string.cancel));
            return false;
        }

        // The title gets a localized prefix, and the passed description is replaced by a task link
        // built from taskId. That link is what insertCalendarEvent stores as the event location.
        title = context.getString(R.string.event_title_remind) + title;
        description = "http://m.acme.example/task/" + taskId + "/weike/1";


        boolean isaddFinish = false;

        String str = SharedManager.getInstance(context).get_favorite_remain_taskid_eventid_string();

        // An unparsable or absent stored string is treated as an empty list.
        List<EventRemainData> remainDataList = GsonUtil.parseListByType(str,
                new TypeToken<ArrayList<EventRemainData>>() {
                }.getType());

        if (remainDataList == null) {
            remainDataList = new ArrayList<EventRemainData>();
        }

        long event_id = insertCalendarEvent(context, title, description, showTime, dueTime);
        // The pair is stored only for a real event id. A null taskId is stored as an empty string,
        // so later equals calls on stored ids do not meet null.
        if (event_id > 0) {

            EventRemainData eventRemainData = new EventRemainData();

            eventRemainData.setTask_id(taskId == null ? "" : taskId);
            eventRemainData.setEvent_id(event_id);
            remainDataList.add(eventRemainData);
            isaddFinish = true;
        }

        // An empty list is persisted as an empty string rather than as "[]"; the removal path
        // below does the same.
        if (remainDataList.size() > 0) {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string(new Gson().toJson(remainDataList));
        } else {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string("");
        }
        return isaddFinish;

    }

    public static boolean removeCalendarReminder(Context context, String taskId, boolean deleteNostring) {
        boolean hasPermission = context.getPackageManager().checkPermission(  //是否拥有访问日历读写权限
                Manifest.permission.WRITE_CALENDAR, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        if (!hasPermission) {
            AppUpdateHelper.showPermissionDialog((Activity) context, context.getString(R.string.permission_message_calendar), context.getString(R.string.permission_hint_calendar),
                    context.getString(R.string.permission_hint_setting), context.getString(R.string.cancel));
            return false;
        }

        // 未找到对应任务的提醒时也视为删除成功
        boolean isdeleteFinish = true;

        String str = SharedManager.getInstance(context).get_favorite_remain_taskid_eventid_string();

        List<EventRemainData> remainDataList = GsonUtil.parseListByType(str,
                new TypeToken<ArrayList<EventRemainData>>() {
                }.getType());

        if (remainDataList == null) {
            remainDataList = new ArrayList<EventRemainData>();
        }

        // Only the first entry matching taskId is handled, because both branches break.
        Iterator<EventRemainData> it = remainDataList.iterator();
        while (it.hasNext()) {
            EventRemainData item = it.next();
            if (item.getTask_id().equals(taskId)) {
                long deletedRows = deleteCalendarEvent(context, item.getEvent_id());
                // A successful delete always drops the pair. A failed delete drops it only when
                // deleteNostring is true, and the method reports false either way.
                if (deletedRows > 0) {
                    remainDataList.remove(item);
                    isdeleteFinish = true;
                    break;
                } else {
                    if (deleteNostring) {
                        remainDataList.remove(item);
                    }
                    isdeleteFinish = false;
                    break;
                }
            }
        }

        if (remainDataList.size() > 0) {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string(new Gson().toJson(remainDataList));
        } else {
            SharedManager.getInstance(context).set_favorite_remain_taskid_eventid_string("");
        }
        return isdeleteFinish;
    }


    /**
     * Deletes by the event's id URI and returns the row count. Any exception becomes 0, which
     * removeCalendarReminder treats as a failed delete.
     */
    @SuppressLint("NewApi")
    private static int deleteCalendarEvent(Context context, long eventID) {
        try {
            Uri deleteUri = ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventID);
            return context.getContentResolver().delete(deleteUri, null, null);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


    /**
     * Each helper builds a new SimpleDateFormat in the default locale and time zone.
     */
    public static String formatNow(String pattern) {
        SimpleDateFormat sdfTime = new SimpleDateFormat(pattern);
        return sdfTime.format(new Date());
    }


    /**
     * 获取毫秒数
     */
    public static long parseTime(String time, String pattern) {
        // Returns 0 when the text does not match the pattern; callers cannot tell that apart from
        // the epoch.
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date date;
        long millionSeconds = 0;

        try {
            date = sdf.parse(time);
            millionSeconds = date.getTime();

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return millionSeconds;
    }

    public static String formatTime(long time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(time);
    }

    /**
     * Returns null on a parse failure instead of throwing.
     */
    public static Date parseDate(String time, String pattern) {

        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    private static String calendarUri = "";
    static {
        // Chooses the calendar provider authority by SDK level, using the newer authority from
        // FROYO onward.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
            calendarUri = "content://com.android.calendar/calendars";
        } else {
            calendarUri = "content://calendar/calendars";
        }
    }

    /**
     * 添加日历提醒
     *
     * @param showTime 提醒时间
     */
    private static long insertCalendarEvent(Context context, String title, String content, long showTime, long dueTime) {
        // Returns the new event id, or 0 when no calendar exists or the event is not created, so callers
        // test for > 0.
        long event_id = 0;
        Cursor userCursor = null;
        try {
            userCursor = context.getContentResolver().query(Uri.parse(calendarUri), null, null, null, null);
            // Uses the _ID of the first calendar row. With no calendar rows it shows a toast and
            // no event is created.
            if (userCursor != null && userCursor.getCount() > 0) {
                // 获取第一个账户的id
                userCursor.moveToFirst();
                String userId = userCursor.getString(userCursor.getColumnIndex(CalendarContract.Calendars._ID));

                // 插入日历事件
                ContentResolver cr = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put(Events.DTSTART, showTime);
                values.put(Events.DTEND, dueTime);
                values.put(Events.TITLE, title);
                values.put(Events.EVENT_LOCATION, content);
                values.put(Events.CALENDAR_ID, userId);
                // The time zone is fixed regardless of the device setting; DTSTART and DTEND are
                // epoch milliseconds from the caller.
                values.put(Events.EVENT_TIMEZONE, "Asia/Shanghai");
                Uri uri = cr.insert(Events.CONTENT_URI, values);

                // 事件提醒的设定
                long newEventId = TypeConversionUtil.stringToLong(uri.getLastPathSegment());
                event_id = newEventId;

                cr = context.getContentResolver();
                values = new ContentValues();
                // Adds a single alert reminder 60 minutes before the start. An exception in this
                // insert happens after event_id was set, so the method still returns the event id.
                values.put(Reminders.MINUTES, 60);
                values.put(Reminders.EVENT_ID, newEventId);
                values.put(Reminders.METHOD, Reminders.METHOD_ALERT);
                uri = cr.insert(Reminders.CONTENT_URI, values);
                TypeConversionUtil.stringToLong(uri.getLastPathSegment());
                event_id = newEventId;
            } else {
                WKToast.show(WkApplication.getInstance2().getApplicationContext(), "请设置日历账户");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (userCursor != null) {
                userCursor.close();
            }
        }
        return event_id;
    }

}
