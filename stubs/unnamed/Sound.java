// Stand-in for the engine's sound effect: counts its plays, plays nothing (no audio device).
package unnamed;

public class Sound {
    public final FileHandle file;
    public int plays;

    public Sound(FileHandle file) {
        this.file = file;
    }

    public void play() {
        plays++;
    }

    public void stop() {
    }

    public void dispose() {
    }
}
