/*
 * Adapts one entry of an open ZipFile to libGDX's FileHandle so it can be read like any asset.
 * Existence, timestamp and stream all come from looking the entry up again on each call. Closing
 * the archive is left to whoever opened it.
 */
package unnamed;

import com.badlogic.gdx.files.FileHandle;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** A file handle that reads one entry of a zip file. */
public class ZipFileHandle extends FileHandle {
    public final ZipFile archive;
    public final String entryName;

    public ZipFileHandle(ZipFile archive, String fileName) {
        // Backslashes become forward slashes, the separator zip entry names use, so Windows-style
        // names still match their entries.
        super(new File(fileName.replace('\\', '/')));
        this.archive = archive;
        this.entryName = fileName.replace('\\', '/');
    }

    public ZipEntry entry() {
        return archive.getEntry(entryName);
    }

    @Override
    public boolean exists() {
        return entry() != null;
    }

    @Override
    public long lastModified() {
        ZipEntry e = entry();
        return e == null ? 0 : e.getTime();
    }

    @Override
    public InputStream read() {
        ZipEntry e = entry();
        if (e == null) throw new RuntimeException("No zip entry: " + entryName);
        try {
            return archive.getInputStream(e);
        } catch (IOException ex) {
            throw new RuntimeException("Cannot read " + entryName, ex);
        }
    }

    @Override
    public String path() {
        return entryName;
    }
}
