package quarivia;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.LongAdder;

/**
 * The phone's settings: where they come from, what they decide, and the log. One instance is
 * shared by the phone (quarivia_2.common); the static fields are shared by every phone in this
 * classloader.
 */
public class PhoneConfig
{
    static int allowCallRedirect = 0;
    static boolean allowSimpleUdpEncrypt = false;
    static String alternateLocalPorts = "";
    static boolean altPorts = false;
    static int alwaysAllowLowCodec = 0;
    static int askForWhitelist = 0;
    static String authUserPreset = "";
    static int autoProvisioningLevel = 0;
    static boolean autoSameCallBrand = false;
    static boolean autoSameCallBrandAlt = false;
    static boolean autoTransportDetect = false;
    static boolean autoTransportHttp = false;
    static long autoUnregister = 0L;
    static String backupServer = "";
    static String backupServerDomain = "";
    static int base64Chat = 0;
    static int brandId = 0;
    static String brandName = "";
    static int buildType = 0;
    static String callTo = "";
    static String calltoPreset = "";
    static boolean canOpenLogView = true;
    static String cfgIniName = "quarivia.ini";
    static String cfgIniSfName = "quarivia_sf.ini";
    static String charsetBytes = "";
    static String charsetMedia = "";
    static String charsetSip = "";
    static int checkVolumeLevel = 0;
    static int checkVolumeSettings = 0;
    static boolean debug = false;
    static boolean debugNet = false;
    static String defaultServerAddress = "";
    static String defaultUpperServer = "";
    static int defaultWsptrt = 0;
    static boolean deviceSelectionAvailable = false;
    static String directServerAddress = "";
    static String directServerDomain = "";
    static int disableSameCall = 0;
    static boolean embeddedMode = false;
    static int enableBlf = 0;
    static int enablePresence = 0;
    static int encryptionMethod = 0;
    static int encryptionSeries = 0;
    static String fastEncryptKey = "";
    static int fastExit = 0;
    static String fcmClientId = "";
    static String fcmGateway = "";
    static int fcmSent = 0;
    static String fixedServerAddress = "";
    static String forcedServerAddress = "";
    static boolean fromExe = false;
    static String gatewayAddress = "";
    static String gatewayDomainAndPort = "";
    static boolean hasGui = true;
    static boolean hasVideo = false;
    static int headerVersion = 1;
    static boolean hideServerFields = false;
    static String httpServerAddress = "";
    static int ims3gp = 0;
    static int ims3gpMinPhoneLen = 0;
    static int instanceCount = 0;
    static int io = 0;
    static boolean isAndroid = false;
    static boolean isDesktop = true;
    static boolean isLinuxService = false;
    static boolean isService = false;
    static boolean isWeb = false;
    static boolean isWinSdk = false;
    static boolean keepSystemLocale = false;
    static String knownDomain = "";
    static String knownIp = "";
    static int lastHasFcm = -5;
    static String licenseId = "";
    static int loadFailed = 3;
    static Locale locale = Locale.ENGLISH;
    static Locale localeForCase = Locale.ENGLISH;
    static boolean localizedUi = false;
    static int logToConsole = 0;
    static int maxLogLevel = 10;
    static int minLogLevel = 0;
    static int nativeCallIntegration = 0;
    static int normalizeNumber = 0;
    static boolean noSameCallBrand = false;
    static boolean noSameCallBrandAlt = false;
    static int noticeLevel = 0;
    static String noticeText = "";
    static int offlineChat = 0;
    static String offlineChatLines = "";
    static int operationMode = 0;
    static int p2pRtp = 0;
    static int p2pRtpEncrypt = 0;
    static int p2pSignaling = 0;
    static String packageName = "";
    static boolean passiveMode = false;
    static String passPhrase = "";
    static String passwordPreset = "";
    static int phoneType = -1;
    static String platform = "";
    static int platformId = 0;
    static int platformType = 0;
    static String preconfigServerAddress = "";
    static String productName = "Quarivia";
    static boolean provisioningLocked = false;
    static String proxyAddress = "";
    static int pushNotifications = 0;
    static boolean quietUrlErrors = false;
    static int remoteHttpPort = 0;
    static int remoteTunnelTlsPort = 0;
    static boolean resourcesEnabled = true;
    static int rtpStun = 0;
    static int runService = 0;
    static boolean sameCallBrand = false;
    static boolean sameCallBrandAlt = false;
    static int scheduledWakeup = 0;
    static int scheduledWakeupStarted = 0;
    static int sendSessionProgress = 0;
    static int separateChatDialog = 0;
    static String serverAddress = "";
    static String serverFallback = "";
    static String serverPreset = "";
    static String serviceClassName = "";
    static boolean showLog = true;
    static boolean showLogFrame = false;
    static int showServerInput = 0;
    static boolean showSettingsButton = false;
    static String sipProto = "";
    static boolean skipDefaults = false;
    static boolean skipDocParams = false;
    static int slowNetworkLevel = 0;
    static String ssidCode = "";
    static int ssidMatched = 0;
    static String ssidValue = "";
    static String stunServer = "";
    static String stunServer2 = "";
    static boolean subsActive = false;
    static int systemExit = 0;
    static String systemUsername = "";
    static int textMessaging = 0;
    static int tunnelingMode = 0;
    static String tunnelServer = "";
    static int tunnelState = 0;
    static int upnpNat = 0;
    static String upperProxy = "";
    static String upperServerDomain = "";
    static String upperServerFilter = "";
    static int upperServerLevel = 0;
    static int upperServerTransport = 0;
    static int useCommDevice = 0;
    static boolean useEncryption = false;
    static String userAgent = "";
    static int useStun = 0;
    static String version = "Quarivia 1.0";
    static int videoCodecId = 0;
    static boolean videoEnabled = false;
    static int videoMode = 0;
    static String voicemailNumber = "";
    static boolean webphonetask = false;
    static String webrtcServerAddress = "";
    static int wpapiForceTls = 0;
    static String wphoneAppUrl = "";
    static int wsptrtFlag = 0;
    static int wsptrtMode = 0;
    static int xDidChange = 0;
    String acceptHeader = "";
    int acceptHoldChange = 0;
    int acceptSrvExpire = 0;
    String acceptText = "";
    int ackForAuthRequest = 0;
    int addContactToRoute = 0;
    int aec = 0;
    int aecCalibration = 0;
    int aecFast = 0;
    int aecFilterLength = 0;
    int aecNative = 0;
    int aecOrig = 0;
    int aecRecBuffCount = 0;
    String aecType = "";
    int aecVolume = 0;
    int agc = 0;
    int agcExtra = 0;
    int agcFast = 0;
    int agcOrig = 0;
    int allCallCount = 0;
    int allowEcho = 0;
    String allowEventsHeader = "";
    int allowFirstDrop = 0;
    boolean allowHttpUserInteraction = false;
    String allowList = "";
    int allowRecall = 0;
    int allowRecordRouteComma = 0;
    int allowReplace = 0;
    int allowRuntimeCodecChange = 0;
    int allowShortPackets = 0;
    int allowSpeedup = 0;
    boolean allowTransferNotConnectedCalls = false;
    boolean allowUserServerAddress = false;
    int allowVendorServices = 0;
    int allSuccCallCount = 0;
    int altExternPublicIp = 0;
    String apiKey = "";
    int apiPortPrimary = 18422;
    int apiPortSecondary = 18422;
    String appDataDir = "";
    int aqTest = 0;
    String archive = "";
    int aSpeakerMode = 0;
    int asyncAudioOpen = 0;
    int asyncFileSave = 0;
    int audioBufferLength = 0;
    int audioDeviceHash = 0;
    int audioDeviceHash2 = 0;
    String audioDeviceIn = "";
    String audioDeviceOut = "";
    String audioDeviceRing = "";
    int audioFilter = 0;
    int audioPlayer = 0;
    int audioPlayThread = 0;
    int audioPlayThread2 = 0;
    int audioQueueMaxSize = 0;
    int audioRecorder = 0;
    int audioRecThread = 0;
    String authCredential = "";
    String authMode = "";
    int authType = 0;
    boolean autoAccept = false;
    String autoAcceptSipHeader = "";
    int autoCallMode = 0;
    int autoCfgSave = 1;
    int autoHold = 0;
    int autoIgnore = 0;
    int autoMute = 0;
    int autoProvisioningMode = 0;
    String autoProvisioningUrl = "";
    int autoRegister = 0;
    boolean autoServerSelect = false;
    boolean autoTransportProxyConnect = false;
    boolean autoTransportRemoteProxyConnect = false;
    boolean autoTransportRemoteTunnel = false;
    boolean autoTransportTcpDirect = false;
    boolean autoTransportTcpDirect2 = false;
    boolean autoTransportTcpProxy = false;
    boolean autoTransportTcpProxySocks = false;
    boolean autoTransportTcpRemoteProxySocks = false;
    boolean autoTransportTls = false;
    boolean autoTransportUdp = false;
    int autoTransportUdpPacketLoss1 = 0;
    int autoTransportUdpPacketLoss2 = 0;
    String autoUpperServer = "";
    int autoUseBluetooth = 0;
    String bargeInHeader = "";
    int basicCodec = 0;
    int basicCodecCopy = 0;
    int basicFeatureLevel = 0;
    int basicWideCodec = 0;
    int basicWideCodecCopy = 0;
    int beepOnConnect = 0;
    int beepOnIncoming = 0;
    int beepType = 0;
    String bindIp = "";
    int bindToLocalIp = 0;
    String blacklist = "";
    String blfUserList = "";
    String brandDomain = "quarivia.invalid";
    int button17Mode = 1;
    int callCount = 0;
    int callerIdDisplay = 0;
    String callForwardAlways = "";
    String callForwardOnBusy = "";
    String callForwardOnNoAnswer = "";
    int callForwardOnNoAnswerTimeout = 0;
    int callMode = 1;
    int callReceiver = 0;
    int callRetryOnReject = 0;
    long callTimeout = 0L;
    int canCloseAudioLine = 0;
    int canCreateMultipleTcpClients = 0;
    int canLoadG729 = 0;
    int canLoadGsm = 0;
    boolean canLogToFile = false;
    boolean canTransportSwitch = false;
    boolean canTryUdpDirectEp = false;
    int canUseUdpNotifications = 0;
    Hashtable cfgSettings = new Hashtable();
    int cfgVersion = 20;
    boolean changeAudioDevImmediate = false;
    int changeCodecForConf = 0;
    int changeSpToRing = 0;
    boolean checkHeadset = false;
    int checkIfSdpReceived = 0;
    int checkLastSdpConnect = 0;
    int checkMicrophone = 0;
    int checkMultiARecords = 0;
    int checkNativeCall = 0;
    int checkSrvRecords = 0;
    int checkSubscriptionState = 0;
    int checkSystemHttpProxy = 0;
    int checkTargetBranch = 0;
    int checkViaAddress = 0;
    int ciscoTest = 0;
    int clearCredentialsOnUnreg = 0;
    int codecFrameCount = 0;
    int codecLimitMode = 0;
    int codecMode = 0;
    boolean codecRetry = false;
    boolean compactByDefault = false;
    String configDir = "";
    String configFileName = "";
    String configFileNameEx = "";
    String configPassword = "";
    int configuredMediaEncryption = 0;
    int contactAddress = 0;
    int contactAddressFailback = 0;
    int contactAddressTransport = 0;
    String continuousCallTo = "";
    int cookieCount = 0;
    boolean cpuAlwaysPartialLock = false;
    boolean cpuPartialLock = false;
    int cpuSpeed = 0;
    String currentDir = "";
    int currTunneledCall = 0;
    String customSipHeader = "";
    int defaultCodec = 0;
    String defaultPassword = "";
    Hashtable defaults = new Hashtable();
    int defMute = 0;
    int defSetHolded = 0;
    int defSetMuted = 0;
    int demoOnAbort = 0;
    int denoise = 0;
    int denoiseExtra = 0;
    int denoiseOrig = 0;
    int detectDtmf = 0;
    int detectLanPeers = 0;
    String deviceAddress = "";
    int dialpadLevel = 2;
    int disableLocalhostQuery = 0;
    int disableNagle = 0;
    int disableWbForPstn = 0;
    int disableWbOnMac = 0;
    int disableWriteToDesktop = 0;
    int discCode = 0;
    int discMode = 0;
    int discOnIncomingRefer = 0;
    int discOnTransfer = 0;
    boolean displayDisplayName = false;
    boolean displaySipUsername = false;
    String dndExceptions = "";
    int dnsCanFailover = 0;
    int dnsLookup = 0;
    int dnsRecordTimeout = 0;
    int doAecCalculated = 0;
    int doAecFastManual = 0;
    int doubleSendRtp = 0;
    int dropDuplicatePackets = 0;
    int droppedCount = 0;
    int dtmfMode = 0;
    int dtmfWait = 0;
    String email = "";
    boolean enableAecOnMac = false;
    int enableAudioStreams = 0;
    int enableDirectCalls = 0;
    boolean enableIpv6 = false;
    int enableNoMicVoiceWarning = 0;
    int enablePresenceSip = 0;
    int encryptionMode = 1;
    int encv2ProxyMode = 0;
    int encv2TMode = 0;
    int errorCount = 0;
    String exContactList = "";
    int exitMethod = 0;
    String exitUrl = "";
    int extCheckLocalIp = 0;
    int extCodec = 0;
    int extCodecAlt = 0;
    int extCodecAltCopy = 0;
    int extCodecCopy = 0;
    int extCodecPlus = 0;
    int extCodecPlusCopy = 0;
    int externalCodec = 0;
    int externalCodecLoadState = 0;
    int extraProcessingMode = 0;
    String extraRegisterAccounts = "";
    Hashtable extraSettings = new Hashtable();
    int fallbackCodec = 0;
    boolean fastEncrypt = false;
    byte[] fastEncryptKeyBytes = null;
    int favorizeContactAddr = 0;
    String fawLocalIp = "";
    String fineTuneHistory = "";
    int focusAudio = 0;
    int forceGc = 0;
    boolean forcePushSettings = false;
    int forceReregister = 0;
    int forceSingleAudioStream = 0;
    int forceVad = 0;
    int forceWifi = 0;
    String forwardTarget = "";
    String ftpAddr = "";
    String ftpContacts = "";
    int g729Codec = 0;
    int g729LoadState = 0;
    int geolocation = 0;
    int getSockLocalIp = 0;
    int h263Payload = 0;
    int h264Payload = 0;
    boolean handleAppletStop = false;
    int handleSipAlg = 0;
    boolean hasAudio = false;
    boolean hasButton1 = true;
    boolean hasButton18 = true;
    boolean hasButton19 = true;
    boolean hasButton23 = true;
    boolean hasButton25 = true;
    int hasCall = 0;
    boolean hasConference = false;
    boolean hasConnect = false;
    boolean hasHold = false;
    boolean hasIncomingCallPopup = false;
    boolean hasLogo = false;
    boolean hasMute = false;
    boolean hasRedial = false;
    int hasVolume = 0;
    int hdCodec = 0;
    int hdCodecAlt = 0;
    int hdCodecAltCopy = 0;
    int hdCodecCopy = 0;
    byte headerByte = (byte) 0x51;
    byte headerMask1 = (byte) 0x2b;
    byte headerMask2 = (byte) 0x4d;
    byte headerMask3 = (byte) 0x17;
    byte headerMask4 = (byte) 0x6e;
    int hideAutoCalls = 0;
    boolean hideUsernamePwdInput = false;
    int holdExplicit = 0;
    int holdOnTransfer = 0;
    int holdType = 0;
    int honorAirplane = 0;
    int honorDataSaver = 0;
    int honorDnd = 0;
    String httpAddr = "";
    int httpContentLength = 0;
    int httpMode = 0;
    int httpRecStreaming = 0;
    long httpSessionTimeout = 0L;
    int httpUploadMode = 0;
    long idleSeconds = 0L;
    int incCodecFrameCount = 0;
    int incCodecFrameCountHttp = 0;
    int incomingCallAlert = 0;
    boolean increasePriority = false;
    int incRtpPort = 0;
    int initCount = 0;
    int initError = 0;
    int initialPolling = 0;
    int inverseTransfer = 0;
    int invisibleSince = 0;
    boolean invRecordRoute = false;
    int jitterSize = 0;
    int jobHour = 0;
    int jobMinute = 0;
    String jobTime = "";
    int jsAsyncSend = 0;
    String jsCallbackName = "";
    int jsEvents = 0;
    int keepAlive = 0;
    long keepAliveInterval = 0L;
    int keepAliveType = 0;
    int keepDeviceAwakeInCall = 0;
    int keepRecFiles = 0;
    String lastCallto = "";
    int lastCodecUsed = 0;
    int lastErrorCode = 0;
    String lastOperatorCode = "";
    String lastPresence = "";
    int lastSessionId = 0;
    int lastStatus = 0;
    long lastUpdateTime = 0L;
    String licensedDomain = "UNLICENSED"; // upper case: no server field (kept lower case) holds it
    int licenseLevel = 0;
    int licenseStatus = 0;
    int loadContactsMode = 0;
    boolean loadSettingsOnInit = false;
    int localAddrFromSock = 0;
    String localIp = "";
    String localSdpIp = "";
    int localSdpPort = 0;
    int logFrameLevel = 3;
    int logLevel = 1;
    String logPath = "";
    int logPolling = 0;
    long maxCallDuration = 0L;
    int maxJitterPackets = 0;
    int maxLines = 0;
    long maxLogSize = 5000000L;
    int maxSimCalls = 0;
    int maxSipMessageSize = 0;
    int maxVoiceRecDiff = 0;
    String mediaEncHext = "";
    int mediaEncryption = 0;
    long mediaTimeout = 0L;
    long mediaTimeoutNotify = 0L;
    int mpeg4Payload = 0;
    boolean multilineGui = false;
    int multipleRtp = 0;
    boolean mustConnect = false;
    int muteOnHold = 0;
    int natOpenPackets = 0;
    int natOpenPacketType = 0;
    boolean needUnregister = false;
    int networkSpeed = 0;
    int newDialogForRefer = 0;
    int noStopRing = 0;
    String numberRewriteRules = "";
    String numberRewriteRulesAdv = "";
    String oldFcmAccounts = "";
    String operatorCode = "";
    int optimizeCodecOnConf = 0;
    int optionsAnswer = 0;
    int opusAutoBandwidth = 0;
    int opusBandwidth = 0;
    int opusBitrate = 0;
    int opusChannels = 0;
    int opusComplexity = 0;
    int opusDtx = 0;
    String opusExt = "";
    int opusFec = 0;
    int opusLoss = 0;
    boolean opusOnMac32bit = false;
    int opusPayload = 0;
    int opusSampleRate = 0;
    int opusSwbPayload = 0;
    int opusUwbPayload = 0;
    int opusVbr = 0;
    int opusWbPayload = 0;
    boolean paramsLoaded = false;
    String password = "";
    int pastMaxCallCount = 0;
    int pcmaEncMode = 0;
    Hashtable pendingSettings = new Hashtable();
    int playbackStreamFormat = 0;
    int playDisc = 0;
    int playDtmfSound = 0;
    int playRing = 0;
    boolean plc = false;
    boolean plcEnabled = false;
    boolean plcEnabledSaved = false;
    int plcOrig = 0;
    int pollCount = 0;
    int polling = 0;
    boolean portsFixed = false;
    boolean prack = false;
    int preferredTransport = -1;
    boolean preferUserSettings = false;
    int preinitWinAudio = 0;
    boolean premium = false;
    int premiumCodec = 0;
    long presenceExpire = 0L;
    String presenceUserList = "";
    String presetUsername = "";
    boolean proFeatureEnabled = false;
    String profileLevelId = "";
    String profileStatusText = "";
    boolean proOptionEnabled = false;
    String provisionedServer = "";
    int proximitySensor = 0;
    String proxyHost = "";
    String proxyPassword = "";
    String proxyUsername = "";
    int ptime = 0;
    int ptrtLevel = 0;
    boolean pushSettingsLoaded = false;
    int pushType = 0;
    int pwdEncrypted = 0;
    int qos = 0;
    int quariviaToJsMode = 0;
    String rDeviceId = "";
    boolean readOnly = false;
    String realm = "";
    int recAudioBuffers = 0;
    int recAudioMode = 0;
    int receivedCount = 0;
    long registerInterval = 0L;
    int registerState = 0;
    int rejectAction = 0;
    int rejectCallTo = 0;
    boolean rejectOnBusy = false;
    int rejectOnPhoneBusy = 0;
    String rejectText = "";
    boolean releaseAfterWidebandCheck = false;
    String remoteProxyPassword = "";
    String remoteProxyUsername = "";
    int remoteTcpTunnelingRport = 0;
    int reopenWithDifferentSampleRate = 0;
    int resetOnVersionChange = 0;
    int retryCount = 0;
    int ringInCall = 0;
    long ringTimeout = 0L;
    String ringtone = "";
    boolean rtcp = false;
    long rtpKeepAliveInterval = 0L;
    int rtpPort = 0;
    int rtpStat = 0;
    int saveDnsResults = 0;
    int searchForLocalAddress = 0;
    int sendEarlyDtmf = 0;
    String sendEarlyDtmfText = "";
    int sendEarlyMedia = 0;
    boolean sendMac = false;
    int sendMediaFrom = 0;
    int sendMediaInConf = 0;
    int sendMediaInTo = 0;
    int sendMediaLine = 0;
    int sendMediaMarks = 0;
    int sendMediaOutTo = 0;
    String sendMediaToIp = "";
    int sendMediaType = 0;
    boolean sendRegistrationEvent = false;
    int sendReinviteOnNoAudio = 0;
    int sendRtpOnDisabled = 0;
    int sendRtpOnFailed = 0;
    boolean sendRtpOnMuted = false;
    String sendSipLine = "";
    int sentCount = 0;
    int separateAudioPlayerForEp = 0;
    String serverApiKey = "";
    String serverApiUrl = "";
    int serverConnectMode = 0;
    boolean serverLocked = false;
    int serverMode = 0;
    int sessionHits = 0;
    int sessionState = 0;
    int setFinalCodec = 0;
    int setInstanceId = 0;
    int setRInstance = 0;
    int setRoutePath = 0;
    Hashtable settingsCache = new Hashtable();
    String shortUserDirectory = "";
    boolean showToasts = false;
    int signalingPort = 0;
    int silenceSupress = 0;
    int silenceSupressFast = 0;
    int silenceSupressForce = 0;
    int singleAudioStream = 0;
    boolean singleInstance = false;
    String sipDomain = "";
    boolean skipAudioDevFail = false;
    int speakerMode = 0;
    int speakerphoneOutput = 0;
    int speakerphonePlayer = 0;
    String sprop = "";
    String sprop2 = "";
    String srtpSuite = "";
    int srvAllWeight = 0;
    boolean startRecordingFirst = false;
    int startSipStack = 0;
    boolean startupDone = false;
    int statJitterAll = 0;
    int statJitterStart = 0;
    int stats = 0;
    boolean stereoMode = false;
    int stopRingBeforePlay = 0;
    String storageDir = "";
    Hashtable storedSettings = new Hashtable();
    int strictAudioCheck = 0;
    boolean strictIp = false;
    int strictSrtp = 0;
    int stunIsNotOkCount = 0;
    int stunIsNotOkCount2 = 0;
    int stunIsNotOkCount3 = 0;
    int subscribeForTransfer = 0;
    boolean subsEnabled = false;
    int subsFailCount = 0;
    LongAdder subsTracker = new LongAdder();
    String supportList = "";
    int syncVoiceRec = 0;
    String techPrefix = "";
    long timer = 0L;
    long timer2 = 0L;
    long timer2Period = 0L;
    String tlsContext = "";
    int tlsPolicy = 0;
    String tlsVersion = "";
    int transferDelay = 0;
    int transferType = 0;
    int transferWithReplace = 0;
    int translateMode = 0;
    int transport = 0;
    int transportOption = 0;
    int transportParam = -1;
    String triggerName = "";
    String tunnelPassword = "";
    int udpConnect = 0;
    int udpReadTimeout = 0;
    int udpTos = 0;
    int unbindBeforeReregister = 0;
    boolean unlockPhone = false;
    int uploadRetry = 0;
    String upperServer = "";
    boolean useAudioDevicePlayback = false;
    boolean useAudioDeviceRecord = false;
    boolean useEncV2 = false;
    int useG729 = 0;
    int useGsm = 0;
    int useH261 = 0;
    int useH263 = 0;
    int useH264 = 0;
    int useHttpProxy = 0;
    int useIlbc = 0;
    int useLastRecvFrameCount = 0;
    int useMpeg1 = 0;
    int useMpeg2 = 0;
    int useMpeg4 = 0;
    int useNativeAudio = 0;
    int useOpus = 0;
    int useOpusSwb = 0;
    int useOpusUwb = 0;
    int useOpusWb = 0;
    int usePcma = 0;
    int usePcmu = 0;
    String userDataDir = "";
    String userDir = "";
    String userDirectory = "";
    int userDirType = 0;
    String userName = "";
    int useRoutingApi = 0;
    int useRport = 0;
    int userRejectDiscCode = 0;
    int useServerDomainForRefer = 0;
    int useSpeex = 0;
    int useSpeexUwb = 0;
    int useSpeexWb = 0;
    int useTheora = 0;
    int useV8 = 0;
    int vad = 0;
    int vadByLine = 0;
    int vadStat = 0;
    long vadStatInterval = 0L;
    boolean verboseMode = false;
    int vibrate = 0;
    String videoAddParam1 = "";
    String videoAddParam2 = "";
    String videoAddParam3 = "";
    int videoAutoAccept = 0;
    int videoAutoSend = 0;
    int videoAutoSendOnRec = 0;
    int videoBandwidth = 0;
    int videoBitrate = 0;
    int videoCaching = 0;
    String videoCodec = "";
    String videoCodecName = "";
    String videoCodecParams = "";
    int videoCodecUse = 0;
    int videoDownloadMode = 0;
    int videoExitMethod = 0;
    String videoExitUrl = "";
    int videoFHeight = 0;
    int videoFps = 0;
    int videoFWidth = 0;
    int videoH263Payload = 0;
    int videoH264Payload = 0;
    int videoHeight = 0;
    String videoHtmlPageMode = "";
    String videoHtmlPageName = "";
    String videoHtmlPageNameRec = "";
    String videoIp = "";
    int videoLaunchType = 0;
    int videoLevel = 0;
    int videoLiveCache = 0;
    int videoMaxHeight = 0;
    int videoMaxWidth = 0;
    int videoMinHeight = 0;
    int videoMinWidth = 0;
    String videoMlibDirPlay = "";
    String videoMlibDirRec = "";
    int videoMpeg4Payload = 0;
    String videoMrl = "";
    String videoMuxer = "";
    int videoNeedLocalPlayback = 0;
    int videoNetworkCache = 0;
    String videoParam1 = "";
    String videoParam2 = "";
    String videoParam3 = "";
    String videoParam4 = "";
    String videoParam5 = "";
    String videoParam6 = "";
    String videoParam7 = "";
    String videoParam8 = "";
    String videoParam9 = "";
    boolean videoPaused = false;
    int videoPayloadRewrite = 0;
    int videoPayloadRewriteRtp = 0;
    String videoPlayerAddParam1 = "";
    String videoPlayerAddParam2 = "";
    String videoPlayerAddParam3 = "";
    String videoPlayerIp = "";
    int videoPlayerLaunchMode = 0;
    String videoPlayerMrl = "";
    String videoPlayerParam1 = "";
    String videoPlayerParam2 = "";
    String videoPlayerParam3 = "";
    String videoPlayerParam4 = "";
    String videoPlayerParam5 = "";
    String videoPlayerParam6 = "";
    String videoPlayerParam7 = "";
    String videoPlayerParam8 = "";
    String videoPlayerParam9 = "";
    int videoPlayerPort = 0;
    int videoPort = 0;
    int videoProfile = 0;
    String videoRecAddParam1 = "";
    String videoRecAddParam2 = "";
    String videoRecAddParam3 = "";
    String videoRecIp = "";
    String videoRecMrl = "";
    int videoRecorderLaunchMode = 0;
    String videoRecordParams = "";
    String videoRecParam1 = "";
    String videoRecParam2 = "";
    String videoRecParam3 = "";
    String videoRecParam4 = "";
    String videoRecParam5 = "";
    String videoRecParam6 = "";
    String videoRecParam7 = "";
    String videoRecParam8 = "";
    String videoRecParam9 = "";
    int videoRecPort = 0;
    boolean videoRunning = false;
    String videoScreenAddParam1 = "";
    String videoScreenAddParam2 = "";
    String videoScreenAddParam3 = "";
    String videoScreenIp = "";
    String videoScreenMrl = "";
    String videoScreenParam1 = "";
    String videoScreenParam2 = "";
    String videoScreenParam3 = "";
    String videoScreenParam4 = "";
    String videoScreenParam5 = "";
    String videoScreenParam6 = "";
    String videoScreenParam7 = "";
    String videoScreenParam8 = "";
    String videoScreenParam9 = "";
    int videoScreenPort = 0;
    String videoSdpFileName = "";
    String videoSdpFilePath = "";
    int videoSendSdp = 0;
    int videoSeparateJvm = 0;
    int videoSeparateLocalPlayback = 0;
    int videoSessionId = 0;
    long videoStartTime = 0L;
    int videoTestMode = 0;
    String videoVenc = "";
    int videoVHeight = 0;
    int videoVWidth = 0;
    String videoWebcamName = "";
    int videoWidth = 0;
    int voicemail = 0;
    int voicemailFailed = 0;
    int voiceRecFileName = 0;
    String voiceRecFileNamePrefix = "";
    int voiceRecFormat = 0;
    String voiceRecFtpAddr = "";
    String voiceRecHttpAddr = "";
    int voiceRecording = 0;
    int voiceRecordingBuff = 0;
    int voiceRecordingUploadSec = 0;
    int volumeIcons = 0;
    int waitForClose = 0;
    int waitForMediaEnc = 0;
    int waitForStun = 0;
    int waitForTransferNotify = 0;
    long waitForUnregister = 0L;
    int wpApiConnectPort = 18421;
    String wpapiConnectToAddress = "";
    int wpapiListenPort = 0;
    int wpapiListenPortTls = 0;
    int wpapiUdpListenPort = 0;
    String wpNotificationPrefix = "";
    int wrongPubRegDetected = 0;

