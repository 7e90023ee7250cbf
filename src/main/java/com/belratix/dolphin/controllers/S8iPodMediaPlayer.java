/*
 * Plays the members of a MediaStore playlist in order. A queue is loaded from a playlist id, each
 * track is loaded synchronously by reset, setDataSource and prepare, and the completion listener
 * advances the index with wrap-around, reshuffling at the wrap when shuffle is on. play prepares
 * lazily and reports the current member to MusicController for its song-change delegate. The
 * MediaPlayer is created on demand, so it comes back after release.
 */
package com.belratix.dolphin.controllers;

import android.content.ContentUris;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.belratix.dolphin.AppBase;

import java.util.Collections;
import java.util.List;
import java.util.Random;

class S8iPodMediaPlayer extends S8MediaPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
	
	private boolean	shuffle;

	private int		currentPlaylistMemberIndex;
	private List<MusicController.PlaylistMemberInfo>  playlistMembers;
	
	public S8iPodMediaPlayer()
	{
	}
	/**
	 * Reuses the installed player; after release() has nulled it, a new one is created with this
	 * object registered for completion and prepared events.
	 */
	protected MediaPlayer prepareMediaPlayer() {
		MediaPlayer mediaPlayer = mediaPlayer();
		
		if(mediaPlayer == null){
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setOnCompletionListener(this);
			mediaPlayer.setOnPreparedListener(this);
			
			setMediaPlayer(mediaPlayer);
		}
		
		return mediaPlayer;
	}	

	/**
	 * Prepares only when nothing is prepared and a queue exists. The index is folded back into
	 * range before the current member is reported, e.g. index 7 with 5 members becomes 2.
	 */
	@Override
	public boolean play(){
		prepareMediaPlayer();
		
		if(!audioPrepared() && playlistMembers != null)
		{
			Log.d("Storm8", "S8iPodMediaPlayer.play: prepare data source");
			prepareDataSource();
		}		
		
		Log.d("Storm8", "S8iPodMediaPlayer.play: play");

		boolean playing = super.play();		
		
		if(playing && playlistMembers != null && playlistMembers.size() > 0) {
			if (currentPlaylistMemberIndex >= playlistMembers.size()) {
				currentPlaylistMemberIndex %= playlistMembers.size();
			}
			
			MusicController.instance().ipodItemHasChanged(playlistMembers.get(currentPlaylistMemberIndex));
		}
		
		return playing;
	}
		
	/**
	 * An empty playlist leaves the current queue untouched; with shuffle on, the fresh list is
	 * shuffled before it starts at index 0.
	 */
	public void setQueueWithItemCollection(long collectionId) {
		List<MusicController.PlaylistMemberInfo> nextPlaylistMembers = MusicController.playlistMembers(collectionId);
		
		if (nextPlaylistMembers.size() > 0) {
			if (shuffle()) {
				Collections.shuffle(nextPlaylistMembers);
			}
			setQueueWithPlaylistMembers(nextPlaylistMembers, 0);
		}
	}

	/**
	 * The resume position is cleared so a new queue starts from the beginning. While playing, the
	 * track is not loaded here; setiPodCollection stops first, which clears audioPrepared, so
	 * play() loads it.
	 */
	private void setQueueWithPlaylistMembers(List<MusicController.PlaylistMemberInfo> playlistMembers, int index) {
		
		setResumePosition(0);
		
		if(playlistMembers == null || playlistMembers.size() == 0)
		{
			this.playlistMembers = null;
			currentPlaylistMemberIndex = 0;
		}
		else {			
			this.playlistMembers = playlistMembers;
			currentPlaylistMemberIndex = index;
			
			if(!playing()){
				prepareDataSource();
			}			
		}
	}

    /**
     * Needs a non-null queue and a valid index. reset clears the previous track before the new
     * source is set; on failure audioPrepared stays false, so the next play() tries again.
     */
    private void prepareDataSource()
    {    	
    	MusicController.PlaylistMemberInfo info = playlistMembers.get(currentPlaylistMemberIndex); 
    	Uri mpUri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, info.audioId);
    	 	
    	MediaPlayer mediaPlayer;
    	mediaPlayer = prepareMediaPlayer();    	
    	
    	try {
    		mediaPlayer.reset();
    	    mediaPlayer.setDataSource(AppBase.instance().getApplicationContext(), mpUri);
    	    mediaPlayer.prepare();
			setAudioPrepared(true);
    	    
		} catch (Exception e) {
			setAudioPrepared(false);
			Log.d("Storm8", getClass().getSimpleName() + ".onCompletion: failed to play next music in playlist", e);
		}		
	}
			
	/**
	 * Advances with wrap-around, e.g. index 2 of 3 becomes 0, which reshuffles when shuffle is on;
	 * with no queue the player is reset and marked unprepared.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		
		if(playlistMembers != null && playlistMembers.size() > 0) {			
			currentPlaylistMemberIndex = (currentPlaylistMemberIndex + 1) % playlistMembers.size();
			
			if(currentPlaylistMemberIndex == 0 && shuffle)
			{
				Collections.shuffle(playlistMembers);
			}

			prepareDataSource();
		} else {
			mp.reset();
			setAudioPrepared(false);
		}
		
	}
	
    @Override
    public void onPrepared(MediaPlayer mp) {
        play();
    }
	public boolean shuffle() {
		return shuffle;
	}
	public void setShuffle(boolean shuffle) {
		this.shuffle = shuffle;		
	}

	private long 	nextRandomSeedToUse;
	private long	lastRandomSeedUsed;	

	/**
	 * A positive nextRandomSeedToUse is used once and then cleared; otherwise the current time
	 * seeds the shuffle, and lastRandomSeedUsed records the seed either way.
	 */
	public void shufflePlaylistIfNeeded() {
		if(shuffle)
		{
			if(nextRandomSeedToUse > 0)
			{
				lastRandomSeedUsed = nextRandomSeedToUse;
				nextRandomSeedToUse = 0;
			}
			else
			{
				lastRandomSeedUsed = System.currentTimeMillis();
			}
			Collections.shuffle(playlistMembers, new Random(lastRandomSeedUsed));
		}
	}
}
