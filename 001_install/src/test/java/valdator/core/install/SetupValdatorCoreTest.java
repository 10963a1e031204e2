/*
 * Drives the console setup with scripted answers and checks the install_config.properties and
 * datasheet it writes. run feeds each answer as one input line through a replaced System.in,
 * captures System.out and restores both; config and dataSheet read the files back. setUp deletes
 * the config first, so a file left by an earlier test cannot pass the checks.
 */
package valdator.core.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.SequenceInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Properties;

import org.junit.Before;
import org.junit.Test;

/**
 * Runs the setup as a console does, in surefire's working directory under
 * target/.
 */
public class SetupValdatorCoreTest {

	@Before
	public void setUp() {
		new File("doc").mkdirs();
		new File("install_config.properties").delete();
	}

	/** Answers the questions, one line per read, and returns the output. */
	private String run(String... answers) throws Exception {
		ArrayList<InputStream> lines = new ArrayList<InputStream>();
		for (String answer : answers) {
			// Each answer becomes its own stream ending in a newline, so an empty string is a bare
			// Enter.
			lines.add(new ByteArrayInputStream((answer + "\n").getBytes()));
		}
		InputStream in = System.in;
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setIn(new SequenceInputStream(Collections.enumeration(lines)));
		System.setOut(new PrintStream(bytes, true));
		try {
			new SetupValdatorCore().runSetup();
		} finally {
			System.setIn(in);
			System.setOut(out);
		}
		return bytes.toString();
	}

	private Properties config() throws Exception {
		Properties p = new Properties();
		FileInputStream in = new FileInputStream("install_config.properties");
		p.load(in);
		in.close();
		return p;
	}

	private String dataSheet() throws Exception {
		return new String(Files.readAllBytes(new File(
				"doc/valdator-core-datasheet.txt").toPath()), "ISO-8859-1");
	}

