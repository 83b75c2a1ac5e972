/*
 * Creates and migrates the app's local SQLite database, a file named by DB_NAME, and hands out one
 * shared helper with one writable connection. getInstance builds the helper from the application
 * context the first time it is called and opens the database at once, which makes the platform run
 * onCreate for a new file or onUpgrade for an older one. Both callbacks go to updateDatabase,
 * which replays every schema step from the stored version up to DB_VERSION. If any step throws,
 * every known table is dropped and the whole schema is rebuilt from step 1, so stored rows are
 * lost. closeDatabase clears the shared instance so that the next getInstance call opens a new
 * connection.
 */
package in.co.minedor.pa23.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The constructor is private, so instances come only from getInstance, and the helper and its
 * connection are kept in static and instance fields rather than opened per caller.
 */
public class DbHelper extends SQLiteOpenHelper {

    private static final String TAG = DbHelper.class.getSimpleName();
    /**
     * Name of the database file in the app's private storage; changing it makes the app open a
     * different, empty database on the next launch.
     */
    public static final String DB_NAME = "kalal.db";
    /**
     * Must equal the highest case label in updateDatabaseSequentially; a schema change needs both
     * a higher number here and a matching case appended at the end of the switch, or the new step
     * never runs on devices already at version 12.
     */
    public static final int DB_VERSION = 12;
    /**
     * The single shared helper; it stays null until getInstance succeeds and is reset to null by
     * closeDatabase.
     */
    private static DbHelper dbHelperInstance;
    /**
     * Writable connection opened once in getInstance and returned by getDatabase, so callers share
     * one connection instead of opening their own.
     */
    private SQLiteDatabase db;

    private DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /*
    For static access from anywhere
     */
    public static DbHelper getInstance() {
        // Created lazily on first use, not when the class loads.
        if (dbHelperInstance == null) {
            // If the application object is not available yet, nothing is cached and null is
            // returned, so a later call tries again.
            if (AppController.getInstance() != null) {
                dbHelperInstance = new DbHelper(AppController.getInstance().getApplicationContext());
                // Opening the writable database here is what triggers onCreate or onUpgrade, so
                // the schema is brought to DB_VERSION on the first getInstance call rather than on
                // the first query.
                dbHelperInstance.db = dbHelperInstance.getWritableDatabase();
            }
        }
        return dbHelperInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A new file has no schema, so it is treated as version 0 and every step from case 1
        // onward is applied.
        updateDatabase(db, 0);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only the old version is needed because the steps always run to the end of the switch,
        // which is DB_VERSION; newVersion is not used.
        updateDatabase(db, oldVersion);
    }

    /**
     * The platform runs onCreate and onUpgrade inside a transaction and records the new version
     * only after they return, so a throw that escapes here leaves the stored version unchanged.
     */
    private void updateDatabase(SQLiteDatabase db, int currentVersion) {
        try {
            updateDatabaseSequentially(db, currentVersion);
        } catch (Exception e) {
            // Any failed step, for example a table that already exists or a missing column, drops
            // every table and replays from version 0; the app keeps working with an empty local
            // database instead of a half-migrated one. If the replay itself fails, its exception
            // propagates to the caller of getInstance.
            dropAllTables(db);
            updateDatabaseSequentially(db, 0);
        }
    }

