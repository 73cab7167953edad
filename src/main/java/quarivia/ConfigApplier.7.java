package quarivia;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.Timer;

/**
 * Applies the loaded PhoneConfig to the quarivia_2 form once the object is loaded. Each section
 * has its own try block, so a failure in one section does not stop the later ones.
 */
public class ConfigApplier {

    quarivia_2 phone = null;
    PhoneConfig settings = null;

    /**
     * initialization which should take place after loading the object
     */
    private void applyStartupConfig() {
        // decide on password/authentication type for the account
        try {
            PhoneConfig.wphoneAppUrl = settings.getParam("wphoneappurl", PhoneConfig.wphoneAppUrl);
            settings.realm = settings.getParam("realm", settings.realm);
            settings.authMode = settings.getParamValue("md5");
            // The value "MD5AUTH" (any case) counts as no special mode, so the normal password
            // path below is taken.
            if (settings.authMode.equalsIgnoreCase("MD5AUTH")) {
                settings.authMode = "";
            }
            settings.jsCallbackName = settings.getParam("webphonetojs", "webphonetojs");
            // A non-empty auth mode clears the password field instead of loading a password.
            if (settings.authMode.length() > 0) {
                phone.SetFieldPwd("");
            } else {
                String pwdDefValue = settings.getParam("password", settings.defaultPassword);
                // This key wins over "password", which is only its default; the result is trimmed.
                String pwdValue = settings.getParam("f83bgg63sp", pwdDefValue).trim();
                // Placeholder credentials, password "PASSWORD" with user "USERNAME", count as no
                // password.
                if ((pwdValue != null) && pwdValue.equals("PASSWORD")
                        && settings.getParamValue("username").equals("USERNAME")) {
                    pwdValue = "";
                }
                if (pwdValue != null) {
                    pwdValue = pwdValue.trim();
                }
                // The value is decoded only when passwordEncryption is above zero; otherwise it is
                // used as given.
                if (settings.passwordEncryption > 0) {
                    pwdValue = settings.decodePassword(false, pwdValue);
                }

                // If nothing usable was found, the password already in the field is kept.
                if ((pwdValue == null) || (pwdValue.length() < 1)) {
                    pwdValue = phone.GetFieldPwd();
                }
                phone.SetFieldPwd(pwdValue);
            }
        } catch (Throwable t) {
            // ignore
        }

        // check callto data provided as parameters
        try {
            // Call mode 1 is resolved here to 2 (premium) or 3, before the audio section below
            // reads callMode.
            if (settings.callMode == 1) {
                if (settings.premium) {
                    settings.callMode = 2;
                } else {
                    settings.callMode = 3;
                }
            }
            // Precedence runs from lowest to highest: field value, lastCallto, "callto",
            // "destination", "to", then "nwn7a3plgt". Each lookup keeps the previous value as its
            // default, so the last key present wins.
            String callto = phone.GetFieldCallto();
            if (settings.lastCallto.length() > 0) {
                callto = settings.lastCallto;
            }
            callto = settings.getParam("callto", callto);
            callto = settings.getParam("destination", callto);
            callto = settings.getParam("to", callto);
            callto = settings.getParam("nwn7a3plgt", callto);
            if (callto.length() > 0) {
                phone.hascalltosetting = true;
            }
            phone.SetFieldCallto(callto, true);
        } catch (Throwable t) {
            // ignore
        }

        try {
            if (settings.readOnly) {
                phone.button2.setEnabled(false);
                phone.jButton15.setEnabled(false);
                phone.jButton13.setEnabled(false);
            }

            // Compact mode hides the server, credential and display-name inputs and shows
            // jButton14 and jButton15 instead.
            if (phone.iscompact) {
                phone.jButton14.setVisible(true);
                phone.jButton15.setVisible(true);

                phone.label4.setVisible(false);
                phone.field_server.setVisible(false);
                phone.label1.setVisible(false);
                phone.field_password.setVisible(false);
                phone.jCheckBox1.setSelected(false);

                phone.label2.setVisible(false);
                phone.field_username.setVisible(false);
                phone.label1.setVisible(false);
                phone.field_password.setVisible(false);

                phone.jLabel4.setVisible(false);
                phone.jLabel1.setVisible(false);
                phone.field_displayname.setVisible(false);
                phone.field_authusername.setVisible(false);
            } else {
                phone.jButton14.setVisible(false);
                phone.jButton15.setVisible(false);

                phone.label4.setVisible(true);
                phone.field_server.setVisible(true);
                phone.label1.setVisible(true);
                phone.field_password.setVisible(true);
                phone.jCheckBox1.setSelected(true);

                phone.label2.setVisible(true);
                phone.field_username.setVisible(true);
                phone.label1.setVisible(true);
                phone.field_password.setVisible(true);
            }

            if (!settings.premium) {
                phone.jButton20.setVisible(false);
                phone.jButton21.setVisible(false);
                phone.jButton22.setVisible(false);
                phone.jButton24.setVisible(false);
            } else {
                // Each license level shows one more button: below 1 none, 1 shows jButton20, 2
                // adds jButton21, 3 adds jButton22, and 4 or more shows all four.
                if (settings.licenseLevel < 1) {
                    phone.jButton20.setVisible(false);
                    phone.jButton21.setVisible(false);
                    phone.jButton22.setVisible(false);
                    phone.jButton24.setVisible(false);
                } else if (settings.licenseLevel < 2) {
                    phone.jButton21.setVisible(false);
                    phone.jButton22.setVisible(false);
                    phone.jButton24.setVisible(false);
                } else if (settings.licenseLevel < 3) {
                    phone.jButton22.setVisible(false);
                    phone.jButton24.setVisible(false);
                } else if (settings.licenseLevel < 4) {
                    phone.jButton24.setVisible(false);
                }
            }
        } catch (Throwable t) {
            // ignore
        }

        // This runs after the compact/full block, so it hides the server fields even in full mode.
        if (PhoneConfig.hideServerFields) {
            try {
                phone.label4.setVisible(false);
                phone.field_server.setVisible(false);
            } catch (Throwable t) {
                // ignore
            }
        }

        if (settings.hideAuthFields) {
            try {
                phone.field_username.setVisible(false);
                phone.field_password.setVisible(false);
                phone.field_server.setVisible(false);
                phone.jCheckBox1.setVisible(false);
                phone.label2.setVisible(false);
                phone.label1.setVisible(false);
            } catch (Throwable t) {
                // ignore
            }
        }

        try {
            if (!settings.hasButton1) {
                phone.button1.setVisible(false);
            }
            if (!settings.hasButton25) {
                phone.jButton25.setVisible(false);
            }
            if (!settings.hasButton18) {
                phone.jButton18.setVisible(false);
            }
            if (!settings.hasButton19) {
                phone.jButton19.setVisible(false);
            }
            if (!settings.hasButton23) {
                phone.jButton23.setVisible(false);
            }
            if (settings.button17Mode == 0) {
                phone.jButton17.setVisible(false);
            }
        } catch (Throwable t) {
            // ignore
        }

        // configure volume sliders and audio buttons according to the call mode
        try {
            // Call mode 0 hides every audio control. Mode 3 hides sliders 1 and 2 and shows
            // sliders 3 and 4 with icon buttons. Any other mode hides sliders 3 and 4 and buttons
            // 26 and 27.
            if (settings.callMode == 0) {
                phone.jSlider1.setVisible(false);
                phone.jSlider2.setVisible(false);
                phone.jLabel2.setVisible(false);
                phone.jLabel3.setVisible(false);
                phone.jSlider3.setVisible(false);
                phone.jSlider4.setVisible(false);
                phone.jButton26.setVisible(false);
                phone.jButton27.setVisible(false);
            } else if (settings.callMode == 3) {
                phone.jSlider1.setVisible(false);
                phone.jSlider2.setVisible(false);
                phone.jLabel2.setVisible(false);
                phone.jLabel3.setVisible(false);

                // If loading an icon fails, the error is logged and both audio buttons are hidden
                // rather than left without icons.
                if ((settings.iconsLevel >= 2) && PhoneConfig.resourcesEnabled) {
                    try {
                        ClassLoader cloader = phone.getClass().getClassLoader();
                        URL urlspeaker = cloader.getResource("quarivia/speaker.jpg");
                        URL urlmicro = cloader.getResource("quarivia/micro.jpg");

                        ImageIcon speakerIcon = new ImageIcon(urlspeaker);
                        phone.jButton26.setIcon(speakerIcon);

                        ImageIcon microIcon = new ImageIcon(urlmicro);
                        phone.jButton27.setIcon(microIcon);
                    } catch (Throwable t) {
                        settings.logMessage(4, "phone.icons", t);
                        phone.jButton26.setVisible(false);
                        phone.jButton27.setVisible(false);
                    }
                }
            } else {
                phone.jSlider3.setVisible(false);
                phone.jSlider4.setVisible(false);
                phone.jButton26.setVisible(false);
                phone.jButton27.setVisible(false);
            }

            // For phoneType values up to 4, except -1, jButton15 and jButton13 are hidden.
            if ((PhoneConfig.phoneType != -1) && (PhoneConfig.phoneType <= 4)) {
                phone.jButton15.setVisible(false);
                phone.jButton13.setVisible(false);
            } else if ((PhoneConfig.phoneType == 4) || (PhoneConfig.phoneType == 5)) {
                phone.jButton13.setText("SMS");
            }

            // A dialpad level below 2 hides jButton14 and button2, even if compact mode made
            // jButton14 visible.
            if (settings.dialpadLevel < 2) {
                phone.jButton14.setVisible(false);
                phone.button2.setVisible(false);
            }

            if (settings.logoEnabled && PhoneConfig.resourcesEnabled) {
                try {
                    URL urllogo = phone.getClass().getClassLoader().getResource("quarivia/logo.jpg");
                    ImageIcon logo = new ImageIcon(urllogo);
                    phone.jButton28.setIcon(logo);
                    phone.jButton28.setVisible(true);
                } catch (Throwable t) {
                    settings.logMessage(4, "phone.logo", t);
                    phone.jButton28.setVisible(false);
                }
            } else {
                phone.jButton28.setVisible(false);
            }
        } catch (Throwable t) {
            // ignore
        }

        // adjust volume
        try {
            // Each slider is corrected from its current value; true is passed for sliders 1 and 3,
            // false for 2 and 4.
            phone.jSlider1.setValue(settings.adjustVolume(true, phone.jSlider1.getValue()));
            phone.jSlider2.setValue(settings.adjustVolume(false, phone.jSlider2.getValue()));
            phone.jSlider3.setValue(settings.adjustVolume(true, phone.jSlider3.getValue()));
            phone.jSlider4.setValue(settings.adjustVolume(false, phone.jSlider4.getValue()));
        } catch (Throwable t) {
            settings.logMessage(2, "phone.setvol", t);
        }

        // show or hide log controls
        if (!PhoneConfig.showLog) {
            phone.jTextArea1.setVisible(false);
            phone.button5.setVisible(false);
            phone.button3.setVisible(false);
            phone.button4.setVisible(false);
            phone.jTextArea1.setVisible(false);
            phone.jScrollPane1.setVisible(false);
        }

        // apply preset server, user, password and destination
        try {
            // The preset server replaces the field unless the server is locked and the field
            // already has a value. The field is then disabled so it cannot be edited.
            if ((PhoneConfig.serverPreset.length() > 0) && (!settings.serverLocked || (phone.GetFieldServer().length() < 1))) {
                phone.SetFieldServer(PhoneConfig.serverPreset, true);
                phone.field_server.setEnabled(false);
            }
            // One preset fills both the auth username and the username, and both fields are
            // locked.
            if (PhoneConfig.authUserPreset.length() > 0) {
                phone.SetFieldAuthusername(PhoneConfig.authUserPreset);
                phone.field_authusername.setEnabled(false);
                phone.SetFieldUsername(PhoneConfig.authUserPreset);
                phone.field_username.setEnabled(false);
            }
            if (PhoneConfig.passwordPreset.length() > 0) {
                phone.SetFieldPwd(PhoneConfig.passwordPreset);
                phone.field_password.setEnabled(false);
            }

            if (PhoneConfig.calltoPreset.length() > 0) {
                phone.SetFieldCallto(PhoneConfig.calltoPreset, true);
            }

            // The fallback server is used only if the field is still empty after the presets
            // above.
            if ((PhoneConfig.serverFallback.length() > 0) && (phone.GetFieldServer().length() < 1)) {
                phone.SetFieldServer(PhoneConfig.serverFallback, true);
            }
        } catch (Throwable t) {
        }

        // show debug log window
        if ((settings.logLevel > 2) && PhoneConfig.showLogFrame && (phone.logframe != null)) {
            try {
                phone.logframe.setVisible(true);
            } catch (Throwable t) {
            }
        }

        // complete timer initialization
        try {
            // runtimerdone becomes 1 before the timer is created and 2 only after it starts. If an
            // exception occurs here, it stays at 1 and TranslateGUI is skipped.
            phone.runtimerdone = 1;
            // The refresh listener runs every 100 ms.
            Timer timer = new Timer(100, new RefreshTimerListener(phone));
            timer.start();
            phone.runtimerdone = 2;
            if (PhoneConfig.resourcesEnabled) {
                phone.TranslateGUI();
            }
        } catch (Throwable t) {
            // ignore
        }

        // finalize initialization
        try {
            phone.PutToDebugLog(3, "EVENT," + PhoneConfig.version + " init finished2");
            // modulestatus is set to 2 only if the debug log call above does not throw.
            phone.modulestatus = 2;
        } catch (Throwable t) {
            settings.logMessage(2, "phone.autoactions", t);
        }

    }

}
