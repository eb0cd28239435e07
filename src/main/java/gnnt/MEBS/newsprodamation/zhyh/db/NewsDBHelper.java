/*
 * Opens the news database at version 1. When the database is first created, it builds a sections
 * table and a news table.
 */
package gnnt.MEBS.newsprodamation.zhyh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gnnt.MEBS.newsprodamation.zhyh.constant.DBConstant;

/**
 * 建立资讯数据库的版块表和资讯表。NewsDBManager按列的顺序插入，不写列名，列序不可改动。
 */
public class NewsDBHelper extends SQLiteOpenHelper implements DBConstant {

    /**
     * Name and version come from DBConstant; the null factory gives default cursors.
     */
    public NewsDBHelper(Context context) {
        super(context, NEWS_DATABASE_NAME, null, NEWS_DATABASE_VERSION);
    }

    /**
     * Both statements use IF NOT EXISTS, so running them over existing tables is harmless. In the
     * news table, id is a local auto-increment key, separate from the server's news_id.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // 版块表：版块ID、名称、服务器排序、用户排序
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NEWS_MODEL + " ("
                + "model_id INTEGER PRIMARY KEY, "
                + "model_name text, "
                + "model_server_order INTEGER, "
                + "model_user_order INTEGER)");
        // 资讯表：标题为空的行是无效资讯（两条资讯之间缺失的ID）；
        // news_key为"M版块N资讯"，同一版块的同一资讯只能插入一次
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NEWS + " ("
                + "id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "news_id INTEGER, "
                + "model_id INTEGER, "
                + "title text, "
                + "intro text, "
                + "image_url text, "
                + "detail_url text, "
                + "create_time text, "
                + "news_key text UNIQUE)");
    }

    /**
     * Empty: with the version fixed at 1 this is not called, and raising the version without
     * adding steps here leaves the existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
