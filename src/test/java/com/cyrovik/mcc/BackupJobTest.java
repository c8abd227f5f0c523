package com.cyrovik.mcc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.backup.BackupDataInputStream;
import android.app.backup.BackupDataOutput;
import android.app.backup.BackupManager;
import android.os.ParcelFileDescriptor;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.cyrovik.mcc.ui.LoginActivity;
import com.cyrovik.mcc.util.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.BackupAgentController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.BackupDataEntity;
import org.robolectric.shadows.BackupDataInputBuilder;
import org.robolectric.shadows.BackupDataOutputFactory;
import org.robolectric.shadows.ShadowBackupDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/**
 * The backup of the accounts database. The test plays the backup transport: it runs
 * MCCBackupAgent's backup, wipes the app's data as a new install has it, and runs the agent's
 * restore with what was backed up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackupJobTest.ShadowFileBackupHelperBase.class)
public class BackupJobTest {
    /**
     * Robolectric has no code behind FileBackupHelper's native part: this does what the platform's
     * does for a full backup (each file as one entity under its key) and a restore (the entity's
     * bytes written to the file).
     */
    @Implements(className = "android.app.backup.FileBackupHelperBase", isInAndroidSdk = false)
    public static class ShadowFileBackupHelperBase {
        @Implementation
        protected static void performBackup_checked(ParcelFileDescriptor oldState, BackupDataOutput data,
                ParcelFileDescriptor newState, String[] files, String[] keys) throws IOException {
            // Each file becomes one entity under the key at the same index, so keys needs at least
            // as many entries as files.
            for (int i = 0; i < files.length; i++) {
                byte[] bytes = Files.readAllBytes(new File(files[i]).toPath());
                data.writeEntityHeader(keys[i], bytes.length);
                data.writeEntityData(bytes, bytes.length);
            }
        }

        @Implementation
        protected boolean writeFile(File file, BackupDataInputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the entity, which ends the loop; the whole entity is
            // then written in one go.
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            Files.write(file.toPath(), bytes.toByteArray());
            return true;
        }
    }

    private JobTestSupport s;

    @Before
    public void setUp() {
        s = new JobTestSupport();
    }

    @After
    public void tearDown() {
        s.stop();
    }

    @Test
    public void restoredAppHasTheSavedAccounts() throws Exception {
        s.logIn();
        // saving the account asked Android for a backup
        assertTrue(shadowOf(new BackupManager(s.app)).isDataChanged());
        List<BackupDataEntity> backup = backUp();

        // a new install: no databases, no preferences
        s.mainController.pause().stop().destroy();
        // Closed after the activity is gone, so no open handle remains on the file deleted next.
        AccountManager.DatabaseHolder.database.close();
        // True only if the file existed, so this also proves there was a database for the restore
        // to replace.
        assertTrue(s.app.deleteDatabase("cache.db"));
        // commit writes synchronously, so the preferences are empty before the next step.
        PreferenceManager.getDefaultSharedPreferences(s.app).edit().clear().commit();
        JobTestSupport.freshProcess(s.app);
        // An empty list confirms the wipe reached the accounts.
        assertTrue(AccountManager.getAccounts().isEmpty());
        JobTestSupport.freshProcess(s.app);

        restore(backup);
        JobTestSupport.freshProcess(s.app);

        // the restored app's login form offers the saved server, with its login
        s.launch();
        LoginActivity login = s.open(LoginActivity.class);
        // The welcome screen's begin button leads to the login form.
        JobTestSupport.click(login.findViewById(R.id.begin_button));
        AutoCompleteTextView server = login.findViewById(R.id.server);
        // One entry: the single server restored.
        assertEquals(1, server.getAdapter().getCount());
        assertEquals(s.serverUrl(), server.getAdapter().getItem(0));
        // Picking that entry fills login and password from the restored account.
        server.getOnItemClickListener().onItemClick(null, null, 0, 0);
        assertEquals(JobTestSupport.LOGIN, ((TextView) login.findViewById(R.id.login)).getText().toString());
        assertEquals(JobTestSupport.PASSWORD, ((TextView) login.findViewById(R.id.password)).getText().toString());
    }

    /** The agent's backup, as the backup transport runs it; returns the entities it wrote. */
    private List<BackupDataEntity> backUp() throws IOException {
        MCCBackupAgent agent = BackupAgentController.of(new MCCBackupAgent()).create().get();
        BackupDataOutput data = BackupDataOutputFactory.newInstance();
        // No earlier state is passed, as for a first backup.
        agent.onBackup(null, data, state("backup"));
        List<BackupDataEntity> entities = ((ShadowBackupDataOutput) Shadow.extract(data)).getEntities();
        // Exactly one entity is expected from the agent.
        assertEquals(1, entities.size());
        return entities;
    }

    /** The agent's restore on the new install, with what was backed up. */
    private void restore(List<BackupDataEntity> entities) throws IOException {
        MCCBackupAgent agent = BackupAgentController.of(new MCCBackupAgent()).create().get();
        BackupDataInputBuilder input = BackupDataInputBuilder.newBuilder();
        for (BackupDataEntity entity : entities) {
            input.addEntity(entity);
        }
        // 1 is the app version code handed to the agent.
        agent.onRestore(input.build(), 1, state("restore"));
    }

    private ParcelFileDescriptor state(String name) throws IOException {
        File file = new File(s.app.getCacheDir(), name + ".state");
        file.createNewFile();
        // Read-write, since the agent may both read and write its state file.
        return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
    }
}
