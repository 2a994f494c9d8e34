/**
 * Refresh loop that repeats every 100 ms until an exception stops it; a non-numeric temperature
 * field is printed and leaves the last temperatures in use for that pass. Each pass repaints the
 * scope and shows the current and power that the reader thread set. Heat power is
 * |debit*0.34*ΔT|, where ΔT is inside minus outside. When inside is warmer it shows coop =
 * heat/power, and when it is colder it shows seer; either reads "non dispo" if power is 200 or
 * less. Equal temperatures update neither field. Heat is then recomputed as |4.16*30*ΔT|. The
 * frequency is rounded to two places and shown only when power is above 200.
 */
public class threadIHM extends Thread {
	    private PACIHM P;
	    public threadIHM(PACIHM P1){
	    	P=P1;
	    }
	    public void run() {
	     
	       try {
	           while (true) {	        		   	        	   
	        	    
	        	   P.pan.repaint();	 
	        	
	        	   P.textField_3.setText(String.valueOf(PACIHM.ieff));  	               	
	        	   P.textField_4.setText(String.valueOf(PACIHM.Pasorbelectrique));  	               		
	        	   
	        	   try {
	        	   PACIHM.temperatureint=Double.parseDouble(P.textField_2.getText());
	        	   PACIHM.temperatureext=Double.parseDouble(P.textField_1.getText());
	        	   } catch (NumberFormatException e) {e.printStackTrace();}
	        	   PACIHM.Pcalorifique=Math.abs(P.debit*0.34*(PACIHM.temperatureint-PACIHM.temperatureext));
	        	   P.textField_5.setText(String.valueOf(PACIHM.Pcalorifique));  
	        	   
	        	   if ((PACIHM.temperatureint-PACIHM.temperatureext)>0){
	        		   if (PACIHM.Pasorbelectrique>200){
		        	   		PACIHM.coop=(PACIHM.Pcalorifique/PACIHM.Pasorbelectrique);
		        	   		P.textField_6.setText(String.valueOf(PACIHM.coop));  
		        	   		P.textField_7.setText("");   	
	        		   }
	        		   else { 
	        			   P.textField_6.setText("non dispo");
		        		   P.textField_7.setText("");
	        		   }
			   			
	        	   }
	        	   if ((PACIHM.temperatureint-PACIHM.temperatureext)<0){
	        		   if (PACIHM.Pasorbelectrique>200){
		        	   		PACIHM.seer=PACIHM.Pcalorifique/PACIHM.Pasorbelectrique;
		        	   		P.textField_7.setText(String.valueOf(PACIHM.seer));  
		        	   		P.textField_6.setText("");   	
	        		   }
	        		   else { 
	        			   P.textField_7.setText("non dispo");
		        		   P.textField_6.setText("");
	        		   }
			   			
	        	   }
	        	   
	        	   // estimation empirique de la puissance calorifique a partir de l'ecart de temperature
	        	   PACIHM.Pcalorifique=Math.abs(4.16*30*(PACIHM.temperatureint-PACIHM.temperatureext));
	        	   P.textField_10.setText(String.valueOf(PACIHM.Pcalorifique));
	        	   
	        	   P.frequency=DecimalUtils.round(P.frequency, 2);
	        	   
	        	   if (PACIHM.Pasorbelectrique>200)   P.lbl_frequence.setText(String.valueOf(P.frequency));  
	        	   else  P.lbl_frequence.setText("0");  
		    	
	        	   
	        	   sleep (100);
	           }
	       } catch (Exception e){
	    	   	e.printStackTrace();
	       }
	    		
	    }
}
