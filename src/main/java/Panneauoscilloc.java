/*
 * Draws a scrolling trace over a background picture. envoidonnée slides a window of 835 vertical
 * offsets left and appends each new block at its right end. paintComponent draws that window in
 * yellow around a dashed zero line at y=200, with white labels on top. arretcapture freezes the
 * window, and resolutionabcisse changes the horizontal step and the time label. paintComponent
 * reads the picture's size, so when the picture can't be read the constructor puts a black one of
 * the panel's size in its place. envoidonnée (reader thread) and paintComponent (event thread)
 * take turns on the window.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Panneauoscilloc extends JPanel
{
	
	private BufferedImage img,imgtampon;
	private Image img1,img2,img3,img4,img5;
	private int resolutionx=1,resolutiony=1,indice,dimension;
	private boolean stopcapture=false;
	/**
	 * One vertical offset per horizontal pixel, with the oldest value at index 0 and the newest at
	 * the right end.
	 */
	private int[] lesy= new int[835];  //resolution d1 pixel
	String divisionx,divisiony,titre;
	
	
	
	public void resolutionabcisse(int resol){
		resolutionx=resol;		
		 // The label uses integer division of 190 by the step, so a step of 2 gives "1div =95ms"
		 // and a step of 3 gives 63.
		 divisionx="1div =" +String.valueOf(190/resol)+"ms";
	}
	
	public synchronized void envoidonnée(double[] tableau){
		int indic;
		if (stopcapture==false){
		// Each pass moves every element one place left, so dimension passes shift the window by
		// dimension places and free room for the new block.
		for (indic=0;indic<dimension;indic++){    //rafraichire le tableau du stockage
		   for(int j=0;j<834;j++){
			   lesy[j]=lesy[j+1];
		   }
		}
		
		// A block of any other length is not copied in, although the shift above has already
		// happened.
		if (tableau.length==dimension)//qd la taille est differente donc le buffer n'est pas encoe completement rempli
		{for (int w=0;w<dimension;w++){
			lesy[835-dimension+w]=(int) tableau[w];	
		}
		
		}
		
	}
	}
	/**
	 * While this is true, envoidonnée leaves the window untouched, so the drawn trace stays
	 * frozen.
	 */
	public void arretcapture(boolean indic){
		stopcapture=indic;
	}
	public Panneauoscilloc(int size,String abscisse,String ordonnees,String title)
		{divisionx=abscisse;
		divisiony=ordonnees;
		titre=title;
		dimension=size;
		 
	 			try  
	    		{ img = ImageIO.read(new File("oscilloc.jpg"));
				    
	    		} 
	    		catch (IOException f) 
	    		{ JOptionPane.showMessageDialog(this,"Erreur : "+f.getMessage(),"Erreur",JOptionPane.ERROR_MESSAGE);
	    		  img = new BufferedImage(976, 414, BufferedImage.TYPE_INT_RGB);}
			  
	    		 
				 
		}

	public synchronized void paintComponent(Graphics g)
	{
		
		Graphics2D zoneGraphique = (Graphics2D)g;	
		// These factors scale picture coordinates to the panel size and place only the text
		// labels; the trace and the zero line use fixed pixels.
		double ratiowidth=((double)getWidth()/img.getWidth());
		double ratioheight=((double)getHeight()/img.getHeight());
	 
		// on peut d'abord dessiner une image de fond sur la zone graphique
		zoneGraphique.drawImage(img,0,0,null);
						
							
		   	 zoneGraphique.setColor(Color.yellow);
		   	 
		   	 // Reads one stored offset per step, so a larger resolutionx draws fewer points; for
		   	 // example, a step of 2 draws 417 segments.
		   	 for (int m=0;m<834/resolutionx;m++){			   								
					zoneGraphique.drawLine(55+(resolutionx*m),200+lesy[m],55+(resolutionx*(m+1)),200+lesy[m+1]);
					
		   	 }
				 		 
				 zoneGraphique.setColor(Color.white);
				 	zoneGraphique.drawString(divisiony, (int)(10*ratiowidth), (int)(30*ratioheight));  
					zoneGraphique.drawString(divisionx, (int)(875*ratiowidth), (int)(400*ratioheight));					 
					zoneGraphique.drawString(titre, (int)(455*ratiowidth), (int)(400*ratioheight));
					zoneGraphique.drawString("0", (int)(10*ratiowidth), (int)(200*ratioheight));
					
					// The pen draws 5-unit dashes separated by 10-unit gaps.
					float[] motif = new float[] {5, 10, 5, 10, 5, 10};			
					zoneGraphique.setStroke(new BasicStroke (1, BasicStroke.CAP_ROUND, 0, 15f, motif, 0));
					zoneGraphique.drawLine(50,200,890,200);
		 
	}
	

}
