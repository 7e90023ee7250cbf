/*
 * Shows one section at a time in sectionContainer, chosen at start from CallCenter (default
 * "profile") and afterwards by a tab button's tag. The profile section is built locally from
 * ProfileDetailsView and shows the change-name button. The other sections ask StormApi for data
 * and build their rows only when the answer comes back, and only if that section is still chosen.
 * Close and back open the page named in CallCenter before finishing. A tap on a neighbor row loads
 * that neighbor's board and hands it to the game activity.
 */
package com.belratix.dolphin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.belratix.app.R;
import com.belratix.app.model.Board;
import com.belratix.app.view.ChangeAccountNameDialogView;
import com.belratix.app.view.FriendRequestRowView;
import com.belratix.app.view.KarmaRowView;
import com.belratix.app.view.NeighborRequestRowView;
import com.belratix.app.view.NeighborRowView;
import com.belratix.app.view.ProfileDetailsView;
import com.belratix.base.StormApiRequestDelegate;
import com.belratix.base.StormHashMap;
import com.belratix.base.activity.CallCenter;
import com.belratix.dolphin.StormApi;
import com.belratix.dolphin.model.ProfileInfo;
import com.belratix.dolphin.utilities.DialogManager;

/**
 * The player's profile and the server's lists (neighbours, requests, karma). A tab button's tag
 * names its section.
 */
public class ProfileActivity extends S8Activity implements View.OnClickListener {
    /**
     * Either "profile", "neighbors" or "requests"; refresh and showRows treat any other value as
     * the karma section.
     */
    private String currentSection;
    /**
     * Either page name may be null, in which case leave only finishes.
     */
    private String onClosePageName;
    private String onBackPageName;
    private LinearLayout sectionContainer;
    private View changeNameButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile);
        // These values come from CallCenter under the "ProfileActivity" keys, set by the code that
        // opens this screen.
        currentSection = (String) CallCenter.get("ProfileActivity", "currentSection");
        if (currentSection == null) {
            currentSection = "profile";
        }
        onClosePageName = (String) CallCenter.get("ProfileActivity", "onClosePageName");
        onBackPageName = (String) CallCenter.get("ProfileActivity", "onBackPageName");

        sectionContainer = (LinearLayout) findViewById(R.id.section_container);
        changeNameButton = findViewById(R.id.change_name_button);
        // Every listed button goes to onClick, where each id other than close and change-name is
        // handled as a tab.
        int[] buttons = {R.id.close_button, R.id.change_name_button, R.id.profile_tab_button,
                R.id.neighbors_tab_button, R.id.requests_tab_button, R.id.karma_tab_button};
        for (int id : buttons) {
            findViewById(id).setOnClickListener(this);
        }
        refresh();
    }

    public void onClick(View v) {
        if (v.getId() == R.id.close_button) {
            leave(onClosePageName);
        } else if (v.getId() == R.id.change_name_button) {
            new ChangeAccountNameDialogView(this).show();
        } else {
            // A tab's tag has to be a String naming a section, because refresh calls equals on it.
            currentSection = (String) v.getTag();
            refresh();
        }
    }

    @Override
    public void onBackPressed() {
        leave(onBackPageName);
    }

    @Override
    public void refresh() {
        // Cleared before both paths, so the old section's rows are gone while a request is still
        // pending.
        sectionContainer.removeAllViews();
        boolean profile = currentSection.equals("profile");
        changeNameButton.setVisibility(profile ? View.VISIBLE : View.GONE);
        if (profile) {
            ProfileDetailsView details = (ProfileDetailsView) ProfileDetailsView.viewWithProfileId("me");
            details.refresh();
            sectionContainer.addView(details);
            return;
        }

        // The section at request time, compared in the callback with the field, which may have
        // changed by then.
        final String section = currentSection;
        StormApiRequestDelegate delegate = new StormApiRequestDelegate() {
            public void apiCalledWithResult(StormHashMap result) {
                // An answer for a section left meanwhile is dropped; a failed one carries a dialog.
                if (!section.equals(currentSection)) {
                    return;
                }
                if (result.containsKey("dialog")) {
                    DialogManager.instance().showDialog(ProfileActivity.this, result);
                } else {
                    showRows(section, result);
                }
            }
        };
        // Any section other than neighbors or requests is loaded as karma.
        if (section.equals("neighbors")) {
            StormApi.instance().getNeighbors(delegate);
        } else if (section.equals("requests")) {
            StormApi.instance().getRequests(delegate);
        } else {
            StormApi.instance().getKarma(delegate);
        }
    }

    private void showRows(String section, StormHashMap result) {
        // Cleared again so that a second answer for the same section, from tapping its tab twice,
        // replaces the rows instead of adding to them.
        sectionContainer.removeAllViews();
        if (section.equals("neighbors")) {
            for (Object o : result.getArray("neighbors")) {
                final StormHashMap neighbor = (StormHashMap) o;
                NeighborRowView row = new NeighborRowView(this);
                row.setUp(neighbor);
                row.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // The id is read from the row's own map when the row is tapped.
                        visitNeighbor(neighbor.getString("id"));
                    }
                });
                sectionContainer.addView(row);
            }
        } else if (section.equals("requests")) {
            // Neighbor requests are added first, then friend requests, in one list.
            for (Object o : result.getArray("neighborRequests")) {
                NeighborRequestRowView row = new NeighborRequestRowView(this);
                row.setWithRequestItem((StormHashMap) o);
                sectionContainer.addView(row);
            }
            for (Object o : result.getArray("friendRequests")) {
                FriendRequestRowView row = new FriendRequestRowView(this);
                row.setup((StormHashMap) o);
                sectionContainer.addView(row);
            }
        } else {
            for (Object o : result.getArray("karma")) {
                KarmaRowView row = new KarmaRowView(this);
                row.setWithKarmaItem((StormHashMap) o);
                sectionContainer.addView(row);
            }
        }
    }

    private void visitNeighbor(String profileId) {
        StormApi.instance().visitNeighbor(profileId, new StormApiRequestDelegate() {
            public void apiCalledWithResult(StormHashMap result) {
                if (result.containsKey("dialog")) {
                    DialogManager.instance().showDialog(ProfileActivity.this, result);
                } else {
                    // The screen closes only when the board loads; when the answer has a dialog,
                    // the profile stays open behind it.
                    CallCenter.getGameActivity().showForeignBoard((ProfileInfo) result.get("profileInfo"), (Board) result.get("board"));
                    finish();
                }
            }
        });
    }
}
