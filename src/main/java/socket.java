/*
 * A small AWT window that sends raw bytes over TCP: the user types a host, a port and
 * comma-separated decimal byte values, then presses the button. actionPerformed checks that no
 * field is empty, parses every value into a byte array, connects with a timeout, writes the array
 * in one call and closes everything. Nothing is read back, and any failure shows a single error
 * dialog.
 */
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Label;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.swing.JOptionPane;

public class socket implements ActionListener{
	Frame frame = new Frame("Socket封包傳輸器 Design By Kestrel");
	Button button1, button2, button3, button4,button5;
	TextField txt_IP, txt_Port, txt_Msg;
	Label lbl_IP, lbl_Port, lbl_Msg;
	
	public static void main(String args[]){
		new socket();
	}
	
	public socket(){
		frame.setSize(500, 100);
		frame.addWindowListener(new AdapterDemo());
		frame.setLayout(new FlowLayout(FlowLayout.LEFT));
		lbl_IP = new Label("IP:"); lbl_IP.setPreferredSize(new Dimension(35, 10));
		txt_IP = new TextField(10);
		lbl_Port = new Label("Port:"); lbl_Port.setPreferredSize(new Dimension(35, 10));
		txt_Port = new TextField(4);
		button1 = new Button("傳送封包");
		// The message field has no listener, so pressing Enter in it sends nothing.
		txt_Msg = new TextField(60); 
		txt_IP.addActionListener(this);
		txt_Port.addActionListener(this);
		button1.setActionCommand("send");
		button1.addActionListener(this);
		frame.add(lbl_IP);
		frame.add(txt_IP);
		frame.add(lbl_Port);
		frame.add(txt_Port);
		frame.add(button1);
		frame.add(txt_Msg);
		frame.setVisible(true);
	}
	
	public void actionPerformed(ActionEvent event) {
		if(event.getActionCommand() == "send"){
        	// Whitespace-only text passes this check and then fails in parsing or connecting.
        	if(!txt_IP.getText().equals("") && !txt_Port.getText().equals("") && !txt_Msg.getText().equals("")){
    			int i = 0;
    			Socket objsocket = null;
    			DataOutputStream out = null;
    			DataInputStream input = null;
    			// split drops trailing empty pieces, so "1,2," gives two values, but "1,,2" keeps
    			// an empty middle piece that fails to parse.
    			String stringbyte[] = txt_Msg.getText().split(",");  // 把input切割,完成array
    			byte tcpbyte[] = new byte[stringbyte.length];
    			try {
    				// Every value is parsed before the connection opens, so a bad value sends nothing.
    				for(i=0;i<stringbyte.length;i++){
    					// Accepts only -128 to 127 with no trimming: "200" or " 5" throws, which
    					// leads to the error dialog.
    					tcpbyte[i] = Byte.parseByte(stringbyte[i]);
    				}
    				// The connect runs on the window's thread, so it gives up after 5 seconds rather than the system's minutes.
    				objsocket = new Socket();
    				// A non-numeric port or one outside 0–65535 throws here and is handled by the
    				// same catch.
    				objsocket.connect(new InetSocketAddress(txt_IP.getText(), Integer.parseInt(txt_Port.getText())), 5000);
    				out = new DataOutputStream(objsocket.getOutputStream());
    				input = new DataInputStream(objsocket.getInputStream());
    				out.write(tcpbyte);
    	    	}catch(Exception e){
    	    		JOptionPane.showMessageDialog(null, "傳輸過程中發生錯誤!", "錯誤", JOptionPane.ERROR_MESSAGE);
    	    		e.printStackTrace();
    	    	}finally{
    	    		// A null reference means that step was never reached, so there is nothing to
    	    		// close.
    	    		try{
    	    			if(out != null)
    	    				out.close();
    	    			if(input != null)
    	    				input.close();
    	    			if(objsocket != null)
    	    				objsocket.close();
    	    		}catch(Exception ex){
    	    			ex.printStackTrace();
    	    		}
    	    	}
        	}else{
        		JOptionPane.showMessageDialog(null, "任何項目不得為空", "提醒", JOptionPane.INFORMATION_MESSAGE);
        	}
        }

	}

}
