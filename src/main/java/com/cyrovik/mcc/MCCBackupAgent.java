/*
 * Backs up the app's cache.db database file through Android's backup framework.
 */
package com.cyrovik.mcc;

import android.app.backup.BackupAgentHelper;
import android.app.backup.BackupHelper;
import android.app.backup.FileBackupHelper;

public class MCCBackupAgent extends BackupAgentHelper {

    @Override
    public final void onCreate() {
        final String DATABASE_NAME = "cache.db";

        // Paths resolve against the files directory, so "../databases/" reaches the database
        // folder.
        BackupHelper dbs = new FileBackupHelper(this, "../databases/" + DATABASE_NAME);
        addHelper(DATABASE_NAME, dbs);
    }
}
