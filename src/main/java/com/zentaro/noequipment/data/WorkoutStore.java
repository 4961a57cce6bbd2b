/*
 * Stores one row per workout day in the workout table of the SQLite database opened through
 * DatabaseHelper, and reads rows back as DayRecord objects, day-keyed maps, streak counts, a
 * monthly entry count or per-week WeekStats. Each method opens its own helper and database, runs
 * one insert, update or query, and closes them before returning, so no connection is shared
 * between calls and no call order is needed. A row holds uid, a date value in milliseconds and an
 * info column with JSON array text. Readers treat null, empty or the literal "null" info as no
 * info. Failures are logged through Analytics.logError with a per-method tag and become false,
 * null, zero or the partial result collected so far.
 */
package com.zentaro.noequipment.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentaro.noequipment.model.DayRecord;
import com.zentaro.noequipment.model.RoundRecord;
import com.zentaro.noequipment.model.WeekStats;
import com.zentaro.noequipment.utils.Analytics;
import com.zentaro.noequipment.utils.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;

// 锻炼数据存储类，负责每天锻炼数据的保存和查询
public class WorkoutStore {

    // 保存锻炼数据到本地数据库
    public static boolean saveWorkout(Context context, DayRecord day_record) {
        // A null record cannot be saved, so the method returns false without opening the database.
        if (day_record == null) {
            return false;
        }

        // success starts true and turns false only when rowId is -1 or an exception reaches the
        // outer catch.
        boolean success = true;
        DatabaseHelper database_helper = null;
        SQLiteDatabase database = null;
        ContentValues content_values = null;

        try {
            // rowId takes the new row id from insert or the changed-row count from update. Only -1
            // marks failure, so an update that matches no row still returns true.
            long rowId = 0;
            database_helper = new DatabaseHelper(context);
            database = database_helper.getWritableDatabase();
            content_values = new ContentValues();

            // 设置当前时间
            content_values.put("time", DateUtil.currentGmtMillis());

            // 设置锻炼信息
            String workout_info = day_record.getInfo();
            // When info is null the column is left out of the values, so an update keeps the
            // stored info and an insert leaves it unset.
            if (workout_info != null) {
                content_values.put("info", workout_info);
            }

            // 设置用户ID和日期
            content_values.put("uid", day_record.uid);
            content_values.put("date", day_record.date);

            // 如果是更新操作，使用update；否则使用insert
            if (day_record.id != -1) {
                // An id of -1 marks a record not yet stored. Any other id rewrites time, uid, date
                // and any non-null info on the row with that _id.
                rowId = database.update("workout", content_values, "_id" + "=" +
                        day_record.id, null);
            } else {
                rowId = database.insert("workout", null, content_values);
            }

            if (database != null) {
                database.close();
            }
            database_helper.close();

            if (rowId == -1) {
                success = false;
            }
        } catch (Exception e) {
            // An exception here, including one from opening the database, is logged under
            // DataBaseUtils-1 and reported as false.
            success = false;
            if (database != null) {
                database.close();
            }
            if (database_helper != null) {
                database_helper.close();
            }
            Analytics.logError(context, "DataBaseUtils-1", e, false);
            e.printStackTrace();
        }

        return success;
    }

