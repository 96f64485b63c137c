/*
 * Carries one commentary entry as plain strings. Each constructor fills only the fields that one
 * card kind needs and leaves the rest null, and type decides which card CommentaryAdapter draws.
 */
package app.commentary;

public final class CommentaryItem {
	public String name;
	public String ballScore;
	public String over;
	public String ballDetail1;
	public String ballDetail2;
	public String text;
	public String bowler;
	public String stat;
	public String overRuns;
	public String recentBalls;
	public String player1Name;
	public String player1Score;
	public String player2Name;
	public String player2Score;
	public String type;
	public String image;
	public String logo;
	public String bowledBy;
	public String strikeRate;
	public String fourSix;

	/**
	 * Used for milestone entries ("tm" and "pm" in the adapter), which read name, stat, text and
	 * logo, plus image for players.
	 */
	public CommentaryItem(String type, String name, String stat, String text, String image, String logo) {
		this.type = type;
		this.name = name;
		this.stat = stat;
		this.text = text;
		this.image = image;
		this.logo = logo;
	}

	/**
	 * Plain text entries; the adapter reads only text.
	 */
	public CommentaryItem(String type, String text) {
		this.type = type;
		this.text = text;
	}

	/**
	 * Dismissal entries. The argument order differs from the order of the fields, and every
	 * argument is a String, so a swapped pair still compiles.
	 */
	public CommentaryItem(String type, String name, String image, String strikeRate, String stat, String bowledBy, String
			fourSix) {
		this.type = type;
		this.name = name;
		this.image = image;
		this.strikeRate = strikeRate;
		this.stat = stat;
		this.bowledBy = bowledBy;
		this.fourSix = fourSix;
	}

	/**
	 * Ball entries ("b"). ballScore must be non-null, because the adapter trims it when choosing
	 * colours.
	 */
	public CommentaryItem(String type, String ballScore, String over, String ballDetail1, String ballDetail2) {
		this.type = type;
		this.ballScore = ballScore;
		this.over = over;
		this.ballDetail1 = ballDetail1;
		this.ballDetail2 = ballDetail2;
	}

	/**
	 * Over summaries ("o"). recentBalls is a dot-separated string, and the adapter treats null or
	 * the text "null" as no balls.
	 */
	public CommentaryItem(String type, String bowler, String stat, String over, String recentBalls, String overRuns, String
			player1Name, String player1Score, String player2Name, String player2Score) {
		this.type = type;
		this.bowler = bowler;
		this.stat = stat;
		this.over = over;
		this.recentBalls = recentBalls;
		this.overRuns = overRuns;
		this.player1Name = player1Name;
		this.player1Score = player1Score;
		this.player2Name = player2Name;
		this.player2Score = player2Score;
	}


}
