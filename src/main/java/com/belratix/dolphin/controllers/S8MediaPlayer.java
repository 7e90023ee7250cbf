/*
 * Wraps an Android MediaPlayer that subclasses create and install through setMediaPlayer, adding
 * resume-after-stop, swallowed playback exceptions and linear volume fades over time. A fade is
 * armed by fadeOutIn or fadeInIn and advanced by handleFrame, and a finished fade-out stops and
 * releases the MediaPlayer. Starting playback is gated by MusicController's soundEnabled.
 */
package com.belratix.dolphin.controllers;

import android.media.MediaPlayer;
import android.util.Log;

abstract class S8MediaPlayer {
	
	/**
	 * Milliseconds, as MediaPlayer positions are.
	 */
	private int		resumePosition;
	
	private MediaPlayer	mediaPlayer;
	private boolean	audioPrepared;

	// for fade in and out
	private double fadeDuration;
	private double fadeTimeLeft;
	private float startingVolume;
	private float currentVolume;
	private boolean fadeOut;
	
	/**
	 * Returns true whenever a player exists and sound is enabled, even if start threw. The saved
	 * position is sought only when it lies inside the track and is cleared either way, e.g. 5000
	 * with a 4000 duration gives no seek.
	 */
	public boolean play()
	{
		boolean played = false;
		
		if(mediaPlayer != null && MusicController.instance().soundEnabled())
		{
	    	try {
				mediaPlayer.start();
				if(resumePosition > 0)
				{
					if(resumePosition < mediaPlayer.getDuration())
					{
						mediaPlayer.seekTo(resumePosition);
					}
					resumePosition = 0;
				}				
	    	}catch (Exception ex) {
				Log.d("Storm8", "S8AudioPlayer.start: starting failed", ex);
			}
	    	
	    	played = true;
		}
		return played;
	}
	
	public void stop()
	{
		if (mediaPlayer != null) {
		
	    	try {
				// The stop position is kept so the next play resumes there, after preparing again.
				resumePosition = mediaPlayer.getCurrentPosition();
				mediaPlayer.stop();
				audioPrepared = false;
			}catch (Exception ex) {
				
			}
		}
	}
	
	public void pause()
	{
		if (mediaPlayer != null) {
			try {
				mediaPlayer.pause();
			} catch (Exception ex) {

			}
		}		
	}
	public void release()
	{
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
			audioPrepared = false;
		}
	}

	public boolean playing() {
		return mediaPlayer != null ? mediaPlayer.isPlaying() : false;
	}
	
	public int currentPosition()
	{
		return mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
	}
	
	/**
	 * ratio is the remaining fraction of the fade. Fade-out gives startingVolume times ratio, e.g.
	 * 1.75 of 3.5 seconds left gives 0.5; fade-in gives start plus (1 minus start) times (1 minus
	 * ratio), e.g. start 0.2 at ratio 0.5 gives 0.6. Clamping to zero makes the last frame land
	 * exactly on 0 or 1.
	 */
	public void handleFrame(double timeSinceLastFrame) {
		 
		if(mediaPlayer == null)
		{
			fadeTimeLeft = 0;
			
		}else if(fadeTimeLeft > 0){
			fadeTimeLeft -= timeSinceLastFrame;
			
			if(fadeTimeLeft < 0)
				fadeTimeLeft = 0;
			
			boolean stop = fadeTimeLeft <= 0;
			
			
			double ratio = fadeTimeLeft / fadeDuration;
			if(fadeOut){
				currentVolume = (float)(startingVolume * ratio);
				mediaPlayer.setVolume(currentVolume, currentVolume);
				if(stop){
					stop();
					release();
				}
			}
			else {
				currentVolume = startingVolume +(1 - startingVolume) *(1 - (float) ratio);
				mediaPlayer.setVolume(currentVolume, currentVolume);									
			}
		} 
	}

	/**
	 * A fade-out always starts from full volume, whatever the current volume is.
	 */
	public void fadeOutIn(double seconds)
	{
		startingVolume = 1;
		fadeDuration  = seconds;
		fadeTimeLeft = seconds;
		fadeOut = true;
	}
	/**
	 * Mid-fade, this starts from the current volume to avoid a jump. Otherwise the volume drops to
	 * 0 first (a released player, e.g. with the music off, has none to set).
	 */
	public void fadeInIn(double seconds)
	{
		if(fadeTimeLeft > 0)
		{
			startingVolume = currentVolume;
		}
		else 
		{
			currentVolume = 0f;
			startingVolume = 0;
			if(mediaPlayer != null)
				mediaPlayer.setVolume(currentVolume, currentVolume);	
		}
		
		fadeDuration  = seconds;
		fadeTimeLeft = seconds;
		fadeOut = false;		
		
		
	}
	protected MediaPlayer mediaPlayer() {
		return mediaPlayer;
	}
	protected void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}
	protected final boolean audioPrepared() {
		return audioPrepared;
	}
	protected final void setAudioPrepared(boolean audioPrepared) {
		this.audioPrepared = audioPrepared;
	}

	public void setResumePosition(int pos)
	{
		resumePosition = pos;
	}
}
