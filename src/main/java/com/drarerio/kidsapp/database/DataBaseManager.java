package com.drarerio.kidsapp.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The game's database: categories and their pictures with the links of their clips and the
 * paths the clips were downloaded to. It ships in assets and is copied into the app's
 * databases folder on first start.
 */
public class DataBaseManager {

    public static final String DB_NAME = "kidsapp.db";

    private final Context context;
    private SQLiteDatabase database;

    public DataBaseManager(Context context) {
        this.context = context;
    }

    /** Copies the shipped database unless an earlier start already did. */
    public void createDataBase() throws IOException {
        File target = context.getDatabasePath(DB_NAME);
        // An existing copy is never overwritten, so rows changed since the first start, such as
        // download paths, survive a newer shipped file.
        if (target.exists()) {
            return;
        }
        // The databases folder may not exist before the first open; without it the
        // FileOutputStream cannot create the file.
        target.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the asset, which stops the loop.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    private SQLiteDatabase open() {
        // One connection is kept per manager and is reopened only after it was closed.
        if (database == null || !database.isOpen()) {
            database = SQLiteDatabase.openDatabase(context.getDatabasePath(DB_NAME).getPath(), null,
                    SQLiteDatabase.OPEN_READWRITE);
        }
        return database;
    }

    /**
     * The query runs as given, with no bound arguments; the caller closes the cursor.
     */
    public Cursor selectQuery(String query) {
        return open().rawQuery(query, null);
    }

    public void insert_update(String query) {
        open().execSQL(query);
    }
}
