/*
 * Lets databases opened through this wrapper live at any file path: the name passed in is used as
 * the path itself, not as a file under the app's database directory. getDatabasePath returns the
 * name as a File, and both openOrCreateDatabase overloads end in
 * SQLiteDatabase.openOrCreateDatabase on that name.
 */
package com.gw.gwmobil9;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

// Context that treats the given database name as the full database path.
class DatabaseContext extends ContextWrapper {
    private static final String DEBUG_CONTEXT = "DatabaseContext";

    public DatabaseContext(Context base) {
        super(base);
    }

    @Override
    public File getDatabasePath(String name)  {
        // the name already is the full path
        return new File(name);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
             SQLiteDatabase.CursorFactory factory,
             DatabaseErrorHandler errorHandler) {
        // The error handler is not used; this call goes to the three-argument overload below.
        return openOrCreateDatabase(name, mode, factory);
    }

    @Override
    public SQLiteDatabase openOrCreateDatabase(String name, int mode,
                                               SQLiteDatabase.CursorFactory factory) {
        // The mode argument is not passed on, so only the path and factory affect how the file is
        // opened.
        SQLiteDatabase result = SQLiteDatabase.openOrCreateDatabase(name, factory);
        // The message is written only when the tag's log level allows WARN.
        if (Log.isLoggable(DEBUG_CONTEXT, Log.WARN))
            Log.w(DEBUG_CONTEXT, "openOrCreateDatabase(" + name + ",,) = " + result.getPath());
        return result;
    }
}
