/*
 * Creates the prodamation.db SQLite file at schema version 1, with one prodamation table keyed by
 * market ID plus number.
 */
package gnnt.MEBS.newsprodamation.zhyh.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import gnnt.MEBS.newsprodamation.zhyh.constant.DBConstantProdamation;

public class ProdamationDBHelper extends SQLiteOpenHelper implements DBConstantProdamation
{

    /**
     * Raising this number makes Android call onUpgrade on existing installs, and that method
     * leaves the schema unchanged.
     */
    private static final int VERSION = 1;

    public static final String DATABASE_NAME = "prodamation.db";

    public ProdamationDBHelper(Context context)
    {
        super(context, DATABASE_NAME, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // The composite primary key means a second row with the same marketID and number fails
        // under default conflict handling.
        String prodamationSql = "CREATE TABLE IF NOT EXISTS prodamation(marketID INTEGER , number INTEGER ,marketName text,type INTEGER,url text,time text,title text,noticeID INTEGER,state INTEGER,Primary Key (marketID, number))";
        db.execSQL(prodamationSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {

    }
}
