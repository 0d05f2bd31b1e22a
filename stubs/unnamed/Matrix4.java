// Stand-in for the engine's 4x4 matrix: the stand-in draws in world coordinates, so it carries no values.
package unnamed;

public class Matrix4 {
}
