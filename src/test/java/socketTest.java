/*
 * Tests a socket window class by filling its IP, port and message fields to point at a loopback
 * ServerSocket, triggering its button action, and checking either the bytes that server receives
 * or the text of the modal dialog shown. Each fill opens a new server that received accepts on and
 * then closes, so fill must come before received.
 */
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class socketTest{
	ServerSocket server;

	socket fill(String msg) throws Exception{
		// Port 0 takes any free port and backlog 1 allows one pending connection.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// Without this timeout, received would block forever when nothing connects.
		server.setSoTimeout(1000);
		socket s = new socket();
		s.txt_IP.setText("127.0.0.1");
		s.txt_Port.setText("" + server.getLocalPort());
		s.txt_Msg.setText(msg);
		return s;
	}

	void press(socket s){
		// Calls the handler directly on the caller's thread with the event a click on button1
		// would carry.
		s.actionPerformed(new ActionEvent(s.button1, ActionEvent.ACTION_PERFORMED, s.button1.getActionCommand()));
	}

	// Presses the button on the event thread, then reads and closes the modal dialog it shows.
	String dialog(socket s) throws Exception{
		SwingUtilities.invokeLater(() -> press(s));
		// Polls up to 100 times, 100 ms apart, so roughly ten seconds.
		for(int t = 0; t < 100; t++, Thread.sleep(100))
			for(Window w : Window.getWindows())
				if(w instanceof JDialog && w.isShowing()){
					JOptionPane pane = (JOptionPane)((JDialog)w).getContentPane().getComponent(0);
					// Disposing on the event thread closes the modal dialog so the pressed handler
					// can return.
					SwingUtilities.invokeAndWait(w::dispose);
					return (String)pane.getMessage();
				}
		throw new AssertionError("no dialog");
	}

	byte[] received() throws Exception{
		try(Socket peer = server.accept()){
			// readAllBytes returns only after the sender closes its side.
			return peer.getInputStream().readAllBytes();
		}catch(SocketTimeoutException e){
			return new byte[0];
		}finally{
			server.close();
		}
	}

	@Test
	public void startOpensTheWindow() throws Exception{
		socket s = new socket();
		assertTrue(s.frame.isShowing());
		assertTrue(s.frame.getTitle().startsWith("Socket封包傳輸器"));
	}

	@Test
	public void sendWritesTheBytes() throws Exception{
		socket s = fill("1,-2,127");
		press(s);
		// The comma-separated values are expected as signed bytes, so -2 is sent as is.
		assertArrayEquals(new byte[]{1, -2, 127}, received());
	}

	@Test
	public void emptyFieldShowsReminder() throws Exception{
		assertEquals("任何項目不得為空", dialog(fill("")));
		assertEquals(0, received().length);
	}

	@Test
	public void badValueShowsError() throws Exception{
		// 128 is above the byte range of -128 to 127.
		assertEquals("傳輸過程中發生錯誤!", dialog(fill("1,128")));
		assertEquals(0, received().length);
		socket s = fill("1");
		// Closing the server first makes the connection fail.
		server.close();
		assertEquals("傳輸過程中發生錯誤!", dialog(s));
	}

	@Test
	public void closingTheWindowEndsTheProgram() throws Exception{
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs main below in a child JVM so its System.exit does not end the test run.
		Process p = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "socketTest").inheritIO().start();
		try{
			assertTrue(p.waitFor(30, TimeUnit.SECONDS));
			assertEquals(0, p.exitValue());
		}finally{
			p.destroyForcibly();
		}
	}

	public static void main(String args[]){
		socket s = new socket();
		// Posts the event through the system queue as a user closing the frame would.
		Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(s.frame, WindowEvent.WINDOW_CLOSING));
	}
}
