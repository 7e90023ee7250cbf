package com.belratix.dolphin.controllers;

import android.content.Context;
import android.media.AudioManager;

/**
 * Holds the audio focus for an exclusive MusicController; any change of focus lets
 * MusicController.syncMusicSettings decide whether to play or pause.
 */
class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

	private final AudioManager audioManager;

	AudioFocusHelper(Context context)
	{
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	void requestFocus()
	{
		audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	void abandonFocus()
	{
		audioManager.abandonAudioFocus(this);
	}

	@Override
	public void onAudioFocusChange(int focusChange)
	{
		MusicController.instance().syncMusicSettings();
	}
}
