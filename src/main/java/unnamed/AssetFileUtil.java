/*
 * Returns file handles for bundled assets. On desktop the path is opened as a local file. On other
 * platforms the internal asset is copied into a local assets folder and that copy is returned, and
 * deleteAssetsDir removes the whole folder.
 */
package unnamed;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.io.InputStream;

public class AssetFileUtil {

    public static void deleteAssetsDir() {
    	FileHandle tempDir = Gdx.files.local("assets");
    	tempDir.deleteDirectory();
    }
    
    public static FileHandle getAssetFile(String path) {
    	
    	try {
    		// No need to do any file caching for desktop platform
			if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
				return Gdx.files.local(path);
			}
			
			FileHandle tempDir = Gdx.files.local("assets");
			if (!tempDir.exists()) tempDir.mkdirs();
		
			FileHandle cachedFile = Gdx.files.local("assets/"+path);
			// a path with a folder needs its folder first
			cachedFile.file().getParentFile().mkdirs();
			// write with append set to false overwrites the copy from the internal asset on every
			// call, so an existing cached file is always refreshed.
			if (!cachedFile.exists()) cachedFile.file().createNewFile();
		
	
			InputStream inputStream = Gdx.files.internal(path).read();
			cachedFile.write(inputStream, false);
			return cachedFile;
		} 
		
		catch (Exception e) {
			// Any failure, including a missing internal asset, makes the method return null, so
			// callers must check.
			e.printStackTrace();
			return null;
		}  		
    }    
}
