/*
 * Static helpers that read and write per-day rows of a "user_stats" SQLite table, opened through
 * UserStatsDbHelper, using the "date" column value as the day key. Each method builds its own
 * helper and database, runs its queries, and closes the cursor, database and helper before it
 * returns, so no connection is shared between calls. The save methods look the date up first: they
 * update the single matching row by "_id", or otherwise insert a new row. saveWeightAndHeight
 * delegates to saveFullRecord. The read methods turn failures into an empty list, a default
 * StatsRecord or a fixed number instead of throwing.
 */
package com.zentaro.noequipment.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zentaro.noequipment.model.StatsRecord;
import com.zentaro.noequipment.model.WeightRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state; every method is static and uses the Context only to construct the helper.
 */
public class UserStatsDao {

    //读体重历史记录
    public static List<WeightRecord> getWeightHistory(Context context, long dtStart, long dtEnd){

        // Collects rows whose date lies between dtStart and dtEnd, both bounds inclusive, oldest
        // first.
        WeightRecord record = null;
        List<WeightRecord> list = new ArrayList<>();

        // Declared outside the try so the outer catch can close whatever was opened before a
        // failure.
        UserStatsDbHelper dbHelper = null;
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            dbHelper = new UserStatsDbHelper(context);
            try {
                // If the database cannot be opened, the still-empty list is returned at once.
                database = dbHelper.getReadableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                return list;
            }

            //查询天
            String selection = "date >= ? and date <= ?";
            // Bounds are bound as strings and both are inclusive, so dtStart 1000 and dtEnd 2000
            // match rows dated exactly 1000 and exactly 2000.
            String[] selectionArgs = { String.valueOf(dtStart), String.valueOf(dtEnd) };
            // Only the two columns a WeightRecord is built from are fetched, and the column
            // lookups below depend on both being present.
            String[] projection = {  "date", "weight" };
            String sortOrder = "date asc";

            //数据库查询
            cursor = database.query(
                    "user_stats",   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //获取体重和日期
                    long date = cursor.getLong(cursor.getColumnIndex("date"));
                    double weight = cursor.getDouble(cursor.getColumnIndex("weight"));

                    //加入体重历史记录
                    record = new WeightRecord(0.0, weight, date);
                    // Each record gets 0.0 as its first constructor argument; only weight and date
                    // come from the row.
                    list.add(record);
                }
            }

