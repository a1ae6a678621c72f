/*
 * Stores favourite ids in one SQLite table, each with the time it was saved, so the newest
 * favourites come first. The database and table names come from string resources. Each write
 * method takes a string resource id that is toasted after the change, and 0 means no toast. save,
 * removeById and clearAll write, while getAllIds and exists read.
 */
package wallpaper.pubg.a;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.wallpaper.pubg.R;

import java.util.ArrayList;

public class FavoriteDatabase extends SQLiteOpenHelper {

    Context context;

    public FavoriteDatabase(Context context) {
        super(context, context.getString(R.string.databasename), null,1);
        this.context=context;
    }


    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Column order matters here. getAllIds reads column 0 of SELECT *, which is id because it
        // is declared first.
        String table=String.format("CREATE TABLE IF NOT EXISTS %s (" +
                        "id String PRIMARY KEY," +
                        "timestamp INTEGER" +
                        ");",
                context.getString(R.string.tablename));
        sqLiteDatabase.execSQL(table);
    }

    private ContentValues buildValues(String id){
        ContentValues values=new ContentValues();
        values.put("id",id);
        // getAllIds sorts by this value, which is in milliseconds.
        values.put("timestamp", System.currentTimeMillis());
        return values;
    }

    public void removeById(String id,int msg){
        // Deleting an id that is not stored changes nothing, but the toast still shows.
        getWritableDatabase().delete(context.getString(R.string.tablename)
                ,"id = ?",new String[]{id});
            showToast(msg);
    }

    public void showToast(int msg){
        // Resource ids are positive, so passing 0 skips the toast.
        if (msg > 0) {
                Toast.makeText(context,context.getString(msg),Toast.LENGTH_SHORT)
                        .show();
            }
    }

    public void save(String id,int msg){
        // Since id is the primary key, replace overwrites an existing row. Saving the same id
        // again refreshes its timestamp and moves it to the front of getAllIds.
        getWritableDatabase().replace(context.getString(R.string.tablename)
                ,null, buildValues(id));
            showToast(msg);
    }

    public void clearAll(int msg){
        // The where clause "1" matches every row, so the table is emptied but kept.
        getWritableDatabase().delete(context.getString(R.string.tablename),"1",null);
        showToast(msg);
    }

    public ArrayList<String> getAllIds(){
        Cursor c=getReadableDatabase().rawQuery("SELECT * FROM "
                +context.getString(R.string.tablename)+" ORDER BY timestamp DESC",null);
        // When the table has no rows the result stays null rather than an empty list, so callers
        // must check for null.
        ArrayList<String> data = null;
        if (c.moveToFirst()){
            data = new ArrayList<>();
            do {
                data.add(c.getString(0));
            }while (c.moveToNext());
        }
        c.close();
        return data;
    }


    /**
     * The table name is an argument here, not the string resource. The method returns true if at
     * least one row has this id.
     */
    public boolean exists(String table, String id){
        boolean data=false;
        Cursor c=getReadableDatabase().rawQuery(
                "SELECT * FROM "+table+" WHERE id = ?", new String[]{id});
        if (c.moveToNext()){
            data=true;

        }
        c.close();
        return data;
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS Favorite");
    }
}
