/*
 * Tests FileHelper on temporary folders: text saving and reading, classpath and URL lookup, and
 * locating the web root through separate class loaders. Also covers copying of trees and single
 * files, and change tracking by modification time.
 */
package com.belvotix.helper;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileHelperTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void savesAndReadsGbkText() throws Exception {
		File f = new File(tmp.getRoot(), "a.txt");
		FileHelper.saveToFile(f, "你好\n# note\n\n  line two  \n");
		assertEquals("你好\n# note\n\n  line two  \n", FileHelper.readAll(f));
		// 26 bytes means two bytes per Chinese character: 22 ASCII bytes plus 4, where UTF-8 would
		// give 28.
		assertEquals(26, f.length());
		// The comment line and the blank line are dropped, and the padded line is trimmed.
		assertEquals(java.util.Arrays.asList(new String[] { "你好", "line two" }), FileHelper.readContentToList(f));
	}

	@Test
	public void findsClasspathFiles() throws Exception {
		// Relies on ip-data.dat sitting at the test classpath root.
		assertTrue(FileHelper.toFile("/ip-data.dat").isFile());
		assertNull(FileHelper.toFile("/missing.txt"));
		// toFileForce still returns a File for a missing resource, and its parent directory
		// exists.
		File forced = FileHelper.toFileForce("/missing.txt");
		assertEquals("missing.txt", forced.getName());
		assertTrue(forced.getParentFile().isDirectory());
		// The folder name has a space, which the URL holds as %20, so toFile must decode it back
		// to the same File.
		File spaced = new File(tmp.newFolder("a b"), "x.txt");
		assertEquals(spaced, FileHelper.toFile(spaced.toURI().toURL()));
	}

	@Test
	public void findsJspRootAboveWebInfClasses() throws Exception {
		File app = tmp.newFolder("app");
		File classes = new File(app, "WEB-INF/classes");
		classes.mkdirs();
		URL[] urls = { classes.toURI().toURL(), FileHelper.class.getProtectionDomain().getCodeSource().getLocation(),
				org.apache.log4j.Logger.class.getProtectionDomain().getCodeSource().getLocation(),
				org.apache.commons.lang.StringUtils.class.getProtectionDomain().getCodeSource().getLocation() };
		// A null parent makes the loader define FileHelper afresh from these URLs only, so
		// getJspRoot sees WEB-INF/classes as its class location, and reflection is needed because
		// that class is not the test's own FileHelper.
		ClassLoader loader = new URLClassLoader(urls, null);
		Object root = loader.loadClass(FileHelper.class.getName()).getMethod("getJspRoot").invoke(null);
		assertEquals(app.getCanonicalFile(), ((File) root).getCanonicalFile());

		File webApp = tmp.newFolder("web app");
		File lib = new File(webApp, "WEB-INF/lib");
		lib.mkdirs();
		File jar = new File(lib, "x.jar");
		// Packs the compiled helper classes into WEB-INF/lib/x.jar under a folder with a space, so
		// getJspRoot must also work from a jar location.
		JarOutputStream out = new JarOutputStream(new FileOutputStream(jar));
		String dir = "com/belvotix/helper/";
		out.putNextEntry(new JarEntry("com/"));
		out.putNextEntry(new JarEntry("com/belvotix/"));
		out.putNextEntry(new JarEntry(dir));
		// The test assumes urls[1] is a directory of compiled classes and lists the class files of
		// the helper package there.
		File[] classFiles = new File(urls[1].toURI().resolve(dir)).listFiles();
		for (int i = 0; i < classFiles.length; i++) {
			out.putNextEntry(new JarEntry(dir + classFiles[i].getName()));
			out.write(java.nio.file.Files.readAllBytes(classFiles[i].toPath()));
		}
		out.close();
		// urls[2] and urls[3] keep log4j and commons-lang loadable for the jar copy.
		loader = new URLClassLoader(new URL[] { jar.toURI().toURL(), urls[2], urls[3] }, null);
		root = loader.loadClass(FileHelper.class.getName()).getMethod("getJspRoot").invoke(null);
		assertEquals(webApp.getCanonicalFile(), ((File) root).getCanonicalFile());
	}

	@Test
	public void copiesFilesAndFolders() throws Exception {
		File src = tmp.newFolder("src");
		FileHelper.saveToFile(new File(tmp.newFolder("src", "sub"), "b.txt"), "b");
		FileHelper.saveToFile(new File(src, "a.txt"), "a");
		File dst = new File(tmp.getRoot(), "dst");
		// true copies the sub folder, and the false in the next copy leaves it out.
		FileHelper.copyDir(src.getPath(), dst.getPath(), true);
		assertEquals("b", FileHelper.readAll(new File(dst, "sub/b.txt")));
		File flat = new File(tmp.getRoot(), "flat");
		FileHelper.copyDir(src.getPath(), flat.getPath(), false);
		assertTrue(new File(flat, "a.txt").isFile());
		assertFalse(new File(flat, "sub").exists());
		try {
			// A missing source must throw IOException and leave no target file behind.
			FileHelper.copy(new File(src, "none").getPath(), new File(dst, "none").getPath());
			fail();
		} catch (IOException e) {
			assertFalse(new File(dst, "none").exists());
		}
		// A bare relative name has no parent path, which covers copying to a target with a null
		// parent; the file is deleted in finally.
		File plain = new File("copied-by-test.txt");
		try {
			FileHelper.copy(new File(src, "a.txt").getPath(), plain.getPath());
			assertEquals("a", FileHelper.readAll(plain));
		} finally {
			plain.delete();
		}
	}

	@Test
	public void tellsWhenAFileChanged() throws Exception {
		File f = tmp.newFile("c.txt");
		// The first call for a file reports a change and a second call with the same time does
		// not, while an older modification time counts as a change again.
		assertTrue(FileHelper.isChanged(f));
		assertFalse(FileHelper.isChanged(f));
		f.setLastModified(f.lastModified() - 10000);
		assertTrue(FileHelper.isChanged(f));
	}
}
