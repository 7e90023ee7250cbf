/*
 * Builds a picker with one button for the game's own music and one per device playlist from
 * MusicController.playlists(); a tap switches the shared MusicController's play state. The shuffle
 * box reads and sets the controller's shuffle, and the sound box stores "isMusicSoundEnabled" in
 * the preferences (true when unset) and then asks the controller to resync. The activity makes
 * itself the controller's song change delegate at the end of onCreate and gives that up in
 * onDestroy, so the now-playing label follows the song.
 */
package com.belratix.dolphin.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belratix.app.R;
import com.belratix.dolphin.AppBase;
import com.belratix.dolphin.controllers.MusicController;
import com.belratix.dolphin.controllers.MusicController.PlayState;
import com.belratix.dolphin.controllers.MusicController.PlaylistInfo;

/**
 * Chooses what plays: the game's music or one of the device's playlists; shuffle and the music
 * setting; the song now playing.
 */
public class MusicActivity extends S8Activity implements MusicController.SongChangeDelegate {
    /**
     * Set only by songHasChanged, so it keeps the layout's text until the controller reports a
     * song.
     */
    private TextView nowPlayingLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music);
        final MusicController music = MusicController.instance();
        nowPlayingLabel = (TextView) findViewById(R.id.now_playing_label);

        LinearLayout list = (LinearLayout) findViewById(R.id.playlist_list);
        // Playlist id 0 stands for the game's own music.
        list.addView(row("Game music", 0));
        for (PlaylistInfo playlist : MusicController.playlists()) {
            list.addView(row(playlist.name, playlist.id));
        }

        CheckBox shuffle = (CheckBox) findViewById(R.id.shuffle_check_box);
        shuffle.setChecked(music.shuffle());
        shuffle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                music.setShuffle(checked);
            }
        });

        CheckBox sound = (CheckBox) findViewById(R.id.sound_check_box);
        sound.setChecked(AppBase.instance().getPreferences().getBoolean("isMusicSoundEnabled", true));
        sound.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The value is committed before syncMusicSettings runs, so a read of the
                // preference from there sees the new setting.
                AppBase.instance().getPreferences().edit().putBoolean("isMusicSoundEnabled", checked).commit();
                music.syncMusicSettings();
            }
        });

        findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        // Registered last, after nowPlayingLabel is found, because songHasChanged writes to it;
        // this replaces whatever delegate was set before.
        music.songChangeDelegate = this;
    }

    /**
     * Each button keeps its own playlist id: 0 selects Background, and any other id first sets the
     * collection and then switches to Ipod, so the Ipod state starts on the chosen list.
     */
    private Button row(String name, final long playlistId) {
        Button button = new Button(this);
        button.setText(name);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MusicController music = MusicController.instance();
                if (playlistId == 0) {
                    music.setPlayState(PlayState.Background);
                } else {
                    music.setiPodCollection(playlistId);
                    music.setPlayState(PlayState.Ipod);
                }
            }
        });
        return button;
    }

    public void songHasChanged(String title, String artist, BitmapDrawable albumArt) {
        // The album art is not used; a title "Song" and artist "Band" show as "Song - Band".
        nowPlayingLabel.setText(title + " - " + artist);
    }

    @Override
    protected void onDestroy() {
        MusicController music = MusicController.instance();
        // Cleared only if it is still this screen, so a MusicActivity that registered later keeps
        // its delegate.
        if (music.songChangeDelegate == this) {
            music.songChangeDelegate = null;
        }
        super.onDestroy();
    }
}
