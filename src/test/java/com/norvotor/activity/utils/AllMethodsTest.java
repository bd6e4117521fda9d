/*
 * Checks the category getExt gives for file names, with one assertion per case and the name as the
 * failure message.
 */
package com.norvotor.activity.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AllMethodsTest {

    @Test
    public void getExtSortsNamesByLastExtension() {
        // Matching ignores case and uses only the last extension: backup.tar.gz goes by gz to
        // others and mp3.txt goes to document, while a leading-dot name or a name with no dot
        // gives all.
        String[][] cases = {
                {"Song.MP3", "audio"}, {"clip.mkv", "video"}, {"photo.JPEG", "image"},
                {"report.pdf", "document"}, {"app.apk", "apk"}, {"files.rar", "archive"},
                {"page.htm", "webpage"}, {"backup.tar.gz", "others"}, {".bashrc", "all"},
                {"README", "all"}, {"mp3.txt", "document"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], AllMethods.getExt(c[0]));
        }
    }
}
