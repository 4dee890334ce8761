/*
 * Full-screen activity that lets the player pick a quiz category and returns it to the caller. On
 * creation it checks internet access on a background thread. It then either shows a no-internet
 * dialog or fetches categories with the stored user's token, fills an expandable list and expands
 * every group. Tapping a child sends an analytics event and finishes with RESULT_OK, carrying the
 * chosen category's JSON string under "category".
 */
package net.melvitia.cerdascermatchallenge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import net.melvitia.cerdascermatchallenge.API.API;
import net.melvitia.cerdascermatchallenge.API.APIHandlerJSONArray;
import net.melvitia.cerdascermatchallenge.adapter.CategoryExpandableAdapter;
import net.melvitia.cerdascermatchallenge.fragments.InformationDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ChooseCategoryActvity extends GameActivity {

    /**
     * Request code passed to startActivityForResult; the caller compares it with the requestCode
     * it receives to recognise this result.
     */
    public static final int KEY = 2222;

    private ExpandableListView expandableListView;
    private CategoryExpandableAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the default font that the CalligraphyContextWrapper installed in attachBaseContext
        // applies.
        CalligraphyConfig.initDefault("fonts/Roboto-Regular.ttf", R.attr.fontPath);
        // Must come before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_choose_category_actvity);
        initViews();
        // The DNS check blocks, so it runs in doInBackground. onPostExecute then runs on the main
        // thread, where the dialog and the list may be touched.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                return CCManager.hasInternetAccess(ChooseCategoryActvity.this);
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (!aBoolean){
                    InformationDialog informationDialog = new InformationDialog(
                            getString(R.string.title_dialog_no_internet),
                            getString(R.string.text_no_internet)
                    );
                    informationDialog.show(getSupportFragmentManager(), "no_internet_dialog");
                } else {
                    getCategories();
                }
            }
        }.execute();
    }

    private ProgressDialog progressDialog;
    /**
     * The dialog is created once and reused. It cannot be cancelled by the user, so it stays up
     * until dismissProgress.
     */
    private void showProgress(){
        if (progressDialog == null){
            progressDialog = new ProgressDialog(this, R.style.MyTheme);
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.show();
    }

    /**
     * Requires that showProgress ran first; otherwise progressDialog is still null.
     */
    private void dismissProgress(){
        progressDialog.dismiss();
    }

    private void initViews(){
        expandableListView = (ExpandableListView)findViewById(R.id.expandableListCategories);
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Each group is a master category whose "categories" array holds the children, so
                // childPosition indexes into that array.
                JSONObject master_category = (JSONObject)parent.getExpandableListAdapter().getGroup(groupPosition);
                JSONArray entries = master_category.optJSONArray("categories");
                JSONObject category = entries.optJSONObject(childPosition);

                Tracker t = ((CerdasCermat)getApplication()).getTracker(CerdasCermat.TrackerName.APP_TRACKER);
                t.send(new HitBuilders.EventBuilder()
                        .setCategory("Gameplay")
                        .setAction("Create game")
                        .setLabel(category.optString("name"))
                        .build());

                // A bare Intent is enough to carry the extra back through setResult, and finish
                // delivers it to the caller.
                Intent intent = new Intent();
                intent.putExtra("category", category.toString());
                setResult(Activity.RESULT_OK, intent);
                finish();
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A screen view is sent on every resume, so each return to this screen counts again.
        Tracker t = ((CerdasCermat)getApplication()).getTracker(CerdasCermat.TrackerName.APP_TRACKER);
        t.setScreenName("Screen Choose Category");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    private void getCategories(){
        showProgress();
        // A saved user is required here, since getUser returns null when none is stored.
        String token = CCManager.getInstance().getUser(this).optString("token");
        API.getCategories(token, new APIHandlerJSONArray() {
            @Override
            public void onSuccess(JSONArray responses) {
                adapter = new CategoryExpandableAdapter(ChooseCategoryActvity.this, responses);
                expandableListView.setAdapter(adapter);

                // Expanding every group shows all categories without further taps.
                for(int i=0; i < adapter.getGroupCount(); i++) {
                    expandableListView.expandGroup(i);
                }

                dismissProgress();
            }

            @Override
            public void onFailure(String message) {
                // Progress is dismissed on success and on failure alike. Failure only logs the
                // message, so no adapter is set and the list stays empty.
                dismissProgress();
                Log.e("Choose category", message);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply the configured font to inflated views.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.choose_category_actvity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // The settings item is consumed without any action.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public static void gotoActivity(Activity activity){
        Intent intent = new Intent(activity, ChooseCategoryActvity.class);
        activity.startActivityForResult(intent, KEY);
    }
}
