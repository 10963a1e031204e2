/*
 * Runs an interactive console setup that asks for network, port, memory, mail and password
 * settings and saves them to files under the working directory. runSetup drives every step: it
 * checks the default charset, lets the user pick an IPv4 interface through getNics and
 * getNetworkInterface, and probes ports by briefly binding a ServerSocket in portInUse, portToUse
 * and getFreePort. Answers are read through the getValue methods, which keep asking until the
 * input is acceptable, and are kept in instance fields that the other methods share. Each round
 * shows the settings and writes the data sheet; only after the user confirms does createProperty
 * derive memory sizes and write the properties file.
 */
package valdator.core.install;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Locale;

public class SetupValdatorCore {

	/**
	 * Passwords are read with no default, so the user must type something, and they are stored,
	 * shown and written exactly as entered.
	 */
	private String roiPassword = null;

	private String dbPassword = null;

	private String demoPassword = null;

	/**
	 * IPv4 address of the chosen interface; every address-based port check and every URL on the
	 * data sheet uses it.
	 */
	private String ipAddress = null;

	/**
	 * Written to the properties file as cifsIpAddress; stays "roihost" unless the expert CIFS
	 * prompt picks another interface.
	 */
	private String cifsIpAddress = null;

	/**
	 * The address shown on the overview and data sheet for the CIFS lines, which may differ from
	 * cifsIpAddress.
	 */
	private String cifsRealIpAddress = null;

	private String backupPath = null;

	/**
	 * Set again by every getNetworkInterface call, so it reflects the most recent interface list:
	 * true only when exactly one non-loopback IPv4 interface was found.
	 */
	private boolean oneNic = false;

	/**
	 * Starting points only; runSetup replaces each with the first free port at or above it.
	 */
	private int httpPort = 8080;

	private int httpsPort = 443;

	private int dbPort = 3306;

	private int ftpPort = 21;

	private String makeDemo = "y";

	/**
	 * Menu choice "1" to "4" that runSetup maps to usedMemory; in expert mode the prompt's default
	 * is "3", not this field's "2".
	 */
	private String memory = "2";

	private String installDir = null;

	private String mailDomain = "agorumcore.com";

	private String smtpServer = "localhost";

	private String smtpPort = "2500";

	private String smtpUser = "";

	private String smtpPassword = "";

	/**
	 * Stays "512" in standard mode; fillMemoryVars only recognises "384", "512", "1024" and
	 * "2048".
	 */
	private String usedMemory = "512";

	/**
	 * This field and the six below stay null until fillMemoryVars sets them from usedMemory inside
	 * createProperty.
	 */
	private String innoDbBufferPoolSize;

	private String innoDbLogFileSize;

	private String innoDbLogBufferSize;

	private String jMSHighMemoryMark;

	private String jMSMaxMemoryMark;

	private String xMX;

	private String xMS;

	private String language = "en";

	/**
	 * Keeps the free port found from 25, while smtpPort may later be replaced by what the user
	 * types.
	 */
	private String smtpServerPort = "2500";

	/**
	 * Appended between the two welcome texts at the start of every round.
	 */
	public static String VERSION_NUMBER = "6.0.0";

