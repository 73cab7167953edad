/*
 * Runs the phone form's startup as a fixed sequence of private phases, which start2 calls in
 * order. Each phase sits in its own try, so a failure is logged under its own tag and the next
 * phase still runs. initCommon gathers raw parameters into the PhoneConfig store from the command
 * line, up to two ini files and the page URL query. initSettings and loadSettings read typed
 * values from that store into fields and PhoneConfig statics, and configure settles the server,
 * provisioning and user names. applySettings and applySettings2 derive encryption, video, audio
 * processing, codec and theme state, and applyStartupConfig fills the form, hides controls and
 * starts a refresh timer. All phases share the quarivia_2 form and one PhoneConfig instance, and
 * later phases read what earlier ones wrote, so the call order matters.
 */
package quarivia;
import java.awt.Color;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Holds one form and one settings store for the whole startup. An object is meant to run start2
 * once; the settingsLoaded flag turns any later call into a no-op.
 */
public class ConfigApplier
{
  /**
   * The form being configured. The phases read and write its fields, buttons and static command
   * line, and only configure checks it for null.
   */
  quarivia_2 phone = null;
  /**
   * The settings store shared with the form. When it is null on entry, initCommon creates one,
   * links it as the form's common object and initializes it, so every later phase sees that
   * instance.
   */
  PhoneConfig settings = null;
  /**
   * Set the first time start2 reaches its final block, so the static instance counter rises by
   * exactly one for each object even if that block were reached again.
   */
  boolean instanceCounted = false;
  /**
   * Re-entry guard. The first start2 call sets it before any phase runs, so a second call on the
   * same object returns without reading or applying anything again.
   */
  boolean settingsLoaded = false;
  boolean active = false;

  /**
   * Only stores the two references; no phase runs until start2 is called. settings may be null
   * here because initCommon creates the store when needed.
   */
  public ConfigApplier(quarivia_2 phone, PhoneConfig settings) {
    this.phone = phone;
    this.settings = settings;
  }

  /**
   * Entry point of the startup. Phases run in a fixed order, and each has its own catch, so an
   * exception in configure, for example, is logged as phone.OnInitInnn4 and applySettings still
   * runs afterwards. The numbered log tags tell which step failed.
   */
  public void start2()
  {
    try
    {
      // A repeated call returns here, before any phase, so parameters are never parsed and applied
      // twice by one object.
      if (this.settingsLoaded) {
        return;
      }
      this.settingsLoaded = true;

      if (this.settings != null) {
        // startupDone stays false while the phases run and becomes true only in the final block,
        // so other code can tell that startup has not finished.
        this.settings.startupDone = false;
      }
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn000", t);
    }

    try
    {
      // Raw parameters are gathered first, because every later phase reads values from the store
      // that this step fills.
      initCommon();
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn1", t);
    }

    try
    {
      // Needs the parameters gathered above; it also loads saved settings through the form and
      // builds the GUI with jbInit, which the later phases use.
      initSettings();
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn2", t);
    }

    try
    {
      // Reads the bulk of the typed settings. It runs after initSettings, so it sees any reset and
      // defaults applied there.
      loadSettings();
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn3", t);
    }

    try
    {
      // Resolves the server address, provisioning and user names from the values loaded so far and
      // writes them into the form fields.
      configure();
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn4", t);
    }

    try
    {
      // Derives encryption, tunneling and video state. It reads the server field that configure
      // has just set.
      applySettings();
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn5", t);
    }

    try
    {
      // Resolves the audio processing levels and codec limits, and themes the GUI.
      applySettings2();
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn6", t);
    }


    try
    {
      // Last phase: it fills the form, hides controls, starts the refresh timer and marks the
      // module as initialized.
      applyStartupConfig();
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn7", t);
    }

    try
    {
      // The static command line is emptied only after every phase. The parameter loop in
      // initCommon has already taken it apart line by line, and with an empty string a later run
      // of that loop skips the command line entirely.
      quarivia_2.commandline = "";
      this.settings.startupDone = true;

      // count the instances started within this classloader (only once per instance)
      if (!this.instanceCounted)
      {
        this.instanceCounted = true;
        // instanceCount is static, so it counts objects across the whole classloader. A count
        // above 1 is logged at level 2 so that concurrent instances show in normal logs; a single
        // instance is logged only at level 5.
        PhoneConfig.instanceCount += 1;
        if (PhoneConfig.instanceCount > 1)
          this.settings.log(2, "EVENNT, conncurrent instances in the same classloader: " + PhoneConfig.intToString(PhoneConfig.instanceCount));
        else {
          this.settings.log(5, "EVENT, conncurrent instances in the same classloader: " + PhoneConfig.intToString(PhoneConfig.instanceCount));
        }
      }
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone.OnInitInnn888", t);
    }
  }

  /**
   * Gathers raw parameters in a fixed order: the log level and reset flag from the command line,
   * then the first ini file, the second ini file, the remaining command line lines and finally the
   * page URL query. Each source has its own try. Ini and command line values for a key that the
   * API has already set are skipped, and paramsLoaded is set at the end even when a source failed.
   */
  private void initCommon()
  {
    // modulestatus 1 means init is running and 2 means it has finished (applyStartupConfig sets
    // 2), so any value from 1 to 9 makes a repeated call return at once; only 0 or values of 10
    // and above let it run.
    if ((this.phone.modulestatus >= 1) && (this.phone.modulestatus < 10))
    {
      return;
    }
    // Marked as running before any work, so a call that re-enters during this method returns at
    // the guard above.
    this.phone.modulestatus = 1;

    try
    {
      if (this.settings == null)
      {
        // A new store is created only when none was passed in. It is linked to the form as its
        // common object before init is called, so code that reaches it through the form sees the
        // same instance.
        this.settings = new PhoneConfig();
        this.phone.common = this.settings;
        this.settings.init(this.phone);
        this.phone.PutToDebugLog(4, "EVENT,common initialized1");
      }
    }
    catch (Throwable t) {
      // The static logger is used here because the instance logger may be unusable when creating
      // or initializing the store failed.
      PhoneConfig.logError("ERROR: err424", t);
    }
    try
    {
      // A Preloader failure is ignored, so the rest of init proceeds without it.
      Preloader.init();
    }
    catch (Throwable t) {
    }
    this.phone.PutToDebugLog(5, "EVENT,on init");

    try
    {
      // The default locale in force before this point is recorded once; on a repeated run the
      // first recorded value is kept, because the next line may replace the JVM default.
      if (this.phone.deflocale == null)
        this.phone.deflocale = Locale.getDefault();
      // The JVM-wide default is forced to English only when none of the three flags asks for a
      // localized UI, embedded mode or keeping the system locale.
      if ((!PhoneConfig.localizedUi) && (!PhoneConfig.embeddedMode) && (!PhoneConfig.keepSystemLocale))
        Locale.setDefault(Locale.ENGLISH);
    }
    catch (Throwable t) {
      this.settings.logException(5, "phone.setlocaledef", t);
    }
    try {
      // Six slots are allocated and slots 1 to 4 are set to zero explicitly; a new Java int array
      // is all zero anyway, so slots 0 and 5 are zero too. Failures are ignored.
      this.phone.blinkiglines = new int[6];
      for (int i = 1; i <= 4; i++)
        this.phone.blinkiglines[i] = 0;
    }
    catch (Throwable t) {
    }
    // loglevel and resetsettings are taken from the command line before anything else
    try {
      // Both searches include a leading CRLF, so the key only matches on a line that a line break
      // precedes, and the value runs to the next CRLF: text containing CRLF then loglevel=5 then
      // CRLF gives 5. The current level is passed to toInt as the fallback. Because this runs
      // before the ini files are read, their log messages already use the requested level.
      if ((quarivia_2.commandline.length() > 0) && (quarivia_2.commandline.indexOf("\r\nloglevel=") >= 0))
      {
        this.settings.logLevel = PhoneConfig.toInt(this.settings.getBetween(quarivia_2.commandline, "\r\nloglevel=", "\r\n", false).trim(), this.settings.logLevel);
        this.settings.applyLogLevel();
      }
      // Only the exact line resetsettings=true, with CRLF on both sides, triggers the reset;
      // spellings such as TRUE or 1 do not match.
      if ((quarivia_2.commandline.indexOf("\r\nresetsettings=true\r\n") >= 0))
      {
        // The store is reset and each of the four caches is emptied only when it exists, so a null
        // cache is not created here.
        this.settings.resetSettings(true, true);
        if (this.settings.settingsCache != null) this.settings.settingsCache.clear();
        if (this.settings.extraSettings != null) this.settings.extraSettings.clear();
        if (this.settings.storedSettings != null) this.settings.storedSettings.clear();
        if (this.settings.pendingSettings != null) this.settings.pendingSettings.clear();
        // After the reset, non-empty cfg entries are copied into storedSettings, which is created
        // first if it is null, so the values from cfgSettings come back as stored settings.
        if ((this.settings.cfgSettings != null) && (this.settings.cfgSettings.size() > 0))
        {
          this.phone.PutToDebugLog(5, "EVENT,merge cfg settings c");
          if (this.settings.storedSettings == null) this.settings.storedSettings = new Hashtable();
          Iterator entries = this.settings.cfgSettings.entrySet().iterator();
          while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            String key = (String)entry.getKey();
            String val = (String)entry.getValue();
            // An entry is copied only when its key has at least one character and its value is not
            // empty; other entries are skipped.
            if ((key != null) && (key.length() >= 1) && (val.length() >= 1)) {
              this.settings.storedSettings.put(key, val);
            }
          }
        }
      }
    }
    catch (Throwable t)
    {
      this.settings.logException(5, "phone preparse command line", t);
    }

    // first ini file: key=value or key:value lines, parameters set by the API take precedence
    try {
      // Only one copy of the first ini file is read: the search stops at the first location where
      // it exists. The order is the bare name relative to the working directory, then currentDir,
      // configDir, appDataDir when it differs from configDir, and userDir when it differs from
      // appDataDir. An empty directory setting is skipped.
      String fname = "";
      if (this.settings.fileExists(PhoneConfig.cfgIniName))
      {
        fname = PhoneConfig.cfgIniName;
      }
      else if (this.settings.fileExists(this.settings.currentDir + PhoneConfig.cfgIniName))
      {
        fname = this.settings.currentDir + PhoneConfig.cfgIniName;
      }
      else if ((this.settings.configDir.length() > 0) && (this.settings.fileExists(this.settings.configDir + PhoneConfig.cfgIniName)))
      {
        fname = this.settings.configDir + PhoneConfig.cfgIniName;
      }
      else if ((this.settings.appDataDir.length() > 0) && (!this.settings.configDir.equals(this.settings.appDataDir)) && (this.settings.fileExists(this.settings.appDataDir + PhoneConfig.cfgIniName)))
      {
        fname = this.settings.appDataDir + PhoneConfig.cfgIniName;
      }
      else if ((this.settings.userDir.length() > 0) && (!this.settings.userDir.equals(this.settings.appDataDir)) && (this.settings.fileExists(this.settings.userDir + PhoneConfig.cfgIniName)))
      {
        fname = this.settings.userDir + PhoneConfig.cfgIniName;
      }
      // An empty fname means no candidate existed, and nothing is read.
      if (fname.length() > 0) {
        this.phone.PutToDebugLog(5, "EVENT,read config wpcfgini from " + fname);
        String params = this.settings.readFile(fname);
        String tk = "";
        String tv = "";
        // A trailing CRLF is appended so the last line is split like the others even when the file
        // does not end with a line break.
        params = params + "\r\n";
        // At most 2000 lines are processed, and the loop also stops once the remaining text is
        // empty. Each pass takes the text before the first CRLF as the line and keeps the rest for
        // the next pass.
        for (int i = 0; (i < 2000) && (params.length() >= 1); i++) {
          String ti = this.settings.getBefore(params, "\r\n", false);
          params = this.settings.getAfter(params, "\r\n", false);
          // A line shorter than three characters cannot hold a key, a separator and a value, so it
          // is skipped; this also drops blank lines.
          if (ti.length() >= 3) {
            tk = "";
            tv = "";
            // '=' is tried before ':', and only at index 1 or later. So a line url=sip:x splits
            // into url and sip:x, a line a:b splits at the colon, and a line with neither
            // separator leaves key and value empty and is dropped below.
            if (ti.indexOf('=') > 0) {
              tk = this.settings.getBefore(ti, "=", false);
              tv = this.settings.getAfter(ti, "=", false);
            }
            else if (ti.indexOf(':') > 0) {
              tk = this.settings.getBefore(ti, ":", false);
              tv = this.settings.getAfter(ti, ":", false);
            }
            tk = tk.trim();
            tv = tv.trim();
            // Key and value must both be non-empty after trimming. A key starting with #, / or -
            // marks the line as a comment, so #port=5060 and //x=1 are ignored.
            if ((tk.length() >= 1) && (tv.length() >= 1) && (tk.charAt(0) != '#') && (tk.charAt(0) != '/') && (tk.charAt(0) != '-'))
            {
              // A non-empty API value for the same key wins; the file value is then only logged,
              // at level 6, and only when logLevel is above 5.
              String tov = this.settings.getApiParameter(tk);

              if (tov.length() > 0) {
                if (this.settings.logLevel > 5) {
                  this.phone.PutToDebugLog(6, "EVENT,keep parameter for " + tk + " set by API (" + tov + ") instead of from ini file (" + tv + ")");
                }
              }
              else
              {
                // Surrounding double quotes are removed only when both ends carry one and the text
                // is longer than one character; the inner text is trimmed again. A value written
                // as a quoted John Doe becomes John Doe, while a lone quote character is kept.
                if ((tv.length() > 1) && (tv.charAt(0) == '"') && (tv.charAt(tv.length() - 1) == '"'))
                {
                  tv = tv.substring(1, tv.length() - 1).trim();
                }
                if ((tk.length() > 1) && (tk.charAt(0) == '"') && (tk.charAt(tk.length() - 1) == '"'))
                {
                  tk = tk.substring(1, tk.length() - 1).trim();
                }
                tv = this.settings.decodeValue(tv);
                this.settings.setFileParameter(tk, tv);
                this.settings.applyParameter(tk, tv, false, 1, false);
              }
            }
          }
        }
      }
    }
    catch (Throwable t) {
      this.settings.logException(5, "phone.fileparams", t);
    }

