// Stand-in for the engine's 3D vector.
package unnamed;

public class Vec3 {
    public float x, y, z;

    public Vec3 set(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
        return this;
    }
}
