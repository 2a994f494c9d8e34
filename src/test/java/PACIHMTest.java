/*
 * One test a job of the client. PACIHM is started through its main, as the program starts it, and
 * its controls are pressed; a ServerSocket on port 330 plays the measuring board and sends the
 * lines that each test chooses.
 */
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each field lives for one test: carte listens where the window connects, liaison is the accepted
 * connection, commandes reads the commands the window sends, reponses writes the board's lines
 * back, and frame is the window under test.
 */
public class PACIHMTest {

	ServerSocket carte;
	Socket liaison;
	DataInputStream commandes;
	OutputStream reponses;
	PACIHM frame;

	@BeforeEach
	void ecoute() throws Exception {
		// A fresh listener on the window's port for every test, opened before the window starts so
		// that its connection attempt finds it; connexion closes it to see a refused connection.
		carte = new ServerSocket(PACIHM.port);
	}

	@AfterEach
	void arrete() throws Exception {
		if (frame != null) {
			// Timers are stopped on the Swing thread first, so no late tick sends a command into a
			// connection that is about to close.
			SwingUtilities.invokeAndWait(() -> { frame.t1.stop(); frame.t3.stop(); });
			// Resuming before interrupting lets a suspended t2 run again and see the interrupt, so
			// join can return.
			if (frame.t2 != null) { frame.t2.resume(); frame.t2.interrupt(); frame.t2.join(); }
			// Closing the board's end ends the stream the window reads, and t4 is given at most
			// five seconds to finish.
			if (liaison != null) liaison.close();
			if (frame.t4 != null) frame.t4.join(5000);
			SwingUtilities.invokeAndWait(() -> { frame.dispose(); if (frame.courbe != null) frame.courbe.dispose(); });
		}
		// Frees the port so the next test can listen on it again.
		carte.close();
	}

	/** Starts the window as the program does. */
	void ouvre() throws Exception {
		PACIHM.main(new String[0]);
		// Read on the Swing thread after main returns, so work already queued there is done before
		// frame is taken.
		SwingUtilities.invokeAndWait(() -> frame = PACIHM.frame);
	}

