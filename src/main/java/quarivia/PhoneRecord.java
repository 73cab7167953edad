/*
 * Models one record of up to fourteen tab-separated text fields, which parseLine reads and
 * serialize writes back in the same field order. A tab closes each field, so serialize puts a tab
 * after every field, including the last, and parseLine can then store all fourteen when the line
 * is read again. A record built with an owning PhoneConfig can stamp that owner's lastUpdateTime
 * through touchTimestamp.
 */
package quarivia;

public class PhoneRecord
{
    public static final int KIND_1 = 1;
    public static final int KIND_2 = 2;
    public static final int KIND_3 = 3;
    public static final int KIND_4 = 4;
    public static final int KIND_5 = 5;
    public static final int KIND_6 = 6;
    public static final int KIND_7 = 7;
    public static final int KIND_8 = 8;
    public static final int KIND_9 = 9;
    public static final int KIND_10 = 10;
    public static final int KIND_11 = 11;
    public static final int KIND_12 = 12;
    public static final int KIND_13 = 13;
    public static final int KIND_14 = 14;
    public static final int KIND_15 = 15;
    public static final int KIND_16 = 16;

    /**
     * Stays Unknown only if parsing never reaches the first tab; an empty first field replaces it
     * with an empty string.
     */
    public String title = "Unknown";

    public String code = "";

    public String url = "";

    public String host = "";

    public String path = "";

    public String category = "";

    public String version = "";

    public String size = "";

    public String date = "";

    public String author = "";

    public String notes = "";

    public String tag = "";

    public String status = "";

    int flags = 0;

    /**
     * Null for records built from a line, which makes touchTimestamp do nothing for them.
     */
    PhoneConfig owner = null;

    public PhoneRecord(PhoneConfig owner)
    {
        super();
        this.owner = owner;
    }

    public PhoneRecord(String line)
    {
        super();
        this.parseLine(line);
    }

    /**
     * Parses a tab separated line; returns true once the third field was read.
     */
    public boolean parseLine(String line)
    {
        // Shorter lines are rejected. A line of exactly three tabs passes and stores an empty
        // title, code and url with a true result.
        if (line.length() < 3) {
            return false;
        }
        boolean valid = false;
        StringBuilder strBuff = new StringBuilder();
        int pos = 0;
        for (int i = 0; i < line.length(); ++i) {
            // A field is stored only when its closing tab is met, and text after the last tab is
            // dropped. For example, "a\tb\tc" stores title a and code b but not url, and returns
            // false.
            if (line.charAt(i) == '\t') {
                ++pos;
                // The fifteenth tab ends parsing early and keeps what was read; the result is true
                // because the third tab has already been passed.
                if (pos > 14) {
                    return valid;
                }
                switch (pos) {
                    case 1:
                        this.title = strBuff.toString();
                        break;
                    case 2:
                        this.code = strBuff.toString();
                        break;
                    case 3:
                        this.url = strBuff.toString();
                        // Only title, code and url are required; every later field is optional for
                        // a true result.
                        valid = true;
                        break;
                    case 4:
                        this.host = strBuff.toString();
                        break;
                    case 5:
                        this.path = strBuff.toString();
                        break;
                    case 6:
                        this.category = strBuff.toString();
                        break;
                    case 7:
                        this.version = strBuff.toString();
                        break;
                    case 8:
                        this.size = strBuff.toString();
                        break;
                    case 9:
                        this.date = strBuff.toString();
                        break;
                    case 10:
                        this.author = strBuff.toString();
                        break;
                    case 11:
                        this.notes = strBuff.toString();
                        break;
                    case 12:
                        this.tag = strBuff.toString();
                        break;
                    case 13:
                        this.status = strBuff.toString();
                        break;
                    case 14:
                        // The fourteenth field is the only numeric one and is converted through
                        // PhoneConfig.strToInt.
                        this.flags = PhoneConfig.strToInt(strBuff.toString());
                        break;
                }
                // Clears the buffer so that the next field starts empty after each tab.
                strBuff.setLength(0);
            }
            else {
                strBuff.append(line.charAt(i));
            }
        }
        return valid;
    }

    public String serialize()
    {
        StringBuilder builder = new StringBuilder();
        builder.append(this.title);
        builder.append('\t');
        builder.append(this.code);
        builder.append('\t');
        builder.append(this.url);
        builder.append('\t');
        builder.append(this.host);
        builder.append('\t');
        builder.append(this.path);
        builder.append('\t');
        builder.append(this.category);
        builder.append('\t');
        builder.append(this.version);
        builder.append('\t');
        builder.append(this.size);
        builder.append('\t');
        builder.append(this.date);
        builder.append('\t');
        builder.append(this.author);
        builder.append('\t');
        builder.append(this.notes);
        builder.append('\t');
        builder.append(this.tag);
        builder.append('\t');
        builder.append(this.status);
        builder.append('\t');
        builder.append(PhoneConfig.intToStr(this.flags));
        // This trailing tab makes parseLine store flags; without it the fourteenth field would be
        // dropped on re-reading.
        builder.append('\t');
        return builder.toString();
    }

    void touchTimestamp()
    {
        if (this.owner != null) {
            this.owner.lastUpdateTime = PhoneConfig.now();
        }
    }
}
