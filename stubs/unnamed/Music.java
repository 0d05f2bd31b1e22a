// Stand-in for the engine's streamed music: keeps its state, plays nothing (no audio device).
package unnamed;

public class Music {
    public final FileHandle file;
    public boolean playing, looping;

    public Music(FileHandle file) {
        this.file = file;
    }

    public void play() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    public void pause() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void dispose() {
        playing = false;
    }
}
