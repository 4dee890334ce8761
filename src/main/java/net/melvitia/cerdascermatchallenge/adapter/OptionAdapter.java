package net.melvitia.cerdascermatchallenge.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import net.melvitia.cerdascermatchallenge.R;

import org.json.JSONObject;

public class OptionAdapter extends ArrayAdapter<JSONObject> {

    public OptionAdapter(Context iContext, int iResource, ArrayList<JSONObject> iOptions) {
        super(iContext, iResource, iOptions);
    }

    @Override
    public View getView(int iPosition, View iConvertView, ViewGroup iParent) {
        if (iConvertView == null) {
            iConvertView = LayoutInflater.from(getContext()).inflate(R.layout.item_option, iParent, false);
        }
        JSONObject option = getItem(iPosition);
        ((Button) iConvertView.findViewById(R.id.buttonOption)).setText(option.optString("option"));
        ImageView status = (ImageView) iConvertView.findViewById(R.id.imageViewStatus);
        status.setVisibility(View.GONE);
        if (option.optBoolean("answered")) {
            if (option.optBoolean("user_answer")) {
                // the player's pick: right or wrong as revealAnwers marked it
                status.setImageResource(option.optBoolean("correct") ? R.drawable.ic_true_small : R.drawable.ic_false_small);
                status.setVisibility(View.VISIBLE);
            } else if (option.optBoolean("key")) {
                // the right option is revealed too
                status.setImageResource(R.drawable.ic_true_small);
                status.setVisibility(View.VISIBLE);
            }
        }
        return iConvertView;
    }
}
