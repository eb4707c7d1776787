import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

/**
 * The sound player (EnemyAi.soundPlayer): plays the track last given to setTrack while sound is on,
 * and vibrates.
 */
public class OptionsMenu {
    MIDlet midlet;
    Player player;
    String track;
    boolean loop;
    boolean soundOn;
    int trackId;
    int pendingTrack;
    boolean playing;

    public OptionsMenu(MIDlet midlet) {
        this.midlet = midlet;
    }

    /** Remembers the track to play; a track already playing is stopped. */
    public void setTrack(String resource, boolean loop) {
        // Releasing first closes the old player and clears playing, so resumeIfNeeded will start
        // the new track.
        this.releasePlayer();
        this.track = resource;
        this.loop = loop;
        this.pendingTrack = this.trackId;
    }

    /** Starts the remembered track, if sound is on. */
    public void play() {
        // With sound off no player is created and playing stays false, so a later resumeIfNeeded
        // tries again.
        if (!this.soundOn || this.track == null) {
            return;
        }
        try {
            InputStream in = this.getClass().getResourceAsStream(this.track);
            // The content type follows the name: .wav goes as audio/x-wav, anything else as MIDI.
            this.player = Manager.createPlayer(in, this.track.endsWith(".wav") ? "audio/x-wav" : "audio/midi");
            this.player.realize();
            this.player.prefetch();
            // The loop count is set before start, because MMAPI rejects it on a started player. -1
            // repeats forever.
            if (this.loop) {
                this.player.setLoopCount(-1);
            }
            this.player.start();
            this.playing = true;
        } catch (Exception e) {
            // A track that can't be played leaves no player and playing false.
            System.out.println("play error: " + this.track);
            this.player = null;
        }
    }

    /** Stops and closes the player; the remembered track is kept for resumeIfNeeded. */
    public void releasePlayer() {
        if (this.player != null) {
            try {
                // A failing stop is ignored so that close still runs.
                this.player.stop();
            } catch (Exception e) {
            }
            this.player.close();
            this.player = null;
        }
        this.playing = false;
    }

    /** Plays the remembered track again unless it is already playing. */
    public void resumeIfNeeded() {
        // play builds a new player, so the track restarts from the beginning rather than where it
        // stopped.
        if (!this.playing) {
            this.play();
        }
    }

    /** Sound level from the options: 0 is off, anything else on. */
    public void setVolume(int level) {
        this.soundOn = level != 0;
    }

    /** Vibrates for the given time in milliseconds. */
    public void vibrate(int duration) {
        Display.getDisplay(this.midlet).vibrate(duration);
    }

    /** The intro's sound choice: 1 turns sound on, 0 off. */
    public void applySoundChoice(int selected) {
        this.setVolume(selected);
    }

    /** Stops any sound and forgets the track before a new game starts. */
    public void reset() {
        this.releasePlayer();
        // Without a track, play does nothing until setTrack is called again.
        this.track = null;
    }
}
