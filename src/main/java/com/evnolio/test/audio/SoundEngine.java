/*
 * Process-wide sound player reached through getInstance. initialize loads effects into a SoundPool
 * keyed by resource id, and initializeMusics creates one looping MediaPlayer per track. play
 * switches the current track, and release frees both so that initialize can build them again.
 */
package com.evnolio.test.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.SparseArray;
import android.util.SparseIntArray;

/**
 * Short effects through a SoundPool and looping music tracks through MediaPlayers, both named by
 * their resource ids. The static flags switch effects and music on and off.
 */
public class SoundEngine {

    public static boolean soundEnabled = true;
    public static boolean musicEnabled = true;

    private static SoundEngine instance;

    private SoundPool soundPool;
    private SparseIntArray effects = new SparseIntArray();
    private float volume;
    private SparseArray<MediaPlayer> musics = new SparseArray<MediaPlayer>();
    private MediaPlayer music;

    public static synchronized SoundEngine getInstance() {
        if (instance == null) instance = new SoundEngine();
        return instance;
    }

    public void initialize(Context context, int[] effectIds, float volume) {
        this.volume = volume;
        soundPool = new SoundPool.Builder().setMaxStreams(effectIds.length).build();
        for (int id : effectIds) {
            // SoundPool loads in the background and returns its own sound id, which is stored
            // under the resource id.
            effects.put(id, soundPool.load(context, id, 1));
        }
    }

    public void playSFX(int resId) {
        if (soundEnabled && soundPool != null) {
            // A resource id not given to initialize maps to 0, which names no loaded sound.
            soundPool.play(effects.get(resId), volume, volume, 1, 0, 1f);
        }
    }

    public void initializeMusics(Context context, int[] trackIds, float volume) {
        for (int id : trackIds) {
            MediaPlayer player = MediaPlayer.create(context, id);
            player.setLooping(true);
            player.setVolume(volume, volume);
            musics.put(id, player);
        }
    }

    /**
     * Switches to the track; the one playing before is paused.
     */
    public synchronized void play(int resId) {
        MediaPlayer next = musics.get(resId);
        // Switching pauses the old track where it is, while choosing the same track only resumes
        // it. An id with no player leaves no current track, so nothing plays.
        if (music != next) pause();
        music = next;
        play();
    }

    public synchronized void play() {
        // Does nothing while music is off, so turning the flag back on needs another play call.
        if (musicEnabled && music != null && !music.isPlaying()) music.start();
    }

    public synchronized void pause() {
        if (music != null && music.isPlaying()) music.pause();
    }

    public synchronized void release() {
        if (soundPool != null) soundPool.release();
        soundPool = null;
        effects.clear();
        for (int i = 0; i < musics.size(); i++) {
            musics.valueAt(i).release();
        }
        musics.clear();
        music = null;
    }

}
