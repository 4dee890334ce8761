package net.melvitia.cerdascermatchallenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

public class CategoryExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final JSONArray masterCategories;

    public CategoryExpandableAdapter(Context iContext, JSONArray iMasterCategories) {
        context = iContext;
        masterCategories = iMasterCategories;
    }

    @Override
    public int getGroupCount() {
        return masterCategories.length();
    }

    @Override
    public int getChildrenCount(int iGroupPosition) {
        return getGroup(iGroupPosition).optJSONArray("categories").length();
    }

    @Override
    public JSONObject getGroup(int iGroupPosition) {
        return masterCategories.optJSONObject(iGroupPosition);
    }

    @Override
    public JSONObject getChild(int iGroupPosition, int iChildPosition) {
        return getGroup(iGroupPosition).optJSONArray("categories").optJSONObject(iChildPosition);
    }

    @Override
    public long getGroupId(int iGroupPosition) {
        return iGroupPosition;
    }

    @Override
    public long getChildId(int iGroupPosition, int iChildPosition) {
        return iChildPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int iGroupPosition, boolean iExpanded, View iConvertView, ViewGroup iParent) {
        return nameView(android.R.layout.simple_expandable_list_item_1, getGroup(iGroupPosition), iConvertView, iParent);
    }

    @Override
    public View getChildView(int iGroupPosition, int iChildPosition, boolean iLastChild, View iConvertView, ViewGroup iParent) {
        return nameView(android.R.layout.simple_list_item_1, getChild(iGroupPosition, iChildPosition), iConvertView, iParent);
    }

    @Override
    public boolean isChildSelectable(int iGroupPosition, int iChildPosition) {
        return true;
    }

    private View nameView(int iLayout, JSONObject iItem, View iConvertView, ViewGroup iParent) {
        if (iConvertView == null) {
            iConvertView = LayoutInflater.from(context).inflate(iLayout, iParent, false);
        }
        ((TextView) iConvertView.findViewById(android.R.id.text1)).setText(iItem.optString("name"));
        return iConvertView;
    }
}
