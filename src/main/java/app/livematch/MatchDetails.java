/*
 * Holds one match row as a flat set of strings, two ints and a visibility flag, and lets it pass
 * between Android components as a Parcelable. The field-by-field constructor fills every field
 * except rawExtra, which it clears, and trims statusText. The Parcel constructor and writeToParcel
 * move all fields in one fixed order: strings first, then sortOrder, position and visible.
 * compareTo orders rows by matchStatus and numericValue parsed as numbers, putting unparseable
 * rows first and status 1 ahead of others, while equals compares every field except matchId.
 */
package app.livematch;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

/**
 * Comparable is used raw, so compareTo receives an Object and casts it; comparing against anything
 * that is not a MatchDetails throws ClassCastException.
 */
public final class MatchDetails implements Comparable, Parcelable {
    public static final Creator<MatchDetails> CREATOR = new MatchDetailsCreator();
    /**
     * Every string field starts as an empty string, so a row built with the no-argument
     * constructor holds non-null text until a caller assigns otherwise.
     */
    public String matchId = "";
    public String seriesId = "";
    public String seriesName = "";
    public String matchDate = "";
    public String matchTime = "";
    public String venue = "";
    public String matchNumber = "";
    public String team1Name = "";
    public String matchTitle = "";
    public String team2Name = "";
    public String team1Score = "";
    public String statusText = "";

    public String matchStatus = "";
    public String team1Logo = "";
    public String team2Logo = "";

    public String overText = "";
    public String winnerText = "";

    public String tossText = "";
    public String seriesType = "";
    public String rawExtra = "";
    public String scoreSummary = "";
    public String playerInfo = "";
    public String shortStatus = "";
    public String format = "";
    public String extraInfo = "";
    public String detailUrl = "";
    public String numericValue = "";
    public String timestamp = "";
    /**
     * sortOrder and position start at zero and visible starts at true; all three travel through
     * the Parcel after the strings.
     */
    public int sortOrder = 0;
    public int position = 0;
    public boolean visible = true;

    public String info = "";
    public String info2 = "";

    public String commentary = "";
    public String commentaryUrl = "";
    public String statusCode = "";

    public MatchDetails() {
    }

