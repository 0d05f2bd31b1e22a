// Stand-in for the engine's file handle: a java.io.File with read/write helpers; writes create parent folders.
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class FileHandle {
    public final File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public File file() {
        return file;
    }

    public String path() {
        return file.getPath().replace('\\', '/');
    }

    public boolean exists() {
        return file.exists();
    }

    public void mkdirs() {
        file.mkdirs();
    }

    public boolean delete() {
        return file.delete();
    }

    public boolean deleteDirectory() {
        return deleteAll(file);
    }

    static boolean deleteAll(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) deleteAll(c);
        return f.delete();
    }

    public long lastModified() {
        return file.lastModified();
    }

    public InputStream read() {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + path(), e);
        }
    }

    public byte[] readBytes() {
        InputStream in = read();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            copy(in, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Cannot read " + path(), e);
        } finally {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public OutputStream write(boolean append) {
        File p = file.getParentFile();
        if (p != null) p.mkdirs();
        try {
            return new FileOutputStream(file, append);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + path(), e);
        }
    }

    /** Copies the stream into the file and closes the stream. */
    public void write(InputStream input, boolean append) {
        OutputStream out = write(append);
        try {
            copy(input, out);
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + path(), e);
        } finally {
            try {
                input.close();
                out.close();
            } catch (IOException ignored) {
            }
        }
    }

    public void writeBytes(byte[] bytes, boolean append) {
        OutputStream out = write(append);
        try {
            out.write(bytes);
            out.close();
        } catch (IOException e) {
            throw new RuntimeException("Cannot write " + path(), e);
        }
    }

    public void writeString(String string, boolean append) {
        writeBytes(string.getBytes(StandardCharsets.UTF_8), append);
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
