package com.landerex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

import com.engine.canvas.Emulator;

public class StringsTest {

	/** Table g is /res/text/<g>.txt; entry i is its line i. */
	@Test
	public void textTableGivesLinesByGroupAndIndex() throws Exception {
		Emulator.boot();
		// Read as UTF-8 from the source tree, so the test must run from the project root.
		List<String> help = Files.readAllLines(Paths.get("src/main/resources/res/text/2.txt"), StandardCharsets.UTF_8);
		assertEquals(help.get(0), Strings.get(2, 0));
		assertEquals(help.get(17), Strings.get(2, 17));
		List<String> goals = Files.readAllLines(Paths.get("src/main/resources/res/text/7.txt"), StandardCharsets.UTF_8);
		assertEquals(goals.get(47), Strings.get(7, 47));
	}

	/** The separator is literal (not a pattern) and every field is kept as written. */
	@Test
	public void splitKeepsEveryFieldAroundALiteralSeparator() {
		// String.split would treat "|" as a regex alternation and drop the trailing empty field.
		// Here all four fields remain.
		assertArrayEquals(new String[] { "a ", "", "7", "" }, Strings.split("a ||7|", "|"));
	}
}
