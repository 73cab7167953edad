package quarivia;

public class ConfigApplier {

    PhoneConfig settings;
    PhoneFrame phone;

    private void initSettings() {
        settings.singleInstance = settings.readFlag("singleinstance", settings.singleInstance);
        String h = settings.cleanPath(settings.readSetting("configfilename",""));
        if (h.length() > 0) {
            settings.configFileName = h;
            // The extended config name is only set when configfilename is given. It defaults to a
            // name derived from it.
            settings.configFileNameEx = settings.cleanPath(settings.readSetting("configfilenameex",settings.deriveConfigName(h)));
        }
        settings.autoCfgSave = settings.readByte("autocfgsave", settings.autoCfgSave);
        PhoneConfig.passPhrase = settings.readSetting("passPhrase", PhoneConfig.passPhrase);
        String s = settings.cleanPath(settings.resolvePath(settings.readSetting("userdirectory", settings.userDirectory)));
        // An empty userdirectory keeps both userDirectory and userDataDir unchanged.
        if (s.length() > 0) {
            settings.userDirectory = s;
            settings.userDataDir = s;
        }
        settings.shortUserDirectory = settings.cleanPath(settings.resolvePath(settings.readSetting("shortuserdirectory", settings.shortUserDirectory)));
        settings.storageDir = settings.cleanPath(settings.resolvePath(settings.readSetting("storagedir", settings.storageDir)));
        if (settings.storageDir.length() > 0) {
            // when settings storage dir then use that
            settings.ensureDir(settings.storageDir);
        }
        settings.logPath = settings.cleanPath(settings.resolvePath(settings.readSetting("logpath", settings.logPath)));
        if (settings.logPath.length() > 0) {
            settings.ensureDir(settings.logPath);
        }
        // Throwable is caught so logging or UI setup errors do not stop init. A failure here skips
        // the rest of this block, including the port choice and the log frame.
        try {
            PhoneConfig.canOpenLogView = settings.toBoolean(settings.readSetting("canopenlogview", ""), PhoneConfig.canOpenLogView);
            PhoneConfig.maxLogLevel = settings.readByte("maxloglevel", PhoneConfig.maxLogLevel);
            PhoneConfig.minLogLevel = settings.readByte("minloglevel", PhoneConfig.minLogLevel);
            settings.logLevel = settings.readByte("loglevel", settings.logLevel);
            settings.logPolling = settings.readByte("logpolling", settings.logPolling);
            settings.applyLogLevel();
            PhoneConfig.fromExe = settings.readFlag("fromexe", PhoneConfig.fromExe);
            String sfp = settings.readSetting("platform","").toLowerCase(PhoneConfig.localeForCase).trim();
            if (sfp.length() > 0) {
                // A platform value not in the lists below is still stored, but this code sets
                // neither isWeb nor isDesktop for it.
                settings.clearPlatformState();
                PhoneConfig.platform = sfp;
                if (sfp.equals("web")) {
                    PhoneConfig.isWeb = true;
                    PhoneConfig.isDesktop = false;
                } else if (sfp.equals("desktop") || sfp.equals("windesktop") || sfp.equals("winservice") || sfp.equals("winsdk") || sfp.equals("linmacservice") || sfp.equals("macservice") || sfp.equals("linservice") || sfp.equals("linwinservice")) {
                    PhoneConfig.isWeb = false;
                    PhoneConfig.isDesktop = true;
                }
                if (sfp.equals("winservice")) {
                    PhoneConfig.isService = true;
                }
                if (sfp.equals("linmacservice") || sfp.equals("macservice") || sfp.equals("linservice") || sfp.equals("linwinservice")) {
                    PhoneConfig.isService = true;
                    PhoneConfig.isLinuxService = true;
                }
                if (sfp.equals("winsdk")) {
                    PhoneConfig.isService = true;
                    PhoneConfig.isWinSdk = true;
                }
            }
            // choose the API ports according to the platform
            if (PhoneConfig.isLinuxService) {
                PhoneConfig.isService = true;
                settings.selectServicePort();
                phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to i1 " + PhoneConfig.toStr(settings.wpApiConnectPort));
            } else if (PhoneConfig.altPorts) {
                settings.apiPortPrimary = 0;
                settings.apiPortSecondary = 19422;
                settings.wpApiConnectPort = 19421;
                if (sfp.equals("linmacservice") || sfp.equals("macservice") || sfp.equals("linservice") || sfp.equals("winlinservice") || sfp.equals("linwinservice")) {
                    PhoneConfig.isService = true;
                    PhoneConfig.isLinuxService = true;
                    settings.selectServicePort();
                    phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to m2 " + PhoneConfig.toStr(settings.wpApiConnectPort));
                } else {
                    phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to m1 " + PhoneConfig.toStr(settings.wpApiConnectPort));
                }
            } else if (PhoneConfig.isWinSdk) {
                settings.apiPortPrimary = 18622;
                settings.apiPortSecondary = 18622;
                settings.wpApiConnectPort = 18621;
                phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to na " + PhoneConfig.toStr(settings.wpApiConnectPort));
                // Only winsdk clears portsFixed here.
                settings.portsFixed = false;
            } else if (PhoneConfig.isService) {
                settings.apiPortPrimary = 18522;
                settings.apiPortSecondary = 18522;
                settings.wpApiConnectPort = 18521;
                if (sfp.equals("linmacservice") || sfp.equals("macservice") || sfp.equals("linservice") || sfp.equals("winlinservice") || sfp.equals("linwinservice")) {
                    PhoneConfig.isLinuxService = true;
                    settings.selectServicePort();
                    phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to nba " + PhoneConfig.toStr(settings.wpApiConnectPort));
                } else {
                    // windows service
                    phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to nbb " + PhoneConfig.toStr(settings.wpApiConnectPort));
                }
            } else if (PhoneConfig.isDesktop && (settings.apiPortPrimary == 19422 || settings.apiPortSecondary == 0 || settings.apiPortSecondary == 19422)) {
                settings.apiPortPrimary = 18422;
                settings.apiPortSecondary = 18422;
                settings.wpApiConnectPort = 18421;
                phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to o " + PhoneConfig.toStr(settings.wpApiConnectPort));
            } else if (PhoneConfig.isWeb && (settings.apiPortPrimary == 18422)) {
                settings.apiPortPrimary = 19422;
                settings.apiPortSecondary = 0;
                settings.wpApiConnectPort = 19421;
                phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to p " + PhoneConfig.toStr(settings.wpApiConnectPort));
            }
            settings.encv2ProxyMode = settings.readByte("encv2_proxymode", settings.encv2ProxyMode);
            settings.encv2TMode = settings.readByte("encv2_tmode", settings.encv2TMode);
            // Above 9, the JVM network debug properties are set; above 7, only debugNet.
            if (settings.logLevel > 9) {
                // enable verbose network debugging
                PhoneConfig.setSystemProperty("javax.net.debug", "all");
                PhoneConfig.setSystemProperty("sun.net.www.protocol.http.HttpURLConnection.level", "ALL");
            }
            if (settings.logLevel > 7) {
                PhoneConfig.debugNet = true;
            }
            // Levels 2 to 4 leave canLogToFile unchanged. Below 2 it is turned off, above 4 it is
            // turned on.
            if (settings.logLevel < 2) {
                // if requested then disable logging to file even if canlogtofile is set to 1 (for default value or from config file)
                settings.canLogToFile = false;
            } else if (settings.logLevel > 4) {
                // enable logging if explicitly requested
                settings.canLogToFile = true;
            }
            phone.generatedhkeys = PhoneConfig.parseHKeys(settings.readSetting("generatedhkeys", ""), 0);
            // This is read after the loglevel rules above, so an explicit canlogtofile value
            // overrides what the log level chose.
            settings.canLogToFile = settings.toBoolean(settings.readSetting("canlogtofile", ""), settings.canLogToFile);
            // The log frame is created hidden. Only the button that opens it becomes visible.
            if (settings.logFrameLevel > 2 && PhoneConfig.canOpenLogView) {
                phone.jButton16.setVisible( true );
                phone.logframe = new LogFrame();
                phone.logframe.setLocationRelativeTo(phone);
                phone.logframe.setTitle( settings.translate("Logs") );
                phone.logframe.pack();
                phone.logframe.setSize(640,480);
                phone.logframe.setVisible(false);
            } else {
                phone.jButton16.setVisible( false );
            }
            phone.LogEnvironment();
        } catch (Throwable e) {
            settings.logError(1, "phone.wp.logframe", e);
        }
        // Locale and language get their own try, so a failure there does not skip the steps below.
        try {
            settings.setLocale(settings.readSetting("locale", ""));
            settings.setLanguage(settings.readSetting("language", ""));
        } catch (Throwable e) {
            settings.logError(2, "phone.lang", e);
        }
        // This is only a diagnostic, and any error from it is ignored.
        try {
            if (phone.mainthread != null) {
                phone.PutToDebugLog(3, "ERROR,maint thread is not null on init");
            }
        } catch (Throwable e) {
        }

        settings.autoCfgSave = settings.readByte("autocfgsave", settings.autoCfgSave);
        settings.autoProvisioningUrl = settings.readSetting("ftp_autoprovisioning", "").trim();
        settings.ftpAddr = settings.readSetting("ftp_addr", settings.ftpAddr).trim();
        settings.httpAddr = settings.readSetting("http_addr", settings.httpAddr).trim();
        settings.ftpContacts = settings.readSetting("ftp_contacts", settings.ftpContacts).trim();
        settings.autoProvisioningMode = settings.readByte("fautoprovisioning", settings.autoProvisioningMode);
        settings.loadContactsMode = settings.readByte("loadcontacts", settings.loadContactsMode);
        // Collapse the mode to 3 or 0. For example, 4 always gives 3, 2 with an ftp_addr gives 3,
        // and 2 with no ftp_addr and no ftp_autoprovisioning URL gives 0.
        if (settings.autoProvisioningMode > 3 || (settings.autoProvisioningMode > 1 && settings.ftpAddr.length() > 0) || (settings.autoProvisioningMode > 0 && settings.autoProvisioningUrl.length() > 0)) {
            settings.autoProvisioningMode = 3;
        } else {
            settings.autoProvisioningMode = 0;
        }
        // The result is 4, 1 or the original 0 or 1. For example, 3 with no ftp_addr and no
        // ftp_contacts gives 1, while 2 with ftp_contacts gives 4.
        if (settings.loadContactsMode > 4 || (settings.loadContactsMode > 2 && settings.ftpAddr.length() > 0) || (settings.loadContactsMode > 1 && settings.ftpContacts.length() > 0)) {
            settings.loadContactsMode = 4;
        } else if (settings.loadContactsMode > 1) {
            settings.loadContactsMode = 1;
        }

        phone.PutToDebugLog(3, "EVENT," + PhoneConfig.productName + " init (loglevel is " + PhoneConfig.toStr(settings.logLevel) + ")");
        // Log settings are applied again before LoadSettings reads the config file.
        settings.applyLogLevel();
        phone.LoadSettings();

        settings.resetOnVersionChange = settings.readByte("resetsettingsonversionchange", settings.resetOnVersionChange);
        // Reset only when the option is above 1 and the loaded file version lies in 10..100 and
        // differs from cfgVersion. Versions below 10 are handled by the defaults step instead.
        if (settings.resetOnVersionChange > 1 && phone.loadedcfgfileversion != settings.cfgVersion && phone.loadedcfgfileversion >= 10 && phone.loadedcfgfileversion <= 100) {
            // reset settings when the loaded config file version differs from the current one
            settings.resetSettings(false);
        }

        // no usable config file version was loaded: apply the defaults
        if (phone.loadedcfgfileversion < 10 && !PhoneConfig.skipDefaults) {
            settings.applyDefaults();
        }

        try {
            // count the inits and periodically reset the session counters
            settings.initCount++;
            // This fires on every 101st init (101, 202, ...) or after more than 30 subscription
            // failures. subsFailCount is zeroed below, so the failure trigger does not fire again
            // on the next init.
            if (PhoneConfig.subsActive && ((settings.initCount % 101 == 0) || settings.subsFailCount > 30)) {
                if (settings.subsFailCount > 30) {
                    phone.PutToDebugLog(3, "EVENT,reset counter because subs fails");
                } else {
                    phone.PutToDebugLog(3, "EVENT,reset counter because subs runs");
                }
                settings.sessionState = 6;
                settings.lastSessionId = -1;
                settings.retryCount = 0;
                settings.lastErrorCode = 0;
                settings.userName = "";
                settings.serverAddress = "";
                settings.proxyHost = "";
                settings.cookieCount = 0;
                settings.callCount = 0;
                settings.pollCount = 0;
                settings.sentCount = 0;
                settings.receivedCount = 0;
                settings.droppedCount = 0;
                settings.sessionHits = 0;
                settings.lastStatus = 0;
                settings.errorCount = 0;
                settings.subsFailCount = 0;
                if (settings.subsEnabled && settings.subsTracker != null) {
                    settings.subsTracker.reset();
                }
                phone.asynccfgsave = PhoneConfig.createAsyncCfgSave();
            }

            // jbInit runs even when the counter reset is skipped. Its errors are logged at level
            // 1.
            phone.jbInit();
        } catch (Throwable e) {
            settings.logError(1, "jbinit", e);
        }
    }
}
