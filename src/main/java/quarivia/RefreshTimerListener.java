package quarivia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Run by the phone's 100 ms timer: brings the status and the log lines written since its last run
 * onto the screen.
 */
public class RefreshTimerListener implements ActionListener
{
    quarivia_2 phone = null;

    public RefreshTimerListener(quarivia_2 phone)
    {
        this.phone = phone;
    }

    public void actionPerformed(ActionEvent e)
    {
        // an empty status keeps one blank, so the status line keeps its height
        String status = phone.statustext.length() > 0 ? phone.statustext : " ";
        if (!status.equals(phone.label5.getText())) {
            phone.label5.setText(status);
        }
        if (phone.common == null) {
            return;
        }
        String lines = phone.common.takeLogLines();
        if (lines.length() > 0) {
            phone.jTextArea1.append(lines);
            if (phone.logframe != null) {
                phone.logframe.append(lines);
            }
        }
    }
}