    // second ini file, same format
    try
    {
      // The second ini file is searched like the first, except that configDir is not a candidate
      // and appDataDir is tried without comparing it to configDir.
      String fname = "";
      if (this.settings.fileExists(PhoneConfig.cfgIniSfName))
      {
        fname = PhoneConfig.cfgIniSfName;
      }
      else if (this.settings.fileExists(this.settings.currentDir + PhoneConfig.cfgIniSfName))
      {
        fname = this.settings.currentDir + PhoneConfig.cfgIniSfName;
      }
      else if ((this.settings.appDataDir.length() > 0) && (this.settings.fileExists(this.settings.appDataDir + PhoneConfig.cfgIniSfName)))
      {
        fname = this.settings.appDataDir + PhoneConfig.cfgIniSfName;
      }
      else if ((this.settings.userDir.length() > 0) && (!this.settings.userDir.equals(this.settings.appDataDir)) && (this.settings.fileExists(this.settings.userDir + PhoneConfig.cfgIniSfName)))
      {
        fname = this.settings.userDir + PhoneConfig.cfgIniSfName;
      }
      else if (this.settings.fileExists(PhoneConfig.cfgIniSfName))
      {
        fname = PhoneConfig.cfgIniSfName;
      }if (fname.length() > 0) {
        // Parsed exactly like the first file, with the same line limit, separators, comment
        // prefixes and quote rules.
        this.phone.PutToDebugLog(5, "EVENT,read config wpcfginisf from " + fname);
        String params = this.settings.readFile(fname);
        String tk = "";
        String tv = "";
        params = params + "\r\n";
        for (int i = 0; (i < 2000) && (params.length() >= 1); i++) {
          String ti = this.settings.getBefore(params, "\r\n", false);
          params = this.settings.getAfter(params, "\r\n", false);
          if (ti.length() >= 3) {
            tk = "";
            tv = "";
            if (ti.indexOf('=') > 0) {
              tk = this.settings.getBefore(ti, "=", false);
              tv = this.settings.getAfter(ti, "=", false);
            }
            else if (ti.indexOf(':') > 0) {
              tk = this.settings.getBefore(ti, ":", false);
              tv = this.settings.getAfter(ti, ":", false);
            }
            tk = tk.trim();
            tv = tv.trim();
            if ((tk.length() >= 1) && (tv.length() >= 1) && (tk.charAt(0) != '#') && (tk.charAt(0) != '/') && (tk.charAt(0) != '-'))
            {
              String tov = this.settings.getApiParameter(tk);

              if (tov.length() > 0) {
                if (this.settings.logLevel > 5) {
                  this.phone.PutToDebugLog(6, "EVENT,keep parameter for " + tk + " set by API (" + tov + ") instead of from ini file2 (" + tv + ")");
                }
              }
              else
              {
                if ((tv.length() > 1) && (tv.charAt(0) == '"') && (tv.charAt(tv.length() - 1) == '"'))
                {
                  tv = tv.substring(1, tv.length() - 1).trim();
                }
                if ((tk.length() > 1) && (tk.charAt(0) == '"') && (tk.charAt(tk.length() - 1) == '"'))
                {
                  tk = tk.substring(1, tk.length() - 1).trim();
                }
                tv = this.settings.decodeValue(tv);
                this.settings.setFileParameter(tk, tv);
                // Applied with source code 111. Because this file is processed after the first, a
                // key present in both reaches applyParameter twice, with this file's value last.
                this.settings.applyParameter(tk, tv, false, 111, false);
              }
            }
          }
        }
      }
    }
    catch (Throwable t) {
      this.settings.logException(5, "phone.fileparams", t);
    }

    // command line parameters; DEF restores the default value, NULL clears it
    try
    {
      // Consumes the static command line itself: each pass removes the first line from it, so the
      // string is empty after the loop unless more than 2000 lines were present.
      if (quarivia_2.commandline.length() > 0) {
        String ti = "";
        String tk = "";
        String tv = "";
        this.settings.log(5, "EVENT,read commandline parameters");
        // The same 2000 line cap as for the files; every pass, including the ones ended by
        // continue below, counts toward it.
        for (int i = 0; (i < 2000) && (quarivia_2.commandline.length() >= 1); i++)
        {
          ti = this.settings.getBefore(quarivia_2.commandline, "\r\n", false);
          quarivia_2.commandline = this.settings.getAfter(quarivia_2.commandline, "\r\n", false);
          if (ti.length() >= 3)
          {
            tk = "";
            tv = "";
            if (ti.indexOf('=') > 0)
            {
              tk = this.settings.getBefore(ti, "=", false);
              tv = this.settings.getAfter(ti, "=", false);
            }
            else if (ti.indexOf(':') > 0) {
              tk = this.settings.getBefore(ti, ":", false);
              tv = this.settings.getAfter(ti, ":", false);
            }
            tk = tk.trim();
            tv = tv.trim();
            // The same key and comment rules as for the ini files apply to each command line
            // entry.
            if ((tk.length() >= 1) && (tv.length() >= 1) && (tk.charAt(0) != '#') && (tk.charAt(0) != '/') && (tk.charAt(0) != '-'))
            {
              // As with the files, an API value for the key is kept and the command line value is
              // only logged.
              String tov = this.settings.getApiParameter(tk);

              if (tov.length() > 0) {
                if (this.settings.logLevel > 5) {
                  this.phone.PutToDebugLog(6, "EVENT,keep parameter for " + tk + " set by API (" + tov + ") instead of cmdline (" + tv + ")");
                }
              }
              else
              {
                if ((tv.length() > 1) && (tv.charAt(0) == '"') && (tv.charAt(tv.length() - 1) == '"'))
                {
                  tv = tv.substring(1, tv.length() - 1).trim();
                }
                if ((tk.length() > 1) && (tk.charAt(0) == '"') && (tk.charAt(tk.length() - 1) == '"'))
                {
                  tk = tk.substring(1, tk.length() - 1).trim();
                }
                // Command line values go through normalizeValue, whereas ini values go through
                // decodeValue.
                tv = this.settings.normalizeValue(tv);
                boolean onlyextended = false;
                // DEF replaces the value with the default for the key from the defaults table, and
                // NULL becomes an empty value that clears the setting. Both pass onlyextended=true
                // to applyParameter, while ordinary values pass false. When no default exists for
                // a DEF key, the line is skipped.
                if ((tv.length() == 3) && (tv.equals("DEF")))
                {
                  tv = this.settings.getDefaultValue(this.settings.defaults, tk);
                  onlyextended = true;
                  if (tv == null) {
                    continue;
                  }
                }
                else if ((tv.length() == 4) && (tv.equals("NULL")))
                {
                  tv = "";
                  onlyextended = true;
                }
                else if ((tv.length() == 9) && (tv.equals("undefined")))
                {
                  // The literal text undefined is skipped entirely, so it is neither recorded nor
                  // applied.
                  continue;
                }
                // The entry is recorded as a command line parameter before it is applied with
                // source code 777.
                this.settings.setCommandLineParameter(tk, tv);
                this.settings.applyParameter(tk, tv, false, 777, onlyextended);
              }
            }
          }
        }
      }
    }
    catch (Throwable t) {
      this.settings.logException(5, "phone.commandlineparams", t);
    }

    // parameters from the query string of the page URL
    if (!PhoneConfig.skipDocParams) {
      // The page URL step runs only when skipDocParams is not set.
      try {
        // The page URL from the store is preferred; the form's document base is tried only when
        // that is null, and a failure while getting it is ignored.
        URL url = this.settings.getPageUrl();

        if (url == null) {
          try {
            url = this.phone.getDocumentBase();
          } catch (Throwable t) {
          }
        }
        if (url != null) {
          String params = url.toString();

          // Only the text after the first '?' is passed on: a URL ending in ?user=1&x=2 gives
          // user=1&x=2 to parseDOCParams. A URL without '?' contributes nothing.
          if ((params != null) && (params.indexOf("?") > -1)) {
            this.settings.log(5, "EVENT,read doc parameters");
            params = params.substring(params.indexOf("?") + 1);
            this.phone.parseDOCParams(params);
          }
        }
      }
      catch (Throwable t) {
        // URL errors are logged unless quietUrlErrors or embeddedMode is set.
        if ((!PhoneConfig.quietUrlErrors) && (!PhoneConfig.embeddedMode)) this.settings.logException(5, "phone.loadurlparams", t);
      }
    }

