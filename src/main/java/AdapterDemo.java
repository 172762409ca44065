/*
 * Window listener that ends the JVM when a window is closing.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class AdapterDemo extends WindowAdapter{
	public void windowClosing(WindowEvent e){
		System.exit(0);
	}
}
