package quarivia;

/**
 * Copies PhoneConfig values onto the QuariVia control: autocall, servers, provisioning, transport,
 * proxy and user names.
 */
public class ConfigApplier
{
    QuariVia phone = null;
    PhoneConfig settings = null;

    /**
     * Initialise the phone control and apply the configuration to it
     */
    private void configure()
    {
        // Stage records how far init got so the exception log shows which call failed.
        int stage = 0;
        try
        {
            stage = 1;
            if (phone == null)
            {
                stage = 2;
                settings.log(1, "ERROR, wp is null on init");
                return;
            }

            stage = 3;
            phone.InitJSObj();

            stage = 4;
            phone.LoadVolumeSettings(true);
            phone.LoadVolumeSettings(false);
        }
        catch (Throwable v)
        {
            // An init failure is logged but configuration still continues. Only a null phone
            // returns early.
            settings.logException(3, "init 43434 (" + PhoneConfig.intToString(stage) + ")", v);
        }

        // set cfg options for phone control
        try
        {
            // A mode above 1 defaults autocall to true, mode 1 to false, and 0 keeps the phone's
            // current value. A non-empty "call" always takes precedence over "autocall".
            if (settings.autoCallMode > 0)
            {
                if (settings.autoCallMode > 1)
                {
                    if (settings.getConfig("call", "").length() > 0)
                        phone.auto_call = settings.getConfigBool("call", true);
                    else
                        phone.auto_call = settings.getConfigBool("autocall", true);
                }
                else
                {
                    if (settings.getConfig("call", "").length() > 0)
                        phone.auto_call = settings.getConfigBool("call", false);
                    else
                        phone.auto_call = settings.getConfigBool("autocall", false);
                }
            }
            else
            {
                if (settings.getConfig("call", "").length() > 0)
                    phone.auto_call = settings.getConfigBool("call", phone.auto_call);
                else
                    phone.auto_call = settings.getConfigBool("autocall", phone.auto_call);
            }
        }
        catch (Throwable v1)
        {
        }

        try
        {
            // Upper server values are lower-cased and trimmed so the filter lookups below compare
            // consistently.
            settings.upperServer = settings.getConfig("upperserver", settings.upperServer).toLowerCase(PhoneConfig.locale).trim();
            PhoneConfig.upperServerDomain = settings.getConfig("upperserverdomain", PhoneConfig.upperServerDomain).toLowerCase(PhoneConfig.locale).trim();
            PhoneConfig.upperProxy = settings.getConfig("upperproxy", PhoneConfig.upperProxy).toLowerCase(PhoneConfig.locale).trim();
            PhoneConfig.upperServerTransport = settings.getConfigInt("upperservertransport", PhoneConfig.upperServerTransport);
            settings.log(5, "EVENT, upper server set0 to " + settings.upperServer + " / " + PhoneConfig.upperServerDomain + " / " + PhoneConfig.upperProxy);
            // Append the upper servers to the list when it holds the "uppersrv" marker
            if (settings.upperServer.length() > 0 && PhoneConfig.upperServerFilter.length() > 0 && PhoneConfig.upperServerFilter.indexOf(settings.upperServer) < 0 && PhoneConfig.upperServerFilter.indexOf("uppersrv") >= 0)
                PhoneConfig.upperServerFilter += "," + settings.upperServer.toLowerCase(PhoneConfig.locale) + ",";
            // A value is added only when the filter is non-empty, holds the "uppersrv" marker and
            // lacks the value. Each entry is wrapped in commas.
            if (PhoneConfig.upperServerDomain.length() > 0 && PhoneConfig.upperServerFilter.length() > 0 && PhoneConfig.upperServerFilter.indexOf(PhoneConfig.upperServerDomain) < 0 && PhoneConfig.upperServerFilter.indexOf("uppersrv") >= 0)
                PhoneConfig.upperServerFilter += "," + PhoneConfig.upperServerDomain.toLowerCase(PhoneConfig.locale) + ",";

            String serverAddress_user = settings.getConfig("serveraddress_user", "").trim();
            String serverAddress_orig = settings.getConfig("serveraddress_orig", PhoneConfig.defaultServerAddress).trim();
            // The fallback chain for the original address is serveraddress_orig, then
            // serveraddress, then the user address.
            if (serverAddress_orig.trim().length() < 1)
            {
                serverAddress_orig = settings.getConfig("serveraddress", PhoneConfig.defaultServerAddress).trim();
                if (serverAddress_orig.trim().length() < 1)
                    serverAddress_orig = serverAddress_user;
            }
            // This key overrides the whole chain above when set.
            String serverAddress = settings.getConfig("s63g45", serverAddress_orig).trim();

            if (serverAddress.length() > 0 && serverAddress.equalsIgnoreCase("mizu"))
                serverAddress = "voip." + settings.brandDomain;
            // Reset here so both placeholder checks start from a clean flag.
            phone.wrongserveraddress = false;
            // placeholder values left over from a template configuration
            if (serverAddress.equalsIgnoreCase("YOURSIPDOMAIN.COM") || serverAddress.equalsIgnoreCase("serveraddress") || serverAddress.equalsIgnoreCase("YOURSIPDOMAIN") || serverAddress.equalsIgnoreCase("mydomain.com") || serverAddress.indexOf("ENTER ") == 0 || serverAddress.indexOf("SERVERADDRESS") == 0)
            {
                phone.wrongserveraddress = true;
                serverAddress = "";
                settings.log(1, "ERROR, the serveraddress is not configured");
                phone.SetStatusText("Serveraddress is not configured");
            }
            // which source (1-7) gave an address without a dot
            int serv_check_level = 0;

            // The first source whose value has no dot sets operatorCode and records its number in
            // serv_check_level. If every source is dotted, the first non-empty one still gives
            // operatorCode and the level stays 0. For example, a user address "abc" gives level 1,
            // while "sip.abc.net" gives level 0.
            if (serverAddress_user.length() > 0 && serverAddress_user.indexOf(".") < 0)
            {
                serv_check_level = 1;
                settings.operatorCode = settings.toOperatorCode(serverAddress_user);
            }
            else if (serverAddress.length() > 0 && serverAddress.indexOf(".") < 0)
            {
                serv_check_level = 2;
                settings.operatorCode = settings.toOperatorCode(serverAddress);
            }
            else if (settings.upperServer.length() > 0 && settings.upperServer.indexOf(".") < 0 && PhoneConfig.upperServerLevel > 0)
            {
                serv_check_level = 3;
                settings.operatorCode = settings.toOperatorCode(settings.upperServer);
            }
            else if (PhoneConfig.upperServerDomain.length() > 0 && PhoneConfig.upperServerDomain.indexOf(".") < 0 && PhoneConfig.upperServerLevel > 0)
            {
                serv_check_level = 4;
                settings.operatorCode = settings.toOperatorCode(PhoneConfig.upperServerDomain);
            }
            else if (settings.getSavedSetting("serveraddress").length() > 0 && settings.getSavedSetting("serveraddress").indexOf(".") < 0)
            {
                serv_check_level = 5;
                settings.operatorCode = settings.toOperatorCode(settings.getSavedSetting("serveraddress"));
            }
            else if (settings.getSavedSetting("upperserver").length() > 0 && settings.getSavedSetting("upperserver").indexOf(".") < 0 && PhoneConfig.upperServerLevel > 0)
            {
                serv_check_level = 6;
                settings.operatorCode = settings.toOperatorCode(settings.getSavedSetting("upperserver"));
            }
            else if (settings.getSavedSetting("upperserverdomain").length() > 0 && settings.getSavedSetting("upperserverdomain").indexOf(".") < 0 && PhoneConfig.upperServerLevel > 0)
            {
                serv_check_level = 7;
                settings.operatorCode = settings.toOperatorCode(settings.getSavedSetting("upperserverdomain"));
            }
            else if (serverAddress_user.length() > 0)
                settings.operatorCode = settings.toOperatorCode(serverAddress_user);
            else if (serverAddress.length() > 0)
                settings.operatorCode = settings.toOperatorCode(serverAddress);
            else if (settings.upperServer.length() > 0)
                settings.operatorCode = settings.toOperatorCode(settings.upperServer);

            else if (PhoneConfig.upperServerDomain.length() > 0)
                settings.operatorCode = settings.toOperatorCode(PhoneConfig.upperServerDomain);

            // A dotted user address replaces an empty or undotted server address.
            if ((serverAddress.length() < 1 || serverAddress.indexOf(".") < 0) && serverAddress_user.length() > 0 && serverAddress_user.indexOf(".") > 0)
                serverAddress = serverAddress_user;

            // The forced address wins unless user addresses are allowed and one is already
            // present.
            if (PhoneConfig.forcedServerAddress.length() > 0 && (!settings.allowUserServerAddress || serverAddress.length() < 1))
                serverAddress = PhoneConfig.forcedServerAddress;
            // The default is used only when the address is still empty or undotted and the default
            // itself has a dot.
            if ((serverAddress.length() < 1 || serverAddress.indexOf(".") < 0) && PhoneConfig.defaultServerAddress.length() > 0 && PhoneConfig.defaultServerAddress.indexOf(".") > 0)
                serverAddress = PhoneConfig.defaultServerAddress;
            // An upper server that already has a dot is kept. Otherwise a dotted upper server
            // domain is used, and the default upper server only when upperServerLevel exceeds 1.
            if (settings.autoUpperServer.length() > 0 && PhoneConfig.upperServerLevel > 0)
            {
                if (settings.upperServer.length() >= 1 && settings.upperServer.indexOf(".") >= 1)
                {
                }
                else if (PhoneConfig.upperServerDomain.length() > 0 && PhoneConfig.upperServerDomain.indexOf(".") > 0)
                {
                    settings.upperServer = PhoneConfig.upperServerDomain;
                    settings.log(5, "EVENT, upper server set1 to " + settings.upperServer);
                }
                else if ((settings.upperServer.length() < 1 || settings.upperServer.indexOf(".") < 1) && PhoneConfig.defaultUpperServer.length() > 0 && PhoneConfig.defaultUpperServer.indexOf(".") > 0 && PhoneConfig.upperServerLevel > 1)
                {
                    settings.upperServer = PhoneConfig.defaultUpperServer;
                    settings.log(5, "EVENT, upper server set2 to " + settings.upperServer);
                }
            }

            String proxyaddress = settings.getConfig("proxyaddress", PhoneConfig.proxyAddress).trim();

            // A level of -1 means the undotted source is overridden by a dotted proxy. This keeps
            // the level > 0 trigger for provisioning from firing.
            if (serv_check_level > 0)
            {
                if (serverAddress.length() > 0 && serverAddress.indexOf(".") < 0 && proxyaddress.length() > 0 && proxyaddress.indexOf(".") > 0)
                    serv_check_level = -1;
            }

            settings.autoProvisioningMode = 0;
            // Provisioning runs only for an undotted source (level > 0) or at level 2 and up. Mode
            // 1 is the baseline. Mode 4 means neither the server nor the proxy has a dot. Mode 3
            // forces a full lookup. A locked setup or serverMode 1 drops it back to 0.
            if (PhoneConfig.autoProvisioningLevel > 0 && ((serv_check_level > 0) || PhoneConfig.autoProvisioningLevel >= 2))
              {
                settings.autoProvisioningMode = 1;
               if (!PhoneConfig.provisioningLocked && settings.serverMode != 1)
                {
                    if ((serverAddress.length() >= 1 && serverAddress.indexOf(".") >= 0 ||  proxyaddress.length() >= 1 && proxyaddress.indexOf(".") >= 0))
                    {
                        if (PhoneConfig.autoProvisioningLevel >= 3)
                            settings.autoProvisioningMode = 3;
                        else if (settings.autoUpperServer.length() > 0 && PhoneConfig.upperServerLevel > 1 && (settings.upperServer.length() < 1 || settings.upperServer.indexOf(".") < 0))
                            settings.autoProvisioningMode = 3;
                        else if (settings.operatorCode.length() > 0)
                        {
                            // A changed operator code against the saved "lastopcode" forces the
                            // full lookup.
                            settings.lastOperatorCode = settings.getSavedSetting("lastopcode");
                            if (settings.lastOperatorCode.length() > 0 && (!settings.operatorCode.equals(settings.lastOperatorCode)))
                                settings.autoProvisioningMode = 3;
                        }
                    }
                    else
                    {
                        settings.autoProvisioningMode = 4;
                    }
                }
                else
                {
                    settings.autoProvisioningMode = 0;
                }
                // Mode 3 becomes 2 when autoUpperServer is set, which sends it to the lighter
                // second check below instead of the full one.
                if (settings.autoProvisioningMode == 3 && settings.autoUpperServer.length() > 0)
                    settings.autoProvisioningMode = 2;
                settings.log(5, "EVENT, autoprovisioning check " + PhoneConfig.intToString(PhoneConfig.autoProvisioningLevel) + " " + PhoneConfig.intToString(settings.autoProvisioningMode) + " " + PhoneConfig.intToString(serv_check_level) + " " + serverAddress + " " + settings.upperServer);
                // Modes 3 and 4 take this full lookup. On success any mode above 1 falls back to 1
                // and the provisioned server replaces serverAddress.
                if (settings.autoProvisioningMode >= 3)
                {
                    settings.checkAutoProvisioning(settings.operatorCode, true, false, 1);
                    if (settings.provisionedServer.length() > 0)
                    {
                        if (settings.autoProvisioningMode > 1)
                            settings.autoProvisioningMode = 1;
                        serverAddress = settings.provisionedServer;
                        settings.log(5, "EVENT, upperserver after autoprovisioning a is: " + serverAddress);
                    }
                    else
                    {
                        settings.log(1, "ERROR, autoprovisioning failed");
                        phone.SetStatusText("Autoprovisioning failed");
                        settings.log(5, "EVENT, upperserver after autoprovisioning b is: " + serverAddress);
                    }
                }
                else if (settings.autoProvisioningMode >= 1)
                {
                    settings.checkAutoProvisioning(settings.operatorCode, false, true, 2);
                    if (settings.provisionedServer.length() > 0)
                    {
                        if (settings.autoProvisioningMode > 1)
                            settings.autoProvisioningMode = 1;
                        serverAddress = settings.provisionedServer;
                        settings.log(5, "EVENT, upperserver after autoprovisioning c is: " + serverAddress);
                    }
                    else
                        settings.log(5, "EVENT, upperserver after autoprovisioning d is: " + serverAddress);
                }
            }

            // The placeholder check repeats because provisioning may have replaced serverAddress.
            // An empty address also marks the phone as misconfigured here.
            if (serverAddress.length() < 1)
            {
                phone.wrongserveraddress = true;
            }
            else if (serverAddress.equalsIgnoreCase("YOURSIPDOMAIN.COM") || serverAddress.equalsIgnoreCase("serveraddress") || serverAddress.equalsIgnoreCase("YOURSIPDOMAIN") || serverAddress.equalsIgnoreCase("mydomain.com") || serverAddress.indexOf("ENTER ") == 0 || serverAddress.indexOf("SERVERADDRESS") == 0)
            {
                phone.wrongserveraddress = true;
                serverAddress = "";
                settings.log(1, "ERROR, the serveraddress is not configured correctly");
                phone.SetStatusText("Serveraddress is not configured correctly");
            }

            // Addresses under brandDomain force wsTransportMode to 7 when below 3, set flag 2 and
            // raise pollInterval to at least 40. Otherwise a mode left at 7 is restored from the
            // saved value when one exists (>= 0).
            if (serverAddress.indexOf(settings.brandDomain) >= 0)
            {
                if (PhoneConfig.wsTransportMode < 3)
                    PhoneConfig.wsTransportMode = 7;
                PhoneConfig.wsTransportFlag = 2;
                if (settings.pollInterval < 40)
                    settings.pollInterval = 40;
                settings.log(5, "EVENT,set iswsptrt1 to " + PhoneConfig.intToString(PhoneConfig.wsTransportMode));
            }
            else if (PhoneConfig.wsTransportMode == 7 && PhoneConfig.savedWsTransportMode >= 0)
            {
                PhoneConfig.wsTransportMode = PhoneConfig.savedWsTransportMode;
                settings.log(5, "EVENT,set iswsptrt2 to " + PhoneConfig.intToString(PhoneConfig.wsTransportMode));
            }

            // The second read of each pair wins when both keys are set.
            PhoneConfig.gatewayDomainAndPort = settings.getConfig("gateway", PhoneConfig.gatewayDomainAndPort).trim();
            PhoneConfig.gatewayDomainAndPort = settings.getConfig("trough_serverdomainandport", PhoneConfig.gatewayDomainAndPort).trim();
            PhoneConfig.gatewayAddress = settings.getConfig("gatewayaddr", PhoneConfig.gatewayAddress).trim();
            PhoneConfig.gatewayAddress = settings.getConfig("trough_serveraddr", PhoneConfig.gatewayAddress).trim();
            PhoneConfig.proxyAddress = settings.getConfig("proxyaddress", PhoneConfig.proxyAddress).trim();

            // The proxy comes from proxyaddress, then sipproxy, then the global proxy address.
            phone.cfgproxyaddress = settings.getConfig("proxyaddress", "").trim();
            if (phone.cfgproxyaddress.length() < 1)
                phone.cfgproxyaddress = settings.getConfig("sipproxy", "").trim();
            if (phone.cfgproxyaddress.length() < 1)
                phone.cfgproxyaddress = PhoneConfig.proxyAddress;

            // Call-to is prefilled only when the field is still empty.
            if (PhoneConfig.callTo.length() > 0 && phone.GetFieldCallto().length() < 1)
                phone.SetFieldCallto(PhoneConfig.callTo, true);

            // The configured proxy applies only with no forced server, or when it matches the
            // global proxy address.
            if (phone.cfgproxyaddress.length() > 0 && (PhoneConfig.forcedServerAddress.length() < 1 || phone.cfgproxyaddress.equalsIgnoreCase(PhoneConfig.proxyAddress)))
            {
                phone.usr_proxydomainandport = phone.cfgproxyaddress;
                phone.origproxyaddress = phone.usr_proxydomainandport;
            }

            // transport type 2 uses the default port 5061
            if (settings.transportType == 2)
            {
                if (phone.cfgproxyaddress.length() > 0 && phone.cfgproxyaddress.indexOf(':') < 0)
                    phone.cfgproxyaddress += ":5061";
                if (phone.usr_proxydomainandport.length() > 0 && phone.usr_proxydomainandport.indexOf(':') < 0)
                    phone.usr_proxydomainandport += ":5061";
                // The server gets the port only when no proxy is configured.
                if (serverAddress.length() > 0 && serverAddress.indexOf(':') < 0 && phone.cfgproxyaddress.length() < 1)
                    serverAddress += ":5061";
            }
            // An empty address leaves the server field unchanged.
            if (serverAddress.length() > 0)
                phone.SetFieldServer(serverAddress, true);

            if (settings.presetUsername.length() > 0)
                phone.SetFieldUsername(settings.presetUsername);

            String xra = "";
            String xrb = "";
            String mixp = settings.decodeValue(settings.getConfig("username", ""));
            String mixu = settings.decodeValue(settings.getConfig("sipusername", ""));

            String oldUsername = settings.getConfig("oldusername", "");
            String oldSIPUsername = settings.getConfig("oldsipusername", "");
            // Cache clearing needs both names configured and differing, plus both old values
            // recorded. Only one cached name is cleared, the sip one being checked first.
            if (mixp.length() > 0 && mixu.length() > 0 && !mixp.equals(mixu) && oldUsername.length() > 0 && oldSIPUsername.length() > 0)
            {
                if (oldUsername.equals(oldSIPUsername))
                // Both settings share the same old value: clear the cached one that matches
                {
                    if (oldSIPUsername.equals(mixu))
                    {
                        phone.PutToDebugLog(5, "EVENT,clear old cached sipusername " + mixu);
                        oldSIPUsername = "";
                        settings.saveSetting("sipusername", "");
                        settings.saveSetting("oldsipusername", "");
                    }
                    else if (oldUsername.equals(mixp))
                    {
                        phone.PutToDebugLog(5, "EVENT,clear old cached username " + mixp);
                        oldUsername = "";
                        settings.saveSetting("username", "");
                        settings.saveSetting("oldusername", "");
                    }
                }
            }

            // Later reads win: field, then callerid, then username, then the last key. Each config
            // read is decoded before the next.
            mixp = phone.GetFieldUsername();
            mixp = settings.getConfig("callerid", mixp);
            mixp = settings.decodeValue(mixp);
            mixp = settings.getConfig("username", mixp);
            mixp = settings.decodeValue(mixp);

            xra = settings.getConfig("t47r41", mixp);
            xra = xra.trim();
            // The template pair USERNAME/PASSWORD with no config password counts as an unset
            // username.
            if (xra.equals("USERNAME") && settings.getSavedSetting("password").equals("PASSWORD") && settings.configPassword.length() < 1)
                xra = "";
            phone.SetFieldUsername(xra);

            mixu = phone.GetFieldAuthusername();
            mixu = settings.getConfig("sipusername", mixu);
            mixu = settings.decodeValue(mixu);
            mixu = settings.getConfig("authusername", mixu);
            mixu = settings.decodeValue(mixu);
            xrb = mixu;

            // A template auth name first falls back to the caller id. If that is still the
            // template, it is cleared.
            if (xrb.equals("USERNAME") && settings.getSavedSetting("password").equals("PASSWORD") && settings.configPassword.length() < 1)
                xrb = xra;
            if (xrb.equals("USERNAME") && settings.getSavedSetting("password").equals("PASSWORD") && settings.configPassword.length() < 1)
                xrb = "";

            // When auth equals caller id or is empty and a different callerid is configured, the
            // two swap. For example, username "100" with callerid "200" gives username "200" and
            // auth "100".
            if ((xrb.equals(xra) || xrb.length() < 1) && settings.getConfig("callerid", xra).length() > 0)
            {
                mixu = settings.getConfig("callerid", xra);
                mixu = settings.decodeValue(mixu);
                if (!mixu.equals(xra))
                {
                    xrb = xra;
                    xra = mixu;
                    phone.SetFieldUsername(xra);
                }
            }

            phone.SetFieldAuthusername(xrb);
            phone.PutToDebugLog(5, "EVENT,sipusername (auth) is " + xrb);
            phone.PutToDebugLog(5, "EVENT,username (callerid) is " + xra);
            phone.PutToDebugLog(5, "EVENT,callto is " + PhoneConfig.callTo + " " + phone.GetFieldCallto());
            // The current display name is kept when none is configured.
            phone.SetFieldDisplayname(settings.getConfig("displayname", phone.GetFieldDisplayname()));
        }
        catch (Throwable z)
        {
        }
    }
}
