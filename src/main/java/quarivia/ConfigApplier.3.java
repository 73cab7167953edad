package quarivia;
import java.nio.charset.Charset;
import javax.swing.JOptionPane;

public class ConfigApplier {
    PhoneWindow phone;
    PhoneConfig settings;
    
    boolean settingsLoaded = false;

    /**
     * Applies stored and passed-in configuration to the settings object, the PhoneConfig statics
     * and the phone window's widgets. Most reads pass the field's current value as the default, so
     * an absent key leaves the field as it was. Where several keys feed one field, they are read
     * in sequence and the last key present wins. Each section has its own try block so one failure
     * does not stop the others. Inside a block, a throw skips every assignment after the failing
     * line.
     */
    private void loadSettings() {
        // Scratch value reused for the transport, usecommdevice and autoanswer_forward steps.
        int t;
        
        // Log levels above 4 enable verbose mode, show the debug buttons and hide the notice
        // label.
        if (settings.logLevel > 4) {
            settings.verboseMode = true;
            phone.jButton29.setEnabled(true);
            phone.jButton29.setVisible(true);
            phone.jButton16.setVisible(true);
            phone.label7.setVisible(false);
        }

        // Notices are shown only below notice level 3. An empty notice hides the label. Errors
        // here are ignored so the rest of the load goes on.
        try { if (PhoneConfig.noticeLevel < 3) {
          if (PhoneConfig.noticeText.length() > 0) {
            String msg = settings.formatNotice(PhoneConfig.noticeText);
            phone.label7.setText(msg);
          } else {
            phone.label7.setVisible(false);
          }
        } } catch (Throwable ig) {  }

        // The compact default follows compactByDefault. Boolean.valueOf gives true only for "true"
        // in any case.
        try {
            // window settings
            if (settings != null && settings.compactByDefault) {
                phone.iscompact = Boolean.valueOf(settings.getString("compact", "true"));
            } else {
                phone.iscompact = Boolean.valueOf(settings.getString("compact", "false"));
            }
            // Auto call follows compact mode, but passive mode always turns it off.
            phone.auto_call = phone.iscompact;

            if (PhoneConfig.passiveMode) {
                phone.auto_call = false;
            }
        } catch (Throwable tx) {
        }


        try {

            // preconfigServerAddress is only reloaded further down this method, so the default
            // used here is the value it held before this run.
            PhoneConfig.serverAddress = settings.getString("serveraddress", PhoneConfig.preconfigServerAddress).trim();
            
            settings.displaySipUsername = settings.getBoolean("displaysipusername", settings.displaySipUsername);
            settings.displayDisplayName = settings.getBoolean("displaydisplayname", settings.displayDisplayName);
            settings.fastEncrypt = settings.getBoolean("fastencrypt", settings.fastEncrypt);
            PhoneConfig.fastEncryptKey = settings.getString("fastencryptkey", PhoneConfig.fastEncryptKey);
            // The key bytes are derived right after the key string is read, so they match the key
            // in force.
            settings.fastEncryptKeyBytes = PhoneConfig.deriveKey(PhoneConfig.fastEncryptKey);
            if (settings.displaySipUsername == false) {
                phone.jLabel1.setVisible(false);
                phone.field_authusername.setVisible(false);
            }
            if (settings.displayDisplayName == false) {
                phone.jLabel4.setVisible(false);
                phone.field_displayname.setVisible(false);
            }
            
            
        } catch (Throwable tx) {
            // A failure here leaves the display fields and key in the state they had reached when
            // it was thrown.
            settings.logError(3, "cannot load displayauthname", tx);
        }

        try {
            PhoneConfig.debug = settings.getBoolean("debug", PhoneConfig.debug);
            settings.allowHttpUserInteraction = settings.getBoolean("allowhttpuserinteraction", settings.allowHttpUserInteraction);
        } catch (Throwable ig) {
        }
        // startsipstack
        try {

            settings.startSipStack = settings.getInt("startsipstack", settings.startSipStack);
            
            String registrat = settings.getString("register", "");

            if (settings.parseBoolean(registrat, false)) {
                if (phone.auto_register < 1) {
                    phone.auto_register = 1;
                }
                
                if (settings.autoRegister < 1) {
                    settings.autoRegister = 1;
                }
            } else {
                phone.auto_register = 0;
                settings.autoRegister = 0;
            }
            
            // This second pass compares the raw text case-sensitively and runs after the
            // parseBoolean step. "false"/"0" and "true"/"2" are settled here. Any other text,
            // including an empty value, goes to the credential check below, and that check can
            // overwrite what the parseBoolean step set.
            if (registrat.equals("false")||registrat.equals("0")) {                
                phone.auto_register = 0;
                settings.autoRegister = 0;
                // A mustconnect key read later in this method overrides the value set here and at
                // the "2" branch.
                settings.mustConnect = false;
            } else if (registrat.equals("true")||registrat.equals("2")) {                
                if (phone.auto_register<1) phone.auto_register = 1;                
                if (settings.autoRegister<1) settings.autoRegister = 1;                
                if (registrat.equals("2")) {                    
                    settings.mustConnect = true;
                }                
            } else {
                settings.registerState = 0;

                // The first non-empty source wins: the username field, then the auth username
                // field, then the stored keys in the order listed. Some keys go through
                // decodeCredential and the user and usr keys are taken as stored.
                String user = phone.GetFieldUsername();
                if (user.length() < 1) {
                    user = phone.GetFieldAuthusername();
                }
                if (user.length() < 1) {
                    user = settings.decodeCredential(settings.getString("username", user));
                }
                if (user.length() < 1) {
                    user = settings.decodeCredential(settings.getString("t47r41", user).trim());
                }

                if (user.length() < 1) {
                    user = settings.decodeCredential(settings.getString("sipusername", user));
                    if (user.length() < 1) {
                        user = settings.decodeCredential(settings.getString("authusername", user));
                    }
                    if (user.length() < 1) {
                        user = settings.decodeCredential(settings.getString("sipuser", user));
                    }
                    if (user.length() < 1) {
                        user = settings.getString("user", user);
                    }
                    if (user.length() < 1) {
                        user = settings.getString("usr", user);
                    }
                    if (user.length() < 1) {
                        user = settings.decodeCredential(settings.getString("callerid", user));
                    }
                }
                // The same first-non-empty rule applies to the password. It starts from
                // settings.password as the default for the password key, and the md5 key is taken
                // as stored.
                String passw = settings.decodeCredential(settings.getString("password", settings.password));
                if (passw.length() < 1) {
                    passw = settings.decodeCredential(settings.getString("sippassword", passw).trim());
                    if (passw.length() < 1) {
                        passw = settings.getString("pwd", passw).trim();
                    }
                }

                if (passw.length() < 1) {
                    passw = settings.decodeCredential(settings.getString("f83bgg63sp", passw).trim());
                }
                if (passw.length() < 1) {
                    passw = settings.getString("md5", passw);
                }

                // In passive mode credentials are ignored. A register level of 2 or more is kept,
                // and anything lower is reset to 0.
                if (PhoneConfig.passiveMode) {
                    if (phone.auto_register < 2) {
                        phone.auto_register = 0;
                    }
                    if (settings.autoRegister < 2) {
                        settings.autoRegister = 0;
                    }
                } else {
                    // An existing authCredential counts as a password unless it is the MD5AUTH
                    // placeholder. Otherwise the collected password is used. A user and password
                    // that are both the literal placeholders USERNAME and PASSWORD are treated as
                    // absent.
                    if (user != null && settings.authCredential != null && user.length() > 0 && settings.authCredential.length() > 0 && !user.equals("USERNAME") && !settings.authCredential.equalsIgnoreCase("MD5AUTH")) {
                        if (phone.auto_register < 1) {
                            phone.auto_register = 1;
                        }
                        if (settings.autoRegister < 1) {
                            settings.autoRegister = 1;
                        }
                    } else if (user != null && passw != null && user.length() > 0 && passw.length() > 0 && !(user.equals("USERNAME") && passw.equals("PASSWORD"))) {
                        if (phone.auto_register < 1) {
                            phone.auto_register = 1;
                        }
                        if (settings.autoRegister < 1) {
                            settings.autoRegister = 1;
                        }
                    } else {
                        // Without usable credentials, levels below 2 drop to 0. A level of 2 or
                        // more survives.
                        if (phone.auto_register < 2) {
                            phone.auto_register = 0;
                        }
                        if (settings.autoRegister < 2) {
                            settings.autoRegister = 0;
                        }
                    }
                }
            }
            // From here on settings.autoRegister simply mirrors phone.auto_register, so the
            // adjustments made to settings.autoRegister in the branches above do not survive.
            // phone.auto_register is the value that counts.
            settings.autoRegister = phone.auto_register;

            // Both flags are true only for the text "true" in any case, so an absent key means
            // off.
            phone.auto_capabilityrequest = Boolean.valueOf(settings.getString("capabilityrequest", "false"));
            phone.auto_natkeepalive = Boolean.valueOf(settings.getString("natkeepalive", "false"));
        } catch (Throwable tx) {
        }

        try {

            settings.wpapiConnectToAddress = settings.getString("wpapiconnecttoaddress", settings.wpapiConnectToAddress).trim();
            settings.wpapiListenPort = settings.getInt("wpapilistenport", settings.wpapiListenPort);
            settings.wpapiListenPortTls = settings.getInt("wpapilistenporttls", settings.wpapiListenPortTls);
            PhoneConfig.wpapiForceTls = settings.getInt("wpapiforcetls", PhoneConfig.wpapiForceTls);
            settings.wpapiUdpListenPort = settings.getInt("wpapiudplistenport", settings.wpapiUdpListenPort);
            settings.maxLogSize = settings.getLong("maxlogsize", settings.maxLogSize);
            settings.wpapiConnectPort = settings.getInt("wpapiconnectport", settings.wpapiConnectPort);
            settings.canUseUdpNotifications = settings.getInt("canuseudpnotifications", settings.canUseUdpNotifications);
            settings.techPrefix = settings.getString("techprefix", settings.techPrefix).trim();
            // The rewrite rules start from the defaults, and numrewriterules wins over
            // numpxrewrite, which wins over filters.
            settings.numberRewriteRules = settings.defaultNumberRewriteRules();
            settings.numberRewriteRules = settings.getString("filters", settings.numberRewriteRules).trim();
            settings.numberRewriteRules = settings.getString("numpxrewrite", settings.numberRewriteRules).trim();
            settings.numberRewriteRules = settings.getString("numrewriterules", settings.numberRewriteRules).trim();
            settings.numberRewriteRulesAdv = settings.getString("numrewriterulesadv", settings.numberRewriteRulesAdv).trim();
            // Logged only at log level 5 or more and only when a rule set is non-empty.
            if (settings.logLevel >= 5) {
                if (settings.numberRewriteRules.length() > 0 || settings.numberRewriteRulesAdv.length() > 0) {
                    phone.PutToDebugLog(5, "EVENT, number rewrite rules: " + settings.numberRewriteRules + " / " + settings.numberRewriteRulesAdv);
                }
            }
            settings.blacklist = settings.getString("blacklist", settings.blacklist).trim();
            settings.mediaEncHext = settings.getString("mediaenchext", settings.mediaEncHext).trim();

            // The brand id is read before applyBrand runs, so the brand applied uses the
            // configured id.
            PhoneConfig.brandId = settings.getInt("brandid", PhoneConfig.brandId);
            settings.applyBrand();

            // Presence levels of 3 or more cannot be changed from configuration. Lower levels take
            // the key.
            if (PhoneConfig.enablePresence < 3) {
                PhoneConfig.enablePresence = settings.getInt("enablepresence", PhoneConfig.enablePresence);
            }
            settings.enablePresenceSip = settings.getInt("enablepresencesip", settings.enablePresenceSip);
            // With presence level 1, a key carrying a suffix can override enablePresenceSip.
            if (PhoneConfig.enablePresence == 1) {
                settings.enablePresenceSip = settings.getInt("enablepresencesip_" + settings.toKeySuffix(settings.lookupString(75149)), settings.enablePresenceSip);
            }

            // As with presence, BLF levels of 3 or more are not overridden.
            if (PhoneConfig.enableBlf < 3) {
                PhoneConfig.enableBlf = settings.getInt("enableblf", PhoneConfig.enableBlf);
            }

            // A stored system username is adopted and saved back only when it is non-empty,
            // differs from the current one and is not the USERNAME placeholder.
            String usr = settings.getString("systemusername", "").trim();
            if (usr.length() > 0 && !PhoneConfig.systemUsername.equals(usr)) {
                if (!usr.equals("USERNAME")) {
                    PhoneConfig.systemUsername = usr;
                    settings.saveString("systemusername", PhoneConfig.systemUsername);
                }
            }

            settings.jobTime = settings.getString("jtime", settings.jobTime);
            // Hour and minute default to -1 on every run rather than to their previous values. A
            // job is scheduled only when a minute of 0 or more is configured.
            settings.jobHour = settings.getInt("jhour", -1);
            settings.jobMinute = settings.getInt("jmin", -1);
            if (settings.jobMinute >= 0) {
                settings.scheduleJob();
            }

            PhoneConfig.packageName = settings.getString("packagename", PhoneConfig.packageName).trim();
            PhoneConfig.fcmClientId = settings.getString("fcmclientid", PhoneConfig.fcmClientId).trim();
            PhoneConfig.fcmGateway = settings.getString("fcmgateway", PhoneConfig.fcmGateway).trim();
            // lasthasfcm is loaded only while the field still holds its initial -5.
            if (PhoneConfig.lastHasFcm == -5) {
                PhoneConfig.lastHasFcm = settings.getInt("lasthasfcm", PhoneConfig.lastHasFcm);
            }
            // Push settings are applied when forced or not yet loaded, so a later run does not
            // overwrite them unless forced.
            if (settings.forcePushSettings || !settings.pushSettingsLoaded) {
                settings.setPushNotifications(settings.getInt("pushnotifications", PhoneConfig.pushNotifications), 7);
            }

            PhoneConfig.brandName = settings.getString("brandnamestr", PhoneConfig.brandName).trim();
            // brandname takes precedence over brandnamestr.
            PhoneConfig.brandName = settings.getString("brandname", PhoneConfig.brandName).trim();
            PhoneConfig.licenseId = settings.getString("licenseid", PhoneConfig.licenseId).trim();

            PhoneConfig.tunnelServerAddress = settings.getString("tunnelserveraddress", PhoneConfig.tunnelServerAddress).trim();
            // This reload does not affect serverAddress, which has already been set from the
            // earlier value.
            PhoneConfig.preconfigServerAddress = settings.getString("preconfig_serveraddress", PhoneConfig.preconfigServerAddress).trim();
            settings.opusExt = settings.getString("opusext", settings.opusExt).trim();
            settings.dropDuplicatePackets = settings.getInt("dropduplicatepackets", settings.dropDuplicatePackets);


            // An empty stored presence keeps the current one. Going invisible records the time and
            // any other presence clears it.
            String lastpresence = settings.getString("lastpresence", settings.lastPresence);
            if (lastpresence.length() > 0) {
                settings.lastPresence = lastpresence;
                if (settings.lastPresence.equalsIgnoreCase("invisible")) {
                    settings.invisibleSince = PhoneConfig.currentTime();
                } else {
                    settings.invisibleSince = 0;
                }
            }

            settings.proxyUsername = settings.getString("proxyusername", settings.proxyUsername).trim();
            settings.proxyPassword = settings.getString("proxypassword", settings.proxyPassword).trim();

            settings.remoteProxyUsername = settings.getString("remoteproxyusername", settings.remoteProxyUsername).trim();
            settings.remoteProxyPassword = settings.getString("remoteproxypassword", settings.remoteProxyPassword).trim();

            settings.acceptText = settings.getString("accepttext", settings.acceptText).trim();
            settings.rejectText = settings.getString("rejecttext", settings.rejectText).trim();

            settings.getSockLocalIp = settings.getInt("getsocklocalip", settings.getSockLocalIp);
            settings.opusPayload = settings.getInt("opuspayload", settings.opusPayload);
            settings.opusWbPayload = settings.getInt("opuswbpayload", settings.opusWbPayload);
            settings.opusUwbPayload = settings.getInt("opusuwbpayload", settings.opusUwbPayload);
            settings.opusSwbPayload = settings.getInt("opusswbpayload", settings.opusSwbPayload);
            // A positive value replaces all four Opus payload types. 0 or negative keeps the
            // individual ones read above.
            int optmp = settings.getInt("opusallpayload", 0);
            if (optmp > 0) {
                settings.opusPayload = optmp;
                settings.opusWbPayload = optmp;
                settings.opusUwbPayload = optmp;
                settings.opusSwbPayload = optmp;
            }
            settings.opusChannels = settings.getInt("opuschannels", settings.opusChannels);
            PhoneConfig.userAgent = settings.getString("useragent", PhoneConfig.userAgent).trim();
            settings.rDeviceId = settings.getString("rdeviceid", settings.rDeviceId).trim();
            settings.supportList = settings.getString("supportlist", settings.supportList).trim();
            settings.deviceAddress = settings.getString("deviceaddress", settings.deviceAddress).trim();

            settings.email = settings.getString("email", settings.email).trim();

            PhoneConfig.sipProto = settings.getString("sipproto", PhoneConfig.sipProto).trim();
            PhoneConfig.ims3gp = settings.getInt("ims3gp", PhoneConfig.ims3gp);
            PhoneConfig.ims3gpMinPhoneLen = settings.getInt("ims3gpminphonelen", PhoneConfig.ims3gpMinPhoneLen);
            settings.tlsVersion = settings.getString("tlsversion", settings.tlsVersion).trim();

            // transport parameter
            {
                // Fallback order for the numeric transport: the transport parameter, then
                // preferredTransport, then the current transport, then 0 (udp). The first value
                // that is not negative wins.
                settings.transportParam = settings.getInt("transport", settings.transportParam);
                t = settings.transportParam;
                if (t < 0) {
                    t = settings.preferredTransport;
                }
                if (t < 0) {
                    t = settings.transport;
                }
                if (t < 0) {
                    t = 0;
                }	// udp
            }
            settings.transport = t;

            // transport parameter given by name
            {
                // The same key given as a name (udp, tcp or tls, any case) sets both fields, as 0,
                // 1 or 2. Any other text changes nothing here.
                String s = settings.getString("transport", "");
                if (s.equalsIgnoreCase("udp")) {
                    settings.transport = 0;
                    settings.transportParam = 0;
                } else if (s.equalsIgnoreCase("tcp")) {
                    settings.transport = 1;
                    settings.transportParam = 1;
                } else if (s.equalsIgnoreCase("tls")) {
                    settings.transport = 2;
                    settings.transportParam = 2;
                }
            }

            // itransport replaces only transport. transportParam keeps the value resolved above.
            settings.transport = settings.getInt("itransport", settings.transport);

            // media encryption
            settings.mediaEncryption = settings.getInt("mediaenc", settings.mediaEncryption);
            // mediaencryption takes precedence over mediaenc.
            settings.mediaEncryption = settings.getInt("mediaencryption", settings.mediaEncryption);
            // Keeps the configured value apart, so the value read from the keys stays available
            // even if mediaEncryption changes later.
            settings.configuredMediaEncryption = settings.mediaEncryption;
            settings.strictSrtp = settings.getInt("strictsrtp", settings.strictSrtp);
            settings.srtpSuite = settings.getString("srtp_suite", settings.srtpSuite);

            settings.canCreateMultipleTcpClients = settings.getInt("cancreatemultipletcpclients", settings.canCreateMultipleTcpClients);
            settings.autoTransportUdpPacketLoss1 = settings.getInt("autotransport_udppacketloss1", settings.autoTransportUdpPacketLoss1);
            settings.autoTransportUdpPacketLoss2 = settings.getInt("autotransport_udppacketloss2", settings.autoTransportUdpPacketLoss2);

            settings.translateMode = settings.getInt("translatemode", settings.translateMode);


            settings.udpReadTimeout = settings.getInt("udpreadtimeout", settings.udpReadTimeout);
            PhoneConfig.showServerInput = settings.getInt("showserverinput", PhoneConfig.showServerInput);
            PhoneConfig.autoProvisioning = settings.getInt("autoprovisioning", PhoneConfig.autoProvisioning);

            // A value of 1 is resolved here: 0 when a fixed server address exists, otherwise 2.
            if (PhoneConfig.showServerInput == 1) {
                if (PhoneConfig.fixedServerAddress.length() > 0) {
                    PhoneConfig.showServerInput = 0;
                } else {
                    PhoneConfig.showServerInput = 2;
                }
            }

            PhoneConfig.autoTransportDetect = settings.getBoolean("autotransportdetect", PhoneConfig.autoTransportDetect);
            settings.canTransportSwitch = settings.getBoolean("canstransportswitch", settings.canTransportSwitch);
            settings.canTryUdpDirectEp = settings.getBoolean("cantryudpdirectep", settings.canTryUdpDirectEp);
            PhoneConfig.allowSimpleUdpEncrypt = settings.getBoolean("allowsimpleudpencrypt", PhoneConfig.allowSimpleUdpEncrypt);

            // The match flag is set only on a case-insensitive match and is not reset here when
            // the codes differ.
            if (PhoneConfig.ssidCode.length() > 0) {
                String ssid = settings.getString("ssidcode", "").trim();
                if (ssid.equalsIgnoreCase(PhoneConfig.ssidCode)) {
                    PhoneConfig.ssidMatched = 1;
                }
            }

            settings.autoTransportUdp = settings.getBoolean("autotransport_udp", settings.autoTransportUdp);
            settings.autoTransportTcpDirect = settings.getBoolean("autotransport_tcpdirect", settings.autoTransportTcpDirect);
            settings.autoTransportTcpDirect2 = settings.getBoolean("autotransport_tcpdirect2", settings.autoTransportTcpDirect2);
            settings.autoTransportTcpProxy = settings.getBoolean("autotransport_tcpproxy", settings.autoTransportTcpProxy);
            settings.autoTransportTcpProxySocks = settings.getBoolean("autotransport_tcpproxysocks", settings.autoTransportTcpProxySocks);
            settings.autoTransportTcpRemoteProxySocks = settings.getBoolean("autotransport_tcpremoteproxysocks", settings.autoTransportTcpRemoteProxySocks);
            settings.autoTransportRemoteProxyConnect = settings.getBoolean("autotransport_remoteproxyconnect", settings.autoTransportRemoteProxyConnect);
            settings.autoTransportTls = settings.getBoolean("autotransport_tls", settings.autoTransportTls);
            settings.autoTransportRemoteTunnel = settings.getBoolean("autotransport_remotetunnel", settings.autoTransportRemoteTunnel);
            settings.autoTransportProxyConnect = settings.getBoolean("autotransport_proxyconnect", settings.autoTransportProxyConnect);
            PhoneConfig.autoTransportHttp = settings.getBoolean("autotransport_http", PhoneConfig.autoTransportHttp);

            PhoneConfig.directServerAddress = settings.getString("directserveraddress", PhoneConfig.directServerAddress).trim();
            PhoneConfig.directServerDomain = settings.getString("directserverdomain", PhoneConfig.directServerDomain).trim();
            PhoneConfig.backupServer = settings.getString("backupserver", PhoneConfig.backupServer).trim();
            PhoneConfig.backupServerDomain = settings.getString("backupserverdomain", PhoneConfig.backupServerDomain).trim();

            // serveraddressfirst is used only when no direct server address was given.
            if (PhoneConfig.directServerAddress.length() < 1) {
                PhoneConfig.directServerAddress = settings.getString("serveraddressfirst", "").trim();
            }

            settings.audioDeviceIn = settings.getString("audiodevicein", settings.audioDeviceIn).trim();
            settings.audioDeviceOut = settings.getString("audiodeviceout", settings.audioDeviceOut).trim();
            settings.audioDeviceRing = settings.getString("audiodevicering", settings.audioDeviceRing).trim();

            settings.profileStatusText = settings.getString("profilestatustext", settings.profileStatusText).trim();

            settings.changeCodecForConf = settings.getInt("changecodecforconf", settings.changeCodecForConf);

            settings.allowRuntimeCodecChange = settings.getInt("allowruntimecodecchange", settings.allowRuntimeCodecChange);

            // Connection modes 3, 4 and 5 with no direct server address force server connect mode
            // 2 and switch STUN off, unless useStun is already 5 or more. The usestun keys read
            // just below can switch it back on.
            if ((settings.getConnectionMode() == 3) || (settings.getConnectionMode() == 4) || (settings.getConnectionMode() == 5)) {
                if (PhoneConfig.directServerAddress.length() < 1) {
                    settings.serverConnectMode = 2;
                    if (PhoneConfig.useStun < 5) {
                        PhoneConfig.useStun = 0;
                    }
                }
            }

            settings.useRport = settings.getInt("userport", settings.useRport);
            settings.useRport = settings.getInt("use_rport", settings.useRport);

            PhoneConfig.useStun = settings.getInt("usestun", PhoneConfig.useStun);
            PhoneConfig.useStun = settings.getInt("use_stun", PhoneConfig.useStun);
            PhoneConfig.useStun = settings.getInt("use_fast_stun", PhoneConfig.useStun);
            // Values above 5 are folded to 2. For example, use_fast_stun=7 ends as 2. A value of
            // exactly 5 is kept.
            if (PhoneConfig.useStun > 5) {
                PhoneConfig.useStun = 2;
            }

            // These come from phone.getParameter, not from settings, with each key defaulting to
            // the one before it. Only an effective value below 1 clears rtpStun, and the rtpstun
            // key read next can set it again.
            int v1 = phone.getParameter("usestun", 1);
            int v2 = phone.getParameter("use_stun", v1);
            int v3 = phone.getParameter("use_fast_stun", v2);
            if (v3 < 1) {
                PhoneConfig.rtpStun = 0;
            }
            PhoneConfig.rtpStun = settings.getInt("rtpstun", PhoneConfig.rtpStun);
            // With RTP STUN off, p2pRtp levels below 2 are cleared. The p2prtp, fast_ice and
            // use_fast_ice keys read further down can still set it again.
            if (PhoneConfig.rtpStun == 0) {
                if (PhoneConfig.p2pRtp < 2) {
                    PhoneConfig.p2pRtp = 0;
                }
            }

            // rtpstun vs lan detection
            if (PhoneConfig.rtpStun == 1) {
                // On a local network RTP STUN is marked -1, which keeps it distinct from an
                // rtpStun of 0 set by configuration.
                if (settings.isLocalNetwork(settings.lookupValue(45561, false)) || settings.isInNetwork(settings.getLocalAddress(), settings.lookupString(4555))) {
                    PhoneConfig.rtpStun = -1;
                    settings.log(5, "EVENT, turn off rtp stun on lan");
                }
            }

            settings.dnsRecordTimeout = settings.getInt("dnsrecordtimeout", settings.dnsRecordTimeout);

            PhoneConfig.p2pRtp = settings.getInt("p2prtp", PhoneConfig.p2pRtp);
            PhoneConfig.p2pSignaling = settings.getInt("p2psignaling", PhoneConfig.p2pSignaling);
            PhoneConfig.p2pRtp = settings.getInt("fast_ice", PhoneConfig.p2pRtp);
            PhoneConfig.p2pRtp = settings.getInt("use_fast_ice", PhoneConfig.p2pRtp);
            PhoneConfig.p2pRtpEncrypt = settings.getInt("p2prtpencryt", PhoneConfig.p2pRtpEncrypt);
            if (PhoneConfig.p2pRtp < 1) {
                settings.log(5, "EVENT, not using p2prtp");
            }

            settings.aqTest = settings.getInt("aqtest", settings.aqTest);
            // These run after the p2prtp and STUN keys have been read, so no key can turn them
            // back on while aqtest is positive.
            if (settings.aqTest > 0) {
                PhoneConfig.p2pRtp = 0;
                PhoneConfig.useStun = 0;
            }
            
            settings.waitForStun = settings.getInt("waitforstun", settings.waitForStun);
            settings.waitForMediaEnc = settings.getInt("waitformediaench", settings.waitForMediaEnc);
            settings.doubleSendRtp = settings.getInt("doublesendrtp", settings.doubleSendRtp);

            settings.disableNagle = settings.getInt("disablenagle", settings.disableNagle);
            settings.allowShortPackets = settings.getInt("allowshortpackets", settings.allowShortPackets);

            settings.allowEcho = settings.getInt("allowecho", settings.allowEcho);
            settings.checkSystemHttpProxy = settings.getInt("checksystemhttpproxy", settings.checkSystemHttpProxy);
            settings.pastMaxCallCount = settings.getInt("pastmaxcallcount", settings.pastMaxCallCount);
            settings.multipleRtp = settings.getInt("multiplertp", settings.multipleRtp);
            settings.userDirType = settings.getInt("userdirtype", settings.userDirType);
            settings.useGsm = settings.getInt("usegsm", settings.useGsm); // GSM
            settings.useGsm = settings.getInt("use_gsm", settings.useGsm); // GSM
            settings.useIlbc = settings.getInt("useilbc", settings.useIlbc); // iLBC
            settings.useIlbc = settings.getInt("use_ilbc", settings.useIlbc); // iLBC
            settings.useSpeex = settings.getInt("usespeex", settings.useSpeex); // Speex
            settings.useSpeex = settings.getInt("use_speex", settings.useSpeex); // Speex
            settings.useSpeexWb = settings.getInt("usespeexwb", settings.useSpeexWb);
            settings.useSpeexWb = settings.getInt("use_speexwb", settings.useSpeexWb); // Speex Wideband
            settings.useSpeexUwb = settings.getInt("usespeexuwb", settings.useSpeexUwb);
            settings.useSpeexUwb = settings.getInt("use_speexuwb", settings.useSpeexUwb); // Speex Ultra Wideband

            settings.useOpus = settings.getInt("useopus", settings.useOpus);
            settings.useOpus = settings.getInt("use_opus", settings.useOpus); // Opus
            settings.useOpusWb = settings.getInt("useopuswb", settings.useOpusWb);
            settings.useOpusWb = settings.getInt("use_opuswb", settings.useOpusWb); // Opus Wideband
            settings.useOpusUwb = settings.getInt("useopusuwb", settings.useOpusUwb);
            settings.useOpusUwb = settings.getInt("use_opusuwb", settings.useOpusUwb); // Opus Ultra Wideband
            settings.useOpusSwb = settings.getInt("useopusswb", settings.useOpusSwb);
            settings.useOpusSwb = settings.getInt("use_opusswb", settings.useOpusSwb); // Opus Super Wideband

            settings.opusFec = settings.getInt("opus_cfg_fec", settings.opusFec);
            settings.opusAutoBandwidth = settings.getInt("opus_autobiw", settings.opusAutoBandwidth);
            settings.opusDtx = settings.getInt("opus_cfg_dtx", settings.opusDtx);
            settings.opusVbr = settings.getInt("opus_cfg_vbr", settings.opusVbr);
            settings.opusLoss = settings.getInt("opus_cfg_loss", settings.opusLoss);
            settings.opusComplexity = settings.getInt("opus_cfg_complexity", settings.opusComplexity);
            settings.opusSampleRate = settings.getInt("opus_cfg_samplerate", settings.opusSampleRate);
            settings.opusBitrate = settings.getInt("opus_cfg_bitrate", settings.opusBitrate);
            settings.opusBandwidth = settings.getInt("opus_cfg_bw", settings.opusBandwidth);

            settings.wrongPubRegDetected = settings.getInt("wrongpubregdetected", settings.wrongPubRegDetected);
            
            settings.strictIp = settings.getBoolean("strictip", settings.strictIp);
            settings.needUnregister = settings.getBoolean("needunregister", settings.needUnregister);
            settings.showToasts = settings.getBoolean("showtoasts", settings.showToasts);

            settings.disableWbForPstn = settings.getInt("disablewbforpstn", settings.disableWbForPstn);
            
            settings.optimizeCodecOnConf = settings.getInt("optimizecodeconconf", settings.optimizeCodecOnConf);
            settings.detectLanPeers = settings.getInt("detectlanpeers", settings.detectLanPeers);
            settings.disableWbOnMac = settings.getInt("disablewbonmac", settings.disableWbOnMac);
            settings.releaseAfterWidebandCheck = settings.getBoolean("releaseafterwidebandcheck", settings.releaseAfterWidebandCheck);
            settings.reopenWithDifferentSampleRate = settings.getInt("reopenwithdifferentsamplerate", settings.reopenWithDifferentSampleRate);
            settings.callRetryOnReject = settings.getInt("callretryonreject", settings.callRetryOnReject);
            settings.canLoadG729 = settings.getInt("canloadg729", settings.canLoadG729);
            settings.canLoadGsm = settings.getInt("canloadgsm", settings.canLoadGsm);
            PhoneConfig.alwaysAllowLowCodec = settings.getInt("alwaysallowlowcodec", PhoneConfig.alwaysAllowLowCodec);
            // any explicit codec setting turns off the low codec override
            if (PhoneConfig.alwaysAllowLowCodec == 1) {
                if (settings.getString("useg729", "").length() > 0 || settings.getString("use_g729", "").length() > 0
                    || settings.getString("use_pcmu", "").length() > 0 || settings.getString("usepcmu", "").length() > 0 || settings.getString("use_pcma", "").length() > 0
                    || settings.getString("use_opus", "").length() > 0 || settings.getString("use_opuswb", "").length() > 0 || settings.getString("use_opusuwb", "").length() > 0
                    || settings.getString("use_speexwb", "").length() > 0 || settings.getString("usespeex", "").length() > 0 || settings.getString("use_speexuwb", "").length() > 0
                    || settings.getString("use_gsm", "").length() > 0 || settings.getString("use_ilbc", "").length() > 0) {
                    PhoneConfig.alwaysAllowLowCodec = 0;
                }
            }
            settings.useG729 = settings.getInt("useg729", settings.useG729); // G729
            settings.useG729 = settings.getInt("use_g729", settings.useG729); // G729
            settings.playRing = settings.getInt("playring", settings.playRing);
            settings.playDisc = settings.getInt("playdisc", settings.playDisc);

            settings.idleSeconds = settings.getLong("idleseconds", settings.idleSeconds);

            settings.usePcmu = settings.getInt("usepcmu", settings.usePcmu); // PCMU
            settings.usePcmu = settings.getInt("use_pcmu", settings.usePcmu); // PCMU
            settings.usePcma = settings.getInt("usepcma", settings.usePcma); // PCMA
            settings.usePcma = settings.getInt("use_pcma", settings.usePcma); // PCMA

            settings.useH264 = settings.getInt("use_h264", settings.useH264);
            settings.useH261 = settings.getInt("use_h261", settings.useH261);
            settings.useH263 = settings.getInt("use_h263", settings.useH263);
            settings.useMpeg4 = settings.getInt("use_mpeg4", settings.useMpeg4);
            settings.useMpeg2 = settings.getInt("use_mpeg2", settings.useMpeg2);
            settings.useMpeg1 = settings.getInt("use_mpeg1", settings.useMpeg1);
            settings.useV8 = settings.getInt("use_v8", settings.useV8);
            settings.useTheora = settings.getInt("use_theora", settings.useTheora);

            settings.maxJitterPackets = settings.getInt("maxjitterpackets", settings.maxJitterPackets);
            settings.codecRetry = settings.getBoolean("codecretry", settings.codecRetry);
            // The default 2 leaves allowRecall alone. 0 caps it at 1, and 1 raises it to at least
            // 3. An explicit allowrecall key read next replaces either result.
            int rof = settings.getInt("redialonfail", 2);
            if (rof == 0) {
                if (settings.allowRecall > 1) {
                    settings.allowRecall = 1;
                }
            } else if (rof == 1) {
                if (settings.allowRecall < 3) {
                    settings.allowRecall = 3;
                }
            }
            settings.allowRecall = settings.getInt("allowrecall", settings.allowRecall); // redial settings

            settings.jitterSize = settings.getInt("jittersize", settings.jitterSize);            
            // Sizes outside 0..6 fall back to 3.
            if (settings.jitterSize < 0 || settings.jitterSize > 6) {
                settings.jitterSize = 3;
            }

            settings.allowSpeedup = settings.getInt("allowspeedup", settings.allowSpeedup);
            settings.allowFirstDrop = settings.getInt("allowfirstdrop", settings.allowFirstDrop);
            settings.rtpPort = settings.getInt("rtpport", settings.rtpPort);
            settings.incRtpPort = settings.getInt("incrtpport", settings.incRtpPort);
            settings.signalingPort = settings.getInt("signalingport", settings.signalingPort);
            settings.fawLocalIp = settings.getString("fawlocalip", settings.fawLocalIp).trim();
            settings.localSdpIp = settings.getString("localsdpip", settings.localSdpIp);
            settings.localSdpPort = settings.getInt("localsdpport", settings.localSdpPort);

            // local ip
            settings.localIp = settings.getString("localip", settings.localIp).trim();
            settings.setLocalIp(settings.localIp);

            settings.bindToLocalIp = settings.getInt("bindtolocalip", settings.bindToLocalIp);
            settings.bindIp = settings.getString("bindip", settings.bindIp);

            settings.handleSipAlg = settings.getInt("handlesipalg", settings.handleSipAlg);
            settings.disableWriteToDesktop = settings.getInt("disablewritetodesktop", settings.disableWriteToDesktop);

            settings.natOpenPackets = settings.getInt("natopenpackets", settings.natOpenPackets);
            // Streaming keys are read only at license level 40 or more. Below that, giving an in
            // or out target only logs a warning.
            if (settings.licenseLevel >= 40) {
                settings.sendMediaType = settings.getInt("sendmedia_type", settings.sendMediaType);
                settings.sendMediaLine = settings.getInt("sendmedia_line", settings.sendMediaLine);
                settings.sendMediaMarks = settings.getInt("sendmedia_marks", settings.sendMediaMarks);
                settings.sendMediaInConf = settings.getInt("sendmediain_conf", settings.sendMediaInConf);
                settings.sendMediaInTo = settings.getInt("sendmediain_to", settings.sendMediaInTo);
                settings.sendMediaOutTo = settings.getInt("sendmediaout_to", settings.sendMediaOutTo);
                settings.sendMediaFrom = settings.getInt("sendmedia_from", settings.sendMediaFrom);
                settings.sendMediaToIp = settings.getString("sendmedia_to_ip", settings.sendMediaToIp);

            } else if (settings.getString("sendmediain_to", "").length() > 0 || settings.getString("sendmediaout_to", "").length() > 0) {
                phone.PutToDebugLog(2, "WARNING,streaming not available with this license");
            }

            settings.natOpenPacketType = settings.getInt("natopenpackettype", settings.natOpenPacketType);
            settings.rejectCallTo = settings.getInt("rejectcallto", settings.rejectCallTo);
            settings.setRInstance = settings.getInt("setrinstance", settings.setRInstance);
            settings.setInstanceId = settings.getInt("setinstanceid", settings.setInstanceId);
            settings.setRoutePath = settings.getInt("setroutepath", settings.setRoutePath);
            settings.ciscoTest = settings.getInt("ciscotest", settings.ciscoTest);

            // These account lists are read only above license level 30.
            if (settings.licenseLevel > 30) {
                settings.extraRegisterAccounts = settings.getString("extraregisteraccounts", settings.extraRegisterAccounts);
                settings.oldFcmAccounts = settings.getString("oldfcmaccounts", settings.oldFcmAccounts);
            }

            settings.acceptSrvExpire = settings.getInt("acceptsrvexpire", settings.acceptSrvExpire);

            settings.registerInterval = settings.getLong("registerinterval", settings.registerInterval);

            settings.allowList = settings.getString("allowlist", settings.allowList);
            settings.blfUserList = settings.getString("blfuserlist", settings.blfUserList);
            settings.presenceUserList = settings.getString("presenceuserlist", settings.presenceUserList);
            settings.exContactList = settings.getString("excontactlist", settings.exContactList);


            settings.authType = settings.getInt("authtype", settings.authType);

            settings.newDialogForRefer = settings.getInt("newdialogforrefer", settings.newDialogForRefer);
            settings.useServerDomainForRefer = settings.getInt("useserverdomainforrefer", settings.useServerDomainForRefer);

            settings.allowRecordRouteComma = settings.getInt("allowrecordroutecomma", settings.allowRecordRouteComma);

            settings.maxLines = settings.getInt("maxlines", settings.maxLines);

            settings.discMode = settings.getInt("discmode", settings.discMode);
            settings.checkLastSdpConnect = settings.getInt("checklastsdpconnect", settings.checkLastSdpConnect);

            settings.transferType = settings.getInt("transfertype", settings.transferType);
            settings.allowReplace = settings.getInt("allowreplace", settings.allowReplace);
            settings.enableDirectCalls = settings.getInt("enabledirectcalls", settings.enableDirectCalls);

            settings.fineTuneHistory = settings.getString("finetunehistory", settings.fineTuneHistory);

            PhoneConfig.askForWhitelist = settings.getInt("askforwhitelist", PhoneConfig.askForWhitelist);

            PhoneConfig.scheduledWakeupStarted = settings.getInt("scheduledwakeupstarted", PhoneConfig.scheduledWakeupStarted);

            PhoneConfig.serviceClassName = settings.getString("serviceclassname", PhoneConfig.serviceClassName);
            PhoneConfig.operationMode = settings.getInt("operation_mode", PhoneConfig.operationMode);
            PhoneConfig.runService = settings.getInt("runservice", PhoneConfig.runService);
            PhoneConfig.scheduledWakeup = settings.getInt("scheduledwakeup", PhoneConfig.scheduledWakeup);

            settings.checkViaAddress = settings.getInt("checkviaaddress", settings.checkViaAddress);

            settings.audioBufferLength = settings.getInt("audiobufferlength", settings.audioBufferLength);

            settings.enableAudioStreams = settings.getInt("enableaudiostreams", settings.enableAudioStreams);

            settings.hideUsernamePwdInput = settings.getBoolean("hideusernamepwdinput", settings.hideUsernamePwdInput);


            settings.transferDelay = settings.getInt("transferdelay", settings.transferDelay);

            settings.transferWithReplace = settings.getInt("transferwithreplace", settings.transferWithReplace); // transfer with replace
            settings.transferWithReplace = settings.getInt("transfwithreplace", settings.transferWithReplace); // transfer with replace
            settings.inverseTransfer = settings.getInt("inversetransfer", settings.inverseTransfer); // inverse transfer direction
            settings.discOnIncomingRefer = settings.getInt("disconincomingrefer", settings.discOnIncomingRefer);
            settings.subscribeForTransfer = settings.getInt("subscribefortransfer", settings.subscribeForTransfer);

            PhoneConfig.webrtcServerAddress = settings.getString("webrtcserveraddress", PhoneConfig.webrtcServerAddress);
            settings.videoCodec = settings.getString("vcodec", settings.videoCodec); // vcodec
            settings.videoBandwidth = settings.getInt("video_bandwidth", settings.videoBandwidth);
            settings.videoWidth = settings.getInt("video_width", settings.videoWidth);
            settings.videoHeight = settings.getInt("video_height", settings.videoHeight);
            settings.videoMinWidth = settings.getInt("video_min_width", settings.videoMinWidth);
            settings.videoMinHeight = settings.getInt("video_min_height", settings.videoMinHeight);
            settings.videoMaxWidth = settings.getInt("video_max_width", settings.videoMaxWidth);
            settings.videoMaxHeight = settings.getInt("video_max_height", settings.videoMaxHeight);

            settings.holdOnTransfer = settings.getInt("holdontransfer", settings.holdOnTransfer);
            settings.waitForTransferNotify = settings.getInt("waitfortransfernotify", settings.waitForTransferNotify);

            settings.holdType = settings.getInt("holdtypeonhold", settings.holdType);

            settings.holdType = settings.getInt("holdtype", settings.holdType);
            settings.muteOnHold = settings.getInt("muteonhold", settings.muteOnHold);
            settings.holdExplicit = settings.getInt("holdexplicite", settings.holdExplicit);

            settings.defMute = settings.getInt("defmute", settings.defMute); // default mute state

            settings.defSetMuted = settings.getInt("defsetmuted", settings.defSetMuted);
            settings.defSetHolded = settings.getInt("defsetholded", settings.defSetHolded);

            PhoneConfig.allowCallRedirect = settings.getInt("allowcallredirect", PhoneConfig.allowCallRedirect);

            PhoneConfig.upnpNat = settings.getInt("upnpnat", PhoneConfig.upnpNat);
            PhoneConfig.checkVolumeLevel = settings.getInt("checkvolumelevel", PhoneConfig.checkVolumeLevel);

            {
                // 0 and 1 set focusAudio to 1 and 2. Other values leave it. The focusaudio key
                // read further down overrides either way.
                t = settings.getInt("usecommdevice", PhoneConfig.useCommDevice);
                PhoneConfig.useCommDevice = t;
                if (t == 0) {
                    settings.focusAudio = 1;
                } else if (t == 1) {
                    settings.focusAudio = 2;
                }
            }

            // A negative value means undecided and is resolved from the brand flags in the order
            // tested. If no flag is set it stays negative. The disablesamecall key read next
            // overrides whatever was resolved.
            if (PhoneConfig.disableSameCall < 0) {
                if (PhoneConfig.sameCallBrand || PhoneConfig.sameCallBrandAlt) {
                    PhoneConfig.disableSameCall = 1;
                } else if(PhoneConfig.noSameCallBrand || PhoneConfig.passiveMode || PhoneConfig.noSameCallBrandAlt) {
                    PhoneConfig.disableSameCall = 0;
                } else if (PhoneConfig.autoSameCallBrand || PhoneConfig.autoSameCallBrandAlt) {
                    PhoneConfig.disableSameCall = 1;
                }
            }
            PhoneConfig.disableSameCall = settings.getInt("disablesamecall", PhoneConfig.disableSameCall);

            settings.forceReregister = settings.getInt("forcereregister", settings.forceReregister);
            
            settings.enableIpv6 = settings.getBoolean("enableipv6", settings.enableIpv6); // enable ipv6

            settings.searchForLocalAddress = settings.getInt("searchforlocaladdress", settings.searchForLocalAddress);

            settings.acceptHoldChange = settings.getInt("acceptholdchange", settings.acceptHoldChange);

            settings.addContactToRoute = settings.getInt("addcontacttoroute", settings.addContactToRoute);

            settings.httpContentLength = settings.getInt("httpcontentlength", settings.httpContentLength);
            settings.playbackStreamFormat = settings.getInt("playbacksteamformat", settings.playbackStreamFormat);
            settings.voiceRecording = settings.getInt("voicerecording", settings.voiceRecording); // voice recording
            settings.keepRecFiles = settings.getInt("keeprecfiles", settings.keepRecFiles);
            // On Android this key, when present, replaces voicerecording with 1 or 0.
            if (PhoneConfig.isAndroid) {
                String val = settings.getString("androidvoicerecording", "");
                if (val.length() > 0) {
                    if (settings.getBoolean("androidvoicerecording", false)) {
                        settings.voiceRecording = 1;
                    } else {
                        settings.voiceRecording = 0;
                    }
                }
            }
            String voiceRecUp = settings.getString("voicerecupload", "").trim();
            if (voiceRecUp.length() > 0) {
                settings.setVoiceRecUpload(voiceRecUp);
            }
            settings.voiceRecFormat = settings.getInt("voicerecformat", settings.voiceRecFormat); // voice recording format
            settings.syncVoiceRec = settings.getInt("syncvoicerec", settings.syncVoiceRec); // voice recording sync
            settings.maxVoiceRecDiff = settings.getInt("maxvoicerecdiff", settings.maxVoiceRecDiff);
            // Synced recording stays off unless enableAudioStreams is 3 or more.
            if (settings.enableAudioStreams<3) settings.syncVoiceRec = 0;
            
            settings.voiceRecordingBuff = settings.getInt("voicerecordingbuff", settings.voiceRecordingBuff); // voice recording buffer
            
            settings.voiceRecFileName = settings.getInt("voicerecfilename", settings.voiceRecFileName);
            settings.voiceRecordingUploadSec = settings.getInt("voicerecordinguploadsec", settings.voiceRecordingUploadSec);
            settings.uploadRetry = settings.getInt("ftpretry", settings.uploadRetry);
            // uploadretry takes precedence over ftpretry.
            settings.uploadRetry = settings.getInt("uploadretry", settings.uploadRetry);
            settings.httpUploadMode = settings.getInt("httpuploadmode", settings.httpUploadMode);
            settings.voiceRecFileNamePrefix = settings.getString("voicerecfilenameprefix", settings.voiceRecFileNamePrefix);
            settings.voiceRecFtpAddr = settings.getString("voicerecftp_addr", settings.voiceRecFtpAddr).trim();
            settings.voiceRecHttpAddr = settings.getString("voicerechttp_addr", settings.voiceRecHttpAddr).trim();
            settings.httpRecStreaming = settings.getInt("httprecstreaming", settings.httpRecStreaming);
            settings.waitForUnregister = settings.getLong("waitforunregister", settings.waitForUnregister);

            settings.clearCredentialsOnUnreg = settings.getInt("clearcredentialsonunreg", settings.clearCredentialsOnUnreg);
            // caller id display
            settings.callerIdDisplay = settings.getInt("calleriddisplay", settings.callerIdDisplay);

            PhoneConfig.autoUnregister = settings.getLong("autounregister", PhoneConfig.autoUnregister);
            settings.rejectAction = settings.getInt("rejectaction", settings.rejectAction);
            settings.useHttpProxy = settings.getInt("usehttpproxy", settings.useHttpProxy); // http proxy on/off
            settings.useHttpProxy = settings.getInt("use_httpproxy", settings.useHttpProxy); // http proxy on/off
            settings.httpMode = settings.getInt("httpmode", settings.httpMode);

            settings.favorizeContactAddr = settings.getInt("favorizecontactaddr", settings.favorizeContactAddr);
            settings.checkTargetBranch = settings.getInt("checktargetbranch", settings.checkTargetBranch);
            settings.contactAddress = settings.getInt("contactaddress", settings.contactAddress);
            settings.contactAddressTransport = settings.getInt("contactaddresstransport", settings.contactAddressTransport);
            settings.contactAddressFailback = settings.getInt("contactaddressfailback", settings.contactAddressFailback);
            settings.unbindBeforeReregister = settings.getInt("unbindbeforereregister", settings.unbindBeforeReregister);
            settings.audioQueueMaxSize = settings.getInt("audioqueuemaxsize", settings.audioQueueMaxSize);

            settings.audioRecThread = settings.getInt("audiorecthread", settings.audioRecThread);
            settings.audioPlayThread = settings.getInt("audioplaythread", settings.audioPlayThread);
            settings.audioPlayThread2 = settings.getInt("audioplaythread2", settings.audioPlayThread2);

            settings.asyncAudioOpen = settings.getInt("asyncaudioopen", settings.asyncAudioOpen);

            settings.discOnTransfer = settings.getInt("discontransfer", settings.discOnTransfer);
            settings.allowVendorServices = settings.getInt("allowmizuservices", settings.allowVendorServices);
            settings.checkSubscriptionState = settings.getInt("checksubscriptionstate", settings.checkSubscriptionState);
            settings.ackForAuthRequest = settings.getInt("ackforauthrequest", settings.ackForAuthRequest);
            settings.timer = settings.getLong("timer", settings.timer);
            // A timer below 1 is set to 10.
            if (settings.timer < 1) {
                settings.timer = 10;
            }
            {
                // timer2 outside 1..1000 falls back to 10.
                settings.timer2 = settings.getLong("timer2", settings.timer2);
                if (settings.timer2 < 1 || settings.timer2 > 1000) {
                    settings.timer2 = 10;
                }
            }
            // The period is recomputed only when timer2 is not 10. For example, timer2=20 gives
            // 240000. At 10, timer2Period keeps its previous value.
            if (settings.timer2 != 10) {
                settings.timer2Period = settings.timer2 * 12000;
            }
            settings.audioRecorder = settings.getInt("audiorecorder", settings.audioRecorder);
            settings.useRoutingApi = settings.getInt("useroutingapi", settings.useRoutingApi);
            settings.audioPlayer = settings.getInt("audioplayer", settings.audioPlayer);
            settings.speakerphonePlayer = settings.getInt("speakerphoneplayer", settings.speakerphonePlayer);
            settings.speakerphoneOutput = settings.getInt("speakerphoneoutput", settings.speakerphoneOutput);
            settings.incomingCallAlert = settings.getInt("incomingcallalert", settings.incomingCallAlert);
            settings.forceWifi = settings.getInt("forcewifi", settings.forceWifi);
            settings.honorDataSaver = settings.getInt("honordatasaver", settings.honorDataSaver);
            settings.honorDnd = settings.getInt("honordnd", settings.honorDnd);
            settings.dndExceptions = settings.getString("dndexceptions", settings.dndExceptions);
            settings.honorAirplane = settings.getInt("honorairplan", settings.honorAirplane);
            settings.aSpeakerMode = settings.getInt("aspeakermode", settings.aSpeakerMode);
            settings.autoUseBluetooth = settings.getInt("autousebluetooth", settings.autoUseBluetooth);

            settings.acceptHeader = settings.getString("acceptheader", settings.acceptHeader);
            settings.allowEventsHeader = settings.getString("alloweventsheader", settings.allowEventsHeader);

            PhoneConfig.charsetSip = settings.getString("charset", PhoneConfig.charsetSip);
            PhoneConfig.charsetSip = settings.getString("charset_sip", PhoneConfig.charsetSip);
            PhoneConfig.charsetBytes = settings.getString("charset_bytes", PhoneConfig.charsetBytes);
            PhoneConfig.charsetMedia = settings.getString("charset_media", PhoneConfig.charsetMedia);
            // An unsupported charset is replaced by UTF-8. If UTF-8 itself was the unsupported
            // name, ISO-8859-1 is used instead. If the replacement is unsupported too, the field
            // is emptied. Charset.isSupported throws on an illegal name, and in that case the
            // catch logs it and the configured name stays in place.
            if (PhoneConfig.charsetSip.length() > 0) {
                try {
                    if (!Charset.isSupported(PhoneConfig.charsetSip)) {
                        if (!PhoneConfig.charsetSip.equalsIgnoreCase("UTF-8")) {
                            PhoneConfig.charsetSip = "UTF-8";
                        } else {
                            PhoneConfig.charsetSip = "ISO-8859-1";
                        }
                        if (!Charset.isSupported(PhoneConfig.charsetSip)) {
                            PhoneConfig.charsetSip = "";
                        }
                    }
                } catch (Throwable ht) {
                    settings.logException(5, "phone.charset_sip not supported", ht);
                }
            }
            // Same fallback rule as for the SIP charset.
            if (PhoneConfig.charsetBytes.length() > 0) {
                try {
                    if (!Charset.isSupported(PhoneConfig.charsetBytes)) {
                        if (!PhoneConfig.charsetBytes.equalsIgnoreCase("UTF-8")) {
                            PhoneConfig.charsetBytes = "UTF-8";
                        } else {
                            PhoneConfig.charsetBytes = "ISO-8859-1";
                        }
                        if (!Charset.isSupported(PhoneConfig.charsetBytes)) {
                            PhoneConfig.charsetBytes = "";
                        }
                    }
                } catch (Throwable ht) {
                    settings.logException(5, "phone.charset_bytes not supported", ht);
                }
            }
            
            settings.focusAudio = settings.getInt("focusaudio", settings.focusAudio);

            // speaker mode
            settings.speakerMode = settings.getInt("speakermode", settings.speakerMode);

            // rtcp
            settings.rtcp = settings.getBoolean("rtcp", settings.rtcp);

            // prack
            settings.prack = settings.getBoolean("prack", settings.prack);

            // registration event
            settings.sendRegistrationEvent = settings.getBoolean("sendregistrationevent", settings.sendRegistrationEvent);

            // alternate ports
            PhoneConfig.alternateLocalPorts = settings.getString("alternatelocalports", PhoneConfig.alternateLocalPorts);

            // hasconnect flag
            settings.hasConnect = settings.getBoolean("hasconnect", settings.hasConnect);

            // hasgui flag
            PhoneConfig.hasGui = settings.getBoolean("hasgui", PhoneConfig.hasGui);

            // get local address from socket address
            settings.localAddrFromSock = settings.getInt("localaddrfromsock", settings.localAddrFromSock);

            settings.udpConnect = settings.getInt("udpconnect", settings.udpConnect);

            settings.optionsAnswer = settings.getInt("optionsanswer", settings.optionsAnswer);

            // has voice mail flag            
            settings.voicemail = settings.getInt("voicemail", settings.voicemail);
            
            settings.voicemailFailed = settings.getInt("voicemailfailed", settings.voicemailFailed);
            
            // Only these two exact values trigger a call. The default 0 and any other value do
            // nothing.
            int adbval = settings.getInt("adbtlc", 0);
            if (adbval==741) {
                phone.API_SetBChange();                
            } else if (adbval==914) {
                phone.API_SetAChange();
            }

            // This runs after the voicemail key was read, so below license level 30 voicemail ends
            // at 0 whatever was configured.
            if (settings.licenseLevel<30) {
                settings.voicemail = 0;
            }
            
            PhoneConfig.voicemailNumber = settings.getString("voicemailnum", PhoneConfig.voicemailNumber);

            // must connect
            settings.mustConnect = settings.getBoolean("mustconnect", settings.mustConnect);

            settings.preferUserSettings = settings.getBoolean("preferusersettings", settings.preferUserSettings);

            settings.hasHold = settings.getBoolean("hashold", settings.hasHold);

            settings.hasMute = settings.getBoolean("hasmute", settings.hasMute);

            settings.checkSrvRecords = settings.getInt("checksrvrecords", settings.checkSrvRecords);
            settings.checkMultiARecords = settings.getInt("checkmultiarecords", settings.checkMultiARecords);
            settings.dnsCanFailover = settings.getInt("dnscanfailower", settings.dnsCanFailover);
            settings.dnsCanFailover = settings.getInt("srvcanfailower", settings.dnsCanFailover);
            settings.srvAllWeight = settings.getInt("srvallweight", settings.srvAllWeight);

            settings.hasRedial = settings.getBoolean("hasredial", settings.hasRedial);

            settings.useAudioDevicePlayback = settings.getBoolean("useaudiodeviceplayback", settings.useAudioDevicePlayback);

            settings.checkMicrophone = settings.getInt("checkmicrophone", settings.checkMicrophone);
            // checkMicrophone 2 turns the record device on and -1 turns it off. Other values leave
            // useAudioDeviceRecord as it was.
            if (settings.checkMicrophone == 2) {
                settings.useAudioDeviceRecord = true;
            } else if (settings.checkMicrophone == -1) {
                settings.useAudioDeviceRecord = false;
            }
            if (settings.getString("useaudiodevicerecord", "").length() > 0) {
                settings.useAudioDeviceRecord = settings.getBoolean("useaudiodevicerecord", settings.useAudioDeviceRecord);
                String s = settings.getString("useaudiodevicerecord", "");
                // A true/false value moves checkMicrophone out of a state that contradicts it.
                // With the device on, -1 becomes 0. With the device off, 2 becomes 1.
                if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("true")) {
                    if (settings.useAudioDeviceRecord && settings.checkMicrophone == -1) {
                        settings.checkMicrophone = 0;
                    } else if (!settings.useAudioDeviceRecord && settings.checkMicrophone == 2) {
                        settings.checkMicrophone = 1;
                    }
                } else if (s.equals("-1") || s.equals("0") || s.equals("1") || s.equals("2")) {
                    // The numeric form sets both fields together. -1 means device off and check 0.
                    // 0, 1 and 2 mean device on with the same check level. The switch only sees
                    // the four values tested above.
                    int dev = PhoneConfig.parseInt(s, -2);                    
                    switch (dev) {
                        case -1:
                            settings.useAudioDeviceRecord = false;
                            settings.checkMicrophone = 0;
                            break;
                        case 0:
                            settings.useAudioDeviceRecord = true;
                            settings.checkMicrophone = 0;
                            break;
                        case 1:
                            settings.useAudioDeviceRecord = true;
                            settings.checkMicrophone = 1;
                            break;
                        case 2:
                            settings.useAudioDeviceRecord = true;
                            settings.checkMicrophone = 2;
                            break;
                    }
                }
            }

            // has conference button
            settings.hasConference = settings.getBoolean("hasconference", settings.hasConference);

            //  has audio
            settings.hasAudio = settings.getBoolean("hasaudio", settings.hasAudio);

            // log to console output
            PhoneConfig.logToConsole = settings.getInt("logtoconsole", PhoneConfig.logToConsole);

            settings.changeAudioDevImmediate = settings.getBoolean("changeaudiodevimmediate", settings.changeAudioDevImmediate);

            settings.forceGc = settings.getInt("forcegc", settings.forceGc);

            // invert record route            
            settings.invRecordRoute = settings.getBoolean("invrecordroute", settings.invRecordRoute);

            settings.changeSpToRing = settings.getInt("changesptoring", settings.changeSpToRing);

            PhoneConfig.sendSessionProgress = settings.getInt("sendsessionprogress", PhoneConfig.sendSessionProgress);

            // disconnect code
            settings.discCode = settings.getInt("disccode", settings.discCode);

            settings.disableLocalhostQuery = settings.getInt("disablelocalhostquery", settings.disableLocalhostQuery);

            settings.userRejectDiscCode = settings.getInt("userrejectdisccode", settings.userRejectDiscCode);

            // keep alive interval
            settings.keepAliveInterval = settings.getLong("keepaliveival", settings.keepAliveInterval);
            // Turning sipkeepalive off zeroes the interval, whatever keepaliveival says.
            if (!settings.getBoolean("sipkeepalive", true)) {
                settings.keepAliveInterval = 0;
            }

            settings.rtpKeepAliveInterval = settings.getLong("rtpkeepaliveival", settings.rtpKeepAliveInterval);
            settings.keepAliveType = settings.getInt("keepalivetype", settings.keepAliveType);

            settings.presenceExpire = settings.getLong("presenceexpiresec", settings.presenceExpire);
            settings.presenceExpire = settings.getLong("presenceexpire", settings.presenceExpire);

            settings.ringTimeout = settings.getLong("ringtimeot", settings.ringTimeout);
            // ringtimeout takes precedence over ringtimeot.
            settings.ringTimeout = settings.getLong("ringtimeout", settings.ringTimeout);
            
            settings.callTimeout = settings.getLong("calltimeout", settings.callTimeout);
            // A callTimeout below 1 means no configured limit, so the cap becomes 18 hours, which
            // is 64800000 ms.
            if (settings.callTimeout<1) {
                settings.maxCallDuration = 60*60*18*1000; // 18 hours
            } else {
                settings.maxCallDuration = settings.callTimeout;
            }

            // incoming call popup
            settings.hasIncomingCallPopup = settings.getBoolean("hasincomigcall", settings.hasIncomingCallPopup);
            settings.hasIncomingCallPopup = settings.getBoolean("hasincomingcall", settings.hasIncomingCallPopup);
            settings.hasIncomingCallPopup = settings.getBoolean("hasincomingcallpopup", settings.hasIncomingCallPopup);
            // 1 or more forces the popup on and 0 forces it off. The default -1 keeps the result
            // of the three keys above.
            int icv = settings.getInt("incomingcallpopup", -1);
            if (icv >= 1) {
                settings.hasIncomingCallPopup = true;
            } else if (icv == 0) {
                settings.hasIncomingCallPopup = false;
            }

            // has logo flag
            settings.hasLogo = settings.getBoolean("haslogo", settings.hasLogo);

            // stereomode
            settings.stereoMode = settings.getBoolean("stereomode", settings.stereoMode);

            // start recording first flag
            settings.startRecordingFirst = settings.getBoolean("startrecordingfirst", settings.startRecordingFirst);

            settings.enableAecOnMac = settings.getBoolean("enableaeconmac", settings.enableAecOnMac);

            settings.opusOnMac32bit = settings.getBoolean("opusonmac32bit", settings.opusOnMac32bit);

            // send rtp on mute flag
            settings.sendRtpOnMuted = settings.getBoolean("sendrtponmuted", settings.sendRtpOnMuted);

            // check headset flag
            settings.checkHeadset = settings.getBoolean("checkheadset", settings.checkHeadset);

            PhoneConfig.fcmSent = settings.getInt("fcmsent", PhoneConfig.fcmSent);

            settings.sendRtpOnFailed = settings.getInt("sendrtponfailed", settings.sendRtpOnFailed);

            settings.sendRtpOnDisabled = settings.getInt("sendrtpondisabled", settings.sendRtpOnDisabled);

            String messagedlg = settings.getString("messagedlg", "");
            if (messagedlg.length() > 0) {
                // This blocks until the dialog is dismissed and appears on every load while the
                // key is non-empty.
                JOptionPane.showConfirmDialog(null, messagedlg, "Quarivia -Message", JOptionPane.DEFAULT_OPTION);
            }

            settings.sendMac = settings.getBoolean("sendmac", settings.sendMac);
            settings.sendSipLine = settings.getString("sendsipline", settings.sendSipLine);

            settings.ringtone = settings.getString("ringtone", settings.ringtone); // custom ringtone

            
            settings.playDtmfSound = settings.getInt("playdtmfsound", settings.playDtmfSound);
            settings.beepOnConnect = settings.getInt("beeponconnect", settings.beepOnConnect);
            settings.beepOnIncoming = settings.getInt("beeponincoming", settings.beepOnIncoming);
            settings.ringInCall = settings.getInt("ringincall", settings.ringInCall);

            settings.geolocation = settings.getInt("geolocation", settings.geolocation);
            settings.altExternPublicIp = settings.getInt("altexternpublicip", settings.altExternPublicIp);
            settings.extCheckLocalIp = settings.getInt("extchecklocalip", settings.extCheckLocalIp);

            settings.beepType = settings.getInt("beeptype", settings.beepType); // beep type
            settings.vadStatInterval = settings.getLong("vadstat_ival", settings.vadStatInterval);
            settings.enableNoMicVoiceWarning = settings.getInt("enablenomicvoicewarning", settings.enableNoMicVoiceWarning);

            settings.vadStat = settings.getInt("vadstat", settings.vadStat);

            // With vadStat 1, a latency score above 1500 upgrades it to 2.
            if (settings.vadStat == 1) {
                if (settings.getLatencyScore() > 1500) {
                    settings.vadStat = 2;
                }
            }

            // A vadStat above 1 raises vad to 4 unless vad is 1 or already 4 or more. The
            // alwaysvad and vad keys read afterwards take precedence.
            if (settings.vadStat > 1) {
                if ((settings.vad < 4) && (settings.vad != 1)) {
                    settings.vad = 4;
                }
            }

            // vad
            settings.vad = settings.getInt("alwaysvad", settings.vad);
            settings.vad = settings.getInt("vad", settings.vad);

            settings.forceVad = settings.getInt("forcevad", settings.forceVad);

            settings.vadByLine = settings.getInt("vadbyline", settings.vadByLine);

            settings.proximitySensor = settings.getInt("proximitysensor", settings.proximitySensor);
            settings.plc = settings.getBoolean("plc", settings.plc);	// plc flag

            settings.aec = settings.getInt("aec", settings.aec);

            // aec2 defaults to 1. Below 1 clears aecFast. Above 1 sets aecFast to 2, and above 2
            // also sets aecVolume to 2. Exactly 1 sets aecFast to 2 only when aec is above 2, and
            // otherwise leaves it unchanged.
            int tmpaec2 = settings.getInt("aec2", 1);

            // aec2 selects the fast aec mode
            if (tmpaec2 < 1 ) {
                settings.aecFast = 0;
            } else { 
                if (tmpaec2>1) {
                    settings.aecFast = 2;
                    if (tmpaec2>2) {
                        settings.aecVolume = 2;
                    }
                } else if (settings.aec > 2) {
                    settings.aecFast = 2;
                }
            }            

            // On a CPU that isFastCpu rejects, fast mode 1 is raised to 2 while aec is on. The
            // aec_fast key read next still overrides this.
            if (settings.aecFast == 1 && settings.aec > 0 && !settings.isFastCpu()) {
                settings.aecFast = 2;
            }

            settings.aecFast = settings.getInt("aec_fast", settings.aecFast);
            settings.aecVolume = settings.getInt("aec_volume", settings.aecVolume);

            // With aec off, fast mode 1 is cleared. Mode 2 is left as it is.
            if (settings.aec < 1) {
                if (settings.aecFast == 1) {
                    settings.aecFast = 0;
                }
            }

            settings.denoise = settings.getInt("denoise", settings.denoise);
            settings.silenceSupress = settings.getInt("silencesupress", settings.silenceSupress);
            // -1 means decide automatically. It ends on only when the latency score is above 1000,
            // the CPU rating is below 1 and silenceSupressForce is not 0. silenceSupressForce is
            // read afterwards, so this test sees its value from before this run.
            if (settings.silenceSupress == -1) {
                settings.silenceSupress = 0;
                if (settings.getLatencyScore() > 1000 && settings.getCpuRating() < 1) {
                    if (settings.silenceSupressForce != 0) {
                        phone.PutToDebugLog(5, "EVENT, auto enable silence supress on slow network");
                        settings.silenceSupress = 1;
                    }
                }
            }
            // A force value of 0 or 1 overrides the result above. Any other value leaves it.
            settings.silenceSupressForce = settings.getInt("silencesupressforce", settings.silenceSupressForce);
            if (settings.silenceSupressForce == 0) {
                settings.silenceSupress = 0;
            } else if (settings.silenceSupressForce == 1) {
                settings.silenceSupress = 1;
            }
            // The slow network level is only raised here, never lowered.
            if (PhoneConfig.slowNetworkLevel < 3) {
                if (settings.getLatencyScore() > 2000) {
                    PhoneConfig.slowNetworkLevel = 3;
                }
            }

            settings.agc = settings.getInt("agc", settings.agc);

            settings.denoise = settings.getInt("denoise", settings.denoise);
            // The default here is the current silenceSupress, not the previous silenceSupressFast.
            settings.silenceSupressFast = settings.getInt("silencesupress_fast", settings.silenceSupress);
            settings.agc = settings.getInt("agc", settings.agc);
            settings.agcFast = settings.getInt("agc_fast", settings.agcFast);
            // This runs after all the aec, denoise, silence and agc keys have been read. With aec
            // below 3 on a CPU that isFastCpu rejects, all four end at 0 whatever was configured.
            if (settings.aec < 3) {
                if (!settings.isFastCpu()) {
                    phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 0");
                    settings.aec = 0;
                    settings.denoise = 0;
                    settings.silenceSupress = 0;
                    settings.agc = 0;
                }
            }

            settings.codecFrameCount = settings.getInt("codecframecount", settings.codecFrameCount);

            settings.useLastRecvFrameCount = settings.getInt("uselastrecvframecount", settings.useLastRecvFrameCount);

            settings.ptime = settings.getInt("ptime", settings.ptime);

            settings.incCodecFrameCount = settings.getInt("inccodecframecount", settings.incCodecFrameCount);

            settings.incCodecFrameCountHttp = settings.getInt("inccodecframecounthttp", settings.incCodecFrameCountHttp);

            settings.autoServerSelect = settings.getBoolean("autoserverselect", settings.autoServerSelect);

            settings.hasVolume = settings.getInt("hasvolume", settings.hasVolume);
            // false forces the controls off. true raises hasVolume to at least 1 without lowering
            // a higher level.
            String hasvol = settings.getString("displayvolumecontrols", "");
            if (hasvol.equalsIgnoreCase("false")) {
                settings.hasVolume = 0;
            } else if (hasvol.equalsIgnoreCase("true")) {
                if (settings.hasVolume < 1) {
                    settings.hasVolume = 1;
                }
            }

            int oldtxtm1 = settings.getInt("haschat", -2);
            // textmessaging (-1 or more) takes precedence. Otherwise the older haschat codes map
            // as 0 to 0, 1 to 3, 2 to 5, 3 to 6 and 4 to -1. Other haschat values leave the field
            // unchanged.
            int txtm1 = settings.getInt("textmessaging", -2);
            if (txtm1 >= -1) {
                PhoneConfig.textMessaging = txtm1;
            } else if (oldtxtm1 >= 0) { // support for older haschat values
                switch (oldtxtm1) {
                    case 0:
                        PhoneConfig.textMessaging = 0;
                        break;
                    case 1:
                        PhoneConfig.textMessaging = 3;
                        break;
                    case 2:
                        PhoneConfig.textMessaging = 5;
                        break;
                    case 3:
                        PhoneConfig.textMessaging = 6;
                        break;
                    case 4:
                        PhoneConfig.textMessaging = -1;
                        break;
                }
            }

            settings.hasCall = settings.getInt("hascall", settings.hasCall);

            settings.volumeIcons = settings.getInt("volumeicons", settings.volumeIcons);

            settings.pwdEncrypted = settings.getInt("pwdencrypted", settings.pwdEncrypted);

            PhoneConfig.encryptionMethod = settings.getInt("encryptionmethod", PhoneConfig.encryptionMethod);

            PhoneConfig.encryptionSeries = settings.getInt("encryptionseries", PhoneConfig.encryptionSeries);
            // Series values above 1 need extra initialisation. 0 and 1 do not.
            if (PhoneConfig.encryptionSeries > 1) {
                settings.initEncryptionSeries();
            }

            settings.aecRecBuffCount = settings.getInt("aecrecbuffcount", settings.aecRecBuffCount);

            settings.stats = settings.getInt("stats", settings.stats);
            settings.stats = settings.getInt("jsscripstats", settings.stats);
            settings.rtpStat = settings.getInt("rtpstat", settings.rtpStat);

            settings.quariviaToJsMode = settings.getInt("webphonetojsmode", settings.quariviaToJsMode);
            settings.keepDeviceAwakeInCall = settings.getInt("keepdeviceawakeincall", settings.keepDeviceAwakeInCall);

            settings.httpSessionTimeout = settings.getLong("httpsessiontimeout", settings.httpSessionTimeout);

            // aec variables
            settings.aecFilterLength = settings.getInt("aecfilterlength", settings.aecFilterLength);

            settings.checkIfSdpReceived = settings.getInt("checkifsdpreceived", settings.checkIfSdpReceived);

            settings.autoCfgSave = settings.getInt("autocfgsave", settings.autoCfgSave);
            settings.asyncFileSave = settings.getInt("asyncfilesave", settings.asyncFileSave);
            // autosave
            if (settings.autoCfgSave == 0) {
                // With autosave off, the checkbox is hidden.
                phone.jCheckBox1.setVisible(false);
            }

            settings.unlockPhone = settings.getBoolean("unlockphone", settings.unlockPhone);
            settings.multilineGui = settings.getBoolean("multilinegui", settings.multilineGui);

            settings.handleAppletStop = settings.getBoolean("handleappletstop", settings.handleAppletStop);

            settings.cpuAlwaysPartialLock = settings.getBoolean("cpualwayspartiallock", settings.cpuAlwaysPartialLock);
            settings.cpuPartialLock = settings.getBoolean("cpupartiallock", settings.cpuPartialLock);

            settings.autoMute = settings.getInt("automute", settings.autoMute);

            // autoaccept flag
            settings.autoAccept = settings.getBoolean("autoaccept", settings.autoAccept);

            
            // The header name is stored in lower case using PhoneConfig.locale.
            settings.autoAcceptSipHeader = settings.getString("autoacceptsipheader", settings.autoAcceptSipHeader).toLowerCase(PhoneConfig.locale);

            settings.autoIgnore = settings.getInt("autoignore", settings.autoIgnore);

            settings.checkNativeCall = settings.getInt("checknativecall", settings.checkNativeCall);
            PhoneConfig.nativeCallIntegration = settings.getInt("nativecallintegration", PhoneConfig.nativeCallIntegration);

            // hide auto calls
            settings.hideAutoCalls = settings.getInt("hideautocalls", settings.hideAutoCalls);
            settings.hideAutoCalls = settings.getInt("hideautocall", settings.hideAutoCalls);

            settings.useNativeAudio = settings.getInt("usenativeaudio", settings.useNativeAudio);

            settings.preinitWinAudio = settings.getInt("preinitwinaudio", settings.preinitWinAudio);

            PhoneConfig.checkVolumeSettings = settings.getInt("checkvolumesettings", PhoneConfig.checkVolumeSettings);

            PhoneConfig.separateChatDialog = settings.getInt("separatechatdiag", PhoneConfig.separateChatDialog);

            settings.rejectOnPhoneBusy = settings.getInt("rejectonphonebusy", settings.rejectOnPhoneBusy);
            // Acts only when the key is present. Value 3 (also the default) is decided by latency:
            // a score below 770 becomes 0, anything else becomes 1. After that, 0 turns
            // rejectOnBusy on and any other value turns it off. The rejectonbusy key read further
            // down has the last word.
            if (settings.getString("rejectonvoipbusy", "").length() > 0) {
                int t2 = settings.getInt("rejectonvoipbusy", 3);
                if (t2 == 3) {
                    if (settings.getLatencyScore() < 770) {
                        t2 = 0;
                    } else {
                        t2 = 1;
                    }
                }
                if (t2 == 0) {
                    settings.rejectOnBusy = true;
                } else {
                    settings.rejectOnBusy = false;
                }
            }

            settings.callForwardOnBusy = settings.getString("callforwardonbusy", settings.callForwardOnBusy).trim();
            settings.callForwardAlways = settings.getString("callforwardalways", settings.callForwardAlways).trim();
            settings.callForwardOnNoAnswer = settings.getString("callforwardonnoanswer", settings.callForwardOnNoAnswer).trim();
            settings.callForwardOnNoAnswerTimeout = settings.getInt("callforwardonnoanswertimeout", settings.callForwardOnNoAnswerTimeout);
            settings.allowTransferNotConnectedCalls = settings.getBoolean("allowtransfernotconnectedcalls", settings.allowTransferNotConnectedCalls);

            settings.rejectOnBusy = settings.getBoolean("rejectonbusy", settings.rejectOnBusy);
            
            settings.maxSimCalls = settings.getInt("maxsimcalls", settings.maxSimCalls);
            settings.autoHold = settings.getInt("autohold", settings.autoHold);

            settings.detectDtmf = settings.getInt("detectdtmf", settings.detectDtmf);

            // The default -1 leaves the forwarding setup as it is. 0 clears all forwarding and
            // auto accept, and 1 clears forwarding and turns auto accept on. 2 forwards always and
            // 3 uses forwardTarget. 4 and 5 set autoIgnore to 1 or 2. Values above 5 change
            // nothing.
            t = settings.getInt("autoanswer_forward", -1);
            if (t >= 0) {
                if (t == 0) {
                    settings.callForwardAlways = "";
                    settings.forwardTarget = "";
                    settings.callForwardOnNoAnswer = "";
                    settings.autoIgnore = 0;
                    settings.autoAccept = false;
                } else if (t == 1) {
                    settings.callForwardAlways = "";
                    settings.forwardTarget = "";
                    settings.callForwardOnNoAnswer = "";
                    settings.autoIgnore = 0;
                    settings.autoAccept = true;
                } else if (t == 2) {
                    // The forward-always target takes the first non-empty of itself, the on-busy
                    // target, forwardTarget and the no-answer target.
                    if (settings.callForwardAlways.length() < 1) {
                        settings.callForwardAlways = settings.callForwardOnBusy;
                    }
                    if (settings.callForwardAlways.length() < 1) {
                        settings.callForwardAlways = settings.forwardTarget;
                    }
                    if (settings.callForwardAlways.length() < 1) {
                        settings.callForwardAlways = settings.callForwardOnNoAnswer;
                    }
                    settings.forwardTarget = "";
                    settings.autoIgnore = 0;
                    settings.autoAccept = false;
                } else if (t == 3) {
                    // forwardTarget takes the first non-empty of itself, the forward-always target
                    // and the on-busy target. The forward-always target is then cleared.
                    if (settings.forwardTarget.length() < 1) {
                        settings.forwardTarget = settings.callForwardAlways;
                    }
                    if (settings.forwardTarget.length() < 1) {
                        settings.forwardTarget = settings.callForwardOnBusy;
                    }
                    settings.callForwardAlways = "";
                    settings.autoIgnore = 0;
                    settings.autoAccept = false;
                } else if (t == 4) {
                    settings.callForwardAlways = "";
                    settings.forwardTarget = "";
                    settings.autoIgnore = 1;
                    settings.autoAccept = false;
                } else if (t == 5) {
                    settings.callForwardAlways = "";
                    settings.forwardTarget = "";
                    settings.autoIgnore = 2;
                    settings.autoAccept = false;
                }
            }            

            {
                // A positive counter is decremented and saved on every load, so it counts down to
                // 0 over successive loads. For example, 3 is saved back as 2.
                PhoneConfig.xDidChange = settings.getInt("xdidchange", PhoneConfig.xDidChange);
                if (PhoneConfig.xDidChange > 0) {
                    PhoneConfig.xDidChange--;
                    settings.saveInt("xdidchange", PhoneConfig.xDidChange);
                }                
            }

            settings.recAudioBuffers = settings.getInt("recaudiobuffers", settings.recAudioBuffers);
            settings.recAudioMode = settings.getInt("recaudiomode", settings.recAudioMode);

            settings.polling = settings.getInt("polling", settings.polling);
            settings.polling = settings.getInt("jsscriptpoll", settings.polling);
            // Snapshot taken after both polling keys, so it holds the final configured value.
            settings.initialPolling = settings.polling;

            // Four keys feed jsEvents, and javascriptevents wins when present.
            settings.jsEvents = settings.getInt("events", settings.jsEvents);
            settings.jsEvents = settings.getInt("jsscriptevents", settings.jsEvents);
            settings.jsEvents = settings.getInt("jsscriptevent", settings.jsEvents);
            settings.jsEvents = settings.getInt("javascriptevents", settings.jsEvents);
            
            settings.setFinalCodec = settings.getInt("setfinalcodec", settings.setFinalCodec);
            settings.dtmfMode = settings.getInt("dtmfmode", settings.dtmfMode);
            settings.dtmfWait = settings.getInt("dtmfwait", settings.dtmfWait);
            
            settings.callReceiver = settings.getInt("callreceiver", settings.callReceiver);            
            // backgroundcalls -1 sets callReceiver to -1. 0 keeps a callReceiver of 0 and turns
            // any other value into 1. 1 sets it to 2. The default -2 and other values keep the
            // callreceiver value read above.
            switch(settings.getInt("backgroundcalls", -2)) {
                case -1: settings.callReceiver = -1; break;
                case 0: if (settings.callReceiver!=0) settings.callReceiver=1; break;
                case 1: settings.callReceiver=2; break;                    
            }            
            settings.pushType = settings.getInt("pushtype", settings.pushType);

            settings.sendEarlyDtmfText = settings.getString("sendearlydtmf", settings.sendEarlyDtmfText);
            // The same key is read once as text and once as a number, so both forms are kept.
            settings.sendEarlyDtmf = settings.getInt("sendearlydtmf", settings.sendEarlyDtmf);

            settings.pcmaEncMode = settings.getInt("pcmaencmode", settings.pcmaEncMode);

            // media timeout
            settings.mediaTimeout = settings.getLong("mediatimeout", settings.mediaTimeout);
            // Without a media timeout the notify value is read with default 0, so any previous
            // value is dropped when the key is absent. Otherwise the previous value is the
            // default.
            if (settings.mediaTimeout < 1) {
                settings.mediaTimeoutNotify = settings.getInt("mediatimeoutnotify", 0);
            } else {
                settings.mediaTimeoutNotify = settings.getLong("mediatimeoutnotify", settings.mediaTimeoutNotify);
            }

            settings.maxSipMessageSize = settings.getInt("maxsipmessagesize", settings.maxSipMessageSize);
            PhoneConfig.normalizeNumber = settings.getInt("normalizenumber", PhoneConfig.normalizeNumber);
            settings.canCloseAudioLine = settings.getInt("cancloseaudioline", settings.canCloseAudioLine);
            settings.noStopRing = settings.getInt("nostopring", settings.noStopRing);
            settings.stopRingBeforePlay = settings.getInt("stopringbeforeplay", settings.stopRingBeforePlay);
            settings.singleAudioStream = settings.getInt("singleaudiostream", settings.singleAudioStream);
            settings.forceSingleAudioStream = settings.getInt("forcesingleautiostream", settings.forceSingleAudioStream);

            settings.strictAudioCheck = settings.getInt("strictaudiocheck", settings.strictAudioCheck);

            settings.jsAsyncSend = settings.getInt("jsasyncsend", settings.jsAsyncSend);

            settings.separateAudioPlayerForEp = settings.getInt("separateaudioplayerforep", settings.separateAudioPlayerForEp);

            // dnslookup
            settings.dnsLookup = settings.getInt("dnslookup", settings.dnsLookup);
            settings.saveDnsResults = settings.getInt("savednsresults", settings.saveDnsResults);

            // wait for close
            settings.waitForClose = settings.getInt("waitforclose", settings.waitForClose);

            // tlspolicy
            settings.tlsPolicy = settings.getInt("tlspolicy", settings.tlsPolicy);

            // tls context
            settings.tlsContext = settings.getString("tlscontext", settings.tlsContext);

            // sip domain
            settings.sipDomain = settings.getString("sipdomain", settings.sipDomain);

            // ssidval
            PhoneConfig.ssidValue = settings.getString("ssidval", PhoneConfig.ssidValue);

            settings.changeSpToRing = settings.getInt("changesptoring", settings.changeSpToRing);

            settings.increasePriority = settings.getBoolean("increasepriority", settings.increasePriority);

            PhoneConfig.offlineChat = settings.getInt("offlinechat", PhoneConfig.offlineChat);
            // offlinechat is likewise read both as a number and as text.
            PhoneConfig.offlineChatLines = settings.getString("offlinechat", PhoneConfig.offlineChatLines).trim();
            PhoneConfig.base64Chat = settings.getInt("base64chat", PhoneConfig.base64Chat);

            {
                // Literal true gives 5 and false gives 2. A numeric value n above 0 is stored as
                // n+3, so 1 becomes 4 and 2 becomes 5. 0 stays 0. A negative value or an absent
                // key leaves the field unchanged.
                String tmpsem = settings.getString("sendearlymedia", "");
                if (tmpsem.equals("true")) {
                    settings.sendEarlyMedia = 5;
                } else if (tmpsem.equals("false")) {
                    settings.sendEarlyMedia = 2;
                } else {
                    int sem = settings.getInt("sendearlymedia", -1);
                    if (sem>=0) {
                        if (sem>0) sem+=3;
                        settings.sendEarlyMedia = sem;
                    }
                    // earlymedia is consulted only when sendearlymedia is not the literal true or
                    // false.
                    settings.sendEarlyMedia = settings.getInt("earlymedia", settings.sendEarlyMedia);
                }
            }

        } catch (Throwable tp)      {
            // Any failure marks initError 3. Every setting after the failing line keeps its
            // previous value.
            settings.initError = 3;
            settings.logError(3, "init 0", tp);
        }
    }
}