            // Resources are closed here on the normal path; if the query or a read throws, the
            // outer catch closes them and returns an empty list.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Rows read before the exception are discarded, so the caller gets an empty list and
            // never a partial history.
            list.clear();
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            if (dbHelper != null) {
                dbHelper.close();
            }
        }

        return list;
    }

    //体重: 存/修改
    public static boolean saveWeight(Context context, long dtBegin, double weight){

        // Upsert keyed on the exact date value: update when one row has it, otherwise insert.
        try {
            UserStatsDbHelper dbHelper = new UserStatsDbHelper(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            //过滤器: DATE
            String selection = "date = ?";
            // Matching is by equality, so a dtBegin that differs from the stored value by even one
            // unit finds nothing and leads to an insert.
            String[] selectionArgs = { String.valueOf(dtBegin) };
            // A null projection returns every column, which is what makes "_id" readable below.
            String[] projection = null;
            String sortOrder = null;

            //查询DATE
            Cursor cursor = database.query(
                    "user_stats",
                    projection,
                    selection,
                    selectionArgs,
                    null,
                    null,
                    sortOrder
            );

            try {
                // The update path is taken only when exactly one row matches. With zero matches,
                // or with two or more, control falls through to the insert.
                if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()){
                    //获取id
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));

                    //修改体重值
                    ContentValues values = new ContentValues();
                    // Only weight is written; height, feel and note on the existing row keep their
                    // values.
                    values.put("weight", weight);
                    String selection1 = "_id = ?";
                    String[] selectionArgs1 = { String.valueOf(id) };

                    long newRowId = database.update(
                            "user_stats",
                            values,
                            selection1,
                            selectionArgs1
                    );

                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        database.close();
                    }
                    dbHelper.close();

                    return (newRowId != -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                // A failure during the update closes resources and reports false without trying
                // the insert.
                database.close();
                dbHelper.close();
                return false;
            }

            //体重录入: dbHelper.getWritableDatabase()
            ContentValues values = new ContentValues();
            // The new row gets only date and weight from this call.
            values.put("date", dtBegin);
            values.put("weight", weight);
            //插入新记录
            long insertedId = database.insert("user_stats", null, values);
            if (cursor != null) {
                cursor.close();
            }
            database.close();
            dbHelper.close();
            return insertedId != -1;
        } catch (Exception e) {
            // Failures in opening, querying or inserting end here and the method returns false.
            e.printStackTrace();
        }

        return false;
    }

    //取日期信息
    public static StatsRecord getRecordForDate(Context context, long dtStart){

        double weight = 0.0;
        double height = 0.0;
        int id = 0;
        String note = "";

        // Created up front so a missing, duplicated or failing lookup still returns a non-null
        // StatsRecord with its default-constructed fields.
        StatsRecord ret = new StatsRecord();

        try {
            UserStatsDbHelper dbHelper = new UserStatsDbHelper(context);
            SQLiteDatabase database = dbHelper.getReadableDatabase();

            String selection = "date = ?";
            String[] selectionArgs = { String.valueOf(dtStart) };
            String[] projection = null;
            // Every match shares the same date, so this ordering has no effect on which row is
            // read.
            String sortOrder = "date asc";

            Cursor cursor = database.query(
                    "user_stats",   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );
            // Fields are copied only when exactly one row has this date. The feel column is not
            // read into the record.
            if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                long date = cursor.getLong(cursor.getColumnIndex("date"));
                weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                height = cursor.getDouble(cursor.getColumnIndex("height"));
                id = cursor.getInt(cursor.getColumnIndex("_id"));
                // SQL NULL in the note column comes back from getString as null and is passed to
                // setNote unchanged.
                note = cursor.getString(cursor.getColumnIndex("note"));

                ret.setHeight(height);
                ret.setId(id);
                ret.setDate(date);
                ret.setWeight(weight);
                ret.setNote(note);
            }

            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    //某一天: 体重身高心情note 码一行
    public static boolean saveFullRecord(Context context, long dtBegin, double weight, double height, int feel, String note)
    {

        // Same lookup-then-update-or-insert pattern as saveWeight, but writes weight, height, feel
        // and note together.
        try {
            UserStatsDbHelper dbHelper = new UserStatsDbHelper(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            String selection = "date = ?";
            String[] selectionArgs = { String.valueOf(dtBegin) };
            String[] projection = null;
            String sortOrder = null;

            Cursor cursor = database.query(
                    "user_stats",   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );

            try {
                if (cursor != null && cursor.getCount() == 1 && cursor.moveToNext()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));

                    //修改体重值、及心情face
                    ContentValues values = new ContentValues();
                    values.put("weight", weight);
                    values.put("height", height);
                    values.put("feel", feel);
                    // On update, all four columns are overwritten, including feel and note, even
                    // if the caller only meant to change weight.
                    values.put("note", note);

                    String selection1 = "_id = ?";
                    String[] selectionArgs1 = { String.valueOf(id) };

                    long newRowId = database.update(
                            "user_stats",
                            values,
                            selection1,
                            selectionArgs1
                    );

                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        database.close();
                    }
                    dbHelper.close();

                    return (newRowId != -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (cursor != null) {
                    cursor.close();
                }
                database.close();
                dbHelper.close();
                return false;
            }

            //当前体重、身高录入：
            ContentValues values = new ContentValues();
            // The inserted row carries the date plus the same four values used by the update
            // branch.
            values.put("date", dtBegin);
            values.put("weight", weight);
            values.put("height", height);
            values.put("feel", feel);
            values.put("note", note);

            //插入新记录
            long insertedId = database.insert("user_stats", null, values);
            if (cursor != null) {
                cursor.close();
            }
            database.close();
            dbHelper.close();
            return insertedId != -1;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;

    }

    //代用: 某一天，只录体重身高两项
    public static boolean saveWeightAndHeight(Context context, long dtBegin, double weight, double height)
    {
        // Passes -1 for feel and an empty note. When a row already exists for this date, those
        // values replace its previous feel and note.
        return saveFullRecord(context, dtBegin, weight, height, -1, "");
    }

    //以给定日st，取最近后续一天 体重
    public static double getWeightFrom(Context context, long dtBegin){

        // Returns the weight of the earliest row dated on or after dtBegin.
        try {
            UserStatsDbHelper dbHelper = new UserStatsDbHelper(context);
            SQLiteDatabase database = dbHelper.getWritableDatabase();

            //过滤器: DATE
            String selection = "date >= ?";
            String[] selectionArgs = { String.valueOf(dtBegin) };
            String[] projection = null;
            // Ascending order puts the nearest later date first. For example, with rows dated 100,
            // 300 and 500 and dtBegin 250, the row at 300 is read.
            String sortOrder = "date asc";

            //查询DATE
            Cursor cursor = database.query(
                    "user_stats",   // The table to query
                    projection,             // The array of columns to return (pass null to get all)
                    selection,              // The columns for the WHERE clause
                    selectionArgs,          // The values for the WHERE clause
                    null,                   // don't group the rows
                    null,                   // don't filter by row groups
                    sortOrder               // The sort order
            );

            // The date test repeats the WHERE condition on the first row. When no row qualifies,
            // control falls through to the closing code and then to the fallback return.
            if (cursor != null && cursor.getCount() >= 1 && cursor.moveToNext()
                    && cursor.getLong(cursor.getColumnIndex("date")) >= dtBegin) {
                double weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                if (cursor != null) {
                    cursor.close();
                }
                if (database != null) {
                    database.close();
                }
                dbHelper.close();
                return weight;
            }
            if (cursor != null) {
                cursor.close();
            }
            database.close();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        //未找到或出错时返回默认值
        return 143.33;
    }

    //最近一次录的体重
    public static double getLatestWeight(Context context){

        // Returns the weight of the row with the largest date, or 0.0.
        double weight = 0.0;
        DateUtil.startOfDayMillis(System.currentTimeMillis());
        Cursor cursor = null;
        SQLiteDatabase database = null;

        try {
            UserStatsDbHelper dbHelper = new UserStatsDbHelper(context);
            try {
                database = dbHelper.getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                // A database that cannot be opened is reported as 0.0, the same value as an empty
                // table.
                return 0.0;
            }

            String[] projection = null;
            // Descending order with no WHERE clause makes the first row the most recent one in the
            // whole table.
            String sortOrder = "date desc";

            //查询DATE、取第一条
            try {
                // Kept in its own try so a query failure still reaches the shared closing code
                // below instead of the outer catch.
                cursor = database.query(
                        "user_stats",   // The table to query
                        projection,             // The array of columns to return (pass null to get all)
                        null,              // The columns for the WHERE clause
                        null,          // The values for the WHERE clause
                        null,                   // don't group the rows
                        null,                   // don't filter by row groups
                        sortOrder               // The sort order
                );

                //取第一条
                if (cursor != null && cursor.getCount() >= 1 && cursor.moveToNext()) {
                    weight = cursor.getDouble(cursor.getColumnIndex("weight"));
                    if (cursor != null) {
                        cursor.close();
                    }
                    if (database != null) {
                        database.close();
                    }
                    dbHelper.close();
                    // A found weight is returned directly, even if it is 0.0, so callers cannot
                    // tell a stored zero from no data.
                    return weight;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when the table is empty or the query fails; 0.0 means no weight, and the
            // cursor, database and helper are closed first.
            if (cursor != null) {
                cursor.close();
            }
            database.close();
            dbHelper.close();
            return 0.0;
        } catch (Exception e) {
            // Reached when something fails outside the inner block, such as during the final
            // closes; only the database is closed here before returning 0.0.
            e.printStackTrace();
            if (database != null) {
                database.close();
            }
        }
        return 0.0;
    }
}