    private void updateDatabaseSequentially(SQLiteDatabase db, int currentVersion) {

        // Case N holds the changes that bring the schema to version N, so the switch starts one
        // past the stored version; upgrading from 9 gives 10 and runs cases 10, 11 and 12, while a
        // new database gives 1 and runs all of them.
        int startUpgradeFrom = currentVersion + 1;

        // Each case falls through so that every later upgrade step is applied as well
        switch (startUpgradeFrom) {
            // Version 1 schema: organizations, per-organization user settings, news, exam results,
            // timetable, user and daily activity tables that later steps alter.
            case 1:
                db.execSQL("CREATE TABLE organizations (org_id BIGINT (7) PRIMARY KEY, org_code VARCHAR (50),  org_name VARCHAR (100), type INTEGER (3), pincode INTEGER (6), icon VARCHAR (20), description TEXT, email VARCHAR (100), website VARCHAR (100), mobile VARCHAR (20), address TEXT, header_title VARCHAR (100))");
                db.execSQL("CREATE TABLE user_orgs (org_id BIGINT (7) PRIMARY KEY, emails BOOLEAN, sms BOOLEAN, app_notifs BOOLEAN, birth_notifs BOOLEAN, fest_notifs BOOLEAN, offers BOOLEAN, queries BOOLEAN, surveys BOOLEAN, news BOOLEAN)");
                db.execSQL("CREATE TABLE org_news (code integer PRIMARY KEY, org_id BIGINT (7), title TEXT, description TEXT, type TEXT, created_on integer)");

                db.execSQL("CREATE TABLE stu_exam_final_result (exam_inst_id integer primary key, stu_id BIGINT (10), exam_name text," +
                        "batch_name text,roll_no text,total_marks text,passing_marks text,obtained_marks text,percentage text,presence text,grade text,rank text,result text," +
                        "exam_date text,total_stu integer,total_present_stu integer,avg_result text,avg_score text,stu_bet_90_100 integer,stu_bet_80_90 integer," +
                        "stu_bet_70_80 integer,stu_bet_60_70 integer,stu_bet_50_60 integer,stu_bet_40_50 integer,stu_bet_30_40 integer,stu_bet_20_30 integer," +
                        "stu_bet_10_20 integer,stu_bet_00_10 integer)");

                db.execSQL("CREATE TABLE stu_exam_sub_result (sub_result_id integer primary key, sub_id integer, exam_inst_id integer, sub_name text, total_marks text," +
                        "passing_marks text,obtained_marks text,percentage text,presence text,grade text,rank text,result text,exam_time text,exam_venue text,total_stu integer," +
                        "total_present_stu integer,avg_result text,avg_score text,stu_bet_90_100 integer,stu_bet_80_90 integer,stu_bet_70_80 integer,stu_bet_60_70 integer," +
                        "stu_bet_50_60 integer,stu_bet_40_50 integer,stu_bet_30_40 integer,stu_bet_20_30 integer,stu_bet_10_20 integer,stu_bet_00_10 integer)");
                db.execSQL("CREATE TABLE schedule (code integer PRIMARY KEY, batch_code integer, name TEXT, time_from text, time_to text," +
                        " teacher_name text, days_on text, room_no text)");
                db.execSQL("CREATE TABLE user (code integer PRIMARY KEY, full_name text, dob integer, age integer, gender text, image text)");

                db.execSQL("CREATE TABLE daily_activity (code integer PRIMARY KEY, batch_code integer, stu_user_code integer, subject_name text, present boolean, teacher_name text, timing text, duration text, " +
                        "topic text, completed text, description text, comment text, absent_comment, date integer, is_new_date boolean)");

            // Adds queries, notifications and survey tables; the ALTER at the end needs user_orgs
            // from case 1 or from a database already at version 1.
            case 2:
                db.execSQL("CREATE TABLE queries (code integer primary key, raised_by integer, raised_by_desc text, raised_to integer, intended_for text," +
                        "title text,description text,priority text,answer text,type text,sub_type text," +
                        "sub_type_id text,current_status text,raised_on integer,org_id integer,modified_on integer,modified_by integer)");

                db.execSQL("CREATE TABLE query_details (query_detail_id integer primary key, query_id integer, user_id integer, user_name text, param_name text, param_value text," +
                        "created_on integer)");
                db.execSQL("CREATE TABLE notifications (code integer primary key, icon text, title text, desc text, notif_id integer, notif_type_id integer, org_id text, org_name text," +
                        "created_on integer)");

                db.execSQL("CREATE TABLE survey (code integer PRIMARY KEY, name text, type text, question text, fact text, survey_for_type text, survey_for text, priority text, " +
                        "activate_on integer, open_till integer, status integer, show_result BOOLEAN, voted BOOLEAN, sent_to integer, votes integer, org_id integer)");
                db.execSQL("CREATE TABLE survey_option (code integer PRIMARY KEY, survey_code integer, sequence integer, value text, votes integer)");
                db.execSQL("CREATE TABLE survey_response (code integer PRIMARY KEY, survey_code integer, option_code integer, private_vote BOOLEAN, comment text, created_on integer)");
                // Rows already in user_orgs get NULL in the new column, since no default is given.
                db.execSQL("ALTER TABLE user_orgs ADD COLUMN daily_activity_notifs BOOLEAN");

            case 3:
                db.execSQL("CREATE TABLE app_ads (code integer PRIMARY KEY, ad_type text, ad_for text, title text, description text, marquee_text text, " +
                        "image_path text, param1 text, param2 text, end_on integer)");

            case 4:
                // survey exists from case 2, so this only runs after that table is present.
                db.execSQL("ALTER TABLE survey ADD COLUMN show_updates BOOLEAN");

            case 5:
            // Starting at 5, 6 or 7 all reach the same statement, so a database at version 4, 5 or
            // 6 gets error_report created here.
            case 6:
            case 7:
                db.execSQL("CREATE TABLE error_report (type text, identifier text, stack_trace text, relevant_content text, org_id text, created_on integer)");

            case 8:
                // org_news comes from case 1 and notifications from case 2; new columns are NULL
                // on existing rows until an UPDATE fills them.
                db.execSQL("ALTER TABLE org_news ADD COLUMN image text");
                db.execSQL("ALTER TABLE org_news ADD COLUMN read BOOLEAN");
                // Marks every news row stored before this upgrade as read by writing the text
                // 'true' into the new column; rows inserted later carry whatever value their
                // insert gives.
                db.execSQL("UPDATE org_news set read = 'true'");
                db.execSQL("ALTER TABLE notifications ADD COLUMN image text");

            case 9:
                db.execSQL("ALTER TABLE notifications ADD COLUMN update_notif_id text");
                db.execSQL("ALTER TABLE notifications ADD COLUMN read BOOLEAN");
                // Same treatment for notifications stored before version 9, so older items are
                // shown as read.
                db.execSQL("UPDATE notifications set read = 'true'");

                // Version 9 adds the product catalogue, orders, addresses and the per-organization
                // refresh flags and preferences tables that later cases extend.
                db.execSQL("CREATE TABLE product_item (code integer PRIMARY KEY, name text, description text, sequence integer, image text, is_quantity_allowed BOOLEAN, available BOOLEAN," +
                        " dynamic BOOLEAN, unit_price text, type text, type_id text, discount_percentage text, org_id text, modified_on integer, measurement_unit text)");
                db.execSQL("CREATE TABLE product_detail (code integer PRIMARY KEY, product_code integer, key text, value text, sequence integer)");
                db.execSQL("CREATE TABLE product_details_mo (product_code integer PRIMARY KEY, mo_app integer, mo_server text)");
                db.execSQL("CREATE TABLE product_images (code integer PRIMARY KEY, product_code integer, image text, description text, sequence integer)");
                db.execSQL("CREATE TABLE orders (code integer PRIMARY KEY, address text, quantity integer, sub_total text, tax text, delivery text, total text," +
                        " order_id text, ordered_on integer, org_id text, user_id_type text, user_id_type_id text, status text)");
                db.execSQL("CREATE TABLE order_products (code integer PRIMARY KEY, order_code text, product_code integer, quantity integer, measurement_unit text, price text)");
                db.execSQL("CREATE TABLE order_details (code integer PRIMARY KEY, order_code text, order_detail text, detail_by text, created_on integer)");
                db.execSQL("CREATE TABLE addresses (code integer PRIMARY KEY, name text, phone integer, email_id text, pincode integer, first_line text, second_line text, city text)");
                db.execSQL("CREATE TABLE org_data_refresh (org_id BIGINT (7) PRIMARY KEY, refreshed_survey BOOLEAN, refreshed_sent_queries BOOLEAN, " +
                        "refreshed_news BOOLEAN, refreshed_notifs BOOLEAN)");
                db.execSQL("CREATE TABLE org_preferences (org_id BIGINT (7) PRIMARY KEY, refreshed_products_on_app integer, refreshed_products_on_server integer, " +
                        "refreshed_p_count_on_app integer, refreshed_p_count_on_server integer, refreshed_org_on_app integer, " +
                        "refreshed_org_on_server integer, total_products integer)");

            case 10:
                // The new flag is filled with 'false' for every existing organization row two
                // statements later instead of being left NULL.
                db.execSQL("ALTER TABLE org_data_refresh ADD COLUMN refreshed_org_csv_info BOOLEAN");
                db.execSQL("ALTER TABLE notifications ADD COLUMN file_info_code integer");
                db.execSQL("UPDATE org_data_refresh set refreshed_org_csv_info = 'false'");
                db.execSQL("CREATE TABLE org_csv_info (code integer PRIMARY KEY, org_code integer, name text, description text, total_rows integer, total_columns integer, " +
                        "data_size integer, file_path text, local_path text, is_downloaded boolean, read boolean, new_available boolean, " +
                        "status text, modified_on_app integer, modified_on_server integer, created_on integer)");
                db.execSQL("CREATE TABLE file_info (code integer PRIMARY KEY, local_path text, remote_path text, is_downloaded boolean, file_size integer," +
                        " created_on integer)");

                // Rebuild org_data_refresh without the refreshed_notifs column, keeping the rest of its data
                db.execSQL("CREATE TABLE org_data_refresh_bk (org_id BIGINT (7) PRIMARY KEY, refreshed_survey BOOLEAN, refreshed_sent_queries BOOLEAN, refreshed_news BOOLEAN, refreshed_org_csv_info BOOLEAN)");
                // The INSERT has no column list, so the SELECT must list columns in the exact
                // order of the backup table; refreshed_notifs is left out and is not copied.
                db.execSQL("INSERT INTO org_data_refresh_bk SELECT org_id, refreshed_survey, refreshed_sent_queries, refreshed_news, refreshed_org_csv_info FROM org_data_refresh");
                // The old table has to be dropped before a table with the same name but fewer
                // columns can be created.
                db.execSQL("DROP TABLE org_data_refresh");
                db.execSQL("CREATE TABLE org_data_refresh (org_id BIGINT (7) PRIMARY KEY, refreshed_survey BOOLEAN, refreshed_sent_queries BOOLEAN, refreshed_news BOOLEAN, refreshed_org_csv_info BOOLEAN)");
                // Copies the saved rows back into the recreated table in the same column order;
                // org_id stays the primary key, so each organization keeps one row.
                db.execSQL("INSERT INTO org_data_refresh SELECT org_id, refreshed_survey, refreshed_sent_queries, refreshed_news, refreshed_org_csv_info FROM org_data_refresh_bk");
                db.execSQL("DROP TABLE org_data_refresh_bk");

                db.execSQL("CREATE TABLE city (code integer PRIMARY KEY, state_code integer, name text, ward_no integer, block_no integer)");
                db.execSQL("CREATE TABLE ward_no (code integer PRIMARY KEY, city_code integer, ward_no integer)");
                db.execSQL("CREATE TABLE block_tehsils (code integer PRIMARY KEY, city_code integer, name text, panchayat_no integer)");
                db.execSQL("CREATE TABLE gram_panchayat (code integer PRIMARY KEY, block_code integer, name text, village_no integer)");
                db.execSQL("CREATE TABLE panchayat_villages (code integer PRIMARY KEY, panchayat_code integer, name text)");

                db.execSQL("CREATE TABLE org_files (code integer PRIMARY KEY, org_code integer, name text, description text, file_size integer, file_path text, file_type text, " +
                        "local_path text, is_downloaded boolean, read boolean, new_available boolean, status text, modified_on_app integer, modified_on_server integer," +
                        " created_on integer)");
                // Added after the rebuild so the column ends up on the recreated table and is not
                // discarded by it.
                db.execSQL("ALTER TABLE org_data_refresh ADD COLUMN refreshed_org_files BOOLEAN");
                // Existing organization rows start with 'false' for the new files flag rather than
                // NULL.
                db.execSQL("UPDATE org_data_refresh set refreshed_org_files = 'false'");

                db.execSQL("ALTER TABLE survey ADD COLUMN read BOOLEAN");
                // Surveys stored before version 10 are marked as read with the text 'true'.
                db.execSQL("UPDATE survey set read = 'true'");

                db.execSQL("ALTER TABLE org_news ADD COLUMN file_code integer");

                db.execSQL("CREATE TABLE query_images (code integer PRIMARY KEY, query_code integer, image_path text, qi_for text, qi_for_id text, file_code integer)");

            case 11:
                // orders is created in case 9; the new payment columns are NULL on orders stored
                // earlier.
                db.execSQL("ALTER TABLE orders ADD COLUMN pay_type text");
                db.execSQL("ALTER TABLE orders ADD COLUMN pay_status text");
                db.execSQL("CREATE TABLE frequency (code integer PRIMARY KEY, f_type text, frequency text, start_from integer)");
                db.execSQL("CREATE TABLE scheduled_order (code integer PRIMARY KEY, order_code integer, user_code integer, freq_code integer, org_code integer, status text," +
                        " created_on integer)");
                db.execSQL("CREATE TABLE scheduled_order_skip_on (code integer PRIMARY KEY, scheduled_order_code integer, skip_on integer, org_code integer, created_on integer)");

                // Each new refresh flag is followed by an UPDATE that writes 'false' into all
                // existing org_data_refresh rows.
                db.execSQL("ALTER TABLE org_data_refresh ADD COLUMN refreshed_orders BOOLEAN");
                db.execSQL("UPDATE org_data_refresh set refreshed_orders = 'false'");
                db.execSQL("ALTER TABLE org_data_refresh ADD COLUMN refreshed_scheduled_orders BOOLEAN");
                db.execSQL("UPDATE org_data_refresh set refreshed_scheduled_orders = 'false'");

            case 12:
                // Version 12 is the current DB_VERSION; its family tables are the last step, so
                // every path through the switch ends here.
                db.execSQL("ALTER TABLE org_data_refresh ADD COLUMN refreshed_families BOOLEAN");
                db.execSQL("UPDATE org_data_refresh set refreshed_families = 'false'");
                db.execSQL("CREATE TABLE family_member (code integer PRIMARY KEY, name text, dob integer, age integer, qualification text, gender text, marital_status text, " +
                        "blood_group text, image_path text, occupation text, mobile_no text, email_id text, file_code integer, modified_on integer, modified_on_app integer, " +
                        "org_code integer, user_code integer)");
                db.execSQL("CREATE TABLE family (code integer PRIMARY KEY, name text, description text, image_path text, male_member_code integer, female_member_code integer, " +
                        "anniversary integer, gotra text, address text, file_code integer, org_code integer, sons integer, daughters integer, read boolean," +
                        " modified_on integer, modified_on_app integer)");
                db.execSQL("CREATE TABLE family_child (code integer PRIMARY KEY, family_code integer, child_type text, family_member_code integer)");
        }
    }

