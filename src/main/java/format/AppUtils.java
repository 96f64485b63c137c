package format;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** The app's helpers: its hidden strings, the network check and the score-text parsers. */
public class AppUtils {

    /** The app's hidden strings are kept as they are here: their bytes, unchanged. */
    public static byte[] decode(String text) {
        // getBytes uses the platform default charset. Callers read these bytes back as UTF-8, so
        // the text only survives unchanged when the two agree.
        return text.getBytes();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getSystemService may give null, and there may be no active network. Both count as
        // offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A size in dp as whole pixels on this screen. */
    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel, e.g. 10 dp at density 2.625 is 26.25, giving 26.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The name of a match format id ("ft"): 1 ODI, 2 T20, 3 TEST; any other id has none. */
    public static String formatMatchType(String formatTypeId) {
        // A null id is treated as "" and, like any unknown id, gives "".
        switch (formatTypeId == null ? "" : formatTypeId.trim()) {
            case "1": return "ODI";
            case "2": return "T20";
            case "3": return "TEST";
            default: return "";
        }
    }

    /**
     * A match's number and format as its title, e.g. "3rd ODI". A number that is not a positive
     * whole number, or that equals noNumber (the server's "no number" value), gives the format alone.
     */
    public static String formatMatchNumber(String number, String formatTypeId, String noNumber) {
        String format = formatMatchType(formatTypeId);
        int n;
        try {
            // A null or non-numeric number throws here and gives the format alone.
            n = Integer.parseInt(number.trim());
        } catch (Exception e) {
            return format;
        }
        if (n <= 0 || number.trim().equals(noNumber)) return format;
        // 11, 12 and 13 (also 111, 212...) take "th"; otherwise the last digit decides, e.g. 21st,
        // 22nd, 103rd.
        int lastTwo = n % 100;
        String suffix = lastTwo >= 11 && lastTwo <= 13 ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
        // The trim drops the trailing space when the format is unknown, e.g. "3rd".
        return (n + suffix + " " + format).trim();
    }

    /** A ball count as overs, e.g. 45 balls is "7.3". */
    public static String formatOvers(int balls) {
        return balls / 6 + "." + balls % 6;
    }

    /** The wall clock in milliseconds (also spelled TimeUtils.currentTime / TimeSource.now). */
    public static long currentTime() {
        return System.currentTimeMillis();
    }

    // Innings score strings read "runs-wickets(balls)" with an optional marker after the balls,
    // e.g. "245-6(270)" or "320-7(540)d" (declared). A missing part counts as 0 / "".

    /** The runs of a score string, e.g. "245" for "245-6(270)"; "0" when there are none. */
    public static String getRuns(String score) {
        // Takes the text before the first "-" or "(", e.g. "245" from "245-6(270)". Null, empty or
        // non-digit text such as "Yet to bat" gives "0".
        String runs = score == null ? "" : score.trim().split("[-(]")[0].trim();
        return runs.matches("\\d+") ? runs : "0";
    }

    /** The wickets of a score string, e.g. 6 for "245-6(270)"; 0 when there are none. */
    public static int getWickets(String score) {
        try {
            String rest = score.substring(score.indexOf('-') + 1);
            // Without a "-" the result is 0. With one, a null score or an empty wickets part (e.g.
            // "245-(270)") fails to parse and also gives 0.
            return score.indexOf('-') < 0 ? 0 : Integer.parseInt(rest.split("\\(")[0].trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The balls faced of a score string, e.g. 270 for "245-6(270)"; 0 when there are none. */
    public static int getBalls(String score) {
        try {
            // A missing ")" makes substring throw, giving 0. A missing "(" starts at index 0, so
            // the parse fails.
            return Integer.parseInt(score.substring(score.indexOf('(') + 1, score.indexOf(')')).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** The marker after a score's balls, e.g. "d" for "320-7(540)d"; "" when there is none. */
    public static String getScoreText(String score) {
        return score == null || score.indexOf(')') < 0 ? "" : score.substring(score.indexOf(')') + 1).trim();
    }

    /** A score string's balls as overs, e.g. "45.0" for "245-6(270)". */
    public static String getOversText(String score) {
        return formatOvers(getBalls(score));
    }

    /** Appends a score's balls and the tail, giving the builder's text (also spelled ListTextBuilder.combine). */
    public static String join(String score, StringBuilder builder, String tail) {
        return builder.append(getBalls(score)).append(tail).toString();
    }

    /** Appends a score's wickets and the tail, giving the builder's text (also spelled TextFormatter.format). */
    public static String combine(String score, StringBuilder builder, String tail) {
        return builder.append(getWickets(score)).append(tail).toString();
    }

    /** Appends a score's runs, giving the wickets of the second score (also spelled TimeSource.countWickets). */
    public static int appendAndCount(String score, StringBuilder builder, String wicketsScore) {
        builder.append(getRuns(score));
        return getWickets(wicketsScore);
    }

    /** Appends a score's wickets, giving the builder's text (also spelled TextJoiner.appendTo). */
    public static String appendTo(String score, StringBuilder builder) {
        return builder.append(getWickets(score)).toString();
    }

    /** The keys of the "$" match statuses, in the order of STATUS_TEXTS. */
    public static final String[] statusKeys = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n"};

    /** The "$" status texts; a leading "!" marks a pause in play. */
    public static final String[] STATUS_TEXTS = {"!Innings Break", "!Drinks Break", "!Lunch Break", "!Tea Break",
            "!Strategic Timeout", "!Rain Delay", "!Bad Light", "!Match Paused", "Match cancelled due to rain",
            "Match cancelled due to bad light", "Match cancelled", "!Stumps", "!Timeout", "Match Drawn"};

    /**
     * The start time of a "&" status: "&" then epoch seconds (or milliseconds) or "yyyy-MM-dd HH:mm:ss".
     * Any other text has none (null).
     */
    public static java.util.Date parseDate(String status) {
        if (status == null || !status.startsWith("&")) return null;
        String time = status.substring(1).trim();
        try {
            if (time.matches("\\d+")) {
                long value = Long.parseLong(time);
                // Values below 10^11 are read as seconds, e.g. 1700000000 becomes 1700000000000
                // ms. Milliseconds below that bound would be times before March 1973.
                return new java.util.Date(value < 100000000000L ? value * 1000 : value);
            }
            // Uses the device's default time zone and locale.
            return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A match status as text: "&time" is the start ("Today, 07:30 PM" or "12 Mar, 07:30 PM"), "$key"
     * one of STATUS_TEXTS, "^n" the toss (0/1: team one bats/bowls, 2/3: team two), any other text itself.
     */
    public static String fillStatusTemplate(String status, String team1, String team2) {
        if (status == null || status.isEmpty()) return "";
        if (status.charAt(0) == '&') {
            java.util.Date date = parseDate(status);
            if (date == null) return status;
            java.util.Calendar calendar = java.util.Calendar.getInstance();
            calendar.setTime(date);
            // 12-hour clock with AM/PM, in the default locale and time zone.
            return isToday(calendar) ? "Today, " + new java.text.SimpleDateFormat("hh:mm aa").format(date)
                    : new java.text.SimpleDateFormat("dd MMM, hh:mm aa").format(date);
        }
        if (status.charAt(0) == '$') {
            // The key must match exactly, so "$a " with a space gives "". statusKeys and
            // STATUS_TEXTS pair by position, so an entry must be added to both.
            int index = java.util.Arrays.asList(statusKeys).indexOf(status.substring(1));
            return index >= 0 ? STATUS_TEXTS[index] : "";
        }
        if (status.charAt(0) == '^') {
            try {
                int toss = Integer.parseInt(status.substring(1).trim());
                // Below 2 is team one and 2 and up team two; even is bat, odd is bowl. For
                // example, 3 gives team two opting to bowl.
                return (toss < 2 ? team1 : team2) + (toss % 2 == 0 ? " opt to bat" : " opt to bowl");
            } catch (Exception e) {
                return status;
            }
        }
        return status;
    }

    /** A series or extra title given as text: the text itself (names given by id are looked up by the callers). */
    public static String buildSeriesName(String text, String team1, String team2) {
        return text.trim();
    }

    // A match code ("n") is 12 * (day - 1) + 3 * format + state: format 0 T20, 1 ODI, 2 Test,
    // 3 T10; state 0 upcoming, 1 live, 2 finished. E.g. 1 is a live T20, 31 a live Test on day 3.
    public static final String[] FORMAT_NAMES = {"T20", "ODI", "Test", "T10"};

    /** The format of a match code as "0".."3" ("2" is a Test); "" for a code that is not a number. */
    public static String getMatchFormat(String code) {
        try {
            // The remainder mod 12 leaves 3 * format + state, and dividing by 3 leaves the format.
            // For example, 31 % 12 = 7 and 7 / 3 = 2, a Test.
            return String.valueOf(Integer.parseInt(code.trim()) % 12 / 3);
        } catch (Exception e) {
            return "";
        }
    }

    /** The state of a match code: "0" upcoming, "1" live, "2" finished; "" for a code that is not a number. */
    public static String getMatchKind(String code) {
        try {
            // 12 and 3 are both multiples of 3, so code % 3 is the state alone, e.g. 31 % 3 = 1,
            // live.
            return String.valueOf(Integer.parseInt(code.trim()) % 3);
        } catch (Exception e) {
            return "";
        }
    }

    /** The balls of an innings in a match code's format ("120" T20, "300" ODI, "0" Test, "60" T10); "" for no code. */
    public static String getDefaultVenue(String code) {
        String format = getMatchFormat(code);
        // A Test gives "0", meaning no fixed number of balls.
        return format.isEmpty() ? "" : getTotalBalls(format);
    }

    /** A match's title from its number ("e") and code, e.g. "2nd ODI"; the balls per innings ("p") do not change it. */
    public static String buildMatchTypeText(String number, String code, String ballsPerInnings) {
        String format = getMatchFormat(code);
        String name = format.isEmpty() ? "" : FORMAT_NAMES[Integer.parseInt(format)];
        try {
            int n = Integer.parseInt(number.trim());
            int lastTwo = n % 100;
            String suffix = lastTwo >= 11 && lastTwo <= 13 ? "th" : n % 10 == 1 ? "st" : n % 10 == 2 ? "nd" : n % 10 == 3 ? "rd" : "th";
            // A number of 0 or below gives the format name alone. Non-numeric text falls to the
            // catch and is kept in front of the name.
            return n > 0 ? n + suffix + " " + name : name;
        } catch (Exception e) {
            return ((number == null ? "" : number.trim()) + " " + name).trim();
        }
    }

    /** A match's format ("0".."3") and balls per innings together, read back by formatStatusText. */
    public static String combineStatus(String format, String ballsPerInnings) {
        return format + "|" + ballsPerInnings;
    }

    /** The format type id (1 ODI, 2 T20, 3 Test, as formatMatchType) of a combineStatus text; "0" when unknown. */
    public static String formatStatusText(String combined) {
        // The -1 limit keeps empty parts, so "|120" still yields an empty format, which maps to
        // "0".
        String format = combined == null ? "" : combined.split("\\|", -1)[0].trim();
        switch (format) {
            // Maps match-code formats to formatMatchType ids: T20 and T10 both become T20 ("2"),
            // ODI "1", Test "3".
            case "0": case "3": return "2";
            case "1": return "1";
            case "2": return "3";
            default: return "0";
        }
    }

    /** Whether the calendar's day is today. */
    public static boolean isToday(java.util.Calendar calendar) {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // Compares year and day of year in the default time zone, so the boundary is local
        // midnight.
        return now.get(java.util.Calendar.YEAR) == calendar.get(java.util.Calendar.YEAR)
                && now.get(java.util.Calendar.DAY_OF_YEAR) == calendar.get(java.util.Calendar.DAY_OF_YEAR);
    }

    /** The keys of the named matches a match number can be ("^" then the key), in the order of symbolLabels. */
    public static final String[] symbolKeys = {"f", "sf", "sf1", "sf2", "qf", "qf1", "qf2", "qf3", "qf4", "q1", "q2",
            "el", "el1", "el2", "po", "tp", "wu"};

    /** The names of the named matches of symbolKeys. */
    public static final String[] symbolLabels = {"Final", "Semi Final", "1st Semi Final", "2nd Semi Final",
            "Quarter Final", "1st Quarter Final", "2nd Quarter Final", "3rd Quarter Final", "4th Quarter Final",
            "Qualifier 1", "Qualifier 2", "Eliminator", "1st Eliminator", "2nd Eliminator", "Playoff",
            "Third Place Playoff", "Warm-up"};

    /** The key of the team whose cached name or short name is the given label; the label itself when none is. */
    public static String toKey(String label) {
        // Before the application instance or its team cache exists, the label is returned
        // unchanged.
        java.util.HashMap<String, org.json.JSONObject> teams = com.norsavex.livescore.MyApplication.instance == null ? null
                : com.norsavex.livescore.MyApplication.instance.names.get("teams");
        if (teams != null && label != null) {
            for (java.util.Map.Entry<String, org.json.JSONObject> team : teams.entrySet()) {
                // The first match in HashMap order wins. If two teams share a name, which key is
                // returned is not fixed.
                if (label.trim().equalsIgnoreCase(team.getValue().optString("name"))
                        || label.trim().equalsIgnoreCase(team.getValue().optString("shortName"))) {
                    return team.getKey();
                }
            }
        }
        return label;
    }

    /** Overs as balls, e.g. 92 for "15.2"; anything after the digits (a closing ")") is ignored, no overs give 0. */
    public static int oversToBalls(String overs) {
        try {
            // Keeps only digits and dots: "15.2)" becomes "15.2", and 15 * 6 + 2 = 92. "15" gives
            // 90. Empty text fails to parse and gives 0.
            String[] parts = overs.replaceAll("[^0-9.]", "").split("\\.");
            return Integer.parseInt(parts[0]) * 6 + (parts.length > 1 && !parts[1].isEmpty() ? Integer.parseInt(parts[1]) : 0);
        } catch (Exception e) {
            return 0;
        }
    }

    /** The balls of an innings of a match format ("0".."3", as getMatchFormat), or 6 for "super"; "0" when unknown. */
    public static String getTotalBalls(String format) {
        // "super" is checked before parsing because it is not an index.
        if (format.equals("super")) return "6";
        try {
            // Out-of-range or non-numeric formats give "0", the same value a Test gets.
            return new String[]{"120", "300", "0", "60"}[Integer.parseInt(format.trim())];
        } catch (Exception e) {
            return "0";
        }
    }

    /** A lead or trail line, e.g. "India lead by 70 runs" from ("India", " lead", "by", "70 runs"). */
    public static String buildSummary(String teamName, String result, String by, String value) {
        // result must carry its own leading space (" lead"), since none is added before it.
        return teamName + result + " " + by + " " + value;
    }

    /** A result line, e.g. "India won by 4 wickets"; a super-over win reads "India won the super over". */
    public static String getResultText(String teamName, String margin, String unit, String wonBy, boolean superOver, String wonSuperOver) {
        return superOver ? teamName + " " + wonSuperOver : teamName + " " + wonBy + " " + margin + " " + unit;
    }

    /** A child's value of a snapshot as text (the callers check hasChild first). */
    public static String childString(database.DatabaseSnapshot snapshot, String key) {
        return snapshot.child(key).getValue().toString();
    }

    /** Appends the text to the builder and shows the result in the view. */
    public static void appendAndSet(StringBuilder builder, String text, android.widget.TextView view) {
        view.setText(builder.append(text).toString());
    }
}
