/*
 * Plays short effects through a SoundPool and repeats a MediaPlayer clip from its completion
 * callback. The clip restarts until loopLimit plays are done, with an optional pause of delay
 * milliseconds between plays.
 */
package app.emv2;

import android.media.MediaPlayer;
import android.media.SoundPool;

public final class SoundPlayer implements Runnable, MediaPlayer.OnCompletionListener {
    public int delay;
    public int loopLimit;
    public final SoundPool pool;
    public int soundId;
    public int streamId;
    public int pendingId;
    public int playCount = 0;

    public SoundPlayer() {
        SoundPool soundPool = new SoundPool(10, 3, 5);
        this.pool = soundPool;
        // -1 marks no loaded sound, which playSoundEffect checks before playing.
        this.soundId = -1;
        this.streamId = -1;
        this.pendingId = -1;
        this.loopLimit = 1;
        this.delay = 0;
    }

    public final void playSoundEffect() {
        if (this.soundId == -1) {
            return;
        }
        // Full volume on both channels, priority 0, no repeats, normal rate.
        this.pool.play(this.soundId, 1.0f, 1.0f, 0, 0, 1.0f);
    }

    @Override
    public final void run() {
        this.playCount = 0;
        throw null;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        // With loopLimit 3, the first two completions restart the clip and the third sets
        // playCount to -1; the default of 1 never restarts.
        int i = this.playCount + 1;
        this.playCount = i;
        if (i < this.loopLimit) {
            if (this.delay > 0) {
                try {
                    // The pause blocks the thread delivering the callback; an interruption only
                    // cuts it short.
                    Thread.sleep(this.delay);
                } catch (Exception e) {
                }
            }
            mediaPlayer.start();
            return;
        }
        this.playCount = -1;
    }
}
