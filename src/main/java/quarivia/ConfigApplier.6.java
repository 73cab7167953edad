package quarivia;

import java.awt.Color;
import javax.swing.UIManager;

/**
 * This holds the phone and settings objects that applySettings2 reads and writes. Both are null
 * until assigned.
 */
public class ConfigApplier {

    quarivia_2 phone = null;
    PhoneConfig settings = null;

    /**
     * This applies the loaded settings. It sets codecs, resolves the automatic echo, denoise and
     * agc values from the *_orig settings and CPU power, applies codec caps and licence limits,
     * guarantees a default codec, and then applies the theme and colours. Each stage is in its own
     * try block, so a failure leaves that stage partly applied but later stages still run. Only
     * the codec-limit stage logs its error. settings must be set before the call, because
     * settings.loadSettingsOnInit is read outside any try block.
     */
    private void applySettings2() {

        try {

            // An empty codec setting keeps the current codec, but prefcodec is always passed on,
            // even when empty.
            if (settings.getSetting("codec").length() > 0) {
                phone.SetCodec(settings.getSetting("codec"));
            }
            phone.SetPrefCodec(settings.getSetting("prefcodec"));

            if (settings.codecMode == 0) {
                settings.codecMode = 2;
            }

        } catch (Throwable ex) {
        }

        try {

            // A missing plc_orig reads as -1 and leaves plcEnabled as it was. 0 disables it and 1
            // or more enables it. plcEnabledSaved records the outcome in every case.
            settings.plcOrig = settings.getIntSetting("plc_orig", -1);
            if (settings.plcOrig >= 0) {
                if (settings.plcOrig < 1) {
                    settings.plcEnabled = false;
                } else {
                    settings.plcEnabled = true;
                }
            }
            settings.plcEnabledSaved = settings.plcEnabled;

            // When a key is absent, the current field value is kept as the default.
            settings.denoiseOrig = settings.getIntSetting("denoise_orig", settings.denoiseOrig);
            settings.agcOrig = settings.getIntSetting("agc_orig", settings.agcOrig);

            settings.doAecCalculated = settings.getIntSetting("doaeccalculated", settings.doAecCalculated);

            settings.aecType = settings.getSetting("aec_orig");

            settings.aecType = settings.getSetting("aectype");

            // aec mode from aec_orig
            if (settings.getSettingOrDefault("agc_orig", "").length() > 0) {

                // Commas are added at both ends so that each token only matches as a whole list
                // item. For example, "software" becomes ",software,", and a value of 10 does not
                // match the ",1," test.
                String s_cfg_aec_orig = "," + settings.getSetting("aec_orig") + ",";

                phone.PutToDebugLog(5, "EVENT, selected aec is " + s_cfg_aec_orig);

                boolean b_cfg_aec_orig_auto = false;
                boolean b_cfg_aec_orig_none = false;
                boolean b_cfg_aec_orig_software = false;
                boolean b_cfg_aec_orig_hardware = false;
                boolean b_cfg_aec_orig_fast = false;
                boolean b_cfg_aec_orig_volume = false;

                // only the first matching mode is taken
                if (s_cfg_aec_orig.indexOf(",-1,") >= 0 || s_cfg_aec_orig.indexOf(",auto,") >= 0) {
                    b_cfg_aec_orig_auto = true;
                } else if (s_cfg_aec_orig.indexOf(",0,") >= 0 || s_cfg_aec_orig.indexOf(",none,") >= 0) {
                    b_cfg_aec_orig_none = true;
                } else if (s_cfg_aec_orig.indexOf(",1,") >= 0 || s_cfg_aec_orig.indexOf(",software,") >= 0) {
                    b_cfg_aec_orig_software = true;
                } else if (s_cfg_aec_orig.indexOf(",2,") >= 0 || s_cfg_aec_orig.indexOf(",hardware,") >= 0) {
                    b_cfg_aec_orig_hardware = true;
                } else if (s_cfg_aec_orig.indexOf(",3,") >= 0 || s_cfg_aec_orig.indexOf(",fast,") >= 0) {
                    b_cfg_aec_orig_fast = true;
                } else if (s_cfg_aec_orig.indexOf(",4,") >= 0 || s_cfg_aec_orig.indexOf(",volume,") >= 0) {
                    b_cfg_aec_orig_volume = true;
                }

                // After the else-if chain, at most one flag is set. An empty or unrecognised
                // aec_orig value falls back to auto, so exactly one flag is set from here on.
                if (!b_cfg_aec_orig_auto && !b_cfg_aec_orig_none && !b_cfg_aec_orig_software
                        && !b_cfg_aec_orig_hardware && !b_cfg_aec_orig_fast && !b_cfg_aec_orig_volume) {
                    b_cfg_aec_orig_auto = true;
                }

                if (b_cfg_aec_orig_auto) {
                    b_cfg_aec_orig_none = false;
                    b_cfg_aec_orig_software = false;
                    b_cfg_aec_orig_hardware = false;
                    b_cfg_aec_orig_fast = false;
                    b_cfg_aec_orig_volume = false;
                }

                if (b_cfg_aec_orig_none && (b_cfg_aec_orig_auto || b_cfg_aec_orig_software || b_cfg_aec_orig_hardware
                        || b_cfg_aec_orig_fast || b_cfg_aec_orig_volume)) {
                    b_cfg_aec_orig_none = false;
                }

                phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 1");

                // Both start at 0, and only none, software and auto set aecOrig below. Hardware,
                // fast and volume modes therefore leave aecOrig at 0, so the ladder that follows
                // switches aec off and only the matching aecNative, aecFast or aecVolume flag is
                // set.
                settings.aec = 0;

                settings.aecOrig = 0;

                if (b_cfg_aec_orig_none) {
                    // means none, do nothing

                    settings.aecOrig = 0;
                    settings.aec = 0;
                    phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 2");
                } else if (b_cfg_aec_orig_software) {
                    settings.aecOrig = 2;
                    settings.aec = 2;
                } else if (b_cfg_aec_orig_auto) {
                    settings.aecOrig = 1;
                    settings.aec = 1;

                }

                // none clears every sub-mode. The flags are exclusive, so only one of fast,
                // hardware or volume can be forced to 2 here.
                if (b_cfg_aec_orig_none) {
                    settings.aecFast = 0; //none
                    settings.aecNative = 0; //none
                    settings.aecVolume = 0; //none
                } else if (b_cfg_aec_orig_fast) {
                    settings.aecFast = 2;
                } else if (b_cfg_aec_orig_hardware) {
                    settings.aecNative = 2;
                }

                if (b_cfg_aec_orig_volume) {
                    settings.aecVolume = 2;
                }

                // Only auto mode (aecOrig 1) reaches the calibration and CPU checks. aecOrig 0
                // turns echo cancelling off and 2 turns it on. The order of the checks matters: a
                // doAecCalculated result paired with a matching calibration sign wins first, then
                // calibration at or beyond ±18, then doAecCalculated alone, then calibration at or
                // beyond ±9, and CPU power last. For example, calibration 10 with doAecCalculated
                // 0 falls through to the 9 test and gives aec 0, while calibration -20 gives aec
                // 1.
                if (settings.aecOrig < 1) {
                    settings.aec = 0;
                    phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 3");
                } else if (settings.aecOrig > 1) {
                    settings.aec = 1;
                } else if (settings.aecCalibration >= 0 && settings.doAecCalculated == 1) {
                    settings.aec = 0;
                    phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 4");
                } else if (settings.aecCalibration <= 0 && settings.doAecCalculated == 2) {
                    settings.aec = 1;
                } else if (settings.aecCalibration <= -18) {
                    settings.aec = 1;
                } else if (settings.aecCalibration >= 18) {

                    settings.aec = 0;
                    phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 5");
                } else if (settings.doAecCalculated == 1) {
                    settings.aec = 0;
                    phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 6");
                } else if (settings.doAecCalculated == 2) {
                    settings.aec = 1;
                } else if (settings.aecCalibration <= -9) {
                    settings.aec = 1;
                } else if (settings.aecCalibration >= 9) {
                    settings.aec = 0;
                    phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 7");
                } else if (settings.agcOrig <= 1 && settings.denoiseOrig <= 1) {
                    if (settings.getCpuPower() > 1150) {
                        settings.aec = 1;

                    } else {
                        settings.aec = 0;
                        phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 9");
                    }
                } else if (settings.getCpuPower() > 850) {
                    settings.aec = 1;

                } else {
                    settings.aec = 0;
                    phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 8");
                }

                // In auto mode, a pending value of 1 for aecFast or aecNative is settled here to 0
                // or 2 by CPU power. For example, aecFast 1 with aec 1 and CPU 900 gives 0. With
                // aec 0 and CPU 800 it gives 2.
                if (b_cfg_aec_orig_auto) {
                    if (settings.aecFast == 1) {
                        if (settings.aec == 1 && settings.getCpuPower() < 1000) {
                            settings.aecFast = 0;
                        } else if (settings.aec > 1 && settings.getCpuPower() < 750) {
                            settings.aecFast = 0;
                        } else if (settings.getCpuPower() > 750) {
                            settings.aecFast = 2;
                        } else {
                            settings.aecFast = 0;
                        }
                    }
                    // aecNative 1 becomes 2 above CPU power 550 and 0 otherwise.
                    if (settings.aecNative == 1) {
                        if (settings.getCpuPower() > 550) {
                            settings.aecNative = 2;
                        } else {
                            settings.aecNative = 0;
                        }
                    }
                }

            }

            // This reads settings.aec, so it must run after the aec decision above. denoiseOrig 0
            // turns denoise off, 2 gives level 1, and 3 or more gives level 2. A value of 1 is
            // decided by CPU power, with thresholds of 1450 and 1250 when aec or agc is on, and
            // 1600 and 1350 otherwise.
            if (settings.getSettingOrDefault("denoise_orig", "").length() > 0) {
                if (settings.denoiseOrig < 1) {
                    settings.denoise = 0;
                    settings.denoiseExtra = 0;
                } else if (settings.denoiseOrig > 2) {
                    settings.denoise = 2;
                    // When extraProcessingMode is 1, denoiseExtra keeps its earlier value. Only
                    // denoiseOrig 0 clears it unconditionally.
                    if (settings.extraProcessingMode != 1) {
                        settings.denoiseExtra = 2;
                    }
                } else if (settings.denoiseOrig > 1) {
                    settings.denoise = 1;
                    if (settings.extraProcessingMode != 1) {
                        settings.denoiseExtra = 1;
                    }
                } else if (settings.aec > 0 || settings.agcOrig > 1 || settings.agcOrig > 1) {

                    if (settings.getCpuPower() > 1450) {
                        settings.denoise = 2;

                    } else if (settings.getCpuPower() > 1250) {
                        settings.denoise = 1;
                    } else {
                        settings.denoise = 0;
                    }
                } else if (settings.getCpuPower() > 1600) {
                    settings.denoise = 2;
                } else if (settings.getCpuPower() > 1350) {
                    settings.denoise = 1;
                } else {
                    settings.denoise = 0;
                }

            }

            // This depends on aec from above, so it must stay after the aec block. agcOrig follows
            // the same 0 / 2 / 3+ mapping as denoise. A value of 1 is decided by CPU power.
            if (settings.getSettingOrDefault("agc_orig", "").length() > 0) {
                if (settings.agcOrig < 1) {
                    settings.agcExtra = 0;
                    settings.agc = 0;
                } else if (settings.agcOrig > 2) {
                    if (settings.extraProcessingMode != 1) {
                        settings.agcExtra = 2;
                    }
                    settings.agc = 2;
                } else if (settings.agcOrig > 1) {
                    if (settings.extraProcessingMode != 1) {
                        settings.agcExtra = 1;
                    }
                    settings.agc = 1;
                } else if (settings.aec > 0) {
                    if (settings.denoise > 1 && settings.getCpuPower() > 1400) {
                        settings.agc = 2;
                    }
                    // With aec on, the thresholds are 1550 and 1100. Without aec they are 1550 and
                    // 1300. For example, CPU 1200 gives agc 1 with aec on and 0 without it.
                    if (settings.getCpuPower() > 1550) {
                        settings.agc = 2;
                    } else if (settings.getCpuPower() > 1100) {
                        settings.agc = 1;
                    } else {
                        settings.agc = 0;
                    }
                } else if (settings.getCpuPower() > 1550) {
                    settings.agc = 2;
                } else if (settings.getCpuPower() > 1300) {
                    settings.agc = 1;
                } else {
                    settings.agc = 0;
                }

            }

            phone.PutToDebugLog(5,
                    "EVENT, autovalues aec: " + PhoneConfig.intToString(settings.aec) + ", aecfast: " + PhoneConfig.intToString(settings.aecFast)
                    + ", aecnative: " + PhoneConfig.intToString(settings.aecNative) + ", aecorig: " + PhoneConfig.intToString(settings.aecOrig) + ", agc: "
                    + PhoneConfig.intToString(settings.agc) + ", denoise: " + PhoneConfig.intToString(settings.denoise) + ", plc: "
                    + PhoneConfig.boolToString(settings.plcEnabled));

        } catch (Throwable ex00) {
        }

        try {

            // cap these codecs at level 1 when codec limiting is on
            if ((settings.codecLimitMode > 0 || (settings.codecLimitMode < 0) && PhoneConfig.webphonetask)
                    && (settings.premiumCodec > 1 || settings.fallbackCodec > 1 || settings.defaultCodec > 1 || settings.g729Codec > 1
                    || settings.basicCodec > 1 || settings.basicWideCodec > 1 || settings.externalCodec > 1) && settings.canLimitCodecs()) {

                // Capping only happens when at least one codec outside the hd and ext families is
                // already above level 1. This means the cap never leaves every codec at level 1 or
                // below.
                if (settings.hdCodec > 1) {
                    settings.hdCodec = 1;
                }
                if (settings.hdCodecAlt > 1) {
                    settings.hdCodecAlt = 1;
                }
                if (settings.hdCodecCopy > 1) {
                    settings.hdCodecCopy = 1;
                }
                if (settings.hdCodecAltCopy > 1) {
                    settings.hdCodecAltCopy = 1;
                }

                if (settings.extCodec > 1) {
                    settings.extCodec = 1;
                }
                if (settings.extCodecAlt > 1) {
                    settings.extCodecAlt = 1;
                }
                if (settings.extCodecPlus > 1) {
                    settings.extCodecPlus = 1;
                }
                if (settings.extCodecCopy > 1) {
                    settings.extCodecCopy = 1;
                }

                if (settings.extCodecAltCopy > 1) {
                    settings.extCodecAltCopy = 1;
                }
                if (settings.extCodecPlusCopy > 1) {
                    settings.extCodecPlusCopy = 1;
                }

            }

            // This clears the automatic results computed above, so the autovalues log line can
            // show aec, agc or denoise as on even when they end up at 0 here.
            if (!settings.isAudioProcessingAllowed()) {
                phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 10");
                settings.aec = 0;
                settings.denoise = 0;
                settings.audioFilter = 0;
                settings.agc = 0;
            }

            // on other servers, drop what the license level does not cover
            if (phone.serverdomainandport.indexOf(settings.licensedDomain) < 0) {
                // This is a substring match, so the licensed domain may appear anywhere in the
                // server and port string to skip these limits. Below level 30 g729 is dropped,
                // below 40 the hd, ext and premium codecs and the pro options are dropped, and at
                // 20 or below the basic codecs and feature level are dropped.
                if (settings.licenseLevel < 30) {
                    settings.g729Codec = 0;
                }
                if (settings.licenseLevel < 40) {
                    settings.hdCodec = 0;
                }
                if (settings.licenseLevel < 40) {
                    settings.hdCodecAlt = 0;
                }
                if (settings.licenseLevel <= 20) {
                    settings.basicCodec = 0;
                }
                // The ext codecs and basicWideCodec are dropped only when PhoneConfig.io is below
                // 2. At 2 or above they stay regardless of licence level.
                if (settings.licenseLevel < 40 && PhoneConfig.io < 2) {
                    settings.extCodec = 0;
                }
                if (settings.licenseLevel < 40 && PhoneConfig.io < 2) {
                    settings.extCodecAlt = 0;
                }
                if (settings.licenseLevel < 40 && PhoneConfig.io < 2) {
                    settings.extCodecPlus = 0;
                }
                if (settings.licenseLevel <= 20 && PhoneConfig.io < 2) {
                    settings.basicWideCodec = 0;
                }
                if (settings.licenseLevel <= 20) {
                    settings.externalCodec = 0;
                }
                if (settings.licenseLevel < 40) {
                    settings.proFeatureEnabled = false;
                }
                if (settings.licenseLevel < 40) {
                    settings.premiumCodec = 0;
                }
                // premiumCodec was already zeroed above for levels below 40, so this check only
                // decides levels 40 to 49. The listed platform, build and product names keep the
                // codec.
                if (settings.licenseLevel < 50 && settings.premiumCodec > 0
                        && PhoneConfig.platformType != 3 && PhoneConfig.buildType != 4
                        && !PhoneConfig.productName.equalsIgnoreCase("mizudroid")
                        && !PhoneConfig.productName.equalsIgnoreCase("mizuphone")
                        && !settings.isPremiumCodecAllowed()) {
                    settings.premiumCodec = 0;
                }
                if (settings.licenseLevel <= 20) {
                    settings.basicFeatureLevel = 0;
                }
                if (settings.licenseLevel < 40) {
                    settings.proOptionEnabled = false;
                }
            }

            // The copies are taken after the codec cap and the licence checks, so each copy
            // matches the final value of its main field. g729Codec and externalCodec have no copy,
            // so the load-failure checks that follow affect only the main fields.
            settings.basicCodecCopy = settings.basicCodec;
            settings.hdCodecCopy = settings.hdCodec;
            settings.hdCodecAltCopy = settings.hdCodecAlt;
            settings.basicWideCodecCopy = settings.basicWideCodec;
            settings.extCodecCopy = settings.extCodec;
            settings.extCodecAltCopy = settings.extCodecAlt;
            settings.extCodecPlusCopy = settings.extCodecPlus;

            if (settings.g729LoadState == PhoneConfig.loadFailed) {
                phone.PutToDebugLog(3, "WARNING" + ",disabling codec g729 because cannot load");
                settings.g729Codec = 0;
            }

            if (settings.externalCodecLoadState == PhoneConfig.loadFailed) {
                settings.externalCodec = 0;
            }

            // if no codecs enabled, enable default ones
            if (settings.premiumCodec < 2 && settings.fallbackCodec < 2 && settings.defaultCodec < 2 && settings.g729Codec < 2 && settings.basicCodec < 2
                    && settings.externalCodec < 2 && settings.hdCodec < 2 && settings.hdCodecAlt < 2 && settings.basicWideCodec < 2 && settings.extCodec < 2
                    && settings.extCodecAlt < 2 && settings.extCodecPlus < 2) {
                // This runs after the licence checks and load failures, so whatever was dropped,
                // at least defaultCodec ends at level 2, with fallbackCodec raised to at least 1.
                settings.defaultCodec = 2;
                if (settings.fallbackCodec < 1) {
                    settings.fallbackCodec = 1;
                }
            }

        } catch (Throwable ex) {
            // Unlike the other blocks, errors here are logged, but settings changed before the
            // throw stay changed.
            settings.logError(3, "init 0002", ex);
        }

        if (settings.loadSettingsOnInit) {
            phone.LoadSettings();
        }

        // All theme and colour steps are skipped when there is no GUI. Each colour group is in its
        // own try block, so a bad value only skips its own group.
        if (PhoneConfig.hasGui) {

            try {
                // theme from setup
                String sLookAndFeel = settings.getSettingOrDefault("lookandfeel", "").trim();
                // An empty value keeps the current look and feel, and unknown names are ignored.
                // "platform" and "system" both select the system look and feel. Nimbus is found by
                // its installed name, and if it is not installed nothing changes. A look and feel
                // class that cannot be loaded is swallowed by the catch.
                if (sLookAndFeel.length() > 0) {
                    if (sLookAndFeel.equalsIgnoreCase("motif")) {
                        UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
                    } else if (sLookAndFeel.equalsIgnoreCase("nimbus")) {
                        for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
                            if ("Nimbus".equals(info.getName())) {
                                UIManager.setLookAndFeel(info.getClassName());
                                break;
                            }
                        }
                    } else if (sLookAndFeel.equalsIgnoreCase("metal")) {
                        UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                    } else if (sLookAndFeel.equalsIgnoreCase("windows")) {
                        UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
                    } else if (sLookAndFeel.equalsIgnoreCase("mac")) {
                        UIManager.setLookAndFeel("javax.swing.plaf.mac.MacLookAndFeel");
                    } else if (sLookAndFeel.equalsIgnoreCase("platform")) {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    } else if (sLookAndFeel.equalsIgnoreCase("system")) {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    }
                }

            } catch (Throwable ex) {
            }

            try {
                // The comparison is case-insensitive. A black background switches the default text
                // colour to white and applies it to label5 before the background itself is set.
                phone.color_background = settings.getSettingOrDefault("color_background", "");
                if (phone.color_background != null && phone.color_background.toLowerCase(PhoneConfig.locale).equalsIgnoreCase("black")) {
                    phone.deftextcolor = Color.white;
                    phone.label5.setForeground(phone.deftextcolor);
                }
                if (phone.color_background.length() > 0) {
                    phone.setBackground(settings.parseColor(phone.color_background, phone.getBackground()));
                }
            } catch (Throwable ex) {
            }
            try {
                String tmp = settings.getSettingOrDefault("color_foreground", "");
                if (tmp.length() > 0) {
                    phone.setForeground(settings.parseColor(tmp, phone.getForeground()));
                }
            } catch (Throwable ex) {
            }

            try {
                phone.color_label_background = settings.getSettingOrDefault("color_label_background", "");
                if (phone.color_label_background.length() > 0) {
                    phone.label1.setBackground(settings.parseColor(phone.color_label_background, phone.label1.getBackground()));
                    phone.label2.setBackground(settings.parseColor(phone.color_label_background, phone.label2.getBackground()));
                    phone.label3.setBackground(settings.parseColor(phone.color_label_background, phone.label3.getBackground()));
                    phone.label4.setBackground(settings.parseColor(phone.color_label_background, phone.label4.getBackground()));
                    phone.label5.setBackground(settings.parseColor(phone.color_label_background, phone.label5.getBackground()));
                    phone.label7.setBackground(settings.parseColor(phone.color_label_background, phone.label7.getBackground()));
                    phone.jLabel2.setBackground(settings.parseColor(phone.color_label_background, phone.jLabel2.getBackground()));
                    phone.jLabel3.setBackground(settings.parseColor(phone.color_label_background, phone.jLabel3.getBackground()));
                    phone.label7.setBackground(settings.parseColor(phone.color_label_background, phone.label7.getBackground()));
                }
            } catch (Throwable ex) {
            }
            try {
                phone.color_label_foreground = settings.getSettingOrDefault("color_label_foreground", "");
                if (phone.color_label_foreground.length() > 0) {
                    phone.label1.setForeground(settings.parseColor(phone.color_label_foreground, phone.label1.getForeground()));
                    phone.label2.setForeground(settings.parseColor(phone.color_label_foreground, phone.label2.getForeground()));
                    phone.label3.setForeground(settings.parseColor(phone.color_label_foreground, phone.label3.getForeground()));
                    phone.label4.setForeground(settings.parseColor(phone.color_label_foreground, phone.label4.getForeground()));
                    phone.label5.setForeground(settings.parseColor(phone.color_label_foreground, phone.label5.getForeground()));
                    phone.label7.setForeground(settings.parseColor(phone.color_label_foreground, phone.label7.getForeground()));
                    phone.jLabel2.setForeground(settings.parseColor(phone.color_label_foreground, phone.jLabel2.getForeground()));
                    phone.jLabel3.setForeground(settings.parseColor(phone.color_label_foreground, phone.jLabel3.getForeground()));
                    phone.label7.setForeground(settings.parseColor(phone.color_label_foreground, phone.label7.getForeground()));
                }
            } catch (Throwable ex) {
            }

            try {
                phone.color_edit_background = settings.getSettingOrDefault("color_edit_background", "");
                if (phone.color_edit_background.length() > 0) {
                    phone.field_username.setBackground(settings.parseColor(phone.color_edit_background, phone.field_username.getBackground()));
                    phone.field_server.setBackground(settings.parseColor(phone.color_edit_background, phone.field_server.getBackground()));
                    phone.field_password.setBackground(settings.parseColor(phone.color_edit_background, phone.field_password.getBackground()));
                    phone.field_callto.setBackground(settings.parseColor(phone.color_edit_background, phone.field_callto.getBackground()));
                }
            } catch (Throwable ex) {
            }
            try {
                phone.color_edit_foreground = settings.getSettingOrDefault("color_edit_foreground", "");
                if (phone.color_edit_foreground.length() > 0) {
                    phone.field_username.setForeground(settings.parseColor(phone.color_edit_foreground, phone.field_username.getBackground()));
                    phone.field_server.setForeground(settings.parseColor(phone.color_edit_foreground, phone.field_server.getBackground()));
                    phone.field_password.setForeground(settings.parseColor(phone.color_edit_foreground, phone.field_password.getBackground()));
                    phone.field_callto.setForeground(settings.parseColor(phone.color_edit_foreground, phone.field_callto.getBackground()));
                }
            } catch (Throwable ex) {
            }

            try {
                phone.color_buton_background = settings.getSettingOrDefault("color_buton_background", "");
                if (phone.color_buton_background.length() > 0) {
                    phone.jButton14.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton14.getBackground()));
                    phone.jButton15.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton15.getBackground()));
                    phone.jButton16.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton16.getBackground()));
                    phone.jButton23.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton23.getBackground()));
                    phone.button1.setBackground(settings.parseColor(phone.color_buton_background, phone.button1.getBackground()));
                    phone.jButton20.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton20.getBackground()));
                    phone.jButton21.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton21.getBackground()));
                    phone.jButton22.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton22.getBackground()));
                    phone.jButton24.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton24.getBackground()));
                    phone.jButton13.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton13.getBackground()));
                    phone.button2.setBackground(settings.parseColor(phone.color_buton_background, phone.button2.getBackground()));
                    phone.jButton18.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton18.getBackground()));
                    phone.jButton25.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton25.getBackground()));
                    phone.jButton17.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton17.getBackground()));
                    phone.jButton19.setBackground(settings.parseColor(phone.color_buton_background, phone.jButton19.getBackground()));

                }
            } catch (Throwable ex) {
            }
            try {
                phone.color_buton_foreground = settings.getSettingOrDefault("color_buton_foreground", "");
                if (phone.color_buton_foreground.length() > 0) {
                    phone.jButton14.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton14.getForeground()));
                    phone.jButton15.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton15.getForeground()));
                    phone.jButton16.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton16.getForeground()));
                    phone.jButton23.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton23.getForeground()));
                    phone.button1.setForeground(settings.parseColor(phone.color_buton_foreground, phone.button1.getForeground()));
                    phone.jButton20.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton20.getForeground()));
                    phone.jButton21.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton21.getForeground()));
                    phone.jButton22.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton22.getForeground()));
                    phone.jButton24.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton24.getForeground()));
                    phone.jButton13.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton13.getForeground()));
                    phone.button2.setForeground(settings.parseColor(phone.color_buton_foreground, phone.button2.getForeground()));
                    phone.jButton18.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton18.getForeground()));
                    phone.jButton25.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton25.getForeground()));
                    phone.jButton17.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton17.getForeground()));
                    phone.jButton19.setForeground(settings.parseColor(phone.color_buton_foreground, phone.jButton19.getForeground()));
                }
            } catch (Throwable ex) {
            }

            try {
                String tmp = settings.getSettingOrDefault("color_buton_dial_background", "");
                if (tmp.length() > 0) {
                    phone.jButton1.setBackground(settings.parseColor(tmp, phone.jButton1.getBackground()));
                    phone.jButton2.setBackground(settings.parseColor(tmp, phone.jButton2.getBackground()));
                    phone.jButton3.setBackground(settings.parseColor(tmp, phone.jButton3.getBackground()));
                    phone.jButton4.setBackground(settings.parseColor(tmp, phone.jButton4.getBackground()));
                    phone.jButton5.setBackground(settings.parseColor(tmp, phone.jButton5.getBackground()));
                    phone.jButton6.setBackground(settings.parseColor(tmp, phone.jButton6.getBackground()));
                    phone.jButton7.setBackground(settings.parseColor(tmp, phone.jButton7.getBackground()));
                    phone.jButton8.setBackground(settings.parseColor(tmp, phone.jButton8.getBackground()));
                    phone.jButton9.setBackground(settings.parseColor(tmp, phone.jButton9.getBackground()));
                    phone.jButton10.setBackground(settings.parseColor(tmp, phone.jButton10.getBackground()));
                    phone.jButton11.setBackground(settings.parseColor(tmp, phone.jButton11.getBackground()));
                    phone.jButton12.setBackground(settings.parseColor(tmp, phone.jButton12.getBackground()));
                    phone.jButton1.setBackground(settings.parseColor(tmp, phone.jButton1.getBackground()));
                    phone.jButton1.setBackground(settings.parseColor(tmp, phone.jButton1.getBackground()));
                    phone.jButton1.setBackground(settings.parseColor(tmp, phone.jButton1.getBackground()));
                }
            } catch (Throwable ex) {
            }

            try {
                String tmp = settings.getSettingOrDefault("color_buton_dial_foreground", "");
                if (tmp.length() > 0) {
                    phone.jButton1.setForeground(settings.parseColor(tmp, phone.jButton1.getForeground()));
                    phone.jButton2.setForeground(settings.parseColor(tmp, phone.jButton2.getForeground()));
                    phone.jButton3.setForeground(settings.parseColor(tmp, phone.jButton3.getForeground()));
                    phone.jButton4.setForeground(settings.parseColor(tmp, phone.jButton4.getForeground()));
                    phone.jButton5.setForeground(settings.parseColor(tmp, phone.jButton5.getForeground()));
                    phone.jButton6.setForeground(settings.parseColor(tmp, phone.jButton6.getForeground()));
                    phone.jButton7.setForeground(settings.parseColor(tmp, phone.jButton7.getForeground()));
                    phone.jButton8.setForeground(settings.parseColor(tmp, phone.jButton8.getForeground()));
                    phone.jButton9.setForeground(settings.parseColor(tmp, phone.jButton9.getForeground()));
                    phone.jButton10.setForeground(settings.parseColor(tmp, phone.jButton10.getForeground()));
                    phone.jButton11.setForeground(settings.parseColor(tmp, phone.jButton11.getForeground()));
                    phone.jButton12.setForeground(settings.parseColor(tmp, phone.jButton12.getForeground()));
                    phone.jButton1.setForeground(settings.parseColor(tmp, phone.jButton1.getForeground()));
                    phone.jButton1.setForeground(settings.parseColor(tmp, phone.jButton1.getForeground()));
                    phone.jButton1.setForeground(settings.parseColor(tmp, phone.jButton1.getForeground()));
                }
            } catch (Throwable ex) {
            }

            try {
                String tmp = settings.getSettingOrDefault("color_other_background", "");
                if (tmp.length() > 0) {
                    phone.jCheckBox1.setBackground(settings.parseColor(tmp, phone.jCheckBox1.getBackground()));
                    phone.jSlider1.setBackground(settings.parseColor(tmp, phone.jSlider1.getBackground()));
                    phone.jSlider2.setBackground(settings.parseColor(tmp, phone.jSlider2.getBackground()));
                    phone.jSlider3.setBackground(settings.parseColor(tmp, phone.jSlider3.getBackground()));
                    phone.jSlider4.setBackground(settings.parseColor(tmp, phone.jSlider4.getBackground()));
                }
            } catch (Throwable ex) {
            }

            try {
                phone.color_other_foreground = settings.getSettingOrDefault("color_other_foreground", "");
                if (phone.color_other_foreground.length() > 0) {
                    phone.jCheckBox1.setForeground(settings.parseColor(phone.color_other_foreground, phone.jCheckBox1.getForeground()));
                    phone.jSlider1.setForeground(settings.parseColor(phone.color_other_foreground, phone.jSlider1.getForeground()));
                    phone.jSlider2.setForeground(settings.parseColor(phone.color_other_foreground, phone.jSlider2.getForeground()));
                    phone.jSlider3.setForeground(settings.parseColor(phone.color_other_foreground, phone.jSlider3.getForeground()));
                    phone.jSlider4.setForeground(settings.parseColor(phone.color_other_foreground, phone.jSlider4.getForeground()));
                }
            } catch (Throwable ex) {
            }

            try {
                if (PhoneConfig.showSettingsButton && PhoneConfig.deviceSelectionAvailable) {
                    phone.jButton23.setText("Settings");
                    phone.jButton23.setToolTipText("Select audio and video device");
                }
                // The comparison is by reference. Only a result that is not the Color.yellow
                // instance passed in counts as a configured status colour, and that turns off
                // usestatuscolors.
                Color st_color = settings.parseColor(settings.getSettingOrDefault("color_status", ""), Color.yellow);
                if (st_color != Color.yellow) {
                    phone.usestatuscolors = false;
                    phone.label5.setForeground(st_color);
                    phone.jLabel1xx.setForeground(st_color);
                }
            } catch (Throwable ex) {
            }

        }

    }

}
