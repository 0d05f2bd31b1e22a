// Stand-in for the engine's scaling modes of a viewport.
package unnamed;

public enum StretchMode {
    stretch
}
