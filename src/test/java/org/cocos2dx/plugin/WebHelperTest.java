/*
 * Checks WebHelper's gallery saving, image path, locale, link opening and dialogs. The effects are
 * read back from Robolectric shadows: broadcast intents, content-resolver inserts, the latest
 * alert dialog, and the NativeYesNoBox log written by ShadowWebHelper. Dialogs come from work
 * posted to the main looper, so each dialog check idles it first.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WebHelperTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final WebHelper web = new WebHelper(activity);

    /**
     * Encodes a real 4x4 ARGB bitmap at quality 100, giving bytes that decode as an image, unlike
     * arbitrary bytes.
     */
    private static byte[] image(Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(format, 100, out);
        return out.toByteArray();
    }

    /**
     * Collects the paths of media-scanner broadcasts. The tests expect none, so a gallery save
     * must register only through a content-resolver insert.
     */
    private List<String> scanned() {
        List<String> files = new ArrayList<String>();
        for (Intent intent : shadowOf(activity.getApplication()).getBroadcastIntents()) {
            if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())) {
                files.add(intent.getData().getPath());
            }
        }
        return files;
    }

    private int inserts() {
        return shadowOf(activity.getContentResolver()).getInsertStatements().size();
    }

    /**
     * Idles the main looper first, because the dialog is built by posted work, then returns the
     * most recent one.
     */
    private AlertDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void saveImageBytesWritesJpegAndInsertsOnce() {
        File dir = new File(Environment.getExternalStorageDirectory(), "gameimage");
        // Three bytes that are not an image: nothing is written, the gameimage folder is not even
        // created, and nothing is inserted.
        WebHelper.saveImageToGallery(new byte[] {1, 2, 3}, 3);
        assertFalse(dir.exists());
        assertEquals(0, inserts());

        byte[] png = image(Bitmap.CompressFormat.PNG);
        // A valid PNG is saved as exactly one .jpg file in gameimage and inserted once.
        WebHelper.saveImageToGallery(png, png.length);
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg"));
        assertEquals(1, inserts());
        assertEquals(List.of(), scanned());
    }

    @Test
    public void saveImageFileInsertsOnce() throws Exception {
        File file = new File(activity.getCacheDir(), "shot.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(image(Bitmap.CompressFormat.JPEG));
        }
        // Saving an existing file by path also inserts once, with no scan broadcast.
        web.saveImageToGallery(file.getAbsolutePath(), "shot");
        assertEquals(1, inserts());
        assertEquals(List.of(), scanned());
    }

    @Test
    public void imageFilePathIsInDcim() {
        File file = new File(web.getImageFilePath("a.jpg"));
        assertTrue(file.getParentFile().isDirectory());
        // The returned path is a.jpg directly inside a DCIM folder that already exists.
        assertEquals(Environment.DIRECTORY_DCIM + "/a.jpg",
                file.getParentFile().getName() + "/" + file.getName());
    }

    @Test
    public void localLanguageFollowsDefaultLocale() {
        Locale.setDefault(Locale.FRANCE);
        // Expects the language and country joined by an underscore, taken from the default locale
        // at call time.
        assertEquals("fr_FR", web.getLocalLanguage());
    }

    @Test
    public void openUrlStartsView() {
        web.openUrl("https://example.com/page");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("https://example.com/page", started.getDataString());
    }

    @Test
    public void warningDialogShowsTitleMessageAndOk() {
        web.showWarningDialog("Warning", "Low gems");
        AlertDialog dialog = shownDialog();
        assertEquals("Warning", shadowOf(dialog).getTitle().toString());
        assertEquals("Low gems", shadowOf(dialog).getMessage().toString());
        assertEquals("OK", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    }

    @Test
    public void exitDialogWithoutTitleClosesOnNo() {
        // An empty title is shown as empty, and the No button closes the dialog once the looper
        // runs the click.
        web.showExitDialog("", "Quit?", "OK", "No");
        AlertDialog dialog = shownDialog();
        assertEquals("", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void yesNoBoxHandsYesToNativeCode() {
        // The first box is refused with No and the second accepted with Yes. Only the Yes click
        // reaches native code, with the class in slash form and the ids 8 and 10 as given.
        web.MsgBoxWithYesNo("Buy", "Sure?", "Yes", "No", 7, 9);
        shownDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        web.MsgBoxWithYesNo("Buy", "Sure?", "Yes", "No", 8, 10);
        shownDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> handed = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeYesNoBox")) {
            handed.add(item.msg);
        }
        assertEquals(List.of("org/cocos2dx/plugin/WebHelper 8 10"), handed);
    }
}