	/**
	 * Repeats every prompt in a do-while loop until the user answers "y" to the confirmation, then
	 * writes the properties file once. Any exception is printed and ends the setup without writing
	 * that file.
	 */
	public void runSetup() {
		try {
			// Messages start in English so the welcome text and the language question can be shown
			// before a language is chosen.
			Messages.init("en");
			String setupAgain;
			do {
				out(Messages.getString("SetupValdatorCore.Welcome1")
						+ VERSION_NUMBER
						+ Messages.getString("SetupValdatorCore.Welcome2"));
				out(Messages.getString("SetupValdatorCore.CopyRight"));
				out("");
				language = getValue(
						Messages.getString("SetupValdatorCore.ChooseLanguage"),
						"de", new String[] { "de", "en" });
				Messages.init(language);

				// the default charset must encode o-umlaut as the single
				// byte 0xF6 (ISO-8859-1)
				String s = "\u00f6";
				// The byte is signed, so 0xF6 reads as -10 here; any other first byte, or a failed
				// encoding that leaves 0, stops the setup.
				byte b = 0;
				try {
					b = s.getBytes()[0];
				} catch (Exception e) {
					e.printStackTrace(System.err);
				}
				if (b != -10) {
					out(Messages.getString("SetupValdatorCore.WrongIso") + ", "
							+ b);
					System.exit(0);
				}

				// "1" (the default) selects the standard install; "2" turns on the extra questions
				// for ports, memory, demo, backup path and mail.
				boolean expertInstall = getValue(
						Messages.getString("SetupValdatorCore.18"), "1",
						new String[] { "1", "2" }).equals("2");
				out("");
				if (expertInstall) {
					out(Messages.getString("SetupValdatorCore.24"));
				} else {
					out(Messages.getString("SetupValdatorCore.25"));
				}

				// check ip address
				ipAddress = getNetworkInterface();
				out(Messages.getString("SetupValdatorCore.26") + ipAddress);
				// The five fixed ports are checked in order on the chosen address, and the chain
				// stops at the first busy one, so lastPort names that port in the message before
				// the setup exits.
				int lastPort = 1099;
				boolean piuApp = portInUse(ipAddress, lastPort);
				if (!piuApp) {
					lastPort = 11098;
					piuApp = portInUse(ipAddress, lastPort);
				}
				if (!piuApp) {
					lastPort = 4444;
					piuApp = portInUse(ipAddress, lastPort);
				}
				if (!piuApp) {
					lastPort = 4445;
					piuApp = portInUse(ipAddress, lastPort);
				}
				if (!piuApp) {
					lastPort = 8100;
					piuApp = portInUse(ipAddress, lastPort);
				}
				if (piuApp) {
					out("");
					out(Messages.getString("SetupValdatorCore.11")
							+ lastPort
							+ Messages.getString("SetupValdatorCore.10")
							+ ipAddress
							+ Messages.getString("SetupValdatorCore.9")
							+ Messages.getString("SetupValdatorCore.8")
							+ Messages.getString("SetupValdatorCore.7")
							+ Messages.getString("SetupValdatorCore.6")
							+ Messages.getString("SetupValdatorCore.5")
							+ Messages.getString("SetupValdatorCore.4"));
					out("");
					System.exit(0);
				}

				// get path
				File actPath = new File(".");
				// The install directory is the canonical form of the process working directory, so
				// the setup must be started from where it should install.
				installDir = actPath.getCanonicalPath();
				out("");
				if (expertInstall) {
					backupPath = getValue(Messages
							.getString("SetupValdatorCore.29")
							+ installDir
							+ Messages.getString("SetupValdatorCore.30"),
							installDir + "/backup");
				} else {
					backupPath = installDir + "/backup";
				}

				// check cifs port
				boolean piu = portInUse(ipAddress, 139);
				if (!piu)
					piu = portInUse(ipAddress, 445);
				cifsIpAddress = "roihost";
				cifsRealIpAddress = ipAddress;
				// The extra interface prompt appears only in expert mode, with more than one
				// interface and a busy CIFS port.
				if (!oneNic && piu && expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.35")
							+ Messages.getString("SetupValdatorCore.36")
							+ Messages.getString("SetupValdatorCore.37")
							+ Messages.getString("SetupValdatorCore.38"));
					String again = "y";
					// Loops until the chosen interface has both ports free or the user answers
					// "n"; on "n" the last chosen address is kept even though its port is busy.
					while (again.equalsIgnoreCase("y")) {
						cifsIpAddress = getNetworkInterface();
						cifsRealIpAddress = cifsIpAddress;
						piu = portInUse(cifsIpAddress, 139);
						if (!piu)
							piu = portInUse(cifsIpAddress, 445);
						if (!piu)
							break;
						out(Messages.getString("SetupValdatorCore.17")
								+ cifsIpAddress
								+ Messages.getString("SetupValdatorCore.14")
								+ Messages.getString("SetupValdatorCore.15"));
						again = getValue(Messages
								.getString("SetupValdatorCore.16"), "y",
								new String[] { "y", "n" });
					}
				}

				httpPort = portToUse("0.0.0.0", httpPort);
				httpsPort = portToUse("0.0.0.0", httpsPort);
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.49")
							+ Messages.getString("SetupValdatorCore.50")
							+ Messages.getString("SetupValdatorCore.51")
							+ Messages.getString("SetupValdatorCore.52")
							+ Messages.getString("SetupValdatorCore.53")
							+ Messages.getString("SetupValdatorCore.54"));
					httpPort = getFreePort(Messages
							.getString("SetupValdatorCore.55"), httpPort);
					httpsPort = getFreePort(Messages
							.getString("SetupValdatorCore.56"), httpsPort);
				}

