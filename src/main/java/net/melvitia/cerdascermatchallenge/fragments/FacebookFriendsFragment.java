/*
 * Lists the signed-in user's Facebook friends and lets the user pick one as a match opponent.
 * onCreateView wires up the list and progress bar, then starts an asynchronous Graph request for
 * /me/friends. The request callback clears the friends list and adds each returned friend through
 * the adapter. Tapping a row logs an analytics event and tags that friend's JSON with user_from =
 * facebook. It then hands the friend back to the host activity as a string extra "opponent" with
 * RESULT_OK and finishes the activity.
 */
package net.melvitia.cerdascermatchallenge.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import net.melvitia.cerdascermatchallenge.CerdasCermat;
import net.melvitia.cerdascermatchallenge.R;
import net.melvitia.cerdascermatchallenge.adapter.ChallengeFriendsAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookFriendsFragment extends Fragment {
    /**
     * The same list is given to the adapter at construction and cleared by the request callback
     * before it is refilled.
     */
    private ArrayList<JSONObject> friends = new ArrayList<>();
    private ChallengeFriendsAdapter adapter;
    private ListView listViewFriendList;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_facebook_friends, container, false);
        initViews(rootView);
        // Must follow initViews, because the request code uses progressBar and adapter.
        getFacebookFriends();
        return rootView;
    }

    private void initViews(View view){
        listViewFriendList = (ListView) view.findViewById(R.id.listViewFriends);
        adapter = new ChallengeFriendsAdapter(getActivity(), 0, friends);
        listViewFriendList.setAdapter(adapter);
        listViewFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Each row item is one JSONObject from the friends response's data array.
                JSONObject opponent = (JSONObject) adapterView.getItemAtPosition(i);
                try {
                    Tracker t = ((CerdasCermat) getActivity().getApplication())
                            .getTracker(CerdasCermat.TrackerName.APP_TRACKER);
                    t.send(new HitBuilders.EventBuilder()
                            .setCategory("Gameplay")
                            .setAction("Choose Opponent")
                            .setLabel("Facebook")
                            .build());
                    // If put throws, the catch block only logs, so no result is set and the
                    // activity stays open.
                    opponent.put("user_from", "facebook");
                    Intent intent = new Intent();
                    // The friend is sent as JSON text because Intent extras cannot carry a
                    // JSONObject, so the receiving activity has to parse it.
                    intent.putExtra("opponent", opponent.toString());
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
    }

    private void getFacebookFriends(){
        final Session session = Session.getActiveSession();
        // Without an open active session, no request is made and the list stays empty.
        if (session != null && session.isOpened()) {
            progressBar.setVisibility(View.VISIBLE);
            // Graph path /me/friends, no parameters, sent as a GET request.
            Request request = new Request(session, "/me/friends", null, HttpMethod.GET, new Request.Callback() {
                public void onCompleted(Response response) {
                    Log.i("Facebook", response.toString());
                    // Hidden on every completion, whether it succeeded or failed.
                    progressBar.setVisibility(View.GONE);
                    FacebookRequestError error = response.getError();
                    // The identity check drops a response that arrives after the active session
                    // has been replaced, for example after a logout and a new login.
                    if (error == null && session == Session.getActiveSession()) {
                        if (response != null) {
                            // The friends are the entries of the "data" array in the returned
                            // graph object.
                            JSONArray dataArray = (JSONArray) response.getGraphObject().getProperty("data");
                            friends.clear();
                            if(dataArray.length() > 0){
                                for(int i = 0; i < dataArray.length(); i++){
                                    try {
                                        // An entry that fails to parse is skipped, and the
                                        // remaining entries are still added.
                                        adapter.add(dataArray.getJSONObject(i));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The list is refreshed once, after all entries have been added.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
            request.executeAsync();
        }
    }
}
