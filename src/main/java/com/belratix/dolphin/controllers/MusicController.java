/*
 * Drives the game's music through one lazily created controller that owns several players: a
 * background track from a raw resource, a secondary resource track, a temporary player left fading
 * out after a secondary change, and a playlist player fed from the device MediaStore. playState
 * picks which player getCurrentPlayer returns, and play, syncMusicSettings and setPlayState act on
 * that player; a state change crossfades by arming a fade-out on the old player and a fade-in on
 * the new one. Fade volumes are only stepped in handleFrame, so the caller must drive it every
 * frame. Whether sound may play comes from a shared preference and, when not exclusive, from
 * whether other music is active on the device; exclusive mode also requests audio focus and
 * abandons it in releaseResource. The chosen playlist id and the shuffle flag persist in
 * SharedPreferences.
 */
package com.belratix.dolphin.controllers;

import android.content.ContentUris;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.belratix.app.R;
import com.belratix.app.controllers.GameController;
import com.belratix.base.view.ImageLoader;
import com.belratix.dolphin.AppBase;

import java.util.ArrayList;

public class MusicController {
	
	public static interface SongChangeDelegate{
		public void songHasChanged(String title, String artist, BitmapDrawable albumArt);
	}

	/**
	 * None is only the starting state: play() turns it into Background and setPlayState refuses
	 * it, so nothing here returns the controller to None.
	 */
	public static enum PlayState{
		None,
		Background,
		Secondary,
		Ipod
	} 
	private PlayState playState = PlayState.None;
	
	private static final int kDefaultMusicFile = R.raw.farm_2r1;
	
	private static String kDefaultMusicFileType;
	
	private static boolean kDefaultExclusiveAudio = false;
	
	public static class PlaylistInfo{
		public long id;
		public String name;
		
		public PlaylistInfo(long playlistId, String playlistName) {
			id     = playlistId;
			name   = playlistName;
		}
	}

	public static class PlaylistMemberInfo{
		public long   audioId;
		public String artist;
		public String album;
		public long   albumId;
		public String title;
		
		public PlaylistMemberInfo(long audio, String theArtist, String theAlbum, long theAlbumId, String theTitle) {
			audioId = audio;
			artist = theArtist;
			album = theAlbum;
			albumId = theAlbumId;
			title = theTitle;
		}
	}
	
	private S8ResourceMediaPlayer bgMusicAudioPlayer;
	
	private S8ResourceMediaPlayer secondaryAudioPlayer;
	protected int   secondaryResourceId;
	private S8ResourceMediaPlayer temporaryAudioPlayer; //this is for the fade in/fade out needs
	private S8iPodMediaPlayer iPodPlayer;
	
	/**
	 * Returns null in state None because the switch has no case for it; play() leaves None before
	 * calling this, so it never gets null.
	 */
	protected S8MediaPlayer getCurrentPlayer()
	{
		S8MediaPlayer player = null;
		
		switch (playState) {
			case Background:
				player = bgMusicAudioPlayer;
				break;
			case Secondary:
				player = secondaryAudioPlayer;
				break;
			case Ipod:
				player = iPodPlayer;
				break;
		}
		return player;
	}
	
	/**
	 * Persisting under kUserDefaultsShuffleKey lets the constructor restore the flag; the queue
	 * already loaded is not reordered here, only on the next load or wrap-around.
	 */
	public void setShuffle(boolean v)
	{
		iPodPlayer.setShuffle(v);
		SharedPreferences.Editor editor = AppBase.instance().getPreferences().edit();
		editor.putBoolean(kUserDefaultsShuffleKey, v);
		editor.commit();				
	}
	public boolean shuffle()
	{
		return iPodPlayer.shuffle();
	}
	
	private AudioFocusHelper audioFocusHelper;
	
	private static final float kFadeTime = 3.5f;

	private static MusicController	instance;
	
    /**
     * The static defaults are filled before construction because the no-argument constructor reads
     * kDefaultExclusiveAudio.
     */
    public static MusicController instance() {
   	 	if(instance == null)
   	 	{
   	 		if(AppBase.NIGHTCLUB_STORY()){
   	 			kDefaultMusicFileType = "aac";
   	 			kDefaultExclusiveAudio = true;
   	 		}else {
   	 	   	 	kDefaultExclusiveAudio = false;
   				if(AppBase.CRIME_STORY()){
   					kDefaultMusicFileType = "m4a";
   				}
   				else {
   					kDefaultMusicFileType = "mp3";
   				}
   	 		}
   	 		
   	 		instance = new MusicController();
   	 	}
   	 	return instance;
    }  
    
    
    protected boolean exclusive;
    
