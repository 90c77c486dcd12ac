/*
 * Reads and writes whole files as GBK text or bytes, maps classpath resource names to File
 * objects, and finds the application root from where this class was loaded. It also copies files
 * and directory trees and tracks file modification times. Classpath names resolve through
 * Class.getResource, and the URL path passes through CodecHelper.decodeURL before becoming a File;
 * readAll and readContentToList accept such names by going through toFile first. isChanged keeps a
 * static map shared by every caller.
 */
package com.belvotix.helper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FileHelper {
	private static Logger log = Logger.getLogger(FileHelper.class);
	
	/**
	 * A resource that toFile cannot find yields null, which FileInputStream rejects with a
	 * NullPointerException.
	 */
	public static String readAll(String classpath_uri) throws IOException{
		return  readAll(toFile(classpath_uri));
	}

	public static String readAll(File file) throws IOException{
		InputStream is = new FileInputStream(file);
		if (is == null) return "";
		
		try {
			// Bytes are decoded as GBK, and the stream is closed in finally whether reading
			// succeeds or not.
			return  new String(StreamHelper.getBytes(is), "GBK");
		} finally {
			is.close();
		}
	}
	
	public static void saveToFile(File file, String text) throws IOException{

		// Encodes with GBK, the same charset readAll decodes with, so text round-trips; an
		// existing file is truncated and overwritten.
		saveToFile(file, text.getBytes("GBK"));

	}
	
	public static void saveToFile(File file, byte[] bytes) throws IOException{

		OutputStream os = new FileOutputStream(file);
		try {
			os.write(bytes);
		} finally {
			os.close();
		}

	}
	
	public static List readContentToList(String classpath_uri) throws IOException{

		return readContentToList(toFile(classpath_uri));

	}
	
	/**
	 * Returns trimmed, non-empty lines in file order, skipping any whose trimmed text starts with
	 * '#'; an empty file gives an empty list. Closing the reader in finally also closes the
	 * underlying stream.
	 */
	public static List readContentToList(File f) throws IOException{
			List ls = new Vector();
			InputStream is = new FileInputStream(f);
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "GBK"));
		
			try {
				String line = reader.readLine();
				while (line != null){
					line = line.trim();
					if (line.length() > 0 && !line.startsWith("#")){
						ls.add(line);
					}
					line = reader.readLine();
				}
			} finally {
				reader.close();
			}

			return ls;		
	}

	public static File toFile(String classpath_uri){
		return toFile(classpath_uri, FileHelper.class);
	}

	public static File toFile(URL url){
		if (url == null){
			return null;
		}else{
			return new File(CodecHelper.decodeURL(url.getFile()));
		}
	}
	
	public static File toFile(String classpath_uri, Class loaderClazz){

		// A leading "/" resolves from the classpath root, otherwise relative to loaderClazz's
		// package. The result is null when the resource doesn't exist.
		URL url = loaderClazz.getResource(classpath_uri);
		
		return (url == null) ? null : new File(CodecHelper.decodeURL(url.getFile()));
	}
	
	/**
	 * 查找该文件
	 * @param classpath_uri
	 * @return
	 */
	public static File toFileForce(String classpath_uri){
		return toFileForce(classpath_uri, FileHelper.class);
	}

	/**
	 * 查找指定文件
	 * @param classpath_uri "/"开头从classpath的根开始搜索，否则从本目录搜索
	 * @param loaderClazz
	 * @return
	 */
	public static File toFileForce(String classpath_uri, Class loaderClazz){

		File f = toFile(classpath_uri, loaderClazz);
		if (f != null){
			return f;
		}
		
		// Fallback for a file that doesn't exist yet: the name is joined onto the decoded path of
		// the classpath root or of the package directory, so the returned File may not exist.
		if (classpath_uri.startsWith("/")){
			URL url = loaderClazz.getResource("/");
			if (url != null){
				return new File(CodecHelper.decodeURL(url.getFile()), classpath_uri.substring(1));
			}else{
				return null;
			}
		}else{
			URL url = loaderClazz.getResource(".");
			if (url == null){
				return null;
			}else{
				return new File(CodecHelper.decodeURL(url.getFile()), classpath_uri);
			}
		}
	}
	
	/**
	 * 获取项目的根目录
	 * 
	 * @return
	 */
	public static File getJspRoot(){
		
		URL url = FileHelper.class.getResource("/");
		// Exploded layout: ".../WEB-INF/classes/" goes two parents up, through WEB-INF, to the
		// application directory.
		if (url != null && url.toString().startsWith("file:") && (url.toString().endsWith("/classes") || url.toString().endsWith("/classes/"))){
			return toFile(url).getParentFile().getParentFile();
		}
		
		url = FileHelper.class.getResource("");
		if (url != null){
			// Jar case: "jar:file:/app/WEB-INF/lib/x.jar!/com/belvotix/helper/" yields
			// "/app/WEB-INF/lib/x.jar", and three parents up is "/app".
			String suffix = "!/" + FileHelper.class.getPackage().getName().replace(".", "/") + "/";
			
			if (url.toString().startsWith("jar:file:") && url.toString().endsWith(suffix)){
				String jar = StringHelper.substringBetween(url.toString(), "jar:file:", suffix);
				return new File(CodecHelper.decodeURL(jar)).getParentFile().getParentFile().getParentFile();
			}
		}

		// Returns null when the class was loaded neither from a classes directory nor from a jar
		// whose URL ends with this package path.
		return null;

	}
	
	/**
	  * Copy files recursively.
	  **/
	  public static void copyDir(String srcDir, String dstDir, boolean include_subdir) throws IOException {
		  log.debug("Copy dir " + srcDir + " to " + dstDir);
		  
	    File srcFile = new File(srcDir);
	    File dstFile = new File(dstDir);
	    
	    // dstDir is created first, so a missing destination is made even when the source turns out
	    // to be missing or not a directory; in that case the method returns without copying.
	    if(!dstFile.exists()) dstFile.mkdirs();
	    
	    if (!srcFile.exists() || !dstFile.exists())
	      return;

	    if (!srcFile.isDirectory() || !dstFile.isDirectory())
	      return;

	    String list[] = srcFile.list();

	    for (int i = 0; list != null && i < list.length; i++) {
	      File dest = new File(srcFile + "/" + list[i]);

	      // Subdirectories are entered only when include_subdir is true, and the recursion passes
	      // true, so the whole tree below gets copied. Plain files at this level are copied either
	      // way.
	      if (dest.isDirectory() && include_subdir) {
	        File dstChild = new File(dstFile + "/" + list[i]);
	        dstChild.mkdir();
	        copyDir(dest.toString(), dstChild.toString(), true);
	      }else if (!dest.isDirectory()){
	    	  log.debug("copyDir: copying file " + srcDir +"/"+ list[i] + "->" + dstDir +"/"+ list[i]);
		      copy(srcDir +"/"+ list[i], dstDir +"/"+ list[i]);
	      }
	    }
	  }
	  
	  /**  
	   * This method copies a file.  
	   **/  
	  public static void copy(String source_name, String dest_name)   
	       throws IOException {  
		  log.debug("copy " + source_name + " to " + dest_name);
		  
	    File source_file = new File(source_name);  
	    File destination_file = new File(dest_name);  
	    FileInputStream source = null;  
	    FileOutputStream destination = null;  
	    try {  
	      // All checks run before any stream opens. The source must be a readable regular file.
	      // The destination must be either a writable existing file, which gets overwritten, or a
	      // missing file whose parent directory exists and is writable.
	      if (!source_file.exists() ||!source_file.isFile()) {  
	        throw new IOException("FileCopy: " + "no such source file or file is a dir: " +  
	                   source_name);  
	      }  
	      if (!source_file.canRead()) {  
	        throw new IOException("FileCopy: " + "source file is unreadable: " + source_name);  
	      }  
	      if (destination_file.exists()) {  
	        if (!destination_file.isFile()) {  
	          throw new IOException("FileCopy: " + "destination is not a file: " +   
	                        dest_name);  
	        }  
	        if (!destination_file.canWrite()) {  
	          throw new IOException("FileCopy: " + "destination file is unwriteable: " +  
	                     dest_name);  
	        }    
	      }  
	      else {  
	    	  File parentdir = destination_file.getAbsoluteFile().getParentFile();  
	          if(   !parentdir.exists())  throw new IOException("FileCopy: " + "destination directory doesn't exist: "+  
	                                       dest_name);  
	          if (   !parentdir.canWrite() )  
	          throw new IOException("FileCopy: " + "destination directory is unwriteable: "  + dest_name );  
	      }  
	      source = new FileInputStream(source_file);  
	      destination = new FileOutputStream(destination_file);  
	      
	      // Copies in 1 KB chunks until read returns -1, writing only the bytes read so the final
	      // partial chunk is not padded.
	      byte[] buffer = new byte[1024];  
	      int bytes_read;  
	      while(true) {  
	        bytes_read = source.read(buffer,0,buffer.length);  
	        if (bytes_read == -1) break;  
	        destination.write(buffer, 0, bytes_read);  
	      }  
	    }  
	    finally {  
	      // Each stream is closed on its own and close failures are dropped, so an exception from
	      // the copy itself is the one that propagates.
	      if (source != null) {  
	        try {  
	          source.close();  
	        }  
	        catch (IOException e) {;}  
	      }  
	      if (destination != null) {  
	        try {  
	          destination.close();  
	        }  
	        catch (IOException e) {;}  
	      }  
	    }    
	  }   
	
	  /**
	   * Check if the file changed since last loaded.
	   * 
	   * @param f
	   * @return
	   */
	  private static Map filesMap=new Hashtable(10);
	  /**
	   * The first call for a File records its lastModified and returns true. Later calls return
	   * true, and store the new time, only when lastModified differs from the stored value. A
	   * missing file reports 0, so deleting a tracked file also counts as a change.
	   */
	  public static boolean isChanged(File f){
		  Long lastModified = (Long)filesMap.get(f);
		  
		  if (lastModified == null){
			  filesMap.put(f, new Long(f.lastModified()));
			  return true;
		  }
		  
		  if (lastModified.longValue() != f.lastModified()){
			  filesMap.put(f, new Long(f.lastModified()));
			  return true;
		  }
		  
		  return false;

	  }
	  
	public static void main(String[] args) throws Exception {
		System.out.println(Logger.class.getResource("/"));
		System.out.println(Logger.class.getResource("."));
		System.out.println(Thread.currentThread().getContextClassLoader().getResource("/"));
		System.out.println(Thread.currentThread().getContextClassLoader().getResource("."));
		System.out.println(FileHelper.toFile("/ip-data.dat").toString());
		System.out.println(FileHelper.toFile("MD5.class").toString());
		System.out.println(FileHelper.toFile("/").toString());
		System.out.println(FileHelper.toFile(".").toString());
		System.out.println(FileHelper.toFile("..").toString());
		System.out.println(FileHelper.toFile("./").toString());
		System.out.println(FileHelper.toFileForce("/aa.txt").toString());
		System.out.println(FileHelper.toFileForce("aa.txt").toString());
		System.out.println(FileHelper.toFileForce("../aa.txt").toString());
	}


}
