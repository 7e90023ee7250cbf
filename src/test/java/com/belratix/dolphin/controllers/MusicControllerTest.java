/*
 * Drives the music classes under Robolectric's ShadowMediaPlayer. Before each test, device gives
 * every source 60000 ms of media unless songsGone is set, and registers MusicTest.Library as the
 * "media" content provider. The first test traces S8ResourceMediaPlayer volume fades and resume
 * position. The second walks MusicController through play states, a collection switch, a song that
 * cannot be read, saving and loading the playlist, and quick secondary changes.
 */
package com.belratix.dolphin.controllers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.belratix.app.*;
import com.belratix.dolphin.controllers.MusicController.PlayState;

import java.time.Duration;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MusicControllerTest {
    /**
     * The field is static because the provider lambda reads it at each request; while it is true,
     * sources get no media info.
     */
    static boolean songsGone;

    @Before
    public void device() {
        ShadowMediaPlayer.setMediaInfoProvider(s -> songsGone ? null : new ShadowMediaPlayer.MediaInfo(60000, 0));
        Robolectric.setupContentProvider(MusicTest.Library.class, "media");
    }

    @Test
    public void fadesAndResumePosition() {
        S8ResourceMediaPlayer p = new S8ResourceMediaPlayer(R.raw.farm_2r1);
        p.play();
        ShadowMediaPlayer s = shadowOf(p.mediaPlayer());
        p.fadeOutIn(3.5);
        // Fading out over 3.5 seconds, after 2.625 of them the volume is 1 - 2.625 / 3.5 = 0.25.
        p.handleFrame(2.625);
        assertEquals(0.25, s.getLeftVolume(), 1e-6);
        p.fadeInIn(3.5); // mid-fade: from where it is
        // Fading in from 0.25 covers the remaining 0.75 over 3.5 seconds, so 1.75 seconds later
        // the volume is 0.25 + 0.75 × 0.5 = 0.625.
        p.handleFrame(1.75);
        assertEquals(0.625, s.getLeftVolume(), 1e-6);
        s.setCurrentPosition(20000);
        p.stop();
        // The 20000 ms position must survive stop and play.
        p.play();
        assertEquals(20000, p.currentPosition());
        p.fadeOutIn(2);
        // A frame longer than the 2-second fade ends the player (state END), yet play must still
        // start it again.
        p.handleFrame(2.5);
        assertEquals(ShadowMediaPlayer.State.END, s.getState());
        p.play();
        assertTrue(p.playing());
    }

    @Test
    public void stateChangesAndSavedPlaylist() {
        MusicController m = MusicController.instance();
        m.syncMusicSettings();
        S8MediaPlayer track = m.getCurrentPlayer();
        m.setPlayState(PlayState.None);
        // PlayState.None is expected to fall back to Background.
        assertEquals(PlayState.Background, m.playState());
        m.setiPodCollection(2); // no songs
        m.setPlayState(PlayState.Ipod);
        S8MediaPlayer songs = m.getCurrentPlayer();
        shadowOf(songs.mediaPlayer()).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE); // as a device does
        m.setiPodCollection(1);
        // Switching to collection 1 and back to the empty one keeps the songs player.
        m.setiPodCollection(2);
        assertTrue(songs.playing()); // an empty playlist keeps the songs going
        // The source loaded from collection 1 stays in place.
        assertTrue(shadowOf(songs.mediaPlayer()).getSourceUri().toString().endsWith("/11"));
        songsGone = true; // the next song cannot be read when the first ends
        // 60 seconds equals each track's length, so the first song ends and the player reaches for
        // the next.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        songsGone = false;
        m.play();
        assertTrue(songs.playing());
        // After one 3.5-second frame, the background track has stopped.
        m.handleFrame(3.5);
        assertFalse(track.playing());

        // The playlist is saved while songs play. Loading after a switch to Background returns
        // true and resumes them.
        m.savePlaylistToDisk();
        m.setPlayState(PlayState.Background);
        m.handleFrame(3.5);
        assertFalse(songs.playing());
        assertTrue(m.loadPlaylistFromDisk());
        assertTrue(songs.playing());
        m.handleFrame(3.5);
        m.setPlayState(PlayState.Background);
        m.savePlaylistToDisk();
        // A playlist saved in Background state cannot be loaded back: the load returns false.
        assertFalse(m.loadPlaylistFromDisk());

        m.setSecondary(R.raw.farm_2r1);
        m.setPlayState(PlayState.Secondary);
        S8MediaPlayer first = m.getCurrentPlayer();
        m.setSecondary(R.raw.farm_2r1);
        m.setSecondary(R.raw.farm_2r1); // changed twice within the fade
        m.handleFrame(3.5);
        // After two quick changes and one 3.5-second frame, the first secondary player has
        // stopped.
        assertFalse(first.playing());
    }
}