    // 根据日期获取当天的锻炼记录
    public static DayRecord getWorkoutByDate(Context context, long day) {
        // workout stays null when no row matches, so callers get null both for no record and for
        // an error.
        DayRecord workout = null;
        DatabaseHelper database_helper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;

        try {
            database_helper = new DatabaseHelper(context);
            try {
                database = database_helper.getReadableDatabase();
            } catch (Exception e) {
                // An opening failure is only logged. database stays null, the query below throws,
                // and the inner catch returns null.
                Analytics.logError(context, "DataBaseUtils-2", e, false);
                e.printStackTrace();
            }

            // The filter tests the stored date column for exact equality, so day must be the same
            // millisecond value that was saved, not a day number.
            try {
                // 查询指定日期的锻炼记录
                cursor = database.query(
                        "workout",
                        null,
                        "date = " + day,
                        null, null, null, null
                );

                // 解析查询结果
                if (cursor != null) {
                    // Each matching row replaces workout, so if several rows share the date, the
                    // last one the cursor yields is returned.
                    while (cursor.moveToNext()) {
                        try {
                            int record_id = cursor.getInt(cursor.getColumnIndex("_id"));
                            int user_id = cursor.getInt(cursor.getColumnIndex("uid"));
                            String info_json = cursor.getString(cursor.getColumnIndex("info"));
                            // Blank, null or literal "null" text leaves info null instead of
                            // reaching the JSONArray parser, which would throw on it.
                            JSONArray info = null;

                            // 解析JSON格式的锻炼信息
                            if (!(info_json == null || info_json.equals("") || info_json.equals("null"))) {
                                info = new JSONArray(info_json);
                            }

                            // 创建DayRecord对象
                            workout = new DayRecord(context, record_id, user_id, day, info);
                        } catch (Exception e) {
                            // A row that fails to read or parse is logged and skipped, and the
                            // loop goes on with the next row.
                            Analytics.logError(context, "DataBaseUtils-2", e, false);
                            e.printStackTrace();
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                database_helper.close();
                return workout;
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-2", e, false);
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                database_helper.close();
                return null;
            }
        } catch (Exception e) {
            Analytics.logError(context, "DataBaseUtils-2", e, false);
            e.printStackTrace();
        }

        return null;
    }

    // 获取所有锻炼记录，支持升序或降序排列
    public static List<DayRecord> getWorkouts(Context context, boolean asc) {
        // The list is created before any database work, so every exit returns it, empty or partly
        // filled.
        List<DayRecord> workout_list = new ArrayList<DayRecord>();
        try {
            DatabaseHelper database_helper = new DatabaseHelper(context);
            SQLiteDatabase database = null;
            Cursor cursor = null;
            String order_by = "";

            try {
                database = database_helper.getReadableDatabase();
                // asc gives oldest date first; false gives newest first.
                if (asc) {
                    order_by = "date asc";
                } else {
                    order_by = "date desc";
                }
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-3", e, false);
                e.printStackTrace();
                return workout_list;
            }

            try {
                // 查询所有锻炼记录
                cursor = database.query(
                        "workout",
                        null, null, null, null, null,
                        order_by);

                // 解析查询结果
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        try {
                            int record_id = cursor.getInt(cursor.getColumnIndex("_id"));
                            long date = cursor.getLong(cursor.getColumnIndex("date"));
                            int user_id = cursor.getInt(cursor.getColumnIndex("uid"));
                            String info_json = cursor.getString(cursor.getColumnIndex("info"));
                            JSONArray info = null;

                            // 解析JSON格式的锻炼信息
                            if (!(info_json == null || info_json.equals("") || info_json.equals("null"))) {
                                info = new JSONArray(info_json);
                            }

                            // 创建DayRecord对象并添加到列表中
                            DayRecord day_record = new DayRecord(context, record_id, user_id, date, info);
                            // Rows are added in cursor order, so the list keeps the requested date
                            // order.
                            workout_list.add(day_record);
                        } catch (Exception e) {
                            Analytics.logError(context, "DataBaseUtils-3", e, false);
                            // A bad row ends the scan and returns the rows read before it, without
                            // the rows after it.
                            cursor.close();
                            database.close();
                            database_helper.close();
                            return workout_list;
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                database_helper.close();
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-3", e, false);
                if (database != null) {
                    database.close();
                }
                database_helper.close();
            }
        } catch (Exception e) {
            Analytics.logError(context, "DataBaseUtils-3", e, false);
        }

        return workout_list;
    }

    // 获取指定日期范围内的锻炼记录
    public static Map<Integer, DayRecord> getWorkoutsInRange(Context context,
                                                             long start_time, long end_time) {
        // Keys are day numbers from DateUtils.millisToDays, not raw milliseconds, so callers look
        // up a record by day index.
        Map<Integer, DayRecord> workout_map = new HashMap<Integer, DayRecord>();
        try {
            DatabaseHelper database_helper = new DatabaseHelper(context);
            SQLiteDatabase database = null;
            Cursor cursor = null;

            try {
                database = database_helper.getReadableDatabase();
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-4", e, false);
                e.printStackTrace();
                return workout_map;
            }

            // Both bounds are inclusive and compared with the raw stored date, so start_time and
            // end_time must be milliseconds on the same clock as saved rows.
            try {
                // 查询指定日期范围内的锻炼记录
                cursor = database.query(
                        "workout",
                        null,
                        "date >= " + start_time + " and date <= " + end_time,
                        null, null, null,
                        "date desc"
                );

                // 解析查询结果
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        try {
                            int record_id = cursor.getInt(cursor.getColumnIndex("_id"));
                            long date = cursor.getLong(cursor.getColumnIndex("date"));
                            int user_id = cursor.getInt(cursor.getColumnIndex("uid"));
                            String info_json = cursor.getString(cursor.getColumnIndex("info"));
                            JSONArray info = null;

                            // 解析JSON格式的锻炼信息
                            if (!(info_json == null || info_json.equals("") || info_json.equals("null"))) {
                                info = new JSONArray(info_json);
                            }

                            // 使用天数作为键存储在Map中
                            int day = DateUtils.millisToDays(date);
                            DayRecord day_record = new DayRecord(context, record_id, user_id, date, info);
                            // Rows come newest first, so when two rows fall on the same day number
                            // the older one is put last and is the one kept.
                            workout_map.put(day, day_record);
                        } catch (Exception e) {
                            Analytics.logError(context, "DataBaseUtils-4", e, false);
                            // A bad row stops the scan and returns the days mapped so far.
                            cursor.close();
                            database.close();
                            database_helper.close();
                            return workout_map;
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                database_helper.close();
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-4", e, false);
                if (database != null) {
                    database.close();
                }
                database_helper.close();
            }
        } catch (Exception e) {
            Analytics.logError(context, "DataBaseUtils-4", e, false);
        }
        return workout_map;
    }

    // 计算连续锻炼的天数，返回{最长连续天数, 当前连续天数}
    public static int[] getStreaks(Context context, int max_day) {
        // persistence counts the run being walked. After the loop it is set to the returned
        // current streak: the newest run (current_persistence) once a break has closed it.
        int persistence = 0; // 当前连续锻炼天数
        int streak = 0;       // 最长连续锻炼天数
        // restart_persistence is set to 1 at every break. It is the current streak (then 0) only
        // when the loop found no break and no recent mark.
        int restart_persistence = 0; // 出现中断后使用的当前连续天数
        // -99 marks that no row has been read yet. Afterwards day holds the previous, newer, row's
        // day number.
        int day = -99;
        // temp is set when a row falls on max_day or max_day - 1, and is cleared when a break is
        // found at a row that is not one of those two days.
        boolean temp = false;
        // The newest run, set when the first break closes it: its length when it reaches max_day
        // or max_day - 1, else 0. -1 while no break has been found.
        int current_persistence = -1;

        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            helper = new DatabaseHelper(context);
            try {
                db = helper.getReadableDatabase();
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-5", e, false);
                e.printStackTrace();
                return new int[]{0, 0};
            }

            // Only the date column is read, newest first, so each step compares a day with the
            // next older one. max_day must use the same numbering as DateUtils.millisToDays.
            try {
                // 查询所有锻炼记录的日期
                cursor = db.query(
                        "workout",
                        new String[]{"date"}, null, null, null, null,
                        "date desc"
                );

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        int temp_day;
                        try {
                            long temp_date = cursor.getLong(cursor.getColumnIndex("date"));
                            temp_day = DateUtils.millisToDays(temp_date);
                        } catch (Exception e) {
                            Analytics.logError(context, "DataBaseUtils-5", e, false);
                            e.printStackTrace();
                            // A date that cannot be read ends the walk early and returns the
                            // longest run so far with the restart count, not the run in progress.
                            cursor.close();
                            db.close();
                            helper.close();
                            return new int[]{streak, restart_persistence};
                        }

                        // The first row opens a run of one and may set the recent mark, but it has
                        // no older neighbour to compare.
                        if (day == -99) {
                            // 首次锻炼记录
                            if (max_day == temp_day || (max_day - 1) == temp_day) {
                                temp = true;
                            }
                            persistence = 1;
                        } else {
                            // 判断是否是今天或前一天的锻炼
                            boolean recent_day = false;
                            if (max_day == temp_day || (max_day - 1) == temp_day) {
                                recent_day = true;
                                temp = true;
                            }
                            // 判断是否是连续的锻炼日
                            if ((day - temp_day) == 1) {
                                // A gap of exactly one day extends the run. Example: max_day 100
                                // and rows on days 100, 99, 98 give persistence 1, 2, 3, temp
                                // stays true, and the result is {3, 3}.
                                persistence++;
                            } else {
                                // 发现中断，更新最大连续天数
                                if (persistence >= streak) {
                                    // Any other gap closes the run, including a gap of zero from
                                    // two rows on one day. Using >= keeps the longest run seen.
                                    streak = persistence;
                                }
                                if (current_persistence < 0) {
                                    current_persistence = temp ? persistence : 0;
                                }
                                // 中断后重置连续计数
                                persistence = 1;
                                restart_persistence = 1;
                                // 如果不是最近的锻炼日，将最近标记重置
                                if (recent_day == false && temp) {
                                    // The mark is cleared only at a break found on a non-recent
                                    // row. A later row on max_day or max_day - 1 can set it again.
                                    temp = false;
                                }
                            }
                        }
                        day = temp_day;
                    }
                    // 最后更新一次最大连续天数
                    if (persistence >= streak) {
                        // The last run is never closed by a break inside the loop, so it is
                        // compared with the longest here.
                        streak = persistence;
                    }
                    // 如果最近没有连续锻炼，使用中断后的持续天数
                    if (current_persistence >= 0) {
                        // The current streak is the newest run, not the oldest one walked last.
                        persistence = current_persistence;
                    } else if (temp == false) {
                        // A single run with no recent mark is not current. Example: a single row
                        // on day 50 with max_day 100 gives streak 1, temp false, restart 0, so the
                        // result is {1, 0}.
                        persistence = restart_persistence;
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                helper.close();
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-5", e, false);
                e.printStackTrace();
                if (db != null) {
                    db.close();
                }
                helper.close();
                // A failing query returns zeros, not partial counts.
                return new int[]{0, 0};
            }
        } catch (Exception e) {
            Analytics.logError(context, "DataBaseUtils-5", e, false);
            e.printStackTrace();
            streak = 0;
            persistence = 0;
        }

        // Index 0 is the longest run and index 1 the current run. An empty table leaves both at 0.
        return new int[]{streak, persistence};
    }

    // 获取最近一个月的锻炼次数
    public static int getRecentExerciseCount(Context context) {
        int count = 0;
        DatabaseHelper helper = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;

        // 获取今天的时间戳
        Calendar calendar = Calendar.getInstance();
        // today is midnight UTC of the current date, so the window follows UTC days, not the
        // device's local day.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long today = calendar.getTimeInMillis();

        try {
            helper = new DatabaseHelper(context);
            try {
                // An opening failure is only logged. db stays null, the query below throws, and
                // the inner catch returns 0.
                db = helper.getReadableDatabase();
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-6", e, false);
                e.printStackTrace();
            }

            // In the window start, 30 * 24 * 3600 = 2,592,000 is still an int, and the trailing
            // long literal makes the product 2,592,000,000 a long, above the int maximum of
            // 2,147,483,647. Both ends are inclusive, so a row stamped after today's midnight
            // falls outside.
            try {
                // 查询最近一个月的锻炼记录
                cursor = db.query(
                        "workout",
                        null,
                        "date >= " + (today - 30 * 24 * 3600 * 1000l) + " and date <= " + today,
                        null, null, null,
                        "date desc"
                );

                // 统计每天的锻炼次数总和
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        try {
                            JSONArray info = null;
                            String info_json = cursor.getString(cursor.getColumnIndex("info"));

                            if (!(info_json == null || info_json.equals("") || info_json.equals("null"))) {
                                info = new JSONArray(info_json);
                                // Every element of a row's info array adds one to the count. Rows
                                // with blank or null info add nothing.
                                count += info.length();
                            }
                        } catch (Exception e) {
                            Analytics.logError(context, "DataBaseUtils-6", e, false);
                            e.printStackTrace();
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (db != null) {
                                db.close();
                            }
                            // A row that fails to parse ends the scan and returns the count
                            // gathered so far.
                            return count;
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                helper.close();
                return count;
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-6", e, false);
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                if (db != null) {
                    db.close();
                }
                helper.close();
                return 0;
            }
        } catch (Exception e) {
            Analytics.logError(context, "DataBaseUtils-6", e, false);
            e.printStackTrace();
        }
        return 0;
    }

    // 获取每周的锻炼统计信息
    public static List<WeekStats> getWeeklyStats(Context context) {
        // Weeks are appended in the order they are first met, and a failure returns the weeks
        // built so far.
        List<WeekStats> weekly_stats = new ArrayList<>();
        try {
            DatabaseHelper database_helper = new DatabaseHelper(context);
            SQLiteDatabase database = null;
            Cursor cursor = null;

            try {
                database = database_helper.getReadableDatabase();
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-3", e, false);
                e.printStackTrace();
                return weekly_stats;
            }

            try {
                String order_by = "date desc";

                // 查询所有锻炼记录，按日期降序排列
                cursor = database.query(
                        "workout",
                        null, null, null, null, null,
                        order_by);

                WeekStats current_week = null;

                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        try {
                            int record_id = cursor.getInt(cursor.getColumnIndex("_id"));
                            long date = cursor.getLong(cursor.getColumnIndex("date"));
                            int user_id = cursor.getInt(cursor.getColumnIndex("uid"));
                            String info_json = cursor.getString(cursor.getColumnIndex("info"));

                            JSONArray info = null;
                            if (!(info_json == null || info_json.equals("") || info_json.equals("null"))) {
                                info = new JSONArray(info_json);
                            }

                            // The day number returned here is not kept, so the week grouping below
                            // uses only the raw millisecond date.
                            DateUtils.millisToDays(date);
                            DayRecord day_record = new DayRecord(context, record_id, user_id, date, info);

                            // 计算当前周的开始（周日）和结束（周六）时间
                            Calendar calendar = Calendar.getInstance();
                            // Week bounds are taken in UTC from the row's own timestamp, so they
                            // keep its time of day rather than starting at midnight.
                            calendar.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                            calendar.setTimeInMillis(date);

                            int day_of_week = calendar.get(Calendar.DAY_OF_WEEK);
                            // This offset moves back to that week's Sunday. Example: a Wednesday,
                            // DAY_OF_WEEK 4, moves back SUNDAY(1) - 4 = 3 days.
                            calendar.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - day_of_week);
                            long week_start = calendar.getTimeInMillis();

                            // After the first move the calendar is on a Sunday, so this always
                            // adds SATURDAY - SUNDAY = 6 days.
                            calendar.add(Calendar.DAY_OF_MONTH, Calendar.SATURDAY - calendar.get(Calendar.DAY_OF_WEEK));
                            long week_end = calendar.getTimeInMillis();

                            // 检查是否需要创建新的周统计对象
                            if (current_week == null || !current_week.containsDate(date)) {
                                // Rows arrive newest first, so a row that containsDate places
                                // outside the current week starts a new WeekStats. The list runs
                                // newest week first, and weeks with no rows get no entry.
                                current_week = new WeekStats(week_start, week_end);
                                weekly_stats.add(current_week);
                            }

                            // 将锻炼记录添加到对应的周统计中
                            for (RoundRecord round : day_record.getRounds()) {
                                // Null rounds are skipped, so only real rounds reach addRound.
                                if (round != null) {
                                    current_week.addRound(round);
                                }
                            }
                        } catch (Exception e) {
                            Analytics.logError(context, "DataBaseUtils-3", e, false);
                            // A bad row ends the scan and returns the weeks filled so far, and the
                            // week being filled may miss that row's rounds.
                            cursor.close();
                            database.close();
                            database_helper.close();
                            return weekly_stats;
                        }
                    }
                }

                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                database_helper.close();
            } catch (Exception e) {
                Analytics.logError(context, "DataBaseUtils-3", e, false);
                if (database != null) {
                    database.close();
                }
                database_helper.close();
            }
        } catch (Exception e) {
            Analytics.logError(context, "DataBaseUtils-3", e, false);
        }

        return weekly_stats;
    }
}
