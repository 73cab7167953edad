package quarivia;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class ConfigApplier
{
  quarivia_2 phone = null;
  PhoneConfig settings = null;
  boolean instanceCounted = false;
  boolean settingsLoaded = false;

  public ConfigApplier(quarivia_2 invoker, PhoneConfig obj) {
    this.phone = invoker;
    this.settings = obj;
  }

  public void start2()
  {
    try
    {
      if (this.settingsLoaded) {
        return;
      }
      // Set before any step runs, so a second call returns at once even if the first one failed
      // partway.
      this.settingsLoaded = true;

      if (this.settings != null) {
        this.settings.startupDone = false;
      }
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn000", t32);
    }

    // Each step has its own try so a failure in one still lets the later steps run; the order is
    // kept because later steps build on earlier ones.
    try
    {
      initCommon();
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn1", t32);
    }

    try
    {
      initSettings();
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn2", t32);
    }

    try
    {
      loadSettings();
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn3", t32);
    }

    try
    {
      configure();
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn4", t32);
    }

    try
    {
      applySettings();
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn5", t32);
    }

    try
    {
      applySettings2();
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn6", t32);
    }


    try
    {
      applyStartupConfig();
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn7", t32);
    }

    try
    {
      // Cleared after all steps so that a later start sees no leftover command line.
      quarivia_2.commandline = "";
      this.settings.startupDone = true;

      // count the instances started within this classloader (only once per instance)
      if (!this.instanceCounted)
      {
        // Makes sure the shared static count goes up only once for each instance, even if start2
        // runs again.
        this.instanceCounted = true;
        PhoneConfig.instanceCount += 1;
        if (PhoneConfig.instanceCount > 1)
          this.settings.log(2, "EVENNT, conncurrent instances in the same classloader: " + PhoneConfig.intToString(PhoneConfig.instanceCount));
        else {
          this.settings.log(5, "EVENT, conncurrent instances in the same classloader: " + PhoneConfig.intToString(PhoneConfig.instanceCount));
        }
      }
    }
    catch (Throwable t32)
    {
      this.settings.logException(5, "phone.OnInitInnn888", t32);
    }
  }

  private void initCommon()
  {
    // A status from 1 to 9 means initialization is already under way or done; setting it to 1
    // below makes a nested or repeated call return here.
    if ((this.phone.modulestatus >= 1) && (this.phone.modulestatus < 10))
    {
      return;
    }
    this.phone.modulestatus = 1;

    try
    {
      if (this.settings == null)
      {
        this.settings = new PhoneConfig();
        this.phone.common = this.settings;
        this.settings.init(this.phone);
        this.phone.PutToDebugLog(4, "EVENT,common initialized1");
      }
    }
    catch (Throwable t) {
      PhoneConfig.logError("ERROR: err424", t);
    }
    try
    {
      Preloader.init();
    }
    catch (Throwable t) {
    }
    this.phone.PutToDebugLog(5, "EVENT,on init");

    try
    {
      // The original locale is saved before it may be forced to English, so it stays available.
      if (this.phone.deflocale == null)
        this.phone.deflocale = Locale.getDefault();
      if ((!PhoneConfig.localizedUi) && (!PhoneConfig.embeddedMode) && (!PhoneConfig.keepSystemLocale))
        Locale.setDefault(Locale.ENGLISH);
    }
    catch (Throwable t) {
      this.settings.logException(5, "phone.setlocaledef", t);
    }
    try {
      this.phone.blinkiglines = new int[6];
      for (int i = 1; i <= 4; i++)
        this.phone.blinkiglines[i] = 0;
    }
    catch (Throwable t) {
    }
    // loglevel and resetsettings are taken from the command line before anything else
    try {
      // The key must follow a CRLF, so a loglevel on the very first line is found only if the
      // command line itself starts with CRLF. The level is applied before the ini files are read
      // so that their parsing already logs at it.
      if ((quarivia_2.commandline.length() > 0) && (quarivia_2.commandline.indexOf("\r\nloglevel=") >= 0))
      {
        this.settings.logLevel = PhoneConfig.toInt(this.settings.getBetween(quarivia_2.commandline, "\r\nloglevel=", "\r\n", false).trim(), this.settings.logLevel);
        this.settings.applyLogLevel();
      }
      // Matches only a whole line reading exactly resetsettings=true; other values or surrounding
      // spaces do not reset.
      if ((quarivia_2.commandline.indexOf("\r\nresetsettings=true\r\n") >= 0))
      {
        this.settings.resetSettings(true, true);
        if (this.settings.settingsCache != null) this.settings.settingsCache.clear();
        if (this.settings.extraSettings != null) this.settings.extraSettings.clear();
        if (this.settings.storedSettings != null) this.settings.storedSettings.clear();
        if (this.settings.pendingSettings != null) this.settings.pendingSettings.clear();
        // After the reset, the cfg settings are copied back into the stored settings; entries with
        // an empty key or value are left out.
        if ((this.settings.cfgSettings != null) && (this.settings.cfgSettings.size() > 0))
        {
          this.phone.PutToDebugLog(5, "EVENT,merge cfg settings c");
          if (this.settings.storedSettings == null) this.settings.storedSettings = new Hashtable();
          Iterator entries = this.settings.cfgSettings.entrySet().iterator();
          while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry)entries.next();
            String key = (String)entry.getKey();
            String val = (String)entry.getValue();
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
      // Only the first file found is read, in this order: as given, current dir, config dir, app
      // data dir (unless it equals the config dir), user dir (unless it equals the app data dir).
      String fname = "";
      String inifname = "";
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
      if (fname.length() > 0) {
        this.phone.PutToDebugLog(5, "EVENT,read config wpcfgini from " + fname);
        String params = this.settings.readFile(fname);
        String tk = "";
        String tv = "";
        String tpos1 = "";
        String tpos2 = "";
        // The trailing CRLF gives the last line a separator even when the file does not end with
        // one.
        params = params + "\r\n";
        // At most 2000 lines are looked at; the rest of the file is ignored.
        for (int i = 0; (i < 2000) && (params.length() >= 1); i++) {
          String ti = this.settings.getBefore(params, "\r\n", false);
          params = this.settings.getAfter(params, "\r\n", false);
          // Lines shorter than 3 characters cannot hold a key, a separator and a value, as in
          // "a=b".
          if (ti.length() >= 3) {
            tk = "";
            tv = "";
            // '=' wins over ':' wherever it appears, so "a:b=c" gives key "a:b" and value "c"; a
            // separator at position 0 leaves no key and the line is dropped.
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
            // Keys starting with #, / or - mark comment lines.
            if ((tk.length() >= 1) && (tv.length() >= 1) && (tk.charAt(0) != '#') && (tk.charAt(0) != '/') && (tk.charAt(0) != '-'))
            {
              String tov = this.settings.getApiParameter(tk);

              // A value already set through the API is kept, and the file value is only logged.
              if (tov.length() > 0) {
                if (this.settings.logLevel > 5) {
                  this.phone.PutToDebugLog(6, "EVENT,keep parameter for " + tk + " set by API (" + tov + ") instead of from ini file (" + tv + ")");
                }
              }
              else
              {
                // One pair of surrounding double quotes is stripped, so "\"abc\"" becomes abc; a
                // lone quote character is kept.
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
                // The numbers passed here (1 for this file, 111 for the second file, 777 for the
                // command line) tell applyParameter which source a value came from.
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
      // The second file is read after the first, so for a key found in both, its value is applied
      // last. Its search order is not the same as the first file's: it skips the config dir.
      String fname = "";
      String inifname = "";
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
        this.phone.PutToDebugLog(5, "EVENT,read config wpcfginisf from " + fname);
        String params = this.settings.readFile(fname);
        String tk = "";
        String tv = "";
        String tpos1 = "";
        String tpos2 = "";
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
      if (quarivia_2.commandline.length() > 0) {
        String ti = "";
        String tk = "";
        String tv = "";
        String tpos2 = "";

        int counti = 0;
        this.settings.log(5, "EVENT,read commandline parameters");
        // The static command line is consumed as it is parsed, so after this loop only lines
        // beyond the 2000 limit remain.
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
            if ((tk.length() >= 1) && (tv.length() >= 1) && (tk.charAt(0) != '#') && (tk.charAt(0) != '/') && (tk.charAt(0) != '-'))
            {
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
                // Command line values go through normalizeValue, while ini values go through
                // decodeValue.
                tv = this.settings.normalizeValue(tv);
                boolean onlyextended = false;
                // DEF takes the default for this key and skips the line when there is none; NULL
                // applies an empty value; "undefined" is ignored entirely. Only DEF and NULL set
                // onlyextended.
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
                  continue;
                }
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
      try {
        URL url = this.settings.getPageUrl();

        // The page URL is preferred; the document base is only a fallback, and any error while
        // getting it is ignored.
        if (url == null) {
          try {
            url = this.phone.getDocumentBase();
          } catch (Throwable t) {
          }
        }
        if (url != null) {
          String params = url.toString();

          if ((params != null) && (params.indexOf("?") > -1)) {
            this.settings.log(5, "EVENT,read doc parameters");
            // Everything after the first '?' is passed on, including any fragment.
            params = params.substring(params.indexOf("?") + 1);
            this.phone.parseDOCParams(params);
          }
        }
      }
      catch (Throwable t) {
        // The error is logged unless URL errors are set to be quiet or the phone runs embedded.
        if ((!PhoneConfig.quietUrlErrors) && (!PhoneConfig.embeddedMode)) this.settings.logException(5, "phone.loadurlparams", t);
      }
    }

    // Set even when steps above failed, because each one catches its own errors; only the early
    // return at the top skips it.
    this.settings.paramsLoaded = true;
  }
}
