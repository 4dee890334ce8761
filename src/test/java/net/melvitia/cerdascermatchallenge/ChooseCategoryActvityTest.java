/*
 * Checks ChooseCategoryActvity with a saved user. The category list gets its adapter
 * asynchronously; it must then have two groups, and clicking the first child of the second group
 * must finish the screen with RESULT_OK and a category extra whose JSON name is Music. With
 * internetCheckHost set to a host that cannot resolve, a new screen must show the
 * no_internet_dialog fragment and leave the list without an adapter.
 */
package net.melvitia.cerdascermatchallenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ExpandableListView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooseCategoryActvityTest {

    @Test
    public void pickFromSecondGroupOrNoInternetDialog() throws Exception {
        TestHelper.startServer();
        CCManager.getInstance().saveUser(RuntimeEnvironment.getApplication(), TestHelper.login());
        ChooseCategoryActvity activity = Robolectric.buildActivity(ChooseCategoryActvity.class).setup().get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.expandableListCategories);
        TestHelper.waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(2, list.getExpandableListAdapter().getGroupCount());
        // getPackedPositionForChild(1, 0) packs group 1, child 0, and getFlatListPosition turns
        // that into the row index that performItemClick takes.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String category = shadowOf(activity).getResultIntent().getStringExtra("category");
        assertEquals("Music", new JSONObject(category).getString("name"));

        // The .invalid domain is reserved and never resolves.
        CCManager.internetCheckHost = "no-such-host.invalid";
        ChooseCategoryActvity offline = Robolectric.buildActivity(ChooseCategoryActvity.class).setup().get();
        TestHelper.waitFor(() -> offline.getSupportFragmentManager().findFragmentByTag("no_internet_dialog") != null);
        assertNull(((ExpandableListView) offline.findViewById(R.id.expandableListCategories)).getExpandableListAdapter());
    }
}
