/*
 * Main window of a client that polls a server over TCP and shows current, power, temperature and
 * efficiency figures. Pressing Connexion opens a socket to the typed address on port 330, then
 * starts two Swing timers and two helper threads that are given this frame. Every 199 ms timer t1
 * sends the two-character command "01". Every 2000 ms t3 stores the shared absorbed-power value in
 * a 30-slot buffer, rolls those samples into per-minute averages and those into an hourly average,
 * and sends "00". The curve window, once opened from the menu, is refreshed with the minute
 * averages.
 */
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.Socket;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PACIHM extends JFrame implements ActionListener{

	private JPanel contentPane;
    /**
     * Drawing panel that receives the spinner's resolution and the capture-stop flag.
     */
    public  Panneauoscilloc pan;
	private JTextField textField;
	public  JTextField textField_1;
	public JTextField textField_2;
	public double moyenne=0;
	public double facteurpuiss =0;
	/**
	 * Set in main once the constructor returns. The Connexion handler passes it to the helper
	 * threads, and a click can only come after the frame is shown, so it is set by then.
	 */
	public static PACIHM frame;
	public JTextField textField_3;
	public JTextField textField_4;
	public JTextField textField_5;
	public JTextField textField_6;
	public JTextField textField_7;
    public JComboBox comboBox;
    private JCheckBox chckbxNewCheckBox;
    /**
     * t1 fires every 199 ms and t3 every 2000 ms. Both report to actionPerformed, which tells them
     * apart by event source.
     */
    public Timer t1;
    public Timer t3;
	static double temperatureext=0;
	/**
	 * Absorbed electrical power, sampled on each t3 tick. It is static, so it is shared across
	 * instances and reachable without a frame reference.
	 */
	static double Pasorbelectrique=0;
	static double temperatureint=20;
	static double Pcalorifique=0;
	static double coop=0;
	static double seer=0;
	static double  ieff=0;
	threadIHM t2;
	theadreader t4;
	Socket socketClient;
	/**
	 * Air flow chosen in the combo box. The combo's initial selection replaces this 210 during
	 * construction.
	 */
	int debit = 210;
	DataInputStream userinput;
	PrintStream theOutputStream;
	BufferedReader in;
	static final int port = 330;
	static boolean stop = false;
	/**
	 * Counts the "01" commands sent since the last "00"; reset on every t3 tick.
	 */
	static int acqtemp=0;
	DataOutputStream fluxReseau;
	DataInputStream fluxinputReseau;
	JSpinner spinner_1;
	double frequency=0;
	double resultat[] = new double [100];
	/**
	 * tabmin holds per-minute averages, and tabsec holds one power sample per t3 tick (30 ticks of
	 * 2 s make one minute). indice and indice1 are their fill positions.
	 */
	double tabmin[] = new double [60];
	double tabsec[] = new double [30];
	int indice=0;
	int indice1=0;
	JTextField textField_8;
	JTextField textField_9;
	private JTextField consommin;
	private JTextField consomheure;
	JTextField tempmesuree;
	/**
	 * Created lazily from the menu. While it is null, actionPerformed skips the chart update.
	 */
	Courbe courbe;
	JTextField textField_10;
	private JTextField textField_souflage;
	JTextField lbl_frequence;

	public static void main(String[] args) {
		
		// Builds and shows the frame on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					
					frame = new PACIHM();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}

	public PACIHM() {
		// Both timers are created here but started only after a successful connection.
		t1 = new Timer (199,this);
		t3 = new Timer (2000,this);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setBounds(100, 100, 988, 720);
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		
		JMenu mnNewMenu = new JMenu("Fichier");
		menuBar.add(mnNewMenu);
		
		JMenuItem mntmSortir = new JMenuItem("sortir");
        mntmSortir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
               System.exit(0);
            }
        });
        JMenuItem mntmCourbe = new JMenuItem("courbe");
        mntmCourbe.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// Only one curve window is ever created; later clicks just show it again.
				if(courbe==null) {
				courbe= new Courbe("Puissance");
				courbe.setVisible(true);
				} else {
					courbe.setVisible(true);
				}
			}
		});
        mnNewMenu.add(mntmCourbe);
        mnNewMenu.add(mntmSortir);
		
		
		contentPane = new JPanel();
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPane);
		// With a null layout, every component below is placed by its absolute setBounds
		// coordinates.
		contentPane.setLayout(null);
		pan=new Panneauoscilloc(100,"1div = 190ms","1div = 1.5A","mesure du courant");
		pan.setBounds(0, 245, 976, 414);
		contentPane.add(pan);
		pan.setLayout(null);
		
		JPanel panel = new JPanel();
			
		panel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		panel.setBounds(10, 34, 209, 118);
		contentPane.add(panel);
		panel.setLayout(null);
		
		JLabel lblNewLabel = new JLabel("adresse IP serveur");
		lblNewLabel.setBounds(10, 11, 147, 14);
		panel.add(lblNewLabel);
		
		textField = new JTextField();
		textField.setText("192.168.4.1");
		textField.setBounds(10, 36, 122, 20);
		panel.add(textField);
		textField.setColumns(10);
			
		JButton btnConnexion = new JButton("Connexion");
		btnConnexion.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
			
				try {
					// The streams are set up before the timers start because the first t1 tick
					// writes to fluxReseau. Any failure, such as an unreachable host, is only
					// printed and leaves the timers and threads as they were. Once the new link is
					// open, an earlier one is closed and its threads end.
					Socket nouveau=new Socket(textField.getText(),port);
					if (t2!=null) {t2.interrupt(); socketClient.close();}
					socketClient=nouveau;
					fluxReseau= new DataOutputStream (socketClient.getOutputStream());
					fluxReseau.flush();
					in= new BufferedReader (new InputStreamReader (socketClient.getInputStream()));
			        t1.start();
			        t3.start();
			        t2= new threadIHM(frame);
			        t2.start();
			        t4= new theadreader(frame);
			        t4.start();
				} catch (Exception e1) {
					e1.printStackTrace();
					
				}

			}
		});
		btnConnexion.setBounds(10, 78, 122, 23);
		panel.add(btnConnexion);
		
		JLabel lblNewLabel_1 = new JLabel("Parametre de connexion");
		lblNewLabel_1.setBounds(10, 9, 172, 14);
		contentPane.add(lblNewLabel_1);
		
		JPanel panel_1 = new JPanel();
		panel_1.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel_1.setBounds(271, 34, 209, 118);
		contentPane.add(panel_1);
		panel_1.setLayout(null);
		
	     textField_1 = new JTextField("10");
		textField_1.setBounds(10, 27, 86, 20);
		panel_1.add(textField_1);
		textField_1.setColumns(10);
		
		textField_2 = new JTextField();
		textField_2.setBounds(10, 73, 86, 20);
		textField_2.setText("20");
		panel_1.add(textField_2);
		textField_2.setColumns(10);
		
		JLabel lblExtrieure = new JLabel("Exterieure");
		lblExtrieure.setBounds(10, 11, 86, 14);
		panel_1.add(lblExtrieure);
		
		JLabel lblIntrieure = new JLabel("Interieure");
		lblIntrieure.setBounds(10, 58, 86, 14);
		panel_1.add(lblIntrieure);
		
	    tempmesuree = new JTextField();
		tempmesuree.setBounds(106, 27, 86, 20);
		panel_1.add(tempmesuree);
		tempmesuree.setColumns(10);
		
		JLabel lblNewLabel_9 = new JLabel("Reprise");
		lblNewLabel_9.setBounds(106, 11, 93, 14);
		panel_1.add(lblNewLabel_9);
		
		textField_souflage = new JTextField();
		textField_souflage.setColumns(10);
		textField_souflage.setBounds(106, 73, 86, 20);
		panel_1.add(textField_souflage);
		
		JLabel lblSouflage = new JLabel("souflage");
		lblSouflage.setBounds(106, 58, 93, 14);
		panel_1.add(lblSouflage);
       
		
		JLabel lblTemprature = new JLabel("Temperatures");
		lblTemprature.setBounds(271, 9, 102, 14);
		contentPane.add(lblTemprature);
		
		
		
		JPanel panel_2 = new JPanel();
		panel_2.setBounds(10, 156, 470, 85);
		contentPane.add(panel_2);
		panel_2.setLayout(null);
		
		JLabel lblNewLabel_2 = new JLabel("Courant efficace");
		lblNewLabel_2.setBounds(35, 0, 132, 14);
		panel_2.add(lblNewLabel_2);
		
		textField_3 = new JTextField();
		textField_3.setBounds(10, 16, 168, 25);
		panel_2.add(textField_3);
		textField_3.setColumns(10);
		
		JLabel lblNewLabel_3 = new JLabel("Puissance absorbee");
		lblNewLabel_3.setBounds(261, 0, 145, 14);
		panel_2.add(lblNewLabel_3);
		
		textField_4 = new JTextField();
		textField_4.setColumns(10);
		textField_4.setBounds(251, 16, 168, 25);
		panel_2.add(textField_4);
		
		JLabel lblCourantMoyen = new JLabel("Courant moyen");
		lblCourantMoyen.setBounds(35, 42, 132, 14);
		panel_2.add(lblCourantMoyen);
		
		textField_9 = new JTextField();
		textField_9.setColumns(10);
		textField_9.setBounds(10, 55, 168, 25);
		panel_2.add(textField_9);
		
		lbl_frequence = new JTextField();
		lbl_frequence.setBounds(251, 55, 168, 25);
		panel_2.add(lbl_frequence);
		lbl_frequence.setColumns(10);
		
		JLabel lblFrquenceCompresseur = new JLabel("Fréquence compresseur");
		lblFrquenceCompresseur.setBounds(261, 42, 172, 14);
		panel_2.add(lblFrquenceCompresseur);
		
		JPanel panel_3 = new JPanel();
		panel_3.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel_3.setBounds(497, 31, 258, 145);
		contentPane.add(panel_3);
		panel_3.setLayout(null);
				
		JLabel lblPuissanceCalorifique = new JLabel("Puissance necessaire");
		lblPuissanceCalorifique.setBounds(10, 0, 145, 14);
		panel_3.add(lblPuissanceCalorifique);
		
		textField_5 = new JTextField();
		textField_5.setBounds(10, 23, 86, 20);
		panel_3.add(textField_5);
		textField_5.setColumns(10);
		
		JLabel lblNewLabel_4 = new JLabel("COOP");
		lblNewLabel_4.setBounds(24, 54, 85, 14);
		panel_3.add(lblNewLabel_4);
		
		textField_6 = new JTextField();
		textField_6.setBounds(10, 67, 86, 20);
		panel_3.add(textField_6);
		textField_6.setColumns(10);
		
		JLabel lblNewLabel_5 = new JLabel("SEER");
		lblNewLabel_5.setBounds(24, 98, 84, 14);
		panel_3.add(lblNewLabel_5);
		
		textField_7 = new JTextField();
		textField_7.setBounds(10, 114, 86, 20);
		panel_3.add(textField_7);
		textField_7.setColumns(10);
		
		comboBox = new JComboBox ();
		 comboBox.addActionListener (new ActionListener () {
		     public void actionPerformed(ActionEvent e) {
		         // Every item is an Integer, so parsing its text back to an int cannot fail.
		         debit=Integer.parseInt(comboBox.getSelectedItem().toString());
		      
		     }
		});
		comboBox.setBounds(151, 20, 86, 20);
		panel_3.add(comboBox);
		comboBox.addItem (new Integer (210));
		comboBox.addItem (new Integer (228));
		comboBox.addItem (new Integer (330));
		comboBox.addItem (new Integer (342));
		comboBox.addItem (new Integer (450));
		comboBox.addItem (new Integer (468));
		comboBox.addItem (new Integer (618));
		comboBox.addItem (new Integer (654));

		// Selecting index 5 makes 468 the starting flow. The listener was registered before the
		// items were added, so it copies 468 into debit.
		comboBox.setSelectedIndex(5);
		
		JLabel lblNewLabel_6 = new JLabel("debit d'air m/s");
		lblNewLabel_6.setBounds(151, 0, 140, 14);
		panel_3.add(lblNewLabel_6);
		
		textField_8 = new JTextField();
		textField_8.setText("0.90");
		textField_8.setBounds(129, 67, 108, 20);
		panel_3.add(textField_8);
		textField_8.setColumns(10);
		
		JLabel lblNewLabel_7 = new JLabel("Facteur de puissance");
		lblNewLabel_7.setBounds(131, 54, 140, 14);
		panel_3.add(lblNewLabel_7);
		
		textField_10 = new JTextField();
		textField_10.setColumns(10);
		textField_10.setBounds(131, 114, 86, 20);
		panel_3.add(textField_10);
		
		JLabel label = new JLabel("Puissance calorifique");
		label.setBounds(126, 98, 145, 14);
		panel_3.add(label);
		
		JLabel lblCalculDuRendement = new JLabel("calcul du rendement");
		lblCalculDuRendement.setBounds(523, 9, 172, 14);
		contentPane.add(lblCalculDuRendement);
		
		JLabel lblResolutionAxeDes = new JLabel("Resolution axe des abcisses");
		lblResolutionAxeDes.setBounds(496, 187, 215, 14);
		contentPane.add(lblResolutionAxeDes);
		
		spinner_1 = new JSpinner();
		// Starts at 1 and ranges from 1 to 4 in steps of 1.
		spinner_1.setModel(new SpinnerNumberModel(1, 1, 4, 1));
		spinner_1.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent arg0) {
				int valeurARécupérer = (Integer)spinner_1.getValue();
				pan.resolutionabcisse(valeurARécupérer);
			    pan.repaint();
			}
		});
		spinner_1.setBounds(497, 212, 129, 20);
		contentPane.add(spinner_1);
		
		chckbxNewCheckBox = new JCheckBox("Arret capture");
		chckbxNewCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent arg0) {
				// t2 exists only after a successful connection. The panel is told the checkbox
				// state even before then.
				if (t2!=null) {
				if(chckbxNewCheckBox.isSelected())
					t2.suspend();
				else   
					t2.resume();
				}
				
				    pan.arretcapture(chckbxNewCheckBox.isSelected());
				
			}
		});
		chckbxNewCheckBox.setBounds(662, 183, 147, 23);
		contentPane.add(chckbxNewCheckBox);
		
		JPanel panel_4 = new JPanel();
		panel_4.setBounds(765, 34, 197, 139);
		panel_4.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
		contentPane.add(panel_4);
		panel_4.setLayout(null);
		
		JLabel lblNewLabel_8 = new JLabel("Consommation w/min");
		lblNewLabel_8.setBounds(10, 11, 139, 14);
		panel_4.add(lblNewLabel_8);
		
	   consommin = new JTextField();
		consommin.setBounds(10, 31, 180, 31);
		panel_4.add(consommin);
		consommin.setColumns(10);
		
		JLabel lblConsommationWh = new JLabel("Consommation w/h");
		lblConsommationWh.setBounds(10, 73, 139, 14);
		panel_4.add(lblConsommationWh);
		
		 consomheure = new JTextField();
		consomheure.setColumns(10);
		consomheure.setBounds(10, 98, 180, 31);
		panel_4.add(consomheure);
		
	}
	/**
	 * Reads len bytes as decimal digits. The low four bits of each byte are taken as a digit, the
	 * last byte is the units and each earlier byte is weighted by the next power of ten. For the
	 * ASCII bytes '1','2','3' with len 3, the loop adds 3, then 20, then 100, giving 123.
	 */
	public static int parseAsBigEndianByteArray(byte[] bytes, int len) { 
		int factor = len-1;
		int puissance =0;
		int result=0;
		for (int i = factor; i >= 0; i--)
		{
			if (i==factor)
				result+=(bytes[i] & 0xF);
			else
		result += (bytes[i] & 0xF) * (int)Math.pow(10, puissance);
		puissance++;
		}
		return result;
		}
	/**
	 * Uses the same weighting, but the single byte supplies the digit at every position, so '7'
	 * with len 2 gives 7 + 70 = 77.
	 */
	public static int parseAsBigEndianByteArray(byte octet, int len) { 
		int factor = len-1;
		int puissance =0;
		int result=0;
		for (int i = factor; i >= 0; i--)
		{
			if (i==factor)
				result+=(octet & 0xF);
			else
		result += (octet & 0xF) * (int)Math.pow(10, puissance);
		puissance++;
		}
		return result;
		}
	
	 
		public void actionPerformed(ActionEvent e){ 
	      try { 
	    	   double var=0;
	    	  
				// envoie la commande "01" au serveur
				if (e.getSource() == t1) {	
		      		byte [] octets = new byte [2];
		        	octets[0]=(byte)'0';
		        	octets[1]=(byte)'1';
		        	fluxReseau.write(octets,0,2);
		        	acqtemp++;
		        	}
					else {
					// Any other source, in practice t3 every 2 s, lands here. Once 30 samples fill
					// tabsec (one minute), they are summed, cleared and their mean shown, and the
					// sample for this tick is not stored.
					if (indice==30) {
						indice=0;
						
						 var=0;
						for (int i=0;i<30;i++) {
							var+=tabsec[i];
							tabsec[i]=0;
							// The text is rewritten on each pass, so after the last pass the field
							// holds the full mean. For example, thirty samples of 1500 sum to
							// 45000 and show 1500.0.
							consommin.setText(String.valueOf(var/30));
						}
						
						// Minute averages fill slots 0 to 59; once slot 59 is filled, the hourly
						// average is taken instead of the chart update.
						tabmin[indice1++]= var/30;
						if (indice1!=60) {
							if (courbe!=null) {
								
							// Pushes all 60 minute slots into the chart, including those still at
							// zero, then repaints and re-packs the window and brings it up.
							courbe.changeserie(tabmin);
							courbe.repaint();
							courbe.chartPanel.repaint();
							courbe.pack();
							courbe.setVisible(true);
							}
						} else {
							// Hourly roll-up: averages the 60 minute slots, clears them and shows
							// the mean in consomheure.
							indice1=0;
							 double var1=0;
							for (int i=0;i<60;i++) {
								var1+=tabmin[i];
								tabmin[i]=0;
								consomheure.setText(String.valueOf(var1/60));
							}
							
						}
						
					}
					else tabsec[indice++]=Pasorbelectrique;
					// envoie la commande "00" au serveur
					byte [] octets = new byte [2];
		        	// Every t3 tick ends by sending "00" and resetting the count of "01" commands.
		        	octets[0]=(byte)'0';
		        	octets[1]=(byte)'0';
		        	fluxReseau.write(octets,0,2);
		        	acqtemp=0;
					}
	} catch (Exception e1) { 
	// Failures, such as a write on a closed socket, are printed, and the timers keep firing.
	e1.printStackTrace(); 
		} 	 
	} 

}