    // ---- the settings stores; keys are kept in lower case ----

    // back reference to the phone that init() was given
    quarivia_2 phone = null;
    // the codecs that the codec settings name (SetCodec, SetPrefCodec)
    String codecList = "";
    String prefCodec = "";
    // log lines written since the refresh timer last took them
    private final StringBuilder logLines = new StringBuilder();
    private static int sessionCounter = 0;

    public PhoneConfig()
    {
        super();
    }

    /** Finds the directories and sets the program defaults, for the phone that runs on this config. */
    void init(quarivia_2 phone)
    {
        this.phone = phone;
        String sep = File.separator;
        this.currentDir = withSeparator(System.getProperty("user.dir", "."));
        this.userDir = withSeparator(System.getProperty("user.home", "."));
        this.configDir = this.userDir + ".quarivia" + sep;
        ensureDir(this.configDir);
        String appdata = System.getenv("APPDATA");
        this.appDataDir = (appdata != null && appdata.length() > 0) ? withSeparator(appdata) : this.configDir;
        this.userDirectory = this.userDir;
        this.userDataDir = this.configDir;
        this.configFileName = "quarivia_settings.cfg";
        this.defaults.put("loglevel", "1");
        this.defaults.put("compact", "false");
        this.defaults.put("autocfgsave", "1");
    }

