/*
 * Resolves asset names to entries of a single ZipFile, so asset loading reads from the archive.
 * Each call creates a new ZipFileHandle for the given name.
 */
package unnamed;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.files.FileHandle;

import java.util.zip.ZipFile;

public class ZipSource implements FileHandleResolver {
    public ZipFile zipFile;

    public ZipSource(ZipFile zipFile) {
        this.zipFile = zipFile;
    }

    @Override
    public FileHandle resolve(String entryName) {
        return new ZipFileHandle(zipFile, entryName);
    }
}
