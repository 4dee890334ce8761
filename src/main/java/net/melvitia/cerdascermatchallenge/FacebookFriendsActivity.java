package net.melvitia.cerdascermatchallenge;

import android.os.Bundle;

import net.melvitia.cerdascermatchallenge.fragments.FacebookFriendsFragment;

public class FacebookFriendsActivity extends GameActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new FacebookFriendsFragment()).commit();
        }
    }
}
