// Stand-in for the engine's static facade: the running host's app, files, net, GL, graphics and input.
package unnamed;

public class Engine {
    public static HostApplication app;
    public static Files files;
    public static Net net;
    public static GL20 gl;
    public static Graphics graphics;
    public static Input input;
}
