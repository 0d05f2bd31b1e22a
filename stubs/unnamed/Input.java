// Stand-in for the engine's input facade (Engine.input): the current input processor and caught keys.
package unnamed;

import java.util.HashSet;
import java.util.Set;

public class Input {
    public InputHandler processor;
    public final Set<Integer> caughtKeys = new HashSet<Integer>();

    public void setInputProcessor(InputHandler processor) {
        this.processor = processor;
    }

    public InputHandler getInputProcessor() {
        return processor;
    }

    public void setCatchKey(int keycode, boolean catchKey) {
        if (catchKey) caughtKeys.add(keycode);
        else caughtKeys.remove(keycode);
    }
}