    /**
     * Uses "if exists" so it works whatever subset of tables a failed migration left behind. Every
     * table created in updateDatabaseSequentially needs a line here, otherwise the replay from
     * version 0 stops on a table that already exists.
     */
    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL("drop table if exists notifications");
        db.execSQL("drop table if exists organizations");
        db.execSQL("drop table if exists user_orgs");
        db.execSQL("drop table if exists org_news");
        db.execSQL("drop table if exists stu_exam_final_result");
        db.execSQL("drop table if exists stu_exam_sub_result");
        db.execSQL("drop table if exists schedule");
        db.execSQL("drop table if exists user");
        db.execSQL("drop table if exists daily_activity");
        db.execSQL("drop table if exists queries");
        db.execSQL("drop table if exists query_details");
        db.execSQL("drop table if exists survey");
        db.execSQL("drop table if exists survey_option");
        db.execSQL("drop table if exists survey_response");
        db.execSQL("drop table if exists app_ads");
        db.execSQL("drop table if exists error_report");
        db.execSQL("drop table if exists product_item");
        db.execSQL("drop table if exists product_detail");
        db.execSQL("drop table if exists product_details_mo");
        db.execSQL("drop table if exists orders");
        db.execSQL("drop table if exists order_products");
        db.execSQL("drop table if exists order_details");
        db.execSQL("drop table if exists addresses");
        db.execSQL("drop table if exists org_data_refresh");
        db.execSQL("drop table if exists org_preferences");
        db.execSQL("drop table if exists product_images");
        db.execSQL("drop table if exists org_csv_info");
        db.execSQL("drop table if exists file_info");
        db.execSQL("drop table if exists city");
        db.execSQL("drop table if exists ward_no");
        db.execSQL("drop table if exists block_tehsils");
        db.execSQL("drop table if exists gram_panchayat");
        db.execSQL("drop table if exists panchayat_villages");
        db.execSQL("drop table if exists org_files");
        db.execSQL("drop table if exists query_images");
        db.execSQL("drop table if exists frequency");
        db.execSQL("drop table if exists scheduled_order");
        db.execSQL("drop table if exists scheduled_order_skip_on");
        db.execSQL("drop table if exists family_member");
        db.execSQL("drop table if exists family");
        db.execSQL("drop table if exists family_child");
    }

    @Override
    public void finalize() throws Throwable {
        // Only a helper that is no longer the shared instance is finalized, so only its own
        // connection is closed; closing the shared one would break the database in use.
        if (db != null)
            db.close();
        super.finalize();
    }

    /**
     * Closes the shared helper, which also closes the connections it opened, then this object's
     * own connection, and clears the static field so the next getInstance call builds a new helper
     * and reopens the database.
     */
    public void closeDatabase() throws Throwable {
        if (dbHelperInstance != null)
            dbHelperInstance.close();
        if (db != null)
            db.close();
        dbHelperInstance = null;
    }

    /**
     * Returns the connection opened in getInstance; after closeDatabase this object's connection
     * is closed, and a fresh one comes from getInstance().getDatabase().
     */
    public SQLiteDatabase getDatabase() {
        return db;
    }
}
