/*
 * Robolectric tests that drive MainActivity through its menu, address bar, dialogs and tab views.
 * They check the current tab's last requested URL, TabManager's shared tab list and saved
 * preferences. A fresh activity is built before each test. Small helpers click menu items and
 * drain the main looper, type into the address bar, find a view by class in a dialog, and lay out
 * lists so their rows can be fetched. inversions counts colour-inverting layers, which lets night
 * mode be checked to touch each part exactly once.
 */
package com.norvotor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvotor.activity.controllers.TabManager;
import com.norvotor.activity.interfaces.JavaScriptInterface;
import com.norvotor.activity.utils.PreferenceUtils;
import com.norvotor.activity.view.WecriptView;

import org.browser.wecriptbrowser.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume and makes it visible, so
        // menu clicks and view lookups work at once.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(int id) {
        shadowOf(main).clickMenuItem(id);
        // Draining the main looper lets fragment transactions and posted work from the menu action
        // finish before the test checks anything.
        idle();
    }

    private String lastUrl() {
        // Reads what the current tab last asked to load, not what finished loading.
        return shadowOf(TabManager.getCurrentTab()).getLastLoadedUrl();
    }

    private void type(String text) {
        EditText txtUrl = main.findViewById(R.id.txtUrl);
        txtUrl.setText(text);
        // Firing the Go action tells the address bar to open its text, as the keyboard's Go key
        // would.
        txtUrl.onEditorAction(EditorInfo.IME_ACTION_GO);
    }

    /**
     * Searches depth-first, each parent before its children. It returns the first view of the
     * type, or null when the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private RecyclerView dialogList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        // Rows exist only after a measure and layout pass, so the list is laid out before
        // findViewHolderForAdapterPosition is used.
        layout(list);
        return list;
    }

    private static void layout(RecyclerView list) {
        // A large fixed size of 1000 by 5000 pixels, so the rows these tests reach get bound.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
    }

    @Test
    public void addressBarOpensUrlsAndSearchesWordsAndFollowsTheCurrentTab() {
        // A new activity opens the home page in its first tab.
        assertEquals(WecriptView.HOME_PAGE, lastUrl());
        type("https://example.org/page");
        assertEquals("https://example.org/page", lastUrl());
        type("example.org");
        assertEquals("http://example.org", lastUrl());
        // Text with a space is a search on the default engine, with the space sent as %20.
        type("red apples");
        assertEquals("http://search.example/search?q=red%20apples", lastUrl());

        WecriptView first = TabManager.getCurrentTab();
        menu(R.id.action_new_tab);
        WecriptView second = TabManager.getCurrentTab();
        EditText txtUrl = main.findViewById(R.id.txtUrl);
        ProgressBar progress = main.findViewById(R.id.loadProgressbar);
        // Calling the tab's own clients acts like a page load. The new tab is current, so both
        // calls land in the shared bars.
        shadowOf(second).getWebChromeClient().onProgressChanged(second, 40);
        shadowOf(second).getWebViewClient().onPageStarted(second, "https://second.example/", null);
        assertEquals(40, progress.getProgress());
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals("https://second.example/", txtUrl.getText().toString());
        // A tab in the background moves neither the bar nor the address.
        shadowOf(first).getWebChromeClient().onProgressChanged(first, 70);
        shadowOf(first).getWebViewClient().onPageStarted(first, "https://first.example/", null);
        assertEquals(40, progress.getProgress());
        assertEquals("https://second.example/", txtUrl.getText().toString());
        // At 100 the load is done and the bar is hidden.
        shadowOf(second).getWebChromeClient().onProgressChanged(second, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void openTabsListSelectsDeletesAndCloses() {
        WecriptView first = TabManager.getCurrentTab();
        menu(R.id.action_new_tab);
        assertEquals(2, TabManager.getList().size());
        // getList and VIEW must both grow to two.
        assertEquals(2, TabManager.VIEW.size());

        menu(R.id.action_open_tabs);
        Fragment tabs = main.getSupportFragmentManager().findFragmentByTag("Open Tags");
        RecyclerView rows = tabs.getView().findViewById(R.id.openTabs);
        layout(rows);
        assertEquals(2, rows.getAdapter().getItemCount());
        // Tapping a row makes that tab current, closes the panel and puts the tab into
        // webContainer.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(TabManager.getCurrentTab() == first);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Open Tags"));
        ViewGroup container = main.findViewById(R.id.webContainer);
        assertTrue(container.getChildAt(0) == first);

        menu(R.id.action_open_tabs);
        tabs = main.getSupportFragmentManager().findFragmentByTag("Open Tags");
        rows = tabs.getView().findViewById(R.id.openTabs);
        layout(rows);
        // Row 1 is the second tab; removing it leaves the current first tab in place.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.deleteTab).performClick();
        assertEquals(1, TabManager.getList().size());
        assertTrue(TabManager.getCurrentTab() == first);
        // The last tab always stays.
        layout(rows);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteTab).performClick();
        assertEquals(1, TabManager.getList().size());

        tabs.getView().findViewById(R.id.imgExitOpenTag).performClick();
        idle();
        assertNull(main.getSupportFragmentManager().findFragmentByTag("Open Tags"));
    }

    @Test
    public void tabDropdownSelectsAndClosesTabs() {
        WecriptView first = TabManager.getCurrentTab();
        menu(R.id.action_new_tab);
        WecriptView second = TabManager.getCurrentTab();
        menu(R.id.action_tab_list);
        RecyclerView dropdown = main.findViewById(R.id.tabDropdown);
        assertEquals(View.VISIBLE, dropdown.getVisibility());
        layout(dropdown);
        RecyclerView.ViewHolder firstRow = dropdown.findViewHolderForAdapterPosition(0);
        // With the second tab current, row 0's close control is hidden.
        assertEquals(View.GONE, firstRow.itemView.findViewById(R.id.closeTab).getVisibility());
        firstRow.itemView.performClick();
        assertTrue(TabManager.getCurrentTab() == first);
        // Picking a tab also hides the dropdown, so each later step reopens it from the menu.
        assertEquals(View.GONE, dropdown.getVisibility());

        menu(R.id.action_tab_list);
        layout(dropdown);
        dropdown.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(TabManager.getCurrentTab() == second);
        menu(R.id.action_tab_list);
        layout(dropdown);
        // Closing the current second tab leaves only the first, which becomes current.
        dropdown.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.closeTab).performClick();
        assertEquals(Arrays.asList(first), TabManager.getList());
        assertTrue(TabManager.getCurrentTab() == first);
    }

    @Test
    public void chosenSearchEngineIsSavedAndUsed() {
        menu(R.id.action_search_engine);
        RecyclerView engines = dialogList();
        // The dialog lists 18 engines; row 0 is highlighted because "1" is the default choice.
        assertEquals(18, engines.getAdapter().getItemCount());
        assertNotNull(engines.findViewHolderForAdapterPosition(0).itemView.getBackground());
        engines.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Row 2 saves "3" because getSearchEngine counts from 1.
        assertEquals("3", new PreferenceUtils(main).getSearchEngine());
        ShadowDialog.getLatestDialog().dismiss();

        type("blue sky");
        // The saved choice applies at once to the next search.
        assertEquals("https://www.bing.com/search?q=blue%20sky", lastUrl());
        menu(R.id.action_search_engine);
        TextView highlighted = dialogList().findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.title);
        assertEquals("Bing", highlighted.getText().toString());
        // The highlight has moved to row 2, the saved engine.
        assertNotNull(((View) highlighted.getParent()).getBackground());
    }

    @Test
    public void bookmarkIsAddedShownAndOpened() {
        type("https://example.org/saved");
        // Bookmarks the page the current tab last loaded, then loads another page so the later
        // open can be told apart.
        menu(R.id.action_add_bookmark);
        type("https://example.org/elsewhere");
        menu(R.id.action_bookmarks);
        GridView grid = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        assertEquals(1, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(0, null, grid);
        // Long addresses show as their first ten characters followed by "...".
        assertEquals("https://ex...", ((TextView) item.findViewById(R.id.txt3)).getText().toString());
        grid.performItemClick(item, 0, 0);
        // Clicking the grid item loads the full saved address, not the shortened text.
        assertEquals("https://example.org/saved", lastUrl());
    }

    @Test
    public void voiceResultAndHomePageInterfaceSearch() {
        menu(R.id.action_voice);
        // The voice menu starts speech recognition for a result; the result fed back is then
        // searched on the default engine.
        Intent voice = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.getAction());
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("green tea")));
        shadowOf(main).receiveResult(voice, Activity.RESULT_OK, result);
        assertEquals("http://search.example/search?q=green%20tea", lastUrl());

        JavaScriptInterface home =
                (JavaScriptInterface) shadowOf(TabManager.getCurrentTab()).getJavascriptInterface("Android");
        // The home page's bridge: searchGoogle loads the address it is given as is, and showToast
        // starts another speech-recognition request.
        home.searchGoogle("https://example.org/from-home");
        assertEquals("https://example.org/from-home", lastUrl());
        home.showToast();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH,
                shadowOf(main).getNextStartedActivityForResult().intent.getAction());
    }

    /** The inverting layers from view up to its window: one while night mode is on, none while it is off. */
    private static int inversions(View view) {
        int count = 0;
        // Climbs from the view through its parents while they are Views; the window root is not a
        // View, which ends the loop.
        for (Object v = view; v instanceof View; v = ((View) v).getParent()) {
            // The layer paint is private, so it is read by reflection; a layer counts only if it
            // has a colour filter set.
            Paint paint = ReflectionHelpers.getField(v, "mLayerPaint");
            if (((View) v).getLayerType() != View.LAYER_TYPE_NONE && paint != null && paint.getColorFilter() != null) {
                count++;
            }
        }
        return count;
    }

    private View openTabsPanel() {
        menu(R.id.action_open_tabs);
        return main.getSupportFragmentManager().findFragmentByTag("Open Tags").getView();
    }

    /**
     * Native graphics mode makes drawing produce real pixels, which the bitmap check needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void nightModeIsSavedAndInvertsEachPartOnce() {
        WecriptView first = TabManager.getCurrentTab();
        menu(R.id.action_night_mode);
        assertTrue(new PreferenceUtils(main).getNightModeEnabled());
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        View root = main.findViewById(R.id.mainRoot);
        int[] at = new int[2];
        root.getLocationInWindow(at);
        // The white address bar is drawn black.
        assertEquals(Color.BLACK, bitmap.getPixel(at[0] + 1, at[1] + 1));
        // One inversion, not two: a second filter on a parent would invert the colours back.
        assertEquals(1, inversions(main.findViewById(R.id.txtUrl)));
        assertEquals(1, inversions(first));
        menu(R.id.action_new_tab);
        // A tab made after night mode is on gets its own single inversion too.
        assertEquals(1, inversions(TabManager.getCurrentTab()));
        View panel = openTabsPanel();
        assertEquals(1, inversions(panel));
        panel.findViewById(R.id.imgExitOpenTag).performClick();

        menu(R.id.action_night_mode);
        assertTrue(!new PreferenceUtils(main).getNightModeEnabled());
        assertEquals(0, inversions(main.findViewById(R.id.txtUrl)));
        // Turning night mode off must clear the filters already set, not only skip new ones.
        assertEquals(0, inversions(TabManager.getCurrentTab()));
        menu(R.id.action_tab_list);
        RecyclerView dropdown = main.findViewById(R.id.tabDropdown);
        layout(dropdown);
        dropdown.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(TabManager.getCurrentTab() == first);
        // The first tab was in the background when night mode went off, yet it shows no inversion
        // once selected.
        assertEquals(0, inversions(first));
        assertEquals(0, inversions(openTabsPanel()));
    }

    @Test
    public void upgradeIsOfferedAtThePriceAndAnsweredUnpaid() {
        menu(R.id.action_upgrade);
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = offer.findViewById(android.R.id.message);
        // The offer's text must include the price.
        assertTrue(message.getText().toString().contains("$3.99"));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the offer ends with the not-purchased message.
        assertEquals(main.getString(R.string.upgrade_not_purchased), ShadowToast.getTextOfLatestToast());
    }
}
