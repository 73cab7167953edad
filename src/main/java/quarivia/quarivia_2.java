package quarivia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * The phone's main Swing component, applet-style: it runs inside a host window (main) or is
 * embedded by a host that sets isStandalone false and hands its parameters in as API parameters.
 */
public class quarivia_2 extends JPanel
{
    // the command line, one key=value a line, lines joined by CRLF; consumed by ConfigApplier
    static String commandline = "";

    PhoneConfig common = null;
    boolean isStandalone = false;
    int modulestatus = 0;
    int runtimerdone = 0;
    int loadedcfgfileversion = 0;
    int[] blinkiglines = null;
    Locale deflocale = null;
    Color deftextcolor = Color.black;
    Thread mainthread = null;
    LogFrame logframe = null;
    ExecutorService asynccfgsave = null;
    String[] generatedhkeys = null;

    boolean auto_call = false;
    boolean auto_capabilityrequest = false;
    boolean auto_natkeepalive = false;
    int auto_register = 0;
    boolean iscompact = false;
    boolean hascalltosetting = false;
    boolean usestatuscolors = true;
    boolean wrongserveraddress = false;
    // set by API_SetAChange / API_SetBChange
    boolean achange = false;
    boolean bchange = false;
    String cfgproxyaddress = "";
    String usr_proxydomainandport = "";
    String origproxyaddress = "";
    String serverdomainandport = "";
    String color_background = "";
    String color_buton_background = "";
    String color_buton_foreground = "";
    String color_edit_background = "";
    String color_edit_foreground = "";
    String color_label_background = "";
    String color_label_foreground = "";
    String color_other_foreground = "";

    // status text waiting for the refresh timer
    volatile String statustext = "";

    // the widgets exist with the phone, as ConfigApplier sets them up before jbInit; jbInit gives the texts
    JButton jButton1 = new JButton(), jButton2 = new JButton(), jButton3 = new JButton(), jButton4 = new JButton(),
            jButton5 = new JButton(), jButton6 = new JButton(), jButton7 = new JButton(), jButton8 = new JButton(),
            jButton9 = new JButton(), jButton10 = new JButton(), jButton11 = new JButton(), jButton12 = new JButton(),
            jButton13 = new JButton(), jButton14 = new JButton(), jButton15 = new JButton(), jButton16 = new JButton(),
            jButton17 = new JButton(), jButton18 = new JButton(), jButton19 = new JButton(), jButton20 = new JButton(),
            jButton21 = new JButton(), jButton22 = new JButton(), jButton23 = new JButton(), jButton24 = new JButton(),
            jButton25 = new JButton(), jButton26 = new JButton(), jButton27 = new JButton(), jButton28 = new JButton(),
            jButton29 = new JButton(), jButton30 = new JButton(), jButton31 = new JButton();
    JButton button1 = new JButton(), button2 = new JButton(), button3 = new JButton(), button4 = new JButton(),
            button5 = new JButton();
    JLabel label1 = new JLabel(), label2 = new JLabel(), label3 = new JLabel(), label4 = new JLabel(),
            label5 = new JLabel(), label7 = new JLabel();
    JLabel jLabel1 = new JLabel(), jLabel2 = new JLabel(), jLabel3 = new JLabel(), jLabel4 = new JLabel(),
            jLabel1xx = new JLabel();
    JTextField field_server = new JTextField(20), field_username = new JTextField(20),
            field_authusername = new JTextField(20), field_displayname = new JTextField(20), field_callto = new JTextField(20);
    JPasswordField field_password = new JPasswordField(20);
    JCheckBox jCheckBox1 = new JCheckBox();
    JSlider jSlider1 = new JSlider(0, 100, 50), jSlider2 = new JSlider(0, 100, 50),
            jSlider3 = new JSlider(0, 100, 50), jSlider4 = new JSlider(0, 100, 50);
    JTextArea jTextArea1 = new JTextArea(8, 40);
    JScrollPane jScrollPane1 = new JScrollPane(jTextArea1);

    {
        // the debug button shows only when loadSettings turns it on (log levels above 4)
        jButton29.setVisible(false);
        jButton29.setEnabled(false);
    }

    public void init()
    {
        new ConfigApplier(this, common).start2();
    }

    public void start()
    {
        this.mainthread = Thread.currentThread();
    }

