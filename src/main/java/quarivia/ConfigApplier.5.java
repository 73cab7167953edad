package quarivia;
import java.net.URLEncoder;
import javax.swing.JOptionPane;

public class ConfigApplier {
    QuariVia phone = null;
    PhoneConfig settings = null;
    boolean active = false;

    /**
     * Applies license, tunneling, encryption, network and video settings from the loaded configuration.
     */
    private void applySettings() {
        // The method runs as four independent stages, each in its own try with an empty catch. Any
        // Throwable abandons the rest of that stage without a message, and the next stage still
        // runs. If phone or settings is null, nearly every stage throws at its first access, so
        // almost nothing is applied.
        try {
            phone.PutToDebugLog(5, "EVENT, " + settings.triggerName + " trigger txr");
            // processResult must run before licenseStatus is read below. Status 1 shows an error
            // dialog and status 2 a success dialog; any other value shows none. These dialogs are
            // modal and block the calling thread until the user closes them.
            settings.processResult();
            if (settings.licenseStatus == 1) {
                if (settings.demoOnAbort == 1) {
                    JOptionPane.showMessageDialog(null, "Switched to demo mode (on user abort)", "Invalid license", JOptionPane.ERROR_MESSAGE);
                } else {
                    JOptionPane.showMessageDialog(null, "License verification failed", "Invalid license", JOptionPane.ERROR_MESSAGE);
                }
            } else if (settings.licenseStatus == 2) {
                JOptionPane.showMessageDialog(null, "Thank you. Your license key appears to be valid at first glance.", "License Activated Successfully", JOptionPane.INFORMATION_MESSAGE);
            }
            // Computed fallback for "usetunneling" at line 56. It is 0 when currTunneledCall is
            // above 102 and demo is not allowed, 2 when the current tunnelingMode is already 2 or
            // more, and otherwise 1. For example, 103 with demo disallowed gives 0 even if
            // tunnelingMode was 2.
            int tunneling = 1;
            if ((settings.currTunneledCall > 102) && !PhoneConfig.isDemoAllowed()) {
                tunneling = 0;
            } else {
                if (PhoneConfig.tunnelingMode >= 2) {
                    tunneling = 2;
                }
            }
            // encryptionMode 0 forces encryption off and 2 forces it on; any other value except 1
            // leaves useEncryption unchanged. The network-type check further down may set
            // encryptionMode to 2, but that only takes effect on a later call, because this read
            // happens first.
            if (settings.encryptionMode == 1) {
                // The four key spellings are tried in this order, and the first non-empty value
                // wins. It is lower-cased with PhoneConfig.locale and trimmed, and the current
                // useEncryption serves as the fallback.
                String s = settings.getString("encrypt", "");
                if (s.length() < 1) {
                    s = settings.getString("encrypted", "");
                }
                if (s.length() < 1) {
                    s = settings.getString("useencryption", "");
                }
                if (s.length() < 1) {
                    s = settings.getString("use_encryption", "");
                }
                PhoneConfig.useEncryption = settings.getBoolean(s.toLowerCase(PhoneConfig.locale).trim(), PhoneConfig.useEncryption);
            } else if (settings.encryptionMode == 0) {
                PhoneConfig.useEncryption = false;
            } else if (settings.encryptionMode == 2) {
                PhoneConfig.useEncryption = true;
            }
            // Tunnel states of 5 and above are kept. Only a lower state is reset, and only when
            // encryption is on and no tunnel server is set.
            if (PhoneConfig.useEncryption && PhoneConfig.tunnelServer.length() < 1 && PhoneConfig.tunnelState < 5) {
                PhoneConfig.tunnelState = 0;
            }
            // This is read after the check at line 28, so that check used the value from before
            // this call.
            settings.currTunneledCall = settings.getInt("currtunneledcall", settings.currTunneledCall);
            // A configured "usetunneling" overrides the computed value. Without it, the computed
            // value from above is used.
            PhoneConfig.tunnelingMode = settings.getInt("usetunneling", tunneling);
            // Mode 1 drops to 0 only when every condition holds. First, the platform is not 21, or
            // encryption is off, or tunnelPassword is empty. Second, no tunnel server is set.
            // Third, the server field is empty, or both the auth username and the username are
            // empty. For example, an empty server field on platform 21 with encryption on and a
            // password set keeps mode 1.
            if (PhoneConfig.tunnelingMode == 1) {
                if (PhoneConfig.platformId != 21 || !PhoneConfig.useEncryption || settings.tunnelPassword.length() < 1) {
                    if (PhoneConfig.tunnelServer.length() < 1) {
                        if (phone.GetFieldServer().length() < 1 || (phone.GetFieldAuthusername().length() < 1 && phone.GetFieldUsername().length() < 1)) {
                            phone.PutToDebugLog(5, "EVENT,disable tunneling 1");
                            PhoneConfig.tunnelingMode = 0;
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        try {
            // This is a substring match: any server field that contains serverHost takes this
            // branch.
            if (phone.GetFieldServer().indexOf(settings.serverHost) >= 0) {
                // A mode below 3 becomes 7, while modes 3 and above are kept. ptrtLevel is raised
                // to at least 40, which keeps video eligible under the final check at line 421.
                if (PhoneConfig.wsptrtMode < 3) {
                    PhoneConfig.wsptrtMode = 7;
                }
                PhoneConfig.wsptrtFlag = 2;
                if (settings.ptrtLevel < 40) {
                    settings.ptrtLevel = 40;
                }
                settings.logEvent(5, "EVENT,set iswsptrt3 to " + PhoneConfig.describeState(PhoneConfig.wsptrtMode));
            } else if (PhoneConfig.wsptrtMode == 7 && PhoneConfig.defaultWsptrt >= 0) {
                PhoneConfig.wsptrtMode = PhoneConfig.defaultWsptrt;
                settings.logEvent(5, "EVENT,set iswsptrt4 to " + PhoneConfig.describeState(PhoneConfig.wsptrtMode));
            }
            // Network types 3, 4 and 5 always reset tunnelState and keepAlive. Other types reset
            // them only when encryption is on and no tunnel server is set.
            if (settings.getNetworkType() != 3 && settings.getNetworkType() != 4 && settings.getNetworkType() != 5) {
                if (PhoneConfig.useEncryption && PhoneConfig.tunnelServer.length() < 1) {
                    settings.keepAlive = 0;
                    PhoneConfig.tunnelState = 0;
                }
            } else {
                settings.encryptionMode = 2;
                PhoneConfig.tunnelState = 0;
                settings.keepAlive = 0;
            }
            // The cfg-prefixed key is read second, so it wins when both keys are present. When
            // neither is present, the current value is kept. The same rule applies to cpuspeed.
            settings.networkSpeed = settings.getInt("networkspeed", settings.networkSpeed);
            settings.networkSpeed = settings.getInt("cfgnetworkspeed", settings.networkSpeed);
            settings.cpuSpeed = settings.getInt("cpuspeed", settings.cpuSpeed);
            settings.cpuSpeed = settings.getInt("cfgcpuspeed", settings.cpuSpeed);
            settings.qos = settings.getInt("setqos", settings.qos);
        } catch (Throwable e) {
        }
        // This outer try covers the plain settings and the whole video block. A throw in any of
        // the plain reads skips everything after it up to line 417.
        try
        {
        // The inner try keeps a header failure from skipping the settings that follow.
        try {
            // The config value wins. Otherwise a standalone phone reads the system property and an
            // embedded one reads the parameter. The literal "null", in any case, counts as absent,
            // and the header is left unchanged.
            String s1 = settings.getString("customsipheader", "").trim();
            if (s1.length() > 0) {
                settings.customSipHeader = settings.mergeHeader(settings.customSipHeader, s1);
            } else {
                String s3;
                if (phone.isStandalone) {
                    s3 = System.getProperty("customsipheader", "null");
                } else {
                    if (phone.getParameter("customsipheader") != null) {
                        s3 = phone.getParameter("customsipheader");
                    } else {
                        s3 = "null";
                    }
                }
                if (s3 != null && !s3.equalsIgnoreCase("null")) {
                    settings.customSipHeader = settings.mergeHeader(settings.customSipHeader, s3);
                }
            }
        } catch (Throwable e) {
        }
        settings.apiKey = settings.getString("apikey", settings.apiKey).trim();
        settings.serverApiKey = settings.getString("serverapikey", settings.serverApiKey).trim();
        settings.serverApiUrl = settings.getString("serverapiurl", settings.serverApiUrl).trim();
        settings.archive = settings.getString("archive", settings.archive).trim();
        // Unlike most reads here, this one and those at lines 130 to 132 fall back to "" rather
        // than the current value. An absent key therefore clears what was set before.
        PhoneConfig.httpServerAddress = settings.getString("httpserveraddress", "").trim();
        settings.bargeInHeader = settings.getString("bargeinheader", settings.bargeInHeader).trim();
        settings.wpNotificationPrefix = settings.getString("wpnotificationprefix", settings.wpNotificationPrefix).trim();
        settings.continuousCallTo = settings.getString("continouscallto", "").trim();
        PhoneConfig.stunServer = settings.getString("stunserver", "").trim();
        PhoneConfig.stunServer2 = settings.getString("stunserver2", "").trim();
        PhoneConfig.remoteHttpPort = settings.getInt("remotehttpport", PhoneConfig.remoteHttpPort);
        PhoneConfig.remoteTunnelTlsPort = settings.getInt("remotetunneltlsport", PhoneConfig.remoteTunnelTlsPort);
        settings.udpTos = settings.getInt("udptos", settings.udpTos);
        settings.doAecFastManual = settings.getInt("doaec_fast_manual", settings.doAecFastManual);
        settings.sendReinviteOnNoAudio = settings.getInt("sendreinviteonnoaudio", settings.sendReinviteOnNoAudio);
        settings.stunIsNotOkCount = settings.getInt("stunisnotokcount", settings.stunIsNotOkCount);
        settings.stunIsNotOkCount2 = settings.getInt("stunisnotokcount2", settings.stunIsNotOkCount2);
        settings.stunIsNotOkCount3 = settings.getInt("stunisnotokcount3", settings.stunIsNotOkCount3);
        settings.vibrate = settings.getInt("vibrate", settings.vibrate);
        settings.allCallCount = settings.getInt("allcallcount", settings.allCallCount);
        settings.allSuccCallCount = settings.getInt("allsucccallcount", settings.allSuccCallCount);
        settings.lastCodecUsed = settings.getInt("lastcodecused", settings.lastCodecUsed);
        settings.audioDeviceHash = settings.getInt("audiodevicehash", settings.audioDeviceHash);
        settings.audioDeviceHash2 = settings.getInt("audiodevicehash2", settings.audioDeviceHash2);
        settings.statJitterStart = settings.getInt("stat_jitter_start", settings.statJitterStart);
        settings.statJitterAll = settings.getInt("stat_jitter_all", settings.statJitterAll);
        settings.exitMethod = settings.getInt("exitmethod", settings.exitMethod);
        PhoneConfig.fastExit = settings.getInt("fastexit", PhoneConfig.fastExit);
        PhoneConfig.systemExit = settings.getInt("systemexit", PhoneConfig.systemExit);
        settings.exitUrl = settings.getString("exiturl", settings.exitUrl).trim();
        PhoneConfig.knownDomain = settings.getString("knowndomain", PhoneConfig.knownDomain).trim();
        PhoneConfig.knownIp = settings.getString("knownip", PhoneConfig.knownIp).trim();
        settings.skipAudioDevFail = settings.getBooleanValue("skipaudiodevfail", settings.skipAudioDevFail);
        settings.remoteTcpTunnelingRport = settings.getInt("remotetcptunnelingrport", settings.remoteTcpTunnelingRport);

        // The whole video block is skipped unless hasVideo is already true and isVideoAllowed
        // returns true. Even when skipped, the final stage still applies its checks and updates
        // the buttons.
        if (PhoneConfig.hasVideo && settings.isVideoAllowed()) {
            PhoneConfig.videoEnabled = settings.getBooleanValue("has_video", PhoneConfig.videoEnabled);
            // This defaults to -1 on every call, so an absent "video" key means no derived codec.
            PhoneConfig.videoMode = settings.getInt("video", -1);

            // An explicit "cfgvideo" wins. Otherwise a non-negative video mode maps 0 to 2, 1 to
            // 6, and 2 or more to 8. For example, video=1 with no cfgvideo gives codec 6.
            int j = settings.getInt("cfgvideo", -1);
            if (j < 0 && PhoneConfig.videoMode >= 0) {
                if (PhoneConfig.videoMode < 1) {
                    j = 2;
                } else if (PhoneConfig.videoMode == 1) {
                    j = 6;
                } else {
                    j = 8;
                }
            }
            // Defaults are set before the override reads below, so they serve as fallbacks when no
            // key is given. Code 2 also clears hasVideo, which the final stage relies on to keep
            // video off. Codes 8 and 10 start a fresh session with a new id and a start time of 0.
            if (j >= 0) {
                PhoneConfig.videoCodec = j;
                settings.videoSendSdp = 1;
                settings.videoAutoAccept = 6;
                settings.videoAutoSend = 1;
                settings.videoAutoSendOnRec = 5;
                switch (j) {
                    case 2: {
                        PhoneConfig.hasVideo = false;
                        PhoneConfig.videoEnabled = false;
                        break;
                    }
                    case 4: {
                        PhoneConfig.videoEnabled = false;
                        break;
                    }
                    case 6: {
                        PhoneConfig.videoEnabled = true;
                        break;
                    }
                    case 8: {
                        PhoneConfig.videoEnabled = true;
                        settings.videoSendSdp = 1;
                        settings.videoAutoAccept = 10;
                        settings.videoAutoSend = 2;
                        settings.videoAutoSendOnRec = 10;
                        settings.videoPaused = false;
                        settings.videoSessionId = PhoneConfig.newSessionId();
                        settings.videoStartTime = 0L;
                        settings.videoRunning = true;
                        break;
                    }
                    case 10: {
                        PhoneConfig.videoEnabled = true;
                        settings.videoSendSdp = 2;
                        settings.videoAutoAccept = 15;
                        settings.videoAutoSend = 2;
                        settings.videoAutoSendOnRec = 15;
                        settings.videoPaused = false;
                        settings.videoSessionId = PhoneConfig.newSessionId();
                        settings.videoStartTime = 0L;
                        settings.videoRunning = true;
                        break;
                    }
                    default: {
                        PhoneConfig.videoEnabled = false;
                        break;
                    }
                }
            }

            // Overrides are read when video is enabled, or for any code above 2 even if it is
            // disabled.
            if (PhoneConfig.videoEnabled || j > 2) {
                settings.videoTestMode = settings.getInt("video_testmode", settings.videoTestMode);

                settings.videoSendSdp = settings.getInt("video_sendsdp", settings.videoSendSdp);
                settings.videoAutoAccept = settings.getInt("video_autoaccept", settings.videoAutoAccept);
                settings.videoAutoSendOnRec = settings.getInt("video_autosendonrec", settings.videoAutoSendOnRec);

                settings.videoAutoSend = settings.getInt("video_autosend", settings.videoAutoSend);
                settings.videoRecorderLaunchMode = settings.getInt("video_recorderlaunchmode", settings.videoRecorderLaunchMode);
                settings.videoPlayerLaunchMode = settings.getInt("video_playerlaunchmode", settings.videoPlayerLaunchMode);
                settings.videoDownloadMode = settings.getInt("video_downloadmode", settings.videoDownloadMode);

                settings.videoH264Payload = settings.getInt("video_h264payload", settings.videoH264Payload);
                settings.videoH263Payload = settings.getInt("video_h263payload", settings.videoH263Payload);
                settings.videoMpeg4Payload = settings.getInt("video_mpeg4payload", settings.videoMpeg4Payload);
                // The unprefixed payload fields always mirror the video_* values just read.
                settings.h264Payload = settings.videoH264Payload;
                settings.h263Payload = settings.videoH263Payload;
                settings.mpeg4Payload = settings.videoMpeg4Payload;

                settings.videoProfile = settings.getInt("video_profile", settings.videoProfile);
                settings.videoExitMethod = settings.getInt("video_exitmethod", settings.videoExitMethod);
                settings.videoExitUrl = settings.getString("video_exiturl", settings.videoExitUrl).trim();
                settings.videoMuxer = settings.getString("video_muxer", settings.videoMuxer);
                settings.videoMlibDirPlay = settings.getString("video_mlibdirplay", settings.videoMlibDirPlay);
                settings.videoMlibDirRec = settings.getString("video_mlibdirrec", settings.videoMlibDirRec);
                settings.videoSdpFilePath = settings.getString("video_sdpfilepath", settings.videoSdpFilePath);
                settings.videoSdpFileName = settings.getString("video_sdpfilename", settings.videoSdpFileName);
                settings.videoVenc = settings.getString("video_venc", settings.videoVenc);
                settings.videoCaching = settings.getInt("video_caching", settings.videoCaching);

                settings.videoFps = settings.getInt("video_fps", settings.videoFps);
                settings.videoLevel = settings.getInt("video_level", settings.videoLevel);
                settings.videoVWidth = settings.getInt("video_vwidth", settings.videoVWidth);
                settings.videoVHeight = settings.getInt("video_vheight", settings.videoVHeight);
                settings.videoFWidth = settings.getInt("video_fwidth", settings.videoFWidth);
                settings.videoFHeight = settings.getInt("video_fheight", settings.videoFHeight);
                settings.videoBitrate = settings.getInt("video_bitrate", settings.videoBitrate);
                settings.videoPayloadRewrite = settings.getInt("video_payloadrewrite", settings.videoPayloadRewrite);
                settings.videoPayloadRewriteRtp = settings.getInt("video_payloadrewrite_rtp", settings.videoPayloadRewriteRtp);
                settings.videoSeparateJvm = settings.getInt("video_separatejvm", settings.videoSeparateJvm);

                settings.videoLiveCache = settings.getInt("video_livecache", settings.videoLiveCache);
                settings.videoNetworkCache = settings.getInt("video_networkcache", settings.videoNetworkCache);
                settings.videoNeedLocalPlayback = settings.getInt("video_needlocalplayback", settings.videoNeedLocalPlayback);
                settings.videoSeparateLocalPlayback = settings.getInt("video_separatelocalplayback", settings.videoSeparateLocalPlayback);
                settings.videoLaunchType = settings.getInt("mvidelaunch_type", settings.videoLaunchType);
                settings.videoPort = settings.getInt("video_port", settings.videoPort);
                settings.videoPlayerPort = settings.getInt("video_player_port", settings.videoPlayerPort);
                settings.videoRecPort = settings.getInt("video_rec_port", settings.videoRecPort);
                settings.videoScreenPort = settings.getInt("video_screen_port", settings.videoScreenPort);
                settings.videoCodecUse = settings.getInt("video_codec_use", settings.videoCodecUse);
                settings.profileLevelId = settings.getString("profilelevelid", settings.profileLevelId);

                settings.sprop = settings.getString("sprop", settings.sprop);
                settings.sprop2 = settings.getString("sprop", settings.sprop2);
                // A positive fps or level replaces both configured sprop strings with "d".
                if (settings.videoFps > 0) {
                    settings.sprop = "d";
                    settings.sprop2 = "d";
                }
                if (settings.videoLevel > 0) {
                    settings.sprop = "d";
                    settings.sprop2 = "d";
                }

                settings.videoRecordParams = settings.getString("video_recordparams", settings.videoRecordParams);
                settings.videoCodecParams = settings.getString("video_codecparams", settings.videoCodecParams);
                settings.videoCodecName = settings.getString("video_codec", settings.videoCodecName);
                settings.videoIp = settings.getString("video_ip", settings.videoIp);

                settings.videoPlayerIp = settings.getString("video_player_ip", settings.videoPlayerIp);
                settings.videoRecIp = settings.getString("video_rec_ip", settings.videoRecIp);
                settings.videoScreenIp = settings.getString("video_screen_ip", settings.videoScreenIp);

                settings.videoHtmlPageName = settings.getString("video_htmlpagename", settings.videoHtmlPageName);
                settings.videoHtmlPageNameRec = settings.getString("video_htmlpagenamerec", settings.videoHtmlPageNameRec);
                settings.videoHtmlPageMode = settings.getString("video_htmlpagemode", settings.videoHtmlPageMode);

                settings.videoWebcamName = settings.getString("video_webcamname", settings.videoWebcamName);
                // The name is URL-encoded with UTF-8 only when it is non-empty.
                if (settings.videoWebcamName.length() > 0) {
                    settings.videoWebcamName = URLEncoder.encode(settings.videoWebcamName, "UTF-8");
                }
                settings.videoMrl = settings.getString("video_mrl", settings.videoMrl);
                settings.videoParam1 = settings.getString("video_param1", settings.videoParam1);
                settings.videoParam2 = settings.getString("video_param2", settings.videoParam2);
                settings.videoParam3 = settings.getString("video_param3", settings.videoParam3);
                settings.videoParam4 = settings.getString("video_param4", settings.videoParam4);
                settings.videoParam5 = settings.getString("video_param5", settings.videoParam5);
                settings.videoParam6 = settings.getString("video_param6", settings.videoParam6);
                settings.videoParam7 = settings.getString("video_param7", settings.videoParam7);
                settings.videoParam8 = settings.getString("video_param8", settings.videoParam8);
                settings.videoParam9 = settings.getString("video_param9", settings.videoParam9);
                settings.videoAddParam1 = settings.getString("video_addparam1", settings.videoAddParam1);
                settings.videoAddParam2 = settings.getString("video_addparam2", settings.videoAddParam2);
                settings.videoAddParam3 = settings.getString("video_addparam3", settings.videoAddParam3);

                settings.videoPlayerMrl = settings.getString("video_player_mrl", settings.videoPlayerMrl);
                settings.videoPlayerParam1 = settings.getString("video_player_param1", settings.videoPlayerParam1);
                settings.videoPlayerParam2 = settings.getString("video_player_param2", settings.videoPlayerParam2);
                settings.videoPlayerParam3 = settings.getString("video_player_param3", settings.videoPlayerParam3);
                settings.videoPlayerParam4 = settings.getString("video_player_param4", settings.videoPlayerParam4);
                settings.videoPlayerParam5 = settings.getString("video_player_param5", settings.videoPlayerParam5);
                settings.videoPlayerParam6 = settings.getString("video_player_param6", settings.videoPlayerParam6);
                settings.videoPlayerParam7 = settings.getString("video_player_param7", settings.videoPlayerParam7);
                settings.videoPlayerParam8 = settings.getString("video_player_param8", settings.videoPlayerParam8);
                settings.videoPlayerParam9 = settings.getString("video_player_param9", settings.videoPlayerParam9);
                settings.videoPlayerAddParam1 = settings.getString("video_player_addparam1", settings.videoPlayerAddParam1);
                settings.videoPlayerAddParam2 = settings.getString("video_player_addparam2", settings.videoPlayerAddParam2);
                settings.videoPlayerAddParam3 = settings.getString("video_player_addparam3", settings.videoPlayerAddParam3);

                settings.videoRecMrl = settings.getString("video_rec_mrl", settings.videoRecMrl);
                settings.videoRecParam1 = settings.getString("video_rec_param1", settings.videoRecParam1);
                settings.videoRecParam2 = settings.getString("video_rec_param2", settings.videoRecParam2);
                settings.videoRecParam3 = settings.getString("video_rec_param3", settings.videoRecParam3);
                settings.videoRecParam4 = settings.getString("video_rec_param4", settings.videoRecParam4);
                settings.videoRecParam5 = settings.getString("video_rec_param5", settings.videoRecParam5);
                settings.videoRecParam6 = settings.getString("video_rec_param6", settings.videoRecParam6);
                settings.videoRecParam7 = settings.getString("video_rec_param7", settings.videoRecParam7);
                settings.videoRecParam8 = settings.getString("video_rec_param8", settings.videoRecParam8);
                settings.videoRecParam9 = settings.getString("video_rec_param9", settings.videoRecParam9);
                settings.videoRecAddParam1 = settings.getString("video_rec_addparam1", settings.videoRecAddParam1);
                settings.videoRecAddParam2 = settings.getString("video_rec_addparam2", settings.videoRecAddParam2);
                settings.videoRecAddParam3 = settings.getString("video_rec_addparam3", settings.videoRecAddParam3);

                settings.videoScreenMrl = settings.getString("video_screen_mrl", settings.videoScreenMrl);
                settings.videoScreenParam1 = settings.getString("video_screen_param1", settings.videoScreenParam1);
                settings.videoScreenParam2 = settings.getString("video_screen_param2", settings.videoScreenParam2);
                settings.videoScreenParam3 = settings.getString("video_screen_param3", settings.videoScreenParam3);
                settings.videoScreenParam4 = settings.getString("video_screen_param4", settings.videoScreenParam4);
                settings.videoScreenParam5 = settings.getString("video_screen_param5", settings.videoScreenParam5);
                settings.videoScreenParam6 = settings.getString("video_screen_param6", settings.videoScreenParam6);
                settings.videoScreenParam7 = settings.getString("video_screen_param7", settings.videoScreenParam7);
                settings.videoScreenParam8 = settings.getString("video_screen_param8", settings.videoScreenParam8);
                settings.videoScreenParam9 = settings.getString("video_screen_param9", settings.videoScreenParam9);
                settings.videoScreenAddParam1 = settings.getString("video_screen_addparam1", settings.videoScreenAddParam1);
                settings.videoScreenAddParam2 = settings.getString("video_screen_addparam2", settings.videoScreenAddParam2);
                settings.videoScreenAddParam3 = settings.getString("video_screen_addparam3", settings.videoScreenAddParam3);


                // This second pass runs after the overrides and enforces minimums. Code 7 only
                // raises values that are below its floors. Code 10 raises sendSdp and autoSend but
                // always forces autoAccept and autoSendOnRec to 15. Code 8 has no case here, so
                // its overridden values stand.
                if (j >= 0) {
                    switch (j) {
                        case 2: {
                            PhoneConfig.hasVideo = false;
                            PhoneConfig.videoEnabled = false;
                            break;
                        }
                        case 4:
                            PhoneConfig.videoEnabled = false;
                            break;
                        case 6:
                            PhoneConfig.videoEnabled = true;
                            break;
                        case 7:
                            PhoneConfig.videoEnabled = true;
                            if (settings.videoSendSdp < 1) {
                                settings.videoSendSdp = 1;
                            }
                            if (settings.videoAutoAccept < 3) {
                                settings.videoAutoAccept = 5;
                            }
                            if (settings.videoAutoSend < 2) {
                                settings.videoAutoSend = 2;
                            }
                            if (settings.videoAutoSendOnRec < 10) {
                                settings.videoAutoSendOnRec = 10;
                            }
                            settings.videoPaused = false;
                            settings.videoSessionId = PhoneConfig.newSessionId();
                            settings.videoStartTime = 0L;
                            settings.videoRunning = true;
                            break;
                        case 10:
                            PhoneConfig.videoEnabled = true;
                            if (settings.videoSendSdp < 2) {
                                settings.videoSendSdp = 2;
                            }
                            settings.videoAutoAccept = 15;
                            if (settings.videoAutoSend < 2) {
                                settings.videoAutoSend = 2;
                            }
                            settings.videoAutoSendOnRec = 15;
                            settings.videoPaused = false;
                            settings.videoSessionId = PhoneConfig.newSessionId();
                            settings.videoStartTime = 0L;
                            settings.videoRunning = true;
                            break;
                        default:
                            break;
                    }
                }
            }
        } // if video is allowed
        } catch (Throwable e)
        {
        }
        // This final stage always runs. Video stays off when hasVideo is false, when ptrtLevel is
        // below 40, or when the session is not ready, whatever was configured above.
        try {
            if (PhoneConfig.hasVideo == false) {
                PhoneConfig.videoEnabled = false;
            }
            if (settings.ptrtLevel < 40) {
                PhoneConfig.videoEnabled = false;
            }
            if (!settings.isSessionReady()) {
                PhoneConfig.videoEnabled = false;
            }
            // The two video buttons are shown and enabled only together with videoEnabled.
            if (!PhoneConfig.videoEnabled) {
                phone.jButton30.setEnabled(false);
                phone.jButton30.setVisible(false);
                phone.jButton31.setEnabled(false);
                phone.jButton31.setVisible(false);
            } else {
                phone.jButton30.setEnabled(true);
                phone.jButton30.setVisible(true);
                phone.jButton31.setEnabled(true);
                phone.jButton31.setVisible(true);
                // Enabled video always sends SDP at least at level 1. If both autoAccept and
                // autoSend are below 1, they become 5 and 1.
                if (settings.videoSendSdp < 1) {
                    settings.videoSendSdp = 1;
                }
                if (settings.videoAutoAccept < 1 && settings.videoAutoSend < 1) {
                    settings.videoAutoAccept = 5;
                    settings.videoAutoSend = 1;
                }
            }
        } catch (Throwable e) {
        }
    }

}
