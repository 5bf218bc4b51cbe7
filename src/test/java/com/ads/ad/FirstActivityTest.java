/*
 * Drives FirstActivity against the game's obb folder and checks four cases. With no file, it
 * copies a data file of ASSET_SIZE bytes to the obb path while showing a progress label and a
 * toast, then starts SplashAdActivity and finishes. A file of another size is replaced and other
 * files are deleted. A file of the right size is left untouched. A folder that cannot be made
 * still leads to the splash. The folder is emptied before and after each test so no state carries
 * over between tests.
 */
package com.ads.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestSupport.waitUntil;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    /**
     * Folder the activity must fill under emulated external storage; OBB is the one file name it
     * must keep there.
     */
    private static final File OBB_DIR = new File("/mnt/sdcard/Android/obb/com.veldeza.ironsnoutsteamed");
    private static final File OBB = new File(OBB_DIR, "main.1.com.veldeza.ironsnoutsteamed.obb");
    /**
     * Byte length of a full copy: a file already at this length counts as done, and any other
     * length gets rewritten.
     */
    private static final int ASSET_SIZE = 122880;

    /**
     * Runs both before and after each test; listFiles gives null when the path is missing or is a
     * plain file, as in the last test, and the loop condition covers that.
     */
    @Before
    @After
    public void emptyTheObbFolder() {
        File[] files = OBB_DIR.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /**
     * Waits until the activity has started another one, then pops that intent; peeking in the wait
     * leaves the intent in place for the pop.
     */
    private static Intent nextScreen(FirstActivity activity) {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Makes the folder first, since FileOutputStream will not create parent directories; the file
     * holds size zero bytes.
     */
    private static void writeFile(File file, int size) throws IOException {
        OBB_DIR.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void copiesTheDataWithProgressAndOpensTheSplash() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        Intent next = nextScreen(activity);
        assertEquals(SplashAdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ASSET_SIZE, OBB.length());
        LinearLayout screen = (LinearLayout) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("数据包解压100.0%", ((TextView) screen.getChildAt(0)).getText().toString());
        assertEquals("数据包解压完成，进行安装", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void replacesACopyOfAnotherSizeAndDeletesOtherFiles() throws IOException {
        // Same package but another version number in the name; the activity must remove it, not
        // keep it beside the new copy.
        File other = new File(OBB_DIR, "main.0.com.veldeza.ironsnoutsteamed.obb");
        writeFile(other, 10);
        writeFile(OBB, 10);

        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        nextScreen(activity);
        assertFalse(other.exists());
        assertEquals(ASSET_SIZE, OBB.length());
    }

    @Test
    public void aCopyOfTheSameSizeGoesStraightOn() throws IOException {
        // A complete copy is already in place, so the splash starts during setup without waiting,
        // and the missing toast plus the unchanged lastModified show nothing was rewritten.
        writeFile(OBB, ASSET_SIZE);
        long written = OBB.lastModified();

        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

        assertEquals(SplashAdActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(ShadowToast.getLatestToast());
        assertEquals(written, OBB.lastModified());
    }

    @Test
    public void anObbFolderThatCannotBeMadeStillOpensTheSplash() throws IOException {
        // Puts a plain file where the folder should be so mkdirs cannot succeed; finally deletes
        // it so the next cleanup starts from a missing path.
        OBB_DIR.delete();
        OBB_DIR.getParentFile().mkdirs();
        new FileOutputStream(OBB_DIR).close();
        try {
            FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();

            assertEquals(SplashAdActivity.class.getName(), nextScreen(activity).getComponent().getClassName());
        } finally {
            OBB_DIR.delete();
        }
    }
}
