/*
 * Opens or creates the MemberNews.db SQLite database at version 1 and defines its single
 * MemberNews table, which MemberNewsDBManager writes and reads.
 */
package gnnt.MEBS.FrameWork.zhyh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gnnt.MEBS.FrameWork.zhyh.constant.DBConstantNews;

public class MemberNewsDBHelper extends SQLiteOpenHelper implements DBConstantNews{

    // 数据库名
    private static final String DATABASE_NAME = "MemberNews.db";

    // 数据库版本
    private static final int VERSION = 1;

    public MemberNewsDBHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }

    /**
     * 创建会员要闻表
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order here is the positional order that the manager's INSERT VALUES statements
        // rely on; the composite key (memberID, number) makes a second insert of the same news
        // number for a member fail.
        StringBuffer sb = new StringBuffer();
        sb.append("CREATE TABLE IF NOT EXISTS MemberNews (");
        sb.append("memberID INTEGER ,");//会员号
        sb.append("number INTEGER , ");//要闻序号
        sb.append("title text , ");//要闻标题
        sb.append("memberNewsJianjie text ,");//要闻简介
        sb.append("time text , ");//要闻时间
        sb.append("detialUrl text ,");//要闻详情地址
        sb.append("imageUrl text,");
        sb.append("state INTEGER,");
        sb.append("Primary key (");
        sb.append("memberID , ");
        sb.append("number)");
        sb.append(")");
        db.execSQL(sb.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
