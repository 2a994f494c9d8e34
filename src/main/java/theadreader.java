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
    public PACIHM I2;
    int index=0;
	    public void run () {
	    	String message="";
	       try {
	           //while de la temperature
	    	   while (Thread.interrupted()==false ){
	          
	    		   		 message= I2.in.readLine();
	    		   		 if (message==null) break;
	    		   		 try {
		               if (message.length()>10){
		            	   index=0;
		            	   int longueur=message.length();
		            	   String m1="";
		            	   for (int w=0;w<longueur;w++){
		            		   if (message.charAt(w)!=',') m1+=message.charAt(w);
		            		   else {
		            			   if (m1.length()!=0) I2.resultat[index++]=(Double.parseDouble(m1)-590)/3;
		            			   m1="";
		            		   }
		            	   }
		            	   I2.moyenne=0;
		            	   if (I2.resultat.length!=0){
		            		   for (int z=0;z<index;z++){
		            			   I2.moyenne+=I2.resultat[z]*3*30/1024;
		            		   }
		            		   I2.moyenne=I2.moyenne/index;
		            		   I2.textField_9.setText(String.valueOf(I2.moyenne));
		            		   
		            		   
		            		   double ieff=0,Voltvalue=0; 
		            		   for (int z=0;z<index;z++){
		            			 
		            			   ieff+=Math.pow((((I2.resultat[z]*3*30/1024)-(I2.moyenne))),2);
		            		   }
		            		 
              	 
		            		   ieff=Math.sqrt(ieff/index);
		            		   Voltvalue=220;
		            		  		            		   
		            		   PACIHM.ieff=ieff;
		            		   I2.facteurpuiss=Double.parseDouble(I2.textField_8.getText());
		            		   PACIHM.Pasorbelectrique=Voltvalue*ieff*(I2.facteurpuiss);		            		   
		            		   
		            		   
		            		   
		            	 }
		            	
		            	   
		            	   
		            	   I2.pan.envoidonnée(I2.resultat);
		               }
		               
		               if ((message.length())<7){
		            	   if (message.length()>0){
		            		   index=0;
		            		   I2.moyenne=I2.moyenne*1024/(3*30);
		                	  for (int k=0;k<100;k++){
		                		 I2.resultat[k]=I2.resultat[k]-I2.moyenne;
		                		 if (I2.resultat[k]<0) I2.resultat[k]=-1;
		                		 else I2.resultat[k]=1;
		                		 
		           	   		}
		                	  int index1,index2;
		                	  index1=0;
			                   index2=0;
		                	   for (int k=0;k<99;k++){
		                		   if (I2.resultat[k+1]>I2.resultat[k]) index1=k;
		                		   if (I2.resultat[k+1]<I2.resultat[k]) index2=k;	                		   
		 			                  
		 			                   if (index1!=0) {
		 			                	 	if (index2!=0) break;
		 			                   }
		                	   }
		                	   
		                     if ((index1!=0)&&(index2!=0)) I2.frequency= 1/(Math.abs((index2-index1)*0.00243));
		                	
		            	   PACIHM.temperatureext=Double.parseDouble(message);
		            	   PACIHM.temperatureext=(PACIHM.temperatureext/1024-0.5)*100-2;
	            		   I2.tempmesuree.setText(String.valueOf(PACIHM.temperatureext));
		            	   }
		               
		               }
		               } catch (NumberFormatException e) {e.printStackTrace();}
		               
	           }
	       }
	       catch (Exception e)
	          {e.printStackTrace();}
	    }
	    public theadreader(PACIHM I1){
	    	I2=I1;
	    }
}
