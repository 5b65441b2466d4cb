/*
 * Loads real packs in the booted emulator and checks items by index against the resource files. An
 * image comes back as the same object until the pack is released, and then it is read again. A
 * stream gives exactly the bytes of the matching .dat file. Negative or absent indexes give null.
 */
package com.resource.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.engine.canvas.Emulator;

public class ResourcePackTest {

	/** Item i of a pack is /res/<name>/<i>.png or .dat; an absent item is null. */
	@Test
	public void itemsComeBackByIndex() throws Exception {
		Emulator.boot();
		ResourcePack pack = ResourcePack.load("public_ui", -1);
		Image image = pack.getImage(0);
		assertTrue(image.getWidth() > 0);
		// The same object is returned twice, so the pack keeps an image it has already read.
		assertSame(image, pack.getImage(0));
		assertNull(pack.getImage(-1));

		ResourcePack levels = ResourcePack.load("level_data", -1);
		DataInputStream in = levels.getStream(3);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// The loop copies byte by byte until read returns -1 at end of stream.
		for (int b; (b = in.read()) != -1;) {
			bytes.write(b);
		}
		in.close();
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/resources/res/level_data/3.dat")), bytes.toByteArray());
		// Null here because level_data has no item 0.
		assertNull(levels.getStream(0));
	}

	/** Screens draw a pack again after its release, and some release it twice. */
	@Test
	public void releasedPackStaysUsable() {
		Emulator.boot();
		ResourcePack pack = ResourcePack.load("public_ui", -1);
		Image before = pack.getImage(1);
		pack.release();
		// Releasing a second time must not throw.
		pack.release();
		Image after = pack.getImage(1);
		assertNotNull(after);
		// Comparing references shows the image was read again after the release, not kept.
		assertTrue(before != after);
	}
}
