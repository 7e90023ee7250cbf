/*
 * Checks the game's music against the device's media library and audio state. Library is a content
 * provider under the "media" authority: it answers a playlist query with two rows and a members
 * query for playlist 1 with two songs. Before each test the rule registers it, records every
 * ShadowMediaPlayer as it is created and marks another app's music as active. The test follows the
 * game track from prepared to started and through pause and resume. It then picks a device
 * playlist in MusicActivity, where a cross-fade ends the game track and the songs advance one per
 * minute.
 */
package com.belratix.app;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowMediaPlayer.State.*;

import android.content.*;
import android.database.*;
import android.media.AudioManager;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.activity.MusicActivity;

import java.util.*;

import org.junit.*;
import org.junit.rules.ExternalResource;
import org.robolectric.*;
import org.robolectric.shadows.*;

public class MusicTest extends GameTestBase {
    /** The device's music: playlists "Empty" (2) and "Road" (1: Dawn, Dusk), by name. */
    public static class Library extends ContentProvider {
        /**
         * Rows must match the caller's columns: two values for playlists and five for members.
         * Paths not ending in "members" get the playlist list, and members paths containing "/1/"
         * get two songs; any other members path gets an empty cursor.
         */
        public Cursor query(Uri u, String[] columns, String w, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(columns);
            if (!u.getPath().endsWith("members")) {
                c.addRow(new Object[] { 2, "Empty" });
                c.addRow(new Object[] { 1, "Road" });
            } else if (u.getPath().contains("/1/")) {
                c.addRow(new Object[] { 11, "Ana", "", 0, "Dawn" });
                c.addRow(new Object[] { 12, "Ben", "", 0, "Dusk" });
            }
            return c;
        }
        /**
         * Only queries are used: onCreate reports success and the write methods change nothing.
         */
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String w, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String w, String[] a) { return 0; }
    }

    /**
     * Media players in creation order: index 0 is the game track and the last entry is the newest
     * player.
     */
    List<ShadowMediaPlayer> players = new ArrayList<>();
    ShadowAudioManager audio;

    @Rule public ExternalResource device = new ExternalResource() {
        protected void before() {
            Robolectric.setupContentProvider(Library.class, "media");
            ShadowMediaPlayer.setCreateListener((p, s) -> players.add(s));
            audio = shadowOf((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE));
            audio.setIsMusicActive(true); // another app's music plays as the game starts
        }
    };

    @Override
    protected void beforeGameStarts() {
        // Installed before the game starts, so every player reports this duration; idle(60) below
        // relies on it to reach the next song.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0)); // songs of a minute
    }

    /** The main menu's music screen; the game pauses under it. */
    MusicActivity openMusic() {
        click(R.id.main_menu_button);
        click(R.id.menu_music_button);
        // The game goes behind the music screen here, so callers must resume the controller once
        // they finish the screen.
        controller.pause();
        return opened(game, MusicActivity.class);
    }

    @Test
    public void musicFollowsTheGameAndThePlayersChoice() {
        ShadowMediaPlayer track = players.get(0);
        assertEquals(R.raw.farm_2r1, track.getSourceResId());
        // The track waits PREPARED while another app plays, and a tenth of a second after that
        // music stops it has started.
        assertEquals(PREPARED, track.getState());
        audio.setIsMusicActive(false);
        idle(0.1);
        assertEquals(STARTED, track.getState());
        controller.pause();
        assertEquals(PAUSED, track.getState());
        controller.resume();
        assertEquals(STARTED, track.getState());

        MusicActivity screen = openMusic();
        ((ViewGroup) screen.findViewById(R.id.playlist_list)).getChildAt(2).performClick(); // after Game music, Empty
        // Child 0 is Game music and child 1 Empty, so child 2 is Road, and its first member plays:
        // Dawn by Ana.
        assertEquals("Dawn - Ana", ((TextView) screen.findViewById(R.id.now_playing_label)).getText().toString());
        screen.findViewById(R.id.shuffle_check_box).performClick();
        assertTrue(AppBase.instance().getPreferences().getBoolean("ipod_shuffle", false));
        screen.finish();
        controller.resume();
        idle(4); // the cross-fade
        // The newest player carries the songs: after the fade it is at full volume and reads
        // member 11.
        ShadowMediaPlayer songs = players.get(players.size() - 1);
        assertEquals(END, track.getState());
        assertEquals(1, songs.getLeftVolume(), 0);
        assertTrue(songs.getSourceUri().toString().endsWith("/11"));
        idle(60);
        // One minute is the song's length, so by then the player has moved on to member 12.
        assertTrue(songs.getSourceUri().toString().endsWith("/12"));
        openMusic().findViewById(R.id.sound_check_box).performClick(); // music off: silent when the game is back
        controller.resume();
        // With sound off, resuming the game leaves the songs paused.
        assertEquals(PAUSED, songs.getState());

        game.finish();
        controller.pause().stop().destroy();
        // Finishing the activity and the full controller teardown release the player, which ends
        // in END.
        assertEquals(END, songs.getState());
    }
}
