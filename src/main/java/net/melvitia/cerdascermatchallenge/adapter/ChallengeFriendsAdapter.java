package net.melvitia.cerdascermatchallenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

public class ChallengeFriendsAdapter extends ArrayAdapter<JSONObject> {

    public ChallengeFriendsAdapter(Context iContext, int iResource, ArrayList<JSONObject> iFriends) {
        super(iContext, iResource, iFriends);
    }

    @Override
    public View getView(int iPosition, View iConvertView, ViewGroup iParent) {
        if (iConvertView == null) {
            iConvertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_1, iParent, false);
        }
        ((TextView) iConvertView.findViewById(android.R.id.text1)).setText(getItem(iPosition).optString("name"));
        return iConvertView;
    }
}
