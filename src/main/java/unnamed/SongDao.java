/*
 * Reads and writes a "songs" SQLite table through SongDbHelper: insertSong stores one SongModel,
 * insertDefaultSongs seeds the built-in animal sound list, and two queries by category return
 * either display names or SoundEntry items. Each method opens its own database handle and closes
 * it before returning, so no connection stays open between calls. Rows are read by cursor index,
 * so the results depend on the order of the columns projection.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SongDao {

    SongDbHelper dbHelper;
    Context context;
    /**
     * This order fixes the cursor indexes used below: 0 id, 1 name, 2 category, 3 favourite, 4
     * showName; reordering it changes what readShowName and getSongsByCategory read.
     */
    String[] columns = {
            "id",
            "name",
            "category",
            "favourite",
            "showName"
    };

    public SongDao(Context context) {
        this.context = context;
        dbHelper = new SongDbHelper(context);
    }

    /**
     * Returns the new row id, or -1 if SQLite rejected the row, as SQLiteDatabase.insert reports.
     */
    public long insertSong(SongModel model) {
        // On first use the helper may create or upgrade the database before handing it back.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // id is not among the values, so its value comes from the table definition.
        values.put("name", model.getName());
        values.put("category", model.getCategory());
        values.put("favourite", model.getFavourite());
        values.put("showName", model.getShowName());


        // The null column hack only matters for an empty ContentValues, which cannot occur here
        // since four values are always put.
        long newRowId = db.insert(
                "songs",
                null,
                values);
        // Closing after each insert means insertDefaultSongs opens and closes the database once
        // per song.
        db.close();
        return newRowId;
    }

    String readShowName(Cursor cursor) {
        // Index 4 is showName only because the cursor was built with the columns projection.
        return cursor.getString(4);
    }

    /**
     * Returns the showName of every row whose category equals the argument exactly; an unknown
     * category yields an empty list, not null. No ORDER BY is passed, so the list follows whatever
     * row order SQLite returns.
     */
    public ArrayList<String> getShowNamesByCategory(String category) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // The ? placeholder binds category as a value, so the string is never spliced into the SQL
        // text.
        String selection = "category= ?";
        String[] selectionArgs = {category};

        Cursor cursor = db.query(
                "songs",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // Created before the branch so both paths return a non-null list.
        ArrayList<String> showNames = new ArrayList<String>();

        // moveToFirst returns false on an empty result, which sends control to the else branch and
        // skips the do-while, whose body would otherwise read a row that does not exist.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                String showName = readShowName(cursor);
                showNames.add(showName);
            }
            while (cursor.moveToNext());

            cursor.close();
            db.close();
            return showNames;
        } else {
            if (cursor != null) cursor.close();
            db.close();
            return showNames;
        }
    }

    /**
     * Adds 102 rows by calling insertSong once per entry, every entry passing "1" and "0" as its
     * second and third arguments. Nothing here checks for rows already present, so each call
     * inserts the whole list again.
     */
    public void insertDefaultSongs(){
        insertSong(new SongModel("ape", "1",  "0",  "Ape"));
        insertSong(new SongModel("bat", "1",  "0",  "Bat"));
        insertSong(new SongModel("bee", "1",  "0",  "Bee"));
        insertSong(new SongModel("birdmix", "1",  "0",  "Bird Mix"));
        insertSong(new SongModel("bird", "1",  "0",  "Bird"));
        insertSong(new SongModel("birdschirping", "1",  "0",  "Birds Chirping"));
        insertSong(new SongModel("buffalo", "1",  "0",  "Buffalo"));
        insertSong(new SongModel("bug", "1",  "0",  "Bug"));
        insertSong(new SongModel("bull", "1",  "0",  "Bull"));
        insertSong(new SongModel("bunny", "1",  "0",  "Bunny"));
        insertSong(new SongModel("camel", "1",  "0",  "Camel"));
        insertSong(new SongModel("canary", "1",  "0",  "Canary"));
        insertSong(new SongModel("cat", "1",  "0",  "Cat"));
        insertSong(new SongModel("chick", "1",  "0",  "Chick"));
        insertSong(new SongModel("chickencluck", "1",  "0",  "Chicken Cluck"));
        insertSong(new SongModel("chicken", "1",  "0",  "Chicken"));
        insertSong(new SongModel("chimpanzee", "1",  "0",  "Chimpanzee"));
        insertSong(new SongModel("cobra", "1",  "0",  "Cobra"));
        insertSong(new SongModel("cowmoo", "1",  "0",  "Cow Moo"));
        insertSong(new SongModel("cow", "1",  "0",  "Cow"));
        insertSong(new SongModel("cricket", "1",  "0",  "Cricket"));
        insertSong(new SongModel("crow", "1",  "0",  "Crow"));
        insertSong(new SongModel("cuckoo", "1",  "0",  "Cuckoo"));
        insertSong(new SongModel("deer", "1",  "0",  "Deer"));
        insertSong(new SongModel("dinosaur", "1",  "0",  "Dinosaur"));
        insertSong(new SongModel("dogangry", "1",  "0",  "Dog Angry"));
        insertSong(new SongModel("dogbarking", "1",  "0",  "Dog Barking"));
        insertSong(new SongModel("dogcry", "1",  "0",  "Dog Cry"));
        insertSong(new SongModel("dolphin", "1",  "0",  "Dolphin"));
        insertSong(new SongModel("donkeybraying", "1",  "0",  "Donkey Braying"));
        insertSong(new SongModel("donkey", "1",  "0",  "Donkey"));
        insertSong(new SongModel("dove", "1",  "0",  "Dove"));
        insertSong(new SongModel("duckquack", "1",  "0",  "Duck Quack"));
        insertSong(new SongModel("duck", "1",  "0",  "Duck"));
        insertSong(new SongModel("eagle", "1",  "0",  "Eagle"));
        insertSong(new SongModel("elephanttrumpeting", "1",  "0",  "Elephant Trumpeting"));
        insertSong(new SongModel("elephant", "1",  "0",  "Elephant"));
        insertSong(new SongModel("ferret", "1",  "0",  "Ferret"));
        insertSong(new SongModel("flamingo", "1",  "0",  "Flamingo"));
        insertSong(new SongModel("fly", "1",  "0",  "Fly"));
        insertSong(new SongModel("fox", "1",  "0",  "Fox"));
        insertSong(new SongModel("frog", "1",  "0",  "Frog"));
        insertSong(new SongModel("frogs", "1",  "0",  "Frogs"));
        insertSong(new SongModel("geckochirping", "1",  "0",  "Gecko Chirping"));
        insertSong(new SongModel("gecko", "1",  "0",  "Gecko"));
        insertSong(new SongModel("geese", "1",  "0",  "Geese"));
        insertSong(new SongModel("giraffe", "1",  "0",  "Giraffe"));
        insertSong(new SongModel("goatbleat", "1",  "0",  "Goat Bleat"));
        insertSong(new SongModel("goat", "1",  "0",  "Goat"));
        insertSong(new SongModel("goose", "1",  "0",  "Goose"));
        insertSong(new SongModel("gorilla", "1",  "0",  "Gorilla"));
        insertSong(new SongModel("grasshopper", "1",  "0",  "Grasshopper"));
        insertSong(new SongModel("grillito", "1",  "0",  "Grillito"));
        insertSong(new SongModel("hippopotamus", "1",  "0",  "Hippopotamus"));
        insertSong(new SongModel("horsesnort", "1",  "0",  "Horse Snort"));
        insertSong(new SongModel("horse", "1",  "0",  "Horse"));
        insertSong(new SongModel("hummingbird", "1",  "0",  "Hummingbird"));
        insertSong(new SongModel("hyena", "1",  "0",  "Hyena"));
        insertSong(new SongModel("jaguar", "1",  "0",  "Jaguar"));
        insertSong(new SongModel("jay", "1",  "0",  "Jay"));
        insertSong(new SongModel("kangeroo", "1",  "0",  "Kangeroo"));
        insertSong(new SongModel("koala", "1",  "0",  "Koala"));
        insertSong(new SongModel("leopard", "1",  "0",  "Leopard"));
        insertSong(new SongModel("lion", "1",  "0",  "Lion"));
        insertSong(new SongModel("lizardmoan", "1",  "0",  "Lizard Moan"));
        insertSong(new SongModel("lizard", "1",  "0",  "Lizard"));
        insertSong(new SongModel("loons", "1",  "0",  "Loons"));
        insertSong(new SongModel("meow", "1",  "0",  "Meow"));
        insertSong(new SongModel("monkey", "1",  "0",  "Monkey"));
        insertSong(new SongModel("mosquito", "1",  "0",  "Mosquito"));
        insertSong(new SongModel("mousesound", "1",  "0",  "Mouse Sound"));
        insertSong(new SongModel("mouse", "1",  "0",  "Mouse"));
        insertSong(new SongModel("naturesound", "1",  "0",  "Nature Sound"));
        insertSong(new SongModel("nightingale", "1",  "0",  "Nightingale"));
        insertSong(new SongModel("ostriches", "1",  "0",  "Ostriches"));
        insertSong(new SongModel("owl", "1",  "0",  "Owl"));
        insertSong(new SongModel("panda", "1",  "0",  "Panda"));
        insertSong(new SongModel("parrots", "1",  "0",  "Parrots"));
        insertSong(new SongModel("peacock", "1",  "0",  "Peacock"));
        insertSong(new SongModel("pig", "1",  "0",  "Pig"));
        insertSong(new SongModel("puppy", "1",  "0",  "Puppy"));
        insertSong(new SongModel("rabbit", "1",  "0",  "Rabbit"));
        insertSong(new SongModel("raccoon", "1",  "0",  "Raccoon"));
        insertSong(new SongModel("rooster", "1",  "0",  "Rooster"));
        insertSong(new SongModel("seagull", "1",  "0",  "Seagull"));
        insertSong(new SongModel("sheep", "1",  "0",  "Sheep"));
        insertSong(new SongModel("snakehissing", "1",  "0",  "Snake Hissing"));
        insertSong(new SongModel("snake", "1",  "0",  "Snake"));
        insertSong(new SongModel("squirrel", "1",  "0",  "Squirrel"));
        insertSong(new SongModel("swallow", "1",  "0",  "Swallow"));
        insertSong(new SongModel("thrush", "1",  "0",  "Thrush"));
        insertSong(new SongModel("tigerroar", "1",  "0",  "Tiger Roar"));
        insertSong(new SongModel("tiger", "1",  "0",  "Tiger"));
        insertSong(new SongModel("turkey", "1",  "0",  "Turkey"));
        insertSong(new SongModel("turkeysgobble", "1",  "0",  "Turkeys Gobble"));
        insertSong(new SongModel("whale", "1",  "0",  "Whale"));
        insertSong(new SongModel("wolf", "1",  "0",  "Wolf"));
        insertSong(new SongModel("woodpeckerflicker", "1",  "0",  "Woodpecker Flicker"));
        insertSong(new SongModel("woodpeckerpileated", "1",  "0",  "Woodpecker Pileated"));
        insertSong(new SongModel("woodpeckerredbellied", "1",  "0",  "Woodpecker Redbellied"));
        insertSong(new SongModel("woodpecker", "1",  "0",  "Woodpecker"));
        insertSong(new SongModel("zebra", "1",  "0",  "Zebra"));
    }

    /**
     * Builds one two-level SoundEntry per matching row: a parent made with 0 and a children list
     * holding a single entry made with 1, both from the same showName and a file name formed as
     * name plus ".mp3".
     */
    public ArrayList<SoundEntry> getSongsByCategory(String category) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        String selection = "category= ?";
        String[] selectionArgs = {category};

        Cursor cursor = db.query(
                "songs",
                columns,
                selection,
                selectionArgs,
                null,
                null,
                null
        );

        // Like getShowNamesByCategory, an empty or unknown category yields this empty list rather
        // than null.
        ArrayList<SoundEntry> sounds = new ArrayList<SoundEntry>();

        if (cursor != null && cursor.moveToFirst()) {
            do {
                // A row named "cat" gives "cat.mp3", the form RingtoneDownloadTask needs, since it
                // strips everything from the last dot to open raw/cat.
                SoundEntry parent = new SoundEntry(0, cursor.getString(4),  cursor.getString(1) + ".mp3");
                // A fresh list for each parent keeps children from being shared between entries.
                parent.children = new ArrayList<SoundEntry>();
                parent.children.add(new SoundEntry(1, cursor.getString(4), cursor.getString(1) + ".mp3"));
                sounds.add(parent);
            } while (cursor.moveToNext());

            // The cursor and the database are closed on both branches before the list is returned.
            cursor.close();
            db.close();
            return sounds;
        } else {
            if (cursor != null) cursor.close();
            db.close();
            return sounds;
        }
    }

}
