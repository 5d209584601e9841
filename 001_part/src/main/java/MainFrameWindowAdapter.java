/*
 * Ends the whole process with exit status 1 when the main frame's window is closed.
 */
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class  MainFrameWindowAdapter extends WindowAdapter {
    final MainFrame frame;
    MainFrameWindowAdapter(MainFrame frame)
    {
    this.frame = frame;
    }
    public void windowClosing(WindowEvent e) { System.exit(1); }
	}
