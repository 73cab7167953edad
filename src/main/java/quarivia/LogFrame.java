package quarivia;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The log window: the log lines of the phone, opened by its Logs button.
 */
public class LogFrame extends JFrame
{
    JTextArea logarea = new JTextArea(25, 80);

    public LogFrame()
    {
        super();
        logarea.setEditable(false);
        getContentPane().add(new JScrollPane(logarea));
        setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
    }

    void append(String text)
    {
        logarea.append(text);
    }
}
