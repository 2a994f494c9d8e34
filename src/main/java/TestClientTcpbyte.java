/*
 * Console client that opens a TCP connection, to the host given as first argument (else
 * 192.168.4.1), and sends a two-byte request. It prints every byte it
 * receives in hex and sends the request again after each non-empty read. It stops when a zero byte
 * arrives or the server closes the stream, then closes the socket.
 */
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.Socket;

public class TestClientTcpbyte {

	     final static int port = 330;
	     static boolean stop=false;
	     public static void main(String[] args) {
	         try {
	        	 
	        	 Socket socketClient= new Socket(args.length>0 ? args[0] : "192.168.4.1",port);// tout pour espace reseau
	        	 DataOutputStream  fluxReseau  = new 
	    		 DataOutputStream (socketClient.getOutputStream());
	        	 
	        	 DataInputStream   fluxinputReseau = new 
	        	 DataInputStream (new BufferedInputStream(socketClient.getInputStream()));
	 
	        	 
	 		 
	 
		    	   System.out.println("je suis ici1");
	 			
		    	   int longueur;
		    	   byte[] octetrecus=new byte[1024];    
		    	   byte[] octetenvoi={0x30,0x30};
		    	   fluxReseau.write(octetenvoi, 0, 2);
		    	   while (stop==false ) {
					// Returns the number of bytes received, at most 1024, or -1 at end of stream.
					longueur = fluxinputReseau.read(octetrecus);
		    		    System.out.printf("la taille est de %d  " ,longueur);
		    		    if (longueur>0){	
		    		    	
		    				for(int j=0;j<longueur;j++){
		    					System.out.printf("%x \n" ,octetrecus[j]);
		    					// The rest of this read is still printed, and one more request is
		    					// sent before the loop ends.
		    					if (octetrecus[j]==0) stop=true;		
		    				}
		    				fluxReseau.write(octetenvoi, 0, 2);
		    		    }
		    		    else if (longueur<0) stop=true; // connexion fermee par le serveur
		    	   }
	        	 
	        	 
		    		socketClient.close();
	           } 
	 		catch (Exception e)
	 		{e.printStackTrace();}
	     }
	 
	}
