/*
 * Plays a short beep sound from a raw resource, kept in one prepared MediaPlayer. reload reads the
 * beep preference and the ringer mode, and creates the player only when sound is enabled and no
 * player exists; close releases it. When playback completes the player is rewound so it can start
 * again. Errors other than a dead media server drop the player and rebuild it through reload.
 * reload, close and onError synchronize on the instance because each of them replaces the player
 * field.
 */
package com.xiaofeng.service;

import android.app.Service;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.util.Log;

import com.xiaofeng.androidframework.R;

import java.io.Closeable;
import java.io.IOException;

public class BeepPlayer implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Closeable
{
    private static final String logTag = BeepPlayer.class.getSimpleName();
    private final Service service;
    private MediaPlayer player;
    /**
     * Set by reload from isBeepEnabled; decides whether reload builds a player.
     */
    private boolean soundEnabled;

    public BeepPlayer(Service service)
    {
        this.service = service;
        this.player = null;
        reload();
    }

    private MediaPlayer createPlayer(Context context)
    {
        MediaPlayer mp = new MediaPlayer();
        // STREAM_SYSTEM ties the beep's loudness to the system volume rather than the media
        // volume.
        mp.setAudioStreamType(AudioManager.STREAM_SYSTEM);
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);

        try {
            AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.beep);
            try {
                // The descriptor is closed in finally once setDataSource has used it, whether or
                // not that call throws.
                mp.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength()); } finally {
                file.close(); }
            mp.setVolume(0.5F, 0.5F);
            // The prepare is synchronous, so the returned player can be started at once. An
            // IOException at any step releases the half-built player, and the method returns null.
            mp.prepare();
            return mp;
        } catch (IOException ioe) {
            Log.w(logTag, ioe);
            mp.release();
        }
        return null;
    }

    /**
     * Beeps only if the preference allows it (default true) and the ringer mode is
     * RINGER_MODE_NORMAL.
     */
    private static boolean isBeepEnabled(SharedPreferences preferences, Context context)
    {
        boolean shouldBeep = preferences.getBoolean("preferences_play_beep", true);

        if (shouldBeep)
        {
            AudioManager audioService = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);

            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL)
            {
                shouldBeep = false;
            }
        }
        return shouldBeep;
    }

    public synchronized void reload()
    {
        SharedPreferences preferences = PreferenceManager
                .getDefaultSharedPreferences(this.service);

        this.soundEnabled = isBeepEnabled(preferences, this.service);
        @SuppressWarnings("unused")
        boolean vibrateEnabled = preferences.getBoolean("preferences_vibrate", false);

        // An existing player is kept, so repeated reloads build no second one. Turning sound off
        // does not release it.
        if ((this.soundEnabled) && (this.player == null))
            this.player = createPlayer(this.service);
    }

    public synchronized void close()
    {
        if (this.player != null)
        {
            this.player.release();
            this.player = null;
        }
    }

    public void onCompletion(MediaPlayer player)
    {
        // Rewinds to the start so that the next start() replays the whole beep.
        player.seekTo(0);
    }

    public synchronized boolean onError(MediaPlayer player, int what, int extra)
    {
        // A dead media server is reported as handled and the player is kept.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
            return true;

        // The field is cleared before reload runs, so reload sees null and builds a fresh player
        // if sound is still enabled.
        player.release();
        this.player = null;
        reload();
        return true;
    }
}