				dbPort = portToUse("0.0.0.0", dbPort);
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.58")
							+ Messages.getString("SetupValdatorCore.59")
							+ Messages.getString("SetupValdatorCore.60")
							+ Messages.getString("SetupValdatorCore.61")
							+ Messages.getString("SetupValdatorCore.62")
							+ Messages.getString("SetupValdatorCore.63"));
					dbPort = getFreePort(Messages
							.getString("SetupValdatorCore.64"), dbPort);
				}

				ftpPort = portToUse("0.0.0.0", ftpPort);
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.66")
							+ Messages.getString("SetupValdatorCore.67")
							+ Messages.getString("SetupValdatorCore.68")
							+ Messages.getString("SetupValdatorCore.69"));
					ftpPort = getFreePort(Messages
							.getString("SetupValdatorCore.70"), ftpPort);
				}

				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.72")
							+ Messages.getString("SetupValdatorCore.73")
							+ Messages.getString("SetupValdatorCore.74")
							+ Messages.getString("SetupValdatorCore.75")
							+ Messages.getString("SetupValdatorCore.76"));
					memory = getValue(Messages
							.getString("SetupValdatorCore.13"), "3",
							new String[] { "1", "2", "3", "4" });
					// Exactly one of these four checks matches, because getValue only accepts "1"
					// to "4"; for example "3" gives usedMemory "1024".
					usedMemory = memory.equals("1") ? "384" : usedMemory;
					usedMemory = memory.equals("2") ? "512" : usedMemory;
					usedMemory = memory.equals("3") ? "1024" : usedMemory;
					usedMemory = memory.equals("4") ? "2048" : usedMemory;
					out("");
					makeDemo = getValue(Messages
							.getString("SetupValdatorCore.92"), "y",
							new String[] { "y", "n" });
				}

				out("");
				roiPassword = getValue(Messages
						.getString("SetupValdatorCore.97")
						+ Messages.getString("SetupValdatorCore.98"), null);

				out("");
				dbPassword = getValue(Messages
						.getString("SetupValdatorCore.100")
						+ Messages.getString("SetupValdatorCore.101"), null);

				out("");
				demoPassword = getValue(Messages
						.getString("SetupValdatorCore.103")
						+ Messages.getString("SetupValdatorCore.104"), null);

				// Starts the search at 25, not at the field's initial "2500"; both SMTP fields get
				// the same free port here, and only smtpPort is offered for change below.
				smtpPort = portToUse("0.0.0.0", 25) + "";
				smtpServerPort = smtpPort;
				if (expertInstall) {
					out("");
					out(Messages.getString("SetupValdatorCore.106")
							+ Messages.getString("SetupValdatorCore.107")
							+ Messages.getString("SetupValdatorCore.108")
							+ Messages.getString("SetupValdatorCore.109")
							+ Messages.getString("SetupValdatorCore.110"));
					out("");
					mailDomain = getValue(Messages
							.getString("SetupValdatorCore.112"), "agorumcore.com");
					smtpServer = getValue(Messages
							.getString("SetupValdatorCore.114"), "localhost");
					smtpPort = getValue(Messages
							.getString("SetupValdatorCore.116")
							+ " [" + smtpPort + "]:", smtpPort);
					smtpUser = getValue(Messages
							.getString("SetupValdatorCore.118"), "");
					smtpPassword = getValue(Messages
							.getString("SetupValdatorCore.120"), "");
				}

				// Both methods run on every round, so the data sheet file is rewritten even when
				// the user then rejects the settings.
				printDataOverview();
				printDataSheet();

				out("");
				setupAgain = getValue(Messages
						.getString("SetupValdatorCore.SettingsOk"), "y",
						new String[] { "y", "n" });
			} while (!setupAgain.equals("y"));

			createProperty();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Loops until the user enters a port that is free on all interfaces. If the entered port is
	 * busy, the next free port above it becomes the new prompt default. Example: 8080 entered,
	 * 8080 and 8081 busy, so 8082 is suggested. Exceptions, such as a port number outside the
	 * valid range, are ignored and the prompt repeats with the last value.
	 */
	private int getFreePort(String msg, int port) {
		while (true) {
			try {
				port = getValueInt(msg + " [" + port + "]:", port + "");
				int newPort = portToUse("0.0.0.0", port);
				if (newPort == port) {
					return port;
				}
				out(Messages.getString("SetupValdatorCore.125") + port
						+ Messages.getString("SetupValdatorCore.126")
						+ Messages.getString("SetupValdatorCore.127")
						+ Messages.getString("SetupValdatorCore.128"));
				port = newPort;

			} catch (Exception e) {
				// never mind
			}
		}
	}

	/**
	 * A port is reported busy when binding to it on the given address fails for any reason,
	 * including an unknown address.
	 */
	private boolean portInUse(String address, int port) {
		try {
			InetAddress ia = InetAddress.getByName(address);
			ServerSocket ss = new ServerSocket(port, 0, ia);
			ss.close();
			return false;
		} catch (Exception e) {
			return true;
		}
	}

	/**
	 * Counts upward from port until a bind succeeds. It never gives up, so the result is the first
	 * bindable port at or above the start.
	 */
	private int portToUse(String address, int port) {
		int portToUse = port;
		while (true) {
			try {
				InetAddress ia = InetAddress.getByName(address);
				ServerSocket ss = new ServerSocket(portToUse, 0, ia);
				ss.close();
				return portToUse;
			} catch (Exception e) {
				portToUse++;
			}
		}
	}

	/**
	 * Builds the same summary as printDataOverview, without the demo and memory lines, and saves
	 * it to doc/valdator-core-datasheet.txt relative to the working directory, replacing any
	 * earlier file.
	 */
	private void printDataSheet() throws Exception {

		StringBuffer sb = new StringBuffer();
		sb.append(Messages.getString("SetupValdatorCore.DataSheetHeader") + "\n");
		sb.append("\n");

		// directories
		sb
				.append(Messages.getString("SetupValdatorCore.132") + "\n");
		sb
				.append(Messages.getString("SetupValdatorCore.133")
						+ installDir + "\n");
		sb
				.append(Messages.getString("SetupValdatorCore.134")
						+ backupPath + "\n");
		sb.append("\n");

		// access
		sb.append(Messages.getString("SetupValdatorCore.136")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.137")
				+ ipAddress + ":" + httpsPort + "\n");
		sb.append(Messages.getString("SetupValdatorCore.139")
				+ ipAddress + ":" + httpPort + "\n");
		sb.append(Messages.getString("SetupValdatorCore.141")
				+ cifsRealIpAddress + Messages.getString("SetupValdatorCore.142")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.143")
				+ cifsRealIpAddress + Messages.getString("SetupValdatorCore.144")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.145")
				+ ipAddress + ":" + ftpPort + "\n");
		sb.append(Messages.getString("SetupValdatorCore.147")
				+ ipAddress + ":143" + "\n");
		sb.append(Messages.getString("SetupValdatorCore.149")
				+ ipAddress + ":2501" + "\n");
		sb.append(Messages.getString("SetupValdatorCore.151")
				+ mailDomain + "\n");
		sb.append(Messages.getString("SetupValdatorCore.152")
				+ smtpServer + ":" + smtpPort + "\n");
		sb.append(Messages.getString("SetupValdatorCore.154")
				+ smtpUser + "\n");
		sb.append(Messages.getString("SetupValdatorCore.155")
				+ smtpPassword + "\n");
		sb.append("\n");

		// users
		sb.append(Messages.getString("SetupValdatorCore.157")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.158")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.159")
				+ roiPassword + "\n");
		sb.append(Messages.getString("SetupValdatorCore.160")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.161")
				+ demoPassword + "\n");
		sb.append("\n");

		// database
		sb.append(Messages.getString("SetupValdatorCore.163")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.164")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.165")
				+ dbPassword + "\n");
		sb.append(Messages.getString("SetupValdatorCore.166")
				+ "\n");
		sb.append(Messages.getString("SetupValdatorCore.167")
				+ dbPort + "\n");

		// footer, $1 is replaced by the install directory
		String s = Messages.getString("SetupValdatorCore.DataSheetFooter");
		// The pattern matches a literal "$1", since the backslashes escape the regex end anchor.
		s = s.replaceAll("\\$1", installDir);
		sb.append(s + "\n");

		File f = new File("doc/valdator-core-datasheet.txt");
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fos = new FileOutputStream(f);
		// Encoded as ISO-8859-1 so the file's bytes do not depend on the platform's default
		// charset.
		fos.write(sb.toString().getBytes("ISO-8859-1"));
		fos.close();
	}

	/**
	 * Prints the collected settings to the console so the user can check them before the
	 * confirmation prompt.
	 */
	private void printDataOverview() throws Exception {
		out("");
		out(Messages.getString("SetupValdatorCore.130"));
		out("");
		out(Messages.getString("SetupValdatorCore.132"));
		out(Messages.getString("SetupValdatorCore.133")
				+ installDir);
		out(Messages.getString("SetupValdatorCore.134")
				+ backupPath);
		out("");
		out(Messages.getString("SetupValdatorCore.136"));
		out(Messages.getString("SetupValdatorCore.137")
				+ ipAddress + ":" + httpsPort);
		out(Messages.getString("SetupValdatorCore.139")
				+ ipAddress + ":" + httpPort);
		out(Messages.getString("SetupValdatorCore.141")
				+ cifsRealIpAddress + Messages.getString("SetupValdatorCore.142"));
		out(Messages.getString("SetupValdatorCore.143")
				+ cifsRealIpAddress + Messages.getString("SetupValdatorCore.144"));
		out(Messages.getString("SetupValdatorCore.145")
				+ ipAddress + ":" + ftpPort);
		out(Messages.getString("SetupValdatorCore.147")
				+ ipAddress + ":143");
		out(Messages.getString("SetupValdatorCore.149")
				+ ipAddress + ":2501");
		out(Messages.getString("SetupValdatorCore.151")
				+ mailDomain);
		out(Messages.getString("SetupValdatorCore.152")
				+ smtpServer + ":" + smtpPort);
		out(Messages.getString("SetupValdatorCore.154")
				+ smtpUser);
		out(Messages.getString("SetupValdatorCore.155")
				+ smtpPassword);
		out("");
		out(Messages.getString("SetupValdatorCore.157"));
		out(Messages.getString("SetupValdatorCore.158"));
		out(Messages.getString("SetupValdatorCore.159")
				+ roiPassword);
		out(Messages.getString("SetupValdatorCore.160"));
		out(Messages.getString("SetupValdatorCore.161")
				+ demoPassword);
		out("");
		out(Messages.getString("SetupValdatorCore.163"));
		out(Messages.getString("SetupValdatorCore.164"));
		out(Messages.getString("SetupValdatorCore.165")
				+ dbPassword);
		out(Messages.getString("SetupValdatorCore.166"));
		out(Messages.getString("SetupValdatorCore.167")
				+ dbPort);
		out("");
		out(Messages.getString("SetupValdatorCore.169"));
		out(Messages.getString("SetupValdatorCore.170")
				+ makeDemo);
		out(Messages.getString("SetupValdatorCore.171")
				+ usedMemory + Messages.getString("SetupValdatorCore.172"));
	}

	/**
	 * fillMemoryVars must run first, or the seven memory keys would be written as "null". Each
	 * setting becomes a line "config.<name>=<value>" in install_config.properties in the working
	 * directory. Values are concatenated without escaping, and null fields appear as the text
	 * "null".
	 */
	private void createProperty() throws Exception {
		fillMemoryVars();
		StringBuffer prop = new StringBuffer();
		addToProp(prop, "roiPassword", roiPassword);
		addToProp(prop, "dbPassword", dbPassword);
		addToProp(prop, "demoPassword", demoPassword);
		addToProp(prop, "ipAddress", ipAddress);
		addToProp(prop, "cifsIpAddress", cifsIpAddress);
		addToProp(prop, "backupPath", backupPath);
		addToProp(prop, "oneNic", oneNic + "");
		addToProp(prop, "httpPort", httpPort + "");
		addToProp(prop, "httpsPort", httpsPort + "");
		addToProp(prop, "dbPort", dbPort + "");
		addToProp(prop, "ftpPort", ftpPort + "");
		addToProp(prop, "makeDemo", makeDemo);
		addToProp(prop, "memory", memory);
		addToProp(prop, "installDir", installDir);
		addToProp(prop, "mailDomain", mailDomain);
		addToProp(prop, "smtpServer", smtpServer);
		addToProp(prop, "smtpPort", smtpPort);
		addToProp(prop, "smtpUser", smtpUser);
		addToProp(prop, "smtpPassword", smtpPassword);
		addToProp(prop, "usedMemory", usedMemory);
		addToProp(prop, "language", language);
		addToProp(prop, "smtpServerPort", smtpServerPort);
		addToProp(prop, "innoDbBufferPoolSize", innoDbBufferPoolSize);
		addToProp(prop, "innoDbLogFileSize", innoDbLogFileSize);
		addToProp(prop, "innoDbLogBufferSize", innoDbLogBufferSize);
		addToProp(prop, "jMSHighMemoryMark", jMSHighMemoryMark);
		addToProp(prop, "jMSMaxMemoryMark", jMSMaxMemoryMark);
		addToProp(prop, "xMX", xMX);
		addToProp(prop, "xMS", xMS);

		File f = new File("install_config.properties");
		if (f.exists()) {
			f.delete();
		}
		FileOutputStream fos = new FileOutputStream(f);
		// Unlike the data sheet, this file is encoded with the platform's default charset.
		fos.write(prop.toString().getBytes());
		fos.close();
	}

	private void addToProp(StringBuffer sb, String name, String value) {
		sb.append("config." + name + "=" + value + "\n");
	}

	/**
	 * Maps usedMemory to fixed size strings. Example: "1024" gives innoDbBufferPoolSize 800, xMX
	 * 768 and xMS 512. Any other value leaves all seven fields unchanged.
	 */
	private void fillMemoryVars() {
		if (usedMemory.equals("384")) {
			innoDbBufferPoolSize = "256";
			innoDbLogFileSize = "64";
			innoDbLogBufferSize = "8";
			jMSHighMemoryMark = "200";
			jMSMaxMemoryMark = "300";
			xMX = "256";
			xMS = "128";
		} else if (usedMemory.equals("512")) {
			innoDbBufferPoolSize = "512";
			innoDbLogFileSize = "128";
			innoDbLogBufferSize = "20";
			jMSHighMemoryMark = "300";
			jMSMaxMemoryMark = "400";
			xMX = "512";
			xMS = "256";
		} else if (usedMemory.equals("1024")) {
			innoDbBufferPoolSize = "800";
			innoDbLogFileSize = "200";
			innoDbLogBufferSize = "40";
			jMSHighMemoryMark = "500";
			jMSMaxMemoryMark = "600";
			xMX = "768";
			xMS = "512";
		} else if (usedMemory.equals("2048")) {
			innoDbBufferPoolSize = "800";
			innoDbLogFileSize = "200";
			innoDbLogBufferSize = "100";
			jMSHighMemoryMark = "512";
			jMSMaxMemoryMark = "1024";
			xMX = "1024";
			xMS = "768";
		}
	}

	/**
	 * With several interfaces, they are listed from 1 and the chosen number, default "1", is
	 * turned into a list index by subtracting one. With exactly one interface it is used without
	 * asking and oneNic is set, and with none the process exits with status 1.
	 */
	private String getNetworkInterface() throws Exception {
		ArrayList nics = getNics();
		String chosenNic = "1";
		oneNic = false;
		if (nics.size() > 1) {
			out("");
			out(Messages.getString("SetupValdatorCore.175"));
			String[] allowedNumbs = new String[nics.size()];
			for (int i = 0; i < nics.size(); i++) {
				out("  (" + (i + 1) + ") " + nics.get(i));
				allowedNumbs[i] = "" + (i + 1);
			}
			chosenNic = getValue(Messages.getString("SetupValdatorCore.179")
					+ Messages
							.getString("SetupValdatorCore.180"), "1", allowedNumbs);
		} else if (nics.size() == 0) {
			out(Messages.getString("SetupValdatorCore.182")
					+ Messages.getString("SetupValdatorCore.183"));
			System.exit(1);
		} else {
			oneNic = true;
		}
		return (String) nics.get(Integer.parseInt(chosenNic) - 1);
	}

	/**
	 * Collects, in the order the platform reports interfaces, the first IPv4 address of each one,
	 * skipping interfaces without IPv4 and addresses starting with 127.0.0.
	 */
	private ArrayList getNics() throws Exception {
		ArrayList retNics = new ArrayList();
		Enumeration interfaces = NetworkInterface.getNetworkInterfaces();
		while (interfaces.hasMoreElements()) {
			NetworkInterface nic = (NetworkInterface) interfaces.nextElement();
			Enumeration addresses = nic.getInetAddresses();
			Inet4Address ip4 = null;
			while (addresses.hasMoreElements()) {
				Object o = addresses.nextElement();
				if (o instanceof Inet4Address) {
					ip4 = (Inet4Address) o;
					break;
				}
			}
			if (ip4 != null) {
				// Address bytes are signed, so & 0xff turns each into 0 to 255. Example: byte -64
				// becomes 192.
				String ip = (ip4.getAddress()[0] & 0xff) + "."
						+ (ip4.getAddress()[1] & 0xff) + "."
						+ (ip4.getAddress()[2] & 0xff) + "."
						+ (ip4.getAddress()[3] & 0xff);
				if (!ip.startsWith("127.0.0.")) {
					retNics.add(ip);
				}
			}
		}
		return retNics;
	}

	private void out(String s) {
		System.out.println(s);
	}

	/**
	 * Keeps asking until the answer, or the default chosen by an empty answer, exactly equals one
	 * of the allowed strings; matching is case-sensitive.
	 */
	private String getValue(String msg, String def, String[] allowed)
			throws Exception {
		String retS = null;
		while (true) {
			String s = getValue(msg, def);
			if (allowed != null) {
				for (int i = 0; i < allowed.length; i++) {
					if (allowed[i].equals(s)) {
						retS = s;
						break;
					}
				}
			}
			if (retS != null) {
				return retS;
			}
			out("");
		}
	}

	/**
	 * An empty line returns def. When def is null the user is told the input is wrong and must
	 * type again, which makes the answer mandatory.
	 */
	private String getValue(String msg, String def) throws Exception {
		System.out.print(msg + " ");
		while (true) {
			BufferedReader inR = new BufferedReader(new InputStreamReader(
					System.in));
			String answer = inR.readLine();
			if (answer.length() > 0) {
				return answer;
			} else if (def != null) {
				return def;
			}
			System.out.print(Messages.getString("SetupValdatorCore.WrongInput"));
		}
	}

	/**
	 * -1 marks "no valid number yet", so a typed -1 is treated like bad input and the prompt
	 * repeats without a message.
	 */
	private int getValueInt(String msg, String def) throws Exception {
		int valI = -1;
		while (valI == -1) {
			String val = getValue(msg, def);
			try {
				valI = Integer.parseInt(val);
			} catch (Exception e) {
				out(Messages.getString("SetupValdatorCore.NumbersOnly"));
			}
		}
		return valI;
	}

	/**
	 * With any argument, only prints the default locale as language_country, for example "de_DE",
	 * and does not run the setup.
	 */
	public static void main(String[] args) {
		if (args.length > 0) {
			Locale locale = Locale.getDefault();
			System.out.println(locale.getLanguage()
					+ "_" + locale.getCountry());
		} else {
			SetupValdatorCore setup = new SetupValdatorCore();
			setup.runSetup();
		}
	}
}
