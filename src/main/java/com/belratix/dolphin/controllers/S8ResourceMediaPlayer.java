package com.belratix.dolphin.controllers;

import android.media.MediaPlayer;
import android.util.Log;

import com.belratix.dolphin.AppBase;

/**
 * Loops one raw resource. The MediaPlayer is made again from the resource id when play() finds
 * it released (a fade-out or releaseResource), and prepared again after a stop.
 */
class S8ResourceMediaPlayer extends S8MediaPlayer {

	private int resourceId;

	S8ResourceMediaPlayer()
	{
	}

	S8ResourceMediaPlayer(int resId)
	{
		setDataSource(resId);
	}

	void setDataSource(int resId)
	{
		release();
		resourceId = resId;
		createPlayer();
	}

	private void createPlayer()
	{
		// create() gives null when the resource cannot be played.
		MediaPlayer player = MediaPlayer.create(AppBase.instance(), resourceId);
		if(player != null)
		{
			player.setLooping(true);
		}
		setMediaPlayer(player);
		setAudioPrepared(player != null);
	}

	@Override
	public boolean play()
	{
		if(mediaPlayer() == null && resourceId != 0)
		{
			createPlayer();
		}
		else if(!audioPrepared() && mediaPlayer() != null)
		{
			try {
				mediaPlayer().prepare();
				setAudioPrepared(true);
			} catch (Exception ex) {
				Log.d("Storm8", "S8ResourceMediaPlayer.play: prepare failed", ex);
			}
		}
		return super.play();
	}
}
