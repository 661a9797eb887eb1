package com.ZalriDex.iqra;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

// Reads the questions of a level from abbas.sqlite, which MainActivity copies from the assets over
// this helper's own database file.
public class DatabaseHelper extends SQLiteOpenHelper {
    
    private static final String DBNAME = "abbas.sqlite";
    // The folder of this helper's database, ending in a separator. copyDatabase writes there.
    public static String DBLOCATION;
    
    public DatabaseHelper(Context context) {
        super(context, DBNAME, null, 1);
        // Static, so it is null until the first helper is built, and then holds the database
        // folder of the latest context given.
        DBLOCATION = context.getDatabasePath(DBNAME).getParent() + File.separator;
    }
    
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables come with the copied database.
    }
    
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
    
    public List<String> getQuestions(int code) {
        return getColumn("question", code);
    }
    
    public List<String> getAnswers(int code) {
        return getColumn("answer", code);
    }
    
    public List<String> getImages(int code) {
        return getColumn("image", code);
    }
    
    // One column of a level's questions, in the same order for every column.
    private List<String> getColumn(String column, int code) {
        List<String> list = new ArrayList<>();
        // The column name is pasted into the SQL, so only the three fixed names from the getters
        // may reach it; the level is bound as a parameter. A level with no rows gives an empty
        // list.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT " + column + " FROM questions WHERE level = ? ORDER BY id", new String[]{String.valueOf(code)});
        while (cursor.moveToNext())
            list.add(cursor.getString(0));
        cursor.close();
        return list;
    }
}