    /**
     * Device music that is active while this controller is absent or not playing is taken to come
     * from elsewhere; e.g. instance null and isMusicActive true gives true.
     */
    public static boolean otherAudioPlaying()
    {
		AudioManager audioMgr = (AudioManager) AppBase.instance().getSystemService(Context.AUDIO_SERVICE);
		return (instance == null || instance.playing == false) && audioMgr.isMusicActive();    	
    }
    
    protected MusicController() {
    	this(kDefaultMusicFile, kDefaultExclusiveAudio);
    }
    protected MusicController(int resourceId, boolean exclusiveToApp) {
    	exclusive = exclusiveToApp;
    	
		// The helper exists only on API 8 and later; it stays null otherwise, which is why every
		// use checks for null.
		audioFocusHelper = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) ? new AudioFocusHelper(AppBase.instance().getApplicationContext()) : null;
    	
    	if(exclusive && soundEnabled() && audioFocusHelper != null){
    		audioFocusHelper.requestFocus();
    	}
    	 	
    	bgMusicAudioPlayer = new S8ResourceMediaPlayer(resourceId);
    	secondaryAudioPlayer = new S8ResourceMediaPlayer();
    	iPodPlayer = new S8iPodMediaPlayer();
    	
    	// Shuffle defaults to false when no preference has been stored yet.
    	iPodPlayer.setShuffle(AppBase.instance().getPreferences().getBoolean(kUserDefaultsShuffleKey, false));
    }

	public final int secondaryResourceId() {
		return secondaryResourceId;
	}

    
    /**
     * Defaults to enabled; a non-exclusive controller also yields to outside music, e.g.
     * preference true, exclusive false and another app playing gives false.
     */
    public boolean soundEnabled() { 
    	boolean ret = AppBase.instance().getPreferences().getBoolean("isMusicSoundEnabled", true);
		if (!exclusive) {
			ret = ret && !otherAudioPlaying();
		}
		return ret;
    }
    
    
    protected boolean playing;

    
    /**
     * Does nothing when sound is disabled; moving None to Background first guarantees a non-null
     * player.
     */
    public void play() {
		if (soundEnabled()){
			if(playState == PlayState.None)
			{
				playState = PlayState.Background;
			}
			S8MediaPlayer player = getCurrentPlayer();
			player.play();
			playing = true;
		}
    }
    /**
     * The play state is kept, so the next play() restarts the same player.
     */
    public void stop() {
    	if(bgMusicAudioPlayer != null)
    		bgMusicAudioPlayer.stop();
    	if(secondaryAudioPlayer != null)
    		secondaryAudioPlayer.stop();
    	if(iPodPlayer != null)
    		iPodPlayer.stop();
		playing = false;
    }    
    protected boolean interruptedWhilePlaying;
    
    /**
     * Before AppBase.hasLoaded only the sound setting counts; after loading, the game must also be
     * running and the screen on. Otherwise the current player is paused, not stopped, so its
     * position is kept.
     */
    public void syncMusicSettings() {
    	 S8MediaPlayer mediaPlayer = null;

		if ((!AppBase.hasLoaded && soundEnabled())
				|| (AppBase.hasLoaded && !GameController.instance()
						.isGameStopped() && !GameController.instance()
						.isScreenOff() && soundEnabled())) {
        	
			if(exclusive && audioFocusHelper != null)
			{
        		audioFocusHelper.requestFocus();
			}
		
	        play();
        }
        else
    	{
        	mediaPlayer = getCurrentPlayer();
        	
        	if(mediaPlayer != null && mediaPlayer.playing())
        	{
	        	try {
					mediaPlayer.pause();			
					playing = false;
				} catch (Exception e) {
				}
        	}
    	}
    }    
    
	/**
	 * In the Secondary state this crossfades: the old player becomes the temporary one and fades
	 * out over kFadeTime, at whose end handleFrame stops and releases it, while a new player for
	 * resourceId starts and fades in from 0. In any other state only the data source is swapped,
	 * ready for a later switch to Secondary.
	 */
	public void setSecondary(int resourceId) {
		this.secondaryResourceId = resourceId;

		if (playState == PlayState.Secondary) {
			// A player still fading from an earlier change ends here, or it would get no more frames.
			if (temporaryAudioPlayer != null)
				temporaryAudioPlayer.release();
			temporaryAudioPlayer = secondaryAudioPlayer;

			secondaryAudioPlayer = new S8ResourceMediaPlayer(resourceId);

			temporaryAudioPlayer.fadeOutIn(kFadeTime);

			secondaryAudioPlayer.play();

				secondaryAudioPlayer.fadeInIn(kFadeTime);
		} else {
			if (secondaryAudioPlayer.playing()) {
				try {
					secondaryAudioPlayer.stop();
				} catch (Exception e) {
				}
			}
				secondaryAudioPlayer.setDataSource(secondaryResourceId);
		}
	}

	/**
	 * Zero means no playlist; savePlaylistToDisk and loadPlaylistFromDisk both treat it that way.
	 */
	public long	lastCollectionId;
	/**
	 * A repeated id is ignored. While the playlist is the audible player it is stopped, requeued
	 * and restarted so the new queue is heard at once; otherwise it is only queued. An empty
	 * playlist leaves the old queue, yet the id is still recorded.
	 */
	public void setiPodCollection(long collectionId) {
		if(collectionId != lastCollectionId)
		{			
			if(playState == PlayState.Ipod && playing)
			{
				iPodPlayer.stop();
				iPodPlayer.setQueueWithItemCollection(collectionId);
				iPodPlayer.play();
			}
			else{
				iPodPlayer.setQueueWithItemCollection(collectionId);
			}
			lastCollectionId = collectionId;
		}
	}

    /**
     * Takes time in seconds, the same unit as kFadeTime; every player, the temporary one included,
     * must be stepped here or its fade stalls.
     */
    public void handleFrame(double timeSinceLastFrame) {
		bgMusicAudioPlayer.handleFrame(timeSinceLastFrame);
		secondaryAudioPlayer.handleFrame(timeSinceLastFrame);
		if(temporaryAudioPlayer != null)
			temporaryAudioPlayer.handleFrame(timeSinceLastFrame);
	
		iPodPlayer.handleFrame(timeSinceLastFrame);		
	}
    
    public PlayState playState() {
		return playState;
	}


	/**
	 * Crossfades between players: e.g. Background to Ipod arms a 3.5 second fade-out on the
	 * background player (volume 1 to 0, then stopped and released) and starts the playlist player
	 * ramping from 0 to 1. A request for the current state is ignored.
	 */
	public void setPlayState(PlayState newPlayState) {
		if(newPlayState == PlayState.None)
		{
			Log.d("Storm8", "PlayState.None is not valid state to be used outside");
		}
		else if(playState != newPlayState)
		{
			S8MediaPlayer player = getCurrentPlayer();
			if(player != null)
			{
				player.fadeOutIn(kFadeTime);
			}
		
			playState = newPlayState;
			player = getCurrentPlayer();
			if(player != null)
			{
				play();
				player.fadeInIn(kFadeTime);
			}
		}		
	}


	/**
	 * audioPlaying means outside music is active while this controller's player is silent. When it
	 * disagrees with soundEnabled, settings are resynced: e.g. non-exclusive, preference on,
	 * another app playing gives true versus false, so ours pauses; once that app stops it gives
	 * false versus true, so ours plays and the game-loop timer entry under this method's name is
	 * removed.
	 */
	public void checkAudioStatus()
    {
    	boolean audioPlaying = false;
		AudioManager audioMgr = (AudioManager) AppBase.instance().getSystemService(Context.AUDIO_SERVICE);

		S8MediaPlayer mediaPlayer = getCurrentPlayer();
		if((mediaPlayer == null || mediaPlayer.playing() == false) && 
				audioMgr.isMusicActive())
		{
			audioPlaying = true;
		}
		else
		{
			audioPlaying = false;
		}
		
		if(audioPlaying != soundEnabled()) {
			syncMusicSettings();
			
			if(!audioPlaying){
				GameController.instance().removeGameLoopTimerSelector("MusicController.checkAudioStatus()");
			}
		}
    }
	
    /**
     * The three players are stopped before release so each keeps its resume position; the playlist
     * player can rebuild its MediaPlayer later through prepareMediaPlayer.
     */
    public void releaseResource()
    {
    	S8MediaPlayer players[] = new S8MediaPlayer[]{bgMusicAudioPlayer,
    			secondaryAudioPlayer, iPodPlayer};

    	for(S8MediaPlayer player : players)
    	{
    		if(player != null)
    		{
    			player.stop();
    			player.release();
    		}
    	}
		playing = false;
		
		if(exclusive && audioFocusHelper != null)
		{
			audioFocusHelper.abandonFocus();
		}
    }
	
	/**
	 * Album art is looked up by albumId under the external albumart content path and loaded on the
	 * calling thread, and only when a delegate is set.
	 */
	public void ipodItemHasChanged(PlaylistMemberInfo info) {		
		if(songChangeDelegate != null){
			String title = info.title;
			String artist = info.artist;
			Uri   sArtworkUri = Uri.parse("content://media/external/audio/albumart");
			Uri   albumArtUri = ContentUris.withAppendedId(sArtworkUri, info.albumId);
			BitmapDrawable artwork = ImageLoader.createBitmapDrawableFromUri(albumArtUri);
			songChangeDelegate.songHasChanged(title, artist, artwork);
		}
	}
	
	private static final String kUserDefaultsPlaylistKey = "playlist_id";
	private static final String kUserDefaultsShuffleKey = "ipod_shuffle";
	public SongChangeDelegate songChangeDelegate;
	/**
	 * Zero is stored unless the playlist is the active source, so the next loadPlaylistFromDisk
	 * stays on the other music.
	 */
	public void savePlaylistToDisk(){
		SharedPreferences pref = AppBase.instance().getPreferences();
		SharedPreferences.Editor editor = pref.edit();
		
		//save only if there was a last collection played
		if(lastCollectionId != 0 && playState == PlayState.Ipod)
		{
			editor.putLong(kUserDefaultsPlaylistKey, lastCollectionId);		
		}
		else {
			editor.putLong(kUserDefaultsPlaylistKey, 0);

		}
		editor.commit();
	}
	
	/**
	 * Returns true for any nonzero stored id, even if that playlist is now empty; queueing comes
	 * before the state switch so the crossfade starts on the loaded queue.
	 */
	public boolean loadPlaylistFromDisk(){
		SharedPreferences pref = AppBase.instance().getPreferences();
		long collectionId = pref.getLong(kUserDefaultsPlaylistKey, 0);
		
		boolean success = false;
		if(collectionId != 0)
		{
			success = true;
			setiPodCollection(collectionId);
			setPlayState(PlayState.Ipod);
		}	
		return success;
	}
	
	/**
	 * Returns the external MediaStore playlists as id and name pairs, sorted by name.
	 */
	public static ArrayList<PlaylistInfo> playlists() {
		Uri   playlistUri = MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI;
		ArrayList<PlaylistInfo> playlists = new ArrayList<PlaylistInfo>();
		String[] playlistProjection = { "_id", "name" };
		
		Cursor playlistCursor = AppBase.instance().getContentResolver().query(playlistUri, playlistProjection, null, null, "name");

		if (playlistCursor.getCount() > 0) {
			playlistCursor.moveToFirst();
			do {
				playlists.add(new PlaylistInfo(playlistCursor.getLong(0), playlistCursor.getString(1)));
			} while (playlistCursor.moveToNext());
		}
		playlistCursor.close();

		return playlists;
	}
	
	/**
	 * Only rows flagged as music are kept, in play_order; the getLong and getString indices follow
	 * the projection order.
	 */
	public static ArrayList<PlaylistMemberInfo> playlistMembers(long playlistId) {
		Uri playlistMemberUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		ArrayList<PlaylistMemberInfo> playlistMembers = new ArrayList<PlaylistMemberInfo>();

		String[] projection = {"audio_id", "artist", "album", "album_id", "title"};
		Cursor playlistMemberCursor = AppBase.instance().getContentResolver().query(playlistMemberUri, projection, "is_music != 0", null, "play_order");

		if (playlistMemberCursor.getCount() > 0) {
			playlistMemberCursor.moveToFirst();
			do {
				playlistMembers.add(new PlaylistMemberInfo(
					playlistMemberCursor.getLong(0),
					playlistMemberCursor.getString(1),
					playlistMemberCursor.getString(2),
					playlistMemberCursor.getLong(3),
					playlistMemberCursor.getString(4)
				));
			} while (playlistMemberCursor.moveToNext());
		}

		playlistMemberCursor.close();
		return playlistMembers;
	}
}