	@Test
	public void localePrint() throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try {
			SetupValdatorCore.main(new String[] { "locale" });
		} finally {
			System.setOut(out);
		}
		Locale l = Locale.getDefault();
		assertEquals(l.getLanguage() + "_" + l.getCountry(), bytes.toString()
				.trim());
	}

	@Test
	public void standardSetupInBothLanguages() throws Exception {
		Locale machine = Locale.getDefault();
		// Each case holds the language answer, a word the datasheet must contain and the expected
		// config.language; the empty answer is expected to choose German.
		String[][] cases = { { "", "Datenblatt", "de" },
				{ "en", "datasheet", "en" } };
		try {
			for (String[] c : cases) {
				// the machine's locale must not win over the chosen language
				Locale.setDefault(c[2].equals("en") ? Locale.GERMAN
						: Locale.ENGLISH);
				// The empty second answer takes the default installation type, followed by three
				// passwords and y to confirm; the expected memory values 512, 512 and 256 match
				// expert memory choice 2.
				run(c[0], "", "roiPw", "dbPw", "demoPw", "y");
				Properties p = config();
				assertEquals(c[2], p.getProperty("config.language"));
				assertEquals("roiPw", p.getProperty("config.roiPassword"));
				assertEquals("dbPw", p.getProperty("config.dbPassword"));
				assertEquals("demoPw", p.getProperty("config.demoPassword"));
				assertEquals("512", p.getProperty("config.usedMemory"));
				assertEquals("512", p.getProperty("config.xMX"));
				assertEquals("256", p.getProperty("config.xMS"));
				assertEquals(new File(".").getCanonicalPath() + "/backup", p
						.getProperty("config.backupPath"));
				String sheet = dataSheet();
				assertTrue(sheet, sheet.contains(c[1]));
				// The datasheet shows the first password on its own line and the HTTP port after a
				// colon at a line's end.
				assertTrue(sheet, sheet.contains("roiPw\n"));
				assertTrue(sheet, sheet.contains(":"
						+ p.getProperty("config.httpPort") + "\n"));
			}
		} finally {
			Locale.setDefault(machine);
		}
	}

	@Test
	public void expertSetupWithEachMemorySize() throws Exception {
		// memory choice, usedMemory, innoDbBufferPoolSize,
		// jMSMaxMemoryMark, xMX, xMS
		String[][] memory = { { "1", "384", "256", "300", "256", "128" },
				{ "2", "512", "512", "400", "512", "256" },
				{ "3", "1024", "800", "600", "768", "512" },
				{ "4", "2048", "800", "1024", "1024", "768" } };
		// Port 0 lets the system pick a free port; binding it on all interfaces keeps it busy, so
		// the setup has to refuse it.
		ServerSocket busy = new ServerSocket(0, 0, InetAddress
				.getByName("0.0.0.0"));
		try {
			for (String[] m : memory) {
				// The busy port must be refused, abc must be refused as not a number, and empty
				// answers take defaults such as localhost for the SMTP server.
				String out = run("en", "2", "bk", "" + busy.getLocalPort(), "",
						"abc", "", "", "", m[0], "n", "r", "d", "e",
						"mail.test", "", "", "user", "pw", "y");
				assertTrue(out.contains("Port " + busy.getLocalPort()
						+ " is in use."));
				assertTrue(out.contains("Please enter numbers only."));
				Properties p = config();
				assertEquals("bk", p.getProperty("config.backupPath"));
				assertNotEquals("" + busy.getLocalPort(), p
						.getProperty("config.httpPort"));
				assertEquals("n", p.getProperty("config.makeDemo"));
				assertEquals("mail.test", p.getProperty("config.mailDomain"));
				assertEquals("localhost", p.getProperty("config.smtpServer"));
				assertEquals("user", p.getProperty("config.smtpUser"));
				assertEquals("pw", p.getProperty("config.smtpPassword"));
				assertEquals(m[0], p.getProperty("config.memory"));
				assertEquals(m[1], p.getProperty("config.usedMemory"));
				assertEquals(m[2], p.getProperty("config.innoDbBufferPoolSize"));
				assertEquals(m[3], p.getProperty("config.jMSMaxMemoryMark"));
				assertEquals(m[4], p.getProperty("config.xMX"));
				assertEquals(m[5], p.getProperty("config.xMS"));
			}
		} finally {
			busy.close();
		}
	}

	@Test
	public void wrongAnswersAreAskedAgain() throws Exception {
		// Trace: fr is refused, 3 is refused as a type, the empty password gets "Please enter a
		// value: ", and the final n starts over, so each question appears three times and the
		// second password is kept.
		String out = run("fr", "en", "3", "1", "", "first", "d", "e", "n",
				"en", "1", "second", "d", "e", "y");
		// Splitting on a text gives one piece more than its occurrences, provided the output does
		// not end with it.
		assertEquals(3, out.split("Sprache/language").length - 1);
		assertEquals(3, out.split("Installation type").length - 1);
		assertTrue(out.contains("Please enter a value: "));
		assertEquals("second", config().getProperty("config.roiPassword"));
	}

	@Test
	public void otherDefaultCharsetEndsTheSetup() throws Exception {
		File dir = new File("charset");
		new File(dir, "doc").mkdirs();
		Process p = new ProcessBuilder(new File(System.getProperty(
				"java.home"), "bin/java").getPath(), "-Dfile.encoding=UTF-8",
				"-cp", System.getProperty("java.class.path"),
				SetupValdatorCore.class.getName()).directory(dir)
				.redirectErrorStream(true).start();
		// Closing stdin after the answers lets the child see the end of input instead of waiting
		// for more.
		p.getOutputStream().write("en\n1\nr\nd\ne\ny\n".getBytes());
		p.getOutputStream().close();
		// Reading all output before waitFor keeps the child from blocking on a full pipe.
		String out = new String(p.getInputStream().readAllBytes());
		assertEquals(0, p.waitFor());
		// o-umlaut starts with the byte 0xC3 in UTF-8
		assertTrue(out, out.contains("is not ISO-8859-1"));
		// 0xC3 is 195, which as a signed Java byte prints as 195 - 256 = -61.
		assertTrue(out, out.contains("-61"));
		assertTrue(!new File(dir, "install_config.properties").exists());
	}
}
