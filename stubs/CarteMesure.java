/*
 * Stand-in for the embedded measuring board that PACIHM and TestClientTcpbyte poll on TCP port
 * 330; it is not the board. It serves one connection after another until it is stopped. Each
 * command is two ASCII bytes: "01" answers a line of 100 current samples (ADC counts of a sine
 * wave around 590, each followed by a comma) that runs on from one line to the next, and "00"
 * answers the raw temperature reading. Start: java stubs/CarteMesure.java AMPLITUDE PERIODE
 * TEMPERATURE, for example 300 8 614 (port 330 needs root).
 */
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;

public class CarteMesure {

	public static void main(String[] args) throws Exception {
		double amplitude = Double.parseDouble(args[0]);
		double periode = Double.parseDouble(args[1]);
		String temperature = args[2];
		long echantillon = 0;
		try (ServerSocket serveur = new ServerSocket(330)) {
			while (true) {
				try (Socket client = serveur.accept()) {
					DataInputStream commandes = new DataInputStream(client.getInputStream());
					OutputStream reponses = client.getOutputStream();
					byte[] commande = new byte[2];
					while (true) {
						commandes.readFully(commande);
						String ligne = new String(commande, "US-ASCII");
						if (ligne.equals("01")) {
							StringBuilder mesures = new StringBuilder();
							for (int i = 0; i < 100; i++, echantillon++) {
								long x = Math.round(590 + amplitude * Math.sin(2 * Math.PI * echantillon / periode));
								mesures.append(Math.max(0, Math.min(1023, x))).append(',');
							}
							ligne = mesures.toString();
						} else if (ligne.equals("00")) {
							ligne = temperature;
						} else {
							continue;
						}
						reponses.write((ligne + "\n").getBytes("US-ASCII"));
					}
				} catch (java.io.IOException fin) {
					// The client went away: wait for the next one.
				}
			}
		}
	}
}