    // Set even when some source above failed, since each source catches its own errors.
    this.settings.paramsLoaded = true;
  }

    /**
     * Reads file, path, logging, platform, port, provisioning and locale settings from the store,
     * then loads saved settings through the form. Depending on the loaded config version it resets
     * settings or applies defaults, may reset the session counters, and finally builds the GUI
     * with jbInit. Paths, log level and platform are settled before phone.LoadSettings is called.
     */
    private void initSettings() {
        // Each read passes the current value as the fallback argument; the same pattern runs
        // through the reads below.
        settings.singleInstance = settings.readFlag("singleinstance", settings.singleInstance);
        // A config file name is taken only when non-empty after cleanPath. configFileNameEx is
        // read only in that case, and its fallback is derived from the file name through
        // deriveConfigName.
        String h = settings.cleanPath(settings.readSetting("configfilename",""));
        if (h.length() > 0) {
            settings.configFileName = h;
            settings.configFileNameEx = settings.cleanPath(settings.readSetting("configfilenameex",settings.deriveConfigName(h)));
        }
        settings.autoCfgSave = settings.readByte("autocfgsave", settings.autoCfgSave);
        PhoneConfig.passPhrase = settings.readSetting("passPhrase", PhoneConfig.passPhrase);
        // userdirectory sets both userDirectory and userDataDir, but only when the resolved result
        // is non-empty, so an empty value never clears them.
        String s = settings.cleanPath(settings.resolvePath(settings.readSetting("userdirectory", settings.userDirectory)));
        if (s.length() > 0) {
            settings.userDirectory = s;
            settings.userDataDir = s;
        }
        settings.shortUserDirectory = settings.cleanPath(settings.resolvePath(settings.readSetting("shortuserdirectory", settings.shortUserDirectory)));
        // storageDir and logPath are resolved, passed through cleanPath, and created with
        // ensureDir right after reading whenever they are non-empty.
        settings.storageDir = settings.cleanPath(settings.resolvePath(settings.readSetting("storagedir", settings.storageDir)));
        if (settings.storageDir.length() > 0) {
            // when settings storage dir then use that
            settings.ensureDir(settings.storageDir);
        }
        settings.logPath = settings.cleanPath(settings.resolvePath(settings.readSetting("logpath", settings.logPath)));
        if (settings.logPath.length() > 0) {
            settings.ensureDir(settings.logPath);
        }
        try {
            // Everything from here to the log frame sits in one try, so a failure skips the
            // remaining log and platform setup and is logged as phone.wp.logframe.
            PhoneConfig.canOpenLogView = settings.toBoolean(settings.readSetting("canopenlogview", ""), PhoneConfig.canOpenLogView);
            PhoneConfig.maxLogLevel = settings.readByte("maxloglevel", PhoneConfig.maxLogLevel);
            PhoneConfig.minLogLevel = settings.readByte("minloglevel", PhoneConfig.minLogLevel);
            // applyLogLevel follows the log level reads, so the new limits are active before the
            // platform setup below logs anything.
            settings.logLevel = settings.readByte("loglevel", settings.logLevel);
            settings.logPolling = settings.readByte("logpolling", settings.logPolling);
            settings.applyLogLevel();
            PhoneConfig.fromExe = settings.readFlag("fromexe", PhoneConfig.fromExe);
            // platform is lowercased with localeForCase and trimmed, so Web and WEB both match
            // web.
            String sfp = settings.readSetting("platform","").toLowerCase(PhoneConfig.localeForCase).trim();
            if (sfp.length() > 0) {
                // A non-empty platform calls clearPlatformState, stores the name and sets the web
                // and desktop flags; an unknown name only changes PhoneConfig.platform.
                settings.clearPlatformState();
                PhoneConfig.platform = sfp;
                if (sfp.equals("web")) {
                    PhoneConfig.isWeb = true;
                    PhoneConfig.isDesktop = false;
                } else if (sfp.equals("desktop") || sfp.equals("windesktop") || sfp.equals("winservice") || sfp.equals("winsdk") || sfp.equals("linmacservice") || sfp.equals("macservice") || sfp.equals("linservice") || sfp.equals("linwinservice")) {
                    // Every desktop and service name in the list above makes the platform desktop.
                    PhoneConfig.isWeb = false;
                    PhoneConfig.isDesktop = true;
                }
                // winservice sets only isService. The four Linux and macOS service names also set
                // isLinuxService, and winsdk sets isService together with isWinSdk.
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
                // Ports are chosen by the first matching case, in the order Linux service,
                // alternate ports, Windows SDK, other service, and then desktop or web when the
                // current ports belong to the other kind. Each case logs its resulting connect
                // port with a short tag. For a Linux service the port comes from selectServicePort
                // instead of fixed numbers.
                PhoneConfig.isService = true;
                settings.selectServicePort();
                phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to i1 " + PhoneConfig.toStr(settings.wpApiConnectPort));
            } else if (PhoneConfig.altPorts) {
                // Alternate ports use 0 and 19422, with 19421 as the connect port.
                settings.apiPortPrimary = 0;
                settings.apiPortSecondary = 19422;
                settings.wpApiConnectPort = 19421;
                // This check also accepts winlinservice, a name for which the platform block above
                // sets no flags. A match marks the process as a Linux service and routes the port
                // through selectServicePort.
                if (sfp.equals("linmacservice") || sfp.equals("macservice") || sfp.equals("linservice") || sfp.equals("winlinservice") || sfp.equals("linwinservice")) {
                    PhoneConfig.isService = true;
                    PhoneConfig.isLinuxService = true;
                    settings.selectServicePort();
                    phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to m2 " + PhoneConfig.toStr(settings.wpApiConnectPort));
                } else {
                    phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to m1 " + PhoneConfig.toStr(settings.wpApiConnectPort));
                }
            } else if (PhoneConfig.isWinSdk) {
                // The Windows SDK uses 18622 for both API ports and 18621 as the connect port, and
                // clears portsFixed.
                settings.apiPortPrimary = 18622;
                settings.apiPortSecondary = 18622;
                settings.wpApiConnectPort = 18621;
                phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to na " + PhoneConfig.toStr(settings.wpApiConnectPort));
                settings.portsFixed = false;
            } else if (PhoneConfig.isService) {
                // Other services use 18522 for both ports and 18521 as the connect port; a Linux
                // or macOS service name also routes through selectServicePort.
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
                // Desktop switches to 18422 and 18421 only while the ports still hold web values
                // (primary 19422, or a secondary of 0 or 19422), so ports already changed
                // elsewhere are kept.
                settings.apiPortPrimary = 18422;
                settings.apiPortSecondary = 18422;
                settings.wpApiConnectPort = 18421;
                phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to o " + PhoneConfig.toStr(settings.wpApiConnectPort));
            } else if (PhoneConfig.isWeb && (settings.apiPortPrimary == 18422)) {
                // Web switches to 19422, 0 and 19421 only when the primary port still holds the
                // desktop value 18422.
                settings.apiPortPrimary = 19422;
                settings.apiPortSecondary = 0;
                settings.wpApiConnectPort = 19421;
                phone.PutToDebugLog(5, "EVENT, wpapiconnectport set to p " + PhoneConfig.toStr(settings.wpApiConnectPort));
            }
            settings.encv2ProxyMode = settings.readByte("encv2_proxymode", settings.encv2ProxyMode);
            settings.encv2TMode = settings.readByte("encv2_tmode", settings.encv2TMode);
            // Above level 9, JSSE and HttpURLConnection tracing are turned on through system
            // properties, which affects the whole JVM.
            if (settings.logLevel > 9) {
                // enable verbose network debugging
                PhoneConfig.setSystemProperty("javax.net.debug", "all");
                PhoneConfig.setSystemProperty("sun.net.www.protocol.http.HttpURLConnection.level", "ALL");
            }
            if (settings.logLevel > 7) {
                // Above level 7 debugNet is set; it is never cleared here, so a lower level does
                // not turn it off.
                PhoneConfig.debugNet = true;
            }
            // File logging follows the level: below 2 it is off and above 4 it is on, while levels
            // 2 to 4 keep the prior value.
            if (settings.logLevel < 2) {
                // if requested then disable logging to file even if canlogtofile is set to 1 (for default value or from config file)
                settings.canLogToFile = false;
            } else if (settings.logLevel > 4) {
                // enable logging if explicitly requested
                settings.canLogToFile = true;
            }
            // generatedhkeys is parsed with 0 as the second argument; an absent key passes empty
            // text.
            phone.generatedhkeys = PhoneConfig.parseHKeys(settings.readSetting("generatedhkeys", ""), 0);
            // canlogtofile is read after the level rule, so an explicit value overrides both cases
            // above.
            settings.canLogToFile = settings.toBoolean(settings.readSetting("canlogtofile", ""), settings.canLogToFile);
            // The log window is built only when logFrameLevel is above 2 and opening it is
            // allowed. It starts hidden at 640 by 480, and applyStartupConfig may show it later;
            // jButton16 is visible only when the window exists.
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
            // The environment is logged after the log level and file logging are settled, so the
            // dump follows the new settings.
            phone.LogEnvironment();
        } catch (Throwable e) {
            settings.logError(1, "phone.wp.logframe", e);
        }
        try {
            // Locale and language are set in their own try, so a bad value there does not stop the
            // provisioning reads below.
            settings.setLocale(settings.readSetting("locale", ""));
            settings.setLanguage(settings.readSetting("language", ""));
        } catch (Throwable e) {
            settings.logError(2, "phone.lang", e);
        }
        try {
            // A main thread that already exists at this point is only logged, and init continues.
            if (phone.mainthread != null) {
                phone.PutToDebugLog(3, "ERROR,maint thread is not null on init");
            }
        } catch (Throwable e) {
        }

        // autocfgsave is read a second time here, before LoadSettings.
        settings.autoCfgSave = settings.readByte("autocfgsave", settings.autoCfgSave);
        // Provisioning inputs are read before the two modes below are normalized from them.
        settings.autoProvisioningUrl = settings.readSetting("ftp_autoprovisioning", "").trim();
        settings.ftpAddr = settings.readSetting("ftp_addr", settings.ftpAddr).trim();
        settings.httpAddr = settings.readSetting("http_addr", settings.httpAddr).trim();
        settings.ftpContacts = settings.readSetting("ftp_contacts", settings.ftpContacts).trim();
        settings.autoProvisioningMode = settings.readByte("fautoprovisioning", settings.autoProvisioningMode);
        settings.loadContactsMode = settings.readByte("loadcontacts", settings.loadContactsMode);
        // autoProvisioningMode always ends as 3 or 0. It becomes 3 when above 3, when above 1 with
        // an ftp_addr, or when above 0 with a provisioning URL. For example mode 2 with ftp_addr
        // set gives 3, and mode 1 without a URL gives 0.
        if (settings.autoProvisioningMode > 3 || (settings.autoProvisioningMode > 1 && settings.ftpAddr.length() > 0) || (settings.autoProvisioningMode > 0 && settings.autoProvisioningUrl.length() > 0)) {
            settings.autoProvisioningMode = 3;
        } else {
            settings.autoProvisioningMode = 0;
        }
        // loadContactsMode becomes 4 when above 4, when above 2 with an ftp_addr, or when above 1
        // with ftp_contacts; other values above 1 drop to 1, and 0 and 1 stay. For example 3 with
        // neither address set becomes 1.
        if (settings.loadContactsMode > 4 || (settings.loadContactsMode > 2 && settings.ftpAddr.length() > 0) || (settings.loadContactsMode > 1 && settings.ftpContacts.length() > 0)) {
            settings.loadContactsMode = 4;
        } else if (settings.loadContactsMode > 1) {
            settings.loadContactsMode = 1;
        }

        phone.PutToDebugLog(3, "EVENT," + PhoneConfig.productName + " init (loglevel is " + PhoneConfig.toStr(settings.logLevel) + ")");
        settings.applyLogLevel();
        // Saved settings are loaded only now, after paths, logging and platform are known, and
        // before the version checks below.
        phone.LoadSettings();

        // A reset needs resetOnVersionChange above 1 and a loaded config version from 10 to 100
        // that differs from cfgVersion.
        settings.resetOnVersionChange = settings.readByte("resetsettingsonversionchange", settings.resetOnVersionChange);
        if (settings.resetOnVersionChange > 1 && phone.loadedcfgfileversion != settings.cfgVersion && phone.loadedcfgfileversion >= 10 && phone.loadedcfgfileversion <= 100) {
            // reset settings when the loaded config file version differs from the current one
            settings.resetSettings(false);
        }

        // no usable config file version was loaded: apply the defaults
        if (phone.loadedcfgfileversion < 10 && !PhoneConfig.skipDefaults) {
            // Defaults are applied when the loaded version is below 10, unless skipDefaults is
            // set.
            settings.applyDefaults();
        }

        // Each run counts one more init.
        try {
            // count the inits and periodically reset the session counters
            settings.initCount++;
            // With subsActive, every 101st init (initCount 101, 202, and so on) or a subsFailCount
            // above 30 resets the session state, identity fields and all counters, resets the
            // tracker when it is enabled, and creates a new async config saver. The log line says
            // which of the two conditions fired.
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

            // jbInit shares the try with the counter reset, so an exception in the reset also
            // skips building the GUI; either failure is logged as jbinit.
            phone.jbInit();
        } catch (Throwable e) {
            settings.logError(1, "jbinit", e);
        }
    }

    /**
     * Reads the bulk of the typed settings into the store and PhoneConfig statics, adjusting some
     * UI visibility on the way. Many values are read under several keys in sequence, each read
     * taking the previous result as fallback, so the key read last decides when present. Derived
     * values are clamped or recomputed right after their inputs, and a failure in the large block
     * marks initError.
     */
    private void loadSettings() {
        int t;
        
        // Above level 4, verbose mode is turned on, the debug buttons are shown and the notice
        // label is hidden; the notice block below may change that label again.
        if (settings.logLevel > 4) {
            settings.verboseMode = true;
            phone.jButton29.setEnabled(true);
            phone.jButton29.setVisible(true);
            phone.jButton16.setVisible(true);
            phone.label7.setVisible(false);
        }

        // With noticeLevel below 3, a non-empty notice text is formatted into label7, otherwise
        // label7 is hidden; failures are ignored.
        try { if (PhoneConfig.noticeLevel < 3) {
          if (PhoneConfig.noticeText.length() > 0) {
            String msg = settings.formatNotice(PhoneConfig.noticeText);
            phone.label7.setText(msg);
          } else {
            phone.label7.setVisible(false);
          }
        } } catch (Throwable ig) {  }

        try {
            // window settings
            if (settings != null && settings.compactByDefault) {
                // The compact default follows compactByDefault. Boolean.valueOf yields true only
                // for the text true in any case, so any other value means the full layout.
                phone.iscompact = Boolean.valueOf(settings.getString("compact", "true"));
            } else {
                phone.iscompact = Boolean.valueOf(settings.getString("compact", "false"));
            }
            // Auto call follows the compact layout, but passive mode always turns it off.
            phone.auto_call = phone.iscompact;

            if (PhoneConfig.passiveMode) {
                phone.auto_call = false;
            }
        } catch (Throwable tx) {
        }


        try {

            // serveraddress falls back to preconfigServerAddress, which this method rereads
            // further down; that later value only takes effect as a fallback on a later load.
            PhoneConfig.serverAddress = settings.getString("serveraddress", PhoneConfig.preconfigServerAddress).trim();
            
            settings.displaySipUsername = settings.getBoolean("displaysipusername", settings.displaySipUsername);
            settings.displayDisplayName = settings.getBoolean("displaydisplayname", settings.displayDisplayName);
            settings.fastEncrypt = settings.getBoolean("fastencrypt", settings.fastEncrypt);
            PhoneConfig.fastEncryptKey = settings.getString("fastencryptkey", PhoneConfig.fastEncryptKey);
            // The key bytes are derived right after the key text is read, so they always match the
            // current fastencryptkey.
            settings.fastEncryptKeyBytes = PhoneConfig.deriveKey(PhoneConfig.fastEncryptKey);
            // When a display flag is false, the matching label and input field are hidden.
            if (settings.displaySipUsername == false) {
                phone.jLabel1.setVisible(false);
                phone.field_authusername.setVisible(false);
            }
            if (settings.displayDisplayName == false) {
                phone.jLabel4.setVisible(false);
                phone.field_displayname.setVisible(false);
            }
            
            
        } catch (Throwable tx) {
            settings.logError(3, "cannot load displayauthname", tx);
        }

        try {
            PhoneConfig.debug = settings.getBoolean("debug", PhoneConfig.debug);
            settings.allowHttpUserInteraction = settings.getBoolean("allowhttpuserinteraction", settings.allowHttpUserInteraction);
        } catch (Throwable ig) {
        }
        // startsipstack
        try {

            // register decides auto registration. A value that parseBoolean treats as true raises
            // both counters to at least 1, otherwise both become 0.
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
            
            // false and 0 also clear mustConnect. true and 2 raise both counters to at least 1,
            // and 2 additionally sets mustConnect. Any other text falls into credential detection.
            if (registrat.equals("false")||registrat.equals("0")) {                
                phone.auto_register = 0;
                settings.autoRegister = 0;
                settings.mustConnect = false;
            } else if (registrat.equals("true")||registrat.equals("2")) {                
                if (phone.auto_register<1) phone.auto_register = 1;                
                if (settings.autoRegister<1) settings.autoRegister = 1;                
                if (registrat.equals("2")) {                    
                    settings.mustConnect = true;
                }                
            } else {
                // Credential detection clears registerState and takes the user name from the first
                // non-empty of the form's user field, its auth field and a chain of keys, several
                // of them passed through decodeCredential.
                settings.registerState = 0;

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
                // The password likewise comes from the first non-empty key in its chain; below, it
                // is only tested for presence.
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

                // In passive mode, values below 2 are cleared, so only an explicit level of 2 or
                // more survives.
                if (PhoneConfig.passiveMode) {
                    if (phone.auto_register < 2) {
                        phone.auto_register = 0;
                    }
                    if (settings.autoRegister < 2) {
                        settings.autoRegister = 0;
                    }
                } else {
                    // Outside passive mode registration starts when there is a user and a stored
                    // auth credential, the placeholders USERNAME and MD5AUTH excluded, or a user
                    // and a password that are not both the placeholders USERNAME and PASSWORD.
                    // Otherwise only values below 2 are cleared.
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
                        if (phone.auto_register < 2) {
                            phone.auto_register = 0;
                        }
                        if (settings.autoRegister < 2) {
                            settings.autoRegister = 0;
                        }
                    }
                }
            }
            // The form's value is copied back, so settings.autoRegister always ends equal to
            // phone.auto_register.
            settings.autoRegister = phone.auto_register;

            // Both flags are parsed with Boolean.valueOf and default to false.
            phone.auto_capabilityrequest = Boolean.valueOf(settings.getString("capabilityrequest", "false"));
            phone.auto_natkeepalive = Boolean.valueOf(settings.getString("natkeepalive", "false"));
        } catch (Throwable tx) {
        }

        try {

            // A failure anywhere from here to the end of the method skips all remaining reads and
            // is reported through initError.
            settings.wpapiConnectToAddress = settings.getString("wpapiconnecttoaddress", settings.wpapiConnectToAddress).trim();
            settings.wpapiListenPort = settings.getInt("wpapilistenport", settings.wpapiListenPort);
            settings.wpapiListenPortTls = settings.getInt("wpapilistenporttls", settings.wpapiListenPortTls);
            PhoneConfig.wpapiForceTls = settings.getInt("wpapiforcetls", PhoneConfig.wpapiForceTls);
            settings.wpapiUdpListenPort = settings.getInt("wpapiudplistenport", settings.wpapiUdpListenPort);
            settings.maxLogSize = settings.getLong("maxlogsize", settings.maxLogSize);
            settings.wpApiConnectPort = settings.getInt("wpapiconnectport", settings.wpApiConnectPort);
            settings.canUseUdpNotifications = settings.getInt("canuseudpnotifications", settings.canUseUdpNotifications);
            settings.techPrefix = settings.getString("techprefix", settings.techPrefix).trim();
            // Number rewrite rules start from the built-in default, then filters, numpxrewrite and
            // numrewriterules are read in turn, so the last key present wins.
            settings.numberRewriteRules = settings.defaultNumberRewriteRules();
            settings.numberRewriteRules = settings.getString("filters", settings.numberRewriteRules).trim();
            settings.numberRewriteRules = settings.getString("numpxrewrite", settings.numberRewriteRules).trim();
            settings.numberRewriteRules = settings.getString("numrewriterules", settings.numberRewriteRules).trim();
            settings.numberRewriteRulesAdv = settings.getString("numrewriterulesadv", settings.numberRewriteRulesAdv).trim();
            // The rules are logged at level 5 and above, only when at least one set is non-empty.
            if (settings.logLevel >= 5) {
                if (settings.numberRewriteRules.length() > 0 || settings.numberRewriteRulesAdv.length() > 0) {
                    phone.PutToDebugLog(5, "EVENT, number rewrite rules: " + settings.numberRewriteRules + " / " + settings.numberRewriteRulesAdv);
                }
            }
            settings.blacklist = settings.getString("blacklist", settings.blacklist).trim();
            settings.mediaEncHext = settings.getString("mediaenchext", settings.mediaEncHext).trim();

            PhoneConfig.brandId = settings.getInt("brandid", PhoneConfig.brandId);
            // applyBrand runs right after brandid is read and before the presence and BLF reads.
            settings.applyBrand();

            // enablePresence and enableBlf are read only while below 3, so a value of 3 or more
            // set earlier is kept.
            if (PhoneConfig.enablePresence < 3) {
                PhoneConfig.enablePresence = settings.getInt("enablepresence", PhoneConfig.enablePresence);
            }
            settings.enablePresenceSip = settings.getInt("enablepresencesip", settings.enablePresenceSip);
            if (PhoneConfig.enablePresence == 1) {
                // With presence mode 1, a per-key variant of enablepresencesip is read; its key
                // suffix comes from toKeySuffix of a looked-up string.
                settings.enablePresenceSip = settings.getInt("enablepresencesip_" + settings.toKeySuffix(settings.lookupString(75149)), settings.enablePresenceSip);
            }

            if (PhoneConfig.enableBlf < 3) {
                PhoneConfig.enableBlf = settings.getInt("enableblf", PhoneConfig.enableBlf);
            }

            // A system user name is stored and saved only when it is non-empty, differs from the
            // current one and is not the USERNAME placeholder.
            String usr = settings.getString("systemusername", "").trim();
            if (usr.length() > 0 && !PhoneConfig.systemUsername.equals(usr)) {
                if (!usr.equals("USERNAME")) {
                    PhoneConfig.systemUsername = usr;
                    settings.saveString("systemusername", PhoneConfig.systemUsername);
                }
            }

            settings.jobTime = settings.getString("jtime", settings.jobTime);
            // jhour and jmin default to -1, and a job is scheduled only when jmin is 0 or more.
            settings.jobHour = settings.getInt("jhour", -1);
            settings.jobMinute = settings.getInt("jmin", -1);
            if (settings.jobMinute >= 0) {
                settings.scheduleJob();
            }

            PhoneConfig.packageName = settings.getString("packagename", PhoneConfig.packageName).trim();
            PhoneConfig.fcmClientId = settings.getString("fcmclientid", PhoneConfig.fcmClientId).trim();
            PhoneConfig.fcmGateway = settings.getString("fcmgateway", PhoneConfig.fcmGateway).trim();
            // lasthasfcm is read only while lastHasFcm still holds -5, so a value set earlier is
            // kept.
            if (PhoneConfig.lastHasFcm == -5) {
                PhoneConfig.lastHasFcm = settings.getInt("lasthasfcm", PhoneConfig.lastHasFcm);
            }
            // Push notifications are set from the settings when forced or not yet loaded, with 7
            // as the second argument.
            if (settings.forcePushSettings || !settings.pushSettingsLoaded) {
                settings.setPushNotifications(settings.getInt("pushnotifications", PhoneConfig.pushNotifications), 7);
            }

            // brandname is read after brandnamestr, so it wins when both exist.
            PhoneConfig.brandName = settings.getString("brandnamestr", PhoneConfig.brandName).trim();
            PhoneConfig.brandName = settings.getString("brandname", PhoneConfig.brandName).trim();
            PhoneConfig.licenseId = settings.getString("licenseid", PhoneConfig.licenseId).trim();

            PhoneConfig.tunnelServer = settings.getString("tunnelserveraddress", PhoneConfig.tunnelServer).trim();
            PhoneConfig.preconfigServerAddress = settings.getString("preconfig_serveraddress", PhoneConfig.preconfigServerAddress).trim();
            settings.opusExt = settings.getString("opusext", settings.opusExt).trim();
            settings.dropDuplicatePackets = settings.getInt("dropduplicatepackets", settings.dropDuplicatePackets);


            // A non-empty last presence is stored. invisible, in any case, records the current
            // time in invisibleSince, and any other value resets it to 0; an empty value changes
            // neither field.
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
            // opusallpayload above 0 overrides all four Opus payload types at once, so 111 sets
            // each of them to 111; its default 0 leaves the separate values.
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
                // The numeric transport falls back in turn to preferredTransport, the current
                // transport and finally 0 (udp) while each is negative. For example transport -1
                // with preferredTransport 1 gives 1.
                settings.transportParam = settings.getInt("transport", settings.transportParam);
                t = settings.transportParam;
                if (t < 0) {
                    t = settings.preferredTransport;
                }
                if (t < 0) {
                    t = settings.transport;
                }
                if (t < 0) {
                    // 0 is the last resort when every source is negative.
                    t = 0;
                }	// udp
            }
            settings.transport = t;

            // transport parameter given by name
            {
                // A textual transport overrides the numeric result: udp gives 0, tcp 1 and tls 2,
                // case ignored, and both fields are set. Other text leaves the numeric result.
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

            // itransport overrides transport alone and leaves transportParam as computed above.
            settings.transport = settings.getInt("itransport", settings.transport);

            // media encryption
            settings.mediaEncryption = settings.getInt("mediaenc", settings.mediaEncryption);
            // mediaencryption is read after mediaenc and wins; the result is also kept in
            // configuredMediaEncryption.
            settings.mediaEncryption = settings.getInt("mediaencryption", settings.mediaEncryption);
            settings.configuredMediaEncryption = settings.mediaEncryption;
            settings.strictSrtp = settings.getInt("strictsrtp", settings.strictSrtp);
            settings.srtpSuite = settings.getString("srtp_suite", settings.srtpSuite);

            settings.canCreateMultipleTcpClients = settings.getInt("cancreatemultipletcpclients", settings.canCreateMultipleTcpClients);
            settings.autoTransportUdpPacketLoss1 = settings.getInt("autotransport_udppacketloss1", settings.autoTransportUdpPacketLoss1);
            settings.autoTransportUdpPacketLoss2 = settings.getInt("autotransport_udppacketloss2", settings.autoTransportUdpPacketLoss2);

            settings.translateMode = settings.getInt("translatemode", settings.translateMode);


            settings.udpReadTimeout = settings.getInt("udpreadtimeout", settings.udpReadTimeout);
            PhoneConfig.showServerInput = settings.getInt("showserverinput", PhoneConfig.showServerInput);
            PhoneConfig.autoProvisioningLevel = settings.getInt("autoprovisioning", PhoneConfig.autoProvisioningLevel);

            // showServerInput 1 is resolved here: 0 when a fixed server address exists, otherwise
            // 2.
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

            // ssidMatched is set to 1 only when an ssidCode is configured and ssidcode matches it,
            // ignoring case; it is never cleared here.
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

            // serveraddressfirst is the fallback for an empty direct server address.
            if (PhoneConfig.directServerAddress.length() < 1) {
                PhoneConfig.directServerAddress = settings.getString("serveraddressfirst", "").trim();
            }

            settings.audioDeviceIn = settings.getString("audiodevicein", settings.audioDeviceIn).trim();
            settings.audioDeviceOut = settings.getString("audiodeviceout", settings.audioDeviceOut).trim();
            settings.audioDeviceRing = settings.getString("audiodevicering", settings.audioDeviceRing).trim();

            settings.profileStatusText = settings.getString("profilestatustext", settings.profileStatusText).trim();

            settings.changeCodecForConf = settings.getInt("changecodecforconf", settings.changeCodecForConf);

            settings.allowRuntimeCodecChange = settings.getInt("allowruntimecodecchange", settings.allowRuntimeCodecChange);

            // Connection modes 3, 4 and 5 without a direct server address switch serverConnectMode
            // to 2 and clear useStun unless it is 5 or more. useStun is read again just below, so
            // an explicit key still overrides this.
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

            // Three keys are read in turn and the last present wins; any value above 5 collapses
            // to 2.
            PhoneConfig.useStun = settings.getInt("usestun", PhoneConfig.useStun);
            PhoneConfig.useStun = settings.getInt("use_stun", PhoneConfig.useStun);
            PhoneConfig.useStun = settings.getInt("use_fast_stun", PhoneConfig.useStun);
            if (PhoneConfig.useStun > 5) {
                PhoneConfig.useStun = 2;
            }

            // The raw form parameters are chained the same way, with 1 as the default. When the
            // last present one is below 1, rtpStun is cleared before its own key is read, so
            // rtpstun can still turn it back on.
            int v1 = phone.getParameter("usestun", 1);
            int v2 = phone.getParameter("use_stun", v1);
            int v3 = phone.getParameter("use_fast_stun", v2);
            if (v3 < 1) {
                PhoneConfig.rtpStun = 0;
            }
            PhoneConfig.rtpStun = settings.getInt("rtpstun", PhoneConfig.rtpStun);
            // rtpStun 0 turns p2p RTP off unless p2pRtp is 2 or more.
            if (PhoneConfig.rtpStun == 0) {
                if (PhoneConfig.p2pRtp < 2) {
                    PhoneConfig.p2pRtp = 0;
                }
            }

            // rtpstun vs lan detection
            if (PhoneConfig.rtpStun == 1) {
                // rtpStun 1 becomes -1 when either network check reports a local network, and an
                // event is logged.
                if (settings.isLocalNetwork(settings.lookupValue(45561, false)) || settings.isInNetwork(settings.getLocalAddress(), settings.lookupString(4555))) {
                    PhoneConfig.rtpStun = -1;
                    settings.log(5, "EVENT, turn off rtp stun on lan");
                }
            }

            settings.dnsRecordTimeout = settings.getInt("dnsrecordtimeout", settings.dnsRecordTimeout);

            // fast_ice and use_fast_ice are read after p2prtp and win over it.
            PhoneConfig.p2pRtp = settings.getInt("p2prtp", PhoneConfig.p2pRtp);
            PhoneConfig.p2pSignaling = settings.getInt("p2psignaling", PhoneConfig.p2pSignaling);
            PhoneConfig.p2pRtp = settings.getInt("fast_ice", PhoneConfig.p2pRtp);
            PhoneConfig.p2pRtp = settings.getInt("use_fast_ice", PhoneConfig.p2pRtp);
            PhoneConfig.p2pRtpEncrypt = settings.getInt("p2prtpencryt", PhoneConfig.p2pRtpEncrypt);
            if (PhoneConfig.p2pRtp < 1) {
                settings.log(5, "EVENT, not using p2prtp");
            }

            settings.aqTest = settings.getInt("aqtest", settings.aqTest);
            // aqtest above 0 turns off both p2p RTP and STUN, after all their own keys have been
            // read.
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
            // Each codec flag is read under a plain key and then an underscored one; the
            // underscored key is read second and wins when both are present.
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
                // Only the presence of a non-empty value counts, not what it says, so even
                // use_g729=0 clears the low codec override.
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
            // redialonfail defaults to 2, which leaves allowRecall alone; 0 caps it at 1 and 1
            // raises it to at least 3. allowrecall is read afterwards and overrides both.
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
            // A jitterSize outside 0 to 6 falls back to 3.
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
            // setLocalIp receives the trimmed value, including an empty one.
            settings.setLocalIp(settings.localIp);

            settings.bindToLocalIp = settings.getInt("bindtolocalip", settings.bindToLocalIp);
            settings.bindIp = settings.getString("bindip", settings.bindIp);

            settings.handleSipAlg = settings.getInt("handlesipalg", settings.handleSipAlg);
            settings.disableWriteToDesktop = settings.getInt("disablewritetodesktop", settings.disableWriteToDesktop);

            settings.natOpenPackets = settings.getInt("natopenpackets", settings.natOpenPackets);
            // Media streaming settings need licenseLevel 40 or more. Below that, setting
            // sendmediain_to or sendmediaout_to only logs a warning and nothing is applied.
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

            // Extra register accounts and old FCM accounts are read only with licenseLevel above
            // 30.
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

            // holdtype is read after holdtypeonhold and wins when both are present.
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
                // usecommdevice 0 sets focusAudio to 1 and 1 sets it to 2; other values leave it.
                // focusaudio is read later and overrides either.
                t = settings.getInt("usecommdevice", PhoneConfig.useCommDevice);
                PhoneConfig.useCommDevice = t;
                if (t == 0) {
                    settings.focusAudio = 1;
                } else if (t == 1) {
                    settings.focusAudio = 2;
                }
            }

            // A negative disableSameCall is resolved from brand flags in priority order: same-call
            // brands give 1, no-same-call brands or passive mode give 0, auto brands give 1, and
            // with none of them it stays negative. disablesamecall is read afterwards and wins.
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
            // On Android, a non-empty androidvoicerecording overrides voiceRecording with 1 or 0
            // according to its boolean value.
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
            // The upload target is set only when the trimmed text is non-empty.
            String voiceRecUp = settings.getString("voicerecupload", "").trim();
            if (voiceRecUp.length() > 0) {
                settings.setVoiceRecUpload(voiceRecUp);
            }
            settings.voiceRecFormat = settings.getInt("voicerecformat", settings.voiceRecFormat); // voice recording format
            settings.syncVoiceRec = settings.getInt("syncvoicerec", settings.syncVoiceRec); // voice recording sync
            settings.maxVoiceRecDiff = settings.getInt("maxvoicerecdiff", settings.maxVoiceRecDiff);
            // Synchronized recording needs enableAudioStreams 3 or more; lower values force
            // syncVoiceRec to 0 regardless of its key.
            if (settings.enableAudioStreams<3) settings.syncVoiceRec = 0;
            
            settings.voiceRecordingBuff = settings.getInt("voicerecordingbuff", settings.voiceRecordingBuff); // voice recording buffer
            
            settings.voiceRecFileName = settings.getInt("voicerecfilename", settings.voiceRecFileName);
            settings.voiceRecordingUploadSec = settings.getInt("voicerecordinguploadsec", settings.voiceRecordingUploadSec);
            // uploadretry is read after ftpretry and wins.
            settings.uploadRetry = settings.getInt("ftpretry", settings.uploadRetry);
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
            // A timer below 1 becomes 10.
            if (settings.timer < 1) {
                settings.timer = 10;
            }
            {
                // timer2 outside 1 to 1000 becomes 10.
                settings.timer2 = settings.getLong("timer2", settings.timer2);
                if (settings.timer2 < 1 || settings.timer2 > 1000) {
                    settings.timer2 = 10;
                }
            }
            // timer2Period is recomputed only when timer2 is not 10, as timer2 times 12000, so 5
            // gives 60000. For 10 the previous period stays.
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
            // An unsupported SIP charset falls back to UTF-8, or to ISO-8859-1 when the
            // unsupported name was UTF-8 itself, and to empty text when the fallback is not
            // supported either. Charset.isSupported throws for an illegal name; that is caught and
            // logged, and the value is kept.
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
            // The byte charset follows the same fallback rules.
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
            
            // focusaudio overrides the value derived from usecommdevice above.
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
            
            // adbtlc triggers one of two form API calls for exactly 741 or 914; any other value,
            // including the default 0, does nothing.
            int adbval = settings.getInt("adbtlc", 0);
            if (adbval==741) {
                phone.API_SetBChange();                
            } else if (adbval==914) {
                phone.API_SetAChange();
            }

            // Voicemail is turned off below licenseLevel 30, after its own keys were read.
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
            // srvcanfailower is read after dnscanfailower and wins.
            settings.dnsCanFailover = settings.getInt("dnscanfailower", settings.dnsCanFailover);
            settings.dnsCanFailover = settings.getInt("srvcanfailower", settings.dnsCanFailover);
            settings.srvAllWeight = settings.getInt("srvallweight", settings.srvAllWeight);

            settings.hasRedial = settings.getBoolean("hasredial", settings.hasRedial);

            settings.useAudioDevicePlayback = settings.getBoolean("useaudiodeviceplayback", settings.useAudioDevicePlayback);

            // checkMicrophone 2 turns recording through the audio device on and -1 turns it off;
            // other values leave useAudioDeviceRecord.
            settings.checkMicrophone = settings.getInt("checkmicrophone", settings.checkMicrophone);
            if (settings.checkMicrophone == 2) {
                settings.useAudioDeviceRecord = true;
            } else if (settings.checkMicrophone == -1) {
                settings.useAudioDeviceRecord = false;
            }
            // A non-empty useaudiodevicerecord then overrides the flag. With true or false,
            // checkMicrophone is moved out of a contradicting state: -1 with recording on becomes
            // 0, and 2 with recording off becomes 1.
            if (settings.getString("useaudiodevicerecord", "").length() > 0) {
                settings.useAudioDeviceRecord = settings.getBoolean("useaudiodevicerecord", settings.useAudioDeviceRecord);
                String s = settings.getString("useaudiodevicerecord", "");
                if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("true")) {
                    if (settings.useAudioDeviceRecord && settings.checkMicrophone == -1) {
                        settings.checkMicrophone = 0;
                    } else if (!settings.useAudioDeviceRecord && settings.checkMicrophone == 2) {
                        settings.checkMicrophone = 1;
                    }
                } else if (s.equals("-1") || s.equals("0") || s.equals("1") || s.equals("2")) {
                    // Numeric values set both fields at once: -1 means off with check 0, 0 on with
                    // check 0, 1 on with check 1, and 2 on with check 2. The text was matched
                    // against these four first, so the parse default -2 cannot occur.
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
            // sipkeepalive false forces the keep-alive interval to 0 regardless of keepaliveival.
            if (!settings.getBoolean("sipkeepalive", true)) {
                settings.keepAliveInterval = 0;
            }

            settings.rtpKeepAliveInterval = settings.getLong("rtpkeepaliveival", settings.rtpKeepAliveInterval);
            settings.keepAliveType = settings.getInt("keepalivetype", settings.keepAliveType);

            settings.presenceExpire = settings.getLong("presenceexpiresec", settings.presenceExpire);
            settings.presenceExpire = settings.getLong("presenceexpire", settings.presenceExpire);

            // ringtimeout is read after ringtimeot and wins.
            settings.ringTimeout = settings.getLong("ringtimeot", settings.ringTimeout);
            settings.ringTimeout = settings.getLong("ringtimeout", settings.ringTimeout);
            
            settings.callTimeout = settings.getLong("calltimeout", settings.callTimeout);
            // A call timeout below 1 means an 18 hour limit, 64,800,000 ms, which fits in an int;
            // otherwise the timeout itself becomes the maximum call duration.
            if (settings.callTimeout<1) {
                settings.maxCallDuration = 60*60*18*1000; // 18 hours
            } else {
                settings.maxCallDuration = settings.callTimeout;
            }

            // incoming call popup
            settings.hasIncomingCallPopup = settings.getBoolean("hasincomigcall", settings.hasIncomingCallPopup);
            // Three boolean keys are read in turn, the last present winning.
            settings.hasIncomingCallPopup = settings.getBoolean("hasincomingcall", settings.hasIncomingCallPopup);
            settings.hasIncomingCallPopup = settings.getBoolean("hasincomingcallpopup", settings.hasIncomingCallPopup);
            // incomingcallpopup then overrides them: 1 and above turns the popup on and 0 turns it
            // off, while its default -1 and other negative values leave the flag.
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

            // A non-empty messagedlg shows a modal dialog right away, blocking this thread until
            // it is closed.
            String messagedlg = settings.getString("messagedlg", "");
            if (messagedlg.length() > 0) {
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

            // vadStat 1 is raised to 2 when the latency score exceeds 1500.
            if (settings.vadStat == 1) {
                if (settings.getLatencyScore() > 1500) {
                    settings.vadStat = 2;
                }
            }

            // vadStat above 1 lifts vad to 4 when it is below 4 and not 1; alwaysvad and vad, read
            // below, still override.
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

            // aec2 defaults to 1. Below 1 sets aecFast to 0; above 1 sets it to 2, and above 2
            // also sets aecVolume to 2; exactly 1 sets aecFast to 2 only when aec is above 2.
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

            // aecFast 1 with AEC on becomes 2 on a slow CPU.
            if (settings.aecFast == 1 && settings.aec > 0 && !settings.isFastCpu()) {
                settings.aecFast = 2;
            }

            // Explicit aec_fast and aec_volume override the values derived above.
            settings.aecFast = settings.getInt("aec_fast", settings.aecFast);
            settings.aecVolume = settings.getInt("aec_volume", settings.aecVolume);

            // With AEC off, a fast mode of 1 is cleared while mode 2 remains.
            if (settings.aec < 1) {
                if (settings.aecFast == 1) {
                    settings.aecFast = 0;
                }
            }

            settings.denoise = settings.getInt("denoise", settings.denoise);
            settings.silenceSupress = settings.getInt("silencesupress", settings.silenceSupress);
            // silencesupress -1 means automatic: it becomes 0, or 1 when the latency score exceeds
            // 1000, the CPU rating is below 1 and silenceSupressForce is not 0. The force value
            // used here is the one from before silencesupressforce is read on the next line.
            if (settings.silenceSupress == -1) {
                settings.silenceSupress = 0;
                if (settings.getLatencyScore() > 1000 && settings.getCpuRating() < 1) {
                    if (settings.silenceSupressForce != 0) {
                        phone.PutToDebugLog(5, "EVENT, auto enable silence supress on slow network");
                        settings.silenceSupress = 1;
                    }
                }
            }
            settings.silenceSupressForce = settings.getInt("silencesupressforce", settings.silenceSupressForce);
            // A silencesupressforce of 0 or 1 then overrides the result; other values leave it.
            if (settings.silenceSupressForce == 0) {
                settings.silenceSupress = 0;
            } else if (settings.silenceSupressForce == 1) {
                settings.silenceSupress = 1;
            }
            // slowNetworkLevel is raised to 3 when the latency score exceeds 2000, and never
            // lowered here.
            if (PhoneConfig.slowNetworkLevel < 3) {
                if (settings.getLatencyScore() > 2000) {
                    PhoneConfig.slowNetworkLevel = 3;
                }
            }

            settings.agc = settings.getInt("agc", settings.agc);

            settings.denoise = settings.getInt("denoise", settings.denoise);
            // silencesupress_fast defaults to the silenceSupress result above.
            settings.silenceSupressFast = settings.getInt("silencesupress_fast", settings.silenceSupress);
            settings.agc = settings.getInt("agc", settings.agc);
            settings.agcFast = settings.getInt("agc_fast", settings.agcFast);
            // AEC below 3 on a slow CPU turns off aec, denoise, silence suppression and AGC
            // together, after all their keys have been read.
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
            // displayvolumecontrols false sets hasVolume to 0; true raises it to at least 1 and
            // keeps higher values.
            String hasvol = settings.getString("displayvolumecontrols", "");
            if (hasvol.equalsIgnoreCase("false")) {
                settings.hasVolume = 0;
            } else if (hasvol.equalsIgnoreCase("true")) {
                if (settings.hasVolume < 1) {
                    settings.hasVolume = 1;
                }
            }

            // textmessaging of -1 or above is taken as is. Otherwise the older haschat is mapped:
            // 0 to 0, 1 to 3, 2 to 5, 3 to 6 and 4 to -1. Both default to -2, which leaves
            // textMessaging unchanged.
            int oldtxtm1 = settings.getInt("haschat", -2);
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
            // initEncryptionSeries runs only for an encryption series above 1.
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
                // With autoCfgSave 0, jCheckBox1 is hidden.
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

            
            // The header name is stored lowercased with PhoneConfig.locale.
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
            // rejectonvoipbusy is used only when present. Its value 3 is resolved by latency: 0
            // below a score of 770, else 1. Then 0 turns rejectOnBusy on and any other value turns
            // it off; rejectonbusy, read below, overrides this.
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

            // autoanswer_forward picks one incoming call mode, and its default -1 leaves
            // everything alone. 0 clears forwarding, ignore and auto accept; 1 does the same but
            // turns auto accept on; 4 and 5 clear forwarding and set autoIgnore to 1 and 2.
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
                    // Mode 2 fills callForwardAlways from the busy target, then forwardTarget,
                    // then the no-answer target, and clears forwardTarget.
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
                    // Mode 3 fills forwardTarget from the always target or else the busy target,
                    // and clears callForwardAlways.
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
                // xdidchange counts down by one on each load and the lowered value is saved, so 3
                // is stored back as 2; 0 or below is left alone.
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
            // initialPolling keeps the polling value read at startup.
            settings.initialPolling = settings.polling;

            // Four event keys are read in turn; the last present wins.
            settings.jsEvents = settings.getInt("events", settings.jsEvents);
            settings.jsEvents = settings.getInt("jsscriptevents", settings.jsEvents);
            settings.jsEvents = settings.getInt("jsscriptevent", settings.jsEvents);
            settings.jsEvents = settings.getInt("javascriptevents", settings.jsEvents);
            
            settings.setFinalCodec = settings.getInt("setfinalcodec", settings.setFinalCodec);
            settings.dtmfMode = settings.getInt("dtmfmode", settings.dtmfMode);
            settings.dtmfWait = settings.getInt("dtmfwait", settings.dtmfWait);
            
            settings.callReceiver = settings.getInt("callreceiver", settings.callReceiver);            
            // backgroundcalls maps onto callReceiver: -1 gives -1, 0 keeps 0 and otherwise sets 1,
            // and 1 gives 2. Its default -2 and any other value leave callreceiver as read.
            switch(settings.getInt("backgroundcalls", -2)) {
                case -1: settings.callReceiver = -1; break;
                case 0: if (settings.callReceiver!=0) settings.callReceiver=1; break;
                case 1: settings.callReceiver=2; break;                    
            }            
            settings.pushType = settings.getInt("pushtype", settings.pushType);

            // sendearlydtmf is read both as text and as a number under the same key.
            settings.sendEarlyDtmfText = settings.getString("sendearlydtmf", settings.sendEarlyDtmfText);
            settings.sendEarlyDtmf = settings.getInt("sendearlydtmf", settings.sendEarlyDtmf);

            settings.pcmaEncMode = settings.getInt("pcmaencmode", settings.pcmaEncMode);

            // media timeout
            settings.mediaTimeout = settings.getLong("mediatimeout", settings.mediaTimeout);
            // Without a media timeout, mediatimeoutnotify defaults to 0; with one, the current
            // value is the default.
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

            // changesptoring is read a second time here.
            settings.changeSpToRing = settings.getInt("changesptoring", settings.changeSpToRing);

            settings.increasePriority = settings.getBoolean("increasepriority", settings.increasePriority);

            // offlinechat is read both as a number and as text, into two fields.
            PhoneConfig.offlineChat = settings.getInt("offlinechat", PhoneConfig.offlineChat);
            PhoneConfig.offlineChatLines = settings.getString("offlinechat", PhoneConfig.offlineChatLines).trim();
            PhoneConfig.base64Chat = settings.getInt("base64chat", PhoneConfig.base64Chat);

            {
                // sendearlymedia true gives 5 and false gives 2. A number n of 0 or more is stored
                // as 0 for 0 and as n+3 otherwise, so 2 becomes 5. earlymedia overrides, but only
                // in this numeric branch.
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
                    settings.sendEarlyMedia = settings.getInt("earlymedia", settings.sendEarlyMedia);
                }
            }

        } catch (Throwable tp)      {
            // Any failure in this block marks initError 3 and skips the reads after the failing
            // one.
            settings.initError = 3;
            settings.logError(3, "init 0", tp);
        }
    }

    /**
     * Initialise the phone control and apply the configuration to it: copies PhoneConfig values
     * onto the control, autocall, servers, provisioning, transport, proxy and user names.
     */
    private void configure()
    {
        // stage records the last step reached so the log message shows where a failure happened. A
        // null form returns from the whole method, so none of the later sections run.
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
            // Volume settings are loaded twice, first with true and then with false; both calls
            // share stage 4.
            phone.LoadVolumeSettings(true);
            phone.LoadVolumeSettings(false);
        }
        catch (Throwable v)
        {
            settings.logException(3, "init 43434 (" + PhoneConfig.intToString(stage) + ")", v);
        }

        // set cfg options for phone control
        try
        {
            // autoCallMode above 1 defaults auto call to true and 1 defaults it to false, while 0
            // keeps the current value as the default. A non-empty call setting is used in
            // preference to autocall.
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
        catch (Throwable t)
        {
        }

        try
        {
            // Upper server names are lowercased with PhoneConfig.locale and trimmed.
            settings.upperServer = settings.getConfig("upperserver", settings.upperServer).toLowerCase(PhoneConfig.locale).trim();
            PhoneConfig.upperServerDomain = settings.getConfig("upperserverdomain", PhoneConfig.upperServerDomain).toLowerCase(PhoneConfig.locale).trim();
            PhoneConfig.upperProxy = settings.getConfig("upperproxy", PhoneConfig.upperProxy).toLowerCase(PhoneConfig.locale).trim();
            PhoneConfig.upperServerTransport = settings.getConfigInt("upperservertransport", PhoneConfig.upperServerTransport);
            settings.log(5, "EVENT, upper server set0 to " + settings.upperServer + " / " + PhoneConfig.upperServerDomain + " / " + PhoneConfig.upperProxy);
            // Append the upper servers to the list when it holds the "uppersrv" marker
            if (settings.upperServer.length() > 0 && PhoneConfig.upperServerFilter.length() > 0 && PhoneConfig.upperServerFilter.indexOf("," + settings.upperServer + ",") < 0 && PhoneConfig.upperServerFilter.indexOf("uppersrv") >= 0)
                PhoneConfig.upperServerFilter += "," + settings.upperServer.toLowerCase(PhoneConfig.locale) + ",";
            // Each name is wrapped in commas and appended only when it is not already present. For
            // example the filter uppersrv with upper server abc becomes uppersrv,abc, and the same
            // server is not added a second time.
            if (PhoneConfig.upperServerDomain.length() > 0 && PhoneConfig.upperServerFilter.length() > 0 && PhoneConfig.upperServerFilter.indexOf("," + PhoneConfig.upperServerDomain + ",") < 0 && PhoneConfig.upperServerFilter.indexOf("uppersrv") >= 0)
                PhoneConfig.upperServerFilter += "," + PhoneConfig.upperServerDomain.toLowerCase(PhoneConfig.locale) + ",";

            String serverAddress_user = settings.getConfig("serveraddress_user", "").trim();
            // The base server address falls back to serveraddress and then to the user-entered
            // address when empty; the key s63g45 then overrides it when present.
            String serverAddress_orig = settings.getConfig("serveraddress_orig", PhoneConfig.defaultServerAddress).trim();
            if (serverAddress_orig.trim().length() < 1)
            {
                serverAddress_orig = settings.getConfig("serveraddress", PhoneConfig.defaultServerAddress).trim();
                if (serverAddress_orig.trim().length() < 1)
                    serverAddress_orig = serverAddress_user;
            }
            String serverAddress = settings.getConfig("s63g45", serverAddress_orig).trim();

            // A fixed alias name is expanded to the voip host under brandDomain.
            if (serverAddress.length() > 0 && serverAddress.equalsIgnoreCase("mizu"))
                serverAddress = "voip." + settings.brandDomain;
            phone.wrongserveraddress = false;
            // placeholder values left over from a template configuration
            if (serverAddress.equalsIgnoreCase("YOURSIPDOMAIN.COM") || serverAddress.equalsIgnoreCase("serveraddress") || serverAddress.equalsIgnoreCase("YOURSIPDOMAIN") || serverAddress.equalsIgnoreCase("mydomain.com") || serverAddress.indexOf("ENTER ") == 0 || serverAddress.indexOf("SERVERADDRESS") == 0)
            {
                // Placeholder values are cleared, flagged as wrong and shown in the status line.
                // The four names match ignoring case, but the ENTER and SERVERADDRESS prefixes are
                // case sensitive.
                phone.wrongserveraddress = true;
                serverAddress = "";
                settings.log(1, "ERROR, the serveraddress is not configured");
                phone.SetStatusText("Serveraddress is not configured");
            }
            // which source (1-7) gave an address without a dot
            int serv_check_level = 0;

            // The first dotless source sets operatorCode and the level, checking the user address,
            // the server address, the upper server, the upper domain and the saved serveraddress,
            // upperserver and upperserverdomain in turn; upper sources count only with
            // upperServerLevel above 0. A user address of myop gives level 1 and a code derived
            // from myop. When all sources hold a dot, the code comes from the first non-empty of
            // user address, server address, upper server and upper domain, and the level stays 0.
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

            // A dotted user address replaces a server address that is empty or dotless.
            if ((serverAddress.length() < 1 || serverAddress.indexOf(".") < 0) && serverAddress_user.length() > 0 && serverAddress_user.indexOf(".") > 0)
                serverAddress = serverAddress_user;

            // A forced server address wins when user server addresses are not allowed, or when
            // nothing is set yet.
            if (PhoneConfig.forcedServerAddress.length() > 0 && (!settings.allowUserServerAddress || serverAddress.length() < 1))
                serverAddress = PhoneConfig.forcedServerAddress;
            // The default server address is the last fallback, used only if it contains a dot.
            if ((serverAddress.length() < 1 || serverAddress.indexOf(".") < 0) && PhoneConfig.defaultServerAddress.length() > 0 && PhoneConfig.defaultServerAddress.indexOf(".") > 0)
                serverAddress = PhoneConfig.defaultServerAddress;
            // With autoUpperServer and upperServerLevel above 0, a dotted upper server is kept as
            // it is. Otherwise a dotted upper domain is used, or the default upper server when
            // upperServerLevel is above 1.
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

            if (serv_check_level > 0)
            {
                // A dotless server with a dotted proxy address sets the level to -1, so the
                // dotless check alone no longer starts provisioning.
                if (serverAddress.length() > 0 && serverAddress.indexOf(".") < 0 && proxyaddress.length() > 0 && proxyaddress.indexOf(".") > 0)
                    serv_check_level = -1;
            }

            // The provisioning mode is reset and recomputed. Provisioning is considered when
            // autoProvisioningLevel is above 0 and either a dotless source was found or the level
            // is 2 or more.
            settings.autoProvisioningMode = 0;
            if (PhoneConfig.autoProvisioningLevel > 0 && ((serv_check_level > 0) || PhoneConfig.autoProvisioningLevel >= 2))
              {
                settings.autoProvisioningMode = 1;
               // A locked provisioning or serverMode 1 forces mode 0. Otherwise, with a dotted
               // server or proxy, the mode becomes 3 when the level is 3 or more, when an
               // automatic upper server is needed and none is dotted, or when the operator code
               // differs from the last saved one; without any dotted address the mode is 4.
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
                // Mode 3 with autoUpperServer set is lowered to 2, which selects the second kind
                // of check below.
                if (settings.autoProvisioningMode == 3 && settings.autoUpperServer.length() > 0)
                    settings.autoProvisioningMode = 2;
                settings.log(5, "EVENT, autoprovisioning check " + PhoneConfig.intToString(PhoneConfig.autoProvisioningLevel) + " " + PhoneConfig.intToString(settings.autoProvisioningMode) + " " + PhoneConfig.intToString(serv_check_level) + " " + serverAddress + " " + settings.upperServer);
                // Modes 3 and 4 run the first check and modes 1 and 2 the second, with different
                // flags and a different last argument. A provisioned server replaces serverAddress
                // and lowers the mode to 1; a failed first check is also shown in the status line.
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

            // The address is checked again after provisioning: empty text marks it wrong, and
            // placeholders are cleared and reported.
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

            // Addresses under brandDomain force wsptrtMode to 7 when below 3, set flag 2 and
            // raise ptrtLevel to at least 40. Otherwise a mode left at 7 is restored from the
            // saved value when one exists (>= 0).
            if (serverAddress.indexOf(settings.brandDomain) >= 0)
            {
                // The same brandDomain rule runs again in applySettings, there against the form's
                // server field.
                if (PhoneConfig.wsptrtMode < 3)
                    PhoneConfig.wsptrtMode = 7;
                PhoneConfig.wsptrtFlag = 2;
                if (settings.ptrtLevel < 40)
                    settings.ptrtLevel = 40;
                settings.log(5, "EVENT,set iswsptrt1 to " + PhoneConfig.intToString(PhoneConfig.wsptrtMode));
            }
            else if (PhoneConfig.wsptrtMode == 7 && PhoneConfig.defaultWsptrt >= 0)
            {
                PhoneConfig.wsptrtMode = PhoneConfig.defaultWsptrt;
                settings.log(5, "EVENT,set iswsptrt2 to " + PhoneConfig.intToString(PhoneConfig.wsptrtMode));
            }

            // Each gateway value is read under two keys; the trough_ key is read second and wins.
            PhoneConfig.gatewayDomainAndPort = settings.getConfig("gateway", PhoneConfig.gatewayDomainAndPort).trim();
            PhoneConfig.gatewayDomainAndPort = settings.getConfig("trough_serverdomainandport", PhoneConfig.gatewayDomainAndPort).trim();
            PhoneConfig.gatewayAddress = settings.getConfig("gatewayaddr", PhoneConfig.gatewayAddress).trim();
            PhoneConfig.gatewayAddress = settings.getConfig("trough_serveraddr", PhoneConfig.gatewayAddress).trim();
            PhoneConfig.proxyAddress = settings.getConfig("proxyaddress", PhoneConfig.proxyAddress).trim();

            // The form's proxy comes from proxyaddress, then sipproxy, then the static proxy
            // address.
            phone.cfgproxyaddress = settings.getConfig("proxyaddress", "").trim();
            if (phone.cfgproxyaddress.length() < 1)
                phone.cfgproxyaddress = settings.getConfig("sipproxy", "").trim();
            if (phone.cfgproxyaddress.length() < 1)
                phone.cfgproxyaddress = PhoneConfig.proxyAddress;

            // A configured callTo fills the destination field only when the field is empty.
            if (PhoneConfig.callTo.length() > 0 && phone.GetFieldCallto().length() < 1)
                phone.SetFieldCallto(PhoneConfig.callTo, true);

            // The configured proxy becomes the user proxy unless a forced server is set and the
            // proxy differs from the static proxy address.
            if (phone.cfgproxyaddress.length() > 0 && (PhoneConfig.forcedServerAddress.length() < 1 || phone.cfgproxyaddress.equalsIgnoreCase(PhoneConfig.proxyAddress)))
            {
                phone.usr_proxydomainandport = phone.cfgproxyaddress;
                phone.origproxyaddress = phone.usr_proxydomainandport;
            }

            // transport type 2 uses the default port 5061
            if (settings.transport == 2)
            {
                // With transport 2, port 5061 is appended to any proxy or server entry that has no
                // colon. The server gets it only when no proxy is configured, so a host name with
                // no port becomes host:5061.
                if (phone.cfgproxyaddress.length() > 0 && phone.cfgproxyaddress.indexOf(':') < 0)
                    phone.cfgproxyaddress += ":5061";
                if (phone.usr_proxydomainandport.length() > 0 && phone.usr_proxydomainandport.indexOf(':') < 0)
                    phone.usr_proxydomainandport += ":5061";
                if (serverAddress.length() > 0 && serverAddress.indexOf(':') < 0 && phone.cfgproxyaddress.length() < 1)
                    serverAddress += ":5061";
            }
            if (serverAddress.length() > 0)
                phone.SetFieldServer(serverAddress, true);

            // A preset user name is placed first; the name chain below may replace it.
            if (settings.presetUsername.length() > 0)
                phone.SetFieldUsername(settings.presetUsername);

            String username = "";
            String authUsername = "";
            String cfgUsername = settings.decodeValue(settings.getConfig("username", ""));
            String cfgSipUsername = settings.decodeValue(settings.getConfig("sipusername", ""));

            String oldUsername = settings.getConfig("oldusername", "");
            String oldSIPUsername = settings.getConfig("oldsipusername", "");
            // Stale cache cleanup: when username and sipusername differ, and both old values are
            // present and equal to each other, the cached entry whose current value still equals
            // that old value is cleared and saved as empty. sipusername is checked first, so at
            // most one entry is cleared.
            if (cfgUsername.length() > 0 && cfgSipUsername.length() > 0 && !cfgUsername.equals(cfgSipUsername) && oldUsername.length() > 0 && oldSIPUsername.length() > 0)
            {
                if (oldUsername.equals(oldSIPUsername))
                // Both settings share the same old value: clear the cached one that matches
                {
                    if (oldSIPUsername.equals(cfgSipUsername))
                    {
                        phone.PutToDebugLog(5, "EVENT,clear old cached sipusername " + cfgSipUsername);
                        oldSIPUsername = "";
                        settings.saveSetting("sipusername", "");
                        settings.saveSetting("oldsipusername", "");
                    }
                    else if (oldUsername.equals(cfgUsername))
                    {
                        phone.PutToDebugLog(5, "EVENT,clear old cached username " + cfgUsername);
                        oldUsername = "";
                        settings.saveSetting("username", "");
                        settings.saveSetting("oldusername", "");
                    }
                }
            }

            // The caller id chain starts from the form field, then callerid, then username, each
            // decoded; the key t47r41 is read last and wins when present.
            cfgUsername = phone.GetFieldUsername();
            cfgUsername = settings.getConfig("callerid", cfgUsername);
            cfgUsername = settings.decodeValue(cfgUsername);
            cfgUsername = settings.getConfig("username", cfgUsername);
            cfgUsername = settings.decodeValue(cfgUsername);

            username = settings.getConfig("t47r41", cfgUsername);
            username = username.trim();
            // The USERNAME placeholder is dropped only when the saved password is still the
            // PASSWORD placeholder and no config password exists.
            if (username.equals("USERNAME") && settings.getSavedSetting("password").equals("PASSWORD") && settings.configPassword.length() < 1)
                username = "";
            phone.SetFieldUsername(username);

            // The auth name chain is the form's auth field, then sipusername, then authusername,
            // each decoded.
            cfgSipUsername = phone.GetFieldAuthusername();
            cfgSipUsername = settings.getConfig("sipusername", cfgSipUsername);
            cfgSipUsername = settings.decodeValue(cfgSipUsername);
            cfgSipUsername = settings.getConfig("authusername", cfgSipUsername);
            cfgSipUsername = settings.decodeValue(cfgSipUsername);
            authUsername = cfgSipUsername;

            // Under the same condition, a placeholder auth name first takes the user name, and is
            // cleared if that is also the placeholder.
            if (authUsername.equals("USERNAME") && settings.getSavedSetting("password").equals("PASSWORD") && settings.configPassword.length() < 1)
                authUsername = username;
            if (authUsername.equals("USERNAME") && settings.getSavedSetting("password").equals("PASSWORD") && settings.configPassword.length() < 1)
                authUsername = "";

            // When the auth name is empty or equals the user name and callerid differs, the roles
            // split: the user name becomes the auth name and callerid becomes the user name. For
            // example username 1001 with callerid 5550100 gives auth 1001 and user 5550100.
            if ((authUsername.equals(username) || authUsername.length() < 1) && settings.getConfig("callerid", username).length() > 0)
            {
                cfgSipUsername = settings.getConfig("callerid", username);
                cfgSipUsername = settings.decodeValue(cfgSipUsername);
                if (!cfgSipUsername.equals(username))
                {
                    authUsername = username;
                    username = cfgSipUsername;
                    phone.SetFieldUsername(username);
                }
            }

            phone.SetFieldAuthusername(authUsername);
            phone.PutToDebugLog(5, "EVENT,sipusername (auth) is " + authUsername);
            phone.PutToDebugLog(5, "EVENT,username (callerid) is " + username);
            phone.PutToDebugLog(5, "EVENT,callto is " + PhoneConfig.callTo + " " + phone.GetFieldCallto());
            // The display name falls back to the current field value.
            phone.SetFieldDisplayname(settings.getConfig("displayname", phone.GetFieldDisplayname()));
        }
        catch (Throwable z)
        {
        }
    }

    /**
     * Applies license, tunneling, encryption, network and video settings from the loaded configuration.
     */
    private void applySettings() {
        // processResult runs first, and its licenseStatus picks the dialog: 1 shows an error
        // worded by demoOnAbort, 2 a success message, and other values none. The dialogs are modal
        // and block until closed.
        try {
            phone.PutToDebugLog(5, "EVENT, " + settings.triggerName + " trigger txr");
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
            // The tunneling default is 1; it is 0 when currTunneledCall exceeds 102 and demo use
            // is not allowed, and 2 when tunnelingMode is already 2 or more. usetunneling, read
            // below, overrides it.
            int tunneling = 1;
            if ((settings.currTunneledCall > 102) && !PhoneConfig.isDemoAllowed()) {
                tunneling = 0;
            } else {
                if (PhoneConfig.tunnelingMode >= 2) {
                    tunneling = 2;
                }
            }
            // encryptionMode 1 takes the first non-empty of four keys, lowercased and trimmed;
            // mode 0 forces encryption off and 2 on, and other modes keep useEncryption.
            if (settings.encryptionMode == 1) {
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
                PhoneConfig.useEncryption = settings.parseBoolean(s.toLowerCase(PhoneConfig.locale).trim(), PhoneConfig.useEncryption);
            } else if (settings.encryptionMode == 0) {
                PhoneConfig.useEncryption = false;
            } else if (settings.encryptionMode == 2) {
                PhoneConfig.useEncryption = true;
            }
            // Encryption without a tunnel server resets tunnelState to 0 unless it is 5 or more.
            if (PhoneConfig.useEncryption && PhoneConfig.tunnelServer.length() < 1 && PhoneConfig.tunnelState < 5) {
                PhoneConfig.tunnelState = 0;
            }
            settings.currTunneledCall = settings.getInt("currtunneledcall", settings.currTunneledCall);
            PhoneConfig.tunnelingMode = settings.getInt("usetunneling", tunneling);
            // Tunneling mode 1 is turned off when there is no tunnel server and the form lacks a
            // server or any user name, unless platformId 21 with encryption and a tunnel password
            // applies.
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
            // This is a substring match: any server field that contains brandDomain takes this
            // branch.
            if (phone.GetFieldServer().indexOf(settings.brandDomain) >= 0) {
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
            // Network types 3, 4 and 5 force encryptionMode 2 and clear tunnelState and keepAlive;
            // other types clear those two only when encryption is on and no tunnel server is set.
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
            // The cfg-prefixed keys are read second and win.
            settings.networkSpeed = settings.getInt("networkspeed", settings.networkSpeed);
            settings.networkSpeed = settings.getInt("cfgnetworkspeed", settings.networkSpeed);
            settings.cpuSpeed = settings.getInt("cpuspeed", settings.cpuSpeed);
            settings.cpuSpeed = settings.getInt("cfgcpuspeed", settings.cpuSpeed);
            settings.qos = settings.getInt("setqos", settings.qos);
        } catch (Throwable e) {
        }
        // The outer try covers the header, the plain reads and the whole video block, so a failure
        // there skips the rest of them but not the final video check below.
        try
        {
        try {
            // customsipheader from the settings is merged in. Without it, a standalone run uses
            // the system property and an embedded one the page parameter, and the literal text
            // null, in any case, counts as absent.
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
        // httpserveraddress, continouscallto, stunserver and stunserver2 are read with an empty
        // default rather than their current values.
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

        // Video settings are read only when the build has video and isVideoAllowed agrees.
        if (PhoneConfig.hasVideo && settings.isVideoAllowed()) {
            PhoneConfig.videoEnabled = settings.getBooleanValue("has_video", PhoneConfig.videoEnabled);
            PhoneConfig.videoMode = settings.getInt("video", -1);

            // cfgvideo gives the video mode directly. Without it, video below 1 maps to 2, 1 maps
            // to 6 and higher values to 8; with both absent j stays -1 and no preset is applied.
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
            // The preset sets base values: 2 turns video off and unavailable, 4 off, 6 on, and 8
            // and 10 turn it on with higher auto accept and auto send levels and a new session id.
            // Any other j turns video off.
            if (j >= 0) {
                PhoneConfig.videoCodecId = j;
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

            // The detailed video keys are read when video is enabled or j is above 2, so mode 4
            // still reads them while video stays disabled.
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
                // The video payload types are mirrored into the generic codec payload fields.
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
                settings.sprop2 = settings.getString("sprop2", settings.sprop2);
                // A configured fps or level replaces both sprop values with d.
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
                // The webcam name is URL-encoded as UTF-8, so spaces become +.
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


                // The preset switch runs again after the per-key reads. 2, 4 and 6 reassert the
                // enable state; 7 and 10 raise the auto values to their minimums (10 forces some
                // of them) and start a new session; other values change nothing.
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
        try {
            // Final gate: video stays on only with the video feature, a ptrtLevel of 40 or more
            // and a ready session. Buttons 30 and 31 follow the result.
            if (PhoneConfig.hasVideo == false) {
                PhoneConfig.videoEnabled = false;
            }
            if (settings.ptrtLevel < 40) {
                PhoneConfig.videoEnabled = false;
            }
            if (!settings.isSessionReady()) {
                PhoneConfig.videoEnabled = false;
            }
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
                // Enabled video needs videoSendSdp of at least 1, and when both auto accept and
                // auto send are off they become 5 and 1.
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

    /**
     * Applies codec preferences, resolves the AEC, denoise and AGC levels from the saved _orig
     * values and CPU power, limits codecs by license and server, and makes sure at least one codec
     * is enabled. With a GUI it then applies the look and feel and the colors. Each section
     * catches its own errors.
     */
    private void applySettings2() {

        try {

            // codec is applied only when set, while prefcodec is always passed on. codecMode 0
            // becomes 2.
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

            // plc_orig -1 means not set and keeps plcEnabled; below 1 turns it off, otherwise on.
            // The saved copy is taken either way.
            settings.plcOrig = settings.getIntSetting("plc_orig", -1);
            if (settings.plcOrig >= 0) {
                if (settings.plcOrig < 1) {
                    settings.plcEnabled = false;
                } else {
                    settings.plcEnabled = true;
                }
            }
            settings.plcEnabledSaved = settings.plcEnabled;

            settings.denoiseOrig = settings.getIntSetting("denoise_orig", settings.denoiseOrig);
            settings.agcOrig = settings.getIntSetting("agc_orig", settings.agcOrig);

            settings.doAecCalculated = settings.getIntSetting("doaeccalculated", settings.doAecCalculated);

            settings.aecType = settings.getSetting("aec_orig");

            settings.aecType = settings.getSetting("aectype");

            // aec mode from aec_orig
            if (settings.getSettingOrDefault("aec_orig", "").length() > 0) {

                // The value is wrapped in commas so only whole tokens match: software finds
                // ,software, while soft matches nothing and falls back to auto. A list stops at
                // the first mode in the order auto, none, software, hardware, fast, volume, so 0,3
                // selects none.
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

                // After the else-if chain, at most one flag is set. An unrecognised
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

                // aec and aecOrig are reset before the mode is mapped: none gives 0, software 2
                // and auto 1, while hardware, fast and volume leave aecOrig at 0.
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

                // none also clears the fast, native and volume modes; fast sets aecFast to 2,
                // hardware sets aecNative to 2 and volume sets aecVolume to 2.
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

                // aec is then decided: aecOrig 0 means off and 2 means on. Otherwise the
                // calibration result and doAecCalculated are checked, first with thresholds of 18,
                // then 9, and finally CPU power: above 1150 when saved agc and denoise are at most
                // 1, above 850 otherwise. Calibration 0, doAecCalculated 0, agc and denoise 0 and
                // CPU power 1200 turn AEC on.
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

                // In auto mode, aecFast 1 becomes 0 with AEC on below CPU power 1000, otherwise 2
                // above 750, else 0; so AEC off at power 900 gives 2, and AEC on at 900 gives 0.
                // aecNative 1 becomes 2 above power 550, else 0.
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
                    if (settings.aecNative == 1) {
                        if (settings.getCpuPower() > 550) {
                            settings.aecNative = 2;
                        } else {
                            settings.aecNative = 0;
                        }
                    }
                }

            }

            // denoise_orig below 1 turns denoise off; 3 or more sets 2 and 2 sets 1, with the
            // extra level following unless extraProcessingMode is 1. Value 1 chooses by CPU power:
            // with AEC on or agc_orig above 1, above 1450 gives 2 and above 1250 gives 1;
            // otherwise above 1600 gives 2 and above 1350 gives 1.
            if (settings.getSettingOrDefault("denoise_orig", "").length() > 0) {
                if (settings.denoiseOrig < 1) {
                    settings.denoise = 0;
                    settings.denoiseExtra = 0;
                } else if (settings.denoiseOrig > 2) {
                    settings.denoise = 2;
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

            // agc_orig follows the same pattern. For value 1 with AEC on, CPU power above 1550
            // gives 2, above 1100 gives 1, else 0; without AEC, above 1550 gives 2 and above 1300
            // gives 1.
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

        } catch (Throwable ex) {
        }

        // Codec limiting applies when codecLimitMode is positive, or negative in a web phone task,
        // when at least one listed codec is above 1 and canLimitCodecs agrees. It caps the HD and
        // extended codecs and their copies at 1.
        try {

            // cap these codecs at level 1 when codec limiting is on
            if ((settings.codecLimitMode > 0 || (settings.codecLimitMode < 0) && PhoneConfig.webphonetask)
                    && (settings.premiumCodec > 1 || settings.fallbackCodec > 1 || settings.defaultCodec > 1 || settings.g729Codec > 1
                    || settings.basicCodec > 1 || settings.basicWideCodec > 1 || settings.externalCodec > 1) && settings.canLimitCodecs()) {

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

            // When audio processing is not allowed, AEC, denoise, the audio filter and AGC are all
            // turned off, overriding the levels above.
            if (!settings.isAudioProcessingAllowed()) {
                phone.PutToDebugLog(5, "EVENT, aeccfg aec dis 10");
                settings.aec = 0;
                settings.denoise = 0;
                settings.audioFilter = 0;
                settings.agc = 0;
            }

            // on other servers, drop what the license level does not cover
            if (phone.serverdomainandport.indexOf(settings.licensedDomain) < 0) {
                // These limits apply only when the form's serverdomainandport does not contain
                // licensedDomain (a substring test). The thresholds are 30 for g729, 40 for the
                // HD, premium and pro flags, and above 20 for basic codecs; extended and basic
                // wide codecs are kept regardless of level when PhoneConfig.io is 2 or more.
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
                // Below level 50, a premium codec stays only with platformType 3, buildType 4, one
                // of two product names, or isPremiumCodecAllowed.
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

            // The copies record the codec levels after limiting and the license checks.
            settings.basicCodecCopy = settings.basicCodec;
            settings.hdCodecCopy = settings.hdCodec;
            settings.hdCodecAltCopy = settings.hdCodecAlt;
            settings.basicWideCodecCopy = settings.basicWideCodec;
            settings.extCodecCopy = settings.extCodec;
            settings.extCodecAltCopy = settings.extCodecAlt;
            settings.extCodecPlusCopy = settings.extCodecPlus;

            // A codec whose library failed to load is turned off after the copies are taken, so
            // the copies keep the level from before this step.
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
                // If no codec is at 2 or above, the default codec is enabled at 2 and the fallback
                // raised to at least 1.
                settings.defaultCodec = 2;
                if (settings.fallbackCodec < 1) {
                    settings.fallbackCodec = 1;
                }
            }

        } catch (Throwable ex) {
            settings.logError(3, "init 0002", ex);
        }

        // With loadSettingsOnInit, saved settings are loaded again through the form after the
        // codec changes.
        if (settings.loadSettingsOnInit) {
            phone.LoadSettings();
        }

        // Theme and colors are applied only when there is a GUI.
        if (PhoneConfig.hasGui) {

            try {
                // theme from setup
                String sLookAndFeel = settings.getSettingOrDefault("lookandfeel", "").trim();
                // Names are matched ignoring case. platform and system both choose the system look
                // and feel, nimbus is looked up by name among the installed ones, and unknown
                // names leave the current one. A class that cannot be loaded throws, and the error
                // is ignored.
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
                        UIManager.setLookAndFeel("com.apple.laf.AquaLookAndFeel");
                    } else if (sLookAndFeel.equalsIgnoreCase("platform")) {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    } else if (sLookAndFeel.equalsIgnoreCase("system")) {
                        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                    }
                }

            } catch (Throwable ex) {
            }

            try {
                phone.color_background = settings.getSettingOrDefault("color_background", "");
                // A black background switches the default text color to white and applies it to
                // label5.
                if (phone.color_background != null && phone.color_background.toLowerCase(PhoneConfig.locale).equalsIgnoreCase("black")) {
                    phone.deftextcolor = Color.white;
                    phone.label5.setForeground(phone.deftextcolor);
                }
                if (phone.color_background.length() > 0) {
                    // parseColor receives the current color as its fallback.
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
                    // One label color is applied to every listed label, each passing its own
                    // current color as the fallback.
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
                    phone.field_username.setForeground(settings.parseColor(phone.color_edit_foreground, phone.field_username.getForeground()));
                    phone.field_server.setForeground(settings.parseColor(phone.color_edit_foreground, phone.field_server.getForeground()));
                    phone.field_password.setForeground(settings.parseColor(phone.color_edit_foreground, phone.field_password.getForeground()));
                    phone.field_callto.setForeground(settings.parseColor(phone.color_edit_foreground, phone.field_callto.getForeground()));
                }
            } catch (Throwable ex) {
            }

            try {
                phone.color_buton_background = settings.getSettingOrDefault("color_buton_background", "");
                if (phone.color_buton_background.length() > 0) {
                    // One button color is applied to every listed control button.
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
                    // The dial button color covers jButton1 to jButton12.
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
                    // The other color covers the checkbox and the four sliders; its text is kept
                    // in a local variable, not on the form.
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
                // With both flags set, jButton23 is relabelled as a Settings button.
                if (PhoneConfig.showSettingsButton && PhoneConfig.deviceSelectionAvailable) {
                    phone.jButton23.setText("Settings");
                    phone.jButton23.setToolTipText("Select audio and video device");
                }
                // The yellow fallback is compared by reference, so only a result other than that
                // object counts as a configured status color. Status colors are then switched off
                // and the color goes to label5 and jLabel1xx.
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

    /**
     * Initialization which should take place after loading the object: applies the loaded
     * PhoneConfig to the quarivia_2 form. Each section has its own try block, so a failure in one
     * section does not stop the later ones.
     */
    private void applyStartupConfig() {
        // decide on password/authentication type for the account
        try {
            // The md5 parameter selects hash authentication, and the placeholder MD5AUTH counts as
            // none. With it, the password field is emptied.
            PhoneConfig.wphoneAppUrl = settings.getParam("wphoneappurl", PhoneConfig.wphoneAppUrl);
            settings.realm = settings.getParam("realm", settings.realm);
            settings.authMode = settings.getParamValue("md5");
            if (settings.authMode.equalsIgnoreCase("MD5AUTH")) {
                settings.authMode = "";
            }
            settings.jsCallbackName = settings.getParam("webphonetojs", "webphonetojs");
            if (settings.authMode.length() > 0) {
                phone.SetFieldPwd("");
            } else {
                // Otherwise the password comes from password, then the key f83bgg63sp; the pair
                // PASSWORD with username USERNAME is treated as unset.
                String pwdDefValue = settings.getParam("password", settings.defaultPassword);
                String pwdValue = settings.getParam("f83bgg63sp", pwdDefValue).trim();
                if ((pwdValue != null) && pwdValue.equals("PASSWORD")
                        && settings.getParamValue("username").equals("USERNAME")) {
                    pwdValue = "";
                }
                if (pwdValue != null) {
                    pwdValue = pwdValue.trim();
                }
                // The value is decoded only when pwdEncrypted is above zero; otherwise it is
                // used as given.
                if (settings.pwdEncrypted > 0) {
                    // Decoding uses decodePassword with false as the first argument.
                    pwdValue = settings.decodePassword(false, pwdValue);
                }

                // An empty result keeps the password already in the field.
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
            // callMode 1 is resolved here to 2 for premium and 3 otherwise; the volume layout
            // below depends on the result.
            if (settings.callMode == 1) {
                if (settings.premium) {
                    settings.callMode = 2;
                } else {
                    settings.callMode = 3;
                }
            }
            // The destination starts from the field, then lastCallto, then the parameters callto,
            // destination, to and a fourth key, each read taking the previous value as fallback.
            // hascalltosetting records a non-empty result.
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
            // In read-only mode, button2, jButton15 and jButton13 are disabled.
            if (settings.readOnly) {
                phone.button2.setEnabled(false);
                phone.jButton15.setEnabled(false);
                phone.jButton13.setEnabled(false);
            }

            // The compact layout shows jButton14 and jButton15 and hides the server, user,
            // password, display and auth fields. The full layout shows the server, user and
            // password fields and selects jCheckBox1.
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

            // Premium buttons 20, 21, 22 and 24 stay visible by license level: below 1 none, 1
            // only 20, 2 adds 21, 3 adds 22, and 4 and above all four. Without premium all are
            // hidden.
            if (!settings.premium) {
                phone.jButton20.setVisible(false);
                phone.jButton21.setVisible(false);
                phone.jButton22.setVisible(false);
                phone.jButton24.setVisible(false);
            } else {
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

        // hideServerFields and hideUsernamePwdInput hide fields after the layout above, so they
        // override it.
        if (PhoneConfig.hideServerFields) {
            try {
                phone.label4.setVisible(false);
                phone.field_server.setVisible(false);
            } catch (Throwable t) {
                // ignore
            }
        }

        if (settings.hideUsernamePwdInput) {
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
            // Optional buttons are only ever hidden here; a true flag leaves the current
            // visibility.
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
            // callMode 0 hides every volume control. Mode 3 uses sliders 3 and 4 with the icon
            // buttons, and other modes keep sliders 1 and 2 and hide the icon buttons.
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

                // Icons are loaded from the classpath only with volumeIcons 2 or more and
                // resources enabled. A resource that is not found gives a null URL, the ImageIcon
                // construction fails, and both buttons are hidden.
                if ((settings.volumeIcons >= 2) && PhoneConfig.resourcesEnabled) {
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

            // For phoneType values below 4, except -1, jButton15 and jButton13 are hidden.
            if ((PhoneConfig.phoneType != -1) && (PhoneConfig.phoneType < 4)) {
                // See the comment above for which phoneType values this covers.
                phone.jButton15.setVisible(false);
                phone.jButton13.setVisible(false);
            } else if ((PhoneConfig.phoneType == 4) || (PhoneConfig.phoneType == 5)) {
                // phoneType 4 and 5 relabel jButton13 as SMS.
                phone.jButton13.setText("SMS");
            }

            // dialpadLevel below 2 hides jButton14 and button2.
            if (settings.dialpadLevel < 2) {
                phone.jButton14.setVisible(false);
                phone.button2.setVisible(false);
            }

            // The logo is shown only with hasLogo and resources enabled; if loading fails it is
            // logged and the logo button is hidden.
            if (settings.hasLogo && PhoneConfig.resourcesEnabled) {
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
            // adjustVolume gets true for sliders 1 and 3 and false for 2 and 4, each with its
            // current value.
            phone.jSlider1.setValue(settings.adjustVolume(true, phone.jSlider1.getValue()));
            phone.jSlider2.setValue(settings.adjustVolume(false, phone.jSlider2.getValue()));
            phone.jSlider3.setValue(settings.adjustVolume(true, phone.jSlider3.getValue()));
            phone.jSlider4.setValue(settings.adjustVolume(false, phone.jSlider4.getValue()));
        } catch (Throwable t) {
            settings.logMessage(2, "phone.setvol", t);
        }

        // show or hide log controls
        if (!PhoneConfig.showLog) {
            // Without showLog, the log text area, its three buttons and the scroll pane are
            // hidden.
            phone.jTextArea1.setVisible(false);
            phone.button5.setVisible(false);
            phone.button3.setVisible(false);
            phone.button4.setVisible(false);
            phone.jTextArea1.setVisible(false);
            phone.jScrollPane1.setVisible(false);
        }

        // apply preset server, user, password and destination
        try {
            // The server preset applies unless the server is locked and already filled, and the
            // field is then disabled. The fallback server below only fills an empty field.
            if ((PhoneConfig.serverPreset.length() > 0) && (!settings.serverLocked || (phone.GetFieldServer().length() < 1))) {
                phone.SetFieldServer(PhoneConfig.serverPreset, true);
                phone.field_server.setEnabled(false);
            }
            // An auth user preset fills both the auth and user fields and disables both.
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

            if ((PhoneConfig.serverFallback.length() > 0) && (phone.GetFieldServer().length() < 1)) {
                phone.SetFieldServer(PhoneConfig.serverFallback, true);
            }
        } catch (Throwable t) {
        }

        // show debug log window
        if ((settings.logLevel > 2) && PhoneConfig.showLogFrame && (phone.logframe != null)) {
            // The log window built in initSettings is shown only above log level 2 with
            // showLogFrame.
            try {
                phone.logframe.setVisible(true);
            } catch (Throwable t) {
            }
        }

        // complete timer initialization
        try {
            // runtimerdone is 1 before the Swing timer starts and 2 after, so a value left at 1
            // shows the start failed. The timer repeats every 100 ms and calls
            // RefreshTimerListener on the event dispatch thread.
            phone.runtimerdone = 1;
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
            // modulestatus 2 marks the end of init; initCommon returns early while the value is
            // from 1 to 9.
            phone.modulestatus = 2;
        } catch (Throwable t) {
            settings.logMessage(2, "phone.autoactions", t);
        }

    }
}
