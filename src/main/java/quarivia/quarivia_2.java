package quarivia;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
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

    JButton jButton1 = new JButton("1"), jButton2 = new JButton("2"), jButton3 = new JButton("3"),
            jButton4 = new JButton("4"), jButton5 = new JButton("5"), jButton6 = new JButton("6"),
            jButton7 = new JButton("7"), jButton8 = new JButton("8"), jButton9 = new JButton("9"),
            jButton10 = new JButton("*"), jButton11 = new JButton("0"), jButton12 = new JButton("#");
    JButton jButton13 = new JButton("Chat"), jButton14 = new JButton("Call"), jButton15 = new JButton("Hangup"),
            jButton16 = new JButton("Logs"), jButton17 = new JButton("Hold"), jButton18 = new JButton("Mute"),
            jButton19 = new JButton("Redial"), jButton20 = new JButton("Transfer"), jButton21 = new JButton("Conference"),
            jButton22 = new JButton("Record"), jButton23 = new JButton("Audio"), jButton24 = new JButton("Forward"),
            jButton25 = new JButton("Voicemail"), jButton26 = new JButton(), jButton27 = new JButton(),
            jButton28 = new JButton(), jButton29 = new JButton("Debug"), jButton30 = new JButton("Video"),
            jButton31 = new JButton("Stop video");
    JButton button1 = new JButton("Connect"), button2 = new JButton("Disconnect"), button3 = new JButton("Clear log"),
            button4 = new JButton("Copy log"), button5 = new JButton("Send log");
    JLabel label1 = new JLabel("Password"), label2 = new JLabel("Username"), label3 = new JLabel("Destination"),
            label4 = new JLabel("Server"), label5 = new JLabel(" "), label7 = new JLabel(" ");
    JLabel jLabel1 = new JLabel("Auth username"), jLabel2 = new JLabel("Speaker"), jLabel3 = new JLabel("Microphone"),
            jLabel4 = new JLabel("Display name"), jLabel1xx = new JLabel(" ");
    JTextField field_server = new JTextField(20), field_username = new JTextField(20),
            field_authusername = new JTextField(20), field_displayname = new JTextField(20), field_callto = new JTextField(20);
    JPasswordField field_password = new JPasswordField(20);
    JCheckBox jCheckBox1 = new JCheckBox("Save password");
    JSlider jSlider1 = new JSlider(0, 100, 50), jSlider2 = new JSlider(0, 100, 50),
            jSlider3 = new JSlider(0, 100, 50), jSlider4 = new JSlider(0, 100, 50);
    JTextArea jTextArea1 = new JTextArea(8, 40);
    JScrollPane jScrollPane1 = new JScrollPane(jTextArea1);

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

    /** Lays the widgets out: labelled fields, the dial pad, the call and volume controls, the log. */
    void jbInit()
    {
        setLayout(new BorderLayout());
        JPanel fields = new JPanel(new GridLayout(0, 2));
        JLabel[] labels = {label4, label2, jLabel1, label1, jLabel4, label3};
        java.awt.Component[] inputs = {field_server, field_username, field_authusername, field_password, field_displayname, field_callto};
        for (int i = 0; i < labels.length; i++) {
            fields.add(labels[i]);
            fields.add(inputs[i]);
        }
        fields.add(jCheckBox1);
        fields.add(label7);
        JPanel pad = new JPanel(new GridLayout(4, 3));
        for (JButton b : new JButton[] {jButton1, jButton2, jButton3, jButton4, jButton5, jButton6,
                jButton7, jButton8, jButton9, jButton10, jButton11, jButton12}) {
            pad.add(b);
        }
        JPanel controls = new JPanel(new FlowLayout());
        for (JButton b : new JButton[] {button1, button2, jButton14, jButton15, jButton13, jButton17, jButton18, jButton19,
                jButton20, jButton21, jButton22, jButton23, jButton24, jButton25, jButton30, jButton31, jButton28, jButton29, jButton16}) {
            controls.add(b);
        }
        JPanel volume = new JPanel(new GridLayout(0, 2));
        volume.add(jLabel2);
        volume.add(jSlider1);
        volume.add(jLabel3);
        volume.add(jSlider2);
        volume.add(jButton26);
        volume.add(jSlider3);
        volume.add(jButton27);
        volume.add(jSlider4);
        JPanel center = new JPanel(new BorderLayout());
        center.add(pad, BorderLayout.WEST);
        center.add(volume, BorderLayout.CENTER);
        center.add(controls, BorderLayout.SOUTH);
        JPanel status = new JPanel(new GridLayout(0, 1));
        status.add(label5);
        status.add(jLabel1xx);
        JPanel log = new JPanel(new BorderLayout());
        log.add(jScrollPane1, BorderLayout.CENTER);
        JPanel logButtons = new JPanel(new FlowLayout());
        logButtons.add(button3);
        logButtons.add(button4);
        logButtons.add(button5);
        log.add(logButtons, BorderLayout.SOUTH);
        JPanel north = new JPanel(new BorderLayout());
        north.add(fields, BorderLayout.CENTER);
        north.add(status, BorderLayout.SOUTH);
        for (JPanel p : new JPanel[] {fields, pad, controls, volume, center, status, log, logButtons, north}) {
            p.setOpaque(false);
        }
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

    /** Writes a log line when level is at most the log level. */
    void PutToDebugLog(int level, String text)
    {
        if (common != null) {
            common.log(level, text);
        } else if (level <= 1) {
            System.out.println(text);
        }
    }

    void SetStatusText(String text)
    {
        this.statustext = text;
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

    /** The server address changed: save it for the next start. */
    void API_SetAChange()
    {
        common.saveString("serveraddress", GetFieldServer());
    }

    /** The account changed: save the user name for the next start. */
    void API_SetBChange()
    {
        common.saveString("username", GetFieldUsername());
    }

    /** Puts the window's texts in the language set, where a translation is held. */
    void TranslateGUI()
    {
        for (JButton b : new JButton[] {jButton13, jButton14, jButton15, jButton16, jButton17, jButton18, jButton19, jButton20,
                jButton21, jButton22, jButton23, jButton24, jButton25, jButton29, jButton30, jButton31, button1, button2, button3, button4, button5}) {
            b.setText(common.translate(b.getText()));
        }
        for (JLabel l : new JLabel[] {label1, label2, label3, label4, jLabel1, jLabel2, jLabel3, jLabel4}) {
            l.setText(common.translate(l.getText()));
        }
        jCheckBox1.setText(common.translate(jCheckBox1.getText()));
    }
}
