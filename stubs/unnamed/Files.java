// Stand-in for the engine's files facade (Engine.files): local files under local.dir, internal ones under assets.dir.
package unnamed;

import java.io.File;

public class Files {
    public final String localDir;
    public final String assetsDir;

    public Files(String localDir, String assetsDir) {
        this.localDir = localDir;
        this.assetsDir = assetsDir;
    }

    public FileHandle local(String path) {
        return new FileHandle(new File(localDir, path));
    }

    public FileHandle internal(String path) {
        return new FileHandle(new File(assetsDir, path));
    }
}