    public static void main(String[] args)
    {
        quarivia_2 phone = new quarivia_2();
        phone.isStandalone = true;
        commandline = String.join("\r\n", args);
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("Quarivia");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().add(phone);
            phone.init();
            phone.start();
            frame.pack();
            frame.setVisible(true);
        });
    }

    /**
     * Gives the widgets their texts and lays them out: the labelled fields, the status, the dial
     * pad, the volume sliders, the call buttons and the log. Visibility is left as it was set.
     */
    void jbInit()
    {
        String[] pad = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "*", "0", "#"};
        JButton[] padButtons = {jButton1, jButton2, jButton3, jButton4, jButton5, jButton6,
                jButton7, jButton8, jButton9, jButton10, jButton11, jButton12};
        JPanel padPanel = new JPanel(new GridLayout(4, 3));
        for (int i = 0; i < pad.length; i++) {
            padButtons[i].setText(pad[i]);
            padPanel.add(padButtons[i]);
        }
        String[] names = {"Connect", "Disconnect", "Call", "Hangup", "Chat", "Hold", "Mute", "Redial", "Transfer",
                "Conference", "Record", "Audio", "Forward", "Voicemail", "Video", "Stop video", "Debug", "Logs"};
        JButton[] buttons = {button1, button2, jButton14, jButton15, jButton13, jButton17, jButton18, jButton19, jButton20,
                jButton21, jButton22, jButton23, jButton24, jButton25, jButton30, jButton31, jButton29, jButton16};
        JPanel controls = new JPanel(new FlowLayout());
        for (int i = 0; i < names.length; i++) {
            buttons[i].setText(names[i]);
            controls.add(buttons[i]);
        }
        label4.setText("Server");
        label2.setText("Username");
        jLabel1.setText("Auth username");
        label1.setText("Password");
        jLabel4.setText("Display name");
        label3.setText("Destination");
        jCheckBox1.setText("Save password");
        jLabel2.setText("Speaker");
        jLabel3.setText("Microphone");
        jButton26.setText("Speaker");
        jButton27.setText("Microphone");
        button3.setText("Clear log");
        button4.setText("Copy log");
        button5.setText("Send log");
        label5.setText(" ");
        JPanel fields = rows(label4, field_server, label2, field_username, jLabel1, field_authusername, label1, field_password,
                jLabel4, field_displayname, label3, field_callto, jCheckBox1, null, label7, null, label5, null, jLabel1xx, null);
        JPanel volume = rows(jLabel2, jSlider1, jLabel3, jSlider2, jButton26, jSlider3, jButton27, jSlider4);
        JPanel north = new JPanel(new BorderLayout());
        north.add(fields, BorderLayout.CENTER);
        north.add(jButton28, BorderLayout.EAST);
        JPanel center = new JPanel(new BorderLayout());
        center.add(padPanel, BorderLayout.WEST);
        center.add(volume, BorderLayout.CENTER);
        center.add(controls, BorderLayout.SOUTH);
        JPanel logButtons = new JPanel(new FlowLayout());
        logButtons.add(button3);
        logButtons.add(button4);
        logButtons.add(button5);
        JPanel log = new JPanel(new BorderLayout());
        log.add(jScrollPane1, BorderLayout.CENTER);
        log.add(logButtons, BorderLayout.SOUTH);
        for (JPanel p : new JPanel[] {padPanel, controls, north, center, logButtons, log}) {
            p.setOpaque(false);
        }
        setLayout(new BorderLayout());
        add(north, BorderLayout.NORTH);
        add(center, BorderLayout.CENTER);
        add(log, BorderLayout.SOUTH);
        jTextArea1.setEditable(false);
        jButton16.addActionListener(e -> {
            if (logframe != null) {
                logframe.setVisible(true);
            }
        });
        button3.addActionListener(e -> jTextArea1.setText(""));
        button4.addActionListener(e -> {
            jTextArea1.selectAll();
            jTextArea1.copy();
        });
    }

    /**
     * A panel of rows of two cells, a label and its input; a row whose second cell is null spans
     * both. Hidden widgets take no room, so their rows close up.
     */
    private static JPanel rows(Component... cells)
    {
        JPanel p = new JPanel(new GridBagLayout());
        p.setOpaque(false);
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(2, 4, 2, 4);
        c.anchor = GridBagConstraints.WEST;
        for (int i = 0; i < cells.length; i += 2) {
            c.gridy = i / 2;
            c.gridx = 0;
            c.gridwidth = cells[i + 1] == null ? 2 : 1;
            c.weightx = 0;
            c.fill = GridBagConstraints.NONE;
            p.add(cells[i], c);
            if (cells[i + 1] != null) {
                c.gridx = 1;
                c.weightx = 1;
                c.fill = GridBagConstraints.HORIZONTAL;
                p.add(cells[i + 1], c);
            }
        }
        return p;
    }

    /** Writes a log line when level is at most the log level. */
    void PutToDebugLog(int level, String text)
    {
        if (common != null) {
            common.log(level, text);
        } else if (level <= 1) {
            System.out.println(text);
        }
    }

    /** Shows a status line (in the language set); the refresh timer puts it on label5. */
    void SetStatusText(String text)
    {
        this.statustext = common != null ? common.translate(text) : text;
        PutToDebugLog(3, "STATUS," + text);
    }

    String GetFieldServer() { return field_server.getText().trim(); }
    String GetFieldUsername() { return field_username.getText().trim(); }
    String GetFieldAuthusername() { return field_authusername.getText().trim(); }
    String GetFieldPwd() { return new String(field_password.getPassword()); }
    String GetFieldDisplayname() { return field_displayname.getText().trim(); }
    String GetFieldCallto() { return field_callto.getText().trim(); }

    /** Sets the server field and keeps the domain and port that the licence check reads. */
    void SetFieldServer(String value, boolean keep)
    {
        field_server.setText(value);
        if (keep) {
            this.serverdomainandport = value.trim().toLowerCase(Locale.ROOT);
        }
    }

    void SetFieldUsername(String value) { field_username.setText(value); }
    void SetFieldAuthusername(String value) { field_authusername.setText(value); }
    void SetFieldPwd(String value) { field_password.setText(value); }
    void SetFieldDisplayname(String value) { field_displayname.setText(value); }

    void SetFieldCallto(String value, boolean show)
    {
        field_callto.setText(value);
        if (show && value.length() > 0) {
            field_callto.setVisible(true);
        }
    }

    /** Reads a parameter as the host hands it in: system properties when standalone, else API parameters. */
    String getParameter(String key)
    {
        if (isStandalone) {
            return System.getProperty(key);
        }
        String value = common != null ? common.getApiParameter(key) : "";
        return value.length() > 0 ? value : null;
    }

    int getParameter(String key, int def)
    {
        return PhoneConfig.toInt(getParameter(key), def);
    }

    /** The page the component is embedded in; a standalone phone has none. */
    URL getDocumentBase()
    {
        return null;
    }

    /** Applies the key=value pairs of a page URL's query, like the other sources. */
    void parseDOCParams(String params) throws Exception
    {
        for (String pair : params.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                String key = URLDecoder.decode(pair.substring(0, eq), "UTF-8").trim();
                String value = URLDecoder.decode(pair.substring(eq + 1), "UTF-8").trim();
                if (common.getApiParameter(key).length() < 1) {
                    common.applyParameter(key, value, false, 888, false);
                }
            }
        }
    }

    /** Reads the saved settings file into the stored settings. */
    void LoadSettings()
    {
        this.loadedcfgfileversion = common.loadSavedSettings();
    }

    /** Restores the saved speaker (true) or microphone (false) volume onto its sliders. */
    void LoadVolumeSettings(boolean speaker)
    {
        String key = speaker ? "volume_speaker" : "volume_micro";
        int value = common.getInt(key, speaker ? jSlider1.getValue() : jSlider2.getValue());
        (speaker ? jSlider1 : jSlider2).setValue(value);
        (speaker ? jSlider3 : jSlider4).setValue(value);
    }

    void LogEnvironment()
    {
        PutToDebugLog(3, "EVENT,environment: java " + System.getProperty("java.version") + " " + System.getProperty("os.name")
                + " " + System.getProperty("os.arch") + " standalone " + isStandalone + " dir " + common.currentDir);
    }

    /** No page script is reachable from a Swing window; the phone runs without one. */
    void InitJSObj()
    {
        PutToDebugLog(5, "EVENT,no javascript bridge in this host");
    }

    void SetCodec(String codec)
    {
        common.codecList = codec.trim();
        PutToDebugLog(5, "EVENT,codec list set to " + common.codecList);
    }

    void SetPrefCodec(String codec)
    {
        common.prefCodec = codec.trim();
        PutToDebugLog(5, "EVENT,preferred codec set to " + common.prefCodec);
    }

    /** adbtlc=914: notes through the API that the A settings changed; it changes nothing else. */
    void API_SetAChange()
    {
        this.achange = true;
        PutToDebugLog(3, "EVENT,api A change");
    }

    /** adbtlc=741: notes through the API that the B settings changed; it changes nothing else. */
    void API_SetBChange()
    {
        this.bchange = true;
        PutToDebugLog(3, "EVENT,api B change");
    }

    /** Puts the window's texts in the language set, where a translation is held. */
    void TranslateGUI()
    {
        for (JButton b : new JButton[] {jButton13, jButton14, jButton15, jButton16, jButton17, jButton18, jButton19, jButton20,
                jButton21, jButton22, jButton23, jButton24, jButton25, jButton26, jButton27, jButton29, jButton30, jButton31, button1, button2, button3, button4, button5}) {
            b.setText(common.translate(b.getText()));
        }
        for (JLabel l : new JLabel[] {label1, label2, label3, label4, jLabel1, jLabel2, jLabel3, jLabel4}) {
            l.setText(common.translate(l.getText()));
        }
        jCheckBox1.setText(common.translate(jCheckBox1.getText()));
        if (logframe != null) {
            logframe.setTitle(common.translate(logframe.getTitle()));
        }
    }
}
