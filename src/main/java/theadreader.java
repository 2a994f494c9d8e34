/**
 * Background reader that turns each line of the PACIHM input into readings. A line over 10
 * characters is a comma-separated list: every value followed by a comma becomes (x-590)/3 in
 * resultat. Its mean and RMS deviation, after scaling by 3*30/1024, give the current, and 220
 * times that current times the factor in textField_8 gives the power; the array then goes to the
 * scope panel. A line of 1 to 6 characters is a temperature. The stored samples are first
 * thresholded around the mean to find one rising and one falling edge, and the frequency is
 * 1/(|gap|*0.00243). The temperature is then (raw/1024-0.5)*100-2, so 512 gives -2. A line with
 * a value that is not a number, or read while textField_8 holds none, is printed and skipped, and
 * reading stops at the end of the stream.
 */
public class theadreader extends Thread {
    public PACIHM ihm;
    int index=0;
	    public void run () {
	    	String message="";
	       try {
	           //while de la temperature
	    	   while (Thread.interrupted()==false ){
	          
	    		   		 message= ihm.in.readLine();
	    		   		 if (message==null) break;
	    		   		 try {
		               if (message.length()>10){
		            	   index=0;
		            	   int longueur=message.length();
		            	   String m1="";
		            	   for (int w=0;w<longueur;w++){
		            		   if (message.charAt(w)!=',') m1+=message.charAt(w);
		            		   else {
		            			   if (m1.length()!=0) ihm.resultat[index++]=(Double.parseDouble(m1)-590)/3;
		            			   m1="";
		            		   }
		            	   }
		            	   ihm.moyenne=0;
		            	   if (ihm.resultat.length!=0){
		            		   for (int z=0;z<index;z++){
		            			   ihm.moyenne+=ihm.resultat[z]*3*30/1024;
		            		   }
		            		   ihm.moyenne=ihm.moyenne/index;
		            		   ihm.textField_9.setText(String.valueOf(ihm.moyenne));
		            		   
		            		   
		            		   double ieff=0,Voltvalue=0; 
		            		   for (int z=0;z<index;z++){
		            			 
		            			   ieff+=Math.pow((((ihm.resultat[z]*3*30/1024)-(ihm.moyenne))),2);
		            		   }
		            		 
              	 
		            		   ieff=Math.sqrt(ieff/index);
		            		   Voltvalue=220;
		            		  		            		   
		            		   PACIHM.ieff=ieff;
		            		   ihm.facteurpuiss=Double.parseDouble(ihm.textField_8.getText());
		            		   PACIHM.Pasorbelectrique=Voltvalue*ieff*(ihm.facteurpuiss);		            		   
		            		   
		            		   
		            		   
		            	 }
		            	
		            	   
		            	   
		            	   ihm.pan.envoidonnée(ihm.resultat);
		               }
		               
		               if ((message.length())<7){
		            	   if (message.length()>0){
		            		   index=0;
		            		   ihm.moyenne=ihm.moyenne*1024/(3*30);
		                	  for (int k=0;k<100;k++){
		                		 ihm.resultat[k]=ihm.resultat[k]-ihm.moyenne;
		                		 if (ihm.resultat[k]<0) ihm.resultat[k]=-1;
		                		 else ihm.resultat[k]=1;
		                		 
		           	   		}
		                	  int index1,index2;
		                	  index1=0;
			                   index2=0;
		                	   for (int k=0;k<99;k++){
		                		   if (ihm.resultat[k+1]>ihm.resultat[k]) index1=k;
		                		   if (ihm.resultat[k+1]<ihm.resultat[k]) index2=k;	                		   
		 			                  
		 			                   if (index1!=0) {
		 			                	 	if (index2!=0) break;
		 			                   }
		                	   }
		                	   
		                     if ((index1!=0)&&(index2!=0)) ihm.frequency= 1/(Math.abs((index2-index1)*0.00243));
		                	
		            	   PACIHM.temperatureext=Double.parseDouble(message);
		            	   PACIHM.temperatureext=(PACIHM.temperatureext/1024-0.5)*100-2;
	            		   ihm.tempmesuree.setText(String.valueOf(PACIHM.temperatureext));
		            	   }
		               
		               }
		               } catch (NumberFormatException e) {e.printStackTrace();}
		               
	           }
	       }
	       catch (Exception e)
	          {e.printStackTrace();}
	    }
	    public theadreader(PACIHM fenetre){
	    	ihm=fenetre;
	    }
}
