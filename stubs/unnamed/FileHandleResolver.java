// Stand-in for the engine's file handle resolver: maps an asset name to a file handle.
package unnamed;

public interface FileHandleResolver {
    FileHandle resolve(String fileName);
}