    private static String withSeparator(String dir)
    {
        return dir.endsWith(File.separator) ? dir : dir + File.separator;
    }

    // ---- reads: one of each kind, the other spellings call it ----

    /** The value the API or the other sources gave for the key, else its saved value, else null. */
    String findValue(String key)
    {
        String k = key.toLowerCase(Locale.ROOT);
        Object v = this.pendingSettings.get(k);
        if (v == null) {
            v = this.settingsCache.get(k);
        }
        if (v == null) {
            v = this.storedSettings.get(k);
        }
        return (String) v;
    }

    String getString(String key, String def)
    {
        String v = findValue(key);
        return v != null ? v : def;
    }

    int getInt(String key, int def)
    {
        return toInt(findValue(key), def);
    }

    long getLong(String key, long def)
    {
        String v = findValue(key);
        try {
            return v != null ? Long.parseLong(v.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    boolean getBoolean(String key, boolean def)
    {
        return parseBoolean(findValue(key), def);
    }

    String getConfig(String key, String def) { return getString(key, def); }
    String readSetting(String key, String def) { return getString(key, def); }
    String getParam(String key, String def) { return getString(key, def); }
    String getSettingOrDefault(String key, String def) { return getString(key, def); }
    String getParamValue(String key) { return getString(key, ""); }
    String getSetting(String key) { return getString(key, ""); }
    int getConfigInt(String key, int def) { return getInt(key, def); }
    int getIntSetting(String key, int def) { return getInt(key, def); }
    int readByte(String key, int def) { return getInt(key, def); }
    boolean getConfigBool(String key, boolean def) { return getBoolean(key, def); }
    boolean readFlag(String key, boolean def) { return getBoolean(key, def); }
    boolean getBooleanValue(String key, boolean def) { return getBoolean(key, def); }

    /** Parses a value's text: true/yes/on/1 and false/no/off/0, any case; else the default. */
    boolean parseBoolean(String value, boolean def)
    {
        if (value == null) {
            return def;
        }
        String v = value.trim().toLowerCase(Locale.ROOT);
        if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) {
            return true;
        }
        if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) {
            return false;
        }
        return def;
    }

    boolean toBoolean(String value, boolean def) { return parseBoolean(value, def); }

    // ---- the sources ----

    /** A value set through the API before the start, "" where none was set. */
    String getApiParameter(String key)
    {
        Object v = this.pendingSettings.get(key.toLowerCase(Locale.ROOT));
        return v != null ? (String) v : "";
    }

    /**
     * Makes value the one that later reads of key return. source tells where it came from (1 and
     * 111 the ini files, 777 the command line, 888 the page URL). With save the value is saved
     * too; onlyextended (DEF and NULL on the command line) also drops the saved value.
     */
    void applyParameter(String key, String value, boolean save, int source, boolean onlyextended)
    {
        String k = key.toLowerCase(Locale.ROOT);
        this.settingsCache.put(k, value);
        if (onlyextended) {
            this.storedSettings.remove(k);
        }
        if (save) {
            saveSetting(k, value);
        }
        if (this.logLevel > 5) {
            log(6, "EVENT,parameter " + k + " set from source " + source);
        }
    }

    void setFileParameter(String key, String value)
    {
        this.cfgSettings.put(key.toLowerCase(Locale.ROOT), value);
    }

    void setCommandLineParameter(String key, String value)
    {
        this.extraSettings.put(key.toLowerCase(Locale.ROOT), value);
    }

    /** The page the phone was opened from; a phone in its own window has none. */
    URL getPageUrl() throws MalformedURLException
    {
        String page = System.getProperty("quarivia.pageurl", "");
        return page.length() > 0 ? new URL(page) : null;
    }

    String getDefaultValue(Hashtable table, String key)
    {
        return (String) table.get(key.toLowerCase(Locale.ROOT));
    }

    // ---- text helpers ----

    private static int find(String text, String sep, boolean ignoreCase)
    {
        return ignoreCase ? text.toLowerCase(Locale.ROOT).indexOf(sep.toLowerCase(Locale.ROOT)) : text.indexOf(sep);
    }

    /** The text before sep; the whole text where sep is missing. */
    String getBefore(String text, String sep, boolean ignoreCase)
    {
        int i = find(text, sep, ignoreCase);
        return i < 0 ? text : text.substring(0, i);
    }

    /** The text after sep; "" where sep is missing. */
    String getAfter(String text, String sep, boolean ignoreCase)
    {
        int i = find(text, sep, ignoreCase);
        return i < 0 ? "" : text.substring(i + sep.length());
    }

    String getBetween(String text, String start, String end, boolean ignoreCase)
    {
        return getBefore(getAfter(text, start, ignoreCase), end, ignoreCase);
    }

    /** A file's text with its line ends made CRLF, whatever they were. */
    String readFile(String fname) throws IOException
    {
        String text = new String(Files.readAllBytes(Paths.get(fname)), StandardCharsets.UTF_8);
        return text.replace("\r\n", "\n").replace('\r', '\n').replace("\n", "\r\n");
    }

    boolean fileExists(String fname)
    {
        return fname != null && fname.length() > 0 && new File(fname).isFile();
    }

    /**
     * Values written as base64:TEXT are decoded (UTF-8); a user makes one with `base64`. Others
     * stay as they are.
     */
    String decodeValue(String value)
    {
        if (value != null && value.startsWith("base64:")) {
            try {
                return new String(Base64.getDecoder().decode(value.substring(7).trim()), StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                log(2, "WARNING,cannot decode base64 value");
            }
        }
        return value;
    }

    /** A command line value: trimmed, then decoded as decodeValue does. */
    String normalizeValue(String value)
    {
        return decodeValue(value.trim());
    }

    // ---- paths ----

    /** Trims a path and strips surrounding quotes; the separators become this system's. */
    String cleanPath(String path)
    {
        String p = path.trim();
        if (p.length() > 1 && p.charAt(0) == '"' && p.charAt(p.length() - 1) == '"') {
            p = p.substring(1, p.length() - 1).trim();
        }
        return p.replace('\\', File.separatorChar).replace('/', File.separatorChar);
    }

    /** A leading ~ stands for the user's home; a relative path is taken from the current dir. */
    String resolvePath(String path)
    {
        String p = path.trim();
        if (p.length() < 1) {
            return p;
        }
        if (p.startsWith("~")) {
            p = this.userDir + p.substring(1);
        }
        return new File(p).isAbsolute() ? p : this.currentDir + p;
    }

    void ensureDir(String dir)
    {
        new File(dir).mkdirs();
    }

    /** The extended config file beside the given one: name.ext gives name_ex.ext. */
    String deriveConfigName(String name)
    {
        int dot = name.lastIndexOf('.');
        return dot > name.lastIndexOf(File.separatorChar) ? name.substring(0, dot) + "_ex" + name.substring(dot) : name + "_ex";
    }

    // ---- saved settings ----

    File savedSettingsFile()
    {
        File f = new File(this.configFileName);
        return f.isAbsolute() ? f : new File(this.configDir + this.configFileName);
    }

    /** Reads the saved settings file into the stored settings; returns its version, 0 without one. */
    int loadSavedSettings()
    {
        File f = savedSettingsFile();
        if (!f.isFile()) {
            return 0;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(f)) {
            p.load(in);
        } catch (IOException e) {
            logException(2, "load settings " + f, e);
            return 0;
        }
        for (String k : p.stringPropertyNames()) {
            if (!k.equals("cfgversion")) {
                this.storedSettings.put(k, p.getProperty(k));
            }
        }
        log(5, "EVENT,settings loaded from " + f);
        return toInt(p.getProperty("cfgversion"), 0);
    }

    /** Writes the stored settings with cfgVersion, when autocfgsave asks for it. */
    void writeSavedSettings()
    {
        if (this.autoCfgSave < 1) {
            return;
        }
        final Properties p = new Properties();
        p.putAll(this.storedSettings);
        p.setProperty("cfgversion", intToStr(this.cfgVersion));
        Runnable write = () -> {
            File f = savedSettingsFile();
            try (OutputStream out = new FileOutputStream(f)) {
                p.store(out, PhoneConfig.productName + " settings");
            } catch (IOException e) {
                logException(2, "save settings " + f, e);
            }
        };
        if (this.asyncFileSave > 0 && this.phone != null && this.phone.asynccfgsave != null) {
            this.phone.asynccfgsave.submit(write);
        } else {
            write.run();
        }
    }

    void saveSetting(String key, String value)
    {
        this.storedSettings.put(key.toLowerCase(Locale.ROOT), value);
        writeSavedSettings();
    }

    void saveString(String key, String value) { saveSetting(key, value); }
    void saveInt(String key, int value) { saveSetting(key, intToStr(value)); }

    String getSavedSetting(String key)
    {
        Object v = this.storedSettings.get(key.toLowerCase(Locale.ROOT));
        return v != null ? (String) v : "";
    }

    /** Drops the saved settings and writes the file without them. */
    void resetSettings(boolean all)
    {
        resetSettings(all, true);
    }

    /** Drops the saved settings (with all, what the sources gave as well); save writes the file. */
    void resetSettings(boolean all, boolean save)
    {
        log(3, "EVENT,reset settings");
        this.storedSettings.clear();
        if (all) {
            this.settingsCache.clear();
        }
        if (save) {
            writeSavedSettings();
        }
    }

    /** A first start: the program's defaults become the saved settings. */
    void applyDefaults()
    {
        for (Object k : this.defaults.keySet()) {
            if (!this.storedSettings.containsKey(k)) {
                this.storedSettings.put(k, this.defaults.get(k));
            }
        }
        writeSavedSettings();
    }

    static ExecutorService createAsyncCfgSave()
    {
        return Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "cfgsave");
            t.setDaemon(true);
            return t;
        });
    }

    // ---- the log ----

    /** Brings logLevel within minloglevel and maxloglevel. */
    void applyLogLevel()
    {
        if (this.logLevel > PhoneConfig.maxLogLevel) {
            this.logLevel = PhoneConfig.maxLogLevel;
        }
        if (this.logLevel < PhoneConfig.minLogLevel) {
            this.logLevel = PhoneConfig.minLogLevel;
        }
    }

    /** Writes a line when level is at most the log level: to standard output, the window and the log file. */
    void log(int level, String text)
    {
        if (level > this.logLevel) {
            return;
        }
        String line = new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + text;
        System.out.println(line);
        synchronized (this.logLines) {
            if (this.logLines.length() < 200000) {
                this.logLines.append(line).append('\n');
            }
        }
        if (this.canLogToFile) {
            writeLogFile(line);
        }
    }

    void logEvent(int level, String text) { log(level, text); }

    void logException(int level, String text, Throwable t)
    {
        log(level, "ERROR," + text + " " + t);
    }

    void logError(int level, String text, Throwable t) { logException(level, text, t); }
    void logMessage(int level, String text, Throwable t) { logException(level, text, t); }

    // the config made last; the static logError writes through its log
    private static PhoneConfig current = null;

    {
        PhoneConfig.current = this;
    }

    static void logError(String text, Throwable t)
    {
        PhoneConfig c = PhoneConfig.current;
        if (c != null) {
            c.log(1, text + " " + t);
        } else {
            System.err.println(text + " " + t);
        }
    }

    /** The lines written since the last call. */
    String takeLogLines()
    {
        synchronized (this.logLines) {
            String s = this.logLines.toString();
            this.logLines.setLength(0);
            return s;
        }
    }

    private synchronized void writeLogFile(String line)
    {
        String dir = this.logPath.length() > 0 ? withSeparator(this.logPath) : this.configDir;
        File f = new File(dir + "quarivia_log.txt");
        if (this.maxLogSize > 0 && f.length() > this.maxLogSize) {
            File old = new File(dir + "quarivia_log_old.txt");
            old.delete();
            f.renameTo(old);
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(f, true), StandardCharsets.UTF_8)) {
            w.write(line + System.lineSeparator());
        } catch (IOException e) {
            this.canLogToFile = false;
            System.err.println("cannot write the log file " + f + ": " + e);
        }
    }

    // ---- numbers and text ----

    static long now() { return System.currentTimeMillis(); }
    static int currentTime() { return (int) (System.currentTimeMillis() / 1000L); }

    static int toInt(String value, int def)
    {
        try {
            return value != null ? Integer.parseInt(value.trim()) : def;
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static int parseInt(String value, int def) { return toInt(value, def); }
    static int strToInt(String value) { return toInt(value, 0); }
    static String intToStr(int value) { return Integer.toString(value); }
    static String intToString(int value) { return Integer.toString(value); }
    static String toStr(int value) { return Integer.toString(value); }
    static String boolToStr(boolean value) { return value ? "true" : "false"; }
    static String boolToString(boolean value) { return boolToStr(value); }

    static void setSystemProperty(String key, String value)
    {
        System.setProperty(key, value);
    }

    static synchronized int newSessionId()
    {
        sessionCounter++;
        return (int) ((System.currentTimeMillis() / 1000L) % 1000000L) * 100 + sessionCounter % 100;
    }

    int randomInRange(int min, int max)
    {
        return ThreadLocalRandom.current().nextInt(min, max + 1);
    }

    /** A text as the list of keys it names, split at commas; at most max keys when max is above 0. */
    static String[] parseHKeys(String text, int max)
    {
        ArrayList<String> keys = new ArrayList<String>();
        for (String k : text.split(",")) {
            if (k.trim().length() > 0 && (max < 1 || keys.size() < max)) {
                keys.add(k.trim());
            }
        }
        return keys.toArray(new String[0]);
    }

    // ---- packet encoding ----

    /** The key material for the packet encoding: SHA-256 of the key text. */
    static byte[] deriveKey(String key)
    {
        try {
            return MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            return key.getBytes(StandardCharsets.UTF_8);
        }
    }

    /**
     * Writes src[0..length) at dst[offset..] XORed with a key stream (SHA-256 of the key and a
     * block counter) and returns the bytes written. The same call with decode true undoes it.
     */
    int encodeData(byte[] dst, int offset, byte[] src, int length, boolean decode)
    {
        byte[] key = this.fastEncryptKeyBytes != null ? this.fastEncryptKeyBytes : deriveKey(PhoneConfig.fastEncryptKey);
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] block = null;
            for (int i = 0; i < length; i++) {
                if (i % 32 == 0) {
                    sha.update(key);
                    sha.update(new byte[] {(byte) (i >> 29), (byte) (i >> 21), (byte) (i >> 13), (byte) (i >> 5)});
                    block = sha.digest();
                }
                dst[offset + i] = (byte) (src[i] ^ block[i % 32]);
            }
        } catch (NoSuchAlgorithmException e) {
            System.arraycopy(src, 0, dst, offset, length);
        }
        return length;
    }

    // ---- the window's language and colours ----

    // the language the window's texts are shown in ("" as written) and the translation held for it
    String language = "";
    Properties translation = null;

    /** The text in the language set, where the program holds a translation of it; else as written. */
    String translate(String text)
    {
        Properties t = this.translation;
        return (t != null && text != null) ? t.getProperty(text, text) : text;
    }

    /** Sets the language (en, de ...) and takes its translation, quarivia/lang_XX.properties, where held. */
    void setLanguage(String language)
    {
        String lang = language.trim().toLowerCase(Locale.ROOT);
        if (lang.length() < 1) {
            return;
        }
        this.language = lang;
        this.translation = null;
        try (InputStream in = PhoneConfig.class.getResourceAsStream("/quarivia/lang_" + lang + ".properties")) {
            if (in != null) {
                Properties p = new Properties();
                p.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
                this.translation = p;
            }
        } catch (IOException e) {
            logException(2, "cannot read the translation for " + lang, e);
        }
        log(5, "EVENT,language " + lang + (this.translation != null ? "" : " (texts as written)"));
    }

    /** Takes a locale such as de_DE or de and sets the language from it, unless a language is set. */
    void setLocale(String locale)
    {
        if (this.language.length() < 1) {
            setLanguage(locale.trim().split("[_\\-.]")[0]);
        }
    }

    /** A colour name (black, white, red ...) or #rrggbb; the default where the text is neither. */
    Color parseColor(String text, Color def)
    {
        if (text == null) {
            return def;
        }
        String t = text.trim().toLowerCase(Locale.ROOT);
        try {
            if (t.startsWith("#") && t.length() == 7) {
                return new Color(Integer.parseInt(t.substring(1), 16));
            }
            for (java.lang.reflect.Field f : Color.class.getFields()) {
                if (f.getType() == Color.class && f.getName().replace("_", "").equalsIgnoreCase(t)) {
                    return (Color) f.get(null);
                }
            }
        } catch (Exception e) {
        }
        return def;
    }

    /** A volume brought within the sliders' 0..100; a speaker volume is kept at checkvolumelevel or more. */
    int adjustVolume(boolean speaker, int value)
    {
        int v = Math.max(0, Math.min(100, value));
        return speaker ? Math.max(v, Math.min(100, PhoneConfig.checkVolumeLevel)) : v;
    }

    // ---- server, account, licence, network and audio decisions ----

    // the licence level that processResult last found, for the static checks
    private static int verifiedLicenseLevel = 0;
    // the CPU power measured once, when no cpuspeed is configured
    private static int measuredCpuPower = 0;
    private static volatile long cpuSink = 0L;
    private java.util.Timer jobTimer = null;

    /** A string that the code keeps hidden; none is decoded here, so it is empty. */
    String lookupString(int id)
    {
        return "";
    }

    /** A value that the code keeps hidden; none is decoded here, so it is empty. */
    String lookupValue(int id, boolean flag)
    {
        return "";
    }

    /** A text as a key suffix: lower case, every run of other characters than a-z and 0-9 made one "_". */
    String toKeySuffix(String text)
    {
        return text.trim().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "_");
    }

    /** The operator code that a server address without a domain stands for: "SIP:Abc:5060" gives "abc". */
    String toOperatorCode(String text)
    {
        String code = text.trim().toLowerCase(Locale.ROOT);
        if (code.startsWith("sip:") || code.startsWith("sips:")) {
            code = getAfter(code, ":", false);
        }
        return getBefore(getBefore(code, ":", false), "/", false).replaceAll("[^a-z0-9._-]", "");
    }

    /**
     * Asks the provisioning address (ftp_autoprovisioning, else http_addr; file:, http:, https: or
     * ftp:) for the operator's server and puts it in provisionedServer, "" when the answer has
     * none. An http address gets ?opcode=CODE added. The answer is key=value lines: the line whose
     * key is the operator code wins, else a serveraddress line. Unless full, a saved answer for the
     * same operator code is taken (useSaved) without asking. A found server is saved with the code
     * (lastopcode, provisionedserver). level only tells the log which check ran.
     */
    void checkAutoProvisioning(String operatorCode, boolean full, boolean useSaved, int level)
    {
        this.provisionedServer = "";
        if (!full && useSaved && operatorCode.length() > 0 && operatorCode.equals(getSavedSetting("lastopcode"))) {
            this.provisionedServer = getSavedSetting("provisionedserver");
            if (this.provisionedServer.length() > 0) {
                log(5, "EVENT,autoprovisioning " + level + ": saved server for " + operatorCode + " is " + this.provisionedServer);
                return;
            }
        }
        String address = this.autoProvisioningUrl.length() > 0 ? this.autoProvisioningUrl : this.httpAddr;
        if (address.length() < 1 || operatorCode.length() < 1) {
            log(2, "WARNING,autoprovisioning " + level + ": no provisioning address (ftp_autoprovisioning, http_addr) or operator code");
            return;
        }
        try {
            if (address.startsWith("http:") || address.startsWith("https:")) {
                address += (address.indexOf('?') < 0 ? "?" : "&") + "opcode=" + URLEncoder.encode(operatorCode, "UTF-8");
            }
            URLConnection c = new URL(address).openConnection();
            c.setConnectTimeout(5000);
            c.setReadTimeout(5000);
            String answer;
            try (InputStream in = c.getInputStream()) {
                answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            String any = "";
            for (String line : answer.split("\r\n|\n|\r")) {
                String key = getBefore(line, "=", false).trim().toLowerCase(Locale.ROOT);
                String value = getAfter(line, "=", false).trim();
                if (key.equals(operatorCode) && this.provisionedServer.length() < 1) {
                    this.provisionedServer = value;
                } else if (key.equals("serveraddress") && any.length() < 1) {
                    any = value;
                }
            }
            if (this.provisionedServer.length() < 1) {
                this.provisionedServer = any;
            }
            log(5, "EVENT,autoprovisioning " + level + ": " + address + " gives " + operatorCode + " -> " + this.provisionedServer);
            if (this.provisionedServer.length() > 0) {
                saveSetting("lastopcode", operatorCode);
                saveSetting("provisionedserver", this.provisionedServer);
            }
        } catch (IOException | IllegalArgumentException e) {
            logException(2, "autoprovisioning " + level + " " + address, e);
        }
    }

    /** A user name or password as given, or decoded where written base64:TEXT (see decodeValue). */
    String decodeCredential(String value)
    {
        return decodeValue(value);
    }

    /**
     * A password given encoded, as pwdencrypted says. 1: base64 of the password
     * (`printf %s PWD | base64`). 2: AES-256-CBC with the passphrase setting as the key, as
     * `printf %s PWD | openssl enc -aes-256-cbc -pbkdf2 -a -A -pass pass:PASSPHRASE` writes it
     * (salted, PBKDF2-SHA256, 10000 rounds). A value that does not decode stays as given, or is
     * "" when strict.
     */
    String decodePassword(boolean strict, String value)
    {
        try {
            byte[] data = Base64.getDecoder().decode(value.trim());
            if (this.pwdEncrypted == 1) {
                return new String(data, StandardCharsets.UTF_8);
            }
            if (this.pwdEncrypted == 2 && PhoneConfig.passPhrase.length() > 0 && data.length > 16
                    && new String(data, 0, 8, StandardCharsets.ISO_8859_1).equals("Salted__")) {
                byte[] salt = java.util.Arrays.copyOfRange(data, 8, 16);
                byte[] keyIv = javax.crypto.SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                        .generateSecret(new javax.crypto.spec.PBEKeySpec(PhoneConfig.passPhrase.toCharArray(), salt, 10000, 384)).getEncoded();
                javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(keyIv, 0, 32, "AES"),
                        new javax.crypto.spec.IvParameterSpec(keyIv, 32, 16));
                return new String(aes.doFinal(data, 16, data.length - 16), StandardCharsets.UTF_8);
            }
        } catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
        }
        log(2, "WARNING,cannot decode the password (pwdencrypted " + this.pwdEncrypted + ")");
        return strict ? "" : value;
    }

    /**
     * Sets the same-call flags of the brand that brandid names: 1 a brand that turns the same call
     * off, 2 one that keeps it, 3 one that leaves it to its own choice; 11 to 13 the same for the
     * brand's alternate build. The own brand (0) and other ids set none, so it stays undecided.
     */
    void applyBrand()
    {
        int id = PhoneConfig.brandId;
        boolean alt = id > 10;
        int kind = alt ? id - 10 : id;
        PhoneConfig.sameCallBrand = !alt && kind == 1;
        PhoneConfig.noSameCallBrand = !alt && kind == 2;
        PhoneConfig.autoSameCallBrand = !alt && kind == 3;
        PhoneConfig.sameCallBrandAlt = alt && kind == 1;
        PhoneConfig.noSameCallBrandAlt = alt && kind == 2;
        PhoneConfig.autoSameCallBrandAlt = alt && kind == 3;
    }

    /**
     * A Linux or mac service takes the service ports of its range (the 18000s, or the 19000s with
     * the alternate ports): API xx522 and connect xx521, apart from the desktop phone's xx422/xx421.
     */
    void selectServicePort()
    {
        int base = PhoneConfig.altPorts ? 19000 : 18000;
        this.apiPortPrimary = base + 522;
        this.apiPortSecondary = base + 522;
        this.wpApiConnectPort = base + 521;
    }

    /** Forgets the platform before the platform setting names one: no web, desktop or service flags. */
    void clearPlatformState()
    {
        PhoneConfig.platform = "";
        PhoneConfig.isWeb = false;
        PhoneConfig.isDesktop = false;
        PhoneConfig.isService = false;
        PhoneConfig.isLinuxService = false;
        PhoneConfig.isWinSdk = false;
    }

    /** The local address that the phone announces (localip); "" finds it from the interfaces. */
    void setLocalIp(String ip)
    {
        this.localIp = ip.trim();
        try {
            InetAddress a = literal(this.localIp);
            if (this.localIp.length() > 0 && (a == null || NetworkInterface.getByInetAddress(a) == null)) {
                log(2, "WARNING,localip " + this.localIp + " is not an address of this machine");
            }
        } catch (IOException e) {
        }
        log(5, "EVENT,local address is " + getLocalAddress());
    }

    /** localip when set, else the first IPv4 address of an interface that is up and not loopback, else 127.0.0.1. */
    String getLocalAddress()
    {
        if (this.localIp.length() > 0) {
            return this.localIp;
        }
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (ni.isUp() && !ni.isLoopback()) {
                    for (InetAddress a : Collections.list(ni.getInetAddresses())) {
                        if (a instanceof Inet4Address) {
                            return a.getHostAddress();
                        }
                    }
                }
            }
        } catch (IOException e) {
        }
        return "127.0.0.1";
    }

    /** An IP address written as such (IPv4 dotted or IPv6), else null; names are not looked up. */
    private static InetAddress literal(String address)
    {
        String a = address.trim();
        if (!a.matches("\\d{1,3}(\\.\\d{1,3}){3}") && !a.matches("[0-9a-fA-F:.]*:[0-9a-fA-F:.]*")) {
            return null;
        }
        try {
            return InetAddress.getByName(a);
        } catch (IOException e) {
            return null;
        }
    }

    /** Whether an address is on a local network: localhost, loopback, private, link-local or IPv6 unique local. */
    boolean isLocalNetwork(String address)
    {
        if (address.trim().equalsIgnoreCase("localhost")) {
            return true;
        }
        InetAddress a = literal(address);
        return a != null && (a.isLoopbackAddress() || a.isSiteLocalAddress() || a.isLinkLocalAddress()
                || (a.getAddress().length == 16 && (a.getAddress()[0] & 0xfe) == 0xfc));
    }

    /** Whether an address lies in a network given as ADDRESS/BITS (several joined by commas; no /BITS: that address). */
    boolean isInNetwork(String address, String network)
    {
        InetAddress a = literal(address);
        for (String n : network.split(",")) {
            InetAddress net = literal(getBefore(n, "/", false));
            if (a == null || net == null || net.getAddress().length != a.getAddress().length) {
                continue;
            }
            byte[] x = a.getAddress();
            byte[] y = net.getAddress();
            int bits = Math.min(toInt(getAfter(n, "/", false), x.length * 8), x.length * 8);
            boolean match = true;
            for (int i = 0; i < bits && match; i++) {
                match = ((x[i / 8] ^ y[i / 8]) & (0x80 >> (i % 8))) == 0;
            }
            if (match) {
                return true;
            }
        }
        return false;
    }

    /**
     * The kind of network that the local address is on, by its interface's name: 0 unknown or
     * loopback only, 1 wired, 2 wifi, 3 mobile data (wwan, rmnet, ccmni), 4 dial-up (ppp), 5
     * tethered through a phone (usb, rndis, bnep).
     */
    int getNetworkType()
    {
        try {
            InetAddress a = literal(getLocalAddress());
            NetworkInterface ni = a != null ? NetworkInterface.getByInetAddress(a) : null;
            if (ni == null || ni.isLoopback()) {
                return 0;
            }
            String n = ni.getName().toLowerCase(Locale.ROOT);
            if (n.startsWith("wwan") || n.startsWith("rmnet") || n.startsWith("ccmni")) {
                return 3;
            }
            if (n.startsWith("ppp")) {
                return 4;
            }
            if (n.startsWith("usb") || n.startsWith("rndis") || n.startsWith("bnep")) {
                return 5;
            }
            return n.startsWith("wl") || n.startsWith("wifi") || n.startsWith("ath") ? 2 : 1;
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * How the phone reaches the server: 0 udp, 1 tcp, 2 tls (the transport), 3 through an http
     * proxy (usehttpproxy), 4 through the tunnel server (usetunneling 1 with tunnelserveraddress),
     * 5 always tunnelled (usetunneling 2 or more).
     */
    int getConnectionMode()
    {
        if (PhoneConfig.tunnelingMode >= 2) {
            return 5;
        }
        if (PhoneConfig.tunnelingMode == 1 && PhoneConfig.tunnelServer.length() > 0) {
            return 4;
        }
        if (this.useHttpProxy > 0) {
            return 3;
        }
        return this.transport > 0 && this.transport <= 2 ? this.transport : 0;
    }

    /**
     * Adds SIP header lines ("Name: value", one a line; an ini value may write the line breaks as
     * \r\n or \n) to the custom headers: a line replaces the one of the same name already there.
     * Lines without a name are dropped. The result is joined by CRLF.
     */
    String mergeHeader(String headers, String header)
    {
        ArrayList<String> lines = new ArrayList<String>();
        for (String line : (headers + "\n" + header).split("\r?\n|(\\\\r)?\\\\n")) {
            String l = line.trim();
            String name = getBefore(l, ":", false).trim();
            if (l.indexOf(':') > 0) {
                lines.removeIf(o -> getBefore(o, ":", false).trim().equalsIgnoreCase(name));
                lines.add(l);
            }
        }
        return String.join("\r\n", lines);
    }

    /**
     * Encryption series above 1 frame packets with a header byte and masks of their own, the first
     * bytes of SHA-256 of the fast encryption key and the series number, so that two ends sharing
     * both agree.
     */
    void initEncryptionSeries()
    {
        byte[] h = deriveKey(PhoneConfig.fastEncryptKey + "/" + PhoneConfig.encryptionSeries);
        this.headerByte = h[0];
        this.headerMask1 = h[1];
        this.headerMask2 = h[2];
        this.headerMask3 = h[3];
        this.headerMask4 = h[4];
    }

    /**
     * The CPU's power in MHz: the cpuspeed (cfgcpuspeed) setting when one is set, else measured once
     * by timing a run of dependent multiply-adds (about 4 cycles each), best of five.
     */
    int getCpuPower()
    {
        if (this.cpuSpeed > 0) {
            return this.cpuSpeed;
        }
        if (measuredCpuPower < 1) {
            long best = Long.MAX_VALUE;
            long x = 1;
            for (int run = 0; run < 5; run++) {
                long start = System.nanoTime();
                for (int i = 0; i < 2000000; i++) {
                    x = x * 6364136223846793005L + 1442695040888963407L;
                }
                best = Math.min(best, System.nanoTime() - start);
            }
            cpuSink = x;
            measuredCpuPower = (int) Math.max(1L, 8000000000L / Math.max(1L, best));
            log(5, "EVENT,measured cpu power " + measuredCpuPower);
        }
        return measuredCpuPower;
    }

    /** 0 a slow CPU (850 MHz or less: no automatic aec), 1 a middle one, 2 a fast one (above 1450). */
    int getCpuRating()
    {
        int p = getCpuPower();
        return p <= 850 ? 0 : p <= 1450 ? 1 : 2;
    }

    /** Whether the CPU runs the fast aec (above 750 MHz, as the automatic aec rules take it). */
    boolean isFastCpu()
    {
        return getCpuPower() > 750;
    }

    /**
     * How slow the network is, higher is slower: the networkspeed (cfgnetworkspeed) setting when
     * one is set, else 1200 on a mobile, dial-up or tethered network and 400 on others.
     */
    int getLatencyScore()
    {
        if (this.networkSpeed > 0) {
            return this.networkSpeed;
        }
        int type = getNetworkType();
        return type >= 3 && type <= 5 ? 1200 : 400;
    }

    /**
     * Runs the job at jhour:jmin every day (every hour at jmin when jhour is below 0): it notes
     * the time in jtime and asks for a new registration (forceReregister).
     */
    void scheduleJob()
    {
        if (this.jobTimer != null) {
            this.jobTimer.cancel();
        }
        java.util.Calendar next = java.util.Calendar.getInstance();
        next.set(java.util.Calendar.MINUTE, this.jobMinute);
        next.set(java.util.Calendar.SECOND, 0);
        next.set(java.util.Calendar.MILLISECOND, 0);
        if (this.jobHour >= 0) {
            next.set(java.util.Calendar.HOUR_OF_DAY, this.jobHour);
        }
        while (next.getTimeInMillis() <= now()) {
            next.add(this.jobHour >= 0 ? java.util.Calendar.DAY_OF_MONTH : java.util.Calendar.HOUR_OF_DAY, 1);
        }
        this.jobTimer = new java.util.Timer("job", true);
        this.jobTimer.scheduleAtFixedRate(new java.util.TimerTask() {
            public void run()
            {
                jobTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
                saveString("jtime", jobTime);
                forceReregister = 1;
                log(3, "EVENT,scheduled job ran at " + jobTime);
            }
        }, next.getTime(), this.jobHour >= 0 ? 86400000L : 3600000L);
        log(5, "EVENT,job scheduled for " + next.getTime());
    }

    /** Turns push notifications on (above 0) or off and marks them loaded; level is the log level of the note. */
    void setPushNotifications(int value, int level)
    {
        PhoneConfig.pushNotifications = value;
        this.pushSettingsLoaded = true;
        log(level, "EVENT,push notifications " + value);
        if (value > 0 && PhoneConfig.fcmGateway.length() < 1) {
            log(2, "WARNING,push notifications need fcmgateway");
        }
    }

    /** Where recordings are uploaded (voicerecupload): an ftp: address, or an http: or https: one. */
    void setVoiceRecUpload(String value)
    {
        String v = value.trim();
        if (v.toLowerCase(Locale.ROOT).startsWith("ftp:")) {
            this.voiceRecFtpAddr = v;
        } else if (v.toLowerCase(Locale.ROOT).startsWith("http:") || v.toLowerCase(Locale.ROOT).startsWith("https:")) {
            this.voiceRecHttpAddr = v;
        } else {
            log(2, "WARNING,voicerecupload is not an ftp: or http: address: " + v);
        }
    }

    /** A notice for the label: as it is on one line, else HTML with its lines kept. */
    String formatNotice(String text)
    {
        if (text.indexOf('\n') < 0) {
            return text;
        }
        String html = text.trim().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        return "<html>" + html.replaceAll("\r?\n", "<br>") + "</html>";
    }

    /** A wsptrt mode for the log: its number, and its meaning where one is set here (0 off, 7 brand domain). */
    static String describeState(int state)
    {
        return intToStr(state) + (state == 0 ? " (off)" : state == 7 ? " (brand domain)" : "");
    }

    /**
     * The number rewrite rules in force when none is configured: comma-separated PREFIX>REPLACE
     * pairs; with a techprefix, ">TECHPREFIX" puts it before every number, else none.
     */
    String defaultNumberRewriteRules()
    {
        return this.techPrefix.length() > 0 ? ">" + this.techPrefix : "";
    }

    /**
     * Checks the licence key that the user gave (licenseid). No key passes: with one given the
     * status is 1 (verification failed), without one 0. The level and premium stay unlicensed.
     */
    void processResult()
    {
        if (PhoneConfig.licenseId.length() > 0) {
            this.licenseStatus = 1;
            log(1, "ERROR,license verification failed");
        } else {
            this.licenseStatus = 0;
        }
        verifiedLicenseLevel = this.licenseLevel;
    }

    /** Whether the demo limit (tunnelled calls) is lifted: only for a licensed phone. */
    static boolean isDemoAllowed()
    {
        return verifiedLicenseLevel > 0;
    }

    /** Whether the server field lies in the licensed domain (substring, as the licence limits test it). */
    private boolean onLicensedDomain()
    {
        return this.phone != null && this.phone.serverdomainandport.indexOf(this.licensedDomain) >= 0;
    }

    /** Video needs licence level 40 or a server in the licensed domain. */
    boolean isVideoAllowed()
    {
        return this.licenseLevel >= 40 || onLicensedDomain();
    }

    /** The premium codec at licence levels 40 to 49 needs a premium licence. */
    boolean isPremiumCodecAllowed()
    {
        return this.premium && this.licenseLevel >= 40;
    }

    /** The codec limit applies below licence level 50 (a licence with every codec keeps them). */
    boolean canLimitCodecs()
    {
        return this.licenseLevel < 50;
    }

    /** Echo cancelling, denoise and agc need a licence above level 20 or a server in the licensed domain. */
    boolean isAudioProcessingAllowed()
    {
        return this.licenseLevel > 20 || onLicensedDomain();
    }

    /** A video session is ready when the counters were not just reset (lastSessionId -1) and video is allowed. */
    boolean isSessionReady()
    {
        return this.lastSessionId >= 0 && isVideoAllowed();
    }
}