	/** Types the board's address and presses Connexion. */
	void clique() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			champ("adresse IP serveur").setText("127.0.0.1");
			((AbstractButton) trouve(frame.getContentPane(), "Connexion")).doClick();
		});
	}

	void connecte() throws Exception {
		ouvre();
		branche();
	}

	/** Presses Connexion and takes the connection on the board's side. */
	void branche() throws Exception {
		clique();
		// Blocks until the click's connection arrives; commandes and reponses then talk to the
		// window.
		liaison = carte.accept();
		commandes = new DataInputStream(liaison.getInputStream());
		reponses = liaison.getOutputStream();
	}

	/** Connects and sends a line that gives a steady 966.796875 W with a power factor of 0.5. */
	void enCharge() throws Exception {
		connecte();
		// With power factor 0.5 and a swing of 600 counts, the power field reads 966.796875;
		// ligneDeMesures gets half that, 483.3984375, from a 300-count swing.
		saisit(frame.textField_8, "0.5");
		envoie(echantillons(290, 890));
		affiche("966.796875", frame.textField_4);
	}

	void envoie(String ligne) throws Exception {
		// The newline ends the line, which is what the window waits for before it reads the
		// readings.
		reponses.write((ligne + "\n").getBytes("US-ASCII"));
	}

	/** 100 readings, in blocks of five: bas, then haut, and so on; the last block is haut. */
	static String echantillons(int bas, int haut) {
		StringBuilder ligne = new StringBuilder();
		// Block number i / 5 picks the value: i = 0..4 gives bas, 5..9 gives haut, 95..99 gives
		// haut; every reading, the last included, is followed by a comma.
		for (int i = 0; i < 100; i++) ligne.append((i / 5) % 2 == 0 ? bas : haut).append(',');
		return ligne.toString();
	}

	void saisit(JTextField champ, String texte) throws Exception {
		SwingUtilities.invokeAndWait(() -> champ.setText(texte));
	}

	static void attendre(BooleanSupplier condition) throws InterruptedException {
		// Polls at most 50 times, 100 ms apart, about five seconds, and returns quietly; callers
		// assert afterwards.
		for (int i = 0; i < 50 && !condition.getAsBoolean(); i++) Thread.sleep(100);
	}

	static void affiche(String attendu, JTextField champ) throws InterruptedException {
		attendre(() -> attendu.equals(champ.getText()));
		// Asserting after the wait makes a timeout fail with the text actually shown.
		assertEquals(attendu, champ.getText());
	}

	/**
	 * Depth first in component order: the first label or button with exactly this text wins, and
	 * null means none was found.
	 */
	static Component trouve(Container parent, String texte) {
		for (Component c : parent.getComponents()) {
			if (c instanceof JLabel && texte.equals(((JLabel) c).getText())) return c;
			if (c instanceof AbstractButton && texte.equals(((AbstractButton) c).getText())) return c;
			Component t = c instanceof Container ? trouve((Container) c, texte) : null;
			if (t != null) return t;
		}
		return null;
	}

	/** The text field that follows the label libelle. */
	JTextField champ(String libelle) {
		Component label = trouve(frame.getContentPane(), libelle);
		Container panneau = label.getParent();
		// Takes the next sibling in the label's container, so the field must follow its label
		// directly or the cast fails.
		return (JTextField) panneau.getComponent(Arrays.asList(panneau.getComponents()).indexOf(label) + 1);
	}

	/** Whether the trace panel, painted now, is yellow at (x, y). */
	boolean jaune(int x, int y) {
		// Paints into an off-screen image of 976 by 414 pixels, so the check does not depend on
		// the window being on screen.
		BufferedImage image = new BufferedImage(976, 414, BufferedImage.TYPE_INT_RGB);
		frame.pan.paintComponent(image.createGraphics());
		return image.getRGB(x, y) == Color.yellow.getRGB();
	}

	/** Stops the timers and forgets the commands sent so far, so that a test drives the ticks. */
	void silence() throws Exception {
		SwingUtilities.invokeAndWait(() -> { frame.t1.stop(); frame.t3.stop(); });
		// The pause lets commands already in flight arrive; skip then drops them so the next reads
		// see only the commands of the test's ticks.
		Thread.sleep(300);
		commandes.skip(commandes.available());
	}

	void tiques(int nombre) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			// Events whose source is t3 stand for that timer's ticks, fired on the Swing thread as
			// a real timer would.
			for (int i = 0; i < nombre; i++) frame.actionPerformed(new ActionEvent(frame.t3, ActionEvent.ACTION_PERFORMED, null));
		});
	}

	@Test
	void connexion() throws Exception {
		carte.close();
		ouvre();
		clique();
		// With no listener the click must leave both timers stopped and start neither thread.
		assertFalse(frame.t1.isRunning());
		assertFalse(frame.t3.isRunning());
		assertNull(frame.t2);
		assertNull(frame.t4);

		carte = new ServerSocket(PACIHM.port);
		branche();
		byte[] commande = new byte[2];
		commandes.readFully(commande);
		assertEquals("01", new String(commande, "US-ASCII"));
		assertTrue(frame.t3.isRunning());
	}

	@Test
	void ligneDeMesures() throws Exception {
		connecte();
		saisit(frame.textField_8, "");
		envoie(echantillons(590, 1190));
		// An empty power factor field still gives a reading: a swing of 600 counts shows
		// 8.7890625, and 300 counts shows half of it, 4.39453125.
		affiche("8.7890625", frame.textField_9);
		saisit(frame.textField_8, "0.5");
		envoie(echantillons(590, 890));
		affiche("4.39453125", frame.textField_9);
		affiche("4.39453125", frame.textField_3);
		affiche("483.3984375", frame.textField_4);
		attendre(() -> jaune(889, 300));
		assertTrue(jaune(889, 300), "the last sample ends the trace");
	}

	@Test
	void ligneDeTemperature() throws Exception {
		connecte();
		envoie(echantillons(590, 890));
		envoie("614");
		// The bare number 614 is taken as the temperature; the readings line before it does not
		// disturb it.
		affiche("7.9609375", frame.tempmesuree);
		affiche("82.3", frame.lbl_frequence);

		saisit(frame.textField_8, "0.1");
		envoie(echantillons(290, 890));
		affiche("193.359375", frame.textField_4);
		// With power factor 0.1 the same swing gives a fifth of 966.796875, 193.359375.
		affiche("0", frame.lbl_frequence);
	}

	@Test
	void rendement() throws Exception {
		enCharge();
		affiche("1591.2", frame.textField_5);
		affiche("1.6458472727272728", frame.textField_6);
		affiche("", frame.textField_7);
		affiche("1248.0", frame.textField_10);

		saisit(frame.textField_1, "");
		Thread.sleep(300);
		saisit(frame.textField_1, "30");
		// The Integer 210 is selected only if the combo box holds an item equal to it.
		SwingUtilities.invokeAndWait(() -> frame.comboBox.setSelectedItem(210));
		affiche("714.0", frame.textField_5);
		affiche("0.7385212121212121", frame.textField_7);
		affiche("", frame.textField_6);

		saisit(frame.textField_8, "0.1");
		envoie(echantillons(290, 890));
		affiche("non dispo", frame.textField_7);
	}

	@Test
	void consommation() throws Exception {
		enCharge();
		silence();

		// 31 ticks send 62 bytes, all '0', that is 31 commands of two bytes each.
		tiques(31);
		byte[] envoyes = new byte[62];
		commandes.readFully(envoyes);
		byte[] attendus = new byte[62];
		Arrays.fill(attendus, (byte) '0');
		assertArrayEquals(attendus, envoyes);
		assertEquals("966.796875", champ("Consommation w/min").getText());
		// After 31 ticks only the per-minute field has a value; the per-hour one stays empty.
		assertEquals("", champ("Consommation w/h").getText());

		// 59 more rounds make 60 × 31 = 1860 ticks; under a steady load the per-hour figure equals
		// the power.
		tiques(59 * 31);
		assertEquals("966.796875", champ("Consommation w/h").getText());
	}

	@Test
	void courbe() throws Exception {
		enCharge();
		SwingUtilities.invokeAndWait(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
		Courbe courbe = frame.courbe;
		SwingUtilities.invokeAndWait(() -> frame.getJMenuBar().getMenu(0).getItem(0).doClick());
		// A second click reuses the window opened by the first.
		assertSame(courbe, frame.courbe);
		assertTrue(courbe.isVisible());

		silence();
		tiques(31);
		assertEquals(60, courbe.dataset.getColumnCount());
		assertEquals(966.796875, courbe.dataset.getValue("Classes", "0").doubleValue());
		// After 31 ticks column "0" holds the power and column "1" is still 0.0.
		assertEquals(0.0, courbe.dataset.getValue("Classes", "1").doubleValue());
	}

	@Test
	void trace() throws Exception {
		connecte();
		envoie(echantillons(590, 890));
		attendre(() -> jaune(889, 300));
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) trouve(frame.getContentPane(), "Arret capture")).doClick());
		envoie(echantillons(290, 590));
		envoie("614");
		// Waiting for the temperature, sent after the readings, makes sure that readings line was
		// already taken before the trace is checked.
		affiche("7.9609375", frame.tempmesuree);
		assertTrue(jaune(889, 300), "the trace is frozen");

		SwingUtilities.invokeAndWait(() -> frame.spinner_1.setValue(2));
		// A step of 2 changes the division label and leaves x = 889 undrawn.
		assertEquals("1div =95ms", frame.pan.divisionx);
		assertFalse(jaune(889, 300), "a step of 2 draws half the window");
		SwingUtilities.invokeAndWait(() -> frame.spinner_1.setValue(3));
		assertTrue(jaune(60, 200), "a step of 3 joins its points");
	}

	@Test
	void clientConsole() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream sortie = new ByteArrayOutputStream();
		// The print stream flushes on every line, so output reaches sortie before it is checked.
		System.setOut(new PrintStream(sortie, true));
		try {
			// The first run answers 0x36 and 0, the second only 0x41; each run needs its own
			// client and connection.
			for (boolean zero : new boolean[] { true, false }) {
				// Reset before each run so that a flag left set by the last run does not make the
				// new client stop at once.
				TestClientTcpbyte.stop = false;
				Thread client = new Thread(() -> TestClientTcpbyte.main(new String[] { "127.0.0.1" }));
				client.start();
				try (Socket serveur = carte.accept()) {
					DataInputStream demandes = new DataInputStream(serveur.getInputStream());
					byte[] demande = new byte[2];
					demandes.readFully(demande);
					assertEquals("00", new String(demande, "US-ASCII"));
					serveur.getOutputStream().write(zero ? new byte[] { 0x36, 0 } : new byte[] { 0x41 });
					// Waits for the client's next request before the connection is closed.
					demandes.readFully(demande);
				}
				client.join(5000);
				// The client must end within five seconds once the connection closes.
				assertFalse(client.isAlive());
			}
		} finally {
			// Restored in finally so a failure leaves System.out working for later tests.
			System.setOut(console);
		}
		assertTrue(sortie.toString().contains("36 \n0 \n"), sortie.toString());
		assertTrue(sortie.toString().contains("41 \nla taille est de -1"), sortie.toString());
	}

	@Test
	void parseAsBigEndianByteArray() {
		assertEquals(123, PACIHM.parseAsBigEndianByteArray(new byte[] { '1', '2', '3' }, 3));
		// A single byte '7' with 2 gives 77, while the array '1','2','3' with 3 gives 123.
		assertEquals(77, PACIHM.parseAsBigEndianByteArray((byte) '7', 2));
	}
}
