package net.melvitia.cerdascermatchallenge;

import android.support.v4.app.FragmentActivity;

/** The base of the game's screens (ChooseCategoryActvity, PlayActivity): a support FragmentActivity. */
public class GameActivity extends FragmentActivity {
}
