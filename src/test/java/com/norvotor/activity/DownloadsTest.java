/*
 * Robolectric tests of downloads. The first test fires a tab's download listener and expects the
 * download to be queued with DownloadManager and recorded in HistoryDatabase. The second seeds the
 * database, then drives the downloads screen through its type pages and through a row's open,
 * share and delete controls. The page helper switches pages through the menu and returns the list
 * shown.
 */
package com.norvotor.activity;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norvotor.activity.controllers.TabManager;
import com.norvotor.activity.database.DbItem;
import com.norvotor.activity.database.HistoryDatabase;
import com.norvotor.activity.utils.AllMethods;

import org.browser.wecriptbrowser.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadsTest {

    @Test
    public void downloadStartedByPageIsEnqueuedAndStored() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String url = "https://example.com/files/song.mp3";
        // Calls the listener the current tab registered, just as the WebView would when a page
        // starts a download.
        shadowOf(TabManager.getCurrentTab()).getDownloadListener()
                .onDownloadStart(url, "Mozilla/5.0", "attachment; filename=\"song.mp3\"", "audio/mpeg", 1000);
        // Lets any work posted to the main thread finish before the database is read.
        shadowOf(Looper.getMainLooper()).idle();

        List<DbItem> items = new HistoryDatabase(main).getDownloadList();
        assertEquals(1, items.size());
        DbItem item = items.get(0);
        // The stored title is the file name, and the type is the group "audio" rather than the
        // full MIME type.
        assertEquals("song.mp3", item.getTitle());
        assertEquals(url, item.getUrl());
        assertEquals("audio", item.getType());
        // Times are stored in seconds, so the millisecond clock is divided by 1000 before the
        // one-minute check.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - item.getTIME()) < 60);
        DownloadManager dm = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        // The stored download id is text. Parsed to a long, it must name the request queued with
        // the download manager, and that request's address must be the page's link.
        DownloadManager.Request request = shadowOf(dm).getRequest(Long.parseLong(item.getDownloadId()));
        assertEquals(url, shadowOf(request).getUri().toString());
    }

    @Test
    public void downloadsScreenShowsPagesByTypeOpensSharesAndDeletes() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HistoryDatabase db = new HistoryDatabase(main);
        String[] names = {"data.gz", "song.mp3", "movie.mp4", "photo.png", "pic.jpg"};
        for (int i = 0; i < names.length; i++) {
            DbItem item = new DbItem();
            item.setTitle(names[i]);
            item.setUrl("https://example.com/" + names[i]);
            item.setTIME(1500000000L + i);
            item.setDownloadId("" + (i + 1));
            // The type comes from AllMethods.getExt on the name. Times rise by one second per
            // file, which makes pic.jpg the newest.
            item.setType(AllMethods.getExt(names[i]));
            db.addItem(item);
        }
        shadowOf(main).clickMenuItem(R.id.action_downloads);
        // The menu must start the downloads screen, and its intent is reused to build that
        // activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        DownloadsActivity downloads = Robolectric.buildActivity(DownloadsActivity.class, intent).setup().get();

        int[] menuIds = {R.id.action_all, R.id.action_audio, R.id.action_video, R.id.action_image, R.id.action_document, R.id.action_other};
        // Expected counts per page: all five files, one mp3, one mp4, two images (png and jpg), no
        // documents, and the gz file under other.
        int[] rows = {5, 1, 1, 2, 0, 1};
        for (int i = 0; i < menuIds.length; i++) {
            assertEquals(rows[i], page(downloads, menuIds[i]).getAdapter().getItemCount());
        }

        RecyclerView images = page(downloads, R.id.action_image);
        View row = images.findViewHolderForAdapterPosition(0).itemView;
        // pic.jpg is the later of the two images and comes first, so the page lists newest first.
        assertEquals("pic.jpg", ((TextView) row.findViewById(R.id.fileName)).getText().toString());
        row.performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(downloads).getNextStartedActivity().getAction());
        row.findViewById(R.id.shareFile).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(downloads).getNextStartedActivity().getAction());
        row.findViewById(R.id.deleteFile).performClick();
        // Deleting removes the row from the page and from the database. The first database row
        // left is then photo.png, the newest remaining.
        assertEquals(1, images.getAdapter().getItemCount());
        List<DbItem> left = db.getDownloadList();
        assertEquals(4, left.size());
        assertEquals("photo.png", left.get(0).getTitle());
    }

    // Picks a page through the screen's menu and returns the list on the page now shown.
    private RecyclerView page(DownloadsActivity activity, int menuId) {
        shadowOf(activity).clickMenuItem(menuId);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.pager);
        // Takes the fragment at the pager's current position and treats its root view as the list.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }
}
