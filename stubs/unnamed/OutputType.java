// Stand-in for the engine's JSON output type: only standard JSON is written.
package unnamed;

public enum OutputType {
    json
}
