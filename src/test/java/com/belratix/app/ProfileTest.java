/*
 * Checks the profile screen opened over the game: its details section, renaming through a name
 * dialog, and the request and karma lists. The helpers read state from views. row joins a row's
 * labels and happiness icon into one string. icon turns an ImageView's drawable back into its
 * resource entry name. dialogs collects the message of each shown AlertDialog in order. top
 * returns the last child of the content view, where the name dialog and the progress indicator
 * appear. Each test must call openProfile first, because top and openNameDialog read the profile
 * field it sets.
 */
package com.belratix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.belratix.app.view.ChangeAccountNameDialogView;
import com.belratix.app.view.FriendRequestRowView;
import com.belratix.app.view.KarmaRowView;
import com.belratix.app.view.NeighborRequestRowView;
import com.belratix.dolphin.activity.ProfileActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class ProfileTest extends GameTestBase {
    ProfileActivity profile;

    static String icon(View v, int id) {
        // Works only for drawables created from a resource; the shadow records that resource id,
        // and the entry name has no package or type, e.g. happiness_unhappy.
        return v.getResources().getResourceEntryName(shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId());
    }

    /** Name, level, population, happiness icon, karma ("-": none). */
    static String row(View r) {
        // Joins five values with spaces in a fixed order, so a single assertEquals checks the
        // whole row.
        return text(r, R.id.name_label) + " " + text(r, R.id.level_label) + " " + text(r, R.id.population_label) + " "
                + icon(r, R.id.happiness_image_view) + " " + text(r, R.id.karma_label);
    }

    static List<String> dialogs() {
        List<String> list = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            list.add(String.valueOf(shadowOf((AlertDialog) d).getMessage()));
        return list;
    }

    /** The top view: name dialog, processing indicator or the screen. */
    View top() {
        ViewGroup content = profile.findViewById(android.R.id.content);
        // The last child is the one drawn on top; the content view must have at least one child.
        return content.getChildAt(content.getChildCount() - 1);
    }

    EditText openNameDialog(String name) {
        // performClick returns true only when a click listener ran, so this also checks that the
        // button is wired.
        assertTrue(profile.findViewById(R.id.change_name_button).performClick());
        EditText field = top().findViewById(R.id.name_editor);
        field.setText(name);
        return field;
    }

    /** Clicks the buttons and follows the profile they open; the game pauses under it as on a device. */
    void openProfile(int... buttons) {
        for (int id : buttons)
            click(id);
        controller.pause();
        profile = opened(game, ProfileActivity.class);
    }

    @Test
    public void happinessButtonOpensTheProfileWhereTheNameChanges() {
        click(R.id.tool_sell_button);
        tap(2, 2);
        tap(2, 2);
        // Selling the cottage at (2, 2) raises cash from 1500 to 1525; the rename later must keep
        // that amount.
        assertEquals(1525, cash());
        openProfile(R.id.happiness_image_view);
        assertEquals(R.anim.slide_out_from_right, shadowOf(game).getPendingTransitionEnterAnimationResourceId());
        assertTrue(soundPlayed("menu_slide_in"));
        View details = profile.findViewById(R.id.section_container);
        // 20 population with the unhappy icon; the last "-" means no karma.
        assertEquals("Mayor Dana Level 3 20 happiness_unhappy -", row(details));
        assertEquals("12", text(details, R.id.happiness_label));
        assertEquals(profile.getString(R.string.residence_unhappy), text(details, R.id.happiness_instruction_label));
        assertTrue(details.findViewById(R.id.happiness_info_button).performClick());
        assertEquals(List.of(profile.getString(R.string.happiness_instruction)), dialogs());

        openNameDialog("Dana Town");
        assertTrue(top().findViewById(R.id.okay_button).performClick());
        // Okay replaces the dialog with a ProgressBar until the rename request answers; waitUntil
        // polls until the indicator is gone.
        assertTrue(top() instanceof ProgressBar);
        waitUntil(() -> !(top() instanceof ProgressBar));
        assertFalse(top() instanceof ChangeAccountNameDialogView);
        assertEquals("Dana Town", text(details, R.id.name_label));
        // Entry 0 is the happiness info dialog from above, so the rename's two messages are
        // entries 1 and 2.
        assertEquals(List.of("You are now Dana Town.", "Quest complete: Name your city"), dialogs().subList(1, 3));
        assertEquals("1", text(R.id.quest_button));
        // The rename keeps what the player earned since login.
        assertEquals(1525, cash());
    }

    @Test
    public void emptyNameIsRefusedAndAQuestCompletesOnlyOnce() {
        openProfile(R.id.main_menu_button, R.id.menu_profile_button);
        EditText field = openNameDialog("");
        top().findViewById(R.id.okay_button).performClick();
        waitUntil(() -> dialogs().contains("Please enter a name."));
        // An empty name brings an error dialog but keeps the same field open, and the shown name
        // stays unchanged.
        assertSame(field, top().findViewById(R.id.name_editor));
        assertEquals("Mayor Dana", text(profile.findViewById(R.id.section_container), R.id.name_label));

        field.setText("Dana");
        // The keyboard's done action submits the name just as Okay does.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> !(top() instanceof ChangeAccountNameDialogView) && !(top() instanceof ProgressBar));
        openNameDialog("Dana Town").onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitUntil(() -> dialogs().contains("You are now Dana Town."));
        // After two renames the quest message appears only once.
        assertEquals(1, dialogs().stream().filter(d -> d.startsWith("Quest complete")).count());

        openNameDialog("Nobody");
        top().findViewById(R.id.close_button).performClick();
        // Close dismisses the dialog without a request, so no progress indicator follows.
        assertFalse(top() instanceof ChangeAccountNameDialogView || top() instanceof ProgressBar);
    }

    @Test
    public void requestsAndKarmaListShowPopulationAndHappiness() {
        openProfile(R.id.main_menu_button, R.id.menu_profile_button);
        ViewGroup rows = profile.findViewById(R.id.section_container);
        profile.findViewById(R.id.requests_tab_button).performClick();
        // The rows load asynchronously: three rows, the second a neighbour request and the third a
        // friend request.
        waitUntil(() -> rows.getChildCount() == 3);
        assertTrue(rows.getChildAt(1) instanceof NeighborRequestRowView && rows.getChildAt(2) instanceof FriendRequestRowView);
        assertEquals("Lena - 90 happiness_happy -", row(rows.getChildAt(0)));
        assertEquals("Omar - 0 happiness_neutral -", row(rows.getChildAt(1)));
        // Only Jon's row carries karma, 4; the level label shows "-" in these rows.
        assertEquals("Jon - 60 happiness_unhappy 4", row(rows.getChildAt(2)));

        profile.findViewById(R.id.karma_tab_button).performClick();
        waitUntil(() -> rows.getChildCount() == 2);
        assertEquals("Rosa - 180 happiness_neutral 12", row(rows.getChildAt(0)));
        assertEquals("Tomas - 0 happiness_neutral 2", row(rows.getChildAt(1)));
        KarmaRowView karma = (KarmaRowView) rows.getChildAt(1);
        // The population and happiness icons share one LayoutParams object.
        assertSame(karma.findViewById(R.id.population_image_view).getLayoutParams(), karma.findViewById(R.id.happiness_image_view).getLayoutParams());
    }
}