    /**
     * Parameters are not in field order: format, extraInfo and timestamp come after sortOrder,
     * position and visible, and there is no rawExtra parameter, so callers must follow this
     * signature rather than the field list.
     */
    public MatchDetails(
            String matchId,
            String seriesId,
            String seriesName,
            String matchDate,
            String matchTime,
            String venue,
            String matchNumber,
            String team1Name,
            String matchTitle,
            String team2Name,
            String team1Score,
            String statusText,
            String matchStatus,
            String team1Logo,
            String team2Logo,
            String overText,
            String winnerText,
            String tossText,
            String seriesType,
            String scoreSummary,
            String playerInfo,
            String shortStatus,
            String detailUrl,
            String numericValue,
            String info,
            String info2,
            String commentary,
            String commentaryUrl,
            String statusCode,
            int sortOrder,
            int position,
            boolean visible,
            String format,
            String extraInfo,
            String timestamp) {
        this.matchId = matchId;
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.matchDate = matchDate;
        this.matchTime = matchTime;
        this.venue = venue;
        this.matchNumber = matchNumber;
        this.team1Name = team1Name;
        this.matchTitle = matchTitle;
        this.team2Name = team2Name;
        this.team1Score = team1Score;
        // statusText is the only argument trimmed, so " Live " is stored as "Live"; this also
        // makes a non-null statusText a precondition of this constructor.
        this.statusText = statusText.trim();
        this.matchStatus = matchStatus;
        this.team1Logo = team1Logo;
        this.team2Logo = team2Logo;
        this.overText = overText;
        this.winnerText = winnerText;
        this.tossText = tossText;
        this.seriesType = seriesType;
        // rawExtra has no parameter and is cleared here; of the constructors, only the Parcel one
        // can give it another value.
        this.rawExtra = "";
        this.scoreSummary = scoreSummary;
        this.playerInfo = playerInfo;
        this.shortStatus = shortStatus;
        this.detailUrl = detailUrl;
        this.numericValue = numericValue;
        this.info = info;
        this.info2 = info2;
        this.commentary = commentary;
        this.commentaryUrl = commentaryUrl;
        this.statusCode = statusCode;
        this.format = format;
        this.extraInfo = extraInfo;
        this.sortOrder = sortOrder;
        this.position = position;
        this.visible = visible;
        this.timestamp = timestamp;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel holds no field names,
     * so reordering one side without the other shifts every later value into the wrong field. A
     * string written as null comes back null, replacing the empty-string default.
     */
    public MatchDetails(Parcel source) {
        this.matchId = source.readString();
        this.seriesId = source.readString();
        this.seriesName = source.readString();
        this.matchDate = source.readString();
        this.matchTime = source.readString();
        this.venue = source.readString();
        this.matchNumber = source.readString();
        this.team1Name = source.readString();
        this.matchTitle = source.readString();
        this.team2Name = source.readString();
        this.team1Score = source.readString();
        this.statusText = source.readString();
        this.matchStatus = source.readString();
        this.team1Logo = source.readString();
        this.team2Logo = source.readString();
        this.overText = source.readString();
        this.winnerText = source.readString();
        this.tossText = source.readString();
        this.seriesType = source.readString();
        this.rawExtra = source.readString();
        this.scoreSummary = source.readString();
        this.playerInfo = source.readString();
        this.shortStatus = source.readString();
        this.detailUrl = source.readString();
        this.numericValue = source.readString();
        this.info = source.readString();
        this.info2 = source.readString();
        this.commentary = source.readString();
        this.commentaryUrl = source.readString();
        this.statusCode = source.readString();
        this.format = source.readString();
        this.extraInfo = source.readString();
        this.timestamp = source.readString();
        // The two ints and the boolean byte follow all 33 strings, matching the write side.
        this.sortOrder = source.readInt();
        this.position = source.readInt();
        // visible was written as a byte of 1 or 0; any non-zero byte reads as true.
        this.visible = source.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // Zero means the parceled data carries no file descriptors.
        return 0;
    }

    public String getVenue() {
        return this.venue;
    }

    public String getMatchNumber() {
        return this.matchNumber;
    }

    public String getCommentary() {
        return this.commentary;
    }

    public String getCommentaryUrl() {
        return this.commentaryUrl;
    }

    public String getTeam1Name() {
        return this.team1Name;
    }

    public String getMatchId() {
        return this.matchId;
    }

    public String getMatchTitle() {
        return this.matchTitle;
    }

    public String getTeam2Name() {
        return this.team2Name;
    }

    public String getTeam1Score() {
        return this.team1Score;
    }

    public String getTeam1Logo() {
        return this.team1Logo;
    }

    public String getTeam2Logo() {
        return this.team2Logo;
    }

    public String getShortStatus() {
        return this.shortStatus;
    }

    public String getSeriesId() {
        return this.seriesId;
    }

    public int getPosition() {
        return this.position;
    }

    public String getSeriesName() {
        return this.seriesName;
    }

    public String getOverText() {
        return this.overText;
    }

    public String getDetailUrl() {
        return this.detailUrl;
    }

    public String getMatchTime() {
        return this.matchTime;
    }

    public int getSortOrder() {
        return this.sortOrder;
    }

    // Status 1 sorts first; otherwise by absolute numeric value, ties broken by status.
    @Override
    public int compareTo(Object object) {
        MatchDetails other = (MatchDetails) object;
        // A row whose matchStatus or numericValue is not a number ranks before a row that parses,
        // and two such rows compare as equal.
        boolean valid = parses(this);
        boolean otherValid = parses(other);
        if (!valid || !otherValid) {
            return valid == otherValid ? 0 : (valid ? 1 : -1);
        }
        // Starts at -1, the answer when only this row has status 1 and when this row's absolute
        // value is the smaller one.
        int result = -1;
        try {
            int status = Integer.parseInt(this.matchStatus);
            int otherStatus = Integer.parseInt(other.getMatchStatus());
            // False only when this row has status 1 and the other does not; the method then
            // returns the initial -1, so this row sorts first whatever numericValue holds.
            if (status != 1 || otherStatus == 1) {
                // False only when the other row has status 1 and this one does not, which jumps to
                // result = 1 so the other row sorts first.
                if (status == 1 || otherStatus != 1) {
                    // Reached only when both statuses are 1 or neither is; two status-1 rows both
                    // map to -1 and tie at 0.
                    if (status == 1) {
                        status = -1;
                    }
                    if (otherStatus == 1) {
                        otherStatus = -1;
                    }
                    // The sign is dropped, so "-5" and "5" count as equal values; parses has
                    // already rejected NaN, so the comparisons below are defined.
                    double value = Math.abs(Double.parseDouble(this.numericValue));
                    double otherValue = Math.abs(Double.parseDouble(other.numericValue));
                    // A smaller absolute value sorts first: values 2 and 7 return -1, while 7 and
                    // 2 fall through to result = 1. On equal values the status difference decides,
                    // e.g. statuses 4 and 2 with values 3 and -3 give 4 - 2 = 2, placing this row
                    // after the other.
                    if (!(value - otherValue > 0.0)) {
                        if (value == otherValue) {
                            result = status - otherStatus;
                        }
                        return result;
                    }
                }
                // Reached when this row's absolute value is larger, or when only the other row has
                // status 1.
                result = 1;
            }
        } catch (NumberFormatException e) {
        }
        return result;
    }

    /**
     * True only when matchStatus parses as an int and numericValue parses as a double other than
     * NaN; compareTo uses it to send rows that fail either parse to its early return.
     */
    private static boolean parses(MatchDetails details) {
        try {
            Integer.parseInt(details.matchStatus);
            // Double.parseDouble accepts "NaN", so it is rejected here; a NaN value would make
            // every numeric comparison in compareTo false.
            return !Double.isNaN(Double.parseDouble(details.numericValue));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getSeriesType() {
        return this.seriesType;
    }

    public String getStatusCode() {
        return this.statusCode;
    }

    @Override
    public boolean equals(Object object) {
        if (!(object instanceof MatchDetails)) {
            return false;
        } else {
            MatchDetails other = (MatchDetails) object;
            // Compares every field except matchId, so two rows that differ only in matchId are
            // equal; strings compare by content, and the ints and the boolean compare by value.
            return this.seriesId.equals(other.seriesId) && this.seriesName.equals(other.seriesName) && this.matchDate.equals(other.matchDate) && this.matchTime.equals(other.matchTime) && this.venue.equals(other.venue) && this.matchNumber.equals(other.matchNumber) && this.team1Name.equals(other.team1Name) && this.matchTitle.equals(other.matchTitle) && this.team2Name.equals(other.team2Name) && this.team1Score.equals(other.team1Score) && this.statusText.equals(other.statusText) && this.matchStatus.equals(other.matchStatus) && this.team1Logo.equals(other.team1Logo) && this.team2Logo.equals(other.team2Logo) && this.overText.equals(other.overText) && this.winnerText.equals(other.winnerText) && this.tossText.equals(other.tossText) && this.seriesType.equals(other.seriesType) && this.rawExtra.equals(other.rawExtra) && this.scoreSummary.equals(other.scoreSummary) && this.playerInfo.equals(other.playerInfo) && this.shortStatus.equals(other.shortStatus) && this.detailUrl.equals(other.detailUrl) && this.numericValue.equals(other.numericValue) && this.info.equals(other.info) && this.info2.equals(other.info2) && this.commentary.equals(other.commentary) && this.commentaryUrl.equals(other.commentaryUrl) && this.statusCode.equals(other.statusCode) && this.format.equals(other.format) && this.extraInfo.equals(other.extraInfo) && this.timestamp.equals(other.timestamp) && this.sortOrder == other.sortOrder && this.visible == other.visible && this.position == other.position;
        }
    }

    public String getScoreSummary() {
        return this.scoreSummary;
    }

    public String getWinnerText() {
        return this.winnerText;
    }

    public String getPlayerInfo() {
        return this.playerInfo;
    }

    public String getInfo() {
        return this.info;
    }

    public String getMatchDate() {
        return this.matchDate;
    }

    public String getInfo2() {
        return this.info2;
    }

    public String getMatchStatus() {
        // Logs at info level on every call, including each call compareTo makes while sorting.
        Log.i("LiveMatchDetails", "getMatchStatus: " + this.matchStatus);
        return this.matchStatus;
    }

    public String getStatusText() {
        return this.statusText;
    }

    @Override
    public String toString() {
        // Joins matchId, statusText and matchTitle with single spaces, e.g. "42 Live A vs B".
        return this.matchId + " " + this.statusText + " " + this.matchTitle;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must mirror the Parcel constructor: the 33 strings, then sortOrder,
        // position and visible.
        dest.writeString(this.matchId);
        dest.writeString(this.seriesId);
        dest.writeString(this.seriesName);
        dest.writeString(this.matchDate);
        dest.writeString(this.matchTime);
        dest.writeString(this.venue);
        dest.writeString(this.matchNumber);
        dest.writeString(this.team1Name);
        dest.writeString(this.matchTitle);
        dest.writeString(this.team2Name);
        dest.writeString(this.team1Score);
        dest.writeString(this.statusText);
        dest.writeString(this.matchStatus);
        dest.writeString(this.team1Logo);
        dest.writeString(this.team2Logo);
        dest.writeString(this.overText);
        dest.writeString(this.winnerText);
        dest.writeString(this.tossText);
        dest.writeString(this.seriesType);
        dest.writeString(this.rawExtra);
        dest.writeString(this.scoreSummary);
        dest.writeString(this.playerInfo);
        dest.writeString(this.shortStatus);
        dest.writeString(this.detailUrl);
        dest.writeString(this.numericValue);
        dest.writeString(this.info);
        dest.writeString(this.info2);
        dest.writeString(this.commentary);
        dest.writeString(this.commentaryUrl);
        dest.writeString(this.statusCode);
        dest.writeString(this.format);
        dest.writeString(this.extraInfo);
        dest.writeString(this.timestamp);
        dest.writeInt(this.sortOrder);
        dest.writeInt(this.position);
        // The boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (this.visible ? 1 : 0));
    }

    public static final class MatchDetailsCreator implements Creator<MatchDetails> {
        @Override
        public MatchDetails createFromParcel(Parcel source) {
            return new MatchDetails(source);
        }

        @Override
        public MatchDetails[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new MatchDetails[size];
        }
    }
}
