package net.melvitia.cerdascermatchallenge.API;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class Installation {

    private static final String TAG = "Installation";
    private static final String FILE_NAME = "INSTALLATION";
    private static String installationID = null;

    public static synchronized String getInstallationID(Context iContext) {
        if (installationID == null) {
            File file = new File(iContext.getFilesDir(), FILE_NAME);
            try {
                if (!file.exists()) {
                    FileOutputStream out = new FileOutputStream(file);
                    out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
                    out.close();
                }
                FileInputStream in = new FileInputStream(file);
                byte[] bytes = new byte[(int) file.length()];
                int read = in.read(bytes);
                in.close();
                installationID = new String(bytes, 0, read, "UTF-8");
            } catch (IOException e) {
                Log.e(TAG, "Cannot keep the installation id", e);
            }
        }
        return installationID;
    }
}
