package com.resource.pack;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A pack is the folder /res/<name>/ on the classpath: item i is /res/<name>/<i>.png (an image) or
 * /res/<name>/<i>.dat (a data stream). Images are cached until release(), after which they are
 * read again on demand, so a released pack stays usable.
 */
public class ResourcePack {
	private String name;
	private Hashtable images = new Hashtable();

	private ResourcePack(String name)
	{
		this.name = name;
	}

	/**
	 * The index is not used: every pack is a folder of items.
	 */
	public static ResourcePack load(String name, int index)
	{
		return new ResourcePack(name);
	}

	private InputStream open(int i, String suffix)
	{
		return ResourcePack.class.getResourceAsStream("/res/" + name + "/" + i + suffix);
	}

	/**
	 * Returns null when the pack has no image at this index, for example -1.
	 */
	public Image getImage(int i)
	{
		// Hashtable needs an object key.
		Integer key = new Integer(i);
		Image image = (Image) images.get(key);
		if (image == null) {
			InputStream in = open(i, ".png");
			if (in == null) {
				// A missing image is not cached, so each call looks for it again.
				return null;
			}
			try {
				image = Image.createImage(in);
				in.close();
			} catch (IOException e) {
				// A damaged image surfaces as an unchecked exception.
				throw new RuntimeException(e.toString());
			}
			images.put(key, image);
		}
		return image;
	}

	/**
	 * A new stream at the start of the item, or null when the pack has no such item. The caller
	 * closes it.
	 */
	public DataInputStream getStream(int i)
	{
		InputStream in = open(i, ".dat");
		// Each call opens a fresh stream at offset 0.
		return in == null ? null : new DataInputStream(in);
	}

	public void release()
	{
		images.clear();
	}
}
